/*
 * Builds the navigation action from the clubs list to one club and packs the club id into its
 * argument Bundle. The companion function is the only way to create it.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import pf.isi.ftf.R

class ClubsFragmentDirections private constructor() {
    private data class ActionClubsToClub(val clubId: Int) : NavDirections {
        override fun getActionId() = R.id.actionClubsToClub

        override fun getArguments() = Bundle().apply {
            putInt("clubId", this@ActionClubsToClub.clubId)
        }
    }

    companion object {
        fun actionClubsToClub(clubId: Int): NavDirections = ActionClubsToClub(clubId)
    }
}
