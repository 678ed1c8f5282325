/*
 * Carries the competition id this fragment is opened with, converting it to and from a Bundle
 * under the key competitionId.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class CompetitionFragmentArgs(
  val competitionId: Int
) : NavArgs {
  fun toBundle(): Bundle = Bundle().apply {
    putInt("competitionId", this@CompetitionFragmentArgs.competitionId)
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CompetitionFragmentArgs {
      bundle.classLoader = CompetitionFragmentArgs::class.java.classLoader
      val __competitionId : Int
      // The key must be present: there is no default, so a Bundle without it throws instead of
      // yielding 0.
      if (bundle.containsKey("competitionId")) {
        __competitionId = bundle.getInt("competitionId")
      } else {
        throw IllegalArgumentException("Required argument \"competitionId\" is missing and does not have an android:defaultValue")
      }
      return CompetitionFragmentArgs(__competitionId)
    }
  }
}
