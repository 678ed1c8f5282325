/*
 * Robolectric tests, against the stub server, of the video list, the video screen and the
 * publish-time text. The list test counts adapter rows through the playlist's pages. It then opens
 * one video. The screen test opens a video from the home and recreates the activity. It then goes
 * back up to the home. The last test checks YoutubeSnippet.publishedAtInfo under a default zone
 * other than UTC.
 */
package pf.isi.ftf

import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pf.isi.ftf.App.assertInOrder
import pf.isi.ftf.App.scrollToEnd
import pf.isi.ftf.App.list
import pf.isi.ftf.App.screen
import pf.isi.ftf.App.waitUntil
import pf.isi.ftf.model.youtube.YoutubeResourceId
import pf.isi.ftf.model.youtube.YoutubeSnippet
import pf.isi.ftf.model.youtube.YoutubeThumbnails
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h800dp")
class VideoTest : AgainstStub() {

    @Test
    fun videoListPagesThePlaylistWhileATokenRemains() {
        val activity = App.launch()
        App.clickAtEnd(activity, "Vidéos")
        assertEquals("Vidéos", App.title(activity))
        // The first page comes with the next one, then the loading row
        waitUntil("two pages") { list(activity).adapter!!.itemCount == 21 }
        // 21 rows: 20 videos and the loading row of view type 1 at position 20.
        assertEquals(1, list(activity).adapter!!.getItemViewType(20))
        App.settle()
        assertInOrder(screen(activity), "Vidéos", "Résumé : AS Manu - AS Vaitea", "Résumé : AS Moana - AS Orohena")

        scrollToEnd(activity)
        // 25 rows: every video, and no loading row is left.
        waitUntil("the last page") { list(activity).adapter!!.itemCount == 25 }
        scrollToEnd(activity)
        assertInOrder(screen(activity), "Résumé : AS Opunohu - AS Moana", "Résumé : AS Manu - AS Vaitea")
        // The first page comes with the next one again
        App.refreshAndPageAgain(activity, 21, 25)
        scrollToEnd(activity)

        App.click(activity, "Résumé : AS Opunohu - AS Moana")
        assertEquals("Résumé : AS Opunohu - AS Moana", App.title(activity))
        // The video screen shows only the title and the player's text for the chosen video.
        assertEquals(listOf("Résumé : AS Opunohu - AS Moana", "Vidéo ftfvid00023 (lecture)"), screen(activity))
    }

    @Test
    fun videoFromHomePlaysOnTheVideoScreen() {
        val controller = App.launched()
        val activity = controller.get()
        App.clickAtEnd(activity, "Résumé : AS Manu - AS Vaitea")
        assertEquals(listOf("Résumé : AS Manu - AS Vaitea", "Vidéo ftfvid00001 (lecture)"), screen(activity))
        // Turned, the screen keeps its one player
        val turned = controller.recreate().get()
        App.settle()
        assertEquals(1, turned.findViewById<ViewGroup>(R.id.youtube_layout).childCount)
        assertTrue("Vidéo ftfvid00001 (lecture)" in screen(turned))

        App.up(turned)
        App.waitForText(turned, "Vidéos")
        // Up from the video screen leads back to the home, whose title is FTF.
        assertEquals("FTF", App.title(turned))
    }

    @Test
    fun publishTimesAreReadInUtcWhateverTheZone() {
        val zone = TimeZone.getDefault()
        // The default zone is moved off UTC, so a reading done in the local zone would be off by
        // hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Tahiti"))
        try {
            // The pattern writes UTC time with a literal Z.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }
            // 181 minutes back, which must read as 3 h whatever the default zone.
            val published = format.format(Date(System.currentTimeMillis() - (3 * 60 + 1) * 60_000))
            val snippet = YoutubeSnippet(published, thumbnails = YoutubeThumbnails(null, null, null, null), resourceId = YoutubeResourceId())
            assertEquals("Il y a 3 h", snippet.publishedAtInfo)
        } finally {
            // The previous default zone is put back, so the tests that follow do not run under
            // Tahiti time.
            TimeZone.setDefault(zone)
        }
    }
}
