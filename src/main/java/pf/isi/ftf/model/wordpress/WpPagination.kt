/*
 * Keeps mutable, Parcelable paging and sort settings, whose page number addPage raises by one and
 * resetPage sets to zero.
 */
package pf.isi.ftf.model.wordpress

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WpPagination(
    var page: Int = 1,
    var perPage: Int = 5,
    var totalPosts: Long = 999,
    var order: String = "desc",
    var orderBy: String = "date"
): Parcelable {

    fun addPage() {
        page += 1
    }

    fun resetPage() {
        page = 0
    }

}
