/*
 * Contract that each row delegate keeps: create a holder for a parent, then bind an item to it.
 */
package pf.isi.ftf.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

interface ViewTypeDelegateAdapter {
    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType)
    /**
     * The default payload and position overloads fall back to the plain bind.
     */
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType, payloads: List<Any>) = onBindViewHolder(holder, item)
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewType, position: Int) = onBindViewHolder(holder, item)
}
