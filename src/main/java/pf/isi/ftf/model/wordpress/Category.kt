/*
 * Holds one category's fields, including a parent id and links; every field is nullable, so
 * callers must handle missing values.
 */
package pf.isi.ftf.model.wordpress

data class Category(val id: Long?,
                         val description: String?,
                         val link: String?,
                         val name: String?,
                         val slug: String?,
                         val taxonomy: String?,
                         val parent: Long?,
                         val _links: Links?)
