package ing.galgaev.quran.settings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.FirstActivity
import ing.galgaev.quran.R
import ing.galgaev.quran.objects.Panel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** FirstActivity past its first run (the flags perviiPusk writes), and the drawer's rows. */
object MainScreen {
    fun start(): ActivityController<FirstActivity> {
        RuntimeEnvironment.getApplication().getSharedPreferences("ing.example.quran_preferences", 0).edit()
            .putInt("perviipusk_44", 1).putInt("perviipusk_68", 1).putInt("perviipusk_55", 1).commit()
        val c = Robolectric.buildActivity(FirstActivity::class.java).setup()
        idle()
        unpacked(c.get())
        return c
    }

    /** Waits until the first run's unpacking of the databases (DialogExtractProgress, on its own thread) is over. */
    fun unpacked(a: androidx.fragment.app.FragmentActivity) = ing.galgaev.quran.audio.waitUntil("the databases unpacked") {
        a.supportFragmentManager.fragments.none { it is ing.galgaev.quran.dialog.DialogExtractProgress }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** DbGBookmarks keeps the first context it is given; each test has a new application. */
    fun freshBookmarkDb() = ing.galgaev.quran.bookmarks.DbGBookmarks::class.java.getDeclaredField("sInstance")
        .apply { isAccessible = true }.set(null, null)

    /** Lays the window out (pager pages and list rows are made in layout passes). */
    fun layout(activity: android.app.Activity) {
        val decor = activity.window.decorView
        repeat(3) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            decor.layout(0, 0, 1080, 1920)
            idle()
        }
    }

    /** Clicks the drawer row of [panel] as a user does (MainLeftPanelRecycleAdapter's title click). */
    fun clickDrawer(activity: FirstActivity, panel: Panel) {
        activity.openLeftMenu()
        idle()
        val row = rowInList(activity.findViewById(R.id.left_drawer_recycle)) { it.tag == panel }
            ?: throw AssertionError("no drawer row for $panel")
        row.performClick()
        idle()
    }

    /** The first view of the list's rows that passes [test], scrolling through the list. */
    fun rowInList(rv: RecyclerView, test: (View) -> Boolean): View? {
        for (pos in 0 until rv.adapter!!.itemCount) {
            rv.scrollToPosition(pos)
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1080, 1920)
            find(rv, test)?.let { return it }
        }
        return null
    }

    fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }
}
