/*
 * Robolectric UI tests that walk from home through a sport's club list to a club screen, checking
 * the toolbar titles, the texts shown and up-navigation against the stub server's data. Each test
 * gets a fresh stub through AgainstStub, and league() is the shared route to a league's clubs. The
 * favourite test follows a starred club back to home and reopens it from there. The last test
 * binds a game row directly through its adapter to check that a reused row loses the winner's bold
 * style.
 */
package pf.isi.ftf

import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pf.isi.ftf.App.assertInOrder
import pf.isi.ftf.App.title
import pf.isi.ftf.App.click
import pf.isi.ftf.App.screen
import pf.isi.ftf.App.waitForText
import pf.isi.ftf.adapters.GameWithCompetitionDelegateAdapter
import pf.isi.ftf.model.tps.Game

/**
 * The very tall screen qualifier lets each RecyclerView lay out all of its rows at once, so
 * screen() sees every item without any scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class ClubTest : AgainstStub() {

    /**
     * The test waits for a category name before tapping Clubs, and for the league name before
     * tapping it, because each list loads asynchronously and click fails when its text is not yet
     * on screen.
     */
    private fun league(name: String): MainActivity {
        val activity = App.home()
        click(activity, "Football")
        waitForText(activity, "Seniors Hommes")
        click(activity, "Clubs")
        waitForText(activity, name)
        click(activity, name)
        return activity
    }

    private fun star(activity: MainActivity, id: Int) = activity.findViewById<View>(id)

    @Test
    fun leagueOpensItsClubsAndAClubItsScreen() {
        val activity = league("Ligue de Moorea")
        waitForText(activity, "AS Rotui")
        assertEquals("Ligue de Moorea", title(activity))
        // Whole-screen equality, unlike assertInOrder, also fails if any extra text is shown.
        assertEquals(listOf("Ligue de Moorea", "AS Opunohu", "AS Rotui"), screen(activity))

        click(activity, "AS Rotui")
        waitForText(activity, "Dernier Résultats")
        assertEquals("AS Rotui", title(activity))
        // A shootout score shows its penalty count in parentheses, and an upcoming game shows its
        // date and time separated by a newline within one text.
        assertInOrder(
            screen(activity), "AS Rotui", "Dernier Résultats", "Coupe de Polynésie", "AS Moana", "2 (4)", "28 nov.", "2 (3)",
            "AS Rotui", "@Stade Moana", "A venir", "Coupe U17", "AS Opunohu", "31 janv. \n09h00", "AS Rotui"
        )
        App.up(activity)
        assertEquals("Ligue de Moorea", title(activity))
    }

    @Test
    fun clubScreenShowsItsGamesAndStarsTheFavouriteForHome() {
        val activity = league("Ligue de Tahiti")
        waitForText(activity, "AS Manu")
        click(activity, "AS Manu")
        waitForText(activity, "A venir")
        assertEquals("AS Manu", title(activity))
        assertInOrder(
            screen(activity), "Dernier Résultats", "Ligue 1", "AS Manu", "EN DIRECT", "AS Tiare",
            "Coupe de Polynésie", "AS Manu", "4", "28 nov.", "0", "AS Opunohu", "Ligue Dames",
            "A venir", "Ligue Dames", "AS Tiare", "17 janv. \n10h00", "AS Manu"
        )

        click(activity, "Coupe de Polynésie")
        waitForText(activity, "Dernier Résultats")
        assertEquals("Coupe de Polynésie", title(activity))
        App.up(activity)
        waitForText(activity, "A venir")

        // Only one of the two star views is visible at a time, and tapping notFav swaps them once
        // the screen has settled.
        assertEquals(View.VISIBLE, star(activity, R.id.notFav).visibility)
        star(activity, R.id.notFav).performClick()
        App.settle()
        assertEquals(View.VISIBLE, star(activity, R.id.fav).visibility)
        assertEquals(View.GONE, star(activity, R.id.notFav).visibility)

        // Three ups go from the club to the league's clubs, then to the sport, then to home. The
        // favourite then appears under Mon Club and opens with the star already set.
        repeat(3) { App.up(activity) }
        waitForText(activity, "Mon Club")
        assertInOrder(screen(activity), "Mon Club", "AS Manu", "Compétitions")
        click(activity, "AS Manu")
        waitForText(activity, "A venir")
        assertEquals("AS Manu", title(activity))
        assertEquals(View.VISIBLE, star(activity, R.id.fav).visibility)
    }

    @Test
    fun aRowThatShowedAWinnerShowsAnUnplayedGameWithNone() {
        val activity = App.starting().setup().get()
        val rows = GameWithCompetitionDelegateAdapter(activity, 0)
        val row = rows.onCreateViewHolder(FrameLayout(activity))
        val played = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Game::class.java).fromJson(
            """{"id":1,"competition_name":"Ligue 1","home_team_name":"AS Manu","visitor_team_name":"AS Moana",
            "home_team_score":2,"visitor_team_score":1,"status":"J","on_live":0,"start_at":"2026-11-07 19:00"}"""
        )!!
        // bold() is read after each bind. Rebinding the same holder with the unplayed status must
        // turn the home name back to normal, so a recycled row keeps no style from its previous
        // game.
        fun bold() = row.itemView.findViewById<TextView>(R.id.equipeR).typeface?.style == Typeface.BOLD
        rows.onBindViewHolder(row, played)
        assertEquals(true, bold())
        rows.onBindViewHolder(row, played.copy(status = "NJ"))
        assertEquals(false, bold())
    }
}
