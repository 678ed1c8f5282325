/*
 * Renders a Club as a one-line row showing its name, and on a tap passes the club id to the shared
 * click listener's club-selected callback.
 */
package pf.isi.ftf.adapters

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pf.isi.ftf.R
import pf.isi.ftf.model.tps.Club
import pf.isi.ftf.utils.OnFragmentClickListener
import pf.isi.ftf.utils.inflate

class ClubDelegateAdapter(private val onFragmentClickListener: OnFragmentClickListener)
    : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = TurnsViewHolder(parent, onFragmentClickListener)

    /**
     * Both casts assume the owning adapter routes only Club items to this delegate; a mismatch
     * throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
        holder as TurnsViewHolder
        holder.bind(item as Club)
    }

    class TurnsViewHolder constructor(parent: ViewGroup, private val onFragmentClickListener: OnFragmentClickListener)
        : RecyclerView.ViewHolder(parent.inflate(R.layout.simple_row_item, false)) {

        fun bind(item: Club) = with(itemView) {
            findViewById<TextView>(R.id.title).text = item.name
            setOnClickListener {
                onFragmentClickListener.onClubSelected(item.id)
            }
        }
    }
}
