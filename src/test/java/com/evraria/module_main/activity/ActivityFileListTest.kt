/*
 * Drives ActivityFileList against a Downloads folder that is seeded before each test with a
 * folder, two files and a zip made from the folder's file. Each test opens the screen through open
 * with a TYPE extra. It then acts on rows of the binding's RecyclerView through the shared row,
 * tap and input helpers, and checks the disk, the rows and the latest toast. Archive work ends off
 * the main thread, so those checks poll with waitUntil instead of a single idle.
 */
package com.evraria.module_main.activity

import android.content.Intent
import android.os.Environment
import android.view.View
import com.blankj.utilcode.util.ZipUtils
import com.evraria.module_main.R
import com.evraria.module_main.TestPhone
import com.evraria.module_main.input
import com.evraria.module_main.row
import com.evraria.module_main.rows
import com.evraria.module_main.tap
import com.evraria.module_main.waitUntil
import com.evraria.module_video.VideoPlayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class ActivityFileListTest {
    private lateinit var downloads: File

    @Before
    fun files() {
        // The primary volume and the all-files grant are set up before the Downloads path is read
        // and written.
        TestPhone.storage(grantAllFiles = true)
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        File(downloads, "album").mkdirs()
        File(downloads, "album/one.txt").writeText("1")
        File(downloads, "notes.txt").writeText("n")
        File(downloads, "clip.mov").writeText("v")
        // pack.zip holds the single text file, which the extract test later expects under a pack
        // folder.
        ZipUtils.zipFile(File(downloads, "album/one.txt"), File(downloads, "pack.zip"))
    }

    /**
     * A null type leaves the extra out entirely, which the closing test relies on. The trailing
     * idle lets posted list loading finish before rows are read.
     */
    private fun open(type: String?) = Robolectric.buildActivity(
        ActivityFileList::class.java,
        Intent(TestPhone.context, ActivityFileList::class.java).apply { type?.let { putExtra("TYPE", it) } }
    ).setup().get().also { TestPhone.idle() }

    @Test
    fun listsTheCategoryFolderAndOpensItsRows() {
        val activity = open("下载")
        val rv = activity.binding.rv
        assertEquals("手机下载", activity.binding.title.text)
        assertEquals(listOf("album", "clip.mov", "notes.txt", "pack.zip"), rv.rows().sorted())
        rv.row("clip.mov").performClick()
        assertEquals(VideoPlayActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // A folder tap reloads the same list with that folder's contents, so rv stays valid after
        // the idle.
        rv.row("album").performClick()
        TestPhone.idle()
        assertEquals(listOf("one.txt"), rv.rows())
        assertEquals("手机音频", open("音频").binding.title.text)
    }

    @Test
    fun withoutTypeTheScreenCloses() {
        assertTrue(open(null).isFinishing)
    }

    @Test
    fun extractsZipsInPlaceAndZipsFoldersInPlace() {
        val activity = open("下载")
        val rv = activity.binding.rv
        rv.row("pack.zip").performClick()
        // The archive dialog opened from a zip row hides its delete option.
        assertEquals(View.GONE, activity.window.decorView.findViewById<View>(R.id.deleteLl).visibility)
        activity.tap(R.id.ll1)
        waitUntil { ShadowToast.getTextOfLatestToast() == "解压成功" }
        assertEquals("1", File(downloads, "pack/one.txt").readText())

        // The setting icon opens the row menu, and its zipll1 action zips the folder beside itself
        // as album.zip.
        rv.row("album").findViewById<View>(R.id.setting).performClick()
        activity.tap(R.id.zipll1)
        waitUntil { "album.zip" in rv.rows() }
        assertEquals(listOf("album/one.txt"), ZipFile(File(downloads, "album.zip")).use { z -> z.entries().toList().map { it.name } })
    }

    @Test
    fun aDamagedZipOrAnUnwritableArchiveSaysSoAndClosesTheDialog() {
        File(downloads, "bad.zip").writeText("no zip")
        // 252 characters plus .zip make 256, one past the 255-byte name limit of common
        // filesystems, so the archive cannot be created.
        val long = "d".repeat(252)
        File(downloads, long).mkdirs()
        val activity = open("下载")
        val rv = activity.binding.rv
        rv.row("bad.zip").performClick()
        activity.tap(R.id.ll1)
        waitUntil { ShadowToast.getTextOfLatestToast() == "解压失败" && !ShadowDialog.getLatestDialog().isShowing }

        rv.row(long).findViewById<View>(R.id.setting).performClick()
        activity.tap(R.id.zipll1)
        waitUntil { ShadowToast.getTextOfLatestToast() == "压缩失败" && !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun renamesKeepingTheExtensionAndDeletes() {
        val activity = open("下载")
        val rv = activity.binding.rv
        rv.row("notes.txt").findViewById<View>(R.id.setting).performClick()
        activity.tap(R.id.namell1)
        // An empty name is refused with a toast and leaves notes.txt as it was, so the menu is
        // opened again for the real rename.
        activity.input("")
        assertEquals("请输入新的命名", ShadowToast.getTextOfLatestToast())
        rv.row("notes.txt").findViewById<View>(R.id.setting).performClick()
        activity.tap(R.id.namell1)
        // Only the base name is typed, and the .txt extension is kept, giving memo.txt.
        activity.input("memo")
        assertTrue(File(downloads, "memo.txt").isFile)
        assertTrue("memo.txt" in rv.rows())

        // A long press asks for confirmation first. The positive button then removes the folder
        // together with one.txt inside it.
        rv.row("album").performLongClick()
        activity.tap(com.kongzue.dialogx.R.id.btn_selectPositive)
        assertFalse(File(downloads, "album").exists())
        assertFalse("album" in rv.rows())
    }
}
