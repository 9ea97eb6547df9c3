/*
 * Tests audio picking, cutting and reversal with real audio files made by the ffmpeg and ffprobe
 * command-line tools on the host. A MediaScannerConnection shadow answers each scan at once.
 * MediaPlayer is shadowed to report 4 seconds, and each generated file's duration is registered
 * with the metadata shadow, because the host decodes no media. Tests open screens by Intent, press
 * their buttons, and then check texts, toasts and output files, measuring the files again with
 * ffprobe or ffmpeg. Worker threads finish in the background, so results are polled with
 * waitUntil.
 */
package com.evraria.module_main.activity

import android.Manifest
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import com.evraria.module_main.R
import com.evraria.module_main.TestPhone
import com.evraria.module_main.adapter.AudioSelectAdapter
import com.evraria.module_main.entity.requireAudio
import com.evraria.module_main.row
import com.evraria.module_main.rows
import com.evraria.module_main.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The phone's media scanner, which reports each scanned file back as done. */
@Implements(MediaScannerConnection::class)
class FinishingMediaScanner {
    companion object {
        /**
         * Replaces the static scanFile and calls the listener synchronously for each path with a
         * file Uri, so code that waits on scan completion continues at once. With a null listener,
         * nothing is reported.
         */
        @JvmStatic
        @Implementation
        fun scanFile(
            context: android.content.Context, paths: Array<String>, mimeTypes: Array<String>?,
            callback: MediaScannerConnection.OnScanCompletedListener?
        ) = paths.forEach { callback?.onScanCompleted(it, Uri.fromFile(File(it))) }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FinishingMediaScanner::class])
class AudioTest {
    private val root get() = TestPhone.root

    @Before
    fun phone() {
        TestPhone.storage(grantAllFiles = true)
        // The host decodes no media: MediaPlayer reports 4 s for every file.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
    }

    /** Real audio made by ffmpeg: [tone] seconds of a tone, then [silence] seconds of silence. */
    private fun audio(file: File, tone: Int = 4, silence: Int = 0) = file.also {
        // The parent folder has to exist before ffmpeg writes the output.
        it.parentFile!!.mkdirs()
        // The lavfi sine source makes tone seconds of tone and apad adds silence seconds after it.
        // -y overwrites an existing output, and the format follows the file extension.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=d=$tone,apad=pad_dur=$silence", it.path)
        // Registers the total in milliseconds, so tone 1 and silence 3 give "4000", because the
        // metadata shadow cannot read the file itself.
        ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource(it.path), MediaMetadataRetriever.METADATA_KEY_DURATION, "${(tone + silence) * 1000}"
        )
    }

    /**
     * Merges stderr into stdout and reads all of it before waitFor, so a full pipe cannot stall
     * the process. The combined output is returned.
     */
    private fun run(vararg command: String) =
        ProcessBuilder(*command).redirectErrorStream(true).start().run { inputStream.bufferedReader().readText().also { waitFor() } }

    /**
     * ffprobe prints only the container duration in seconds, such as 4.000000, which becomes a
     * Double after trimming.
     */
    private fun seconds(file: File) =
        run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.path).trim().toDouble()

    /** The loudest level, in dB, of the file's first second. */
    private fun firstSecondPeak(file: File) =
        Regex("max_volume: (-?[\\d.]+|-inf) dB").find(run("ffmpeg", "-t", "1", "-i", file.path, "-af", "volumedetect", "-f", "null", "-"))!!
            .groupValues[1].let { if (it == "-inf") -999.0 else it.toDouble() }

    @Test
    fun picksBetweenMinAndMaxAudioFiles() {
        val songs = listOf("a.mp3", "b.wav", "c.flac").map { File(root, "music/$it").apply { parentFile!!.mkdirs(); writeText("") } }
        // The text file and the hidden .mp3 are seeded so that they are left out of the three
        // listed songs.
        File(root, "music/notes.txt").writeText("")
        File(root, "music/.hidden.mp3").writeText("")
        var picked: List<File>? = null
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // requireAudio starts the picker through the host, so the started Intent is captured and
        // replayed into AudioSelectActivity. The callback stores what is picked.
        requireAudio(host, min = 2, max = 2) { _, files -> picked = files.toList() }
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(AudioSelectActivity::class.java, intent).setup().get()
        val list = activity.binding.list
        // Rows appear only after queued work runs, so the test polls until all three names show.
        waitUntil { list.rows(R.id.tv_name).size == 3 }
        assertEquals(listOf("a.mp3", "b.wav", "c.flac"), list.rows(R.id.tv_name).sorted())

        list.row("a.mp3", R.id.tv_name).performClick()
        TestPhone.idle()
        assertEquals(listOf("a.mp3"), activity.binding.resultList.rows(R.id.tv_name))
        // Confirming with one pick is refused below min = 2 with a toast, and the screen stays
        // open.
        activity.binding.titleBar.rightView.performClick()
        assertEquals("最少选择2个", ShadowToast.getTextOfLatestToast())
        list.row("b.wav", R.id.tv_name).performClick()
        TestPhone.idle()
        // A third pick above max = 2 is refused: a toast shows and c.flac stays out of the result
        // list.
        list.row("c.flac", R.id.tv_name).performClick()
        TestPhone.idle()
        assertEquals("最多选择2个", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("a.mp3", "b.wav"), activity.binding.resultList.rows(R.id.tv_name))
        activity.binding.titleBar.rightView.performClick()
        // The callback gets the files in tap order, which matches the first two seeded songs.
        assertEquals(songs.take(2), picked)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun selectAdapterChecksATappedRowAndReportsItOnce() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val adapter = AudioSelectAdapter()
        val list = androidx.recyclerview.widget.RecyclerView(host).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(host)
            this.adapter = adapter
        }
        // Attaching the list to the window lets it lay out rows before they are looked up by name.
        host.setContentView(list)
        val songs = listOf(File(root, "a.mp3"), File(root, "b.mp3"))
        adapter.refreshData(songs)
        val reported = mutableListOf<File>()
        adapter.setOnSelectedChangeListener(object : AudioSelectAdapter.OnSelectedChangeListener {
            override fun onSelectedChange(file: File, position: Int) {
                reported += file
            }
        })
        TestPhone.idle()
        // Tapping the same row twice must report it only once and leave it checked.
        repeat(2) {
            list.row("a.mp3", R.id.tv_name).performClick()
            TestPhone.idle()
        }
        assertEquals(songs.take(1), reported)
        assertTrue(list.row("a.mp3", R.id.tv_name).findViewById<android.widget.CheckBox>(R.id.cb_select).isChecked)
    }

    @Test
    fun cutsTheChosenRangeBesideTheSource() {
        val song = audio(File(root, "music/song.mp3"))
        val activity = Robolectric.buildActivity(
            AudioCutoutActivity::class.java,
            Intent(TestPhone.context, AudioCutoutActivity::class.java).putExtra("file", song)
        ).setup().get()
        val b = activity.binding
        assertEquals("song.mp3", b.name.text)
        // The total comes from the registered 4000 ms, and the range slider spans 0 to 4000.
        assertEquals("00:00:04", b.tvTotal.text)
        assertEquals(listOf(0f, 4000f), b.rsRange.values)
        // Each press moves a bound by 1 ms. After 500 presses the start is at 500 and the end at
        // 3500, which leaves 3000 ms.
        repeat(500) { b.btnAdd1.performClick(); b.btnMinus2.performClick() }
        assertEquals("00:00:00.500", b.card1Start.text)
        assertEquals("00:00:03.500", b.tvEndTime.text)
        assertEquals("00:00:03.000", b.tvDuration.text)

        // Each tap switches the control's icon between the pause and play drawables.
        b.ivControl.performClick()
        assertEquals(R.drawable.icon_pause, shadowOf(b.ivControl.drawable).createdFromResId)
        b.ivControl.performClick()
        assertEquals(R.drawable.icon_play_2, shadowOf(b.ivControl.drawable).createdFromResId)

        val cut = File(root, "music/cutout_song.mp3")
        // The second pass writes again to the now-existing cutout_song.mp3 beside the source, and
        // it must still succeed with 3 seconds.
        for (times in 1..2) {
            // Clearing toasts keeps the previous pass's text from ending the wait early.
            ShadowToast.reset()
            b.tvGen.performClick()
            waitUntil { ShadowToast.getTextOfLatestToast() == "裁剪成功,保存路径为：$cut" }
            assertEquals(3.0, seconds(cut), 0.1)
        }

        val bad = File(root, "music/bad.mp3").apply { writeText("no audio") }
        // The bad file gets a duration so the screen opens normally, and the failure shows only
        // when the cut runs.
        ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource(bad.path), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000"
        )
        Robolectric.buildActivity(
            AudioCutoutActivity::class.java,
            Intent(TestPhone.context, AudioCutoutActivity::class.java).putExtra("file", bad)
        ).setup().get().binding.tvGen.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "裁剪失败" }
    }

    @Test
    fun stepsAndFadesStayInBounds() {
        val song = audio(File(root, "s.mp3"), tone = 1)
        val b = Robolectric.buildActivity(
            AudioCutoutActivity::class.java,
            Intent(TestPhone.context, AudioCutoutActivity::class.java).putExtra("file", song)
        ).setup().get().binding
        // Steps below the 0 start and above the 1000 ms end are clamped, so both cards stay at 0
        // and 1 second.
        b.btnMinus1.performClick()
        b.btnAdd2.performClick()
        assertEquals("00:00:00.000", b.card1Start.text)
        assertEquals("00:00:01.000", b.card1End.text)
        // 1001 presses would take the start to 1001 ms. It stops at the 1000 ms end instead, and
        // the duration becomes zero.
        repeat(1001) { b.btnAdd1.performClick() }
        assertEquals("00:00:01.000", b.card1Start.text)
        assertEquals("00:00:00.000", b.tvDuration.text)
        // Seven presses push one fade past its upper bound and the other past its lower one, and
        // the texts show them stopped at 5 and 0 seconds.
        repeat(7) { b.btnAdd3.performClick(); b.btnMinus4.performClick() }
        assertEquals("5秒", b.card2Start.text)
        assertEquals("0秒", b.card2End.text)
    }

    @Test
    fun reversesIntoTheMusicFolderPlaysAndSaves() {
        // One second of tone and then three of silence, so the reversed file starts with three
        // silent seconds.
        val song = audio(File(root, "my song.mp3"), tone = 1, silence = 3)
        val music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).apply { mkdirs() }
        val activity = Robolectric.buildActivity(
            ActivityLocalAudio::class.java,
            Intent(TestPhone.context, ActivityLocalAudio::class.java).putExtra("path", song.path)
        ).setup().get()
        // The test waits on the seek bar's 4000 ms max, which comes from the shadowed player, and
        // then expects exactly one reversed file in Music.
        waitUntil { activity.binding.seekBar.max == 4000 }
        val reversed = music.listFiles()!!.single()
        assertTrue(reversed.name.endsWith("_reverse.mp3"))
        assertEquals(4.0, seconds(reversed), 0.1)
        // Above -20 dB in the source's first second and below -50 dB in the output's shows the
        // audio really was reversed.
        assertTrue(firstSecondPeak(song) > -20)
        assertTrue(firstSecondPeak(reversed) < -50)

        activity.binding.play.performClick()
        assertTrue(activity.mediaPlayer!!.isPlaying)
        activity.binding.play.performClick()
        assertTrue(!activity.mediaPlayer!!.isPlaying)

        // Saving needs the storage write permission granted to the application.
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.binding.download.performClick()
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedOrAbandonedReversalNeitherHangsNorCrashes() {
        fun reverse(source: File) = Robolectric.buildActivity(
            ActivityLocalAudio::class.java,
            Intent(TestPhone.context, ActivityLocalAudio::class.java).putExtra("path", source.path)
        ).setup()
        val music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).apply { mkdirs() }
        // Unreadable input must end with the failure toast and a dismissed loading dialog instead
        // of hanging.
        reverse(File(root, "bad.mp3").apply { writeText("no audio") })
        waitUntil { ShadowToast.getTextOfLatestToast() == "生成倒放音频失败" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Closed while ffmpeg still runs: its end must not reach the released player.
        reverse(audio(File(root, "in.mp3"))).pause().stop().destroy()
        // The wait ends only when the output exists and no thread is still running io.microshow
        // code, meaning the ffmpeg work has ended after the destroy.
        waitUntil { music.list()?.size == 1 && Thread.getAllStackTraces().keys.none { t -> t.stackTrace.any { it.className.startsWith("io.microshow") } } }
        // Runs any callback that the finished worker posted, and the test fails if that throws
        // against the destroyed screen.
        TestPhone.idle()
    }
}
