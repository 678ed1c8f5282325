/*
 * Holds the JSON "leagues" array, defaulting to empty, and shows as one LEAGUE-type adapter item.
 */
package pf.isi.ftf.model.tps

import com.squareup.moshi.Json

import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType

data class Leagues(
		@Json(name = "leagues")
		val leagues: List<League> = ArrayList()
) : ViewType {
	override fun getViewType(): Int {
		return AdapterConstants.LEAGUE
	}
}
