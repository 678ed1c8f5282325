// Stub server for the three web services FTF reads and that cannot be reached here: the
// federation's sports data API (under /tps/), the news site's WordPress API (under /wp/) and the
// YouTube Data API (under /youtube/). It answers what RestAPI asks from the made-up data files in
// stubs/data, computing each answer from the request; an unknown id answers 404. The tests and the
// start run it in their own process, on a free port of this machine.
package pf.isi.ftf.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlin.concurrent.thread

typealias Json = Map<String, Any?>

class StubServer(dataDir: File, port: Int = 0) {

    private class NotFound : Exception()

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val tps = read(dataDir, "tps.json")
    private val wp = read(dataDir, "wp.json")
    private val youtube = read(dataDir, "youtube.json")
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val port: Int get() = server.address.port

    /**
     * A path answered this many milliseconds late, as over a slow network, while the others are
     * answered meanwhile.
     */
    var late: Pair<String, Long>? = null

    init {
        server.createContext("/") { exchange ->
            val delay = late?.takeIf { it.first == exchange.requestURI.path }?.second
            if (delay == null) handle(exchange) else thread { Thread.sleep(delay); runCatching { handle(exchange) } }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val host = "http://" + exchange.requestHeaders.getFirst("Host")
        val answer = try {
            when (path[0]) {
                "tps" -> sports(path.drop(1))
                "wp" -> wordpress(path.drop(1), query, host)
                "youtube" -> playlist(path.drop(1), query, host)
                else -> throw NotFound()
            }
        } catch (e: NotFound) {
            null
        } catch (e: NumberFormatException) {
            null
        }
        val body = json.toJson(answer ?: mapOf("error" to "not found")).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    // ---------------------------------------------------------------------------- sports data

    private fun sports(path: List<String>): Json {
        val id = path.getOrNull(1)?.toIntOrNull()
        return when (path.first() + "/" + path.getOrNull(2)) {
            "competitions/null" -> if (path[1] == "featured") featured() else competition(find("competitions", id))
            "category-types/categories" -> categoryType(id).let { type ->
                mapOf("categories" to list("categories").filter { it["category_type_id"] == type })
            }
            "category-types/leagues" -> categoryType(id).let { type ->
                val clubs = list("clubs").filter { it["category_type_id"] == type }
                mapOf("leagues" to clubs.groupBy { it["league"] }.map { (name, members) ->
                    mapOf("name" to name, "nb" to members.size, "clubs" to members)
                })
            }
            "categories/competitions" -> find("categories", id).let { category ->
                mapOf("competitions" to list("competitions").filter { it["category_id"] == category["id"] })
            }
            "clubs/null" -> find("clubs", id).let { club ->
                gamesOf(list("games").filter { club["id"] == it["home_team_id"] || club["id"] == it["visitor_team_id"] }) +
                        mapOf("club" to club)
            }
            "games/null" -> find("games", id).let { game ->
                val shown = game(game)
                val round = find("rounds", game["round_id"])
                mapOf(
                    "game" to shown + mapOf("stadium" to find("stadiums", game["stadium_id"])),
                    "home_team_name" to shown["home_team_name"],
                    "visitor_team_name" to shown["visitor_team_name"],
                    "round" to round + mapOf("competition" to find("competitions", round["competition_id"])),
                    "home_team_lineup" to lineup(game, "home_team_id"),
                    "visitor_team_lineup" to lineup(game, "visitor_team_id")
                )
            }
            "games/events" -> find("games", id).let { game ->
                mapOf("game" to game(game), "game_events" to list("events").filter { it["game_id"] == game["id"] }
                    .sortedBy { it["time_in_mins"] as Long }
                    .map { event ->
                        event + names("player", event["player_id"]) + names("otherplayer", event["other_player_id"])
                    })
            }
            else -> throw NotFound()
        }
    }

    private fun featured(): Json {
        val competitions = list("competitions").filter { it["featured"] == true }
        val ids = competitions.map { it["id"] }
        return gamesOf(list("games").filter { competitionOf(it)["id"] in ids }, 5) + mapOf("competitions" to competitions)
    }

    private fun competition(competition: Json): Json {
        val rounds = list("rounds").filter { it["competition_id"] == competition["id"] }
        val roundIds = rounds.map { it["id"] }
        val games = list("games").filter { it["round_id"] in roundIds }
        val teams = if (competition["with_standing"] as Long > 0) standings(games) else null
        return gamesOf(games) + mapOf("competition" to competition + mapOf(
            "teams" to teams,
            "rounds" to rounds.map { round -> round + gamesOf(games.filter { it["round_id"] == round["id"] }) }
        ))
    }

    /**
     * 3 points a win, 1 a draw, from the played games; every club of the games has a line. The
     * order is points, then goal difference, then goals scored.
     */
    private fun standings(games: List<Json>): List<Json> {
        val lines = games.flatMap { listOf(it["home_team_id"], it["visitor_team_id"]) }.distinct().associateWith { IntArray(6) }
        for (game in games.filter(::played)) {
            val home = (game["home_team_score"] as Long? ?: 0).toInt()
            val visitor = (game["visitor_team_score"] as Long? ?: 0).toInt()
            for ((team, scored, conceded) in listOf(
                Triple(game["home_team_id"], home, visitor), Triple(game["visitor_team_id"], visitor, home)
            )) {
                val line = lines.getValue(team) // played, wins, draws, losses, scored, conceded
                line[0]++
                line[if (scored > conceded) 1 else if (scored == conceded) 2 else 3]++
                line[4] += scored
                line[5] += conceded
            }
        }
        val points = { line: IntArray -> 3 * line[1] + line[2] }
        return lines.entries.sortedWith(compareByDescending<Map.Entry<Any?, IntArray>> { points(it.value) }
            .thenByDescending { it.value[4] - it.value[5] }.thenByDescending { it.value[4] })
            .mapIndexed { index, (team, line) ->
                mapOf(
                    "position" to index + 1, "name" to find("clubs", team)["name"], "total_points" to points(line),
                    "games_played" to line[0], "games_wins" to line[1], "games_draws" to line[2],
                    "games_losses" to line[3], "total_goals_scored" to line[4], "total_goals_conceded" to line[5],
                    "total_goals_difference" to line[4] - line[5]
                )
            }
    }

    /**
     * Played games newest first and games to play soonest first, at most limit of each.
     */
    private fun gamesOf(games: List<Json>, limit: Int = Int.MAX_VALUE): Json {
        val (played, toPlay) = games.partition(::played)
        return mapOf(
            "games_played" to played.sortedByDescending { it["start_at"] as String }.take(limit).map(::game),
            "games_to_play" to toPlay.sortedBy { it["start_at"] as String }.take(limit).map(::game)
        )
    }

    private fun played(game: Json) = (game["status"] ?: "NJ") != "NJ"

    private fun competitionOf(game: Json) = find("competitions", find("rounds", game["round_id"])["competition_id"])

    private fun game(game: Json): Json {
        val round = find("rounds", game["round_id"])
        val competition = find("competitions", round["competition_id"])
        return game + mapOf(
            "on_live" to (game["on_live"] ?: 0), "status" to (game["status"] ?: "NJ"),
            "competition_id" to competition["id"], "competition_name" to competition["title"],
            "home_team_name" to find("clubs", game["home_team_id"])["name"],
            "visitor_team_name" to find("clubs", game["visitor_team_id"])["name"],
            "round_name" to round["name"], "stadium" to find("stadiums", game["stadium_id"])["name"]
        )
    }

    private fun lineup(game: Json, side: String): Json {
        val lineup = list("lineups").find { it["game_id"] == game["id"] && it["club_id"] == game[side] } ?: return emptyMap()
        return listOf("starting", "bench").associateWith { part ->
            (lineup[part] as List<*>).map { find("players", it) }
        }
    }

    private fun names(prefix: String, playerId: Any?): Json = if (playerId == null) emptyMap() else
        find("players", playerId).let { mapOf(prefix + "_first_name" to it["first_name"], prefix + "_last_name" to it["last_name"]) }

    private fun categoryType(id: Int?) = id?.toLong()?.takeIf { it in tps["category_types"] as List<*> } ?: throw NotFound()

    @Suppress("UNCHECKED_CAST")
    private fun list(name: String, data: Json = tps) = data[name] as List<Json>

    private fun find(name: String, id: Any?, data: Json = tps) =
        list(name, data).find { it["id"] == (id as? Number)?.toLong() } ?: throw NotFound()

    // ---------------------------------------------------------------------------- WordPress

    /**
     * The headline posts, or the posts of one category, ordered by date and cut to the page asked;
     * the featured ones of those posts come apart. Picture paths point at this server.
     */
    private fun wordpress(path: List<String>, query: Map<String, String>, host: String): Json {
        val category = when {
            path == listOf("headlines") -> wp["headline_category"]
            path.size == 3 && path[0] == "categories" && path[2] == "posts" -> find("categories", path[1].toInt(), wp)["id"]
            else -> throw NotFound()
        }
        val page = query["page"]?.toInt() ?: 1
        val perPage = query["per_page"]?.toInt() ?: 10
        val posts = list("posts", wp).filter { category in it["categories"] as List<*> }
            .sortedBy { it[if (query["orderby"] == "title") "post_title" else "post_date"] as String }
            .let { if (query["order"] == "asc") it else it.reversed() }
            .map { post -> post + mapOf("featured_media_url" to (post["featured_media_url"] as String).let { if (it.isEmpty()) it else host + it }) }
        return mapOf(
            "total" to posts.size, "page" to page,
            "posts" to posts.drop((page - 1) * perPage).take(perPage),
            "featured" to posts.filter { it["featured"] == true }
        )
    }

    // ---------------------------------------------------------------------------- YouTube

    /**
     * A page of the playlist's items; the token names the position of the next page, and is empty
     * on the last one.
     */
    private fun playlist(path: List<String>, query: Map<String, String>, host: String): Json {
        // The part and key parameters are not read here, whereas the YouTube Data API refuses a
        // request that has no part.
        if (path != listOf("playlistItems")) throw NotFound()
        val playlistId = query["playlistId"]
        val videos = list("playlists", youtube).find { it["id"] == playlistId }?.get("videos") as List<*>? ?: throw NotFound()
        // Any maxResults is taken here, whereas the YouTube Data API accepts only 0 to 50; the 5
        // used when it is absent matches the API's default.
        val size = query["maxResults"]?.toInt() ?: 5
        val start = query["pageToken"]?.takeIf { it.isNotEmpty() }?.removePrefix("CA")?.toInt() ?: 0
        val end = minOf(start + size, videos.size)
        // On the last page this stub sends nextPageToken as an empty string, whereas the YouTube
        // Data API leaves the field out. Each item also gets only a high thumbnail, whereas the
        // API gives default and medium ones as well.
        return mapOf(
            "kind" to "youtube#playlistItemListResponse", "etag" to "$playlistId-$start",
            "nextPageToken" to if (end < videos.size) "CA$end" else "",
            "pageInfo" to mapOf("totalResults" to videos.size, "resultsPerPage" to size),
            "items" to videos.subList(start, end).mapIndexed { index, video ->
                video as Json
                mapOf(
                    "kind" to "youtube#playlistItem", "etag" to video["videoId"], "id" to "$playlistId-${video["videoId"]}",
                    "snippet" to video - "videoId" + mapOf(
                        "playlistId" to playlistId, "position" to start + index,
                        "channelTitle" to youtube["channelTitle"],
                        "thumbnails" to mapOf("high" to mapOf("url" to "$host/media/${video["videoId"]}.jpg", "width" to 480, "height" to 360)),
                        "resourceId" to mapOf("kind" to "youtube#video", "videoId" to video["videoId"])
                    )
                )
            }
        )
    }

    // ---------------------------------------------------------------------------- data

    /**
     * Reads a data file, whole numbers as Long so that ids compare and print as ids.
     */
    @Suppress("UNCHECKED_CAST")
    private fun read(dataDir: File, name: String): Json {
        fun whole(value: Any?): Any? = when (value) {
            is Double -> if (value % 1.0 == 0.0) value.toLong() else value
            is List<*> -> value.map(::whole)
            is Map<*, *> -> value.mapValues { whole(it.value) }
            else -> value
        }
        return whole(json.fromJson(File(dataDir, name).readText())) as Json
    }
}
