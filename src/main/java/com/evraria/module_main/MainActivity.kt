/*
 * The app's entry activity, with no layout of its own; it fills the window's content area with
 * MainTwoFragment.
 */
package com.evraria.module_main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evraria.module_main.fragment.MainTwoFragment

/**
 * The launcher screen: the file manager tab.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, MainTwoFragment())
                .commit()
        }
    }
}
