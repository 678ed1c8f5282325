/*
 * Carries the gameId navigation argument between a Bundle and a typed object; toBundle and
 * fromBundle use the same "gameId" key, so both must change together.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class GameFragmentArgs(
    val gameId: Int
 ) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("gameId", this.gameId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GameFragmentArgs {
            bundle.classLoader = GameFragmentArgs::class.java.classLoader
            val __gameId : Int
            // The containsKey check is needed because getInt returns 0 for a missing key, which
            // would otherwise pass as a valid id.
            if (bundle.containsKey("gameId")) {
                __gameId = bundle.getInt("gameId")
            } else {
                throw IllegalArgumentException("Required argument \"gameId\" is missing and does not have an android:defaultValue")
            }
            return GameFragmentArgs(__gameId)
        }
    }
}
