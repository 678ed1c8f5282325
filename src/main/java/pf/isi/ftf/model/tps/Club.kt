/*
 * Maps a club's JSON object through Moshi, renaming snake_case keys such as name_shorten and
 * status_code to camelCase properties.
 */
package pf.isi.ftf.model.tps

import com.squareup.moshi.Json
import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType

/**
 * Only id has no default, so absent text fields decode as empty strings and an absent
 * categoryTypeId or stadiumId decodes as 0.
 */
data class Club(
        @Json(name = "id")
        val id: Int,
        @Json(name = "name")
        val name: String = "",
        @Json(name = "name_shorten")
        val nameShorten: String = "",
        @Json(name = "league")
        val league: String = "",
        @Json(name = "district")
        val district: String = "",
        @Json(name = "status_code")
        val statusCode: String = "",
        @Json(name = "category_type_id")
        val categoryTypeId: Int = 0,
        @Json(name = "stadium_id")
        val stadiumId: Int = 0
) : ViewType {

    override fun getViewType() = AdapterConstants.CLUB
}
