/*
 * Bundles four category groups, each with its own posts; none of the four may be null.
 */
package pf.isi.ftf.model.wordpress

data class HomePageNews(
        val tntvnews : CategoriesWithPost,
        val journal  : CategoriesWithPost,
        val jeux     : CategoriesWithPost,
        val programmes_tv : CategoriesWithPost
)
