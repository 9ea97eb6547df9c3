/*
 * Lets the user pick a time range of an audio file, preview playback and cut that range into a new
 * file with FFmpeg. The file arrives as a serializable intent extra set by start; initView reads
 * it, prepares the MediaPlayer and wires the seekbar, range slider and buttons. Selection state in
 * milliseconds (selStart, selEnd, selDuration) is shared by the range slider, the plus/minus
 * buttons and doGen, which together keep selDuration equal to selEnd minus selStart. The playback
 * position is advanced by a one-second Timer tick rather than read from the player, and onDestroy
 * stops the tick and releases the player.
 */
package com.evraria.module_main.activity

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.SeekBar

import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.R
import com.evraria.module_main.databinding.ActivityAudioCutoutBinding
import com.evraria.module_main.entity.formatMillis
import com.evraria.module_main.entity.formatTime
import com.evraria.module_main.entity.getAudioDuration

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke

import java.io.File
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioCutoutActivity : BaseViewModelActivity<ActivityAudioCutoutBinding, BaseViewModel>(),
    Serializable, View.OnClickListener {


    /**
     * One Timer thread serves every play cycle; pausing cancels only the current task, and the
     * Timer itself is cancelled in onDestroy.
     */
    private val timer = Timer()
    /**
     * Kept so doPause can cancel the tick that the last doPlay scheduled.
     */
    private var task: TimerTask? = null
    private val mediaPlayer by lazy {
        MediaPlayer()
    }
    /**
     * Assigned in initView; if the extra is missing the activity finishes before any method that
     * reads it runs.
     */
    lateinit var audioFile: File

    companion object {
        private const val FILE = "file"

        /**
         * A null context makes this a no-op because of the safe call.
         */
        fun start(context: Context?, file: File) {
            context?.startActivity(Intent(context, AudioCutoutActivity::class.java).apply {
                putExtra(FILE, file)
            })
        }
    }


    override fun createViewBinding(): ActivityAudioCutoutBinding {
        return ActivityAudioCutoutBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun initView() {
        audioFile = getSerializable(FILE) as File? ?: run {
            finish()
            return
        }

        initData()

        bindOnClick()

        binding.customSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar, progress: Int, fromUser: Boolean
            ) {
                // The timer tick also sets progress, and that fires this listener with fromUser
                // false; without the check every tick would pause playback.
                if (fromUser) {
                    if (isPlay) {
                        doPause()
                    }
                    // Dragging only moves the stored position; the player seeks to it the next
                    // time doPlay runs.
                    currentTimeMillis = progress
                    binding.tvNow.text = progress.toLong().formatTime()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })


        binding.rsRange.apply {
            setLabelFormatter {
                it.toLong().formatMillis()
            }
            // Button handlers update the selection themselves and then call setValues, so only
            // user drags should recompute it here.
            addOnChangeListener { slider, value, fromUser ->
                if (!fromUser) return@addOnChangeListener
                // Thumb 0 is the start and thumb 1 the end; the float values are truncated to
                // whole milliseconds.
                val selValues = slider.values
                val min = selValues[0].toInt()
                val max = selValues[1].toInt()
                updateSelTime(min, max)
            }
        }
    }

    private fun initData() {
        mediaPlayer.apply {
            setDataSource(audioFile.absolutePath)
            // prepare is synchronous, so the main thread waits until the player is ready.
            prepare()
        }

        // Treated as milliseconds throughout: it feeds formatMillis, the seekbar maximum and the
        // slider range.
        totalTime = audioFile.getAudioDuration()
        // The initial selection is the whole file, so for a total of 8000 the start is 0 and both
        // end and duration are 8000.
        selEnd = totalTime.toInt()
        selDuration = selEnd

        val totalText = totalTime.formatMillis()

        val zeroText = 0L.formatMillis()

        binding.apply {

            name.text = audioFile.name // 文件名称

            tvTotal.text = totalTime.formatTime() // 总时长
            customSeekbar.max = totalTime.toInt()
            tvDuration.text = totalText
            tvEndTime.text = totalText

            tvStartTime.text = zeroText

            card1End.text = totalText

            card1Start.text = zeroText


        }

        binding.rsRange.run {
            valueFrom = 0F
            valueTo = totalTime.toFloat()
            setValues(valueFrom, valueTo)
        }

    }

    private fun bindOnClick() {
        binding.run {

            // All ten views share this activity as their listener, and onClick tells them apart by
            // identity.
            arrayOf(
                btnAdd1,
                btnAdd2,
                btnAdd3,
                btnAdd4,
                tvGen,
                ivControl,
                btnMinus1,
                btnMinus2,
                btnMinus3,
                btnMinus4
            ).forEach {
                it.setOnClickListener(this@AudioCutoutActivity)
            }
        }
    }

    /**
     * Duration is recomputed from the two thumbs, for example min 1500 and max 4000 give 2500.
     */
    private fun updateSelTime(min: Int, max: Int) {
        selStart = min
        selEnd = max
        selDuration = max - min
        val startTime = min.toLong().formatMillis()
        val endTime = selEnd.toLong().formatMillis()

        binding.card1Start.text = startTime
        binding.card1End.text = endTime

        binding.tvStartTime.text = startTime
        binding.tvEndTime.text = endTime

        binding.tvDuration.text = selDuration.toLong().formatMillis()
    }

    private var isPlay = false
    private var currentTimeMillis = 0
    private var totalTime = 0L
    private var selDuration = 0
    private var selStart = 0
    private var selEnd = 0

    private fun doPlay() {
        isPlay = true
        // Playing again after reaching the end restarts from zero.
        if (currentTimeMillis == totalTime.toInt()) currentTimeMillis = 0
        binding.ivControl.setImageResource(R.drawable.icon_pause)

        // Runs on the Timer thread and posts to the UI thread; each tick adds 1000 clamped to
        // totalTime, so a 4500 ms file shows 1000, 2000, 3000, 4000, 4500 and then pauses. The
        // ticks count elapsed seconds from the start position, so after a seek to 2300 they show
        // 3300, 4300 and so on.
        val timerTask = object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    currentTimeMillis = (currentTimeMillis + 1000).coerceAtMost(totalTime.toInt())
                    binding.tvNow.text = currentTimeMillis.toLong().formatTime()
                    // Set with fromUser false, so the seekbar listener does not pause playback.
                    binding.customSeekbar.progress = currentTimeMillis
                    if (currentTimeMillis == totalTime.toInt()) {
                        doPause()
                    }
                }
            }
        }
        task = timerTask
        // The first tick comes one second after play starts, matching the 1000 added per tick.
        timer.schedule(timerTask, 1000, 1000)
        mediaPlayer.seekTo(currentTimeMillis)
        mediaPlayer.start()
    }

    private fun doPause() {
        isPlay = false
        binding.ivControl.setImageResource(R.drawable.icon_play_2)
        // Only the task is cancelled; the Timer stays usable for the next doPlay.
        task?.cancel()
        mediaPlayer.pause()
    }

    /**
     * Fade values in whole seconds, kept between 0 and 5 by the buttons and shown with a 秒 suffix.
     */
    private var fadeIn = 0
    private var fadeOut = 0

    private fun doGen() {
        // Reads the source, drops any video stream and copies the audio stream without
        // re-encoding, starting at selStart for selDuration; for example 1500 and 2500 give -ss
        // and -t of those values as formatted by formatMillis.
        val ffmpegCommandList = RxFFmpegCommandList().apply {
            append("-i")
            append(audioFile.absolutePath)
            append("-vn")
            append("-acodec")
            append("copy")

            append("-ss")
            append(selStart.toLong().formatMillis())
            append("-t")
            append(selDuration.toLong().formatMillis())
            // The output goes next to the source with a cutout_ prefix; the !! throws if the file
            // has no parent directory.
            append("${audioFile.parent!!}/cutout_${audioFile.name}")

        }.build()

        showLoadingDialog()
        // FFmpeg runs off the main thread; the toast and dialog are posted back to the UI. Exit
        // code 0 means the file was written.
        CoroutineScope(Dispatchers.IO).launch {
            // Blocks this IO thread until FFmpeg finishes and returns its exit code.
            val code = RxFFmpegInvoke.getInstance().runCommand(ffmpegCommandList, null)

            post {
                toastShort(if (code == 0) "裁剪成功,保存路径为：${audioFile.parent!!}/cutout_${audioFile.name}" else "裁剪失败")
                hideLoadingDialog()
            }
        }

    }

    override fun onClick(v: View?) {
        binding.run {
            when (v) {
                btnAdd1 -> {
                    // Moves the start 1 ms later but never past the end, and decrements the
                    // duration in the same step so it still equals end minus start; setValues
                    // comes from code, so the slider listener ignores it.
                    if (selStart >= selEnd) return@run
                    selStart++
                    val startTime = selStart.toLong().formatMillis()
                    tvStartTime.text = startTime
                    card1Start.text = startTime
                    rsRange.setValues(selStart.toFloat(), selEnd.toFloat())
                    tvDuration.text = (--selDuration).toLong().formatMillis()
                }

                btnMinus1 -> {
                    // The start never drops below zero; the duration grows by the same
                    // millisecond.
                    if (selStart <= 0) return@run
                    val startTime = (--selStart).toLong().formatMillis()
                    tvStartTime.text = startTime
                    card1Start.text = startTime
                    rsRange.setValues(selStart.toFloat(), selEnd.toFloat())
                    tvDuration.text = (++selDuration).toLong().formatMillis()
                }

                btnAdd2 -> {
                    // The end never exceeds the total length.
                    if (selEnd >= totalTime) return@run
                    selEnd++
                    val endTime = selEnd.toLong().formatMillis()
                    binding.tvEndTime.text = endTime
                    binding.card1End.text = endTime
                    binding.rsRange.setValues(selStart.toFloat(), selEnd.toFloat())
                    binding.tvDuration.text = (++selDuration).toLong().formatMillis()
                }

                btnMinus2 -> {
                    // The end never moves before the start, so the duration cannot go negative.
                    if (selEnd <= selStart) return@run
                    val endTime = (--selEnd).toLong().formatMillis()
                    binding.tvEndTime.text = endTime
                    binding.card1End.text = endTime
                    binding.rsRange.setValues(selStart.toFloat(), selEnd.toFloat())
                    binding.tvDuration.text = (--selDuration).toLong().formatMillis()
                }

                btnAdd3 -> {
                    // The fade-in stays within 0 to 5; the text changes only when the value does.
                    if (fadeIn < 5) {
                        binding.card2Start.text = "${++fadeIn}秒"
                    }
                }

                btnMinus3 -> {
                    if (fadeIn > 0) {
                        binding.card2Start.text = "${--fadeIn}秒"
                    }
                }

                btnAdd4 -> {
                    if (fadeOut < 5) {
                        binding.card2End.text = "${++fadeOut}秒"
                    }
                }

                btnMinus4 -> {
                    if (fadeOut > 0) {
                        binding.card2End.text = "${--fadeOut}秒"
                    }
                }

                ivControl -> {
                    // Toggles between the two states, and the icon swap happens inside doPlay and
                    // doPause.
                    if (isPlay) {
                        doPause()
                    } else {
                        doPlay()
                    }
                }

                tvGen -> {
                    doGen()
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pausing first cancels the tick so no task touches the views or the player after release;
        // cancelling the timer then ends its thread.
        doPause()
        mediaPlayer.release()
        task?.cancel()
        timer.cancel()
    }

}
