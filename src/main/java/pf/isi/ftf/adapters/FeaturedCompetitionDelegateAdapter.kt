/*
 * Shows one featured competition: the holder inflates featured_competition_item and sets the
 * title. A tap anywhere on the row sends the competition's cid to onCompetitionFeaturedSelected,
 * and the subtitle is shown only when there is one.
 */
package pf.isi.ftf.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pf.isi.ftf.R
import pf.isi.ftf.model.tps.Competition
import pf.isi.ftf.utils.inflate
import pf.isi.ftf.utils.OnFragmentClickListener

class FeaturedCompetitionDelegateAdapter(private val onFragmentClickListener: OnFragmentClickListener) : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return TurnsViewHolder(parent, onFragmentClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
        holder as TurnsViewHolder
        // The cast throws if the item is not a Competition.
        holder.bind(item as Competition)
    }

    class TurnsViewHolder(parent: ViewGroup, private val onFragmentClickListener: OnFragmentClickListener) : RecyclerView.ViewHolder(parent.inflate(R.layout.featured_competition_item, false)) {

        fun bind(item: Competition) {
            itemView.findViewById<TextView>(R.id.title).text = item.title
            itemView.setOnClickListener { onFragmentClickListener.onCompetitionFeaturedSelected(item.cid) }
            // Both branches set visibility because holders are recycled: without the VISIBLE
            // branch, a subtitle hidden for one competition would stay gone for the next one bound
            // to that holder. Null and empty subtitles are both hidden.
            if(item.subtitle.isNullOrEmpty()){
                itemView.findViewById<TextView>(R.id.subTitle).visibility = View.GONE
            }else{
                itemView.findViewById<TextView>(R.id.subTitle).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.subTitle).text = item.subtitle
            }
        }
    }
}
