/*
 * Supplies the header row of a competition table: it inflates the same table_row layout as the
 * team rows but binds no data, so the layout's own texts show.
 */
package pf.isi.ftf.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import pf.isi.ftf.R
import pf.isi.ftf.utils.inflate

class CompetitionTableHeaderAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = TurnsViewHolder(parent)


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
        holder as TurnsViewHolder
    }

    class TurnsViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.table_row, false)) {
    }
}
