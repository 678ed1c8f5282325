/*
 * Binds a Game into a recycled row that shows an optional competition name, both teams with their
 * scores, a date or live marker, and the stadium. The adapter side creates one TurnsViewHolder per
 * row and casts each bound ViewType to Game, so it must only be registered for view types whose
 * items are Game. A tap on the row reports the game id together with the origin given at
 * construction. A tap on the competition name reports the competition id when one exists. Because
 * rows are reused, bind sets visibility and typeface in its branches so the previous game's look
 * does not carry over.
 */
package pf.isi.ftf.adapters

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pf.isi.ftf.R
import pf.isi.ftf.model.tps.Game
import pf.isi.ftf.utils.inflate
import pf.isi.ftf.utils.OnFragmentClickListener

/**
 * origin is never read here; it is passed unchanged with every game tap.
 */
class GameWithCompetitionDelegateAdapter(private val onFragmentClickListener: OnFragmentClickListener, private val origin: Int) : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Each call inflates a fresh game_with_competition_item view through the holder's
        // constructor.
        return TurnsViewHolder(parent,onFragmentClickListener,origin)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
        (holder as TurnsViewHolder).bind(item as Game)
    }

    class TurnsViewHolder(parent: ViewGroup,val onFragmentClickListener:OnFragmentClickListener,private val origin: Int) : RecyclerView.ViewHolder(parent.inflate(R.layout.game_with_competition_item, false)) {

        fun bind(item: Game) {
            // The listener is replaced on every bind, so a recycled row reports the game it now
            // shows, not the one it showed before.
            itemView.setOnClickListener{onFragmentClickListener.onGameSelected(item.id,origin)}
            if (item.competitionName != null) {
                itemView.findViewById<TextView>(R.id.competitionName).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.competitionName).text = item.competitionName
                if (item.competitionId != null) {
                    // This handler takes the name's taps away from the row, so they open the
                    // competition rather than the game.
                    itemView.findViewById<TextView>(R.id.competitionName).setOnClickListener { onFragmentClickListener.onCompetitionSelectedFromClub(item.competitionId) }
                } else {
                    // An earlier game's handler goes, and a tap on the name opens this game.
                    itemView.findViewById<TextView>(R.id.competitionName).setOnClickListener(null)
                    itemView.findViewById<TextView>(R.id.competitionName).isClickable = false
                }
            } else {
                // GONE removes the name from the layout, so the row takes no space for it.
                itemView.findViewById<TextView>(R.id.competitionName).visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.equipeR).text = item.homeTeamName
            if (item.isHomeTeamForfeit) {
                // Example: a home score of 0 with a forfeit reads "0 (FORF)".
                itemView.findViewById<TextView>(R.id.equipeRScore).text = "${item.homeTeamScore} (FORF)"
            }else{
                itemView.findViewById<TextView>(R.id.equipeRScore).text = "${item.homeTeamScore}"
            }
            itemView.findViewById<TextView>(R.id.equipeV).text = item.visitorTeamName
            if(item.isVisitorTeamForfeit) {
                itemView.findViewById<TextView>(R.id.equipeVScore).text = "${item.visitorTeamScore} (FORF)"
            }else{
                itemView.findViewById<TextView>(R.id.equipeVScore).text = "${item.visitorTeamScore}"
            }
            if (item.isPlayed) {
                itemView.findViewById<TextView>(R.id.equipeRScore).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.equipeVScore).visibility = View.VISIBLE
                if (item.isOnLive) {
                    // INVISIBLE still takes layout space, unlike the GONE used for the live marker
                    // elsewhere.
                    itemView.findViewById<TextView>(R.id.date).visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.live).visibility = View.VISIBLE
                    // A live game bolds neither side, whatever the current score is.
                    itemView.findViewById<TextView>(R.id.equipeR).setTypeface(null, Typeface.NORMAL)
                    itemView.findViewById<TextView>(R.id.equipeRScore).setTypeface(null, Typeface.NORMAL)
                    itemView.findViewById<TextView>(R.id.equipeV).setTypeface(null, Typeface.NORMAL)
                    itemView.findViewById<TextView>(R.id.equipeVScore).setTypeface(null, Typeface.NORMAL)
                } else {
                    itemView.findViewById<TextView>(R.id.date).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.live).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.date).text = item.startAtInfo
                    // A finished game bolds the name and score of the side that scored more; for
                    // example, 3–1 bolds the home side.
                    if (item.homeTeamScore > item.visitorTeamScore) {
                        itemView.findViewById<TextView>(R.id.equipeR).setTypeface(null, Typeface.BOLD)
                        itemView.findViewById<TextView>(R.id.equipeRScore).setTypeface(null, Typeface.BOLD)
                        itemView.findViewById<TextView>(R.id.equipeV).setTypeface(null, Typeface.NORMAL)
                        itemView.findViewById<TextView>(R.id.equipeVScore).setTypeface(null, Typeface.NORMAL)
                    } else if (item.homeTeamScore < item.visitorTeamScore) {
                        itemView.findViewById<TextView>(R.id.equipeR).setTypeface(null, Typeface.NORMAL)
                        itemView.findViewById<TextView>(R.id.equipeRScore).setTypeface(null, Typeface.NORMAL)
                        itemView.findViewById<TextView>(R.id.equipeV).setTypeface(null, Typeface.BOLD)
                        itemView.findViewById<TextView>(R.id.equipeVScore).setTypeface(null, Typeface.BOLD)
                    } else { //Home team and visitor team scores are equal
                        if (item.homeTeamShootoutScore != item.visitorTeamShootoutScore) { //but the shootout scores differ
                            // These texts replace the ones set above, so any "(FORF)" suffix is
                            // dropped. visitorTeamScore serves both sides because it equals
                            // homeTeamScore in this branch. Example: 2–2 with a 4–3 shootout shows
                            // "2 (4)" and "2 (3)" and bolds the home side.
                            itemView.findViewById<TextView>(R.id.equipeRScore).text = "${item.visitorTeamScore} (${item.homeTeamShootoutScore})"
                            itemView.findViewById<TextView>(R.id.equipeVScore).text = "${item.visitorTeamScore} (${item.visitorTeamShootoutScore})"
                            if (item.homeTeamShootoutScore > item.visitorTeamShootoutScore) {
                                itemView.findViewById<TextView>(R.id.equipeR).setTypeface(null, Typeface.BOLD)
                                itemView.findViewById<TextView>(R.id.equipeRScore).setTypeface(null, Typeface.BOLD)
                                itemView.findViewById<TextView>(R.id.equipeV).setTypeface(null, Typeface.NORMAL)
                                itemView.findViewById<TextView>(R.id.equipeVScore).setTypeface(null, Typeface.NORMAL)
                            } else if (item.homeTeamShootoutScore < item.visitorTeamShootoutScore) {
                                itemView.findViewById<TextView>(R.id.equipeR).setTypeface(null, Typeface.NORMAL)
                                itemView.findViewById<TextView>(R.id.equipeRScore).setTypeface(null, Typeface.NORMAL)
                                itemView.findViewById<TextView>(R.id.equipeV).setTypeface(null, Typeface.BOLD)
                                itemView.findViewById<TextView>(R.id.equipeVScore).setTypeface(null, Typeface.BOLD)
                            }
                        }else{
                            // A draw with equal shootout scores bolds nobody.
                            itemView.findViewById<TextView>(R.id.equipeR).setTypeface(null, Typeface.NORMAL)
                            itemView.findViewById<TextView>(R.id.equipeRScore).setTypeface(null, Typeface.NORMAL)
                            itemView.findViewById<TextView>(R.id.equipeV).setTypeface(null, Typeface.NORMAL)
                            itemView.findViewById<TextView>(R.id.equipeVScore).setTypeface(null, Typeface.NORMAL)
                        }
                    }
                }
            } else {
                // Unplayed games hide both scores and show only the start info, with no bold name.
                itemView.findViewById<TextView>(R.id.equipeRScore).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.equipeVScore).visibility = View.GONE
                // The score views are GONE here, so only the two team names need their weight
                // reset.
                itemView.findViewById<TextView>(R.id.equipeR).setTypeface(null, Typeface.NORMAL)
                itemView.findViewById<TextView>(R.id.equipeV).setTypeface(null, Typeface.NORMAL)
                itemView.findViewById<TextView>(R.id.date).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.live).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.date).text = item.startAtInfo
            }
            // Example: a stadium named X reads "@X".
            itemView.findViewById<TextView>(R.id.lieu).text = "@${item.stadium}"
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType, payloads: List<Any>) {
        // Payloads are ignored, so every partial rebind does a full bind.
        onBindViewHolder(holder, item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType, position: Int) {
        // The position is unused; the binding depends only on the item.
        onBindViewHolder(holder, item)
    }
}
