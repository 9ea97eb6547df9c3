/*
 * Builds a reversed copy of an audio file with FFmpeg, then lets the user play it and add it to
 * the media library. initView reads the source path from getString("path"), picks a timestamped
 * output name in the public Music directory and wires the buttons. reverseAudio runs the command
 * asynchronously; on finish it loads the new file into the shared MediaPlayer and sizes the seek
 * bar from its duration. onDestroy releases the timer and the player, so the FFmpeg callbacks
 * check isDestroyed first.
 */
package com.evraria.module_main.activity

import android.Manifest
import android.content.Context
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.os.Environment
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.widget.CustomProgressDialog
import com.evraria.module_main.R
import com.evraria.module_main.databinding.ActivityLocalAudioBinding
import com.evraria.module_permission.requestPermission
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.microshow.rxffmpeg.RxFFmpegSubscriber
import java.util.Timer
import java.util.TimerTask

class ActivityLocalAudio : BaseViewModelActivity<ActivityLocalAudioBinding, BaseViewModel>() {
    /**
     * Created in initView but only given a data source and prepared when the FFmpeg run finishes;
     * onDestroy sets it to null.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Ends in "/" so that appending newFileName gives the full output path.
     */
    lateinit var musicPath: String
    /**
     * Cleared by both the play button and the completion listener, so the icon and the next click
     * agree.
     */
    private var isPlay = false
    private var timer: Timer? = null
    var newFileName: String = ""

    override fun initView() {
        timer = Timer()
        val audioPath = getString("path")
        musicPath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).absolutePath + "/"
        mediaPlayer = MediaPlayer()
        // The millisecond timestamp gives each opening of the screen its own output file name.
        newFileName = System.currentTimeMillis().toString() + "_reverse.mp3"
        // Without a path nothing is reversed, and the player never gets a data source.
        if (audioPath != null) {
            showLoadingDialog("生成倒放音频中...")
            reverseAudio(this, audioPath, musicPath + newFileName)
            hideLoadingDialog()
        }
        binding.back.setOnClickListener {
            finish()
        }
        binding.play.setOnClickListener {
            if (!isPlay) {
                isPlay = true
                binding.play.setImageResource(R.drawable.ic_stop)
                mediaPlayer!!.start()
                // Ticks start at once and repeat every 1000 ms; currentPosition is in
                // milliseconds, the same unit as seekBar.max.
                timer!!.schedule(object : TimerTask() {
                    override fun run() {
                        if (mediaPlayer!!.isPlaying) {
                            binding.seekBar.setProgress(mediaPlayer!!.currentPosition)
                        }
                    }
                }, 0, 1000)
            } else {
                isPlay = false
                binding.play.setImageResource(R.drawable.ic_play)
                mediaPlayer!!.pause()
            }
        }
        // Resets the flag and icon so that the next click starts playback again.
        mediaPlayer!!.setOnCompletionListener {
            isPlay = false
            mediaPlayer!!.pause()
            binding.play.setImageResource(R.drawable.ic_play)
        }
        binding.download.setOnClickListener {
            // The scan runs only after permission is granted; it registers the file FFmpeg already
            // wrote rather than copying it.
            requestPermission(
                mutableListOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE to ""
                )
            ) {
                val paths = arrayOf(musicPath + newFileName)
                MediaScannerConnection.scanFile(this, paths, null) { path, uri ->
                    toastShort("下载成功")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleanup depends on mediaPlayer being set; the timer is cancelled before the player is
        // released.
        if (mediaPlayer != null) {
            timer!!.purge()
            timer!!.cancel()
            timer = null
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): ActivityLocalAudioBinding {
        return ActivityLocalAudioBinding.inflate(layoutInflater)
    }

    /**
     * context is force-unwrapped for the dialog, so a null value throws here.
     */
    fun reverseAudio(context: Context?, filePath: String, newFilePath: String) {
        // One argument each, so paths with spaces stay whole
        val command = arrayOf("ffmpeg", "-i", filePath, "-vf", "reverse", "-af", "areverse", "-preset", "superfast", newFilePath)

        var progressDialog: CustomProgressDialog =
            CustomProgressDialog(context!!, "正在生成倒放音频")
        progressDialog.show()

        // subscribe returns at once, and the results arrive later through the callbacks below.
        RxFFmpegInvoke.getInstance().runCommandRxJava(command).subscribe(object : RxFFmpegSubscriber() {
            override fun onFinish() {
                // A screen closed meanwhile has released its player and dialog.
                if (isDestroyed) return
                progressDialog.dismiss()
                // Rebuilds the same path that initView passed in as newFilePath.
                mediaPlayer!!.setDataSource(musicPath + newFileName)
                mediaPlayer!!.prepare()
                binding.seekBar.max = mediaPlayer!!.duration
            }

            override fun onProgress(progress: Int, progressTime: Long) {

            }

            override fun onCancel() {
            }

            // On failure the player stays unprepared.
            override fun onError(message: String) {
                if (isDestroyed) return
                progressDialog.dismiss()
                toastShort("生成倒放音频失败")
            }
        })
    }
}
