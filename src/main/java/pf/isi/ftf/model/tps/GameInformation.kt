/*
 * Holds one game's details as Moshi decodes them from JSON, with each property tied to its
 * snake_case key.
 */
package pf.isi.ftf.model.tps

import com.squareup.moshi.Json

/**
 * Only the two lineups have defaults, an empty Lineup(), so callers may omit them.
 */
data class GameInformation(
    @Json(name = "game")
    val game: GameWithStadiumInfo,
    @Json(name = "home_team_name")
    val homeTeamName: String,
    @Json(name = "visitor_team_name")
    val visitorTeamName: String,
    @Json(name = "round")
    val round: Round,
    @Json(name = "home_team_lineup")
    val homeTeamLineup: Lineup = Lineup(),
    @Json(name = "visitor_team_lineup")
    val visitorTeamLineup: Lineup = Lineup(),
)
