/*
 * Maps a competition round with its played and unplayed games, and rounds sort by their order
 * field.
 */
package pf.isi.ftf.model.tps

import com.squareup.moshi.Json

data class Round(
		@Json(name = "id")
		val id: Int,
		@Json(name = "name")
		var name: String = "",
		@Json(name = "competition_id")
		var competitionId: Int,
		@Json(name = "order")
		var order: Int,

		@Json(name = "games_to_play")
		val gamesToPlay: List<Game>?,

		@Json(name = "games_played")
		val gamesPlayed: List<Game>?,

		@Json(name = "competition")
		val competition: Competition?
) : Comparable<Round> {


	/**
	 * Subtraction sorts ascending, so order 1 against 3 gives -2 and comes first.
	 */
	override fun compareTo(other: Round): Int {
		return order - other.order
	}
}
