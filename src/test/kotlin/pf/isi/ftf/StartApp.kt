package pf.isi.ftf

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): FTF against the stub server, as a user first sees it. Prints the texts of
 * the home screen top to bottom and saves a picture of it as target/ftf-home.png. Not part of the
 * test run: `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h2000dp-xhdpi")
class StartApp : AgainstStub() {

    @Test
    fun start() {
        val activity = App.launch()
        App.waitForEachHomeFeed(activity)
        println("FTF home screen, top to bottom:")
        App.screen(activity).forEach { println("  $it") }

        val root: View = activity.window.decorView
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        val file = File("target/ftf-home.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture of the screen: ${file.absolutePath}")
    }
}
