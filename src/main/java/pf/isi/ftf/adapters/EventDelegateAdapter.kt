/*
 * Renders one news item in a list: the holder inflates news_item and shows the thumbnail, the
 * HTML-parsed title and a friendly date. Taps on the thumbnail or the title go to
 * onEventSelectedFromList with that item.
 */
package pf.isi.ftf.adapters

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pf.isi.ftf.R
import pf.isi.ftf.model.items.NewsItem
import pf.isi.ftf.utils.getFriendlyTime
import pf.isi.ftf.utils.inflate
import pf.isi.ftf.utils.loadImg
import pf.isi.ftf.utils.parseHtml
import pf.isi.ftf.utils.OnFragmentClickListener

class EventDelegateAdapter( private val onNewsListener: OnFragmentClickListener) : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return TurnsViewHolder(parent, onNewsListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
        holder as TurnsViewHolder
        holder.bind(item as NewsItem)
    }

    class TurnsViewHolder(parent: ViewGroup, private val onNewsListener: OnFragmentClickListener) : RecyclerView.ViewHolder(parent.inflate(R.layout.news_item, false)) {



        fun bind(item: NewsItem) {
            // A null image_url is handed to loadImg as an empty string instead of null.
            itemView.findViewById<ImageView>(R.id.thumbnail_news).loadImg(item.image_url ?: "")
            // A null title leaves the text null through the safe call.
            itemView.findViewById<TextView>(R.id.title_news).text = item.title?.parseHtml()
            itemView.findViewById<TextView>(R.id.date_news).text = getFriendlyTime(item.date)
            // The click listeners are set again on every bind, so a recycled holder reports the
            // item it currently shows, not an earlier one.
            itemView.findViewById<ImageView>(R.id.thumbnail_news).setOnClickListener { onNewsListener.onEventSelectedFromList(item) }
            itemView.findViewById<TextView>(R.id.title_news).setOnClickListener { onNewsListener.onEventSelectedFromList(item) }
        }
    }
}
