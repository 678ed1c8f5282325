/*
 * Binds title rows in a RecyclerView: the delegate creates a holder inflated from the title layout
 * and casts each item to TitleItem before binding it. All three bind overloads end in the same
 * two-argument bind, so payloads and position are ignored.
 */
package pf.isi.ftf.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pf.isi.ftf.R
import pf.isi.ftf.model.items.TitleItem
import pf.isi.ftf.utils.OnFragmentClickListener
import pf.isi.ftf.utils.inflate

class TitleDelegateAdapter(private val onFragmentClickListener: OnFragmentClickListener) : ViewTypeDelegateAdapter {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return TurnsViewHolder(parent,onFragmentClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {
        // These casts throw if this delegate is paired with another holder or item type.
        holder as TurnsViewHolder
        holder.bind(item as TitleItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType, payloads: List<Any>) {
            onBindViewHolder(holder,item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType, position: Int) {
        onBindViewHolder(holder,item)
    }

    class TurnsViewHolder(parent: ViewGroup,private val onFragmentClickListener: OnFragmentClickListener)
        : RecyclerView.ViewHolder(parent.inflate(R.layout.title_item, false)){

        fun bind(item: TitleItem) = with(itemView){
            findViewById<TextView>(R.id.title).text = item.title
            // With an id, the arrow shows and a tap reports the item's type and id; without one,
            // the arrow is hidden.
            item.id?.let {
                findViewById<TextView>(R.id.arrow).visibility=View.VISIBLE
                setOnClickListener {
                    onFragmentClickListener.onTitleSelected(item.type, item.id)
                }
            } ?:run {
                findViewById<TextView>(R.id.arrow).visibility=View.GONE
            }
        }
    }
}
