/*
 * Builds the navigation action from rounds to a game, passing the game id under the key "gameId".
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import pf.isi.ftf.R

class RoundsFragmentDirections private constructor() {
    private data class ActionRoundsToGame(
        val gameId: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.actionRoundsToGame

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("gameId", this.gameId)
            return result
        }
    }

    companion object {
        /**
         * For example, actionRoundsToGame(7) gives the action R.id.actionRoundsToGame with
         * gameId=7 in its arguments.
         */
        fun actionRoundsToGame(gameId: Int): NavDirections =
            ActionRoundsToGame(gameId)
    }
}
