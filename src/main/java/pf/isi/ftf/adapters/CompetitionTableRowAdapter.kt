/*
 * Fills one row of a competition standings table from a Team. The holder inflates table_row and,
 * on each bind, looks up its ten text views. It then writes the team's position, name, points,
 * games played, won, drawn and lost, goals scored and conceded, and goal difference.
 */
package pf.isi.ftf.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pf.isi.ftf.R
import pf.isi.ftf.model.tps.Team
import pf.isi.ftf.utils.inflate

class CompetitionTableRowAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = TurnsViewHolder(parent)


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
        holder as TurnsViewHolder
        // The cast throws ClassCastException if this delegate is handed an item that is not a
        // Team, so only Team items may map to its view type.
        holder.bind(item as Team)
    }

    class TurnsViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.table_row, false)) {

        /**
         * Views are found anew on every bind rather than cached in the holder, and numbers are
         * shown through toString with no formatting.
         */
        fun bind(item:Team) {
            val equipe: TextView = itemView.findViewById(R.id.equipe)
            val position: TextView = itemView.findViewById(R.id.position)
            val points: TextView = itemView.findViewById(R.id.points)
            val joue: TextView = itemView.findViewById(R.id.joue)
            val gagne: TextView = itemView.findViewById(R.id.gagne)
            val nul: TextView = itemView.findViewById(R.id.nul)
            val perdu: TextView = itemView.findViewById(R.id.perdu)
            val bp: TextView = itemView.findViewById(R.id.bp)
            val bc: TextView = itemView.findViewById(R.id.bc)
            val diff: TextView = itemView.findViewById(R.id.diff)

            position.text = item.position.toString()
            equipe.text = item.name
            points.text = item.totalPoints.toString()
            joue.text = item.gamesPlayed.toString()
            gagne.text = item.gamesWins.toString()
            nul.text = item.gamesDraws.toString()
            perdu.text = item.gamesLosses.toString()
            bp.text = item.totalGoalsScored.toString()
            bc.text = item.totalGoalsConceded.toString()
            diff.text = item.totalGoalsDifference.toString()
        }
    }
}
