/*
 * Launches whatever activity the package manager reports as the launcher. It prints the visible
 * texts of its window and of every dialog still showing, then draws the window's root view into a
 * PNG file. The qualifiers fix a 360 by 640 dp screen at xhdpi, and native graphics mode makes
 * draw produce real pixels rather than an empty bitmap.
 */
package ing.galgaev.quran

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: `mvn -B test -Dtest=StartApp` launches the app's launcher activity under
 * Robolectric, prints the texts that its window shows and saves a picture of it as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The !! makes the test fail at once if the package declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        println("== ${activity.javaClass.name}: what the window shows")
        printTexts(root)
        val dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs()
        for (dialog in dialogs) if (dialog.isShowing) {
            println("== dialog")
            printTexts(dialog.window!!.decorView)
        }

        // With the configured screen, layout gives 720 by 1280 pixels (xhdpi is twice dp); the
        // 1080 by 1920 fallback applies only when a side measured zero.
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // A relative path, resolved against the directory the test runs in.
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== picture: ${png.absolutePath}")
    }

    private fun printTexts(view: View) {
        // GONE and INVISIBLE views end the descent, so texts inside hidden subtrees are not
        // printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
