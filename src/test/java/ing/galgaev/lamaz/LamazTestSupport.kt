package ing.galgaev.lamaz

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.FirstActivity
import ing.galgaev.quran.objects.Panel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared steps of the prayer-times and reminders tests: the state after the first run, the grid's tiles. */
object LamazTestSupport {

    val app: android.app.Application get() = RuntimeEnvironment.getApplication()

    /** The state the language picker leaves behind (FirstActivity.perviiPusk), with the given grid panels turned on. */
    fun afterFirstRun(vararg panels: Panel) {
        app.getSharedPreferences("ing.example.quran_preferences", Context.MODE_PRIVATE).edit()
            .putInt("perviipusk_44", 1).putInt("perviipusk_55", 1).putInt("perviipusk_68", 1).commit()
        val common = app.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE).edit()
        common.putString("lang", "ru")
        for (p in panels) common.putBoolean(p.prefKey, true)
        common.commit()
    }

    /**
     * A new application per test, as a new process would have: LamzSettings keeps its instance (and the
     * preferences of the application that made it) in a static field, which a JVM running many tests keeps.
     */
    fun freshProcess() {
        val f = ing.galgaev.lamaz.helper.LamzSettings::class.java.getDeclaredField("sPrefsTime")
        f.isAccessible = true
        f.set(null, null)
    }

    /** The prayer place as LocationPickerFragment saves it. */
    fun savePlace(lat: Double, lng: Double) {
        app.getSharedPreferences("lamaz_settings", Context.MODE_PRIVATE).edit()
            .putFloat("compassLat", lat.toFloat()).putFloat("compassLong", lng.toFloat()).commit()
    }

    /** Starts FirstActivity, clicks the grid tile titled [title] and returns the intent the click started. */
    fun clickGridTile(title: String): Intent = clickInGrid { findDescribed(it, title) }

    /** Starts FirstActivity, clicks the Hijri date in the grid's header and returns the intent the click started. */
    fun clickHeaderDate(): Intent = clickInGrid { it.findViewById<View>(ing.galgaev.quran.R.id.tvDate)?.takeIf { v -> v.hasOnClickListeners() } }

    private fun clickInGrid(find: (View) -> View?): Intent {
        val first = Robolectric.buildActivity(FirstActivity::class.java).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        ing.galgaev.quran.settings.MainScreen.unpacked(first)
        val grids = ArrayList<RecyclerView>()
        collect(first.window.decorView, grids)
        // Each tile is bound through the grid's own adapter (the tiles need not fit on the screen).
        for (grid in grids) {
            @Suppress("UNCHECKED_CAST")
            val adapter = grid.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: continue
            for (pos in 0 until adapter.itemCount) {
                val holder = adapter.createViewHolder(grid, adapter.getItemViewType(pos))
                adapter.bindViewHolder(holder, pos)
                val hit = find(holder.itemView) ?: continue
                hit.performClick()
                shadowOf(android.os.Looper.getMainLooper()).idle()
                return shadowOf(first).nextStartedActivity ?: error("the click started nothing")
            }
        }
        error("no such view in the grid")
    }

    private fun collect(v: View, out: ArrayList<RecyclerView>) {
        if (v is RecyclerView) out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }

    /** The tile's icon: the view that carries the title as its content description and the click. */
    private fun findDescribed(v: View, text: String): View? {
        if (v.contentDescription?.toString() == text && v.hasOnClickListeners()) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findDescribed(v.getChildAt(i), text)?.let { return it }
        return null
    }

    fun findText(v: View, text: String): TextView? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), text)?.let { return it }
        return null
    }
}
