/*
 * Describes a competition from JSON, whose "id" key lands in cid, with nullable teams and rounds
 * and an integer standing flag.
 */
package pf.isi.ftf.model.tps

import com.squareup.moshi.Json
import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType

data class Competition(
        @Json(name = "id")
        val cid: Int,
        @Json(name = "title")
        val title: String = "",
        @Json(name = "subtitle")
        val subtitle: String? = "",
        @Json(name = "image_url")
        val imageUrl: String = "",
        @Json(name = "with_standing")
        val withStanding: Int = 0,
        @Json(name = "teams")
        val teams: List<Team>?,
        @Json(name = "rounds")
        val rounds: List<Round>?
) : ViewType {
    override fun getViewType() = AdapterConstants.COMPETITION

    /**
     * Any positive withStanding reads as true, so 1 gives true while 0 or a negative value gives
     * false.
     */
    val isWithStanding: Boolean
        get() = withStanding > 0
}
