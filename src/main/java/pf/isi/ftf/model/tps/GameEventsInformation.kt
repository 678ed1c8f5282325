/*
 * Pairs one decoded game with its list of events from JSON.
 */
package pf.isi.ftf.model.tps

import com.squareup.moshi.Json

data class GameEventsInformation(
    @Json(name = "game") val game: Game,
    @Json(name = "game_events") val gameEvents: List<Event>
)
