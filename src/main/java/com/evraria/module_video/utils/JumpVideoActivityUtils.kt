/*
 * Opens VideoPlayActivity from an activity or a fragment; both overloads end in jump, which puts
 * the path under the PATH extra.
 */
package com.evraria.module_video.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.evraria.module_video.VideoPlayActivity

object JumpVideoActivityUtils {
    fun jumpUrlVideo(activity: Activity, path: String) = jump(activity, path)

    /**
     * requireContext throws if the fragment is not attached to a context.
     */
    fun jumpUrlVideo(fragment: Fragment, path: String) = jump(fragment.requireContext(), path)

    private fun jump(context: Context, path: String) {
        context.startActivity(
            Intent(context, VideoPlayActivity::class.java).putExtra(VideoPlayActivity.PATH, path)
        )
    }
}
