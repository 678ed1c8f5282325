/*
 * Shows the news list in a RecyclerView fed by a SharedViewModel shared with the host activity,
 * loading more pages as the user scrolls and reloading on swipe-to-refresh. onActivityCreated
 * wires the toolbar, the layout manager, the adapter and an InfiniteScrollListener whose callback
 * asks the model for the next page. onResume observes the model's news feed, and manageNews turns
 * each state into adapter updates and the isLoading flag, which onRefresh checks.
 * onActivityCreated must run before onResume, since onResume uses mActivity.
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
import pf.isi.ftf.adapters.NewsAdapter
import pf.isi.ftf.model.items.NewsItem
import pf.isi.ftf.services.RestAPI
import pf.isi.ftf.utils.InfiniteScrollListener
import pf.isi.ftf.utils.SharedViewModel
import pf.isi.ftf.utils.StateData
import pf.isi.ftf.utils.ViewModelFactory
import pf.isi.ftf.utils.inflate

class NewsListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    lateinit var infiniteScrollListener: InfiniteScrollListener
    /**
     * Set true on LOADING or COMPLETE and false on SUCCESS or ERROR, so a swipe refresh during a
     * load starts no second request.
     */
    private var isLoading: Boolean = false
    private lateinit var mActivity: AppCompatActivity
    lateinit var myView: View
    private val viewModelFactory by lazy {
        ViewModelFactory(RestAPI())
    }
    /**
     * Scoped to the activity, so other fragments of the same activity share this model and its
     * news feed.
     */
    private val model: SharedViewModel by activityViewModels { viewModelFactory }

    private val mAdapter by lazy {
        // The host must be a MainActivity, or this cast throws the first time the adapter is used.
        val listener = requireActivity() as MainActivity
        NewsAdapter(listener)
    }
    private val newsList by lazy {
        // Lazy, so it keeps the RecyclerView of the first view; this works because that view is
        // reused.
        requireView().findViewById<RecyclerView>(R.id.list)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The first inflated view is kept and returned again when the view is recreated, so the
        // list keeps its items. A null container makes the !! throw.
        if (!this::myView.isInitialized) {
            myView = container?.inflate(R.layout.fragment_news_list)!!
        }
        return myView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        mActivity = activity as AppCompatActivity
        mActivity.setSupportActionBar(requireView().findViewById(R.id.toolbar))

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "Actualités"
        val manager = LinearLayoutManager(context)
        newsList.setHasFixedSize(true)
        newsList.layoutManager = manager
        // onActivityCreated can run again on the reused view, so old listeners are cleared to
        // avoid stacking duplicates.
        newsList.clearOnScrollListeners()
        infiniteScrollListener = InfiniteScrollListener({ requestNewPage() }, manager)
        newsList.addOnScrollListener(infiniteScrollListener)
        newsList.adapter = mAdapter
        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer)
            .setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer)
            .setColorSchemeResources(
                R.color.red_ftf,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark
            )

    }

    override fun onRefresh() {
        // A refresh during a load only hides the spinner.
        if (isLoading)
            requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer)?.isRefreshing =
                false
        else {
            // Reset before reloading so paging starts again from the first page, with the
            // listener back on the list if the last page had removed it.
            infiniteScrollListener.reset(newsList)
            model.reloadNewsList()
        }
    }

    private fun requestNewPage() {
        model.addNewsPage()
    }

    private fun manageNews(news: StateData<List<NewsItem>>?) {
        news?.let {
            when (it.status) {
                StateData.DataStatus.SUCCESS -> {
                    // A SUCCESS with null data is ignored and leaves the spinner showing.
                    it.data?.let { list ->
                        // True once every post has been loaded: paging stops
                        val useEmpty = list.size >= model.paginationNewsList.totalPosts
                        mAdapter.clearAndAddNews(list, useEmpty)
                        if (this::infiniteScrollListener.isInitialized && useEmpty) {
                            newsList.removeOnScrollListener(infiniteScrollListener)
                        }
                        isLoading = false
                        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer)?.isRefreshing =
                            false
                    }
                }
                StateData.DataStatus.ERROR -> {
                    isLoading = false
                    requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer)?.isRefreshing =
                        false
                }
                StateData.DataStatus.LOADING -> {
                    isLoading = true
                }
                // COMPLETE is handled like LOADING, so isLoading stays true until a SUCCESS or
                // ERROR arrives.
                StateData.DataStatus.COMPLETE -> {
                    isLoading = true
                }
            }

        }

    }

    override fun onResume() {
        super.onResume()

        // Replaces the observer of the last resume, so each update is handled once.
        model.getNewsListFeed().also { it.removeObservers(this) }.observe(this, Observer { manageNews(it) })

        // mActivity was set in onActivityCreated, which runs before onResume.
        mActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
