/*
 * Caches API feeds for the app's screens in one ViewModel built on a RestAPI, and exposes each
 * feed as a StateLiveData for callers to observe. The keyed get methods compare the feed's value,
 * its status and the last stored key (category type, category, competition, club or game id) to
 * decide whether to call their private fetch. A fetch posts LOADING, cancels the request still
 * held for that feed, awaits the Retrofit call in a coroutine, and posts SUCCESS or ERROR. Each
 * fetch reads its key from a field that the get method writes first, so a keyed feed needs one get
 * call before its reload can succeed. News, events and videos append every page to a list kept
 * here; the pagination objects or the last YouTube response decide which page comes next, and the
 * reload methods clear the list and start again from the beginning.
 */
package pf.isi.ftf.utils

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pf.isi.ftf.model.items.NewsItem
import pf.isi.ftf.model.tps.Categories
import pf.isi.ftf.model.tps.Club
import pf.isi.ftf.model.tps.ClubInformation
import pf.isi.ftf.model.tps.CompetitionInformation
import pf.isi.ftf.model.tps.Competitions
import pf.isi.ftf.model.tps.CompetitionsFeatured
import pf.isi.ftf.model.tps.GameEventsInformation
import pf.isi.ftf.model.tps.GameInformation
import pf.isi.ftf.model.tps.League
import pf.isi.ftf.model.tps.Leagues
import pf.isi.ftf.model.wordpress.PaginatedPost
import pf.isi.ftf.model.wordpress.WpPagination
import pf.isi.ftf.model.youtube.YoutubeItem
import pf.isi.ftf.model.youtube.YoutubeItems
import pf.isi.ftf.services.RestAPI
import retrofit2.await

/**
 * Holds the feeds shared between screens. Each StateLiveData carries a loading, success or error
 * state, and requests run in viewModelScope, on the main thread, and end when the model is cleared.
 * A new request for a feed cancels the one still running for it, so a late answer for an earlier
 * id, page or reload is never posted.
 */
class SharedViewModel(private val api: RestAPI) : ViewModel() {

    // -----------------------------------------------------------------------------------------
    private var youtubeItems: YoutubeItems? = null

    /**
     * Each StateLiveData is created once and returned unchanged by its get method, so observers
     * keep the same object through every refetch and reload; only its value changes.
     */
    private val championshipFeaturedFeed = StateLiveData<CompetitionsFeatured>()
    private val leaguesFeed = StateLiveData<Leagues>()
    private val categoriesFeed = StateLiveData<Categories>()
    private val competitionsFeed = StateLiveData<Competitions>()

    /**
     * This field and clubFavFeed are plain MutableLiveData with no loading or error state. Only
     * their set methods fill them, and the API never does.
     */
    private var currentLeagueFeed = MutableLiveData<League>()
    private val competitionFeed = StateLiveData<CompetitionInformation>()
    private val clubFeed = StateLiveData<ClubInformation>()
    private val clubFavFeed = MutableLiveData<Club>()
    private val gameFeed = StateLiveData<GameInformation>()
    private val gameEventsFeed = StateLiveData<GameEventsInformation>()

    /**
     * Holds every accepted news page. fetchNewsListFeed appends to it and posts this same list
     * object, and only reloadNewsList empties it.
     */
    private val newsList = ArrayList<NewsItem>()
    private val newsListFeed = StateLiveData<List<NewsItem>>()

    /**
     * Page state shared across news fetches: processListNews writes the accepted page and total
     * into it, and reloadNewsList sets its page back to 1.
     */
    val paginationNewsList: WpPagination by lazy {
        WpPagination(1, 10)
    }

    private val eventList = ArrayList<NewsItem>()
    private val eventListFeed = StateLiveData<List<NewsItem>>()

    val paginationEventList: WpPagination by lazy {
        WpPagination(1, 10)
    }

    /**
     * Holds the videos from every page loaded since the last reload. youtubeItems keeps only the
     * latest response, and its nextPageToken decides whether another page exists.
     */
    private val videoList = ArrayList<YoutubeItem>()
    private val videoListFeed = StateLiveData<List<YoutubeItem>>()
    // -----------------------------------------------------------------------------------------

    fun getChampionshipsFeaturedFeed(): StateLiveData<CompetitionsFeatured> {
        // Only the first call fetches. Later calls return the cached feed even when it shows
        // ERROR, and a new request comes only from reloadChampionshipsFeaturedFeed.
        if (championshipFeaturedFeed.value == null)
            fetchChampionshipsFeaturedFeed()

        return championshipFeaturedFeed
    }

    private fun fetchChampionshipsFeaturedFeed() {
        championshipFeaturedFeed.postLoading()
        viewModelScope.launch {
            try {
                val feed = api.getCompetitionsFeatured().await()
                championshipFeaturedFeed.postSuccess(feed)
            } catch (e: Throwable) {
                Log.e("GEGE2", "fetchChampionshipsFeaturedFeed failed: ${e.message}")
                championshipFeaturedFeed.postError(e)
            }
        }
    }

    fun reloadChampionshipsFeaturedFeed() {
        fetchChampionshipsFeaturedFeed()
    }

    // -------------------------------------------------------------------------------------------------------

    private var currentCategoriesCategoryType: Int? = null

    /**
     * Example: on a fresh model, getCategoriesFeed(3) stores 3 and fetches; a second
     * getCategoriesFeed(3) during LOADING or SUCCESS returns the cached feed; getCategoriesFeed(5)
     * stores 5 and fetches, which cancels the request for 3; and getCategoriesFeed(5) after an
     * ERROR retries.
     */
    fun getCategoriesFeed(categoryType: Int): StateLiveData<Categories> {
        if (categoriesFeed.value == null) {
            currentCategoriesCategoryType = categoryType
            fetchCategoriesFeed()
        } else {
            // Also handles a feed that already has a value while no type is stored, as after a
            // reload called before any get, so the first keyed call still sets the type.
            if (currentCategoriesCategoryType == null || categoryType != currentCategoriesCategoryType) {
                currentCategoriesCategoryType = categoryType
                fetchCategoriesFeed()
            } else {
                // When the type is the same, only an ERROR state triggers a retry. LOADING or
                // SUCCESS keeps the current request or result.
                if (categoriesFeed.value?.status == StateData.DataStatus.ERROR) {
                    currentCategoriesCategoryType = categoryType
                    fetchCategoriesFeed()
                }
            }
        }

        return categoriesFeed
    }

    /**
     * Holds the request in flight so that the next fetch can cancel it before starting its own.
     */
    private var categoriesRequest: Job? = null

    private fun fetchCategoriesFeed() {
        categoriesFeed.postLoading()
        // Cancelling here stops a slower answer for an earlier type from overwriting the result
        // for the type now stored.
        categoriesRequest?.cancel()
        categoriesRequest = viewModelScope.launch {
            try {
                // If no get call has stored a type yet, !! throws inside the try, and the
                // exception is logged and posted as ERROR.
                val feed = api.getCategoriesForCategoryType(currentCategoriesCategoryType!!).await()
                categoriesFeed.postSuccess(feed)
            } catch (e: Throwable) {
                Log.e("GEGE2", "fetchCategoriesFeed failed: ${e.message}")
                // A cancelled request has already been replaced by a newer fetch that posted
                // LOADING, so its CancellationException is only logged and never shown as an
                // error.
                if (e !is CancellationException) categoriesFeed.postError(e)
            }
        }
    }

    fun reloadCategoriesFeed() {
        fetchCategoriesFeed()
    }

    // -------------------------------------------------------------------------------------------------------

    private var currentLeaguesCategoryType: Int? = null

    /**
     * Follows the same rules as getCategoriesFeed, but stores its own type field, so the leagues
     * and categories feeds can hold different types.
     */
    fun getLeaguesFeed(categoryType: Int): StateLiveData<Leagues> {
        if (leaguesFeed.value == null) {
            currentLeaguesCategoryType = categoryType
            fetchLeaguesFeed()
        } else {
            if (currentLeaguesCategoryType == null || categoryType != currentLeaguesCategoryType) {
                currentLeaguesCategoryType = categoryType
                fetchLeaguesFeed()
            } else {
                if (leaguesFeed.value?.status == StateData.DataStatus.ERROR) {
                    currentLeaguesCategoryType = categoryType
                    fetchLeaguesFeed()
                }
            }
        }

        return leaguesFeed
    }

    private var leaguesRequest: Job? = null

    private fun fetchLeaguesFeed() {
        leaguesFeed.postLoading()
        leaguesRequest?.cancel()
        leaguesRequest = viewModelScope.launch {
            try {
                // The type comes from the field rather than a parameter, so getLeaguesFeed must
                // store it before it calls this fetch.
                val feed = api.getLeaguesForCategoryType(currentLeaguesCategoryType!!).await()
                leaguesFeed.postSuccess(feed)
            } catch (e: Throwable) {
                Log.e("GEGE2", "fetchLeaguesFeed failed: ${e.message}")
                if (e !is CancellationException) leaguesFeed.postError(e)
            }
        }
    }

    fun reloadLeaguesFeed() {
        fetchLeaguesFeed()
    }

    // -------------------------------------------------------------------------------------------------------

    private var currentCategory: Int? = null

    /**
     * Keyed by category, with the same first-call, changed-key and retry-on-ERROR rules as the
     * category-type feeds.
     */
    fun getCompetitionsForCategory(category: Int): StateLiveData<Competitions> {
        if (competitionsFeed.value == null) {
            currentCategory = category
            fetchCompetitionsFeed()
        } else {
            if (currentCategory == null || category != currentCategory) {
                currentCategory = category
                fetchCompetitionsFeed()
            } else {
                if (competitionsFeed.value?.status == StateData.DataStatus.ERROR) {
                    currentCategory = category
                    fetchCompetitionsFeed()
                }
            }
        }

        return competitionsFeed
    }

    private var competitionsRequest: Job? = null

    private fun fetchCompetitionsFeed() {
        competitionsFeed.postLoading()
        competitionsRequest?.cancel()
        competitionsRequest = viewModelScope.launch {
            try {
                val feed = api.getCompetitionsForCategory(currentCategory!!).await()
                competitionsFeed.postSuccess(feed)
            } catch (e: Throwable) {
                Log.e("GEGE2", "fetchCompetitionsFeed failed: ${e.message}")
                if (e !is CancellationException) competitionsFeed.postError(e)
            }
        }
    }

    fun reloadCompetitionsFeed() {
        fetchCompetitionsFeed()
    }

    // -------------------------------------------------------------------------------------------------------

    fun getCurrentLeagueFeed(): MutableLiveData<League> {
        // The result is MutableLiveData, so callers can also write to it directly instead of going
        // through setCurrentLeagueFeed.
        return currentLeagueFeed
    }

    fun setCurrentLeagueFeed(league: League) {
        // postValue hands the value to the main thread. If several posts arrive before that thread
        // runs, observers see only the last one.
        currentLeagueFeed.postValue(league)
    }

    // -------------------------------------------------------------------------------------------------------

    private var currentCompetitionId: Int? = null

    /**
     * Example: getCompetitionFeed(12) called twice while loading starts one request.
     * getCompetitionFeed(12) followed by getCompetitionFeed(40) starts two, and the first is
     * cancelled, so only data for competition 40 is posted.
     */
    fun getCompetitionFeed(competitionId: Int): StateLiveData<CompetitionInformation> {
        if (competitionFeed.value == null) {
            currentCompetitionId = competitionId
            fetchCompetitionFeed()
        } else {
            if (currentCompetitionId == null || competitionId != currentCompetitionId) {
                currentCompetitionId = competitionId
                fetchCompetitionFeed()
            } else {
                if (competitionFeed.value?.status == StateData.DataStatus.ERROR) {
                    currentCompetitionId = competitionId
                    fetchCompetitionFeed()
                }
            }
        }

        return competitionFeed
    }

    private var competitionRequest: Job? = null

    private fun fetchCompetitionFeed() {
        competitionFeed.postLoading()
        competitionRequest?.cancel()
        competitionRequest = viewModelScope.launch {
            try {
                val feed = api.getCompetition(currentCompetitionId!!).await()
                competitionFeed.postSuccess(feed)
            } catch (e: Throwable) {
                Log.e("GEGE2", "fetchCompetitionFeed failed: ${e.message}")
                if (e !is CancellationException) competitionFeed.postError(e)
            }
        }
    }

    fun reloadCompetitionFeed() {
        fetchCompetitionFeed()
    }

    // -------------------------------------------------------------------------------------------------------

    private var currentClubId: Int? = null

    /**
     * Keyed by club id with the same rules. reloadClubFeed refetches the last stored id even when
     * that club already loaded successfully.
     */
    fun getClub(clubId: Int): StateLiveData<ClubInformation> {
        if (clubFeed.value == null) {
            currentClubId = clubId
            fetchClubFeed()
        } else {
            if (currentClubId == null || clubId != currentClubId) {
                currentClubId = clubId
                fetchClubFeed()
            } else {
                if (clubFeed.value?.status == StateData.DataStatus.ERROR) {
                    currentClubId = clubId
                    fetchClubFeed()
                }
            }
        }

        return clubFeed
    }

    private var clubRequest: Job? = null

    private fun fetchClubFeed() {
        clubFeed.postLoading()
        clubRequest?.cancel()
        clubRequest = viewModelScope.launch {
            try {
                val feed = api.getClub(currentClubId!!).await()
                clubFeed.postSuccess(feed)
            } catch (e: Throwable) {
                Log.e("GEGE2", "fetchClubFeed failed: ${e.message}")
                if (e !is CancellationException) clubFeed.postError(e)
            }
        }
    }

    fun reloadClubFeed() {
        fetchClubFeed()
    }

    fun getClubFavFeed(): MutableLiveData<Club> {
        return clubFavFeed
    }

    fun setClubFavFeed(club: Club?) {
        // Null is accepted and posted as is, so observers of getClubFavFeed receive it as a
        // possible value.
        clubFavFeed.postValue(club)
    }

    // -------------------------------------------------------------------------------------------------------

    private var currentGameId: Int? = null

    /**
     * Game details and game events keep separate ids, so getGame(9) leaves unchanged the id that
     * getGameEvents last fetched.
     */
    fun getGame(gameId: Int): StateLiveData<GameInformation> {
        if (gameFeed.value == null) {
            currentGameId = gameId
            fetchGameFeed()
        } else {
            if (currentGameId == null || gameId != currentGameId) {
                currentGameId = gameId
                fetchGameFeed()
            } else {
                if (gameFeed.value?.status == StateData.DataStatus.ERROR) {
                    currentGameId = gameId
                    fetchGameFeed()
                }
            }
        }

        return gameFeed
    }

    private var gameRequest: Job? = null

    private fun fetchGameFeed() {
        gameFeed.postLoading()
        gameRequest?.cancel()
        gameRequest = viewModelScope.launch {
            try {
                val feed = api.getGame(currentGameId!!).await()
                gameFeed.postSuccess(feed)
            } catch (e: Throwable) {
                Log.e("GEGE2", "fetchGameFeed failed: ${e.message}")
                if (e !is CancellationException) gameFeed.postError(e)
            }
        }
    }

    fun reloadGameFeed() {
        fetchGameFeed()
    }

    // -------------------------------------------------------------------------------------------------------

    private var currentGameEventId: Int? = null

    fun getGameEvents(gameId: Int): StateLiveData<GameEventsInformation> {
        if (gameEventsFeed.value == null) {
            currentGameEventId = gameId
            fetchGameEventsFeed()
        } else {
            if (currentGameEventId == null || gameId != currentGameEventId) {
                currentGameEventId = gameId
                fetchGameEventsFeed()
            } else {
                if (gameEventsFeed.value?.status == StateData.DataStatus.ERROR) {
                    currentGameEventId = gameId
                    fetchGameEventsFeed()
                }
            }
        }

        return gameEventsFeed
    }

    private var gameEventsRequest: Job? = null

    private fun fetchGameEventsFeed() {
        gameEventsFeed.postLoading()
        gameEventsRequest?.cancel()
        gameEventsRequest = viewModelScope.launch {
            try {
                // Uses the id stored by getGameEvents, so reloadGameEventsFeed refetches the
                // events of that same game.
                val feed = api.getGameEvents(currentGameEventId!!).await()
                gameEventsFeed.postSuccess(feed)
            } catch (e: Throwable) {
                Log.e("GEGE2", "fetchGameEventsFeed failed: ${e.message}")
                if (e !is CancellationException) gameEventsFeed.postError(e)
            }
        }
    }

    fun reloadGameEventsFeed() {
        fetchGameEventsFeed()
    }

    // -------------------------------------------------------------------------------------------------------

    fun getNewsListFeed(): StateLiveData<List<NewsItem>> {
        // There is no key to compare here. A list in SUCCESS or LOADING is returned as is, and
        // only a missing value or an ERROR starts a fetch with the shared pagination.
        if (newsListFeed.value == null) {
            // premier appel
            fetchNewsListFeed(paginationNewsList)
        } else {
            // tout les autres
            if (newsListFeed.value?.status == StateData.DataStatus.ERROR) {
                // en cas d'erreur
                fetchNewsListFeed(paginationNewsList)
            }
        }

        return newsListFeed
    }

    /**
     * Initial loads, retries, extra pages and reloads all share this handle, so any new news fetch
     * cancels the one in flight.
     */
    private var newsRequest: Job? = null

    private fun fetchNewsListFeed(pagination: WpPagination) {
        Log.d("GEGE2", "fetchNewsListFeed()")
        newsListFeed.postLoading()
        newsRequest?.cancel()
        newsRequest = viewModelScope.launch {
            try {
                // pagination decides which page is requested. For extra pages it is the object
                // built in addNewsPage, while paginationNewsList changes only once processListNews
                // accepts the answer.
                val response: PaginatedPost = api.getPostsFromLaUne(pagination).await()
                val feed = processListNews(response)

                // null means processListNews rejected the page as one already added. That case is
                // posted as ERROR with a fixed message.
                if (feed != null) {
                    newsList.addAll(feed)
                    // Posts the whole accumulated list, not only the new page.
                    newsListFeed.postSuccess(newsList)
                } else {
                    newsListFeed.postError(Exception("Erreur dans la récupération des articles"))
                }
            } catch (e: Throwable) {
                Log.e("GEGE2", "FetchNews failed: ${e.message}")
                if (e !is CancellationException) newsListFeed.postError(e)
            }
        }
    }

    /**
     * Skipped during LOADING, so a second trigger does not cancel the page already requested. In
     * any other state, ERROR included, the next page is requested.
     */
    fun addNewsPage() {
        if (newsListFeed.value?.status != StateData.DataStatus.LOADING) {
            // addPage is called on the object returned by copy(), and that object is the one
            // requested. paginationNewsList gets its page and total only from the response.
            val pagination = paginationNewsList.copy()
            pagination.addPage()
            fetchNewsListFeed(pagination)
        }
    }

    /**
     * Clearing before the fetch means an ERROR on reload leaves the list empty. Setting the page
     * to 1 lets processListNews accept whatever page comes back.
     */
    fun reloadNewsList() {
        newsList.clear()
        paginationNewsList.page = 1
        fetchNewsListFeed(paginationNewsList)
    }

    /**
     * Example: with the stored page at 2, a response for page 3 is accepted and the page becomes
     * 3. A repeated answer for page 3 is then rejected and returns null. While the stored page is
     * 1, every response is accepted.
     */
    private fun processListNews(response: PaginatedPost): List<NewsItem>? {
        val feed: List<NewsItem>?

        // on ne process que si c'est une nouvelle page
        if (paginationNewsList.page == 1 || response.page > paginationNewsList.page) {
            // The page number is taken from the response rather than the request, so the stored
            // page follows what the server returned.
            paginationNewsList.page = response.page
            paginationNewsList.totalPosts = response.total

            feed = toNews(response.posts)
        }
        else {
            Log.d("GEGE2", "La page " + response.page + " a déjà été ajoutée")
            feed = null
        }

        return feed
    }

    /**
     * Same flow as getNewsListFeed, applied to eventListFeed, eventList and paginationEventList.
     */
    fun getEventListFeed(): StateLiveData<List<NewsItem>> {
        if (eventListFeed.value == null) {
            // premier appel
            fetchEventListFeed(paginationEventList)
        } else {
            // tout les autres
            if (eventListFeed.value?.status == StateData.DataStatus.ERROR) {
                // en cas d'erreur
                fetchEventListFeed(paginationEventList)
            }
        }

        return eventListFeed
    }

    private var eventsRequest: Job? = null

    private fun fetchEventListFeed(pagination: WpPagination) {
        Log.d("GEGE2", "fetchEventListFeed()")
        eventListFeed.postLoading()
        eventsRequest?.cancel()
        eventsRequest = viewModelScope.launch {
            try {
                // Events are the posts of one fixed category, passed as a string id, and use the
                // same paging as news.
                val response: PaginatedPost = api.getPostsFromCategory("28", pagination).await()
                val feed = processEvent(response)

                if (feed != null) {
                    eventList.addAll(feed)
                    eventListFeed.postSuccess(eventList)
                } else {
                    eventListFeed.postError(Exception("Erreur dans la récupération des articles"))
                }
            } catch (e: Throwable) {
                Log.e("GEGE2", "fetchEventListFeed failed: ${e.message}")
                if (e !is CancellationException) eventListFeed.postError(e)
            }
        }
    }

    /**
     * Same LOADING guard and page step as addNewsPage, applied to the events pagination.
     */
    fun addEventsPage() {
        if (eventListFeed.value?.status != StateData.DataStatus.LOADING) {
            val pagination = paginationEventList.copy()
            pagination.addPage()
            fetchEventListFeed(pagination)
        }
    }

    fun reloadEventList() {
        eventList.clear()
        paginationEventList.page = 1
        fetchEventListFeed(paginationEventList)
    }

    /**
     * Same acceptance rule as processListNews, but it reads and writes paginationEventList, so
     * news paging and event paging stay independent.
     */
    private fun processEvent(response: PaginatedPost): List<NewsItem>? {
        val feed: List<NewsItem>?

        // on ne process que si c'est une nouvelle page
        if (paginationEventList.page == 1 || response.page > paginationEventList.page) {
            paginationEventList.page = response.page
            paginationEventList.totalPosts = response.total

            feed = toNews(response.posts)
        }
        else {
            Log.d("GEGE2", "La page " + response.page + " a déjà été ajoutée")
            feed = null
        }

        return feed
    }

    /**
     * Fetches on the first call and after an ERROR. Later pages come only through addMoreVideos.
     */
    fun getVideoListFeed(): StateLiveData<List<YoutubeItem>> {
        if (videoListFeed.value == null) {
            // premier appel
            fetchVideoListFeed()
        } else {
            // tout les autres
            if (videoListFeed.value?.status == StateData.DataStatus.ERROR) {
                // en cas d'erreur
                fetchVideoListFeed()
            }
        }

        return videoListFeed
    }

    private var videoRequest: Job? = null

    /**
     * Loads the first page without a token. When that page carries a non-blank nextPageToken, it
     * goes straight on to the second page, so a first load can show two pages.
     */
    private fun fetchVideoListFeed() {
        videoListFeed.postLoading()
        videoRequest?.cancel()
        videoRequest = viewModelScope.launch {
            try {
                val response: YoutubeItems = api.getVideoList().await()
                youtubeItems = response
                videoList.addAll(response.items)

                // Reads the youtubeItems just stored. A null or blank token means this page is the
                // only one, and it is posted as SUCCESS.
                if (noMoreVideo()) {
                    videoListFeed.postSuccess(videoList)
                } else {
                    // charger la page suivante
                    fetchMoreVideoListFeed()
                }

            } catch (e: Throwable) {
                Log.e("GEGE2", "fetchVideoListFeed failed: ${e.message}")
                if (e !is CancellationException) videoListFeed.postError(e)
            }
        }
    }

    /**
     * Clearing youtubeItems as well as the list makes noMoreVideo false, and the next load starts
     * again from the first page.
     */
    fun reloadVideoListFeed() {
        videoList.clear()
        youtubeItems = null
        fetchVideoListFeed()
    }

    /**
     * Needs a loaded youtubeItems with a token; addMoreVideos and fetchVideoListFeed check this
     * before calling. The new job replaces videoRequest, so a later fetchVideoListFeed cancels it.
     */
    private fun fetchMoreVideoListFeed() {
        videoListFeed.postLoading()

        videoRequest = viewModelScope.launch {
            try {
                // The !! throws when no page is loaded or the token is null. That exception is
                // caught below and posted as ERROR.
                val token = youtubeItems!!.nextPageToken!!
                val response = api.getVideoList(token).await()
                // Only the newest response is kept, so the next call uses its token to move one
                // page further.
                youtubeItems = response
                videoList.addAll(response.items)

                videoListFeed.postSuccess(videoList)
            } catch (e: Throwable) {
                Log.e("GEGE2", "fetchMoreVideoListFeed failed: ${e.message}")
                if (e !is CancellationException) videoListFeed.postError(e)
            }
        }
    }

    /**
     * When the feed is not LOADING there are three cases: with no page loaded yet, the first page
     * is fetched; with a non-blank token, the next page is fetched; with a null or blank token,
     * nothing happens because the list is complete.
     */
    fun addMoreVideos() {
        if (videoListFeed.value?.status != StateData.DataStatus.LOADING)
        {
            if (youtubeItems != null) {
                if (youtubeItems?.nextPageToken?.isNotBlank() == true) {
                    fetchMoreVideoListFeed()
                }
            } else {
                fetchVideoListFeed()
            }
        }
    }

    /**
     * Returns false before any page is loaded. Returns true once the latest response has a null
     * token or one made only of whitespace, which isNotBlank reports as false.
     */
    fun noMoreVideo(): Boolean {
        return (youtubeItems != null && (youtubeItems?.nextPageToken == null || youtubeItems?.nextPageToken?.isNotBlank() == false))
    }
}
