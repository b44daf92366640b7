package ing.galgaev.quran.reading

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ing.galgaev.quran.FirstActivity
import ing.galgaev.quran.find.FindAyaLogic
import ing.galgaev.quran.menu.MenuFSave
import ing.galgaev.quran.show_other.ShowOtherPrefer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the tests of the reading jobs share: the main screen past its first run, and the started activities. */
object Reading {
    val app get() = RuntimeEnvironment.getApplication()

    /** The first run as FirstActivity.perviiPusk leaves it: defaults set, the flags written. */
    fun pastFirstRun() {
        services()
        FindAyaLogic.resetFindInText(app)
        ShowOtherPrefer.resetPref(app)
        MenuFSave.setDefaultPrefValues(app)
        app.getSharedPreferences("ing.example.quran_preferences", 0).edit()
            .putInt("perviipusk_44", 1).putInt("perviipusk_55", 1).putInt("perviipusk_68", 1).commit()
    }

    /** As in a new process: KoranResInst keeps the application (and its databases folder) of the test that made it. */
    fun freshTexts() = ing.galgaev.quran.common.KoranResInst::class.java.getDeclaredField("instance")
        .apply { isAccessible = true }.set(null, null)

    /** The players' services answer a bind with their own binder, as Android hands it over. */
    fun services() {
        for (cls in listOf(ing.galgaev.quran.service.QuranAudioService::class.java, ing.galgaev.quran.player.ZubriService::class.java)) {
            val binder = Robolectric.buildService(cls).create().get().onBind(Intent(app, cls))
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, cls), android.content.ComponentName(app, cls), binder)
        }
    }

    fun mainScreen(): FirstActivity {
        pastFirstRun()
        val a = Robolectric.buildActivity(FirstActivity::class.java).setup().get()
        idle()
        ing.galgaev.quran.settings.MainScreen.unpacked(a)
        return a
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The next activity that [from] started, or null. */
    fun started(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    inline fun <reified T : Activity> open(intent: Intent): T {
        val i = Intent(intent).setClass(app, T::class.java)
        val a = Robolectric.buildActivity(T::class.java, i).setup().get()
        idle()
        return a
    }

    inline fun <reified T : Fragment> find(a: FragmentActivity): T? = all(a.supportFragmentManager.fragments).filterIsInstance<T>().firstOrNull()

    fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /** Picks the reading mode with its button under the sura list and taps the sura, as a user does; the intent it starts. */
    fun suraTap(main: FirstActivity, modeButton: Int, sura: Int): Intent {
        main.findViewById<androidx.viewpager2.widget.ViewPager2>(ing.galgaev.quran.R.id.viewpager).currentItem = 1
        idle()
        main.findViewById<View>(modeButton).performClick()
        val list = main.findViewById<androidx.recyclerview.widget.RecyclerView>(ing.galgaev.quran.R.id.mainChapter)
        idle()
        list.scrollToPosition(sura)
        lay(list, settle = false) // the row is taken from this pass: the window's next one lays the list out at its own height
        list.findViewHolderForAdapterPosition(sura)!!.itemView.performClick()
        return started(main)!!
    }

    /** Lays the view out on a phone-sized screen (list rows are made in layout passes). */
    fun lay(v: View, settle: Boolean = true) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
        if (settle) idle()
    }

    /** Whether the screen's end drawer is open, once its slide has run its course (it moves on each draw). */
    fun endDrawerOpen(a: Activity): Boolean {
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888))
        repeat(2) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            a.window.decorView.draw(canvas)
        }
        idle()
        return a.findViewById<androidx.drawerlayout.widget.DrawerLayout>(ing.galgaev.quran.R.id.drawer_layout)
            .isDrawerOpen(android.view.Gravity.END)
    }
}
