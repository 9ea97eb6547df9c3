/*
 * Checks the zip finder and ActivityZipList on a storage root seeded with two real zips at
 * different depths, a zip inside a hidden folder, a hidden zip, and a file with .zip only in the
 * middle of its name. The finder must return just the two visible zips. The screen lists them,
 * formats each row's time and size, and runs extract, rename and delete from a row menu.
 */
package com.evraria.module_main.activity

import android.os.Environment
import android.view.View
import com.blankj.utilcode.util.ZipUtils
import com.evraria.module_main.R
import com.evraria.module_main.TestPhone
import com.evraria.module_main.dialogView
import com.evraria.module_main.input
import com.evraria.module_main.row
import com.evraria.module_main.rows
import com.evraria.module_main.tap
import com.evraria.module_main.utils.DocumentFileUtils
import com.evraria.module_main.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class ActivityZipListTest {
    private val root get() = TestPhone.root

    @Before
    fun files() {
        TestPhone.storage(grantAllFiles = true)
        File(root, "deep/er").mkdirs()
        File(root, "deep/song.txt").writeText("la")
        ZipUtils.zipFile(File(root, "deep/song.txt"), File(root, "deep/er/songs.zip"))
        ZipUtils.zipFile(File(root, "deep/song.txt"), File(root, "top.zip"))
        File(root, ".cache").mkdirs()
        // Empty files are enough because they must stay out of the list and are never opened.
        File(root, ".cache/skip.zip").writeText("")
        File(root, ".skip.zip").writeText("")
        File(root, "deep/song.zip.txt").writeText("")
    }

    @Test
    fun findsTheVisibleZipsAnywhereOnStorage() {
        // Of the six seeded files, the text file, both hidden zips and song.zip.txt are excluded,
        // which leaves two.
        assertEquals(listOf("songs.zip", "top.zip"), DocumentFileUtils.getFileInfoBySuffix().map { it.name }.sorted())
    }

    @Test
    fun listsZipsAndExtractsDeletesAndRenamesThem() {
        File(root, "bad.zip").writeText("no zip")
        val activity = Robolectric.buildActivity(ActivityZipList::class.java).setup().get()
        TestPhone.idle()
        val rv = activity.binding.rv
        assertEquals(listOf("bad.zip", "songs.zip", "top.zip"), rv.rows().sorted())
        val row = rv.row("top.zip")
        // Only the yyyy-MM-dd HH:mm shape is checked, not the actual time.
        assertTrue(row.findViewById<android.widget.TextView>(R.id.tv_time).text.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))
        // Below 1024 bytes the size is shown as a whole count with a B unit.
        assertEquals("${File(root, "top.zip").length()} B", row.findViewById<android.widget.TextView>(R.id.tv_file_size).text)

        // bad.zip goes first, so its failure has to close the loading dialog before the good
        // archive is tried.
        for ((name, said) in listOf("bad.zip" to "解压失败", "top.zip" to "解压成功")) {
            rv.row(name).findViewById<View>(R.id.setting).performClick()
            waitUntil { activity.dialogView(R.id.ll1) != null }
            activity.dialogView(R.id.ll1)!!.performClick()
            // The loading dialog stays until the worker thread is done.
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            waitUntil { !ShadowDialog.getLatestDialog().isShowing }
            assertEquals(said, ShadowToast.getTextOfLatestToast())
        }
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Extraction from this screen goes into the public Downloads folder under the archive's
        // base name, not next to the source.
        assertEquals("la", File(downloads, "top/song.txt").readText())

        // No row menu is reopened, and the rename turns the root's top.zip into renamed.zip, so it
        // acts on the row last opened.
        activity.tap(R.id.namell1)
        activity.input(" ")
        assertEquals("请输入新的命名", ShadowToast.getTextOfLatestToast())
        activity.tap(R.id.namell1)
        activity.input("renamed")
        assertTrue(File(root, "renamed.zip").isFile)

        rv.row("songs.zip").findViewById<View>(R.id.setting).performClick()
        activity.tap(R.id.deleteLl)
        activity.tap(com.kongzue.dialogx.R.id.btn_selectPositive)
        assertFalse(File(root, "deep/er/songs.zip").exists())
    }

    @Test
    fun showsSizesInBinaryUnits() {
        // Units step by 1024 with two decimals above bytes: 1536 / 1024 = 1.50 KB, 1 shl 20 = 1.00
        // MB, and 3 shl 29 = 1.5 × 2^30 = 1.50 GB.
        for ((size, shown) in listOf(1023L to "1023 B", 1536L to "1.50 KB", (1L shl 20) to "1.00 MB", (3L shl 29) to "1.50 GB")) {
            File(root, "top.zip").delete()
            // setLength gives the file its exact size without writing the bytes, so the gigabyte
            // case stays cheap.
            RandomAccessFile(File(root, "top.zip"), "rw").use { it.setLength(size) }
            val activity = Robolectric.buildActivity(ActivityZipList::class.java).setup().get()
            TestPhone.idle()
            assertEquals(shown, activity.binding.rv.row("top.zip").findViewById<android.widget.TextView>(R.id.tv_file_size).text)
        }
    }
}
