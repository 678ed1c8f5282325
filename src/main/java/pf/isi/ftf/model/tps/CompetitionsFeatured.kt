/*
 * Moshi maps the featured-competitions JSON into this model, which an adapter renders under its
 * featured view type.
 */
package pf.isi.ftf.model.tps

import com.squareup.moshi.Json
import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType

/**
 * Only the two game lists may be null in the JSON.
 */
data class CompetitionsFeatured
(
        @Json(name = "competitions")
        val competitions: List<Competition>,

        @Json(name = "games_to_play")
        val gamesToPlay: List<Game>?,

        @Json(name = "games_played")
        val gamesPlayed: List<Game>?
) : ViewType {
        override fun getViewType(): Int {
                return AdapterConstants.FEATURED
        }
}
