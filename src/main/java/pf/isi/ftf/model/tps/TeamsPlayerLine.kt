/*
 * Pairs a home player and a visitor player on one list row; either side may be null.
 */
package pf.isi.ftf.model.tps

import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType

data class TeamsPlayerLine(val homePlayer: Player?, val visitorPlayer: Player?) : ViewType {
    override fun getViewType(): Int = AdapterConstants.GAME_PLAYER
}
