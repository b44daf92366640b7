package ing.galgaev.quran.learning

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.FirstActivity
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.adapters.AllFunctionsRecyclerAdapter
import ing.galgaev.quran.objects.Panel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** What the learning tests share: the start screen with a language chosen, the grid, lists, Compose nodes, sounds. */
object Learning {

    val app: Context get() = RuntimeEnvironment.getApplication()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** FirstActivity after the first run, as the app leaves it once Russian is chosen in the language picker. */
    fun startScreen(): FirstActivity {
        MyApp.saveLang(app, "ru")
        app.getSharedPreferences("ing.example.quran_preferences", Context.MODE_PRIVATE).edit()
            .putInt("perviipusk_44", 1).putInt("perviipusk_68", 1).commit()
        val first = Robolectric.buildActivity(FirstActivity::class.java).setup().get()
        idle()
        ing.galgaev.quran.settings.MainScreen.unpacked(first)
        return first
    }

    /** Taps the grid item of [panel] on the start screen; returns the intent it starts. */
    fun openFromGrid(first: FirstActivity, panel: Panel): Intent {
        val title = Html.fromHtml(first.getString(panel.id_title), 0).toString()
        val grid = views<RecyclerView>(first.window.decorView).first { it.adapter is AllFunctionsRecyclerAdapter }
        for (i in 0 until grid.adapter!!.itemCount) {
            grid.scrollToPosition(i)
            idle()
            val item = grid.findViewHolderForAdapterPosition(i)?.itemView ?: continue
            if (views<TextView>(item).any { it.text.toString() == title }) {
                item.findViewById<ImageView>(ing.galgaev.quran.R.id.iv_all_item).performClick()
                idle()
                return shadowOf(first).nextStartedActivity
                    ?: throw AssertionError("grid item $title started nothing; " + views<TextView>(first.window.decorView).map { it.text })
            }
        }
        throw AssertionError("no grid item $title")
    }

    inline fun <reified T : View> views(root: View): List<T> = allViews(root).filterIsInstance<T>()

    fun allViews(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { allViews(root.getChildAt(it)) } else emptyList()

    /** The item view at [position] of [list], scrolled into view. */
    fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The next activity that [activity] started, taken off its list. */
    fun startedBy(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Whether [activity] started another one (left on its list). */
    fun hasStarted(activity: Activity) = shadowOf(activity).peekNextStartedActivity() != null

    // ---- Compose: the semantics nodes of every Compose root in a window, in composition order

    fun composeNodes(root: View): List<SemanticsNode> =
        views<View>(root).filterIsInstance<ViewRootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }

    fun SemanticsNode.click() {
        config.getOrNull(SemanticsActions.OnClick)!!.action!!.invoke()
        idle()
    }

    fun SemanticsNode.clickable() = config.getOrNull(SemanticsActions.OnClick) != null

    fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()

    private fun SemanticsNode.descendants(): List<SemanticsNode> = children.flatMap { listOf(it) + it.descendants() }

    /** The clickable nodes inside the bottom bar's items (role Tab). */
    fun barButtons(nodes: List<SemanticsNode>): List<SemanticsNode> =
        nodes.filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Tab }
            .flatMap { it.descendants() }.filter { it.clickable() }

    /** The clickable nodes outside the bottom bar: the lesson's cards, in list order. */
    fun cards(nodes: List<SemanticsNode>): List<SemanticsNode> {
        val bar = nodes.filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Tab }
            .flatMap { listOf(it) + it.descendants() }.map { it.id }.toSet()
        return nodes.filter { it.clickable() && it.id !in bar }
    }

    // ---- Sounds: every data source a MediaPlayer is given, in order

    val played = mutableListOf<DataSource>()

    fun recordSounds() {
        played.clear()
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            played += source
            ShadowMediaPlayer.MediaInfo(1000, 0)
        }
    }

    fun url(key: String): DataSource = DataSource.toDataSource("https://audio.example/oaz/abc/$key.ogg")

    fun raw(id: Int): DataSource =
        DataSource.toDataSource(app, android.net.Uri.parse("android.resource://ing.galgaev.quran/$id"))
}
