// Stand-in for the XXPermissions library (not served by any registry): only the grant check that
// this module calls, answered by Android itself.
package com.hjq.permissions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment

object Permission {
    const val MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE"
}

object XXPermissions {
    @JvmStatic
    fun isGranted(context: Context, vararg permissions: String): Boolean = permissions.all {
        if (it == Permission.MANAGE_EXTERNAL_STORAGE) Environment.isExternalStorageManager()
        else context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
    }
}
