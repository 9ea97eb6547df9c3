/*
 * Gates the audio selection screen behind the storage permission, extracts a file's playback
 * length in milliseconds, and renders millisecond values as clock-style strings.
 */
package com.evraria.module_main.utils

import android.content.Context
import android.media.MediaMetadataRetriever
import com.evraria.module_main.activity.AudioSelectActivity
import com.evraria.module_permission.requestPermission
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// 获取存储权限后打开音频选择页
fun requireAudio(
    context: Context?,
    min: Int = 1,
    max: Int = 1,
    block: (Context, List<File>) -> Unit
) {
    // The permission request and the screen launch run only for a non-null context.
    if (context != null) {
        context.requestPermission(
            mutableListOf("android.permission.MANAGE_EXTERNAL_STORAGE" to "")
        ) {
            AudioSelectActivity.start(context, min, max, block)
        }
    }
}

@Throws(IOException::class)
fun File.getAudioDuration(): Long {
    val retriever = MediaMetadataRetriever()

    // The finally block frees the retriever whether or not reading succeeds, and if no duration
    // metadata is present the result is 0.
    val durationStr = try {
        // 设置音频文件路径
        retriever.setDataSource(this.absolutePath)

        // 获取音频时长
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
    } finally {
        // 释放 MediaMetadataRetriever 资源
        retriever.release()
    }

    // 将时长字符串转换为毫秒
    return durationStr?.toLong() ?: 0L
}

fun Long.formatTime(): String {
    val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    return sdf.format(Date(this))
}

fun Long.formatMillis(): String {
    val sdf = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())
    // With UTC the count maps straight onto the clock fields, so 3723045 formats as 01:02:03.045.
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    return sdf.format(Date(this))
}
