/*
 * Holds the two arguments of the category-types screen, an integer id and a non-null name, and
 * converts them to and from an Android Bundle. toBundle writes both values under fixed keys.
 * fromBundle reads them back under the same keys and throws IllegalArgumentException if either key
 * is absent or the name is null.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class CategoryTypesFragmentArgs(
    val categoryTypeId: Int,
    val categoryTypeName: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle() = Bundle().apply {
        putInt("categoryTypeId", this@CategoryTypesFragmentArgs.categoryTypeId)
        putString("categoryTypeName", this@CategoryTypesFragmentArgs.categoryTypeName)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CategoryTypesFragmentArgs {
            bundle.classLoader = CategoryTypesFragmentArgs::class.java.classLoader
            val __categoryTypeId : Int
            // The key is checked before reading because getInt returns 0 for an absent key, which
            // would be indistinguishable from a real id of 0.
            if (bundle.containsKey("categoryTypeId")) {
                __categoryTypeId = bundle.getInt("categoryTypeId")
            } else {
                throw IllegalArgumentException("Required argument \"categoryTypeId\" is missing and does not have an android:defaultValue")
            }
            val __categoryTypeName : String?
            if (bundle.containsKey("categoryTypeName")) {
                __categoryTypeName = bundle.getString("categoryTypeName")
                // The key can be present with a null value, which the non-null field cannot hold.
                if (__categoryTypeName == null) {
                    throw IllegalArgumentException("Argument \"categoryTypeName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"categoryTypeName\" is missing and does not have an android:defaultValue")
            }
            return CategoryTypesFragmentArgs(__categoryTypeId, __categoryTypeName)
        }
    }
}
