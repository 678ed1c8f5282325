/*
 * Groups the optional thumbnail sizes of a video and picks one to show, so callers need not check
 * each size themselves.
 */
package pf.isi.ftf.model.youtube

data class YoutubeThumbnails(val default: YoutubeThumbnail?,
                             val medium: YoutubeThumbnail?,
                             val high: YoutubeThumbnail?,
                             val standard: YoutubeThumbnail?) {
    /**
     * Order is high, standard, default, then medium; with only medium and default set, default is
     * returned. Null only if all four are null.
     */
    val thumbnail: YoutubeThumbnail? get() {
        return if (high != null) {
            high
        } else if (standard != null) {
            standard
        } else if (default != null) {
            default
        } else if (medium != null) {
            medium
        } else {
            null
        }
    }
}
