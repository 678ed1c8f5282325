/*
 * Maps a stadium's JSON id, name and city, with text fields defaulting to empty.
 */
package pf.isi.ftf.model.tps

import com.squareup.moshi.Json

data class Stadium(
		@Json(name = "id")
		val id: Int,
		@Json(name = "name")
		val name: String = "",
		@Json(name = "city")
		val city: String = ""
)
