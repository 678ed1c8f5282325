package pf.isi.ftf.model.items

import pf.isi.ftf.adapters.ViewType

data class NewsItemList
(
        val id: String? = "",
        var title: String? = "",
        var news: List<ViewType> = mutableListOf(),
        var type: Int = 2
) : ViewType {
    // Returns the mutable type field, which defaults to 2 like NewsItem.
    override fun getViewType(): Int = type
}
