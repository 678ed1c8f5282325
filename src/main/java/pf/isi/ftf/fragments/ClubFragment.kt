/*
 * Shows one club's details in a list with pull-to-refresh, using an activity-scoped shared view
 * model and the clubId navigation argument to pick the club. onActivityCreated wires the toolbar,
 * list, refresh spinner and the two favourite icons, and onResume subscribes to the club feed and
 * the favourite feed. Both observers write into currentClub and currentFav, and checkForFav
 * derives the icon visibility from that pair. Tapping an icon passes either null or the current
 * club to the host activity.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import pf.isi.ftf.adapters.ClubAdapter
import pf.isi.ftf.model.tps.Club
import pf.isi.ftf.model.tps.ClubInformation
import pf.isi.ftf.services.RestAPI
import pf.isi.ftf.utils.SharedViewModel
import pf.isi.ftf.utils.StateData
import pf.isi.ftf.utils.ViewModelFactory
import pf.isi.ftf.utils.inflate

class ClubFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Latest favourite club from the favourite feed; null when there is none.
     */
    private var currentFav: Club? = null
    /**
     * Set only on a successful load and cleared on LOADING; while null, both favourite icons stay
     * hidden.
     */
    private var currentClub: Club? = null
    private lateinit var mActivity: MainActivity
    private lateinit var myView: View
    private val viewModelFactory by lazy { ViewModelFactory(RestAPI()) }
    /**
     * Scoped to the activity, so the same instance is shared with any other fragment of that
     * activity that asks for it.
     */
    private val model: SharedViewModel by activityViewModels { viewModelFactory }
    private val args: ClubFragmentArgs by navArgs()

    /**
     * Throws ClassCastException unless the host activity is MainActivity.
     */
    private val mAdapter by lazy {
        ClubAdapter(
            requireActivity() as MainActivity
        )
    }

    /**
     * Needs the view to exist, so it is first read in onActivityCreated; the cached RecyclerView
     * stays valid because myView is reused.
     */
    private val mList by lazy {
        requireView().findViewById<RecyclerView>(R.id.list)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reusing the inflated view keeps the list, toolbar and adapter state when the fragment
        // comes back from the back stack.
        if (!::myView.isInitialized) {
            // Requires a non-null container; the !! throws otherwise.
            myView = container?.inflate(R.layout.fragment_club)!!
        }
        return myView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val layoutManager = LinearLayoutManager(context)

        mActivity = activity as MainActivity
        // The toolbar becomes the action bar, and its title stays blank until a club loads.
        mActivity.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            title = ""
        }

        // Set up the RecyclerView
        mList.apply {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            adapter = mAdapter
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).setColorSchemeResources(
            R.color.red_ftf, android.R.color.holo_green_dark, android.R.color.holo_orange_dark,
            android.R.color.holo_blue_dark
        )

        requireView().findViewById<ImageView>(R.id.fav).setOnClickListener {
            // The filled icon only shows when this club is the favourite, so tapping it passes
            // null.
            mActivity.onFavClubSelected(null)
        }

        requireView().findViewById<ImageView>(R.id.notFav).setOnClickListener {
            mActivity.onFavClubSelected(currentClub)
        }
    }
    override fun onResume() {
        super.onResume()

        // Observers are registered in onResume, after onActivityCreated has set mActivity and the
        // views.
        // The observers of the last resume are replaced, so each update is handled once.
        model.getClub(args.clubId).also { it.removeObservers(this) }.observe(this, Observer(::clubObserver))
        // Seeds currentFav with the feed's present value before the observer attaches.
        currentFav = model.getClubFavFeed().value
        model.getClubFavFeed().also { it.removeObservers(this) }.observe(this, favObserver())

        mActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }

    override fun onRefresh() {
        // The spinner is stopped in clubObserver on SUCCESS or ERROR.
        model.reloadClubFeed()
    }

    /**
     * Ignores a null feed and any status other than the three handled.
     */
    private fun clubObserver(feed: StateData<ClubInformation>?) {
        feed?.let {
            when (it.status) {
                StateData.DataStatus.SUCCESS ->
                    if (it.data != null) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).isRefreshing = false
                        currentClub = it.data.club
                        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
                            title = currentClub?.name
                        }
                        mAdapter.rebuildClub(it.data)
                        checkForFav()
                    }
                StateData.DataStatus.LOADING -> {
                    // Clearing the club makes checkForFav hide both icons while the data loads.
                    currentClub = null
                    requireView().findViewById<Toolbar>(R.id.toolbar).apply {
                        title = ""
                    }
                    mAdapter.isLoading()
                    checkForFav()
                }
                StateData.DataStatus.ERROR ->
                    requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).isRefreshing = false
                else -> { }
            }
        }
    }

    private fun favObserver(): Observer<Club> {
        return Observer {
            Log.d("GEGE2", "favObserver update")
            currentFav = it
            checkForFav()
        }
    }

    /**
     * Example: a club with id 7 and a favourite with id 7 show the fav icon. A null favourite
     * compares null to 7, so notFav shows.
     */
    private fun checkForFav() {
        if (currentClub != null) {
            if (currentFav?.id ==
                currentClub?.id
            ) {
                requireView().findViewById<ImageView>(R.id.fav).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.notFav).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.fav).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.notFav).visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<ImageView>(R.id.fav).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.notFav).visibility = View.GONE
        }
    }
}
