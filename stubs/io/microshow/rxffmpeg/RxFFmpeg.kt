// Stand-in for the RxFFmpeg library (not served by any registry): runs Debian's ffmpeg program
// with the arguments given (the first one names the program), overwriting without a prompt, and
// reports the end on the main thread.
package io.microshow.rxffmpeg

import android.os.Handler
import android.os.Looper

abstract class RxFFmpegSubscriber {
    abstract fun onFinish()

    abstract fun onProgress(progress: Int, progressTime: Long)

    abstract fun onCancel()

    abstract fun onError(message: String)
}

/** An ffmpeg command line, starting with the program's name. */
class RxFFmpegCommandList : ArrayList<String>() {
    init {
        add("ffmpeg")
    }

    fun append(argument: String) = apply { add(argument) }

    fun build(): Array<String> = toTypedArray()
}

class RxFFmpegInvoke private constructor() {
    companion object {
        private val instance = RxFFmpegInvoke()

        @JvmStatic
        fun getInstance() = instance
    }

    class Command internal constructor(private val command: Array<String>) {
        fun subscribe(subscriber: RxFFmpegSubscriber) {
            Thread { getInstance().runCommand(command, subscriber) }.start()
        }
    }

    fun runCommandRxJava(command: Array<String>) = Command(command)

    /**
     * Runs [command] and waits for it; returns ffmpeg's exit code. [subscriber], if given, hears
     * of the end on the main thread.
     */
    fun runCommand(command: Array<String>, subscriber: RxFFmpegSubscriber?): Int {
        val args = listOf("ffmpeg", "-y", "-nostdin") + command.drop(1)
        var output = ""
        val code = try {
            val process = ProcessBuilder(args).redirectErrorStream(true).start()
            output = process.inputStream.bufferedReader().readText()
            process.waitFor()
        } catch (e: java.io.IOException) {
            output = e.toString()
            -1
        }
        if (subscriber != null) {
            Handler(Looper.getMainLooper()).post {
                if (code == 0) subscriber.onFinish() else subscriber.onError(output.takeLast(500))
            }
        }
        return code
    }
}
