/*
 * Splits players into starting, bench and staff lists, each empty by default.
 */
package pf.isi.ftf.model.tps

data class Lineup(
		val starting: List<Player> = ArrayList(),
		val bench: List<Player> = ArrayList(),
		val staff: List<Player> = ArrayList()
)
