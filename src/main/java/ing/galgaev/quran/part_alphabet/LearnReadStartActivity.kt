/*
 * Builds the alphabet lesson start screen once in onCreate: a vertical list of lessons from
 * DataProvider.chapList, one verse read from the shared KoranResInst instance, shown in Arabic
 * with a bundled font above its translation, and an animated background.
 */
package ing.galgaev.quran.part_alphabet

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Html
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.part_alphabet.ui.adapter.AbcLessonsAdapter

class LearnReadStartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApp.loadLocale(this)
        setContentView(R.layout.alphabet_start_activity)

        //lessons list
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        //the list of lessons
        val chapList = DataProvider.chapList
        recyclerView.adapter = AbcLessonsAdapter(chapList)

        //////////   96 sura(chapter)  0 aya
        val res = KoranResInst.getInstance(this.baseContext)
        // The display options and the position are set on the shared instance before the getters
        // below run, because those getters take no position arguments of their own.
        res.setTextTadjvid(false)
        res.setMainTextKey()
        res.setSuraAyaPos(96, 0)

        val tvArabic: TextView = findViewById(R.id.tvArabic)
        tvArabic.setTypeface(MFont.create(this, "fonts/Quran_8.ttf"), 0)
        // Html.fromHtml with flag 0 parses in legacy mode, so markup in the returned strings
        // becomes styled text rather than literal tags.
        tvArabic.text = Html.fromHtml(res.getStringARABIC(false), 0)

        val tvTranslation: TextView = findViewById(R.id.tvTranslation)
        tvTranslation.text = Html.fromHtml(res.getStringPEREVOD(), 0)


        //// animated background
        val layout: CoordinatorLayout = findViewById(R.id.coordinator_layout)
        // The layout's background must be an AnimationDrawable, or this cast throws
        // ClassCastException; each frame then fades in and out over 6000 ms, six seconds.
        val animationDrawable = layout.background as AnimationDrawable
        animationDrawable.setEnterFadeDuration(6000)
        animationDrawable.setExitFadeDuration(6000)
        animationDrawable.start()
        // Passing true for restart makes the animation begin again from its first frame.
        animationDrawable.setVisible(true, true)

    }

}
