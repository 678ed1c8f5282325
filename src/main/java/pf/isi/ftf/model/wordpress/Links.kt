/*
 * Holds optional lists of Url values, one per link relation, each possibly absent.
 */
package pf.isi.ftf.model.wordpress

data class Links(
        val self: List<Url>?,
        val collection: List<Url>?,
        val about: List<Url>?,
        val up: List<Url>?,
        val author: List<Url>?,
        val replies: List<Url>?
)
