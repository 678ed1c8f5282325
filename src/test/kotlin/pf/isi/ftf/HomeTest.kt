/*
 * Robolectric tests of the home screen against the stub server: the splash screen, refreshing
 * after the feeds failed, the order of the home sections and a favourite club saved before start.
 * Each test starts the activity through the App helpers and waits for a text to appear. It then
 * compares the list of texts that screen gives, in order, with the expected ones.
 */
package pf.isi.ftf

import android.content.Context
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pf.isi.ftf.App.assertInOrder
import pf.isi.ftf.App.screen
import pf.isi.ftf.fragments.HomeFragment

/**
 * At 4000dp high, the tests expect every home section, down to Evènements, to be read without
 * scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class HomeTest : AgainstStub() {

    @Test
    fun splashShowsUntilTheNewsHaveLoaded() {
        // The activity is only created, not yet started, so the splash can be checked before any
        // news could arrive.
        val starting = App.starting().create()
        val activity = starting.get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.splashScreen).visibility)
        // Started, resumed and made visible, the activity loads the news; the splash must be gone
        // by the time Actualités shows.
        starting.start().resume().visible()
        App.waitForText(activity, "Actualités")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.splashScreen).visibility)
        assertEquals("FTF", App.title(activity))
        assertTrue(activity.findViewById<View>(R.id.list).isShown)
    }

    @Test
    fun pullToRefreshLoadsTheFeedsThatFailed() {
        // The news failed: the splash goes all the same, on an empty home
        val activity = offline { App.launch() }
        // Only the FTF title is on screen, so the splash left even though every feed failed.
        assertEquals(listOf("FTF"), screen(activity))

        (App.fragment(activity) as HomeFragment).onRefresh()
        // onRefresh is called directly, with no swipe; once each feed has come in, the spinner
        // must be off.
        App.waitForEachHomeFeed(activity)
        assertFalse(activity.findViewById<SwipeRefreshLayout>(R.id.homeSwipeContainer).isRefreshing)
    }

    @Test
    fun homeShowsEachFeedInItsSection() {
        val activity = App.launch()
        App.waitForEachHomeFeed(activity)
        val screen = screen(activity)
        assertInOrder(
            screen, "FTF",
            "Actualités", "L’AS Manu prend la tête de la Ligue 1", "Coupe de Polynésie : le tirage des demi-finales",
            "Beach soccer : Moana Beach s’impose aux tirs au but",
            "Compétitions", "Ligue 1", "Saison 2026-2027", "Coupe de Polynésie", "Championnat de Beach Soccer",
            "Football", "Futsal", "Beach Soccer",
            "Derniers Résultats", "AS Manu", "EN DIRECT", "AS Tiare", "AS Vaitea", "13 déc.", "AS Taharaa",
            "Vidéos", "Résumé : AS Manu - AS Vaitea",
            "Evènements", "Tournoi des écoles de football"
        )
        // startsWith matches the Futsal headline whatever it ends with; neither text may appear
        // anywhere on the home screen.
        assertFalse(screen.any { it.startsWith("Futsal : reprise") || it == "Ligue Dames" })
    }

    @Test
    fun favouriteSavedEarlierShowsUnderMonClub() {
        // The preferences file named MainActivity is the one Activity.getPreferences uses for an
        // activity of that name. commit writes it at once, so the value is there before the launch
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit()
            .putInt("favClubId", 3).putString("favClubName", "AS Tiare").commit()
        val activity = App.launch()
        for (title in listOf("Actualités", "Mon Club", "Compétitions")) App.waitForText(activity, title)
        // The saved name shows under Mon Club, which sits between the news and the competitions.
        assertInOrder(screen(activity), "Actualités", "Mon Club", "AS Tiare", "Compétitions")
    }
}
