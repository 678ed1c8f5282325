/*
 * Holds the metadata of one video entry, with its thumbnail set and resource id, and turns the
 * stored publish timestamp into display text each time that text is read.
 */
package pf.isi.ftf.model.youtube

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import pf.isi.ftf.utils.getFriendlyTime

data class YoutubeSnippet(val publishedAt: String,
                          val channelId: String = "",
                          val title: String = "",
                          val description: String = "",
                          val channelTitle: String = "",
                          val playlistId: String = "",
                          val position: Int? = 0,
                          val thumbnails: YoutubeThumbnails,
                          val resourceId: YoutubeResourceId) {

    /**
     * Recomputed on every read, since it is a getter with no backing field; a timestamp that fails
     * to parse gives an empty string, not an exception.
     */
    val publishedAtInfo: String get() {
        return try {
            // The quoted 'Z' is matched as plain text, so the time is read in UTC, which it stands
            // for.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            simpleDateFormat.parse(publishedAt).getFriendlyTime()
        } catch (e : Exception) {
            // The trace is printed and the error is swallowed, so callers must treat an empty
            // string as "unknown time".
            e.printStackTrace()
            ""
        }
    }

}
