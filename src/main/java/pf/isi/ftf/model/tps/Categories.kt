package pf.isi.ftf.model.tps

import com.squareup.moshi.Json
import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType

/**
 * A missing "categories" key yields an empty list. Its view type matches Category's.
 */
data class Categories(
        @Json(name = "categories")
        val categories: List<Category> = ArrayList()
) : ViewType {
    override fun getViewType() = AdapterConstants.CATEGORY
}
