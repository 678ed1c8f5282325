/*
 * Builds the navigation actions that leave the category-types screen. One carries a category id
 * and name in its argument bundle, and the other carries no arguments. Callers reach them only
 * through the companion factories, since the constructor and the argument-carrying class are
 * private.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import pf.isi.ftf.R

class CategoryTypesFragmentDirections private constructor() {
    private data class ActionCategoryTypeToCompetitions(
        val categoryId: Int,
        val categoryName: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.actionCategoryTypeToCompetitions

        /**
         * A fresh Bundle is built on each call from the stored id and name.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putInt("categoryId", this@ActionCategoryTypeToCompetitions.categoryId)
            putString("categoryName", this@ActionCategoryTypeToCompetitions.categoryName)
        }
    }

    companion object {
        fun actionCategoryTypeToCompetitions(categoryId: Int, categoryName: String): NavDirections =
                ActionCategoryTypeToCompetitions(categoryId, categoryName)

        fun actionCategoryTypeToClubs(): NavDirections = ActionOnlyNavDirections(R.id.actionCategoryTypeToClubs)
    }
}
