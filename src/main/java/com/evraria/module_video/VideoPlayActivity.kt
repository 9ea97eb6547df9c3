/*
 * Shows one video in a VideoView that fills the activity, with no layout file. A MediaController
 * gives play, pause and seek controls. Playback starts from onCreate.
 */
package com.evraria.module_video

import android.app.Activity
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView

/**
 * Plays the video file given in [PATH].
 */
class VideoPlayActivity : Activity() {
    companion object {
        const val PATH = "path"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is built in code and set as the only content.
        val videoView = VideoView(this)
        setContentView(videoView)
        videoView.setMediaController(MediaController(this))
        // The path comes from the extra that JumpVideoActivityUtils puts under PATH.
        videoView.setVideoPath(intent.getStringExtra(PATH))
        videoView.start()
    }
}
