/*
 * Carries the required clubId navigation argument in and out of a Bundle under the key "clubId".
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ClubFragmentArgs(
  val clubId: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("clubId", this.clubId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ClubFragmentArgs {
      // Sets the class loader before reading, as the navigation library does for argument bundles.
      bundle.classLoader = ClubFragmentArgs::class.java.classLoader
      val __clubId : Int
      // There is no default value, so a bundle without the key is rejected.
      if (bundle.containsKey("clubId")) {
        __clubId = bundle.getInt("clubId")
      } else {
        throw IllegalArgumentException("Required argument \"clubId\" is missing and does not have an android:defaultValue")
      }
      return ClubFragmentArgs(__clubId)
    }
  }
}
