/*
 * Shows a list of YouTube videos with an optional loading row at the end. The delegate for each
 * row is chosen by the integer view type that the item returns. The delegates sit in a sparse
 * array keyed by those types, and both creating and binding a row look them up there.
 * clearAndAddVideos replaces the whole list in one call.
 */
package pf.isi.ftf.adapters

import android.view.ViewGroup

import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView

import pf.isi.ftf.model.youtube.YoutubeItem
import pf.isi.ftf.utils.OnFragmentClickListener

class VideoAdapter(listener: OnFragmentClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: ArrayList<ViewType>
    private var delegateAdapters = SparseArrayCompat<ViewTypeDelegateAdapter>()
    /**
     * One shared placeholder row; it starts as the only row, so the list shows loading until the
     * first videos arrive.
     */
    private val loadingItem = object : ViewType {
        override fun getViewType() = AdapterConstants.LOADING
    }

    init {
        items = ArrayList()
        delegateAdapters.put(AdapterConstants.YOUTUBE_VIDEO, VideoDelegateAdapter(listener,false))
        delegateAdapters.put(AdapterConstants.LOADING, LoadingDelegateAdapter())
        items.add(loadingItem)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The !! throws if an item reports a type with no registered delegate.
        return delegateAdapters.get(viewType)!!.onCreateViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val delegateAdapter = delegateAdapters.get(getItemViewType(position))
        items[position].let { item ->
            delegateAdapter!!.onBindViewHolder(holder, item)
        }
    }

    override fun getItemViewType(position: Int) = items[position].getViewType()

    fun clearAndAddVideos(videos: List<YoutubeItem>, noMoreVideos: Boolean) {
        // Read before clear(), which would make the size 0.
        val oldSize = items.size
        items.clear()
        items.addAll(videos)
        if (!noMoreVideos) items.add(loadingItem)
        // If the old size is above the new size, the whole list is refreshed, e.g. 10 rows before
        // and 5 after. Otherwise the old rows are changed and the new ones inserted.
        if (oldSize > items.size) notifyDataSetChanged() else {
            notifyItemRangeChanged(0, oldSize)
            // Example: with 5 rows before and 11 after, rows 0 to 4 change and 6 rows are inserted
            // from position 5.
            notifyItemRangeInserted(oldSize, items.size - oldSize)
        }

        }

}
