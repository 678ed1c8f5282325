/*
 * Pairs a club with its games to play and games played, and either list may be null.
 */
package pf.isi.ftf.model.tps

import com.squareup.moshi.Json

data class ClubInformation (
        @Json(name="club")
        val club: Club,
        @Json(name="games_to_play")
        val gamesToPlay: List<Game>?,
        @Json(name="games_played")
        val gamesPlayed: List<Game>?
)
