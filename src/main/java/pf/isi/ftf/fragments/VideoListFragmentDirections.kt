/*
 * Builds the navigation action from the video list to a video screen. Callers get it only through
 * the companion factory. The action carries three strings in a Bundle under fixed keys.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import pf.isi.ftf.R

class VideoListFragmentDirections private constructor() {
    private data class ActionVideoListToVideo(val videoId: String, val videoTitle: String, val videoDescription: String) : NavDirections {
        override fun getActionId() = R.id.actionVideoListToVideo

        /**
         * The receiver must read the arguments with exactly these key strings.
         */
        override fun getArguments() = Bundle().apply {
            putString("videoId", this@ActionVideoListToVideo.videoId)
            putString("videoTitle", this@ActionVideoListToVideo.videoTitle)
            putString("videoDescription", this@ActionVideoListToVideo.videoDescription)
        }
    }

    companion object {
        fun actionVideoListToVideo(videoId: String, videoTitle: String, videoDescription: String): NavDirections = ActionVideoListToVideo(videoId, videoTitle, videoDescription)
    }
}
