/*
 * Shows the clubs of the current league in a list and keeps the list in step with a view model
 * shared across the activity. The view is inflated once and reused. onActivityCreated wires up the
 * toolbar and the RecyclerView. This must come before onResume registers the observer, because the
 * observer writes to both the toolbar and the adapter, and mActivity is first set there.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_clubs.view.*
import pf.isi.ftf.MainActivity
import pf.isi.ftf.R
import pf.isi.ftf.adapters.SimpleListAdapter
import pf.isi.ftf.model.tps.League
import pf.isi.ftf.services.RestAPI
import pf.isi.ftf.utils.SharedViewModel
import pf.isi.ftf.utils.ViewModelFactory
import pf.isi.ftf.utils.inflate

class ClubsFragment : Fragment() {

    private lateinit var mActivity: AppCompatActivity
    private val viewModelFactory by lazy { ViewModelFactory(RestAPI()) }
    /**
     * activityViewModels scopes the model to the host activity, so other fragments in that
     * activity share the same league feed. The factory builds it with a RestAPI.
     */
    private val model: SharedViewModel by activityViewModels {viewModelFactory}
    /**
     * Requires the host activity to be a MainActivity.
     */
    private val mAdapter by lazy { SimpleListAdapter(requireActivity() as MainActivity) }
    private lateinit var myView: View
    private val mList by lazy { view!!.list }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate only once and reuse the same view afterwards
        if (!::myView.isInitialized) {
            // Needs a non-null container, since a null one makes the !! throw.
            myView = container?.inflate(R.layout.fragment_clubs)!!
        }
        return myView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mActivity = activity as AppCompatActivity
        mActivity.setSupportActionBar(view!!.toolbar)
        view!!.toolbar.title = "Clubs"

        val lmanager = LinearLayoutManager(context)
        mList.setHasFixedSize(true)
        mList.layoutManager = lmanager
        mList.adapter = mAdapter
    }
    override fun onResume() {
        super.onResume()

        // Replaces the observer of the last resume, so each update is handled once.
        model.getCurrentLeagueFeed().also { it.removeObservers(this) }.observe(this, leagueObserver())
        mActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun leagueObserver() = Observer<League>{ updatedLeague ->
        Log.d("GEGE2","leagueObserver update")
        // A null update is ignored, so the previous title and list stay in place.
        updatedLeague?.let{ league ->
            view!!.toolbar.title = league.name
            mAdapter.changeList(league.clubs)
        }
    }
}
