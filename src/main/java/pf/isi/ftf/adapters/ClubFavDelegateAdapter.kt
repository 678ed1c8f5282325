/*
 * Renders a Club in the featured-item layout, showing only its name, and sends the club id to the
 * click listener's favourite-club callback when the title is tapped.
 */
package pf.isi.ftf.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pf.isi.ftf.R
import pf.isi.ftf.model.tps.Club
import pf.isi.ftf.utils.OnFragmentClickListener
import pf.isi.ftf.utils.inflate

class ClubFavDelegateAdapter(private val onFragmentClickListener: OnFragmentClickListener)
    : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = TurnsViewHolder(parent, onFragmentClickListener)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
        holder as TurnsViewHolder
        holder.bind(item as Club)
    }

    class TurnsViewHolder constructor(parent: ViewGroup, val onFragmentClickListener: OnFragmentClickListener)
        : RecyclerView.ViewHolder(parent.inflate(R.layout.featured_competition_item, false)) {

        fun bind(item: Club) = with(itemView) {
            findViewById<TextView>(R.id.title).text = item.name
            // Only the title text view takes the click, not the whole row as in the plain club
            // row.
            findViewById<TextView>(R.id.title).setOnClickListener {
                onFragmentClickListener.onShowFavClubSelected(item.id)
            }
            // The shared layout's subtitle view is set to GONE on every bind, so it takes no
            // space.
            findViewById<TextView>(R.id.subTitle).visibility = View.GONE
        }
    }
}
