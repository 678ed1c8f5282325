package pf.isi.ftf.model.youtube

import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType

data class YoutubeItem(
    val kind: String = "",
    val etag: String = "",
    val id: String = "",
    val snippet: YoutubeSnippet): ViewType {

    /**
     * Returns YOUTUBE_VIDEO, the same value YoutubeResourceId uses, so adapters treat both alike.
     */
    override fun getViewType() = AdapterConstants.YOUTUBE_VIDEO
}
