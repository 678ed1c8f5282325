/*
 * Builds one Retrofit client per backend and maps the app's arguments onto their requests. Each
 * public method returns an unexecuted Retrofit Call, so the caller chooses to execute or enqueue
 * it, and a Call can run only once. Sports-data methods put their ids into URL paths, the
 * WordPress methods unpack a WpPagination into query parameters, and the video method adds the
 * configured playlist and key. One Moshi instance with Kotlin reflection decodes every JSON body
 * into the model classes.
 */
package pf.isi.ftf.services

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pf.isi.ftf.model.tps.Categories
import pf.isi.ftf.model.tps.ClubInformation
import pf.isi.ftf.model.tps.CompetitionInformation
import pf.isi.ftf.model.tps.Competitions
import pf.isi.ftf.model.tps.CompetitionsFeatured
import pf.isi.ftf.model.tps.GameEventsInformation
import pf.isi.ftf.model.tps.GameInformation
import pf.isi.ftf.model.tps.Leagues
import pf.isi.ftf.model.wordpress.PaginatedPost
import pf.isi.ftf.model.wordpress.WpPagination
import pf.isi.ftf.model.youtube.YoutubeItems
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The three web services the feeds come from: the federation's sports data, the news site's
 * WordPress and the YouTube Data API. Each base URL is a setting (system property), by default the
 * stub server of stubs/ on this machine.
 */
class RestAPI {

    /**
     * Base URLs are read once, when a RestAPI is constructed, so a property set later reaches only
     * instances built after it. Retrofit rejects a base URL that lacks a trailing slash, and the
     * defaults end in one.
     */
    private val tps = create<TpsService>(System.getProperty("ftf.tps.url", "http://localhost:8080/tps/"))
    private val wordpress = create<WordpressService>(System.getProperty("ftf.wp.url", "http://localhost:8080/wp/"))
    private val youtube = create<YoutubeService>(System.getProperty("ftf.youtube.url", "http://localhost:8080/youtube/"))
    private val playlistId = System.getProperty("ftf.youtube.playlist", "ftf")
    private val youtubeKey = System.getProperty("ftf.youtube.key", "")

    fun getCompetitionsFeatured() = tps.getCompetitionsFeatured()

    fun getCategoriesForCategoryType(categoryType: Int) = tps.getCategories(categoryType)

    fun getLeaguesForCategoryType(categoryType: Int) = tps.getLeagues(categoryType)

    fun getCompetitionsForCategory(category: Int) = tps.getCompetitions(category)

    fun getCompetition(competitionId: Int) = tps.getCompetition(competitionId)

    fun getClub(clubId: Int) = tps.getClub(clubId)

    fun getGame(gameId: Int) = tps.getGame(gameId)

    fun getGameEvents(gameId: Int) = tps.getGameEvents(gameId)

    /**
     * The pagination fields go out as the page, per_page, order and orderby query parameters. For
     * example, page 2 with perPage 10 gives page=2&per_page=10 plus the two ordering values.
     */
    fun getPostsFromLaUne(pagination: WpPagination) =
        wordpress.getHeadlines(pagination.page, pagination.perPage, pagination.order, pagination.orderBy)

    fun getPostsFromCategory(categoryId: String, pagination: WpPagination) =
        wordpress.getCategoryPosts(categoryId, pagination.page, pagination.perPage, pagination.order, pagination.orderBy)

    /**
     * Without a token, the playlist's first page.
     */
    fun getVideoList(pageToken: String? = null) = youtube.getPlaylistItems(playlistId, youtubeKey, pageToken)

    /**
     * The reified T gives Retrofit's create a Class, from whose annotations Retrofit builds a
     * proxy of the interface. No client is set here, so each Retrofit builds its own default
     * OkHttp client.
     */
    private inline fun <reified T> create(baseUrl: String): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
        .create(T::class.java)

    /**
     * Because it lives in the companion object, this Moshi is one instance shared by every RestAPI
     * and its three services.
     */
    private companion object {
        val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }
}

/**
 * The paths have no leading slash, so they append to the base URL's path. For example, .../tps/
 * plus games/{id} with id 7 gives .../tps/games/7, whereas a leading slash would drop the /tps/
 * segment.
 */
internal interface TpsService {
    @GET("competitions/featured")
    fun getCompetitionsFeatured(): Call<CompetitionsFeatured>

    @GET("category-types/{type}/categories")
    fun getCategories(@Path("type") categoryType: Int): Call<Categories>

    @GET("category-types/{type}/leagues")
    fun getLeagues(@Path("type") categoryType: Int): Call<Leagues>

    @GET("categories/{id}/competitions")
    fun getCompetitions(@Path("id") category: Int): Call<Competitions>

    @GET("competitions/{id}")
    fun getCompetition(@Path("id") competitionId: Int): Call<CompetitionInformation>

    @GET("clubs/{id}")
    fun getClub(@Path("id") clubId: Int): Call<ClubInformation>

    @GET("games/{id}")
    fun getGame(@Path("id") gameId: Int): Call<GameInformation>

    @GET("games/{id}/events")
    fun getGameEvents(@Path("id") gameId: Int): Call<GameEventsInformation>
}

internal interface WordpressService {
    @GET("headlines")
    fun getHeadlines(
        @Query("page") page: Int, @Query("per_page") perPage: Int,
        @Query("order") order: String, @Query("orderby") orderBy: String
    ): Call<PaginatedPost>

    @GET("categories/{id}/posts")
    fun getCategoryPosts(
        @Path("id") categoryId: String, @Query("page") page: Int, @Query("per_page") perPage: Int,
        @Query("order") order: String, @Query("orderby") orderBy: String
    ): Call<PaginatedPost>
}

internal interface YoutubeService {
    /**
     * The fixed part and maxResults values cap each page at ten snippet items. Retrofit leaves a
     * null pageToken out of the URL entirely.
     */
    @GET("playlistItems?part=snippet&maxResults=10")
    fun getPlaylistItems(
        @Query("playlistId") playlistId: String, @Query("key") key: String,
        @Query("pageToken") pageToken: String?
    ): Call<YoutubeItems>
}
