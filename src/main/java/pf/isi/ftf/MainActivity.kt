/*
 * MainActivity hosts the navigation graph and is the single OnFragmentClickListener. Fragments
 * report clicks here, and each one becomes a generated Directions action passed to navController.
 * The favourite club is saved in this activity's private preferences and sent to SharedViewModel
 * both at startup and whenever it changes. News items open in one full-screen PopupWindow holding
 * a WebView, created on first use and reused after that. onCreate sets navController and dp, which
 * every later callback depends on.
 */
package pf.isi.ftf

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ShareCompat
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.analytics.FirebaseAnalytics
import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.fragments.CategoryTypesFragmentDirections
import pf.isi.ftf.fragments.ClubFragmentDirections
import pf.isi.ftf.fragments.ClubsFragmentDirections
import pf.isi.ftf.fragments.CompetitionFragmentDirections
import pf.isi.ftf.fragments.CompetitionsFragmentDirections
import pf.isi.ftf.fragments.HomeFragmentDirections
import pf.isi.ftf.fragments.RoundsFragmentDirections
import pf.isi.ftf.fragments.VideoListFragmentDirections
import pf.isi.ftf.model.items.NewsItem
import pf.isi.ftf.model.tps.Club
import pf.isi.ftf.model.tps.League
import pf.isi.ftf.model.youtube.YoutubeItem
import pf.isi.ftf.services.RestAPI
import pf.isi.ftf.utils.OnFragmentClickListener
import pf.isi.ftf.utils.SharedViewModel
import pf.isi.ftf.utils.ViewModelFactory

class MainActivity : AppCompatActivity(), OnFragmentClickListener {

    /**
     * Assigned in onCreate from the NavHostFragment. Every navigation callback uses it, so those
     * callbacks must not arrive before onCreate has run.
     */
    private lateinit var navController: NavController

    /**
     * Stays null until the first article is shown. Later articles reuse the same window and only
     * swap its content view.
     */
    private var popupNews: PopupWindow? = null

    private val viewModelFactory: ViewModelFactory by lazy { ViewModelFactory(RestAPI())   }
    /**
     * Scoped to this activity. The factory, and the RestAPI it wraps, are built lazily the first
     * time this model is accessed.
     */
    private val sharedModel: SharedViewModel by viewModels { viewModelFactory }
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * Screen width in density-independent pixels, set in onCreate and passed to NewsItem.toHtml so
     * the article HTML fits the display.
     */
    private var dp = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        getPreferences(Context.MODE_PRIVATE).run {
            // The favourite is pushed to the shared model only when an earlier onFavClubSelected
            // has saved one. Without a saved favourite the feed is left untouched.
            if (this.contains("favClubId")) {
                val favClubId = this.getInt("favClubId", -1)
                val favClubName = this.getString("favClubName", "")!!

                sharedModel.setClubFavFeed(Club(id = favClubId, name = favClubName))
            }
        }

        setContentView(R.layout.activity_main)
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Integer conversion from pixels to dp. For example, 1080 px at 420 dpi gives 1080*160/420
        // = 411 after truncation.
        dp = (displayMetrics.widthPixels * DisplayMetrics.DENSITY_DEFAULT / displayMetrics.densityDpi)
        val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController

        // Only the home destination sets the title. Other destinations leave whatever title is
        // already shown.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.homeFragment) {
                title = "FTF"
            }
        }
    }

    /**
     * A back request from a fragment follows the same path as the toolbar Up arrow.
     */
    override fun onBackSelected() {
        onSupportNavigateUp()
    }

    override fun onHomeNewsFinishLoading() {
        // The splash overlay stays over the UI until the home news feed reports that it has
        // finished loading.
        val splashScreen = findViewById<ConstraintLayout>(R.id.splashScreen)
        splashScreen.visibility = View.GONE
    }

    override fun onAllNewsSelected() {
        TODO("Not yet implemented")
    }

    override fun onNewsSelectedFromList(news: NewsItem) {
        showUrlPopUp(news)
    }

    override fun onNewsSelectedFromHome(news: NewsItem) {
        showUrlPopUp(news)
    }

    override fun onEventSelectedFromList(news: NewsItem) {
        showUrlPopUp(news)
    }

    /**
     * Any type not listed here falls through the when and does nothing. Each action belongs to one
     * screen's Directions class, so navigate only succeeds when the current destination owns that
     * action, for example COMPETITION_GAMES from the competition screen.
     */
    override fun onTitleSelected(type: Int, competitionId: Int) {
        when (type) {
            AdapterConstants.NEWS -> {
                val action = HomeFragmentDirections.actionHomeToNews()
                navController.navigate(action)
            }
            AdapterConstants.EVENT -> {
                val action = HomeFragmentDirections.actionHomeToEvents()
                navController.navigate(action)
            }
            AdapterConstants.COMPETITION_GAMES -> {
                val action = CompetitionFragmentDirections.actionCompetitionToRounds(competitionId)
                navController.navigate(action)
            }
            AdapterConstants.YOUTUBE_VIDEO -> {
                val action = HomeFragmentDirections.actionHomeToVideoList()
                navController.navigate(action)
            }
        }
    }

    override fun onCompetitionFeaturedSelected(competitionId: Int) {
        val action = HomeFragmentDirections.actionHomeToCompetition(competitionId)
        navController.navigate(action)
    }

    override fun onCompetitionSelected(competitionId: Int) {
        val action = CompetitionsFragmentDirections.actionCompetitionsToCompetition(competitionId)
        navController.navigate(action)
    }

    override fun onCompetitionSelectedFromClub(competitionId: Int) {
        val action = ClubFragmentDirections.actionClubToCompetition(competitionId)
        navController.navigate(action)
    }

    override fun onCompetitionTypeSelected(type: Int, title: String) {
        val action = HomeFragmentDirections.actionHomeToCategoryType(type, title)
        navController.navigate(action)
    }

    override fun onCategorySelected(categId: Int, name: String) {
        val action = CategoryTypesFragmentDirections.actionCategoryTypeToCompetitions(categId, name)
        navController.navigate(action)
    }

    /**
     * The league is stored before navigating, so the shared feed already holds it when the clubs
     * destination is created.
     */
    override fun onLeagueSelected(league: League) {
        //set shared model league feed
        sharedModel.setCurrentLeagueFeed(league)
        val action = CategoryTypesFragmentDirections.actionCategoryTypeToClubs()
        navController.navigate(action)
    }

    /**
     * origin identifies the calling screen: 0 home, 1 competition, 2 rounds, 3 club. Any other
     * value uses the home action. It must match the current destination, or the action will not be
     * found from there.
     */
    override fun onGameSelected(gameId: Int, origin: Int) {
        val action: NavDirections
        when (origin) {
            1 -> action = CompetitionFragmentDirections.actionCompetitionToGame(gameId)
            0 -> action = HomeFragmentDirections.actionHomeToGame(gameId)
            2 -> action = RoundsFragmentDirections.actionRoundsToGame(gameId)
            3 -> action = ClubFragmentDirections.actionClubToGame(gameId)
            else -> action = HomeFragmentDirections.actionHomeToGame(gameId)
        }
        navController.navigate(action)
    }

    override fun onClubSelected(clubId: Int) {
        val action = ClubsFragmentDirections.actionClubsToClub(clubId)
        navController.navigate(action)
    }

    override fun onShowFavClubSelected(clubId: Int) {
        val action = HomeFragmentDirections.actionHomeToClub(clubId)
        navController.navigate(action)
    }

    /**
     * Passing null clears both preference keys, and a club overwrites them. commit writes
     * synchronously before the shared feed is updated with the same value, which may be null.
     */
    override fun onFavClubSelected(club: Club?) {
        if(club == null) {
            getPreferences(Context.MODE_PRIVATE)?.run {
                with (this.edit()) {
                    remove("favClubId")
                    remove("favClubName")
                    commit()
                }
            } ?: return

        } else {
            getPreferences(Context.MODE_PRIVATE)?.run {
                with (this.edit()) {
                    putInt("favClubId", club.id)
                    putString("favClubName", club.name)
                    commit()
                }

            } ?: return
        }

        sharedModel.setClubFavFeed(club)
    }


    /**
     * The video id, title and description all come from the item's snippet and become navigation
     * arguments for the video screen.
     */
    override fun onVideoSelectedFromHome(video: YoutubeItem) {
        val action = HomeFragmentDirections.actionHomeToVideo(videoId = video.snippet.resourceId.videoId,
                videoTitle = video.snippet.title, videoDescription = video.snippet.description)
        navController.navigate(action)
    }

    /**
     * Same arguments as onVideoSelectedFromHome, but built from the video list screen's actions.
     */
    override fun onVideoSelectedFromList(video: YoutubeItem) {
        val action = VideoListFragmentDirections.actionVideoListToVideo(videoId = video.snippet.resourceId.videoId,
                videoTitle = video.snippet.title, videoDescription = video.snippet.description)
        navController.navigate(action)
    }

    /**
     * navigateUp returns false on the graph's start destination. In that case the default activity
     * handling runs instead.
     */
    override fun onSupportNavigateUp(): Boolean {
        return findNavController(R.id.nav_host_fragment).navigateUp()
                || super.onSupportNavigateUp()
    }

    //shows the news article in a popup
    private fun showUrlPopUp(news: NewsItem) {
        // The article is rendered locally to HTML sized by dp rather than loaded from its URL.
        val htmlString = news.toHtml(dp)

        val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater

        val popUpContainer = findViewById<ConstraintLayout>(R.id.container)

        val relativeDisplayView = layoutInflater.inflate(
                R.layout.article_view, popUpContainer, false
        ) as RelativeLayout

        //swipe to refresh
        val swipeContainer =
                relativeDisplayView.findViewById<SwipeRefreshLayout>(R.id.webViewContainer)

        swipeContainer.setColorSchemeResources(
                android.R.color.holo_red_dark,
                android.R.color.black,
                android.R.color.holo_red_light
        )

        //load article with webView
        val webView = relativeDisplayView.findViewById<WebView>(R.id.webView)
        webView.settings.defaultTextEncodingName = "utf-8"
        webView.settings.javaScriptEnabled = true
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = true

        //close icon for the news popUp
        val closeIcon = relativeDisplayView.findViewById<ImageView>(R.id.closeArticle)
        // popupNews is assigned before showAtLocation, so by the time this icon can be tapped it
        // is not null.
        closeIcon.setOnClickListener {
            val popup = popupNews!!
            if (popup.isShowing) {
                popup.dismiss()
            }
        }
        val shareIcon = relativeDisplayView.findViewById<ImageView>(R.id.share)
        // Shares the article's URL as plain text through the system chooser.
        shareIcon.setOnClickListener {
            ShareCompat.IntentBuilder.from(this)
                    .setType("text/plain")
                    .setChooserTitle("Partager")
                    .setText(news.url)
                    .startChooser()
        }

        // With a null base URL, relative links in the generated HTML have nothing to resolve
        // against.
        webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null)

        //show the popUp
        popupNews?.run {
            // Reuse path: the new view replaces the old one, and the dismiss listener is
            // registered again so it blanks this call's WebView rather than the WebView captured
            // by the previous call.
            this.contentView = relativeDisplayView
            this.setOnDismissListener {
                //stop loading on dismiss
                webView.loadUrl("about:blank")
            }
        } ?: run {
            // First-use path: a full-screen, focusable window that also reacts to touches outside
            // it, with a transparent background.
            popupNews = PopupWindow(
                    relativeDisplayView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ).also {
                it.animationStyle = R.style.DialogAnimation
                it.isOutsideTouchable = true
                it.isFocusable = true
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.setOnDismissListener {
                    //stop loading on dismiss
                    webView.loadUrl("about:blank")
                }

            }
        }

        // Anchored to the top of the activity's container with no offset, covering it completely
        // because of the MATCH_PARENT size.
        popupNews!!.showAtLocation(popUpContainer, Gravity.TOP, 0, 0)

    }
}
