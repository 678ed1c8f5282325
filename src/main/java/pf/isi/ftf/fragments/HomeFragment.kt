/*
 * Builds the home screen as one list that merges several feeds from an activity-scoped
 * SharedViewModel into a single HomeAdapter. onCreateView inflates the layout once and reuses it,
 * and onActivityCreated then sets up the toolbar, the RecyclerView and swipe-to-refresh. onResume
 * attaches observers to the news, featured, favourite-club, event and video feeds, and each
 * observer passes its data to the adapter. A pull asks the model to reload four of those feeds,
 * and the observers stop the spinner when results arrive.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import pf.isi.ftf.MainActivity
import pf.isi.ftf.R
import pf.isi.ftf.adapters.HomeAdapter
import pf.isi.ftf.model.items.NewsItem
import pf.isi.ftf.model.tps.Club
import pf.isi.ftf.model.tps.CompetitionsFeatured
import pf.isi.ftf.model.youtube.YoutubeItem
import pf.isi.ftf.services.RestAPI
import pf.isi.ftf.utils.SharedViewModel
import pf.isi.ftf.utils.StateData
import pf.isi.ftf.utils.ViewModelFactory
import pf.isi.ftf.utils.inflate

class HomeFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    /* ViewModel */
    private val viewModelFactory by lazy { ViewModelFactory(RestAPI()) }
    /**
     * activityViewModels scopes the model to the host activity, so other fragments of that
     * activity see the same feeds; the factory is used only when the model is first created.
     */
    private val model: SharedViewModel by activityViewModels { viewModelFactory }
    /**
     * Built on first use; the cast needs the host to be MainActivity, or it throws
     * ClassCastException.
     */
    private val mAdapter: HomeAdapter by lazy{ HomeAdapter(requireActivity() as MainActivity) }

    /**
     * Assigned in onActivityCreated, which runs before onResume and before any observer is
     * attached, so those later uses find it set.
     */
    private lateinit var mActivity: AppCompatActivity


    /* UI */
    private var myView: View? = null
    /**
     * Looked up once from the current view; because onCreateView keeps returning the same view
     * object, this cached RecyclerView stays the one on screen.
     */
    private val mList by lazy { requireView().findViewById<RecyclerView>(R.id.list) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The inflated view is kept and returned on later calls, so the list and its adapter state
        // outlive a view recreation; a null container makes the !! throw.
        if(myView == null){
            myView = container?.inflate(R.layout.fragment_home)!!
        }
        return myView!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?){
        super.onActivityCreated(savedInstanceState)
        mActivity = activity as AppCompatActivity
        // Finding the toolbar twice is harmless, since both lookups return the same widget from
        // this fragment's view.
        mActivity.setSupportActionBar(requireView().findViewById(R.id.toolbar))
        requireView().findViewById<Toolbar>(R.id.toolbar).title = "FTF"

        /* Start list */
        // use a linear layout manager
        val layoutManager = LinearLayoutManager(context)
        // specify an viewAdapter
        mList.apply {
            // Tells RecyclerView that item changes do not alter its own size, so it can skip
            // relayout of the list itself.
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            adapter = mAdapter
        }
        // Pulling down calls onRefresh on this fragment.
        requireView().findViewById<SwipeRefreshLayout>(R.id.homeSwipeContainer).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.homeSwipeContainer).setColorSchemeResources(R.color.red_ftf,
            android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_blue_dark);

    }

    override fun onResume() {
        super.onResume()
        // The fragment is the lifecycle owner, so its observers stay until it is destroyed. Each
        // resume replaces those of the last one, and LiveData delivers the latest value to the new
        // observers.
        model.getNewsListFeed().also { it.removeObservers(this) }.observe(this, Observer{ newsObserver(it) })

        model.getChampionshipsFeaturedFeed().also { it.removeObservers(this) }.observe(this, Observer{ featuredObserver(it) })

        model.getClubFavFeed().also { it.removeObservers(this) }.observe(this, favObserver())


        model.getEventListFeed().also { it.removeObservers(this) }.observe(this, Observer{ eventsObserver(it) })
        model.getVideoListFeed().also { it.removeObservers(this) }.observe(this, Observer { videosObserver(it) })


        // Home is a top-level screen, so the up arrow is hidden each time it resumes.
        mActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * Only these four feeds are reloaded; the favourite-club feed is not, so its observer fires
     * only when the model changes it by other means.
     */
    override fun onRefresh() {
        model.reloadNewsList()
        model.reloadChampionshipsFeaturedFeed()
        model.reloadEventList()
        model.reloadVideoListFeed()
    }

    /**
     * Returns a new anonymous observer on each call, so the one removed in the next onResume is a
     * different object; a null club is passed straight to addFav.
     */
    private fun favObserver(): Observer<Club> {
        return object : Observer<Club> {
            override fun onChanged(club: Club?) {

                Log.d("GEGE2", "favObserver update")
                mAdapter.addFav(club)
            }
        }
    }

    /**
     * The refresh indicator stops, and the activity is told loading finished, on both success with
     * data and on error.
     */
    private fun newsObserver(news: StateData<List<NewsItem>>?){
            // A null state is ignored. For SUCCESS the spinner stops only if data is non-null, so
            // success with null data leaves it spinning.
            if (news != null)
            when (news.status) {
                StateData.DataStatus.SUCCESS -> {
                    if(news.data != null) {
                        mAdapter.addNews(news.data)
                        val mSwipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.homeSwipeContainer)
                        mSwipeRefreshLayout.isRefreshing = false
                        (mActivity as MainActivity).onHomeNewsFinishLoading()
                    }
                }
                StateData.DataStatus.LOADING -> {}
                StateData.DataStatus.ERROR -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.homeSwipeContainer).isRefreshing = false
                    (mActivity as MainActivity).onHomeNewsFinishLoading()
                }
                StateData.DataStatus.COMPLETE -> {}
            }

    }
    /**
     * Only the first element is given to the adapter; for example a list of three events shows
     * just events[0]. An empty list, LOADING and ERROR change nothing here.
     */
    private fun eventsObserver(news: StateData<List<NewsItem>>?){
        if (news != null)
            when (news.status) {
                StateData.DataStatus.SUCCESS -> {
                    if(news.data != null) {
                        if(news.data.isNotEmpty()) {
                            mAdapter.addLastEventNews(news.data[0])
                            val mSwipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.homeSwipeContainer)
                            mSwipeRefreshLayout.isRefreshing = false
                        }
                    }
                }
                StateData.DataStatus.LOADING -> {}
                StateData.DataStatus.ERROR -> {}
                StateData.DataStatus.COMPLETE -> {}
            }

    }

    /**
     * Mirrors eventsObserver: only the first video is shown, and the spinner stops only when at
     * least one video arrives.
     */
    private fun videosObserver(videoList: StateData<List<YoutubeItem>>?){
        if (videoList != null)
            when (videoList.status) {
                StateData.DataStatus.SUCCESS -> {
                    if(videoList.data != null) {
                        if(videoList.data.isNotEmpty()) {
                            mAdapter.addLastVideo(videoList.data[0])
                            val mSwipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.homeSwipeContainer)
                            mSwipeRefreshLayout.isRefreshing = false
                        }
                    }
                }
                StateData.DataStatus.LOADING -> {}
                StateData.DataStatus.ERROR -> {}
                StateData.DataStatus.COMPLETE -> {}
            }

    }

    /**
     * Unlike the other feeds, featured data never stops the refresh spinner; only a non-null
     * SUCCESS result reaches the adapter.
     */
    private fun featuredObserver(featured: StateData<CompetitionsFeatured>?){
        if (featured != null)
            when (featured.status) {
                StateData.DataStatus.SUCCESS -> {
                    if(featured.data != null) {
                        mAdapter.addFeatured(featured.data)
                    }
                }
                StateData.DataStatus.LOADING -> {}
                StateData.DataStatus.ERROR -> {}
                StateData.DataStatus.COMPLETE -> {}
            }
    }




}
