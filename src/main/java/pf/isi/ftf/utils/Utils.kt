package pf.isi.ftf.utils

import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.core.text.HtmlCompat
import com.squareup.picasso.Picasso
import pf.isi.ftf.R
import pf.isi.ftf.model.items.NewsItem
import pf.isi.ftf.model.wordpress.Post
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

/**
 * An empty address starts no request, so the placeholder shows; it also stays when a load fails.
 */
fun ImageView.loadImg(url: String) {
    Picasso.get().load(url.ifEmpty { null }).placeholder(R.drawable.placeholder).into(this)
}

/**
 * Titles from WordPress carry HTML entities such as &#8217;.
 */
fun String.parseHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/**
 * How long ago, in French: minutes, then hours, then days within a week, else the date itself.
 */
fun Date.getFriendlyTime(): String {
    val minutes = (System.currentTimeMillis() - time) / 60000
    return when {
        minutes < 1 -> "À l'instant"
        minutes < 60 -> "Il y a $minutes min"
        minutes < 24 * 60 -> "Il y a ${minutes / 60} h"
        minutes < 7 * 24 * 60 -> "Il y a ${minutes / (24 * 60)} j"
        else -> SimpleDateFormat("d MMMM yyyy", Locale.FRANCE).format(this)
    }
}

/**
 * Reads a WordPress date ("yyyy-MM-dd HH:mm:ss"); a missing or unreadable one gives "".
 */
fun String?.getFriendlyTime(): String = try {
    this?.let { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(it)?.getFriendlyTime() } ?: ""
} catch (e: ParseException) {
    ""
}

@JvmName("friendlyTime")
fun getFriendlyTime(date: String?): String = date.getFriendlyTime()

fun toNews(posts: List<Post>): List<NewsItem> = posts.map {
    NewsItem(
        it.id, it.post_date, it.post_date_gmt, it.post_title, it.post_content, it.post_excerpt,
        it.featured_media_url, it.permalink_url ?: it.guid, it.author_name, it.author_via,
        it.author_source, it.post_modified
    )
}
