/*
 * Moshi maps one in-game event JSON object into this model; events are ordered by minute alone and
 * report the game-event view type to an adapter.
 */
package pf.isi.ftf.model.tps

import com.squareup.moshi.Json
import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType

data class Event
(@Json(name = "id")
 val id: Int = 0,

 @Json(name = "type")
 val type: Int = 0,

 @Json(name = "description")
 val description: String? = "",

 @Json(name = "player_first_name")
 val playerFirstName: String? = "",

 @Json(name = "player_last_name")
 val playerLastName: String? = "",

 @Json(name = "otherplayer_first_name")
 val otherPlayerFirstName: String? = "",

 @Json(name = "otherplayer_last_name")
 val otherPlayerLastName: String? = "",

 @Json(name = "side")
 val side: Int = 0,

 @Json(name = "time_in_mins")
 val timeInMin: Int = 0,

 @Json(name = "extra_time_in_mins")
 val extraTimeInMin: Int = 0) : Comparable<Event>, ViewType {

    // Compares timeInMin only and ignores extraTimeInMin, so an event at 45 plus 2 ties with one
    // at 45 plus 0; a stable sort keeps such ties in their input order.
    override fun compareTo(other: Event): Int {
        return if (timeInMin < other.timeInMin) {
            -1
        } else if (timeInMin > other.timeInMin)
            1
        else
            0
    }

    override fun getViewType(): Int {
        return AdapterConstants.GAME_EVENT
    }
}
