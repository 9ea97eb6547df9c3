package com.evraria.module_main

import android.app.AppOpsManager
import android.content.Context
import android.os.Environment
import android.os.Looper
import android.os.Process
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * What a phone has and Robolectric leaves out: the primary storage volume that
 * Environment.isExternalStorageManager() reads, and the all-files grant the user gives in settings.
 */
object TestPhone {
    val context: Context get() = RuntimeEnvironment.getApplication()

    fun storage(grantAllFiles: Boolean) {
        ShadowEnvironment.addExternalDir("primary")
        setAllFiles(if (grantAllFiles) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_DEFAULT)
    }

    /** As on a phone: MODE_DEFAULT until the user turns all-files access on in settings. */
    fun setAllFiles(mode: Int) {
        val appOps = context.getSystemService(AppOpsManager::class.java)
        shadowOf(appOps).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.packageName,
            mode
        )
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    val root get() = Environment.getExternalStorageDirectory()
}

/** Runs the main looper, with its delayed tasks, until [done] holds (worker threads included). */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (true) {
        org.robolectric.shadows.ShadowLooper.runUiThreadTasksIncludingDelayedTasks()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}
