/*
 * Shows the competition-type section: binding wires three text views so that a tap reports an id
 * and a label to the fragment click listener given to the constructor.
 */
package pf.isi.ftf.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pf.isi.ftf.R
import pf.isi.ftf.utils.inflate
import pf.isi.ftf.utils.OnFragmentClickListener

class CompetitionTypeSectionDelegateAdapter(private val onFragmentClickListener: OnFragmentClickListener) : ViewTypeDelegateAdapter {


    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = TurnsViewHolder(parent, onFragmentClickListener)


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
        holder as TurnsViewHolder
        // The bound item is ignored; the section's content comes entirely from the layout.
        holder.bind()
    }

    class TurnsViewHolder(parent: ViewGroup, private val onFragmentClickListener: OnFragmentClickListener) : RecyclerView.ViewHolder(parent.inflate(R.layout.categories_section_item, false)) {

        fun bind() {

            // Each id travels with its label, Football 1, Futsal 3, Beach Soccer 2, and whatever
            // handles onCompetitionTypeSelected receives exactly these pairs.
            itemView.findViewById<TextView>(R.id.football).setOnClickListener { onFragmentClickListener.onCompetitionTypeSelected(1,"Football") }
            itemView.findViewById<TextView>(R.id.futsal).setOnClickListener { onFragmentClickListener.onCompetitionTypeSelected(3,"Futsal") }
            itemView.findViewById<TextView>(R.id.beachSoccer).setOnClickListener { onFragmentClickListener.onCompetitionTypeSelected(2,"Beach Soccer") }
        }
    }
}
