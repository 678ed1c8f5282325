/*
 * Shows one competition in a swipe-to-refresh list whose toolbar title follows the loaded data.
 * The root view is inflated once and kept, so the lazily found list and adapter stay bound to it
 * when the view is requested again. The toolbar, list and refresh listener are set up in
 * onActivityCreated, and the feed for the competition id from the navigation arguments is observed
 * from onResume. Each update reaches competitionObserver, which sets the title and passes the data
 * to the adapter. onRefresh asks the model to reload, and the observer stops the spinner.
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
import pf.isi.ftf.adapters.CompetitionAdapter
import pf.isi.ftf.model.tps.CompetitionInformation
import pf.isi.ftf.services.RestAPI
import pf.isi.ftf.utils.SharedViewModel
import pf.isi.ftf.utils.StateData
import pf.isi.ftf.utils.ViewModelFactory
import pf.isi.ftf.utils.inflate

class CompetitionFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in onActivityCreated, which runs before onResume reads it.
     */
    private lateinit var mActivity: AppCompatActivity
    lateinit var myView: View
    private val viewModelFactory by lazy { ViewModelFactory(RestAPI()) }
    /**
     * Scoped to the host activity, so the feed outlives this fragment; the factory is only used
     * when the activity has no SharedViewModel yet.
     */
    private val model: SharedViewModel by activityViewModels { viewModelFactory }
    private val args: CompetitionFragmentArgs by navArgs()
    private val mAdapter: CompetitionAdapter by lazy {
        // The cast requires the host activity to be MainActivity.
        CompetitionAdapter(requireActivity() as MainActivity) }
    private val mList: RecyclerView by lazy {
        // Looked up on first use in onActivityCreated; since myView is reused, the cached list
        // still belongs to the current view.
        requireView().findViewById<RecyclerView>(R.id.list)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate only on the first call; later calls return the same view, and a null container
        // throws.
        if (!this::myView.isInitialized)
            myView = container!!.inflate(R.layout.fragment_competition)
        return myView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val activity = getActivity() ?: throw NullPointerException("null cannot be cast to non-null type androidx.appcompat.app.AppCompatActivity")
        mActivity = activity as AppCompatActivity
        mActivity.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))

        // Cleared until a SUCCESS update supplies the competition title.
        requireView().findViewById<Toolbar>(R.id.toolbar).title = ""

        val manager = LinearLayoutManager(context)
        mList.setHasFixedSize(true)
        mList.layoutManager = manager
        mList.adapter = mAdapter

        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).
        setColorSchemeResources(
            R.color.red_ftf,
            android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_blue_dark
        )
    }

    override fun onResume() {
        super.onResume()

        // live data from model
        val competitionFeed = model.getCompetitionFeed(args.competitionId)
        // Replaces the observer of the last resume, so each update is handled once.
        competitionFeed.removeObservers(this)
        competitionFeed.observe(this, Observer { competitionObserver(it) })

        // Shows the up arrow on the toolbar that was set as the action bar in onActivityCreated.
        mActivity.getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onRefresh() {
        // The refresh spinner is stopped when a SUCCESS update with data, or an ERROR, arrives.
        model.reloadCompetitionFeed()
    }

    /**
     * Everytime  the data is updated, this function will give you the opportunity to update your UI
     */
    private fun competitionObserver(competition: StateData<CompetitionInformation>?) {

        // A null update or any other status leaves the UI unchanged, and an ERROR stops the spinner.
        when (competition?.status) {
            StateData.DataStatus.SUCCESS -> {
                // A SUCCESS update without data changes nothing and leaves the spinner running.
                if (competition.data != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).isRefreshing = false
                    requireView().findViewById<Toolbar>(R.id.toolbar).title = competition.data.competition.title
                    mAdapter.rebuildCompetition(competition.data)
                }
            }
            StateData.DataStatus.LOADING -> {
                // While loading, the previous title is cleared and the adapter is told to show its
                // loading state.
                requireView().findViewById<Toolbar>(R.id.toolbar).title = ""
                mAdapter.isLoading()
            }
            StateData.DataStatus.ERROR -> {
                requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).isRefreshing = false
            }
            else -> {
            }
        }
    }
}
