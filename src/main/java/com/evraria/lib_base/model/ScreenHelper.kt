package com.evraria.lib_base.model

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.evraria.lib_base.widget.CustomProgressDialog

private val mainHandler = Handler(Looper.getMainLooper())

/**
 * Runs [block] at once on the main thread, or posts it there from a worker thread.
 */
internal fun runOnMain(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}

internal fun postOnMain(block: () -> Unit) {
    mainHandler.post(block)
}

/**
 * The loading dialog and toasts of one screen; every call may come from a worker thread.
 */
internal class ScreenHelper(private val context: () -> Context?) {
    private var loadingDialog: CustomProgressDialog? = null

    fun showLoadingDialog(msg: String) = runOnMain {
        val ctx = context() ?: return@runOnMain
        loadingDialog?.dismiss()
        loadingDialog = CustomProgressDialog(ctx, msg).apply { show() }
    }

    fun hideLoadingDialog() = runOnMain {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun toastShort(msg: String) = runOnMain {
        context()?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    }
}
