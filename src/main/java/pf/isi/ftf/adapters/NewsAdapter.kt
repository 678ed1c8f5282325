package pf.isi.ftf.adapters

import android.util.Log
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import pf.isi.ftf.model.items.NewsItem
import pf.isi.ftf.utils.OnFragmentClickListener

class NewsAdapter(listener: OnFragmentClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: ArrayList<ViewType>
    private var delegateAdapters = SparseArrayCompat<ViewTypeDelegateAdapter>()
    /**
     * One shared instance, so clearAndAddNews adds at most one footer per list.
     */
    private val loadingItem = LoadingItem()

    init {
        this.items = ArrayList()
        // Keys are view-type ids and must equal getViewType() of the items; an unregistered type
        // makes the !! lookups throw.
        delegateAdapters.put(AdapterConstants.NEWS, NewsDelegateAdapter(listener))
        delegateAdapters.put(AdapterConstants.LOADING, LoadingDelegateAdapter())

        // Add the initial loading item
        items.add(loadingItem)

        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegateAdapters[viewType]!!.onCreateViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is read from the item so the same delegate that created the holder binds it.
        delegateAdapters[getItemViewType(position)]!!.onBindViewHolder(holder, items[position])
    }

    override fun getItemViewType(position: Int): Int = items[position].getViewType()

    fun clearAndAddNews(news: List<NewsItem>, noMorePost: Boolean){
        Log.d("GEGE2", "News: "+news.size)
        val oldSize = items.size
        items.clear()
        items.addAll(news)
        // The footer is kept only while more posts may follow.
        if(!noMorePost) {
            items.add(loadingItem)        // add loading footer
        }
        // Example: 11 old rows replaced by 5 news plus the footer gives size 6, so the whole list
        // is refreshed. A list that grows has its old rows changed and the new ones inserted.
        if(oldSize > items.size)
            notifyDataSetChanged()
        else {
            notifyItemRangeChanged(0, oldSize)
            notifyItemRangeInserted(oldSize, items.size - oldSize)
        }
    }

    private class LoadingItem : ViewType {
        override fun getViewType() = AdapterConstants.LOADING
    }
}
