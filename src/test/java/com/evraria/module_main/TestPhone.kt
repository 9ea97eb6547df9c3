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

/** The last view with [id] in the window: the one in the newest DialogX dialog. */
fun android.app.Activity.dialogView(id: Int): android.view.View? {
    fun find(view: android.view.View): android.view.View? {
        if (view is android.view.ViewGroup) {
            for (i in view.childCount - 1 downTo 0) find(view.getChildAt(i))?.let { return it }
        }
        return view.takeIf { it.id == id }
    }
    return find(window.decorView)
}

/** Taps the view with [id] once it shows, e.g. in a DialogX dialog. */
fun android.app.Activity.tap(id: Int) {
    waitUntil { dialogView(id) != null }
    dialogView(id)!!.performClick()
    TestPhone.idle()
}

/** Types [text] into the DialogX input dialog and confirms it. */
fun android.app.Activity.input(text: String) {
    val id = com.kongzue.dialogx.R.id.txt_input
    waitUntil { dialogView(id) != null }
    (dialogView(id) as android.widget.EditText).setText(text)
    tap(com.kongzue.dialogx.R.id.btn_selectPositive)
}

fun androidx.recyclerview.widget.RecyclerView.rows(id: Int = R.id.tv_file_name): List<String> =
    (0 until childCount).map { getChildAt(it).findViewById<android.widget.TextView>(id).text.toString() }

fun androidx.recyclerview.widget.RecyclerView.row(name: String, id: Int = R.id.tv_file_name): android.view.View =
    getChildAt(rows(id).indexOf(name))
