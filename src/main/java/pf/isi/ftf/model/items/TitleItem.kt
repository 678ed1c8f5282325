/*
 * Header row for adapter lists, holding a title, an optional subtitle and an optional numeric id;
 * the defaults let callers pass only the title.
 */
package pf.isi.ftf.model.items

import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType

data class TitleItem
(
        val title: String?,
        val subtitle: String? = null,
        val type: Int = AdapterConstants.TITLE,
        val id: Int? = null
) : ViewType {
    // Always TITLE, whatever the type property holds.
    override fun getViewType(): Int = AdapterConstants.TITLE
}
