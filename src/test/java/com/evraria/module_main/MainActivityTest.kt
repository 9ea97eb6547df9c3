/*
 * Runs MainActivity under Robolectric, with no all-files access at first and a Download folder in
 * the test storage root. It checks that the prompt is shown and the file list hidden, and that the
 * button opens the all-files-access settings page. After access is granted and the activity pauses
 * and resumes, the prompt is gone, Download is the first row and the first breadcrumb shows the
 * expected label.
 */
package com.evraria.module_main

import android.app.AppOpsManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.evraria.module_main.fragment.MainTwoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsThePromptWhichAsksForAccessThenListsTheRootOnReturn() {
        TestPhone.storage(grantAllFiles = false)
        File(TestPhone.root, "Download").mkdirs()
        // setup runs create, start and resume, so the fragment added by MainActivity is already in
        // place.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // MainActivity adds exactly one fragment, so single() finds it.
        val fragment = activity.supportFragmentManager.fragments.single() as MainTwoFragment
        val binding = fragment.binding
        assertTrue(binding.bt.isShown)
        assertEquals(View.GONE, binding.rv.visibility)

        binding.bt.performClick()
        val asked = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.action)
        assertEquals(View.GONE, binding.rv.visibility)

        TestPhone.setAllFiles(AppOpsManager.MODE_ALLOWED)
        // Pausing and resuming is how a return from the settings page looks to the activity; the
        // list is only expected after it.
        controller.pause().resume()
        // Lets posted work run before the rows are checked.
        TestPhone.idle()
        assertEquals(View.GONE, binding.ll.visibility)
        assertEquals("Download", binding.rv.getChildAt(0).findViewById<TextView>(R.id.tv_file_name).text)
        assertEquals("内存目录   ", binding.rvEnum.getChildAt(0).findViewById<TextView>(R.id.tv_name).text)
    }
}
