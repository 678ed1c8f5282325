package pf.isi.ftf

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pf.isi.ftf.stubs.StubServer
import java.io.File
import java.time.Duration

/**
 * Each test against a stub server of its own.
 */
abstract class AgainstStub {

    lateinit var stub: StubServer

    @Before
    fun startStub() {
        stub = App.startStub()
    }

    @After
    fun stopStub() = stub.stop()

    /**
     * Runs whileOffline with the stub server stopped, then starts it again on the same port.
     */
    fun <T> offline(whileOffline: () -> T): T {
        val port = stub.port
        stub.stop()
        return whileOffline().also { stub = App.startStub(port) }
    }
}

/**
 * Runs FTF as a user would: the stub server on a free port with RestAPI's settings pointed at it,
 * MainActivity started from the manifest's launcher entry, and the screen read as it shows.
 */
object App {

    fun startStub(port: Int = 0): StubServer = StubServer(File("stubs/data"), port).also {
        val base = "http://localhost:${it.port}"
        System.setProperty("ftf.tps.url", "$base/tps/")
        System.setProperty("ftf.wp.url", "$base/wp/")
        System.setProperty("ftf.youtube.url", "$base/youtube/")
    }

    fun starting(): ActivityController<MainActivity> {
        // Picasso's provider, from the manifest, gives Picasso its context.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "pf.isi.ftf.com.squareup.picasso")
        val application = RuntimeEnvironment.getApplication()
        val intent = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<MainActivity>
        return Robolectric.buildActivity(type, intent)
    }

    fun launch(): MainActivity = launched().get()

    /**
     * Launched, once the splash, which covers the screen and takes the taps, has gone; with the
     * controller that pauses, resumes or recreates it.
     */
    fun launched(): ActivityController<MainActivity> = starting().setup().also {
        waitUntil("the splash to go") { it.get().findViewById<View>(R.id.splashScreen).visibility == View.GONE }
    }

    /**
     * Launched, with the featured competitions and their latest results on home.
     */
    fun home(): MainActivity = launch().also { waitForText(it, "Derniers Résultats") }

    fun waitForEachHomeFeed(activity: Activity) =
        listOf("Actualités", "Derniers Résultats", "Vidéos", "Evènements").forEach { waitForText(activity, it) }

    /**
     * Lets the main thread run, frames included, until the condition holds.
     */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    fun settle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /**
     * Lets the main thread run for millis of real time, so that a late answer, if any is on its
     * way, comes in.
     */
    fun quiet(millis: Long = 200) = repeat((millis / 10).toInt()) { Thread.sleep(10); settle() }

    /**
     * The texts shown under view, top to bottom.
     */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Fails unless the texts hold each of expected, in that order.
     */
    fun assertInOrder(texts: List<String>, vararg expected: String) {
        var from = 0
        for (text in expected) {
            val at = texts.subList(from, texts.size).indexOf(text)
            assertTrue("\"$text\" after ${texts.subList(0, from)} in $texts", at >= 0)
            from += at + 1
        }
    }

    fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Taps the text shown, or the row that holds it, and lets the screen settle.
     */
    fun click(root: View, text: String) {
        var view: View = find(root, text) ?: throw AssertionError("\"$text\" not on screen: ${texts(root)}")
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        settle()
    }

    fun click(activity: Activity, text: String) = click(activity.findViewById<View>(R.id.container), text)

    /**
     * Taps the up arrow of the screen's toolbar.
     */
    fun up(activity: Activity) {
        val toolbar = activity.findViewById<ViewGroup>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        settle()
    }

    fun title(activity: Activity): CharSequence? = activity.findViewById<Toolbar>(R.id.toolbar).title

    fun list(activity: Activity): RecyclerView = activity.findViewById(R.id.list)

    fun scrollToEnd(activity: Activity) {
        list(activity).scrollBy(0, 100_000)
        settle()
    }

    /**
     * Scrolls the list down until text shows at its end, the feeds that load meanwhile included,
     * and taps it at once, before a later feed or picture can move it off the screen.
     */
    fun clickAtEnd(activity: Activity, text: String) {
        waitUntil("\"$text\" at the end") { scrollToEnd(activity); text in screen(activity) }
        click(activity, text)
    }

    /**
     * Pulls to refresh at the top of the list, once its last page has loaded: the first rows
     * again, then the next page as the list is scrolled down.
     */
    fun refreshAndPageAgain(activity: MainActivity, first: Int, next: Int) {
        list(activity).scrollToPosition(0)
        settle()
        (fragment(activity) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil("the first page again") { list(activity).adapter!!.itemCount == first }
        scrollToEnd(activity)
        waitUntil("the next page again") { list(activity).adapter!!.itemCount == next }
    }

    fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    fun screen(activity: Activity) = texts(activity.findViewById(R.id.container))

    fun fragment(activity: MainActivity): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /**
     * Waits for the screen to show text, then the frames that lay it out.
     */
    fun waitForText(activity: Activity, text: String) {
        waitUntil("\"$text\" on screen") { screen(activity).any { text in it } }
        settle()
    }
}
