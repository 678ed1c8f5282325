/*
 * Binds roster rows that pair one home player with one visitor player in a RecyclerView.
 * onCreateViewHolder inflates game_player_item into a TurnsViewHolder, and every onBindViewHolder
 * overload casts the item to TeamsPlayerLine and calls bind. The two sides are filled
 * independently, so a line may show players on both sides or on only one.
 */
package pf.isi.ftf.adapters

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.game_player_item.view.*

import pf.isi.ftf.R
import pf.isi.ftf.model.tps.TeamsPlayerLine
import pf.isi.ftf.utils.inflate

class GamePlayersDelegateAdapter : ViewTypeDelegateAdapter {

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = TurnsViewHolder(parent)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
            holder as TurnsViewHolder
            // The cast throws ClassCastException if a non-TeamsPlayerLine item reaches this
            // delegate.
            holder.bind(item as TeamsPlayerLine)
        }

        /**
         * Payloads here and the position in the next overload are ignored, so every update rebinds
         * the whole row.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType, payloads: List<Any>) {
            onBindViewHolder(holder, item)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType, position: Int) {
            onBindViewHolder(holder, item)
        }

        class TurnsViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.game_player_item, false)) {

            fun bind(item: TeamsPlayerLine) {

                // A missing player is hidden with INVISIBLE rather than GONE, so its views keep
                // their space and the other column stays in place. Text left over from a recycled
                // row is hidden, not cleared.
                if (item.homePlayer != null)
                {
                    itemView.homePlayerName.visibility = View.VISIBLE
                    itemView.homePlayerNumber.visibility = View.VISIBLE
                    itemView.homePlayerNumber.text = item.homePlayer.number
                    // Last name and first name are stacked on two lines using the platform line
                    // separator.
                    itemView.homePlayerName.text = item.homePlayer.lastName + System.getProperty("line.separator") + item.homePlayer.firstName
                }
                else {
                    itemView.homePlayerName.visibility = View.INVISIBLE
                    itemView.homePlayerNumber.visibility = View.INVISIBLE
                }

                // The away side gets the same handling as the home side, using its own views.
                if (item.visitorPlayer != null)
                {
                    itemView.awayPlayerName.visibility = View.VISIBLE
                    itemView.awayPlayerNumber.visibility = View.VISIBLE
                    itemView.awayPlayerNumber.text = item.visitorPlayer.number
                    itemView.awayPlayerName.text = item.visitorPlayer.lastName + System.getProperty("line.separator") + item.visitorPlayer.firstName
                }
                else {
                    itemView.awayPlayerName.visibility = View.INVISIBLE
                    itemView.awayPlayerNumber.visibility = View.INVISIBLE
                }
            }
        }
}
