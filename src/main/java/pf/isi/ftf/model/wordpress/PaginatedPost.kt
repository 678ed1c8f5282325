/*
 * Carries one page of posts with its page number, a Long total, and optional featured posts.
 */
package pf.isi.ftf.model.wordpress

data class PaginatedPost(
        val total: Long,
        val page: Int,
        val posts: List<Post>,

        /**
         * List of featured posts.
         */
        val featured: List<Post>?
)
