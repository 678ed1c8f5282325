/*
 * Holds one news article so it can pass between Android components as a Parcelable and appear in a
 * list adapter as a NEWS row. writeToParcel writes all twelve fields as strings in declaration
 * order, and Creator reads them back positionally, so adding, removing or reordering a field needs
 * both sides changed together. toHtml builds a standalone page from the title, a friendly date, an
 * optional image and the raw content.
 */
package pf.isi.ftf.model.items

import android.os.Parcel
import android.os.Parcelable
import pf.isi.ftf.adapters.AdapterConstants
import pf.isi.ftf.adapters.ViewType
import pf.isi.ftf.utils.getFriendlyTime

data class NewsItem(
	val id: String,
	val date: String?,
	val date_gmt: String?,
	val title: String?,
	val content: String?,
	val excerpt: String?,
	val image_url: String?,
	val url: String?,
	val author_name: String?,
	val author_via: String?,
	val author_source: String?,
	val last_edit: String?
) : Parcelable, ViewType {
	companion object {
		@JvmField val CREATOR: Parcelable.Creator<NewsItem> = Creator()
	}

	class Creator : Parcelable.Creator<NewsItem> {
		// Fields are read back in the same order writeToParcel writes them
		override fun createFromParcel(parcel: Parcel): NewsItem = NewsItem(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
		)

		override fun newArray(size: Int): Array<NewsItem?> = arrayOfNulls(size)
	}

	/**
	 * Returns zero because no file descriptors are written into the parcel.
	 */
	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(id)
		writeString(date)
		writeString(date_gmt)
		writeString(title)
		writeString(content)
		writeString(excerpt)
		writeString(image_url)
		writeString(url)
		writeString(author_name)
		writeString(author_via)
		writeString(author_source)
		writeString(last_edit)
	}

	/**
	 * Tells the adapter to render this item as a news row.
	 */
	override fun getViewType(): Int = AdapterConstants.NEWS

	/**
	 * The article page for the web view: title, date, picture and content, laid out for a screen
	 * dp wide, pictures and embeds shrunk to fit it.
	 */
	fun toHtml(dp: Int): String =
		"<html><head><meta name=\"viewport\" content=\"width=$dp, initial-scale=1\">" +
				"<style>body{margin:8px;font-family:sans-serif}img,iframe,video{max-width:100%;height:auto}</style>" +
				"</head><body><h2>${title ?: ""}</h2><p>${getFriendlyTime(date)}</p>" +
				(image_url?.takeIf { it.isNotEmpty() }?.let { "<img src=\"$it\">" } ?: "") +
				"${content ?: ""}</body></html>"
}
