package pf.isi.ftf.model.items

import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType

data class NewsItemList
(
        val id: String? = "",
        var title: String? = "",
        var news: List<ViewType> = mutableListOf(),
        var type: Int = AdapterConstants.NEWS
) : ViewType {
    // Returns the mutable type field, which defaults to NEWS like NewsItem.
    override fun getViewType(): Int = type
}
