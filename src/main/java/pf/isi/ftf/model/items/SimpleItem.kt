package pf.isi.ftf.model.items

import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType

data class SimpleItem
(
        val title: String?,
        val type: Int,
        val id: Int?
) : ViewType {
    // Always SIMPLE_TEXT; the type property does not affect the view type.
    override fun getViewType(): Int = AdapterConstants.SIMPLE_TEXT
}
