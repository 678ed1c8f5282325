/*
 * Carries one thumbnail image's address with its pixel width and height.
 */
package pf.isi.ftf.model.youtube

data class YoutubeThumbnail(val url : String,
                            val width: Int,
                            val height: Int)
