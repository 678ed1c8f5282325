/*
 * Renders a Competition as a one-line row showing its title, and on a tap passes the competition's
 * cid to the shared click listener.
 */
package pf.isi.ftf.adapters

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pf.isi.ftf.R
import pf.isi.ftf.model.tps.Competition
import pf.isi.ftf.utils.OnFragmentClickListener
import pf.isi.ftf.utils.inflate

class CompetitionDelegateAdapter(private val onFragmentClickListener: OnFragmentClickListener)
    : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = TurnsViewHolder(parent, onFragmentClickListener)

    /**
     * Both casts assume only Competition items reach this delegate; any other ViewType throws
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
        holder as TurnsViewHolder
        holder.bind(item as Competition)
    }


    class TurnsViewHolder constructor(parent: ViewGroup, private val onFragmentClickListener: OnFragmentClickListener)
        : RecyclerView.ViewHolder(parent.inflate(R.layout.simple_row_item, false)) {

        fun bind(item: Competition) = with(itemView) {
            findViewById<TextView>(R.id.title).text = item.title
            // The listener is attached again on every bind, so a recycled row reports the cid of
            // the item it now shows.
            setOnClickListener {
                onFragmentClickListener.onCompetitionSelected(item.cid)
            }
        }
    }
}
