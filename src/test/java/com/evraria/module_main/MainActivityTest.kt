package com.evraria.module_main

import android.view.View
import com.evraria.module_main.fragment.MainTwoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsTheFileTabWithThePermissionPrompt() {
        TestPhone.storage(grantAllFiles = false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as MainTwoFragment
        assertEquals(View.VISIBLE, fragment.binding.ll.visibility)
        assertEquals(View.GONE, fragment.binding.rv.visibility)
        assertTrue(fragment.binding.bt.isShown)
    }
}
