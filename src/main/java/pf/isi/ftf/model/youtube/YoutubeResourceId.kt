package pf.isi.ftf.model.youtube

import pf.isi.ftf.adapters.ViewType

data class YoutubeResourceId(
    val kind: String = "",
    val videoId: String = ""
): ViewType {
    /**
     * Returns 17, matching YoutubeItem, so both share one adapter view type.
     */
    override fun getViewType() = 17
}
