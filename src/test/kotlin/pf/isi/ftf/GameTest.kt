/*
 * Robolectric UI tests of the game screen, reached from a round, from a home result and from the
 * live banner, plus a model check parsed straight from JSON with the same Moshi setup as RestAPI.
 * Helpers read the header's four views by id and report which of them are bold, which the tests
 * take as the winner's marking. For a live game, the tests reach into GameFragment by reflection
 * for its mTimer and doAsynchronousTask fields. They use these to run a refresh by hand and to
 * confirm that the timer is cleared when the game ends or the screen is left.
 */
package pf.isi.ftf

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pf.isi.ftf.App.assertInOrder
import pf.isi.ftf.App.click
import pf.isi.ftf.App.screen
import pf.isi.ftf.App.waitForText
import pf.isi.ftf.App.waitUntil
import pf.isi.ftf.fragments.GameFragment
import pf.isi.ftf.model.tps.Game
import pf.isi.ftf.model.tps.GameWithStadiumInfo
import pf.isi.ftf.utils.SharedViewModel
import java.util.Timer
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class GameTest : AgainstStub() {

    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id)

    private fun bold(activity: MainActivity, id: Int) = text(activity, id).typeface?.style == Typeface.BOLD

    /**
     * Team names and scores in bold, home then visitor.
     */
    private fun winner(activity: MainActivity) =
        listOf(R.id.equipeR, R.id.equipeRScore, R.id.equipeV, R.id.equipeVScore).map { bold(activity, it) }

    /**
     * header() reads the home score before the visitor score, while winner() lists each team's
     * name before its score, so the two lists are ordered differently.
     */
    private fun header(activity: MainActivity) =
        listOf(R.id.equipeR, R.id.equipeRScore, R.id.equipeVScore, R.id.equipeV).map { text(activity, it).text.toString() }

    /**
     * Waits for both feeds of the game screen: the header, and an event of the list.
     */
    private fun waitForGame(activity: MainActivity, event: String) {
        // The header and the event list arrive as separate feeds, so waiting on only one could
        // read the other while it is still empty.
        waitUntil("the header") { text(activity, R.id.equipeR).text.isNotEmpty() }
        waitForText(activity, event)
    }

    /**
     * Reads the private field by reflection; a null Timer is how these tests detect that no
     * refresh is scheduled.
     */
    private fun timer(fragment: Any) = GameFragment::class.java.getDeclaredField("mTimer").apply { isAccessible = true }.get(fragment) as Timer?

    @Test
    fun gameFromARoundShowsItsHeaderEventsAndLineups() {
        val activity = App.home()
        click(activity, "Ligue 1")
        waitForText(activity, "A venir")
        click(activity, "Dernier Résultats")
        waitForText(activity, "Journée 4")
        click(activity, "AS Manu") // Journée 1: AS Manu - AS Moana
        waitForGame(activity, "remplace Puarai Heimana")

        assertEquals("Ligue 1", App.title(activity))
        assertEquals(listOf("AS Manu", "2", "1", "AS Moana"), header(activity))
        // Home won 2–1, so only the home name and score are bold.
        assertEquals(listOf(true, true, false, false), winner(activity))
        assertEquals("07 nov.", text(activity, R.id.dateTime).text)
        assertEquals(View.INVISIBLE, text(activity, R.id.live).visibility)
        assertInOrder(
            screen(activity), "Evènements", "Compositions",
            "12'", "Taputu Nohea", "Sur penalty", "30'", "Vairaaroa Ariitai", "45'+2", "Teriitehau Rahiti",
            "60'", "Maraetefau Mahana", "remplace Puarai Heimana", "70'", "CSC: Tevaearai Manoa",
            "80'", "Vairaaroa Ariitai", "Second avertissement", "82'", "Tauotaha Hiro", "remplace Faatau Vaiarii",
            "88'", "Tauotaha Toa"
        )
        // Each event on its team's side with the icon of its type; an own goal on the other side
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // Each row's side comes from whichever of its two icons is visible, and its type from the
        // resource its drawable was created from. The tall screen keeps all eight rows attached as
        // children.
        val events = (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            val home = row.findViewById<ImageView>(R.id.eventPicHome)
            val icon = if (home.visibility == View.VISIBLE) home else row.findViewById(R.id.eventPicAway)
            (if (icon === home) "home " else "away ") + shadowOf(icon.drawable).createdFromResId
        }
        assertEquals(
            listOf(
                "home ${R.drawable.goal}", "away ${R.drawable.yellow_card}", "away ${R.drawable.goal}",
                "home ${R.drawable.substitution}", "home ${R.drawable.goal_csc}", "away ${R.drawable.red_card}",
                "away ${R.drawable.substitution}", "home ${R.drawable.yellow_card}"
            ), events
        )

        // Lineups: a home player beside a visitor player, a side left empty where a team has fewer
        click(activity, "Compositions")
        assertEquals(11, list.adapter!!.itemCount)
        assertInOrder(
            screen(activity), "Titulaires", "1", "Faatau\nMoana", "Atiu\nTavita", "1",
            "5", "Taputu\nNohea", "Faatau\nVaiarii", "5", "6", "Roomataaroa\nRaiarii",
            "Remplaçants", "7", "Maraetefau\nMahana", "Tauotaha\nHiro", "6", "17", "Teriipaia\nHoani", "18", "Mataoa\nTamatea"
        )
        // Checks that the unmatched home starter is the last starters row, directly followed by
        // the substitutes heading.
        assertEquals("Remplaçants", screen(activity)[screen(activity).indexOf("Roomataaroa\nRaiarii") + 1])

        App.up(activity)
        waitForText(activity, "Journée 4")
    }

    @Test
    fun liveGameShowsItsPeriodAndRefreshesEveryHalfMinuteWhileLive() {
        val activity = App.home()
        click(activity, "EN DIRECT")
        waitForGame(activity, "Roomataaroa Raiarii")
        assertEquals(listOf("AS Manu", "1", "0", "AS Tiare"), header(activity))
        assertEquals(listOf(false, false, false, false), winner(activity))
        assertEquals(View.VISIBLE, text(activity, R.id.live).visibility)
        assertEquals("2e période", text(activity, R.id.dateTime).text)

        val fragment = App.fragment(activity) as GameFragment
        assertNotNull(timer(fragment))
        // The test relies on this activity-scoped model returning the feed the screen observes:
        // posting to it below changes the header and stops the timer.
        val model = ViewModelProvider(activity).get(SharedViewModel::class.java)
        val game = model.getGame(7)
        val shown = game.value
        // What the timer runs every 30 s: the game and its events again
        (GameFragment::class.java.getDeclaredField("doAsynchronousTask").apply { isAccessible = true }.get(fragment) as TimerTask).run()
        // Waiting for a new value that has data skips any LOADING state, whose data is null, that
        // the refresh may post first.
        waitUntil("the game again") { game.value !== shown && game.value?.data != null }
        App.settle()
        assertNotSame(shown, game.value)
        assertNotNull(timer(fragment))

        // The game is over: the timer stops
        val over = game.value!!.data!!.let { it.copy(game = it.game.copy(onLive = 0, status = "J")) }
        game.postSuccess(over)
        App.settle()
        assertNull(timer(fragment))
        assertEquals(View.INVISIBLE, text(activity, R.id.live).visibility)
        assertEquals(listOf(true, true, false, false), winner(activity))
    }

    @Test
    fun leavingALiveGameStopsItsTimer() {
        val activity = App.home()
        click(activity, "EN DIRECT")
        waitForText(activity, "2e période")
        val fragment = App.fragment(activity)
        assertNotNull(timer(fragment))
        // Leaving through up must clear the timer, so no refresh keeps running for a screen that
        // is no longer shown.
        App.up(activity)
        assertNull(timer(fragment))
    }

    @Test
    fun shootoutAndForfeitShowInTheScores() {
        val activity = App.home()
        click(activity, "2 (4)") // AS Moana - AS Rotui, 2-2, 4-3 on shootout
        waitForText(activity, "AS Rotui")
        // The header puts spaces inside the shootout parentheses, unlike the row text tapped on
        // home.
        assertEquals(listOf("AS Moana", "2( 4 )", "2( 3 )", "AS Rotui"), header(activity))
        assertEquals(listOf(true, true, false, false), winner(activity))

        App.up(activity)
        click(activity, "0 (FORF)") // AS Vaitea gave AS Orohena the game
        waitForText(activity, "AS Orohena")
        // A forfeit puts FORF on its own line under the score and bolds the side that was given
        // the game, here the visitor.
        assertEquals(listOf("AS Vaitea", "0\n(FORF)", "3", "AS Orohena"), header(activity))
        assertEquals(listOf(false, false, true, true), winner(activity))
        assertEquals("29 nov.", text(activity, R.id.dateTime).text)
    }

    @Test
    fun aGameWithNoStartTimeShowsNoDate() {
        // A game without a start_at field must still parse, and both game models must then give an
        // empty startAtInfo.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val json = """{"id":1,"home_team_name":"AS Manu","visitor_team_name":"AS Moana","on_live":0}"""
        assertEquals("", moshi.adapter(Game::class.java).fromJson(json)!!.startAtInfo)
        assertEquals("", moshi.adapter(GameWithStadiumInfo::class.java).fromJson(json)!!.startAtInfo)
    }
}
