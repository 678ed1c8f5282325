package pf.isi.ftf

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pf.isi.ftf.App.assertInOrder
import pf.isi.ftf.App.scrollToEnd
import pf.isi.ftf.App.list
import pf.isi.ftf.App.screen
import pf.isi.ftf.App.waitUntil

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
        assertEquals(1, list(activity).adapter!!.getItemViewType(20))
        App.settle()
        assertInOrder(screen(activity), "Vidéos", "Résumé : AS Manu - AS Vaitea", "Résumé : AS Moana - AS Orohena")

        scrollToEnd(activity)
        waitUntil("the last page") { list(activity).adapter!!.itemCount == 25 }
        scrollToEnd(activity)
        assertInOrder(screen(activity), "Résumé : AS Opunohu - AS Moana", "Résumé : AS Manu - AS Vaitea")

        App.click(activity, "Résumé : AS Opunohu - AS Moana")
        assertEquals("Résumé : AS Opunohu - AS Moana", App.title(activity))
        assertEquals(listOf("Résumé : AS Opunohu - AS Moana", "Vidéo ftfvid00023 (lecture)"), screen(activity))
    }

    @Test
    fun videoFromHomePlaysOnTheVideoScreen() {
        val activity = App.launch()
        App.clickAtEnd(activity, "Résumé : AS Manu - AS Vaitea")
        assertEquals(listOf("Résumé : AS Manu - AS Vaitea", "Vidéo ftfvid00001 (lecture)"), screen(activity))

        App.up(activity)
        App.waitForText(activity, "Vidéos")
        assertEquals("FTF", App.title(activity))
    }
}
