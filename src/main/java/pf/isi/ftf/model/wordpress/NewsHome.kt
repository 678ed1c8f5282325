/*
 * Groups six CategoriesWithPost sections into one structure, and each section is declared
 * non-null.
 */
package pf.isi.ftf.model.wordpress

data class NewsHome(
        val tntv_news_une: CategoriesWithPost,
        val polynesie: CategoriesWithPost,
        val monde: CategoriesWithPost,
        val sports: CategoriesWithPost,
        val infospratiques: CategoriesWithPost,
        val buzz: CategoriesWithPost
)
