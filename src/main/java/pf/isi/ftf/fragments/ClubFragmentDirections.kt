/*
 * Creates the two navigation actions that leave the club screen, one to a competition and one to a
 * game. Each packs its single Int id into the argument Bundle under a fixed key and pairs it with
 * its action id. Only the companion functions can create them.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import pf.isi.ftf.R

class ClubFragmentDirections private constructor() {
    private data class ActionClubToCompetition(val competitionId: Int) : NavDirections {
        override fun getActionId() = R.id.actionClubToCompetition

        override fun getArguments() = Bundle().apply {
            putInt("competitionId", this@ActionClubToCompetition.competitionId)
        }
    }

    private data class ActionClubToGame(val gameId: Int) : NavDirections {
        override fun getActionId() = R.id.actionClubToGame

        override fun getArguments() = Bundle().apply {
            putInt("gameId", this@ActionClubToGame.gameId)
        }
    }

    companion object {
        fun actionClubToCompetition(competitionId: Int): NavDirections =
            ActionClubToCompetition(competitionId)

        fun actionClubToGame(gameId: Int): NavDirections = ActionClubToGame(gameId)
    }
}
