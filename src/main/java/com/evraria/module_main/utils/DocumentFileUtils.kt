package com.evraria.module_main.utils

import android.os.Environment
import java.io.File

object DocumentFileUtils {
    /**
     * The .zip files anywhere under external storage; hidden files and folders are skipped.
     */
    fun getFileInfoBySuffix(): List<File> =
        Environment.getExternalStorageDirectory().walk()
            .onEnter { !it.name.startsWith(".") }
            .filter { it.isFile && !it.name.startsWith(".") && it.extension.equals("zip", true) }
            .toList()
}
