/*
 * Declares the callbacks through which screens and list rows report taps, and changes to the
 * favourite club, to whichever class implements this interface. Fragments and adapters therefore
 * depend only on this interface and not on a concrete activity.
 */
package pf.isi.ftf.utils

import pf.isi.ftf.model.items.NewsItem
import pf.isi.ftf.model.tps.Club
import pf.isi.ftf.model.tps.League
import pf.isi.ftf.model.youtube.YoutubeItem

/**
 * What the fragments and their adapters ask of the host activity: navigation and the shared
 * favourite club.
 */
interface OnFragmentClickListener {
    fun onBackSelected()
    fun onHomeNewsFinishLoading()
    fun onAllNewsSelected()
    /**
     * News has separate callbacks for taps from a list and from home, and so do videos, so an
     * implementer can route the same item differently depending on where the tap came from.
     */
    fun onNewsSelectedFromList(news: NewsItem)
    fun onNewsSelectedFromHome(news: NewsItem)
    fun onEventSelectedFromList(news: NewsItem)
    fun onTitleSelected(type: Int, competitionId: Int)
    fun onCompetitionFeaturedSelected(competitionId: Int)
    fun onCompetitionSelected(competitionId: Int)
    fun onCompetitionSelectedFromClub(competitionId: Int)
    fun onCompetitionTypeSelected(type: Int, title: String)
    fun onCategorySelected(categId: Int, name: String)
    fun onLeagueSelected(league: League)
    fun onGameSelected(gameId: Int, origin: Int)
    fun onClubSelected(clubId: Int)
    fun onShowFavClubSelected(clubId: Int)
    fun onFavClubSelected(club: Club?)
    fun onVideoSelectedFromHome(video: YoutubeItem)
    fun onVideoSelectedFromList(video: YoutubeItem)
}
