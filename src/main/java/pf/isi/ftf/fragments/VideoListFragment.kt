/*
 * Shows the video feed as a scrolling list with pull-to-refresh and paging, using a view model
 * that is shared with the hosting activity. onActivityCreated sets up the toolbar, the
 * RecyclerView, the paging scroll listener and the refresh spinner. onResume subscribes to the
 * feed's LiveData. Each StateData update goes through manageVideos, which fills the adapter and
 * tracks an isLoading flag. onRefresh reads that flag before asking the model to reload, and the
 * scroll listener's callback asks it for the next page.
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
import pf.isi.ftf.adapters.VideoAdapter
import pf.isi.ftf.model.youtube.YoutubeItem
import pf.isi.ftf.services.RestAPI
import pf.isi.ftf.utils.InfiniteScrollListener
import pf.isi.ftf.utils.SharedViewModel
import pf.isi.ftf.utils.StateData
import pf.isi.ftf.utils.ViewModelFactory
import pf.isi.ftf.utils.inflate

class VideoListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    private lateinit var mActivity: AppCompatActivity
    lateinit var myView: View
    private val viewModelFactory: ViewModelFactory by lazy { ViewModelFactory(RestAPI()) }
    /**
     * activityViewModels scopes the model to the activity, so other fragments of that activity get
     * the same instance and feed; the factory is built only on first access.
     */
    private val model: SharedViewModel by activityViewModels { viewModelFactory }
    lateinit var infiniteScrollListener: InfiniteScrollListener
    private val mAdapter: VideoAdapter by lazy {
        // Casting to MainActivity throws ClassCastException if the fragment is hosted by any other
        // activity.
        VideoAdapter(this.requireActivity() as MainActivity)
    }
    /**
     * The lookup is deferred until first use, after the view exists; because onCreateView keeps
     * returning the same myView, this cached reference stays valid.
     */
    private val videoList: RecyclerView by lazy { requireView().findViewById<RecyclerView>(R.id.list) }


    /**
     * True from a LOADING update until SUCCESS with data, ERROR or COMPLETE arrives; onRefresh
     * uses it to ignore pulls during a load.
     */
    private var isLoading: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated view is kept and reused when the fragment's view is recreated
        if (!::myView.isInitialized) {
            // The non-null assertion throws if the fragment is created without a container.
            myView = container?.inflate(R.layout.fragment_video_list)!!
        }
        return myView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mActivity = activity as AppCompatActivity
        mActivity.setSupportActionBar(requireView().findViewById(R.id.toolbar))
        requireView().findViewById<Toolbar>(R.id.toolbar).title = "Vidéos"

        val layoutManager = LinearLayoutManager(context)
        videoList.setHasFixedSize(true)
        videoList.layoutManager = layoutManager
        // The reused view keeps its RecyclerView, so old listeners are cleared first; otherwise
        // each rerun would add another listener and fire extra page requests.
        videoList.clearOnScrollListeners()
        infiniteScrollListener = InfiniteScrollListener( {
            requestMoreVideos()
        }, layoutManager)
        videoList.addOnScrollListener(infiniteScrollListener)
        videoList.adapter = mAdapter
        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).setColorSchemeResources(
            R.color.red_ftf, android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_blue_dark
        )
    }

    override fun onRefresh() {
        // A pull during a load only hides the spinner and starts no second request.
        if (isLoading)
            requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).isRefreshing = false
        else {
            // The scroll listener is reset before the feed reloads from the start, and put back on
            // the list if the last page had removed it.
            infiniteScrollListener.reset(videoList)
            model.reloadVideoListFeed()
        }
    }

    private fun requestMoreVideos() {
        model.addMoreVideos()
    }

    /**
     * On SUCCESS with data, the adapter is refilled with the whole list, not appended to; SUCCESS
     * with null data changes nothing, not even isLoading; ERROR keeps the current list and only
     * stops loading.
     */
    private fun manageVideos(videos: StateData<List<YoutubeItem>>?) {
        if (videos!=null) {
            when (videos.status) {
                StateData.DataStatus.SUCCESS -> {
                    if (videos.data!=null) {
                        mAdapter.clearAndAddVideos(videos.data, model.noMoreVideo())
                        // After the last page, the listener is dropped so scrolling requests
                        // nothing more; onRefresh's reset puts it back.
                        if (::infiniteScrollListener.isInitialized && model.noMoreVideo())
                            videoList.removeOnScrollListener(infiniteScrollListener)
                        isLoading = false
                        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).isRefreshing = false
                    }
                }
                StateData.DataStatus.ERROR -> {
                    isLoading = false
                    requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).isRefreshing = false
                }
                StateData.DataStatus.LOADING -> isLoading = true
                StateData.DataStatus.COMPLETE -> isLoading = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Updates arrive only while this fragment is at least started. The observer of the last
        // resume is replaced, so each update is handled once.
        model.getVideoListFeed().also { it.removeObservers(this) }.observe(this, Observer {
            manageVideos(it)
        })
        // The up arrow is re-enabled on each resume, because the activity's action bar is shared
        // with other screens.
        mActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

}
