/*
 * Moshi-mapped category record where only id is required, and a missing title, name or sex decodes
 * as an empty string.
 */
package pf.isi.ftf.model.tps

import com.squareup.moshi.Json
import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType

data class Category(
        @Json(name = "id")
        val id: Int,
        @Json(name = "title")
        val title: String = "",
        @Json(name = "name")
        val name: String = "",
        @Json(name = "sex")
        val sex: String = ""
) : ViewType {
    /**
     * Returns the same view type constant as Categories.
     */
    override fun getViewType() = AdapterConstants.CATEGORY
}
