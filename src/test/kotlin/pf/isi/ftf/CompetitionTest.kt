/*
 * Robolectric UI tests of the competition screens: a sport's page toggling between its categories
 * and its leagues, a category's competitions, and a competition's standings, results and rounds.
 * Each test starts from the home screen with its own stub server. It checks the toolbar title and
 * the texts shown, then walks back with the up arrow to confirm the back stack.
 */
package pf.isi.ftf

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pf.isi.ftf.App.assertInOrder
import pf.isi.ftf.App.title
import pf.isi.ftf.App.click
import pf.isi.ftf.App.screen
import pf.isi.ftf.App.waitForText

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class CompetitionTest : AgainstStub() {

    @Test
    fun competitionTypeTogglesBetweenItsCategoriesAndItsLeagues() {
        val activity = App.home()
        click(activity, "Futsal")
        waitForText(activity, "Futsal Seniors")
        assertEquals("Futsal", title(activity))
        // Full-screen equality also covers the toggle labels Catégories and Clubs, since they are
        // shown text too.
        assertEquals(listOf("Futsal", "Catégories", "Clubs", "Futsal Seniors", "Futsal Dames"), screen(activity))

        click(activity, "Clubs")
        waitForText(activity, "Ligue de Tahiti")
        assertEquals(listOf("Futsal", "Catégories", "Clubs", "Ligue de Tahiti", "Ligue des Îles Sous-le-Vent"), screen(activity))
        click(activity, "Catégories")
        assertInOrder(screen(activity), "Futsal Seniors", "Futsal Dames")

        // Up returns to home, where another sport's tile opens the same screen under its own
        // title.
        App.up(activity)
        click(activity, "Beach Soccer")
        waitForText(activity, "Beach Soccer Seniors")
        assertEquals("Beach Soccer", title(activity))
    }

    @Test
    fun categoryOpensItsCompetitionsAndACompetitionItsScreen() {
        val activity = App.home()
        click(activity, "Football")
        waitForText(activity, "Seniors Hommes")
        click(activity, "Seniors Hommes")
        waitForText(activity, "Coupe de Polynésie")
        assertEquals(listOf("Seniors Hommes", "Ligue 1", "Coupe de Polynésie"), screen(activity))

        click(activity, "Coupe de Polynésie")
        waitForText(activity, "A venir")
        assertEquals("Coupe de Polynésie", title(activity))
        // No standings for a cup
        assertFalse("Pos" in screen(activity))
        assertInOrder(
            screen(activity), "Dernier Résultats", "AS Vaitea", "0 (FORF)", "29 nov.", "3", "AS Orohena",
            "AS Moana", "2 (4)", "28 nov.", "2 (3)", "AS Rotui", "A venir", "AS Manu", "07 févr. \n15h00", "AS Moana"
        )

        App.up(activity)
        assertEquals("Seniors Hommes", title(activity))
        App.up(activity)
        assertEquals("Football", title(activity))
    }

    @Test
    fun competitionShowsItsStandingsAndOpensItsRoundsInOrder() {
        val activity = App.home()
        click(activity, "Ligue 1")
        waitForText(activity, "A venir")
        assertEquals("Ligue 1", title(activity))
        // The standings columns read in order: position, team, points, played, won, drawn, lost,
        // goals for, goals against and difference. For example, the first row has 9 points from 3
        // wins in 3 games, with 5 scored and 1 conceded giving 4.
        assertInOrder(
            screen(activity), "Pos", "Equipe", "Pts", "J", "G", "N", "P", "BP", "BC", "Diff",
            "1", "AS Manu", "9", "3", "3", "0", "0", "5", "1", "4",
            "2", "AS Taharaa", "6", "3", "2", "0", "1", "5", "4", "1",
            "3", "AS Vaitea", "4", "4", "AS Tiare", "2", "5", "AS Moana", "1", "6", "AS Orohena", "0",
            "Dernier Résultats", "AS Manu", "EN DIRECT", "A venir", "AS Moana", "10 janv. \n15h00", "AS Orohena"
        )

        // Tapping the results heading opens the rounds list under the same competition title, with
        // the rounds in ascending order.
        click(activity, "Dernier Résultats")
        waitForText(activity, "Journée 4")
        assertEquals("Ligue 1", title(activity))
        assertInOrder(
            screen(activity), "Journée 1", "AS Orohena", "AS Taharaa", "Journée 2", "Journée 3", "AS Manu", "EN DIRECT",
            "AS Moana", "10 janv. \n15h00", "AS Orohena", "Journée 4", "AS Manu", "24 janv. \n15h00", "AS Vaitea"
        )

        App.up(activity)
        assertEquals("Ligue 1", title(activity))
        // The second up lands on home, whose toolbar title is FTF.
        App.up(activity)
        assertEquals("FTF", title(activity))
    }
}
