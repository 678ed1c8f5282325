/*
 * Turns NewsItem entries into news_item rows. The delegate builds a holder that keeps the
 * listener, and on bind it casts the item so the holder can fill the thumbnail, title and date.
 * Only taps on the thumbnail or the title report the item to the listener; the rest of the row
 * ignores taps.
 */
package pf.isi.ftf.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.news_item.view.*
import pf.isi.ftf.R
import pf.isi.ftf.model.items.NewsItem
import pf.isi.ftf.utils.OnFragmentClickListener
import pf.isi.ftf.utils.getFriendlyTime
import pf.isi.ftf.utils.inflate
import pf.isi.ftf.utils.loadImg
import pf.isi.ftf.utils.parseHtml

class NewsDelegateAdapter constructor(private val onNewsListener: OnFragmentClickListener) : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = TurnsViewHolder(parent, onNewsListener)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
        holder as TurnsViewHolder
        holder.bind(item as NewsItem)
    }

    class TurnsViewHolder constructor(parent: ViewGroup, internal val onNewsListener: OnFragmentClickListener) : RecyclerView.ViewHolder(parent.inflate(R.layout.news_item)) {

        fun bind(item: NewsItem) = with(itemView){
            thumbnail_news.loadImg(item.image_url ?: "")
            // A null title sets the text to null, which clears any title left over from a recycled
            // row.
            title_news.text = item.title?.parseHtml()
            date_news.text = item.date.getFriendlyTime()

            // Both listeners are reassigned on every bind, so a recycled holder never reports a
            // previous item.
            thumbnail_news.setOnClickListener{
                onNewsListener.onNewsSelectedFromHome(item)
            }
            title_news.setOnClickListener{
                onNewsListener.onNewsSelectedFromHome(item)
            }
        }
    }

}
