/*
 * Maps a player's JSON fields and acts as a PLAYER-type adapter item.
 */
package pf.isi.ftf.model.tps

import com.squareup.moshi.Json

import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType

data class Player(
		@Json(name = "id")
		val id: Int,
		@Json(name = "numero")
		val number: String? = "",
		@Json(name = "first_name")
		val firstName: String = "",
		@Json(name = "last_name")
		val lastName: String = "",
		@Json(name = "is_captain")
		val captain: Int = 0
) : ViewType {
	/**
	 * An empty lastName leaves a trailing space.
	 */
	val fullName: String
		get() = firstName + " " + lastName

	/**
	 * Any positive is_captain counts, so 2 gives true and 0 or -1 give false.
	 */
	val isCaptain: Boolean
		get() = captain > 0


	override fun getViewType(): Int {
		return AdapterConstants.PLAYER
	}
}
