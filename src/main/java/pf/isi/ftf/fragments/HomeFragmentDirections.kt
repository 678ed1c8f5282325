/*
 * Builds the NavDirections objects used to leave the home screen for other destinations. Each
 * companion factory returns either a private data class, which pairs a fixed action id with a
 * Bundle of its arguments, or an ActionOnlyNavDirections when the action takes no arguments. A
 * NavController reads the action id and Bundle from such an object when navigating.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import pf.isi.ftf.R

/**
 * The private constructor means no instances are made; callers use only the companion factories.
 */
class HomeFragmentDirections private constructor() {
    /**
     * Being a data class gives equality over the field values, so two directions with the same id
     * and name compare equal.
     */
    private data class ActionHomeToCategoryType(val categoryTypeId: Int, val categoryTypeName: String): NavDirections {
        override fun getActionId() = R.id.actionHomeToCategoryType

        /**
         * A new Bundle is built on each call, and each key must match the argument name the
         * destination reads.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("categoryTypeId", this.categoryTypeId)
            result.putString("categoryTypeName", this.categoryTypeName)
            return result
        }
    }

    private data class ActionHomeToCompetition(val competitionId: Int): NavDirections {
        override fun getActionId() = R.id.actionHomeToCompetition

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("competitionId", this.competitionId)
            return result
        }
    }

    private data class ActionHomeToClub(val clubId: Int): NavDirections {
        override fun getActionId() = R.id.actionHomeToClub

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("clubId", this.clubId)
            return result
        }
    }

    private data class ActionHomeToGame(val gameId: Int): NavDirections {
        override fun getActionId() = R.id.actionHomeToGame

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("gameId", this.gameId)
            return result
        }
    }
    
    /**
     * All three strings go into the Bundle under separate keys, so the destination receives the
     * title and description along with the id.
     */
    private data class ActionHomeToVideo(val videoId: String, val videoTitle: String, val videoDescription: String): NavDirections {
        override fun getActionId() = R.id.actionHomeToVideo

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("videoId", this.videoId)
            result.putString("videoTitle", this.videoTitle)
            result.putString("videoDescription", this.videoDescription)
            return result
        }
    }

    companion object {
        /**
         * The factories return the NavDirections interface, so the private classes never leave
         * this file.
         */
        fun actionHomeToCategoryType(categoryTypeId: Int, categoryTypeName: String): NavDirections =
            ActionHomeToCategoryType(categoryTypeId, categoryTypeName)

        fun actionHomeToCompetition(competitionId: Int): NavDirections =
            ActionHomeToCompetition(competitionId)

        /**
         * ActionOnlyNavDirections carries only the action id, and its arguments are an empty
         * Bundle.
         */
        fun actionHomeToNews(): NavDirections = ActionOnlyNavDirections(R.id.actionHomeToNews)

        fun actionHomeToEvents(): NavDirections = ActionOnlyNavDirections(R.id.actionHomeToEvents)

        fun actionHomeToClub(clubId: Int): NavDirections = ActionHomeToClub(clubId)

        fun actionHomeToGame(gameId: Int): NavDirections = ActionHomeToGame(gameId)

        fun actionHomeToVideoList(): NavDirections = ActionOnlyNavDirections(R.id.actionHomeToVideoList)

        fun actionHomeToVideo(videoId: String, videoTitle: String, videoDescription: String): NavDirections =
            ActionHomeToVideo(videoId, videoTitle, videoDescription)
    }
}
