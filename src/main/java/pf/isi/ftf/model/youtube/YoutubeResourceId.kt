package pf.isi.ftf.model.youtube

import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType

data class YoutubeResourceId(
    val kind: String = "",
    val videoId: String = ""
): ViewType {
    /**
     * Returns YOUTUBE_VIDEO, matching YoutubeItem, so both share one adapter view type.
     */
    override fun getViewType() = AdapterConstants.YOUTUBE_VIDEO
}
