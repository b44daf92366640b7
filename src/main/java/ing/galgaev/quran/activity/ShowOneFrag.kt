/*
 * Hosts a single fragment chosen by the "fragShow" extra inside the frgmBox container and sets the
 * toolbar title to match it. The fragment is added and the status bar hidden only when
 * savedInstanceState is null; after a recreation the fragment manager restores the fragment that
 * was added earlier. A key that matches no branch adds no fragment and leaves the default "groups"
 * title.
 */
package ing.galgaev.quran.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.fragments.TadjwidFragmet
import ing.galgaev.quran.fragments.web.LocalHtmlFragment
import ing.galgaev.quran.show_other.fragments.LemmaFragment
import ing.galgaev.quran.stars.fragments.QuranGroupsChapFragment
import ing.galgaev.quran.stars.fragments.StarsQuranPageFragment
import ing.galgaev.quran.texts.ui.DialogChooseTextAndDownload

class ShowOneFrag : AppCompatActivity() {

    private lateinit var fTrans: FragmentTransaction
    private lateinit var toolbar: Toolbar
    /**
     * Holds the intent's "otKogoPrishel" extra, or an empty string when it is absent, and forwards
     * it to the text manager fragment.
     */
    private lateinit var otKogoPrishol: String

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and setContentView, so the views are inflated after it has
        // run.
        MyApp.loadLang(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.frag_one_box)
        val fragOpenKey = intent.getStringExtra("fragShow")
        otKogoPrishol = intent.getStringExtra("otKogoPrishel") ?: ""

        toolbar = findViewById(R.id.toolbar)
        toolbar.setTitle(getString(R.string.groups))

        Log.my("ShowOneFrag() fragOpenKey=$fragOpenKey")

        setSupportActionBar(toolbar)
        // Adding only on the first creation keeps a restored activity from stacking a second copy
        // of the fragment.
        if (savedInstanceState == null) {

            fragOpenKey?.let {
                when (it) {
                    "fragTajvidRules"                   -> show(TadjwidFragmet(), R.string.tit_tadzhvid)
                    "fragWordLemma"                     -> {
                        val rezultIntent = getIntent()
                        showWordLemma(rezultIntent)
                        // showWordLemma passes no title resource, so the title is set here
                        // afterwards.
                        toolbar.setTitle(getString(R.string.menu_item_find))
                    }
                    "fragSelectText"                    -> {
                        openTextsManager()
                        toolbar.setTitle(getString(R.string.menu_item_available_text))
                    }
                    "pref_DescriptionOfPrayerBook"      ->
                        showSharh("pref_DescriptionOfPrayerBook", R.string.lamz_app_name)
                    "pref_SharhArbainUsaymin"           -> showSharh("pref_SharhArbainUsaymin", R.string.Tafsir)
                    "pref_SharhArbain"                  -> showSharh("pref_SharhArbain",        R.string.quran_mode_read_full)
                    "groupsModelFrag" ->
                        show(QuranGroupsChapFragment(), R.string.menu_item_bookmarks)

                    "oldStarsModelFrag" ->
                        show(StarsQuranPageFragment(), R.string.menu_item_bookmarks)
                }
            }

            // hide the status bar; it comes back transiently on swipe
            WindowCompat.setDecorFitsSystemWindows(window, false)
            WindowInsetsControllerCompat(window, window.decorView).apply {
                hide(WindowInsetsCompat.Type.statusBars())
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } // savedInstanceState
    }

    /**
     * Sets the title but then hides the toolbar. The page comes from the "page_pose" extra,
     * defaulting to 1, and is passed to the HTML fragment together with the given name.
     */
    private fun showSharh(sSharh: String, tittleRes: Int) {
        toolbar.title = getString(tittleRes)
        toolbar.visibility = View.GONE

         val page_pos = intent.getIntExtra("page_pose", 1)

        show(LocalHtmlFragment.newInstance(sSharh, page_pos))
    }

    /**
     * -1 acts as the "no title" marker, so the toolbar title is left as it is.
     */
    private fun show(frag: Fragment) {
        show(frag, -1)
    }

    /**
     * Uses add rather than replace, so each call puts one more fragment into frgmBox; onCreate
     * makes at most one such call.
     */
    private fun show(frag: Fragment, tittleRes: Int) {
        if(tittleRes != -1) toolbar.title = getString(tittleRes)
        fTrans = supportFragmentManager
            .beginTransaction()
        fTrans.add(R.id.frgmBox, frag)
        fTrans.commit()
    }

    /**
     * The arguments bundle carries the origin string under the same "otKogoPrishel" key this
     * activity received it with.
     */
    private fun openTextsManager() {
        val bnd = Bundle()
        bnd.putString("otKogoPrishel", otKogoPrishol)
        val frg = DialogChooseTextAndDownload()
        frg.setArguments(bnd)
        show(frg)
    }

    /**
     * The "param2_lemma" extra goes into root and "param1_root" into lemma, and either one becomes
     * an empty string when it is missing. They are passed to LemmaFragment.newInstance in the
     * order lemma, root.
     */
    private fun showWordLemma(rezultIntent: Intent) {
        var root = rezultIntent.getStringExtra("param2_lemma")
        if (root == null) root = ""
        var lemma = rezultIntent.getStringExtra("param1_root")
        if (lemma == null) lemma = ""
        show(LemmaFragment.newInstance(lemma, root))
    }

    companion object
}
