/*
 * Groups a category's title and id with its posts, which start as an empty mutable list.
 */
package pf.isi.ftf.model.wordpress

data class CategoriesWithPost(val title: String?, val id: Long?, val posts: MutableList<Post> = ArrayList())
