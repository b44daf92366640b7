package ing.galgaev.quran.books

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.FirstActivity
import ing.galgaev.quran.R
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.tab_frags.AllFunctionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What a user does in these tests: start the app past its first run, tap the grid, rows, buttons. */
object Ui {
    val app: Context get() = RuntimeEnvironment.getApplication()

    fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * FirstActivity as it opens once a language was chosen (FirstActivity.perviiPusk's flags), on the
     * main tab the user left it on (FirstTabsFrag: "main_open"; 2 is the azkar tab).
     */
    fun mainScreen(tab: Int = 0): FirstActivity {
        ing.galgaev.quran.savePosMainPage(app, tab)
        // The book player binds with flags 0: it connects only to a running player service (PlayBonus.bind).
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
            android.content.ComponentName(app, ing.galgaev.quran.service.BonusPlayerService::class.java))
        app.getSharedPreferences("ing.example.quran_preferences", Context.MODE_PRIVATE).edit()
            .putInt("perviipusk_44", 1).putInt("perviipusk_68", 1).putInt("perviipusk_55", 1).commit()
        val a = Robolectric.buildActivity(FirstActivity::class.java).setup().get()
        idle()
        ing.galgaev.quran.settings.MainScreen.unpacked(a)
        return a
    }

    /** The azkar book from the grid. */
    fun azkarTab(): FirstActivity {
        val a = mainScreen()
        clickPanel(a, Panel.BOOK_KREPOST)
        idle(2)
        return a
    }

    inline fun <reified F : Fragment> frag(a: AppCompatActivity): F =
        allFrags(a.supportFragmentManager.fragments).filterIsInstance<F>().first()

    fun allFrags(list: List<Fragment>): List<Fragment> =
        list.flatMap { listOf(it) + (if (it.isAdded) allFrags(it.childFragmentManager.fragments) else emptyList()) }

    /** Taps the grid cell of a panel on the start screen's first tab. */
    fun clickPanel(a: FirstActivity, panel: Panel) {
        val rv = frag<AllFunctionsFragment>(a).requireView().findViewById<RecyclerView>(R.id.recyclerview)
        val f = rv.adapter!!.javaClass.getDeclaredField("mData").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val pos = (f.get(rv.adapter) as List<Panel>).indexOf(panel)
        check(pos > 0) { "$panel not in the grid" }
        row(rv, pos).findViewById<View>(R.id.iv_all_item).performClick()
        idle()
    }

    fun row(rv: RecyclerView, pos: Int): View {
        rv.scrollToPosition(pos)
        idle()
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    fun clickRow(rv: RecyclerView, pos: Int) {
        row(rv, pos).performClick()
        idle()
    }

    /** The activity that [from] started last, checked by class, then created as Android would. */
    fun <T : Activity> opened(from: Activity, cls: Class<T>): T = openedController(from, cls).get()

    fun <T : Activity> openedController(from: Activity, cls: Class<T>): ActivityController<T> {
        val intent: Intent? = shadowOf(from).nextStartedActivity
        assertNotNull("nothing started from ${from.javaClass.simpleName}", intent)
        assertEquals(cls.name, intent!!.component!!.className)
        val c = Robolectric.buildActivity(cls, intent).setup()
        idle()
        return c
    }

    fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v.visibility != View.VISIBLE) return out
        if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    fun texts(a: Activity) = texts(a.window.decorView)
}
