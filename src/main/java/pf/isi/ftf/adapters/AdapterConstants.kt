/*
 * Holds the integer view-type codes that list items return from getViewType and that the adapters
 * use as keys in their delegate tables; each code is distinct, so each code selects at most one
 * delegate.
 */
package pf.isi.ftf.adapters

object AdapterConstants {
    const val LOADING = 1
    const val NEWS = 2
    const val TITLE = 3
    const val HEADER = 4
    const val SIMPLE_TEXT = 5
    const val COMPETITION = 6
    const val FEATURED = 7
    const val CLUB = 8
    const val TEAM = 9
    const val ROUND = 10
    const val GAME = 11
    const val EVENT = 12
    const val CATEGORY = 13
    const val LEAGUE = 14
    const val COMPETITION_GAMES = 15
    const val PLAYER = 16
    const val YOUTUBE_VIDEO = 17
    const val GAME_EVENT = 18
    const val GAME_PLAYER = 19
}
