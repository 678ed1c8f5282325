/*
 * Holds one match as Moshi decodes it from JSON, with scores, period start times and stadium, and
 * serves it to list adapters as a game row. Integer flags and the status string become booleans,
 * and startAtInfo formats the start time in French for display. Games sort by their raw startAt
 * text.
 */
package pf.isi.ftf.model.tps

import com.squareup.moshi.Json

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType

data class GameWithStadiumInfo(
    @Json(name = "id")
    val id: Int,

    @Json(name = "competition_id")
    val competitionId: Int?,

    @Json(name = "competition_name")
    val competitionName: String?,

    @Json(name = "home_team_id")
    val homeTeamId: Int?,

    @Json(name = "visitor_team_id")
    val visitorTeamId: Int?,

    @Json(name = "home_team_name")
    val homeTeamName: String?,

    @Json(name = "visitor_team_name")
    val visitorTeamName: String?,

    @Json(name = "home_team_score")
    val homeTeamScore: Int = 0,

    @Json(name = "home_team_shootout_score")
    val homeTeamShootoutScore: Int = 0,

    @Json(name = "visitor_team_score")
    val visitorTeamScore: Int = 0,

    @Json(name = "visitor_team_shootout_score")
    val visitorTeamShootoutScore: Int = 0,

    @Json(name = "start_at")
    val startAt: String = "",

    @Json(name = "period_1_started_at")
    val period1StartedAt: String?,

    @Json(name = "period_2_started_at")
    val period2StartedAt: String?,

    @Json(name = "period_3_started_at")
    val period3StartedAt: String?,

    @Json(name = "period_4_started_at")
    val period4StartedAt: String?,

    @Json(name = "extra_period_1_started_at")
    val extraPeriod1StartedAt: String?,

    @Json(name = "extra_period_2_started_at")
    val extraPeriod2StartedAt: String?,

    @Json(name = "on_live")
    val onLive: Int,

    @Json(name = "status")
    val status: String="NJ",

    @Json(name = "round_id")
    val roundId: Int?,

    @Json(name = "round_name")
    val roundName: String? = "",

    @Json(name = "home_team_forfeit")
    val homeTeamForfeit: Int = 0,

    @Json(name = "visitor_team_forfeit")
    val visitorTeamForfeit: Int = 0,

    @Json(name = "stadium")
    val stadium: Stadium?


):  Comparable<GameWithStadiumInfo>, ViewType {

    // Any value above zero counts as a forfeit. A missing JSON field falls back to zero, which
    // means no forfeit.
    val isHomeTeamForfeit
        get() = homeTeamForfeit > 0

    val isVisitorTeamForfeit
        get() = visitorTeamForfeit > 0

    // Any positive onLive value means the match is live.
    val isOnLive
        get() = onLive > 0

    // Only the default status "NJ" counts as unplayed. Any other status string counts as played.
    val isPlayed
        get() = "NJ" != status

    // Returns an empty string when startAt does not begin with the "yyyy-MM-dd HH:mm" pattern.
    val startAtInfo get(): String {

        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        // Parsed from a position, which gives null rather than an exception for a missing time.
        return format.parse(startAt, ParsePosition(0))?.let {
            // The parsed time moves back ten hours before formatting, so a start at 02:00 shows as
            // 16:00 on the previous day.
            val calendar = Calendar.getInstance().apply {
                time = it
                add(Calendar.HOUR, -10)
            }

            // Played games show only the day and short French month. Unplayed games add a second
            // line with the time, such as 16h00.
            if (isPlayed) {
                SimpleDateFormat("dd MMM", Locale.FRANCE).format(calendar.time)
            } else {
                SimpleDateFormat("dd MMM \nHH'h'mm", Locale.FRANCE).format(calendar.time)
            }
        } ?: ""
    }

    // The comparison is on text, not dates, so it is chronological only while every startAt uses
    // the same zero-padded pattern.
    override fun compareTo(other: GameWithStadiumInfo): Int = startAt.compareTo(other.startAt)

    // Returns the GAME constant so a multi-type adapter can choose this row's layout.
    override fun getViewType(): Int = AdapterConstants.GAME
}
