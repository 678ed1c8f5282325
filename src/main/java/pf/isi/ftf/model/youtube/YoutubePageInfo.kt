/*
 * Holds a result total and a per-page size as two integers.
 */
package pf.isi.ftf.model.youtube

data class YoutubePageInfo(
    val totalResults: Int,
    val resultsPerPage: Int)
