package pf.isi.ftf.model.youtube

import pf.isi.ftf.adapters.ViewType

data class YoutubeItem(
    val kind: String = "",
    val etag: String = "",
    val id: String = "",
    val snippet: YoutubeSnippet): ViewType {

    /**
     * Returns 17, the same value YoutubeResourceId uses, so adapters treat both alike.
     */
    override fun getViewType() = 17
}
