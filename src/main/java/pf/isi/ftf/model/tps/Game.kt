/*
 * Models a match decoded from JSON by Moshi, using the annotated field names, and presents it as a
 * list item through ViewType. Integer flags become Boolean properties. Any status other than "NJ"
 * counts as played. startAtInfo parses startAt and formats it in French, showing only the date for
 * played games and the date plus time otherwise. Games sort by their raw startAt text.
 */
package pf.isi.ftf.model.tps

import com.squareup.moshi.Json
import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

data class Game(
    @Json(name = "id") val id: Int,
    @Json(name = "competition_id") val competitionId: Int?,
    @Json(name = "competition_name") val competitionName: String?,
    @Json(name = "home_team_id") val homeTeamId: Int?,
    @Json(name = "visitor_team_id") val visitorTeamId: Int?,
    @Json(name = "home_team_name") val homeTeamName: String?,
    @Json(name = "visitor_team_name") val visitorTeamName: String?,
    @Json(name = "home_team_score") val homeTeamScore: Int = 0,
    @Json(name = "home_team_shootout_score") val homeTeamShootoutScore: Int = 0,
    @Json(name = "visitor_team_score") val visitorTeamScore: Int = 0,
    @Json(name = "visitor_team_shootout_score") val visitorTeamShootoutScore: Int = 0,
    @Json(name = "start_at") val startAt: String = "",
    @Json(name = "period_1_started_at") val period1StartedAt: String?,
    @Json(name = "period_2_started_at") val period2StartedAt: String?,
    @Json(name = "period_3_started_at") val period3StartedAt: String?,
    @Json(name = "period_4_started_at") val period4StartedAt: String?,
    @Json(name = "extra_period_1_started_at") val extraPeriod1StartedAt: String?,
    @Json(name = "extra_period_2_started_at") val extraPeriod2StartedAt: String?,
    @Json(name = "on_live") val onLive: Int,
    @Json(name = "status") val status: String = "NJ",
    @Json(name = "round_id") val roundId: Int?,
    @Json(name = "round_name") val roundName: String? = "",
    @Json(name = "home_team_forfeit") val homeTeamForfeit: Int = 0,
    @Json(name = "visitor_team_forfeit") val visitorTeamForfeit: Int = 0,
    @Json(name = "stadium") val stadium: String = ""
) : ViewType,
    Comparable<Game> {
    override fun getViewType() = AdapterConstants.GAME

    // Any positive value counts as a forfeit, not just 1; zero or negative means none.
    val isHomeTeamForfeit: Boolean get() {
        return homeTeamForfeit > 0
    }

    val isVisitorTeamForfeit: Boolean get() {
        return visitorTeamForfeit > 0
    }

    // Same rule: a positive onLive means the game is live.
    val isOnLive: Boolean get() {
        return onLive > 0
    }

    val isPlayed: Boolean get() {
        return status != "NJ"
    }

    // startAt must match "yyyy-MM-dd HH:mm", otherwise, as for the empty default, the game shows
    // no date.
    val startAtInfo: String get() {

        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        // Parsing with a ParsePosition returns null instead of throwing, so unparsable or empty
        // text yields "" rather than a crash.
        val date = dateFormat.parse(startAt, ParsePosition(0)) ?: return ""
        return if (isPlayed) {
            val df = SimpleDateFormat("dd MMM", Locale.FRANCE)
            df.format(date)
        } else {
            // The quoted 'h' and the newline put the time on a second line, so hour 9, minute 5
            // shows as "09h05".
            val df = SimpleDateFormat("dd MMM \nHH'h'mm", Locale.FRANCE)
            df.format(date)
        }
    }

    // Plain string comparison matches chronological order only because "yyyy-MM-dd HH:mm" is
    // fixed-width and zero-padded; an empty startAt sorts first.
    override fun compareTo(other: Game): Int {
        return startAt.compareTo(other.startAt)
    }
}
