/*
 * Builds the navigation action that goes from the competitions list to one competition. It carries
 * the chosen id under "competitionId", and callers can only reach it as a NavDirections.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import pf.isi.ftf.R

class CompetitionsFragmentDirections private constructor() {
  private data class ActionCompetitionsToCompetition(val competitionId: Int) : NavDirections {
    override fun getActionId(): Int = R.id.actionCompetitionsToCompetition

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("competitionId", this.competitionId)
      return result
    }
  }

  companion object {
    fun actionCompetitionsToCompetition(competitionId: Int): NavDirections =
        ActionCompetitionsToCompetition(competitionId)
  }
}
