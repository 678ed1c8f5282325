/*
 * Wraps the competitions array, and a missing key yields an empty list.
 */
package pf.isi.ftf.model.tps

import com.squareup.moshi.Json

data class Competitions(
        @Json(name = "competitions")
        var competitions: List<Competition> = ArrayList()
)
