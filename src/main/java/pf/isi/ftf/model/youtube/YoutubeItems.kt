/*
 * Groups one page of YoutubeItem entries with its nextPageToken and pageInfo.
 */
package pf.isi.ftf.model.youtube

data class YoutubeItems (
    val kind: String = "",
    val etag: String = "",
    val nextPageToken: String? = "",
    val items: List<YoutubeItem>,
    val pageInfo: YoutubePageInfo
)
