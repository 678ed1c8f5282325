/*
 * Shows the competitions of one category, whose id and name arrive as navigation arguments, in a
 * list that can be refreshed by swiping. When the activity is created it installs the toolbar
 * titled with the category name and wires up the list and the refresh listener. On each resume it
 * subscribes again to the competitions LiveData from the activity-scoped SharedViewModel, and the
 * observer either feeds data into the adapter or stops the spinner. A swipe only asks the model to
 * reload, so new data reaches the list through that same observer.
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
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import pf.isi.ftf.MainActivity
import pf.isi.ftf.R
import pf.isi.ftf.adapters.SimpleListAdapter
import pf.isi.ftf.model.tps.Competitions
import pf.isi.ftf.services.RestAPI
import pf.isi.ftf.utils.SharedViewModel
import pf.isi.ftf.utils.StateData
import pf.isi.ftf.utils.ViewModelFactory
import pf.isi.ftf.utils.inflate

class CompetitionsFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var mActivity: AppCompatActivity
    private lateinit var myView: View
    /**
     * The factory is only used if the activity has no SharedViewModel yet, so fragments of the
     * same activity share one model instance.
     */
    private val viewModelFactory by lazy { ViewModelFactory(RestAPI()) }
    private val model: SharedViewModel by activityViewModels() { viewModelFactory }
    private val args: CompetitionsFragmentArgs by navArgs()
    private val mAdapter: SimpleListAdapter by lazy { SimpleListAdapter(requireActivity() as MainActivity) }
    /**
     * Found through requireView(), so it may only be read after onCreateView has returned a view;
     * the first read is in onActivityCreated.
     */
    private val mList by lazy { requireView().findViewById<RecyclerView>(R.id.list) }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated once and reused when the fragment comes back
        if (!::myView.isInitialized)
            myView = container?.inflate(R.layout.fragment_competitions)!!
        return myView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // onResume reads mActivity, so this assignment must come before any resume.
        mActivity = activity as AppCompatActivity
        mActivity.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        requireView().findViewById<Toolbar>(R.id.toolbar).title = args.categoryName
        val linearLayoutManager = LinearLayoutManager(context)
        // Tells RecyclerView that adapter changes never change its own size, so it can skip
        // relayout when the list is swapped.
        mList.setHasFixedSize(true)
        mList.layoutManager = linearLayoutManager
        mList.adapter = mAdapter

        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).setColorSchemeResources(R.color.red_ftf, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark)
    }

    override fun onResume() {
        super.onResume()

        // The same category id is passed on every resume, so the model decides whether to reuse or
        // refetch the data.
        val competitionsLiveData = model.getCompetitionsForCategory(args.categoryId)
        // The observer is bound to the fragment's lifecycle and is removed when the fragment is
        // destroyed, or here by the next resume, so each update is handled once.
        competitionsLiveData.removeObservers(this)
        competitionsLiveData.observe(this, { competitionsObserver(it) })

        mActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    // Swipe-to-refresh: reloads the competitions feed
    override fun onRefresh() {
        // Nothing is returned here; the spinner stops only when the observer sees SUCCESS with
        // data, or ERROR.
        model.reloadCompetitionsFeed()
    }

    private fun competitionsObserver(competitions: StateData<Competitions>?) {
        // A null state, and any status other than SUCCESS, LOADING or ERROR, leaves the list and
        // the refresh spinner unchanged.
        when { competitions == null -> { }
            competitions.status === StateData.DataStatus.SUCCESS -> {
                // SUCCESS with null data leaves both the list and the spinner as they were, so the
                // spinner keeps spinning.
                if (competitions.data != null) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).isRefreshing = false
                    mAdapter.changeList(competitions.data.competitions)
                }
            }
            competitions.status === StateData.DataStatus.LOADING -> {
                // LOADING leaves the refresh spinner untouched.
                mAdapter.isLoading()
            }
            competitions.status === StateData.DataStatus.ERROR -> {
                requireView().findViewById<SwipeRefreshLayout>(R.id.rvSwipeContainer).isRefreshing = false
            }
        }
    }
}
