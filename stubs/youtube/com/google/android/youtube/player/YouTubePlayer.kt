// Stand-in for the YouTube Android Player API, which is not served and plays only through the
// YouTube app on a device. It holds just the members that YoutubeFragment calls.
package com.google.android.youtube.player

interface YouTubePlayer {

    fun setPlayerStyle(style: PlayerStyle)

    fun loadVideo(videoId: String)

    fun play()

    enum class PlayerStyle { DEFAULT }

    interface Provider

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider, player: YouTubePlayer, wasRestored: Boolean)

        fun onInitializationFailure(provider: Provider, result: YouTubeInitializationResult)
    }
}
