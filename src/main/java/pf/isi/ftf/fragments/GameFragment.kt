/*
 * Shows one game's detail screen: a header with team names, scores and live period, and a list
 * that switches between the game's events and the two teams' lineups. On resume it observes two
 * activity-scoped feeds keyed by the navigation argument gameId. Each SUCCESS for that id is
 * stored in gameInfo or eventsInfo, and the list is rebuilt only when filterTypeInfo selects that
 * feed. bindInfo starts a 30-second Timer while the game is live and cancels it otherwise, and
 * onPause also cancels it. Each tick posts onRefresh through handler; onRefresh asks the model to
 * reload both feeds, whose results come back into the observers.
 */
package pf.isi.ftf.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.button.MaterialButtonToggleGroup

import java.util.Timer
import java.util.TimerTask

import kotlin.math.max

import pf.isi.ftf.MainActivity
import pf.isi.ftf.R
import pf.isi.ftf.adapters.GameAdapter
import pf.isi.ftf.adapters.ViewType
import pf.isi.ftf.model.items.TitleItem
import pf.isi.ftf.model.tps.GameEventsInformation
import pf.isi.ftf.model.tps.GameInformation
import pf.isi.ftf.model.tps.GameWithStadiumInfo
import pf.isi.ftf.model.tps.TeamsPlayerLine
import pf.isi.ftf.services.RestAPI
import pf.isi.ftf.utils.SharedViewModel
import pf.isi.ftf.utils.StateData
import pf.isi.ftf.utils.ViewModelFactory
import pf.isi.ftf.utils.inflate

class GameFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Task run by mTimer. startUpdateTimer creates a new one each time it schedules a new Timer.
     */
    private var doAsynchronousTask: TimerTask? = null
    /**
     * Null means no polling is running. startUpdateTimer checks this to avoid scheduling twice,
     * and every stop path cancels, purges and nulls it.
     */
    private var mTimer: Timer? = null

    /**
     * Kept across onCreateView calls, so a recreated fragment view returns the same hierarchy with
     * its earlier listeners and list state still attached.
     */
    var myView: View? = null

    /**
     * Last SUCCESS game data whose id matched args.gameId. The lineup branch of updateList reads
     * it.
     */
    var gameInfo: GameInformation? = null
    /**
     * Last SUCCESS events data whose id matched args.gameId. The events branch of updateList reads
     * it.
     */
    var eventsInfo: GameEventsInformation? = null

    private val viewModelFactory by lazy {
        ViewModelFactory(
            RestAPI()
        )
    }
    /**
     * Scoped to the activity, so it can still hold data for a game shown earlier. This is why both
     * observers compare ids before storing anything.
     */
    private val model: SharedViewModel by activityViewModels { viewModelFactory }
    private val args: GameFragmentArgs by navArgs()
    private var mActivity: MainActivity? = null
    /**
     * The cast needs the host activity to be MainActivity and throws otherwise. Creation is
     * deferred until the list is first set up.
     */
    private val mAdapter by lazy { GameAdapter(requireActivity() as MainActivity) }
    /**
     * The lookup needs the fragment view to exist, so the first access must come after
     * onCreateView. Because myView is reused, the cached RecyclerView stays the one on screen.
     */
    private val mList: RecyclerView by lazy { requireView().findViewById<RecyclerView>(R.id.list) }

    /**
     * Id of the checked toggle button; the screen starts on the events list. Only updateList
     * changes it, and the observers read it to decide whether to refresh the list.
     */
    private var filterTypeInfo = R.id.showGameEvents

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates only on the first call. The `!!` throws if the container is null.
        if (myView == null) {
            myView = container?.inflate(R.layout.fragment_game)!!
        }
        return myView!!
    }

    /**
     * startUpdateTimer reassigns it. Because that call comes from a LiveData observer on the main
     * thread, posted refreshes run where views may be touched.
     */
    var handler: Handler = Handler()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mActivity = activity as MainActivity
        // The toolbar from this layout becomes the activity's action bar. Its title stays blank
        // until game data with a competition arrives.
        mActivity!!.setSupportActionBar(requireView().findViewById(R.id.toolbar))
        requireView().findViewById<Toolbar>(R.id.toolbar).title = ""

        val manager = LinearLayoutManager(context)
        mList.setHasFixedSize(true)
        mList.layoutManager = manager
        mList.adapter = mAdapter

        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer)
            .setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer)
            .setColorSchemeResources(
                R.color.red_ftf,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark
            )

        // The view is reused, so the listener of an earlier setup is removed first.
        requireView().findViewById<MaterialButtonToggleGroup>(R.id.filterType).clearOnButtonCheckedListeners()
        // Only the checked event calls updateList, so a switch between buttons rebuilds the list
        // once and not again for the button being unchecked.
        requireView().findViewById<MaterialButtonToggleGroup>(R.id.filterType)
            .addOnButtonCheckedListener { _, viewId: Int, isChecked: Boolean ->
                if (isChecked) {
                    updateList(viewId)
                }
            }
    }

    override fun onResume() {
        super.onResume()
        // The spinner stays visible until bindInfo hides it after a SUCCESS for this game.
        requireView().findViewById<ProgressBar>(R.id.refresh_progress).visibility =
            View.VISIBLE
        // The observers of the last resume are replaced, so each update is handled once.
        model.getGame(args.gameId).also { it.removeObservers(this) }.observe(this, Observer {
            gameObserver(it)
        })
        model.getGameEvents(args.gameId).also { it.removeObservers(this) }.observe(this, Observer {
            eventsObserver(it)
        })

        // Shows the up arrow each time the screen resumes, since the activity's action bar is
        // shared.
        mActivity!!.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onPause() {
        super.onPause()
        // Stops polling while paused. Re-observing in onResume delivers the current game value to
        // bindInfo, which restarts the timer if the game is still live.
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer!!.purge()
            mTimer = null
        }
    }

    /**
     * Called both by the swipe gesture and by each timer tick. The results arrive later through
     * gameObserver and eventsObserver.
     */
    override fun onRefresh() {
        requireView().findViewById<ProgressBar>(R.id.refresh_progress).visibility =
            View.VISIBLE
        model.reloadGameFeed()
        model.reloadGameEventsFeed()
    }

    /**
     * Ignores every state but SUCCESS, and ERROR, which stops the swipe spinner. It also ignores
     * data for another game id, because the activity-scoped model can still hold an earlier game.
     */
    private fun gameObserver(gameInformation: StateData<GameInformation>?) {
        gameInformation?.let {
            when (it.status) {
                StateData.DataStatus.SUCCESS -> {
                    if (it.data != null &&
                        it.data.game.id == args.gameId
                    ) {
                        gameInfo = it.data
                        // When there is no competition, the toolbar keeps whatever title it
                        // already had.
                        if (gameInfo!!.round.competition != null) {
                            requireView()
                                .findViewById<Toolbar>(R.id.toolbar).title =
                                gameInfo!!.round.competition!!.title
                        }
                        requireView()
                            .findViewById<TextView>(R.id.equipeR).text =
                            gameInfo!!.homeTeamName
                        requireView()
                            .findViewById<TextView>(R.id.equipeV).text =
                            gameInfo!!.visitorTeamName

                        bindInfo(gameInfo!!.game)
                        // The lineup is rebuilt here only while that tab is showing. Otherwise the
                        // data waits in gameInfo until the toggle selects it.
                        if (filterTypeInfo == R.id.showPlayers) {
                            updateList(filterTypeInfo)
                        }
                    }
                }
                StateData.DataStatus.ERROR -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).isRefreshing = false
                }
                else -> {
                }
            }
        }
    }

    /**
     * Same state handling and id check as gameObserver, but for the events feed.
     */
    private fun eventsObserver(eventsInformation: StateData<GameEventsInformation>?) {
        eventsInformation?.let {
            when (it.status) {
                StateData.DataStatus.SUCCESS -> {


                    if (it.data != null &&
                        it.data.game.id == args.gameId
                    ) {
                        eventsInfo = it.data
                        // Events that arrive while the lineup tab is showing are only stored, not
                        // displayed.
                        if (filterTypeInfo == R.id.showGameEvents) {
                            updateList(filterTypeInfo)
                        }
                    }
                }
                StateData.DataStatus.ERROR -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).isRefreshing = false
                }
                else -> {
                }
            }
        }
    }

    /**
     * Sets score text and bold weights. For example, home 2 and visitor 1 in a finished game bolds
     * the home name and score. A finished 1-1 tie with shootout 4-3 shows "1( 4 )" and "1( 3 )"
     * and bolds home. A live game keeps every weight normal and shows shootout figures in brackets
     * only when either is nonzero.
     */
    private fun bindInfo(mGame: GameWithStadiumInfo) {
        // A forfeit appends a line break and "(FORF)" to the score. The live branch below rewrites
        // the text, so a live game drops this suffix.
        if (mGame.isHomeTeamForfeit) {
            requireView()
                .findViewById<TextView>(R.id.equipeRScore).text =
                mGame.homeTeamScore.toString() + System.getProperty("line.separator") + "(FORF)"
        } else {
            requireView()
                .findViewById<TextView>(R.id.equipeRScore).text =
                mGame.homeTeamScore.toString()
        }
        if (mGame.isVisitorTeamForfeit) {
            requireView()
                .findViewById<TextView>(R.id.equipeVScore).text =
                mGame.visitorTeamScore.toString() + System.getProperty("line.separator") + "(FORF)"
        } else {
            requireView()
                .findViewById<TextView>(R.id.equipeVScore).text =
                mGame.visitorTeamScore.toString()
        }
        // A live game takes precedence over the score comparison, so no side is bolded while play
        // is in progress.
        if (mGame.isOnLive) {
            requireView()
                .findViewById<TextView>(R.id.equipeR).setTypeface(null, Typeface.NORMAL)
            requireView()
                .findViewById<TextView>(R.id.equipeRScore).setTypeface(null, Typeface.NORMAL)
            requireView()
                .findViewById<TextView>(R.id.equipeV).setTypeface(null, Typeface.NORMAL)
            requireView()
                .findViewById<TextView>(R.id.equipeVScore).setTypeface(null, Typeface.NORMAL)
            if (mGame.homeTeamShootoutScore == 0 && mGame.visitorTeamShootoutScore == 0) {
                requireView()
                    .findViewById<TextView>(R.id.equipeRScore).text =
                    mGame.homeTeamScore.toString()
                requireView()
                    .findViewById<TextView>(R.id.equipeVScore).text =
                    mGame.visitorTeamScore.toString()
            } else {
                requireView()
                    .findViewById<TextView>(R.id.equipeRScore).text =
                    mGame.homeTeamScore.toString() + "( " + mGame.homeTeamShootoutScore + " )"
                requireView()
                    .findViewById<TextView>(R.id.equipeVScore).text =
                    mGame.visitorTeamScore.toString() + "( " + mGame.visitorTeamShootoutScore + " )"
            }
        } else if (mGame.homeTeamScore > mGame.visitorTeamScore) {
            requireView()
                .findViewById<TextView>(R.id.equipeR).setTypeface(null, Typeface.BOLD)
            requireView()
                .findViewById<TextView>(R.id.equipeRScore)
                .setTypeface(null, Typeface.BOLD)
            requireView()
                .findViewById<TextView>(R.id.equipeV).setTypeface(null, Typeface.NORMAL)
            requireView()
                .findViewById<TextView>(R.id.equipeVScore).setTypeface(null, Typeface.NORMAL)
        } else if (mGame.homeTeamScore < mGame.visitorTeamScore) {
            requireView()
                .findViewById<TextView>(R.id.equipeR).setTypeface(null, Typeface.NORMAL)
            requireView()
                .findViewById<TextView>(R.id.equipeRScore).setTypeface(null, Typeface.NORMAL)
            requireView()
                .findViewById<TextView>(R.id.equipeV).setTypeface(null, Typeface.BOLD)
            requireView()
                .findViewById<TextView>(R.id.equipeVScore).setTypeface(null, Typeface.BOLD)
        } else {
            // A tie with both shootout scores at zero shows plain scores with both sides in normal
            // weight.
            if (mGame.homeTeamShootoutScore == 0 && mGame.visitorTeamShootoutScore == 0) {
                requireView()
                    .findViewById<TextView>(R.id.equipeR).setTypeface(null, Typeface.NORMAL)
                requireView()
                    .findViewById<TextView>(R.id.equipeRScore).setTypeface(null, Typeface.NORMAL)
                requireView()
                    .findViewById<TextView>(R.id.equipeV).setTypeface(null, Typeface.NORMAL)
                requireView()
                    .findViewById<TextView>(R.id.equipeVScore).setTypeface(null, Typeface.NORMAL)
            } else {
                requireView()
                    .findViewById<TextView>(R.id.equipeRScore).text =
                    mGame.homeTeamScore.toString() + "( " + mGame.homeTeamShootoutScore + " )"
                requireView()
                    .findViewById<TextView>(R.id.equipeVScore).text =
                    mGame.visitorTeamScore.toString() + "( " + mGame.visitorTeamShootoutScore + " )"
                // With equal nonzero shootout scores, neither branch runs and the weights stay as
                // the previous bind left them.
                if (mGame.homeTeamShootoutScore > mGame.visitorTeamShootoutScore) {
                    requireView()
                        .findViewById<TextView>(R.id.equipeR).setTypeface(null, Typeface.BOLD)
                    requireView()
                        .findViewById<TextView>(R.id.equipeRScore).setTypeface(null, Typeface.BOLD)
                    requireView()
                        .findViewById<TextView>(R.id.equipeV).setTypeface(null, Typeface.NORMAL)
                    requireView()
                        .findViewById<TextView>(R.id.equipeVScore)
                        .setTypeface(null, Typeface.NORMAL)
                } else if (mGame.homeTeamShootoutScore < mGame.visitorTeamShootoutScore) {
                    requireView()
                        .findViewById<TextView>(R.id.equipeR).setTypeface(null, Typeface.NORMAL)
                    requireView()
                        .findViewById<TextView>(R.id.equipeRScore).setTypeface(null, Typeface.NORMAL)
                    requireView()
                        .findViewById<TextView>(R.id.equipeV).setTypeface(null, Typeface.BOLD)
                    requireView()
                        .findViewById<TextView>(R.id.equipeVScore).setTypeface(null, Typeface.BOLD)
                }
            }
        }
        // The period label checks from the latest period to the earliest. For example, with
        // period1 and period2 both started, it shows "2e période".
        if (mGame.isOnLive) {
            requireView().findViewById<TextView>(R.id.live).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.dateTime).text = when {
                mGame.extraPeriod2StartedAt != null -> "2e prologation"
                mGame.extraPeriod1StartedAt != null -> "1e prologation"
                mGame.period4StartedAt != null -> "4e période"
                mGame.period3StartedAt != null -> "3e période"
                mGame.period2StartedAt != null -> "2e période"
                mGame.period1StartedAt != null -> "1e période"
                else -> mGame.startAtInfo
            }
            // Starts polling only when no timer is already running, because every live update
            // passes through here.
            if (mTimer == null) {
                startUpdateTimer()
            }
        } else if (mGame.status.equals("NJ", ignoreCase = true)) {
            requireView().findViewById<TextView>(R.id.live).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.dateTime).text = mGame.startAtInfo
            if (mTimer != null) {
                mTimer!!.cancel()
                mTimer!!.purge()
                mTimer = null
            }
        } else {
            requireView().findViewById<TextView>(R.id.live).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.dateTime).text = mGame.startAtInfo
            if (mTimer != null) {
                mTimer!!.cancel()
                mTimer!!.purge()
                mTimer = null
            }
        }
        // Hides the spinner that onResume or onRefresh showed.
        requireView().findViewById<ProgressBar>(R.id.refresh_progress).visibility =
            View.INVISIBLE
    }

    /**
     * Records the selection first, so later feed updates know which list to refresh.
     */
    private fun updateList(checkedId: Int) {
        filterTypeInfo = checkedId
        when (checkedId) {
            R.id.showGameEvents -> {
                // If events have not arrived yet, nothing is shown and the swipe spinner keeps
                // running until data or an error comes.
                if (eventsInfo != null) {
                    mAdapter.clearAndShowEvents(eventsInfo!!.gameEvents)
                    val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer)
                    swipeRefreshLayout.isRefreshing = false
                }
            }
            R.id.showPlayers -> {
                if (gameInfo != null) {
                    // When both starting lists are empty, the adapter keeps its current rows, but
                    // the swipe spinner is still stopped below.
                    if (!gameInfo!!.homeTeamLineup.starting.isEmpty() || !gameInfo!!.visitorTeamLineup.starting.isEmpty()
                    ) {
                        val newData: MutableList<ViewType> = emptyList<ViewType>().toMutableList()

                        newData.add(TitleItem("Titulaires"))

                        // Pairs players by index and fills the shorter side with null. For
                        // example, 11 home and 9 visitor starters give 11 rows, and the last two
                        // have no visitor player.
                        for (i in 0 until max(
                            gameInfo!!.homeTeamLineup.starting.size,
                            gameInfo!!.visitorTeamLineup.starting.size
                        )) {
                            newData.add(
                                TeamsPlayerLine(
                                    gameInfo!!.homeTeamLineup.starting.getOrNull(
                                        i
                                    ),
                                    gameInfo!!.visitorTeamLineup.starting.getOrNull(i)
                                )
                            )
                        }
                        // The bench section and its title are added only when at least one team
                        // has substitutes.
                        if (!gameInfo!!.homeTeamLineup.bench.isEmpty() || !gameInfo!!.visitorTeamLineup.bench.isEmpty()
                        ) {
                            newData.add(TitleItem("Remplaçants"))

                            for (i in 0 until max(
                                gameInfo!!.homeTeamLineup.bench.size,
                                gameInfo!!.visitorTeamLineup.bench.size
                            )) {
                                newData.add(
                                    TeamsPlayerLine(
                                        gameInfo!!.homeTeamLineup.bench.getOrNull(
                                            i
                                        ),
                                        gameInfo!!.visitorTeamLineup.bench.getOrNull(i)
                                    )
                                )
                            }
                        }
                        // Replaces the whole list with the title rows and paired player rows built
                        // above.
                        mAdapter.clearAndShowLineup(newData)
                    }
                    val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer)
                    swipeRefreshLayout.isRefreshing = false
                }
            }
        }
    }

    /**
     * Called from bindInfo only for live games. The guard on mTimer keeps repeated live updates
     * from stacking timers.
     */
    private fun startUpdateTimer() {
        if (mTimer == null) {
            handler = Handler()
            doAsynchronousTask = object : TimerTask() {
                override fun run() {

                    // Timer runs its task on its own background thread, so the refresh is handed
                    // to the handler's thread, which is the one that may touch views.
                    handler.post {
                        // requireView throws if the view is gone when a queued tick runs.
                        try {
                            onRefresh()
                        } catch (e: Exception) {
                            // the view may already be gone when a scheduled refresh runs
                        }
                    }
                }
            }

            mTimer = Timer()
            // The first refresh comes 30 seconds after scheduling, then every 30 seconds. With
            // fixed-rate scheduling, delayed runs are executed in a quick burst to catch up.
            mTimer!!.scheduleAtFixedRate(doAsynchronousTask, 30000, 30000)
        }
    }
}
