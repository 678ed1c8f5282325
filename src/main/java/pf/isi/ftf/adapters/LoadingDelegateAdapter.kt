/*
 * Supplies the loading-indicator row: it inflates the item_loading layout and binds no data at
 * all.
 */
package pf.isi.ftf.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import pf.isi.ftf.R
import pf.isi.ftf.utils.inflate

class LoadingDelegateAdapter constructor() : ViewTypeDelegateAdapter {

    /**
     * Returning the narrower holder type is allowed for a Kotlin override and still satisfies the
     * interface.
     */
    override fun onCreateViewHolder(parent: ViewGroup): TurnsViewHolder = TurnsViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType) {

    }

    // The loading row has nothing to bind, also on partial updates
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType, payloads: List<Any>) {

    }

    /**
     * This holder has no fields because the layout never changes per position.
     */
    class TurnsViewHolder constructor(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_loading))
}
