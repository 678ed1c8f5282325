/*
 * Robolectric tests, against the stub server, of the news and event screens and of the relative
 * dates that getFriendlyTime writes. Clicking an article opens a popup holding a WebView, with a
 * share button and a close button. The list tests count adapter rows as pages arrive. A page adds
 * ten items, and while more remain a row of view type 1 trails the list, so one page gives 11
 * rows. A refresh is checked through App.refreshAndPageAgain with the row counts seen for the
 * first and the next page.
 */
package pf.isi.ftf

import android.content.Intent
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pf.isi.ftf.App.assertInOrder
import pf.isi.ftf.App.scrollToEnd
import pf.isi.ftf.App.list
import pf.isi.ftf.App.screen
import pf.isi.ftf.App.waitUntil
import pf.isi.ftf.fragments.EventListFragment
import pf.isi.ftf.fragments.NewsListFragment
import pf.isi.ftf.utils.getFriendlyTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * At 800dp high the lists do not fit, so scrollToEnd is needed to reach the last row and ask for
 * the next page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h800dp")
class NewsTest : AgainstStub() {

    @Test
    fun articleOpensInPopupAndIsSharedAndClosed() {
        val activity = App.launch()
        App.waitForText(activity, "Actualités")
        App.click(activity, "Coupe de Polynésie : le tirage des demi-finales")

        val popup = App.popup()!!
        assertTrue(popup.isShowing)
        // Robolectric's shadow of the WebView keeps the data of the last loadDataWithBaseURL call,
        // so the HTML built for the article can be searched as text.
        val html = shadowOf(popup.contentView.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data
        assertTrue("<h2>Coupe de Polynésie : le tirage des demi-finales</h2>" in html)
        assertTrue("<p>${getFriendlyTime("2026-12-15 15:00:00")}</p>" in html && "Les quatre qualifiés connaissent leurs adversaires." in html)
        // The width written into the HTML must equal the 411dp width set in the Config qualifier.
        assertTrue(Regex("width=(\\d+)").find(html)!!.groupValues[1].toInt() == 411)
        // The picture's address ends with the post's media path; the stub server puts its own host
        // in front of that path.
        assertTrue("/media/post-102.jpg\">" in html)

        popup.contentView.findViewById<android.view.View>(R.id.share).performClick()
        // The share button starts a chooser, which Robolectric records as the next started
        // activity instead of showing it.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Partager", chooser.getStringExtra(Intent.EXTRA_TITLE))
        // getParcelableExtra without a class argument is deprecated on recent API levels, hence
        // the suppression.
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://news.example.org/articles/102/", share.getStringExtra(Intent.EXTRA_TEXT))

        popup.contentView.findViewById<android.view.View>(R.id.closeArticle).performClick()
        assertFalse(popup.isShowing)
    }

    @Test
    fun newsListPagesTheHeadlinesUntilTheTotalAndRefreshesFromPageOne() {
        val activity = App.launch()
        App.waitForText(activity, "Actualités")
        App.click(activity, "Actualités")
        assertEquals("Actualités", App.title(activity))
        // 11 rows: ten headlines and the loading row, whose view type 1 at position 10 is checked
        // below.
        waitUntil("the first page") { list(activity).adapter!!.itemCount == 11 }
        App.settle()
        // The expected dates come from getFriendlyTime itself, so the texts hold whatever the
        // current time.
        assertInOrder(screen(activity), "Actualités", "L’AS Manu prend la tête de la Ligue 1", getFriendlyTime("2026-12-16 18:00:00"),
            "Coupe de Polynésie : le tirage des demi-finales", getFriendlyTime("2026-12-15 15:00:00"))
        assertEquals(1, list(activity).adapter!!.getItemViewType(10))

        scrollToEnd(activity)
        // 21 rows: twenty headlines and the loading row again.
        waitUntil("the second page") { list(activity).adapter!!.itemCount == 21 }
        scrollToEnd(activity)
        // 25 rows, the total; the last row is now of view type 2.
        waitUntil("the last page") { list(activity).adapter!!.itemCount == 25 }
        assertEquals(2, list(activity).adapter!!.getItemViewType(24))
        App.settle()
        scrollToEnd(activity)
        assertInOrder(screen(activity), "Les licences 2026-2027 sont ouvertes (3)", "L’AS Manu prend la tête de la Ligue 1 (4)")

        assertTrue(App.fragment(activity) is NewsListFragment)
        // 11 and 21 are the first-page and second-page row counts seen above.
        App.refreshAndPageAgain(activity, 11, 21)
    }

    @Test
    fun eventListPagesTheEventsAndOpensOne() {
        val activity = App.launch()
        // Evènements is the last home section, so it is clicked at the end of the screen.
        App.clickAtEnd(activity, "Evènements")
        assertEquals("Evènements", App.title(activity))
        waitUntil("the first page") { list(activity).adapter!!.itemCount == 11 }
        scrollToEnd(activity)
        // Twelve events in all: the second page adds the last two, and no loading row is left.
        waitUntil("the last page") { list(activity).adapter!!.itemCount == 12 }
        scrollToEnd(activity)
        assertInOrder(screen(activity), "Forum des bénévoles", "Tournoi futsal des entreprises", "Remise des récompenses")
        assertTrue(App.fragment(activity) is EventListFragment)
        // 11 and 12 are the event list's first-page and last-page row counts.
        App.refreshAndPageAgain(activity, 11, 12)
        scrollToEnd(activity)

        App.click(activity, "Remise des récompenses")
        val html = shadowOf(App.popup()!!.contentView.findViewById<WebView>(R.id.webView))
            .lastLoadDataWithBaseURL.data
        assertTrue("<h2>Remise des récompenses</h2>" in html)
    }

    @Test
    fun datesReadAsHowLongAgo() {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Writes the time a number of minutes back in the pattern getFriendlyTime reads, in the
        // default zone.
        fun ago(minutes: Long) = format.format(Date(System.currentTimeMillis() - minutes * 60_000))
        assertEquals("Il y a 5 min", getFriendlyTime(ago(5)))
        // 181 minutes reads as 3 h, and six days and one minute as 6 j.
        assertEquals("Il y a 3 h", getFriendlyTime(ago(3 * 60 + 1)))
        assertEquals("Il y a 6 j", getFriendlyTime(ago(6 * 24 * 60 + 1)))
        // An older date reads as day, French month and year.
        assertEquals("3 mars 2020", getFriendlyTime("2020-03-03 10:00:00"))
        // Text that does not parse as that pattern, and null, both give an empty string.
        assertEquals("", getFriendlyTime("le 3 mars"))
        assertEquals("", getFriendlyTime(null))
    }
}
