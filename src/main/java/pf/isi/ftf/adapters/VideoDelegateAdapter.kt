/*
 * Binds YouTube video rows: each holder inflates the video layout and fills in the thumbnail,
 * title and publish info from the item's snippet. The fromHome flag is fixed when the delegate is
 * built and passed to every holder, and it chooses which listener callback a tap calls. As in the
 * other delegates, the payload and position overloads just call the two-argument bind.
 */
package pf.isi.ftf.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pf.isi.ftf.R
import pf.isi.ftf.model.youtube.YoutubeItem
import pf.isi.ftf.utils.OnFragmentClickListener
import pf.isi.ftf.utils.inflate
import pf.isi.ftf.utils.loadImg

class VideoDelegateAdapter(private val onVideoListener: OnFragmentClickListener,private val fromHome:Boolean) : ViewTypeDelegateAdapter {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return TurnsViewHolder(parent,onVideoListener,fromHome)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
        holder as TurnsViewHolder
        holder.bind(item as YoutubeItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType, payloads: List<Any>) {
        onBindViewHolder(holder,item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType, position: Int) {
        onBindViewHolder(holder,item)
    }

    class TurnsViewHolder(parent: ViewGroup,val onVideoListener: OnFragmentClickListener,private val fromHome: Boolean)
        : RecyclerView.ViewHolder(parent.inflate(R.layout.video_item, false)){

        fun bind(item: YoutubeItem) = with(itemView){
            // The thumbnail is loaded only when both the thumbnail and its url are non-null;
            // otherwise no image load is started.
            item.snippet.thumbnails.thumbnail?.url?.let {
                findViewById<ImageView>(R.id.thumbnail_videos).loadImg(it)
            }
            findViewById<TextView>(R.id.title_video).text = item.snippet.title
            findViewById<TextView>(R.id.date_video).text = item.snippet.publishedAtInfo
            // VideoAdapter builds this delegate with fromHome false, so its rows call
            // onVideoSelectedFromList.
            if (fromHome)setOnClickListener { onVideoListener.onVideoSelectedFromHome(item) }
            else setOnClickListener { onVideoListener.onVideoSelectedFromList(item) }
        }
    }
}
