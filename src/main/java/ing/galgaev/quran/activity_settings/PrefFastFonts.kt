/*
 * Lets the user pick fonts on tabs held in a ViewPager2, where each page is a FastFontFragment
 * built from the caller key and one font key. The caller key from "otKogoPrishel" names the
 * SharedPreferences file and sets how many tabs there are and their labels. onCreate loads the
 * labels, then builds the adapter, then links the tabs. After layout it restores the last tab and
 * only then starts saving tab changes, so the restore itself is not written back.
 */
package ing.galgaev.quran.activity_settings

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log

/** Быстрый выбор шрифтов: вкладки для арабского текста, перевода и тафсира,
 *   набор вкладок и заголовки зависят от экрана, с которого пришли. */
class PrefFastFonts : FragmentActivity() {

    /**
     * Set in onCreate before the adapter is built, since the adapter reads it for page count and
     * fragments.
     */
    lateinit var prisholOt: String

    /**
     * Order matches tab positions: the index picks the fragment key and the value saved as the
     * last tab.
     */
    private var textsKeys = arrayOf("ChooseFont_Arab", "ChooseFont_Perevod", "ChooseFont_Tafsir")

    private lateinit var sPref: SharedPreferences
    /**
     * Short titles (getTitle true), loaded but not used for tab text.
     */
    private lateinit var razdel: Array<String>
    /**
     * Longer labels (getTitle false), used as the tab text by position.
     */
    private lateinit var razdelNames: Array<String>
    

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApp.loadLocale(this)
        setContentView(R.layout.dialog_fast_fonts_main)

        prisholOt = intent.getStringExtra("otKogoPrishel") ?: ""
        // One preferences file per caller key, so each caller screen remembers its own last tab.
        sPref = getSharedPreferences(prisholOt, Context.MODE_PRIVATE)

        loadTitles()

        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val pagerAdapter = FastFontsPagerAdapter(this)
        viewPager.adapter = pagerAdapter
        // With a single page the tab strip would show one lone tab, so it is hidden.
        if (pagerAdapter.itemCount == 1) tabLayout.visibility = View.GONE
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = razdelNames[position]
        }.attach()

        // Posting defers until the pager is laid out; registering the listener afterwards keeps
        // the restore from saving a selection.
        viewPager.post {
            viewPager.setCurrentItem(getLastOpenedPage())
            viewPager.registerOnPageChangeCallback(pagerListener)
        }
        // Lets D-pad focus move from the pager's first child down to the font spinner.
        viewPager.getChildAt(0).nextFocusDownId = R.id.spinnerFonts
    }

    /** При открытии ищем последнюю выбранную вкладку в настройках и возвращаем её позицию */
    private fun getLastOpenedPage(): Int {
        // With nothing saved the default key gives position 1; a stored key not in textsKeys gives
        // -1.
        val lastFontPrefChoose = sPref.getString("lastFontPrefChoose", "ChooseFont_Perevod") ?: "ChooseFont_Perevod"
        val pos = textsKeys.indexOf(lastFontPrefChoose)
        Log.my("getLastOpenedPage() pos $pos")
        return pos
    }

    private fun loadTitles() {
        razdel = getSwitchTitlesRes(this, prisholOt, true)
        razdelNames = getSwitchTitlesRes(this, prisholOt, false)
    }

    inner class FastFontsPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

        /**
         * Callers that do not use tafsir get two pages, so the third key "ChooseFont_Tafsir" is
         * never shown for them. For example, "pref_Names" gives 2 and "pref_qGroups" gives 3.
         */
        override fun getItemCount(): Int = when(prisholOt) {
            "ulyama_set" -> 1 // только переводный текст шрифт надо
            "pref_Quran_Visual" -> 2// не используется тафсир
            "pref_txtpageQuran" -> 2 // не используется тафсир
            "pref_Names", "pref_SorokHadisov", "pref_Common" -> 2 // не используется тафсир
            else -> 3
        }

        /**
         * "ulyama_set" always edits the translation font. Other callers get textsKeys[position],
         * for example position 0 gives "ChooseFont_Arab".
         */
        override fun createFragment(position: Int): FastFontFragment = when(prisholOt) {
            "ulyama_set" -> FastFontFragment.newInstance(
                prisholOt,
                "ChooseFont_Perevod"
            )
            else -> FastFontFragment.newInstance(
                prisholOt, textsKeys[position]
            )
        }
    }

    private val pagerListener: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Saves the key rather than the index, which matches how getLastOpenedPage looks it
            // up.
            sPref.edit().putString("lastFontPrefChoose", textsKeys[position]).apply()
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
    }

    companion object {
        /**
         * Triples of string resource ids are aligned with the tab positions. EMPTY fills the third
         * slot when the caller shows fewer tabs.
         */
        private val EMPTY = R.string.empty
        private val ARAB = R.string.arab_font

        private val RU = R.string.language_short

        private val RUS = R.string.Perevod_short
        private val RUSO = R.string.Perevod
 
        private val titRu = intArrayOf(RU, RU, EMPTY)
        private val subRu = intArrayOf(RUS, RUS, EMPTY)

        private val titArRu = intArrayOf(ARAB, RU, EMPTY)
        private val subArRu = intArrayOf(ARAB, RUS, EMPTY)

        private val titArRuTrans = intArrayOf(ARAB, RU, R.string.Transliteration_short)
        private val subArRuTrans = intArrayOf(ARAB, RUS, R.string.Transliteration)

        private val titArRuTafsir = intArrayOf(ARAB, RU, R.string.Tafsir)
        private val subArRuTafsir = intArrayOf(ARAB, RUSO, R.string.quran_mode_read_full)

        /**
         * getTitle picks the short triple (true) or the longer one (false). For example,
         * "pref_qGroups" with false gives arab_font, Perevod and quran_mode_read_full. An unknown
         * caller gets titArRu whatever getTitle is.
         */
        fun getSwitchTitlesRes(ctx: Context, prisholOt: String, getTitle: Boolean): Array<String> {
            return when (prisholOt) {
                "pref_txtpageQuran" -> getRes(ctx, if (getTitle) titArRu else subArRu)
                "ulyama_set" -> getRes(ctx, if (getTitle) titRu else subRu)
                "pref_qGroups" -> getRes(ctx, if (getTitle) titArRuTafsir else subArRuTafsir)
                "pref_Names" -> getRes(ctx, if (getTitle) titArRu else subArRu)
                "pref_addua" -> getRes(ctx, if (getTitle) titArRuTrans else subArRuTrans)
                "pref_Quran_Zubri" -> getRes(ctx, if (getTitle) titArRuTrans else subArRuTrans)
                "pref_SorokHadisov" -> getRes(ctx, if (getTitle) titArRu else subArRu)
                "pref_Krepost" -> getRes(ctx, if (getTitle) titArRuTrans else subArRuTrans)
                "pref_Quran_Visual" -> getRes(ctx, if (getTitle) titArRu else subArRu)
                "shower_pref" -> getRes(ctx, if (getTitle) titArRuTafsir else subArRuTafsir)
                "ing.galgaev.quran_preferences" -> getRes(ctx, if (getTitle) titArRuTafsir else subArRuTafsir)
                "pref_Common" -> getRes(ctx, if (getTitle) titArRu else subArRu)
                else -> getRes(ctx, titArRu)
            }
        }

        /**
         * Reads exactly three ids, so every triple above must hold at least three entries.
         */
        private fun getRes(context: Context, ids: IntArray): Array<String> {
            return arrayOf(
                context.getString(ids[0]),
                context.getString(ids[1]),
                context.getString(ids[2])
            )
        }
    }
}
