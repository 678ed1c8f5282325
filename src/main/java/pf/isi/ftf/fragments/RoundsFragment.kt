/*
 * Shows one competition's rounds in a pull-to-refresh list, fed by a view model shared across the
 * host activity. The competition id comes from the navigation arguments. On each resume the
 * fragment subscribes to that competition's feed, and each StateData update sets the toolbar
 * title, the adapter content and the refresh spinner. A swipe asks the view model to reload, and
 * the new state comes back through the same observer. mActivity is set in onActivityCreated and
 * read in onResume, which the lifecycle calls later.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import pf.isi.ftf.MainActivity
import pf.isi.ftf.R
import pf.isi.ftf.adapters.RoundsAdapter
import pf.isi.ftf.model.tps.CompetitionInformation
import pf.isi.ftf.services.RestAPI
import pf.isi.ftf.utils.SharedViewModel
import pf.isi.ftf.utils.StateData
import pf.isi.ftf.utils.ViewModelFactory
import pf.isi.ftf.utils.inflate

class RoundsFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var mActivity: AppCompatActivity
    private lateinit var myView: View
    private val viewModelFactory by lazy { ViewModelFactory(RestAPI()) }
    /**
     * Scoped to the host activity, so fragments of that activity asking for this type share one
     * instance, built by the factory with a RestAPI.
     */
    private val model: SharedViewModel by activityViewModels { viewModelFactory }
    private val args: RoundsFragmentArgs by navArgs()
    /**
     * Created on first use; the cast throws ClassCastException if the host activity is not a
     * MainActivity.
     */
    private val mAdapter: RoundsAdapter by lazy {
        RoundsAdapter(requireActivity() as MainActivity)
    }
    /**
     * Cached from the first view, which stays valid because onCreateView keeps returning the same
     * view.
     */
    private val mList: RecyclerView by lazy {
        requireView().findViewById<RecyclerView>(R.id.list)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated once and reused when the fragment's view is recreated
        if (!this::myView.isInitialized) {
            // The !! throws when there is no container or the helper returns null.
            myView = container?.inflate(R.layout.fragment_competition)!!
        }
        return myView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mActivity = (activity as AppCompatActivity).apply {
            // The layout's toolbar becomes the action bar; its title stays empty until a
            // successful update sets it.
            setSupportActionBar(requireView().findViewById(R.id.toolbar))
        }
        requireView().findViewById<Toolbar>(R.id.toolbar).title = ""
        val manager = LinearLayoutManager(context)
        mList.apply {
            // Tells the RecyclerView that adapter changes do not alter its own size, so it can
            // skip relayout.
            setHasFixedSize(true)
            layoutManager = manager
            adapter = mAdapter
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer)
            .setOnRefreshListener(this)

        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).setColorSchemeResources(
            R.color.red_ftf,
            android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_blue_dark
        )
    }

    override fun onResume() {
        super.onResume()
        // Keyed by the competition id from the navigation arguments.
        val competitionFeed = model.getCompetitionFeed(args.competitionId)
        // Replaces the observer of the last resume, so each update is handled once.
        competitionFeed.removeObservers(this)
        competitionFeed.observe(this, Observer {
            competitionObserver(it)
        })
        // Shows the up arrow on the toolbar installed in onActivityCreated.
        mActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onRefresh() {
        // No id is passed; the result reaches competitionObserver, which stops the spinner.
        model.reloadCompetitionFeed()
    }

    /**
     * A null update is ignored, and any status not matched below does nothing.
     */
    private fun competitionObserver(competition: StateData<CompetitionInformation>?) {
        if (competition != null) {
            when (competition.status) {
                StateData.DataStatus.SUCCESS -> {
                    // A success with null data leaves the title and the list as they were.
                    competition.data?.let {
                        // The refresh spinner is stopped when a success carries data, or on a
                        // failure.
                        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).isRefreshing =
                            false
                        requireView().findViewById<Toolbar>(R.id.toolbar).title =
                            competition.data.competition.title
                        mAdapter.rebuildRounds(competition.data)
                    }
                }

                // The spinner is left as it is, so a swipe-triggered load keeps spinning.
                StateData.DataStatus.LOADING -> {
                    requireView().findViewById<Toolbar>(R.id.toolbar).title = ""
                    mAdapter.isLoading()
                }
                // The list keeps its previous content on error.
                StateData.DataStatus.ERROR -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).isRefreshing =
                        false
                }
                else -> {
                }
            }
        }
    }
}
