/*
 * Holds one row of a standings table, read from JSON keys named by the Moshi annotations, and
 * shows itself in the adapter as a TEAM view type. Sorting a list of teams puts them in ascending
 * position order and ignores every other field.
 */
package pf.isi.ftf.model.tps

import com.squareup.moshi.Json

import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType

/**
 * Each field has a default, so a team built with no arguments has zero counts and empty strings.
 */
data class Team(
        @Json(name = "position")
        var position: Int = 0,
        @Json(name = "name")
        var name: String = "",
        @Json(name = "logo_url")
        var logoUrl: String = "",
        @Json(name = "total_points")
        var totalPoints: Int = 0,
        @Json(name = "games_played")
        var gamesPlayed: Int = 0,
        @Json(name = "games_wins")
        var gamesWins: Int = 0,
        @Json(name = "games_draws")
        var gamesDraws: Int = 0,
        @Json(name = "games_losses")
        var gamesLosses: Int = 0,
        @Json(name = "total_goals_scored")
        var totalGoalsScored: Int = 0,
        @Json(name = "total_goals_conceded")
        var totalGoalsConceded: Int = 0,
        @Json(name = "total_goals_difference")
        var totalGoalsDifference: Int = 0
) : Comparable<Team>, ViewType {

    /**
     * Compares by position alone: position 2 against 5 gives -1, and two teams with equal
     * positions give 0 even if their other fields differ.
     */
    override fun compareTo(other: Team): Int {
        return if (this.position < other.position) {
            -1
        } else if (this.position > other.position) {
            1
        } else {
            0
        }
    }

    override fun getViewType(): Int = AdapterConstants.TEAM
}
