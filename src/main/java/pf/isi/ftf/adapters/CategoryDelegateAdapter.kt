/*
 * Renders a Category as a one-line row showing its title, and passes the category's id and title
 * to the shared click listener when the row is tapped.
 */
package pf.isi.ftf.adapters

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pf.isi.ftf.R
import pf.isi.ftf.model.tps.Category
import pf.isi.ftf.utils.OnFragmentClickListener
import pf.isi.ftf.utils.inflate

class CategoryDelegateAdapter(private val onFragmentClickListener: OnFragmentClickListener)
    : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = TurnsViewHolder(parent, onFragmentClickListener)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
        // Both casts assume the owning adapter routes only Category items to this delegate; any
        // other holder or item type throws ClassCastException.
        holder as TurnsViewHolder
        holder.bind(item as Category)
    }

    class TurnsViewHolder constructor(parent: ViewGroup, private val onFragmentClickListener: OnFragmentClickListener)
        : RecyclerView.ViewHolder(parent.inflate(R.layout.simple_row_item, false)) {

        fun bind(item: Category) = with(itemView) {
            findViewById<TextView>(R.id.title).text = item.title
            // The listener is set on the whole row and replaced on each bind, so a recycled holder
            // reports the item it now shows.
            setOnClickListener {
                onFragmentClickListener.onCategorySelected(item.id, item.title)
            }
        }
    }
}
