// Stand-in for the YouTube Android Player API (see YouTubePlayer.kt): the stand-in never fails.
package com.google.android.youtube.player

enum class YouTubeInitializationResult
