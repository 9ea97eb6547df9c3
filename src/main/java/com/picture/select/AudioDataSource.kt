package com.picture.select

import android.os.Environment
import android.os.Handler
import android.os.Looper

class LocalMedia(val realPath: String)

private val AUDIO_EXTENSIONS = listOf("mp3", "wav", "aac", "flac", "m4a", "ogg")

/**
 * Finds the audio files on external storage off the main thread (hidden ones skipped) and hands
 * them to [block] on the main thread.
 */
fun audioDataSource(block: (List<LocalMedia>) -> Unit) {
    Thread {
        val list = Environment.getExternalStorageDirectory().walk()
            .onEnter { !it.name.startsWith(".") }
            .filter { it.isFile && !it.name.startsWith(".") && it.extension.lowercase() in AUDIO_EXTENSIONS }
            .map { LocalMedia(it.absolutePath) }
            .toList()
        Handler(Looper.getMainLooper()).post { block(list) }
    }.start()
}
