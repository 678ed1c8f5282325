package pf.isi.ftf.model.items

import pf.isi.ftf.adapters.ViewType

data class TitleItem
(
        val title: String?,
        val subtitle: String? = null,
        val type: Int = 3,
        val id: Int? = null
) : ViewType {
    // Always 3, whatever the type property holds.
    override fun getViewType(): Int = 3
}
