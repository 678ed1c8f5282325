/*
 * Robolectric tests, against the stub server, of the rules behind the competition, club and
 * favourite screens. Some tests click through the screens by their texts. Others call
 * SharedViewModel or CompetitionAdapter directly and check the values they give. The count of
 * observers is read by reflection on the private observer map of each LiveData field in the model.
 * It shows whether resuming a screen adds observers.
 */
package pf.isi.ftf

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pf.isi.ftf.App.click
import pf.isi.ftf.App.screen
import pf.isi.ftf.App.waitForText
import pf.isi.ftf.App.waitUntil
import pf.isi.ftf.adapters.CompetitionAdapter
import pf.isi.ftf.model.tps.Club
import pf.isi.ftf.model.tps.Competition
import pf.isi.ftf.model.tps.CompetitionInformation
import pf.isi.ftf.model.tps.Team
import pf.isi.ftf.services.RestAPI
import pf.isi.ftf.utils.SharedViewModel
import pf.isi.ftf.utils.StateData.DataStatus

/**
 * The rules that the competition, club and favourite screens rest on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class RulesTest : AgainstStub() {

    @Test
    fun theToggleDecidesWhichFeedTheListShows() {
        val activity = App.home()
        click(activity, "Football")
        waitForText(activity, "Seniors Hommes")
        click(activity, "Clubs")
        waitForText(activity, "Ligue de Tahiti")
        // ViewModelProvider on the activity gives the activity-scoped model; reloading it here
        // reaches the list on screen only because the screens share that model.
        val model = ViewModelProvider(activity).get(SharedViewModel::class.java)
        val categories = model.getCategoriesFeed(1)
        // The value shown now is kept, so a reloaded one can be told from it.
        val loaded = categories.value
        // Categories that come back while the leagues are shown stay out of the list
        model.reloadCategoriesFeed()
        waitUntil("the categories again") { categories.value !== loaded && categories.value?.status == DataStatus.SUCCESS }
        App.settle()
        // The reloaded categories arrived, yet only the leagues show: the Clubs toggle still
        // decides what the list holds.
        assertEquals(listOf("Football", "Catégories", "Clubs", "Ligue de Tahiti", "Ligue de Moorea"), screen(activity))
        click(activity, "Catégories")
        assertEquals(listOf("Football", "Catégories", "Clubs", "Seniors Hommes", "Seniors Dames", "U17 Garçons"), screen(activity))
    }

    @Test
    fun theSharedModelRefetchesForAnotherIdOrAfterAFailure() {
        val model = SharedViewModel(RestAPI())
        val feed = model.getCompetitionFeed(1)
        feed.observeForever { }
        waitUntil("competition 1") { feed.value?.data?.competition?.cid == 1 }
        val loaded = feed.value
        model.getCompetitionFeed(1)
        App.settle()
        // Asking again for the same id fetches nothing: the very same value object is still there.
        assertSame(loaded, feed.value)

        // Another id fetches again and replaces the feed's value.
        model.getCompetitionFeed(2)
        waitUntil("competition 2") { feed.value?.data?.competition?.cid == 2 }

        offline {
            model.reloadCompetitionFeed()
            waitUntil("the failure") { feed.value?.status == DataStatus.ERROR }
        }
        // After a failure, the same id is fetched again, unlike the repeat request for competition
        // 1 above.
        model.getCompetitionFeed(2)
        waitUntil("competition 2 again") { feed.value?.status == DataStatus.SUCCESS }
        assertEquals("Coupe de Polynésie", feed.value?.data?.competition?.title)
    }

    @Test
    fun aLateAnswerForAnEarlierGameIsDropped() {
        // The stub answers /tps/games/1 500 ms late and other paths at once, so game 1's answer
        // comes after game 2's.
        stub.late = "/tps/games/1" to 500L
        val model = SharedViewModel(RestAPI())
        val feed = model.getGame(1)
        feed.observeForever { }
        // Another game opened a moment later
        Thread.sleep(100)
        model.getGame(2)
        waitUntil("game 2") { feed.value?.data?.game?.id == 2 }
        // Past the time game 1 is answered
        App.quiet(1000)
        assertEquals(2, feed.value?.data?.game?.id)
    }

    /**
     * How many observers the feeds of the model have, whichever screens hold them.
     */
    private fun observers(model: SharedViewModel) = SharedViewModel::class.java.declaredFields
        .filter { LiveData::class.java.isAssignableFrom(it.type) }
        .sumOf { field ->
            val feed = field.apply { isAccessible = true }.get(model)
            // mObservers is a private field of androidx LiveData that holds its registered
            // observers. LiveData itself only tells whether it has any, so the field is read by
            // reflection.
            val map = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(feed)
            // size is called by name on that map, whose class is not public.
            map.javaClass.getMethod("size").invoke(map) as Int
        }

    @Test
    fun screensObserveTheirFeedsOnceHoweverOftenTheyResumeAndStopTheirSpinnerOnAFailure() {
        val controller = App.launched()
        val activity = controller.get()
        val model = ViewModelProvider(activity).get(SharedViewModel::class.java)
        // Counts the observers once the screen has loaded, then pauses and resumes it; the count
        // must not change. A screen that adds an observer on each resume makes it grow.
        fun resumedAgain(loaded: String) {
            waitForText(activity, loaded)
            val before = observers(model)
            controller.pause().resume()
            App.settle()
            assertEquals("${App.fragment(activity).javaClass.simpleName} resumed again", before, observers(model))
        }
        // The spinner is set on by hand, then an offline pull must turn it off. An online pull
        // after that must bring the content back.
        fun refreshedOffline(loaded: String) {
            waitForText(activity, loaded)
            val fragment = App.fragment(activity) as SwipeRefreshLayout.OnRefreshListener
            // Every screen checked here keeps its spinner in a SwipeRefreshLayout with the id
            // rvSwipeContainer.
            val spinner = activity.findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer)
            offline {
                spinner.isRefreshing = true
                fragment.onRefresh()
                waitUntil("${fragment.javaClass.simpleName} to stop its spinner offline") { !spinner.isRefreshing }
            }
            // Back online, a new pull loads the screen again
            fragment.onRefresh()
            waitForText(activity, loaded)
        }
        resumedAgain("Derniers Résultats")
        click(activity, "Actualités")
        refreshedOffline("Les licences 2026-2027 sont ouvertes")
        App.up(activity)
        click(activity, "Evènements")
        resumedAgain("Forum des bénévoles")
        App.up(activity)
        click(activity, "Vidéos")
        resumedAgain("Résumé : AS Moana - AS Orohena")
        refreshedOffline("Résumé : AS Moana - AS Orohena")
        App.up(activity)
        click(activity, "Football")
        waitForText(activity, "Seniors Hommes")
        click(activity, "Seniors Hommes")
        resumedAgain("Coupe de Polynésie")
        click(activity, "Ligue 1")
        waitForText(activity, "A venir")
        click(activity, "Dernier Résultats")
        refreshedOffline("Journée 4")
        repeat(3) { App.up(activity) }
        click(activity, "Clubs")
        waitForText(activity, "Ligue de Tahiti")
        click(activity, "Ligue de Tahiti")
        waitForText(activity, "AS Manu")
        click(activity, "AS Manu")
        refreshedOffline("A venir")
    }

    @Test
    fun standingsFollowThePositionsAndOnlyWhenTheCompetitionHasThem() {
        val activity = App.launch()
        val adapter = CompetitionAdapter(activity)
        // The teams are given in the order 3, 1, 2.
        val teams = listOf(Team(3, "AS Tiare"), Team(1, "AS Manu"), Team(2, "AS Moana"))
        adapter.rebuildCompetition(CompetitionInformation(Competition(1, "Ligue 1", withStanding = 1, teams = teams, rounds = null), null, null))
        // Each row is built by creating and binding a holder directly, with a FrameLayout as
        // parent.
        val rows = (0 until adapter.itemCount).map { position ->
            val holder = adapter.onCreateViewHolder(FrameLayout(activity), adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            holder.itemView.findViewById<TextView>(R.id.position).text.toString() + " " +
                    holder.itemView.findViewById<TextView>(R.id.equipe).text
        }
        // A header row, then one row per team, ordered by the Team's first value and not by the
        // order given.
        assertEquals(listOf("Pos Equipe", "1 AS Manu", "2 AS Moana", "3 AS Tiare"), rows)

        adapter.rebuildCompetition(CompetitionInformation(Competition(2, "Coupe", withStanding = 0, teams = teams, rounds = null), null, null))
        // Without standings the adapter has no rows at all, not even the header.
        assertEquals(0, adapter.itemCount)
    }

    @Test
    fun theFavouriteIsKeptAcrossStartsUntilCleared() {
        val first = App.starting().setup()
        // Selecting the favourite writes its id and name into the activity's preferences.
        first.get().onFavClubSelected(Club(1, "AS Manu"))
        val preferences = first.get().getPreferences(Context.MODE_PRIVATE)
        assertEquals(1, preferences.getInt("favClubId", -1))
        assertEquals("AS Manu", preferences.getString("favClubName", null))
        // The first activity is destroyed, so the next launch is a new one that must read the
        // favourite from preferences.
        first.pause().stop().destroy()

        val activity = App.launch()
        waitForText(activity, "Mon Club")
        click(activity, "AS Manu")
        waitForText(activity, "A venir")
        // On the club screen the fav button clears the favourite: notFav shows and the favClubId
        // key is gone.
        activity.findViewById<View>(R.id.fav).performClick()
        App.settle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.notFav).visibility)
        assertFalse(activity.getPreferences(Context.MODE_PRIVATE).contains("favClubId"))
        App.up(activity)
        waitForText(activity, "Compétitions")
        // Back on the home, the Mon Club section is gone at once.
        assertFalse("Mon Club" in screen(activity))

        val again = App.launch()
        waitForText(again, "Compétitions")
        // A fresh launch does not bring Mon Club back either, so the clearing was written to the
        // preferences.
        assertTrue("Mon Club" !in screen(again))
    }
}
