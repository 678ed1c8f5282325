/*
 * Maps one post record for Moshi decoding, and only id and post_title are declared non-null.
 */
package pf.isi.ftf.model.wordpress

import com.squareup.moshi.Json

data class Post(
    @Json(name = "ID")
    val id: String,
    val post_date: String?,
    val post_date_gmt: String?,
    val guid: String?,
    val post_modified: String?,
    val post_modified_gmt: String?,
    val post_status: String?,
    val post_type: String?,
    val post_title: String,
    val post_content: String?,
    val post_excerpt: String?,
    val post_author: Long?,
    val featured_media_url: String?,
    val player_id: String?,
    val video_id: String?,
    val contenu_texte: String?,
    val dates_dispo: String?,
    val duree: String?,
    val id_article_programme: Long?,
    val permalink_url: String?,
    val author_name: String?,
    val author_via: String?,
    val author_source: String?
)
