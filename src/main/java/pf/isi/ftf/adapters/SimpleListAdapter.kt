/*
 * Shows one list that may mix categories, leagues, clubs and competitions, all sharing one click
 * listener. Each item is drawn by the delegate registered for its view type. The adapter starts
 * with a single loading row. changeList swaps in new items, and isLoading goes back to the loading
 * row; both refresh the whole list.
 */
package pf.isi.ftf.adapters

import android.util.Log
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import pf.isi.ftf.utils.OnFragmentClickListener

class SimpleListAdapter constructor(listener: OnFragmentClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: ArrayList<ViewType>
    /**
     * Keyed by view-type id. An item whose getViewType() has no entry here makes the !! lookups
     * throw NullPointerException.
     */
    private var delegateAdapters = SparseArrayCompat<ViewTypeDelegateAdapter>()
    private val loadingItem = LoadingItem()

    init {
        this.items = ArrayList()
        delegateAdapters.put(AdapterConstants.CATEGORY, CategoryDelegateAdapter(listener))
        delegateAdapters.put(AdapterConstants.LEAGUE, LeagueDelegateAdapter(listener))
        delegateAdapters.put(AdapterConstants.CLUB, ClubDelegateAdapter(listener))
        delegateAdapters.put(AdapterConstants.COMPETITION, CompetitionDelegateAdapter(listener))
        delegateAdapters.put(AdapterConstants.LOADING, LoadingDelegateAdapter())

        // Add the initial loading item
        items.add(loadingItem)

        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the value getItemViewType returned for some position, so it always comes
        // from an item currently in the list.
        return delegateAdapters[viewType]!!.onCreateViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegateAdapters[getItemViewType(position)]!!.onBindViewHolder(holder, items[position])
    }

    override fun getItemViewType(position: Int): Int = items[position].getViewType()

    /**
     * The references are copied into the adapter's own list, so later additions or removals in
     * newList are not seen. An empty newList leaves no rows, not even the loading row.
     */
    fun changeList(newList: List<ViewType>){
        Log.d("GEGE2", "changeList()")
        this.items.clear()
        this.items.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Drops every current row, whatever its type, and leaves only the shared loading row.
     */
    fun isLoading(){
        this.items.clear()
        this.items.add(loadingItem)
        notifyDataSetChanged()
    }

    /**
     * Marker item with no data; its LOADING type selects LoadingDelegateAdapter.
     */
    private class LoadingItem : ViewType {
        override fun getViewType() = AdapterConstants.LOADING
    }
}
