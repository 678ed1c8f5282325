/*
 * Holds a named league with its clubs and count, decoded from JSON and shown in adapters as the
 * LEAGUE view type.
 */
package pf.isi.ftf.model.tps

import com.squareup.moshi.Json

import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType

data class League(
    @Json(name = "name")
    val name: String = "",

    @Json(name = "nb")
    val nb: Int = 0,

    @Json(name = "clubs")
    val clubs: List<Club> = mutableListOf()
) : ViewType {
    override fun getViewType(): Int = AdapterConstants.LEAGUE
}
