/*
 * Binds match event rows in a RecyclerView through the delegate adapter interface.
 * onCreateViewHolder inflates game_event_item into a TurnsViewHolder, and every onBindViewHolder
 * overload casts the item to Event and calls bind. bind works in three steps. First it picks
 * alignment and either the home or the away icon from the event's side and type. Then it fills the
 * description and minute text. Last, it sets the icon and adjusts the texts by event type. The
 * last step reads text written by the first step, so the steps must stay in this order.
 */
package pf.isi.ftf.adapters

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.game_event_item.view.*

import pf.isi.ftf.R
import pf.isi.ftf.model.tps.Event
import pf.isi.ftf.utils.inflate

class GameEventDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = TurnsViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
        // The cast assumes only Event items are routed to this delegate; any other ViewType makes
        // it throw ClassCastException.
        holder as TurnsViewHolder
        holder.bind(item as Event)
    }

    /**
     * Payloads are ignored, so a partial update still rebinds the whole row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType, payloads: List<Any>) {
        onBindViewHolder(holder, item)
    }

    /**
     * The position is unused; the row depends only on the item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType, position: Int) {
        onBindViewHolder(holder, item)
    }

    class TurnsViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.game_event_item, false)) {

        fun bind(item: Event) {
            // Set by the side branch to the icon view that the type step draws into, and null when
            // the side is neither 1 nor 2.
            val typeEvent: ImageView?
            
            when {
                // Side 2 events other than own goals, and side 1 own goals (type 4), go on the end
                // side with the away icon. This branch must come first so a side 1 own goal is not
                // taken by the next one.
                (item.side == 2 && item.type != 4) || (item.side == 1 && item.type == 4) -> {
                    itemView.eventInfos.gravity = Gravity.END
                    itemView.playerName.gravity = Gravity.END
                    itemView.eventDescription.gravity = Gravity.END
                    typeEvent = itemView.eventPicAway
                    itemView.eventPicAway.visibility = View.VISIBLE
                    itemView.eventPicHome.visibility = View.GONE
                    itemView.playerName.visibility = View.VISIBLE
                    itemView.playerName.text = item.playerLastName + " " + item.playerFirstName
                }
                // Example: side 2 with type 4 fails the first test and lands here, so an away own
                // goal is aligned to the start with the home icon.
                item.side == 1 || (item.side == 2 && item.type == 4) -> {
                    itemView.eventInfos.gravity = Gravity.START
                    itemView.playerName.gravity = Gravity.START
                    itemView.eventDescription.gravity = Gravity.START
                    typeEvent = itemView.eventPicHome
                    itemView.eventPicHome.visibility = View.VISIBLE
                    itemView.eventPicAway.visibility = View.GONE
                    itemView.playerName.visibility = View.VISIBLE
                    itemView.playerName.text = item.playerLastName + " " + item.playerFirstName
                }
                else -> {
                    typeEvent = null
                    itemView.eventInfos.gravity = Gravity.CENTER
                    itemView.playerName.gravity = Gravity.CENTER
                    itemView.eventDescription.gravity = Gravity.CENTER
                    itemView.eventPicAway.visibility = View.GONE
                    itemView.eventPicHome.visibility = View.GONE
                    itemView.playerName.visibility = View.GONE
                }
            }

            // A substitution always shows the description, but its text is written later in the
            // type step, not taken from item.description.
            if (item.type == 1) {
                itemView.eventDescription.visibility = View.VISIBLE
            }
            else if(item.description != null && item.description.length > 0) {
                itemView.eventDescription.text = item.description
                itemView.eventDescription.visibility = View.VISIBLE
            }
            else {
                itemView.eventDescription.visibility = View.GONE
            }

            // Example: timeInMin 45 with extraTimeInMin 2 gives 45'+2, while extraTimeInMin 0
            // gives 45'.
            if (item.extraTimeInMin != 0)
                itemView.eventTime.text = item.timeInMin.toString() + "'+" + item.extraTimeInMin
            else itemView.eventTime.text = item.timeInMin.toString() + "'"

            when (item.type) {
                0 -> {
                    typeEvent!!.setImageResource(R.drawable.goal)
                }
                2 -> {
                    typeEvent!!.setImageResource(R.drawable.yellow_card)
                }
                3 -> {
                    typeEvent!!.setImageResource(R.drawable.red_card)
                }
                1 -> {
                    typeEvent!!.setImageResource(R.drawable.substitution)
                    // playerName still holds the name set by the side step here, so it is copied
                    // into the description before the next line replaces it with the other
                    // player's name.
                    itemView.eventDescription.text = "remplace " + itemView.playerName.text
                    itemView.playerName.text = item.otherPlayerLastName + " " + item.otherPlayerFirstName
                }
                4 -> {
                    typeEvent!!.setImageResource(R.drawable.goal_csc)
                    // An own goal keeps the name set by the side step and only prefixes it.
                    itemView.playerName.text = "CSC: " + itemView.playerName.text
                }
            }
        }
    }
}
