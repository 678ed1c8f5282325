// Stand-in for the YouTube Android Player API (see YouTubePlayer.kt). Its initialisation always
// succeeds, and in place of a player it shows which video it was asked to load and whether it
// plays.
package com.google.android.youtube.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

class YouTubePlayerSupportFragmentX : Fragment(), YouTubePlayer.Provider, YouTubePlayer {

    private var videoId: String? = null
    private var playing = false

    fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        listener.onInitializationSuccess(this, this, false)
    }

    override fun setPlayerStyle(style: YouTubePlayer.PlayerStyle) {}

    override fun loadVideo(videoId: String) {
        this.videoId = videoId
        show()
    }

    override fun play() {
        playing = true
        show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { setPadding(48, 96, 48, 96) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = show()

    private fun show() {
        (view as TextView?)?.text = videoId?.let { "Vidéo $it" + if (playing) " (lecture)" else "" }
    }

    companion object {
        fun newInstance() = YouTubePlayerSupportFragmentX()
    }
}
