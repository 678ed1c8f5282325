/*
 * Holds the two required navigation arguments of CompetitionsFragment and converts them to and
 * from a Bundle under the keys "categoryId" and "categoryName". The fragment reads them through
 * navArgs(), which builds them from its arguments bundle.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class CompetitionsFragmentArgs(
  val categoryId: Int,
  val categoryName: String
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("categoryId", this.categoryId)
    result.putString("categoryName", this.categoryName)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CompetitionsFragmentArgs {
      bundle.classLoader = CompetitionsFragmentArgs::class.java.classLoader
      val __categoryId : Int
      // containsKey is needed because getInt returns 0 for a missing key; for example, a bundle
      // holding only categoryId=3 still fails at categoryName.
      if (bundle.containsKey("categoryId")) {
        __categoryId = bundle.getInt("categoryId")
      } else {
        throw IllegalArgumentException("Required argument \"categoryId\" is missing and does not have an android:defaultValue")
      }
      val __categoryName : String?
      if (bundle.containsKey("categoryName")) {
        __categoryName = bundle.getString("categoryName")
        if (__categoryName == null) {
          throw IllegalArgumentException("Argument \"categoryName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"categoryName\" is missing and does not have an android:defaultValue")
      }
      return CompetitionsFragmentArgs(__categoryId, __categoryName)
    }
  }
}
