/*
 * Feeds a RecyclerView from one mutable list of ViewType rows, handing creation and binding of
 * each row to the delegate registered for that row's view type. The list starts with a single
 * loading row. Callers then swap in events, a lineup, or the loading row again, and each swap
 * clears the list and triggers a full redraw.
 */
package pf.isi.ftf.adapters

import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import pf.isi.ftf.model.tps.Event
import pf.isi.ftf.utils.OnFragmentClickListener

class GameAdapter(listener: OnFragmentClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order; getItemViewType and onBindViewHolder index it by adapter position, so
     * it must only change together with a notify call.
     */
    private val items: ArrayList<ViewType> = ArrayList()
    /**
     * Keys are item view types; every item's getViewType() must return one of them, otherwise
     * the !! lookups in create and bind throw.
     */
    private val delegateAdapters = SparseArrayCompat<ViewTypeDelegateAdapter>()
    /**
     * Its type LOADING maps to LoadingDelegateAdapter, so this single row shows the loading indicator.
     */
    private val loadingItem = object : ViewType {
        override fun getViewType(): Int {
            return AdapterConstants.LOADING
        }
    }


    /**
     * Only the TITLE delegate receives the click listener; the other three are built without
     * arguments.
     */
    init {
        delegateAdapters.put(
            AdapterConstants.TITLE,
            TitleDelegateAdapter(listener)
        )
        delegateAdapters.put(
            AdapterConstants.LOADING,
            LoadingDelegateAdapter()
        )
        delegateAdapters.put(
            AdapterConstants.GAME_EVENT,
            GameEventDelegateAdapter()
        )
        delegateAdapters.put(
            AdapterConstants.GAME_PLAYER,
            GamePlayersDelegateAdapter()
        )
        items.add(loadingItem)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * viewType comes from getItemViewType, so it is a key that some row reported.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegateAdapters[viewType]!!.onCreateViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegateAdapters[getItemViewType(position)]!!.onBindViewHolder(holder, items[position])
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].getViewType()
    }

    fun clearAndShowEvents(events: List<Event>) {
        items.clear()

        // add
        items.addAll(events)

        // notify
        notifyDataSetChanged()
    }


    fun clearAndShowLineup(lineup: List<ViewType>) {
        items.clear()

        // add
        items.addAll(lineup)

        // notify
        notifyDataSetChanged()
    }


    /**
     * Replaces any content with just the loading row, as at construction.
     */
    fun isLoading(){
        items.clear()
        items.add(loadingItem)
        notifyDataSetChanged()
    }
}
