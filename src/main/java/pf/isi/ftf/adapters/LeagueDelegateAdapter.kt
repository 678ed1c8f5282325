/*
 * Renders League items as plain title rows inside a delegate-based RecyclerView adapter. The
 * delegate creates a holder that carries the shared click listener, and on bind it casts the
 * generic holder and item before filling the row. Tapping anywhere on the row reports that League
 * to the listener.
 */
package pf.isi.ftf.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.simple_row_item.view.*
import pf.isi.ftf.R
import pf.isi.ftf.model.tps.League
import pf.isi.ftf.utils.OnFragmentClickListener
import pf.isi.ftf.utils.inflate

class LeagueDelegateAdapter constructor(private val onFragmentClickListener: OnFragmentClickListener) : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = TurnsViewHolder(parent, onFragmentClickListener)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
        // These casts are unchecked, so they hold only while the owning adapter sends LEAGUE rows
        // to this delegate. Any other holder or item throws ClassCastException.
        holder as TurnsViewHolder
        holder.bind(item as League)
    }

    class TurnsViewHolder constructor(parent: ViewGroup, private val onFragmentClickListener: OnFragmentClickListener) : RecyclerView.ViewHolder(parent.inflate(R.layout.simple_row_item)) {

        /**
         * Each bind replaces both the title and the click listener, so a recycled row always
         * reports the League bound last.
         */
        fun bind(item: League) = with(itemView){
            title.text = item.name
            this.setOnClickListener {
                onFragmentClickListener.onLeagueSelected(item)
            }
        }
    }
}
