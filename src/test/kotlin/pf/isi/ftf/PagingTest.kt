/*
 * Tests, against the stub server, of how SharedViewModel pages the news, event and video feeds,
 * and of how the three list adapters tell their RecyclerView of rows. Each model test reads a
 * feed's StateLiveData through waitFor, which blocks until a status and an item count are reached.
 * It then checks the model's page counters or noMoreVideo. A new model with a new RestAPI is built
 * before each test, so no page state carries over between tests.
 */
package pf.isi.ftf

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pf.isi.ftf.App.waitUntil
import pf.isi.ftf.adapters.EventAdapter
import pf.isi.ftf.adapters.NewsAdapter
import pf.isi.ftf.adapters.VideoAdapter
import pf.isi.ftf.model.items.NewsItem
import pf.isi.ftf.model.youtube.YoutubeItem
import pf.isi.ftf.model.youtube.YoutubeResourceId
import pf.isi.ftf.model.youtube.YoutubeSnippet
import pf.isi.ftf.model.youtube.YoutubeThumbnails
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

    /**
     * Waits for the status and, for SUCCESS only, for exactly size items; other statuses ignore
     * size, so ERROR with 0 just waits for the error. The empty observer keeps the feed active, as
     * LiveData counts a feed with no observer as inactive; each call adds one more.
     */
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
        // Both ask for page 2 before the first answer: the first request gives way to the second
        model.addNewsPage()
        model.addNewsPage()
        // Two requests for page 2, yet the wait ends on exactly 20 items.
        feed.waitFor(DataStatus.SUCCESS, 20)
        App.quiet()
        // Distinct ids show that the 20 items are two different pages, not the first one twice.
        assertEquals(20, feed.value?.data?.map { it.id }?.distinct()?.size)
        // Asked again after a failure, the page already added is refused
        val failed = offline {
            // Offline, the request for page 3 fails and the feed turns to ERROR; that value is
            // kept so that a later ERROR can be told from it.
            model.addNewsPage()
            feed.waitFor(DataStatus.ERROR, 0)
            feed.value
        }
        // getNewsListFeed after the failure repeats the request for page 2, which is already in;
        // the test expects a fresh ERROR value, not a success.
        model.getNewsListFeed()
        waitUntil("the refusal") { feed.value !== failed && feed.value?.status == DataStatus.ERROR }
        // The refused page did not move the counter: it stays at 2.
        assertEquals(2, model.paginationNewsList.page)
        model.addNewsPage()
        // Page 3 holds the last 5 posts: 25 distinct ids, matching the total of 25 that the model
        // read.
        val news = feed.waitFor(DataStatus.SUCCESS, 25)
        assertEquals(25, news.map { it.id }.distinct().size)
        assertEquals(25L, model.paginationNewsList.totalPosts)
    }

    @Test
    fun aReloadDropsThePageStillLoading() {
        val feed = model.getNewsListFeed()
        val first = feed.waitFor(DataStatus.SUCCESS, 10).first().id
        model.addNewsPage()
        // The reload is asked while page 2 is still loading.
        model.reloadNewsList()
        feed.waitFor(DataStatus.SUCCESS, 10)
        App.quiet()
        assertEquals(DataStatus.SUCCESS, feed.value?.status)
        assertEquals(10, feed.value?.data?.size)
        assertEquals(first, feed.value?.data?.first()?.id)
        // The feed ends on the first ten, starting with the same id, and page is back at 1, so the
        // late page 2 was dropped.
        assertEquals(1, model.paginationNewsList.page)
    }

    @Test
    fun aPageBeyondTheLastAddsNothingAndReloadStartsAgain() {
        val feed = model.getEventListFeed()
        feed.waitFor(DataStatus.SUCCESS, 10)
        model.addEventsPage()
        // The event feed holds 12 items in all, so page 2 brings only two.
        feed.waitFor(DataStatus.SUCCESS, 12)
        model.addEventsPage()
        waitUntil("page 3") { model.paginationEventList.page == 3 }
        // Past the last page the counter still reaches 3, but the feed keeps its 12 items.
        assertEquals(12, feed.waitFor(DataStatus.SUCCESS, 12).size)

        model.reloadEventList()
        val events = feed.waitFor(DataStatus.SUCCESS, 10)
        // After the reload the list starts again with the first event seen on page one.
        assertEquals("201", events.first().id)
        assertEquals(1, model.paginationEventList.page)
    }

    @Test
    fun videosLoadWhileTheNextPageTokenRemains() {
        // Before anything has loaded there is no end yet, so more videos may be asked for.
        assertFalse(model.noMoreVideo())
        val feed = model.getVideoListFeed()
        // A first load gives 20 videos, going by this wait.
        feed.waitFor(DataStatus.SUCCESS, 20)
        assertFalse(model.noMoreVideo())
        // A next page that failed is asked again
        offline {
            model.addMoreVideos()
            feed.waitFor(DataStatus.ERROR, 0)
        }
        model.addMoreVideos()
        // The page that failed offline is asked again and gives the last 5: 25 ids from
        // ftfvid00001 to ftfvid00025, in order.
        val videos = feed.waitFor(DataStatus.SUCCESS, 25)
        assertTrue(model.noMoreVideo())
        assertEquals((1..25).map { "ftfvid%05d".format(it) }, videos.map { it.snippet.resourceId.videoId })

        // No token left: no further request
        model.addMoreVideos()
        App.settle()
        // The status is still SUCCESS, as no new request changed the feed.
        assertEquals(DataStatus.SUCCESS, feed.value?.status)

        // A reload while another runs: the pages of the last one alone
        model.reloadVideoListFeed()
        model.reloadVideoListFeed()
        feed.waitFor(DataStatus.SUCCESS, 20)
        App.quiet()
        // The feed holds one first page of 20, in order, not the pages of both reloads together,
        // and a token is left.
        assertEquals((1..20).map { "ftfvid%05d".format(it) }, feed.value?.data?.map { it.snippet.resourceId.videoId })
        assertFalse(model.noMoreVideo())
    }

    /**
     * Counts the rows that the view is told of, and fails on a change to rows it does not have.
     */
    private class Rows(val adapter: RecyclerView.Adapter<*>) : RecyclerView.AdapterDataObserver() {
        /**
         * Starts from the adapter's rows at registration; a full onChanged resets it to itemCount.
         */
        var count = adapter.itemCount
        override fun onChanged() { count = adapter.itemCount }
        /**
         * A changed range must lie inside the counted rows. For example, with count 10, a change
         * at start 9 with n 2 fails, naming rows 9 to 10 of 10.
         */
        override fun onItemRangeChanged(start: Int, n: Int) = assertTrue("rows $start to ${start + n - 1} of $count", start >= 0 && start + n <= count)
        override fun onItemRangeInserted(start: Int, n: Int) { count += n }
        override fun onItemRangeRemoved(start: Int, n: Int) { count -= n }
    }

    @Test
    fun theListsTellTheirViewOfEachRowAddedOrRemoved() {
        // setup runs the activity to resumed; it is only passed to the adapters' constructors.
        val activity = App.starting().setup().get()
        // NewsItem values with an id and a title only; the event adapter takes the same list.
        val news = (1..25).map { NewsItem("$it", null, null, "Article $it", null, null, null, null, null, null, null, null) }
        // One video per item, its video id taken from the item's id, so there are 25 videos.
        val videos = news.map { YoutubeItem(snippet = YoutubeSnippet("2026-12-16T10:00:00Z", thumbnails = YoutubeThumbnails(null, null, null, null), resourceId = YoutubeResourceId(videoId = it.id))) }
        // After each call to show, the counted rows must equal itemCount. Any insert, removal or
        // change that the adapter did not report, or reported wrongly, breaks that equality.
        fun <T> pages(adapter: RecyclerView.Adapter<*>, items: List<T>, show: (List<T>, Boolean) -> Unit) {
            val rows = Rows(adapter).also { adapter.registerAdapterDataObserver(it) }
            // The first page over the loading row, the next, the last without it, then a reload
            for ((size, last) in listOf(10 to false, 20 to false, 25 to true, 10 to false)) {
                show(items.subList(0, size), last)
                assertEquals(adapter.itemCount, rows.count)
            }
        }
        NewsAdapter(activity).let { pages(it, news, it::clearAndAddNews) }
        EventAdapter(activity).let { pages(it, news, it::clearAndAddNews) }
        VideoAdapter(activity).let { pages(it, videos, it::clearAndAddVideos) }
    }
}
