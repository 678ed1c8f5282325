/*
 * Shows the items for one category type, switching between a categories list and a leagues list
 * through a button toggle group. Both feeds come from an activity-scoped SharedViewModel, keyed by
 * the category type id passed as a navigation argument. onActivityCreated wires the toolbar, the
 * RecyclerView, swipe-to-refresh and the toggle group on a view that is inflated once and kept.
 * onResume then attaches one observer per feed. Each observer caches its latest payload and
 * redraws only when its filter is the active one, while updateList records the chosen filter and
 * shows whatever is cached for it.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.android.synthetic.main.fragment_category_types.view.*
import pf.isi.ftf.MainActivity
import pf.isi.ftf.R
import pf.isi.ftf.adapters.SimpleListAdapter
import pf.isi.ftf.model.tps.Categories
import pf.isi.ftf.model.tps.Leagues
import pf.isi.ftf.services.RestAPI
import pf.isi.ftf.utils.OnFragmentClickListener
import pf.isi.ftf.utils.SharedViewModel
import pf.isi.ftf.utils.StateData
import pf.isi.ftf.utils.ViewModelFactory
import pf.isi.ftf.utils.inflate

class CategoryTypesFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kept across view destruction so onCreateView hands back the same hierarchy, and the lazily
     * bound list and adapter stay attached to it.
     */
    private var myView: View? = null
    /**
     * Last successful payloads of each feed, kept so switching filters redraws at once without a
     * new request.
     */
    private var categories: Categories? = null
    private var leagues: Leagues? = null

    private lateinit var mActivity: AppCompatActivity

    private val viewModelFactory by lazy {
        ViewModelFactory(RestAPI())
    }

    /**
     * Scoped to the activity, so the feeds outlive this fragment and are shared with other
     * fragments of the same activity.
     */
    private val model: SharedViewModel by activityViewModels {
        viewModelFactory
    }

    private val args: CategoryTypesFragmentArgs by navArgs()

    private val mAdapter: SimpleListAdapter by lazy {
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        val listener: OnFragmentClickListener = requireActivity() as MainActivity
        SimpleListAdapter(listener)
    }

    /**
     * Needs the view to exist on first access, which holds because it is first read in
     * onActivityCreated.
     */
    private val mList: RecyclerView by lazy { requireView().list }

    /**
     * Starts on categories, so the first categories success fills the list until a button selects
     * another filter.
     */
    private var filterTypeInfo: Int = R.id.filterCategories

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // If the container is null on first creation, the non-null assertion throws.
        return myView ?: container?.inflate(R.layout.fragment_category_types)!!.also { myView = it }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mActivity = activity as AppCompatActivity

        mActivity.setSupportActionBar(requireView().toolbar)

        requireView().toolbar.title = args.categoryTypeName

        val manager = LinearLayoutManager(context)
        mList.setHasFixedSize(true)
        mList.layoutManager = manager
        mList.adapter = mAdapter

        requireView().rvCategoryTypeSwipeContainer.setOnRefreshListener(this)
        requireView().rvCategoryTypeSwipeContainer.setColorSchemeResources(
            R.color.red_ftf,
            android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_blue_dark
        )

        // The view is reused, so the listener of an earlier setup is removed first.
        requireView().filterType.clearOnButtonCheckedListeners()
        // Uncheck events are ignored, so updateList runs only for the button that became checked.
        requireView().filterType.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                updateList(checkedId)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The observers of the last resume are replaced, so each update is handled once.
        model.getCategoriesFeed(args.categoryTypeId).also { it.removeObservers(this) }.observe(
            this,
            Observer(::categoriesObserver)
        )
        model.getLeaguesFeed(args.categoryTypeId).also { it.removeObservers(this) }.observe(
            this,
            Observer(::leaguesObserver)
        )

        val actionBar = mActivity.supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Both feeds reload whatever filter is active, so the cache behind the hidden filter is fresh
     * too.
     */
    override fun onRefresh() {
        model.reloadCategoriesFeed()
        model.reloadLeaguesFeed()
    }

    /**
     * A null StateData is ignored, and a success with null data changes nothing and leaves the
     * spinner running.
     */
    private fun categoriesObserver(categories: StateData<Categories>?) {
        categories?.let {
            when (it.status) {
                StateData.DataStatus.SUCCESS -> {
                    it.data?.let { result ->
                        this.categories = result
                        requireView().rvCategoryTypeSwipeContainer.isRefreshing = false
                        if (filterTypeInfo == R.id.filterCategories) {
                            updateList(R.id.filterCategories)
                        }
                    }
                }
                StateData.DataStatus.ERROR -> {
                    requireView().rvCategoryTypeSwipeContainer.isRefreshing = false
                }
                else -> {
                }
            }
        }
    }

    private fun leaguesObserver(leagues: StateData<Leagues>?) {
        leagues?.let {
            when (it.status) {
                // Only the leagues feed puts the adapter into its loading state; the categories
                // observer ignores LOADING.
                StateData.DataStatus.LOADING -> {
                    mAdapter.isLoading()
                }
                StateData.DataStatus.SUCCESS -> {
                    it.data?.let { result ->
                        this.leagues = result
                        // The spinner is cleared on either feed's success or failure, whichever
                        // filter is active.
                        requireView().rvCategoryTypeSwipeContainer.isRefreshing = false
                        if (filterTypeInfo == R.id.filterClubs) {
                            updateList(R.id.filterClubs)
                        }
                    }
                }
                StateData.DataStatus.ERROR -> {
                    requireView().rvCategoryTypeSwipeContainer.isRefreshing = false
                }
                else -> {
                }
            }
        }
    }

    /**
     * For example, tapping clubs before leagues arrive stores filterClubs, but with leagues null
     * the old list stays shown until leaguesObserver sees filterClubs and draws. An unknown id is
     * stored but shows nothing.
     */
    private fun updateList(checkedId: Int) {
        filterTypeInfo = checkedId
        when (filterTypeInfo) {
            R.id.filterCategories -> {
                this.categories?.let {
                    mAdapter.changeList(it.categories)
                    requireView().rvCategoryTypeSwipeContainer.isRefreshing = false

                }
            }
            R.id.filterClubs -> {
                this.leagues?.let {
                    mAdapter.changeList(it.leagues)
                    requireView().rvCategoryTypeSwipeContainer.isRefreshing = false
                }
            }
            else -> {

            }
        }
    }
}
