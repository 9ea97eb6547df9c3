/*
 * Exercises MainTwoFragment, the single fragment MainActivity hosts at start, over a storage root
 * seeded with a folder holding one text file, an empty folder and a hidden file. Local helpers
 * wrap the shared row lookup, dialog tapping and text input, and relist reloads the root after a
 * test changes files on disk. Tests check the disk, the rows, the breadcrumb list rvEnum, the
 * latest toast and the latest dialog. Archive work is awaited with waitUntil because it ends off
 * the main thread.
 */
package com.evraria.module_main.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evraria.module_main.MainActivity
import com.evraria.module_main.R
import com.evraria.module_main.TestPhone
import com.evraria.module_main.input
import com.evraria.module_main.row
import com.evraria.module_main.rows
import com.evraria.module_main.tap
import com.evraria.module_main.waitUntil
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import com.evraria.module_video.VideoPlayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.zip.ZipFile
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainTwoFragmentTest {
    private lateinit var activity: FragmentActivity
    private lateinit var fragment: MainTwoFragment
    private val root get() = TestPhone.root

    @Before
    fun start() {
        TestPhone.storage(grantAllFiles = true)
        File(root, "docs").mkdirs()
        File(root, "docs/a.txt").writeText("a")
        File(root, "music").mkdirs()
        File(root, ".hidden").writeText("h")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single() fails setup if the activity holds any other fragment, so the cast target is
        // fixed.
        fragment = activity.supportFragmentManager.fragments.single() as MainTwoFragment
        TestPhone.idle()
    }

    private fun rows() = fragment.binding.rv.rows()

    private fun row(name: String) = fragment.binding.rv.row(name)

    private fun tap(id: Int) = activity.tap(id)

    /** Lists the storage root again, as the screen does after a change. */
    private fun relist() {
        // Tests that add files after setup call this so that the new files show up as rows.
        fragment.refreshFileAndData(root.path)
        TestPhone.idle()
    }

    private fun input(text: String) = activity.input(text)

    private fun zipEntries(file: File) = ZipFile(file).use { zip -> zip.entries().toList().map { it.name } }

    /**
     * Walks depth-first through shown views only, so texts under a hidden parent are skipped.
     * Empty texts are kept.
     */
    private fun shownTexts(view: View = activity.window.decorView): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun startListsTheStorageRootWithoutAnAd() {
        // The hidden file is not listed, and no ad view is attached at start.
        assertEquals(listOf("docs", "music"), rows().sorted())
        assertEquals(0, fragment.binding.flAd.childCount)
        val folder = row("docs")
        assertEquals("文件夹", folder.findViewById<TextView>(R.id.tv_file_type).text)
        // docs holds only a.txt, so its count text reports one entry.
        assertEquals("1项", folder.findViewById<TextView>(R.id.count).text)
        assertTrue(folder.findViewById<TextView>(R.id.tv_time).text.matches(Regex("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        // At the root the breadcrumb bar shows only its root entry, and the trailing spaces belong
        // to the text.
        assertEquals(listOf("内存目录   "), shownTexts(fragment.binding.rvEnum))
    }

    @Test
    fun browsesIntoAFolderAndBackThroughTheBreadcrumbs() {
        File(root, "docs/inner").mkdirs()
        row("docs").performClick()
        TestPhone.idle()
        assertEquals(listOf("a.txt", "inner"), rows().sorted())
        assertEquals("文档文件", row("a.txt").findViewById<TextView>(R.id.tv_file_type).text)
        // File rows hide the count with INVISIBLE rather than GONE, so the row keeps that space.
        assertEquals(View.INVISIBLE, row("a.txt").findViewById<View>(R.id.count).visibility)
        row("inner").performClick()
        TestPhone.idle()
        // Each folder entered adds one breadcrumb, so two levels down there are three.
        assertEquals(listOf("内存目录   ", ">   docs   ", ">   inner   "), shownTexts(fragment.binding.rvEnum))
        // Tapping the first breadcrumb jumps straight back to the root and drops the deeper ones.
        fragment.binding.rvEnum.getChildAt(0).performClick()
        TestPhone.idle()
        assertEquals(listOf("docs", "music"), rows().sorted())
        assertEquals(listOf("内存目录   "), shownTexts(fragment.binding.rvEnum))
    }

    @Test
    fun filtersTheCurrentFolderByName() {
        // The search field filters the current rows by name, so "mu" keeps music and drops docs.
        fragment.binding.et.setText("mu")
        TestPhone.idle()
        assertEquals(listOf("music"), rows())
    }

    @Test
    fun createsAFileAndAFolder() {
        // The add button opens a menu where createll1 makes a file and createll2 a folder, each
        // named through the input dialog.
        fragment.binding.add.performClick()
        tap(R.id.createll1)
        input("new.txt")
        assertTrue(File(root, "new.txt").isFile)
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast())
        fragment.binding.add.performClick()
        tap(R.id.createll2)
        input("box")
        assertTrue(File(root, "box").isDirectory)
        assertEquals(listOf("box", "docs", "music", "new.txt"), rows().sorted())
    }

    @Test
    fun renamesKeepingTheExtensionAndRefusesABlankName() {
        row("docs").performClick()
        TestPhone.idle()
        row("a.txt").findViewById<View>(R.id.setting).performClick()
        tap(R.id.namell1)
        // A name of only spaces counts as blank: a toast shows and a.txt is left untouched.
        input("  ")
        assertEquals("请输入新的命名", ShadowToast.getTextOfLatestToast())
        assertTrue(File(root, "docs/a.txt").exists())
        row("a.txt").findViewById<View>(R.id.setting).performClick()
        tap(R.id.namell1)
        input("b")
        assertTrue(File(root, "docs/b.txt").isFile)
        assertEquals(listOf("b.txt"), rows())

        // The dot here is in the folder name, and the file has no extension, so renaming readme
        // must give exactly guide.
        File(root, "v1.0").mkdirs()
        File(root, "v1.0/readme").writeText("r")
        relist()
        row("v1.0").performClick()
        TestPhone.idle()
        row("readme").findViewById<View>(R.id.setting).performClick()
        tap(R.id.namell1)
        input("guide")
        assertTrue(File(root, "v1.0/guide").isFile)
    }

    @Test
    fun deletesAfterTheConfirm() {
        File(root, "x.log").writeText("x")
        relist()
        for (name in listOf("music", "x.log")) {
            // Each deletion, of a folder or a file, happens only after the positive button.
            row(name).performLongClick()
            tap(com.kongzue.dialogx.R.id.btn_selectPositive)
            assertFalse(File(root, name).exists())
        }
        assertEquals(listOf("docs"), rows())
    }

    @Test
    fun zipsAFolderInPlaceUnderAFreeName() {
        // The first zip takes docs.zip, and the second finds that name taken and uses docs(1).zip.
        for (name in listOf("docs.zip", "docs(1).zip")) {
            row("docs").findViewById<View>(R.id.setting).performClick()
            tap(R.id.zipll1)
            waitUntil { name in rows() }
        }
        assertEquals("压缩成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("docs/a.txt"), zipEntries(File(root, "docs.zip")))
        assertTrue(File(root, "docs(1).zip").isFile)
    }

    @Test
    fun zipsAFolderIntoAnotherFolder() {
        row("docs").findViewById<View>(R.id.setting).performClick()
        // zipll2 shows the destination card cv. Browsing into music and confirming with selectFile
        // shows a loading dialog until the archive is written, and then the card is hidden.
        tap(R.id.zipll2)
        assertEquals(View.VISIBLE, fragment.binding.cv.visibility)
        row("music").performClick()
        TestPhone.idle()
        fragment.binding.selectFile.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(View.GONE, fragment.binding.cv.visibility)
        assertEquals("压缩成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("docs/a.txt"), zipEntries(File(root, "music/docs.zip")))
        // After the zip the list shows the destination, music, which now holds only docs.zip.
        assertEquals(listOf("docs.zip"), rows())
    }

    @Test
    fun extractsAZipInPlaceUnderAFreeName() {
        // Zipping the file itself stores a.txt with no folder prefix, so extraction puts it
        // directly in the output folder.
        com.blankj.utilcode.util.ZipUtils.zipFiles(listOf(File(root, "docs/a.txt")), File(root, "docs.zip"))
        relist()
        row("docs.zip").performClick()
        tap(R.id.ll11)
        waitUntil { ShadowToast.getTextOfLatestToast() == "解压成功" }
        // docs already exists, so the extracted folder takes the free name docs(1).
        assertEquals("a", File(root, "docs(1)/a.txt").readText())
        assertTrue("docs(1)" in rows())
    }

    @Test
    fun aDamagedZipOrAnUnwritableArchiveSaysSoAndClosesTheDialog() {
        File(root, "bad.zip").writeText("no zip")
        // 252 characters plus .zip make 256 bytes, one past the 255-byte name limit of common
        // filesystems.
        val long = "d".repeat(252)
        File(root, long).mkdirs()
        relist()
        row("bad.zip").performClick()
        tap(R.id.ll11)
        waitUntil { ShadowToast.getTextOfLatestToast() == "解压失败" && !ShadowDialog.getLatestDialog().isShowing }

        row(long).findViewById<View>(R.id.setting).performClick()
        tap(R.id.zipll1)
        waitUntil { ShadowToast.getTextOfLatestToast() == "压缩失败" && !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun extractsAZipIntoAnotherFolder() {
        com.blankj.utilcode.util.ZipUtils.zipFiles(listOf(File(root, "docs/a.txt")), File(root, "pack.zip"))
        relist()
        row("pack.zip").performClick()
        // ll21 asks for a target folder, and extraction lands in a folder named after the archive,
        // music/pack.
        tap(R.id.ll21)
        row("music").performClick()
        TestPhone.idle()
        fragment.binding.selectFile.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals("a", File(root, "music/pack/a.txt").readText())
        assertEquals("解压成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun opensVideosImagesAndOtherFiles() {
        File(root, "clip.mp4").writeText("v")
        File(root, "photo.png").outputStream().use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        relist()
        row("clip.mp4").performClick()
        val video = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, video.component!!.className)
        assertEquals(File(root, "clip.mp4").path, video.getStringExtra(VideoPlayActivity.PATH))
        row("photo.png").performClick()
        // Images open in a dialog instead of another activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        row("docs").performClick()
        TestPhone.idle()
        row("a.txt").performClick()
        // With no app registered for text/plain, the screen shows a message in place of starting
        // anything.
        waitUntil { "未找到打开此文件的方式" in shownTexts() }
        val viewer = ComponentName("com.example.viewer", "com.example.viewer.View")
        // Registering a viewer for ACTION_VIEW with text/plain lets the next tap start it with a
        // content Uri instead of a file path.
        shadowOf(activity.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(activity.packageManager).addIntentFilterForActivity(
            viewer, IntentFilter(Intent.ACTION_VIEW, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) }
        )
        row("a.txt").performClick()
        val view = shadowOf(activity).nextStartedActivity
        assertEquals("text/plain", view.type)
        assertEquals("content", view.data!!.scheme)
        assertTrue(Robolectric.buildActivity(VideoPlayActivity::class.java, video).setup().get().window.decorView.isShown)
    }

    @Test
    fun tellsTypesByExtension() {
        File(root, "PHOTO.JPG").writeText("")
        File(root, "noext").writeText("")
        // Extensions match regardless of case, so PHOTO.JPG counts as an image. A name without an
        // extension is unknown, and a missing path is reported as missing even though it has an
        // .mp3 extension.
        assertEquals("图像文件", fragment.getFileType("$root/PHOTO.JPG"))
        assertEquals("未知文件类型", fragment.getFileType("$root/noext"))
        assertEquals("文件不存在", fragment.getFileType("$root/missing.mp3"))
        // Hidden entries are not counted: docs holds a.txt and .h, and the count is 1.
        assertEquals(1, fragment.getFileCountInDirectory(root.resolve("docs").apply { File(this, ".h").writeText("") }))
    }
}
