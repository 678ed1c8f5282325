/*
 * Shows a paged, pull-to-refresh list of event news items fed by a view model that the fragment
 * shares with its activity. onActivityCreated sets up the toolbar, the list with an
 * InfiniteScrollListener that asks the model for the next page, and the swipe container. onResume
 * subscribes to the model's event feed, and manageNews turns each StateData update into adapter
 * contents, spinner state and the isLoading flag. onRefresh reads that same flag, so a pull during
 * a load only hides the spinner. Once the received list reaches the model's total post count, the
 * scroll listener is taken off the list.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import pf.isi.ftf.MainActivity
import pf.isi.ftf.R
import pf.isi.ftf.adapters.EventAdapter
import pf.isi.ftf.model.items.NewsItem
import pf.isi.ftf.services.RestAPI
import pf.isi.ftf.utils.InfiniteScrollListener
import pf.isi.ftf.utils.SharedViewModel
import pf.isi.ftf.utils.StateData
import pf.isi.ftf.utils.ViewModelFactory
import pf.isi.ftf.utils.inflate

class EventListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener{

    private val viewModelFactory: ViewModelFactory by lazy{ ViewModelFactory(RestAPI()) }
    /**
     * activityViewModels scopes the model to the activity, so a recreated fragment in the same
     * activity gets the same model and its loaded pages.
     */
    private val model : SharedViewModel by activityViewModels {viewModelFactory}
    private val mAdapter: EventAdapter by lazy{
        // The host must be a MainActivity; any other host makes this cast throw on first use of
        // the adapter.
        val listener = requireActivity() as MainActivity
        EventAdapter(listener);
    }
    private lateinit var mActivity: AppCompatActivity
    /**
     * Looked up once on first use, which must come after onCreateView has returned a view.
     */
    private val newsList : RecyclerView by lazy{ requireView().findViewById(R.id.list) as RecyclerView }
    private var isLoading = false
    lateinit var infiniteScrollListener : InfiniteScrollListener
    lateinit var myView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The first inflated view is kept and returned again when the fragment's view is
        // recreated, so the list, its adapter and the cached newsList stay on one view; a null
        // container makes the !! throw.
        if(!this::myView.isInitialized){
            myView = container?.inflate(R.layout.fragment_event_list)!!
        }
        return myView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mActivity = activity as AppCompatActivity

        val toolbar = requireView().findViewById(R.id.toolbar) as Toolbar
        mActivity.setSupportActionBar(toolbar)
        toolbar.title = "Evènements"

        val newsLayoutManager = LinearLayoutManager(context)

        newsList.setHasFixedSize(true)
        newsList.layoutManager = newsLayoutManager
        // Clearing first keeps a reused list from collecting several infinite-scroll listeners,
        // each of which would request its own page.
        newsList.clearOnScrollListeners()
        infiniteScrollListener = InfiniteScrollListener({ requestNewPage() } ,newsLayoutManager).apply { newsList.addOnScrollListener(this) }
        newsList.adapter = mAdapter

        //Initialization of the RefreshLayout
        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).setColorSchemeResources(
            R.color.red_ftf,
            android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_blue_dark)

    }

    override fun onRefresh(){
        if(isLoading){
            requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).isRefreshing =false
        }else{
            // The listener is reset before reloading so paging restarts from the first page, and
            // put back on the list if the last page had removed it.
            infiniteScrollListener.reset(newsList)
            model.reloadEventList()
        }
    }

    private fun requestNewPage() {
        model.addEventsPage()
    }

    private fun manageNews(news : StateData<List<NewsItem>>?) {
        if(news != null) {
            when (news.status) {
                StateData.DataStatus.SUCCESS -> {
                    if (news.data != null) {
                            // data is compared with the total post count, so it holds every item
                            // loaded so far, not only the newest page. For example, with
                            // totalPosts 25, a size of 20 keeps paging and a size of 25 marks the
                            // last page.
                            var isLastPage = news.data.size >= model.paginationEventList.totalPosts
                            mAdapter.clearAndAddNews(news.data, isLastPage)
                            // The isInitialized check avoids an exception if an update arrives
                            // before onActivityCreated has created the listener.
                            if (this::infiniteScrollListener.isInitialized && isLastPage) {
                                    newsList.removeOnScrollListener(
                                        infiniteScrollListener
                                    )
                            }
                            // A successful load with data, or a failure, hides the refresh spinner.
                            isLoading = false
                            requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).isRefreshing =false
                    }
                }
                StateData.DataStatus.ERROR -> {
                    isLoading = false
                    requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).isRefreshing =false
                }
                // Only the flag is set here; the spinner is left as it is.
                StateData.DataStatus.LOADING -> {
                    isLoading = true
                }
                // COMPLETE clears the flag but leaves the spinner unchanged.
                StateData.DataStatus.COMPLETE -> {
                    isLoading = false
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Replaces the observer of the last resume, so each update is handled once.
        model.getEventListFeed().also { it.removeObservers(this) }.observe(this, Observer { news -> manageNews(news) })
        // Shows the up arrow on the toolbar set as the action bar in onActivityCreated.
        mActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
