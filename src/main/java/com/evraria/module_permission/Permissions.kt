package com.evraria.module_permission

import android.app.Activity
import android.app.Application.ActivityLifecycleCallbacks
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

/**
 * Runs [block] when every permission (each paired with why it is wanted) is granted; otherwise
 * asks for the missing ones and runs [block] once the asking activity comes back (resumes) with all
 * of them granted. All-files access is asked for on its settings page.
 */
fun Context.requestPermission(permissions: MutableList<Pair<String, String>>, block: () -> Unit) {
    val missing = permissions.map { it.first }.filter { !XXPermissions.isGranted(this, it) }
    if (missing.isEmpty()) {
        block()
        return
    }
    if (this is Activity) registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            activity.unregisterActivityLifecycleCallbacks(this)
            if (missing.all { XXPermissions.isGranted(activity, it) }) block()
        }
        override fun onActivityCreated(activity: Activity, state: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    })
    if (Permission.MANAGE_EXTERNAL_STORAGE in missing) {
        val intent = Intent(
            Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:$packageName")
        )
        if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
    val runtime = missing.filter { it != Permission.MANAGE_EXTERNAL_STORAGE }
    if (runtime.isNotEmpty() && this is Activity) {
        ActivityCompat.requestPermissions(this, runtime.toTypedArray(), 0)
    }
}

fun Fragment.requestPermission(permissions: MutableList<Pair<String, String>>, block: () -> Unit) =
    requireActivity().requestPermission(permissions, block)
