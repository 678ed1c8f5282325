/*
 * Moves the video screen's three string arguments between a Bundle and a typed object. toBundle
 * writes each field under a key equal to its name, and fromBundle reads them back under the same
 * keys, so the key strings in the two methods must match. All three arguments are required, and
 * fromBundle throws IllegalArgumentException when any key is absent or holds null.
 */
package pf.isi.ftf.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class YoutubeFragmentArgs(
  val videoId: String,
  val videoTitle: String,
  val videoDescription: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("videoId", this.videoId)
    result.putString("videoTitle", this.videoTitle)
    result.putString("videoDescription", this.videoDescription)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): YoutubeFragmentArgs {
      // Sets the bundle's class loader to this class's own loader before any value is read.
      bundle.classLoader = YoutubeFragmentArgs::class.java.classLoader
      // The arguments are checked in the order videoId, videoTitle, videoDescription, so the first
      // bad one decides the message. For example, a bundle holding only videoTitle fails on
      // videoId.
      val __videoId : String?
      if (bundle.containsKey("videoId")) {
        __videoId = bundle.getString("videoId")
        // A key that is present but holds null gets its own message, separate from the one for a
        // missing key.
        if (__videoId == null) {
          throw IllegalArgumentException("Argument \"videoId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"videoId\" is missing and does not have an android:defaultValue")
      }
      val __videoTitle : String?
      if (bundle.containsKey("videoTitle")) {
        __videoTitle = bundle.getString("videoTitle")
        if (__videoTitle == null) {
          throw IllegalArgumentException("Argument \"videoTitle\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"videoTitle\" is missing and does not have an android:defaultValue")
      }
      val __videoDescription : String?
      if (bundle.containsKey("videoDescription")) {
        __videoDescription = bundle.getString("videoDescription")
        if (__videoDescription == null) {
          throw IllegalArgumentException("Argument \"videoDescription\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"videoDescription\" is missing and does not have an android:defaultValue")
      }
      return YoutubeFragmentArgs(__videoId, __videoTitle, __videoDescription)
    }
  }
}
