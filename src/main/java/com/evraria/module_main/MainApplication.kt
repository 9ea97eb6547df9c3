package com.evraria.module_main

import android.app.Application
import com.kongzue.dialogx.DialogX

/**
 * Sets up the DialogX library once, when the process starts.
 */
class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        DialogX.init(this)
    }
}
