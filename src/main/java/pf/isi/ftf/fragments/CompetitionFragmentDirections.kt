/*
 * Builds the navigation actions that leave the competition screen. Each private class pairs an
 * action id with a Bundle holding one Int argument, and the companion functions are the only way
 * to create them.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import pf.isi.ftf.R

class CompetitionFragmentDirections private constructor() {
  /**
   * As data classes, two actions with the same competition id are equal and share a hash code.
   */
  private data class ActionCompetitionToRounds(
    val competitionId: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.actionCompetitionToRounds

    override fun getArguments(): Bundle = Bundle().apply {
      putInt("competitionId", this@ActionCompetitionToRounds.competitionId)
    }
  }

  private data class ActionCompetitionToGame(
    val gameId: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.actionCompetitionToGame

    override fun getArguments(): Bundle = Bundle().apply {
      putInt("gameId", this@ActionCompetitionToGame.gameId)
    }
  }

  companion object {
    fun actionCompetitionToRounds(competitionId: Int): NavDirections =
        ActionCompetitionToRounds(competitionId)

    fun actionCompetitionToGame(gameId: Int): NavDirections = ActionCompetitionToGame(gameId)
  }
}
