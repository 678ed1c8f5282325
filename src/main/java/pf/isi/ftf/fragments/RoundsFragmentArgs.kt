/*
 * Carries the competition id for RoundsFragment under the Bundle key "competitionId". toBundle and
 * fromBundle use the same key, so the values round-trip.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class RoundsFragmentArgs(
    val competitionId: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("competitionId", this.competitionId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RoundsFragmentArgs {
            bundle.classLoader = RoundsFragmentArgs::class.java.classLoader
            val __competitionId : Int
            // Checked first because getInt returns 0 for a missing key, which would look like a
            // real id of 0.
            if (bundle.containsKey("competitionId")) {
                __competitionId = bundle.getInt("competitionId")
            } else {
                throw IllegalArgumentException("Required argument \"competitionId\" is missing and does not have an android:defaultValue")
            }
            return RoundsFragmentArgs(__competitionId)
        }
    }
}
