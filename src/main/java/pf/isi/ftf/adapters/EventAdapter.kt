package pf.isi.ftf.adapters

import android.util.Log
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import pf.isi.ftf.model.items.NewsItem
import pf.isi.ftf.utils.OnFragmentClickListener

class EventAdapter(listener : OnFragmentClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: ArrayList<ViewType> = ArrayList()
    private var delegateAdapters = SparseArrayCompat<ViewTypeDelegateAdapter>()
    // Placeholder row shown while more news are expected
    private val loadingItem = object : ViewType {
        override fun getViewType() = AdapterConstants.LOADING
    }

    init {
        // These keys must match each item's getViewType(): news rows use NEWS and the loading
        // row LOADING. An unmatched type makes get() return null, and the !! then throws.
        delegateAdapters.put(AdapterConstants.NEWS, EventDelegateAdapter(listener))
        delegateAdapters.put(AdapterConstants.LOADING, LoadingDelegateAdapter())
        // Before any news arrives, the list holds only the loading row.
        items.add(loadingItem)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return items.size

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegateAdapters.get(viewType)!!.onCreateViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val delegateAdapter = delegateAdapters.get(getItemViewType(position))!!
        delegateAdapter.onBindViewHolder(holder, items[position])
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].getViewType()
    }

    /**
     * Replaces the whole list. The loading row is added at the end only while more posts may still
     * come.
     */
    fun clearAndAddNews(news: List<NewsItem>, noMorePost : Boolean) {
        Log.d("GEGE2", "News: ${news.size}")
        // The count before the swap: a list that grows has those rows changed and the rest
        // inserted.
        val previousSize = items.size
        items.clear()
        items.addAll(news)
        if (!noMorePost)
            items.add(loadingItem)
        if (previousSize > items.size)
            notifyDataSetChanged()
        else {
            notifyItemRangeChanged(0, previousSize)
            notifyItemRangeInserted(previousSize, items.size - previousSize)
        }

    }
}
