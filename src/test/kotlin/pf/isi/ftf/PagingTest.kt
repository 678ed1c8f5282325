package pf.isi.ftf

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pf.isi.ftf.App.waitUntil
import pf.isi.ftf.services.RestAPI
import pf.isi.ftf.utils.SharedViewModel
import pf.isi.ftf.utils.StateData.DataStatus
import pf.isi.ftf.utils.StateLiveData

/**
 * The paging rules of the shared model that the news, events and video lists rest on.
 */
@RunWith(RobolectricTestRunner::class)
class PagingTest : AgainstStub() {

    private lateinit var model: SharedViewModel

    @Before
    fun start() {
        model = SharedViewModel(RestAPI())
    }

    private fun <T> StateLiveData<List<T>>.waitFor(status: DataStatus, size: Int): List<T> {
        observeForever { }
        waitUntil("$status with $size items") { value?.status == status && (status != DataStatus.SUCCESS || value?.data?.size == size) }
        App.settle()
        return value?.data ?: emptyList()
    }

    @Test
    fun aPageThatComesBackTwiceIsAddedOnce() {
        val feed = model.getNewsListFeed()
        feed.waitFor(DataStatus.SUCCESS, 10)
        // Both ask for page 2 before the first answer: the second answer is refused
        model.addNewsPage()
        model.addNewsPage()
        feed.waitFor(DataStatus.ERROR, 0)
        assertEquals(2, model.paginationNewsList.page)
        model.addNewsPage()
        val news = feed.waitFor(DataStatus.SUCCESS, 25)
        assertEquals(25, news.map { it.id }.distinct().size)
        assertEquals(25L, model.paginationNewsList.totalPosts)
    }

    @Test
    fun aPageBeyondTheLastAddsNothingAndReloadStartsAgain() {
        val feed = model.getEventListFeed()
        feed.waitFor(DataStatus.SUCCESS, 10)
        model.addEventsPage()
        feed.waitFor(DataStatus.SUCCESS, 12)
        model.addEventsPage()
        waitUntil("page 3") { model.paginationEventList.page == 3 }
        assertEquals(12, feed.waitFor(DataStatus.SUCCESS, 12).size)

        model.reloadEventList()
        val events = feed.waitFor(DataStatus.SUCCESS, 10)
        assertEquals("201", events.first().id)
        assertEquals(1, model.paginationEventList.page)
    }

    @Test
    fun videosLoadWhileTheNextPageTokenRemains() {
        assertFalse(model.noMoreVideo())
        val feed = model.getVideoListFeed()
        feed.waitFor(DataStatus.SUCCESS, 20)
        assertFalse(model.noMoreVideo())
        model.addMoreVideos()
        val videos = feed.waitFor(DataStatus.SUCCESS, 25)
        assertTrue(model.noMoreVideo())
        assertEquals((1..25).map { "ftfvid%05d".format(it) }, videos.map { it.snippet.resourceId.videoId })

        // No token left: no further request
        model.addMoreVideos()
        App.settle()
        assertEquals(DataStatus.SUCCESS, feed.value?.status)

        model.reloadVideoListFeed()
        feed.waitFor(DataStatus.SUCCESS, 20)
        assertFalse(model.noMoreVideo())
    }
}
