/*
 * Pairs a competition with its games to play and games played, where both lists are nullable and
 * have no default.
 */
package pf.isi.ftf.model.tps

import com.squareup.moshi.Json

data class CompetitionInformation(
        @Json(name="competition")
        val competition: Competition,
        @Json(name="games_to_play")
        val gamesToPlay: List<Game>?,
        @Json(name="games_played")
        val gamesPlayed: List<Game>?
)
