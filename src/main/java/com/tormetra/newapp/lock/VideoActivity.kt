/*
 * Plays a video, whose path arrives in the "videopath" intent extra, inside a UniversalVideoView
 * sized as a 16:9 band across the screen width until the view switches to full screen. onCreate
 * binds the views, attaches the controller, posts resizeVideo and starts playback, seeking to any
 * position kept across pause or recreation. The library reports full-screen changes through
 * onScaleChange, and the stored fullscreen flag lets Back leave full screen before it closes the
 * activity. seekPosition is written in onPause and onRestoreInstanceState, saved in
 * onSaveInstanceState and read back in onCreate.
 */
package com.tormetra.newapp.lock

import android.app.Activity
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.universalvideoview.UniversalMediaController
import com.universalvideoview.UniversalVideoView

class VideoActivity : Activity(),UniversalVideoView.VideoViewCallback {

    /**
     * Assigned once in onCreate from the intent extra, so reading it earlier throws.
     */
    lateinit var videoUrl: String
    private var fullscreen: Boolean = false
    /**
     * Normal-mode height in pixels, reused when leaving full screen; it stays 0 until the posted
     * resize block has run.
     */
    private var videoHeight: Int = 0

    private var mediaController: UniversalMediaController? = null
    var videoLayout: View? = null
        private set
    var  videoView:UniversalVideoView? = null
        private set
    /**
     * Taken from getCurrentPosition, and only while playing; 0 means playback starts from the
     * beginning.
     */
    private var seekPosition: Int = 0

    private fun resizeVideo(){
        // Make the height of the video be 9/16 of the width.
        videoLayout!!.post({
            // Runs after layout, once the width is known; a width of 1080 gives 1080 * 405 / 720 =
            // 607.5, truncated to 607.
            val width = videoLayout!!.width
            videoHeight = (width * 405.0f / 720.0f).toInt() // 16:9 Ratio
            val params:ViewGroup.LayoutParams= videoLayout!!.layoutParams
            params.width= ViewGroup.LayoutParams.MATCH_PARENT
            params.height=videoHeight
            videoLayout!!.layoutParams=params
            // The path is set here, after the layout size has been applied.
            videoView!!.setVideoPath(videoUrl)
            videoView!!.requestFocus()
        }
        )

    }

    override fun onScaleChange(state:Boolean) {
        // true is reported when entering full screen, false when returning to normal size.
        if (state) { // Full screen

            val params: ViewGroup.LayoutParams = videoLayout!!.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            videoLayout!!.layoutParams = params

        } else { // Normal

            val params: ViewGroup.LayoutParams = videoLayout!!.layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Restores the height computed in resizeVideo rather than wrapping the content.
            params.height = videoHeight
            videoLayout!!.layoutParams = params

        }
        // Recorded so that onBackPressed knows whether Back should first leave full screen.
        fullscreen = state
    }

    override fun onPause(mediaPlayer: MediaPlayer) {
        Log.d("MainActivity", "onPause UniversalVideoView callback")
    }

    override fun onStart(mediaPlayer: MediaPlayer) {
        Log.d("MainActivity", "onStart UniversalVideoView callback")
    }

    override fun onBufferingEnd(mediaPlayer: MediaPlayer) {
        Log.d("MainActivity", "onBufferingEnd UniversalVideoView callback")
    }

    override fun onBufferingStart(mediaPlayer: MediaPlayer) {
        Log.d("MainActivity", "onBufferingStart UniversalVideoView callback")
    }

    override fun onBackPressed() {
        // In full screen, Back only switches the view out of full screen and does not finish the
        // activity.
        if (this.fullscreen) {
            videoView!!.setFullscreen(false)
        } else {
            super.onBackPressed()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        videoUrl= intent.getStringExtra("videopath")!!
        videoLayout = findViewById(R.id.video_layout)
        videoView = findViewById<UniversalVideoView>(R.id.videoView)
        mediaController = findViewById<UniversalMediaController>(R.id.media_controller)
        videoView!!.setMediaController(mediaController)
        resizeVideo()
        videoView!!.setVideoViewCallback(this)
        // onRestoreInstanceState runs only after onCreate, so the saved position is read here.
        if (savedInstanceState != null) {
            // This key must match the one written in onSaveInstanceState.
            seekPosition = savedInstanceState.getInt("SEEK_POSITION_KEY")
        }
        // Zero means no saved position, so no seek is made.
        if (seekPosition > 0) {
            videoView!!.seekTo(seekPosition)
        }
        videoView!!.start()
        mediaController!!.setTitle("")

        videoView!!.setOnCompletionListener(CompletionListener)
    }

    private object CompletionListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer?) {
            Log.d("MainActivity", "onCompletion ")
        }
    }

    override fun onPause() {
        super.onPause()
        Log.d("MainActivity", "onPause ")
        // Because the position is captured only while playing, pausing an already paused video
        // keeps the earlier seekPosition.
        if (videoView != null && videoView!!.isPlaying()) {
            seekPosition = videoView!!.getCurrentPosition()
            Log.d("MainActivity", "onPause mSeekPosition=" + seekPosition)
            videoView!!.pause()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.d("MainActivity", "onSaveInstanceState Position=" + videoView!!.getCurrentPosition())
        // This saves the value captured in onPause, not the current position logged above.
        outState.putInt("SEEK_POSITION_KEY", seekPosition)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Uses the same key as onCreate and overwrites seekPosition after onCreate has already
        // used it.
        seekPosition = savedInstanceState.getInt("SEEK_POSITION_KEY")
        Log.d("MainActivity", "onRestoreInstanceState Position=" + seekPosition)
    }
    /**
     * @param videoLayout
     * @description: set video layout
     */
    fun setMVideoLayout(videoLayout: View?) {
        // Replaces the view that resizeVideo and onScaleChange resize.
        this.videoLayout = videoLayout
    }
}
