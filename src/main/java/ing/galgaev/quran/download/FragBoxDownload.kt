/*
 * Hosts a five-tab pager of download screens and passes the launching intent's extras to the
 * fragments it creates. onCreate copies the extras into fields before it sets the adapter, so that
 * createFragment can read them. Tab titles come from idTitles by position. makeAudioQuranFrag
 * keeps a reference to the audio fragment so that suraNumsInterface can forward the selected suras
 * to it. A back press always returns RESULT_OK with value_params set to 1.
 */
package ing.galgaev.quran.download

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.intrface.ChoiceAyaNumbers
import ing.galgaev.quran.texts.ui.DialogChooseTextAndDownload

class FragBoxDownload : AppCompatActivity(), ChoiceAyaNumbers {
    /**
     * Indexed by tab position, so its size must stay equal to getItemCount (5), or the mediator
     * reads past the array.
     */
    private val idTitles = arrayOf(
        R.string.menu_item_audio_enable,
        R.string.item_text,
        R.string.pic_selector,
        R.string.page_short,
        R.string.menu_item_other
    )
    private lateinit var audioChteciFrag: QuranAudioDownloadFragment
    private var isBezinterval = false
    private var indxChtec = -1
    private var nomerSuri = 1
    private var otherVersion = -1
    private var numMushaf = -1

    /**
     * After the activity is recreated, FragmentStateAdapter restores its fragments without calling
     * createFragment, so the lateinit field may be unset and is looked up among the attached
     * fragments. If no audio fragment is attached, the selection is dropped.
     */
    override fun suraNumsInterface(vibornieSuri: ArrayList<Int>) {
        if (!::audioChteciFrag.isInitialized) {
            supportFragmentManager.fragments.filterIsInstance<QuranAudioDownloadFragment>()
                .firstOrNull()?.let { audioChteciFrag = it }
        }
        if (::audioChteciFrag.isInitialized) {
            audioChteciFrag.selectedSurs(vibornieSuri)
        }
    }

    private fun makeAudioQuranFrag(): Fragment {
        val fragment = QuranAudioDownloadFragment()
        audioChteciFrag = fragment
        // Arguments are attached only when the intent carried indxChtec; otherwise the fragment
        // gets no bundle at all, and isBezinterval and nomerSuri are not passed either.
        if (indxChtec != -1) {
            Log.my("indxChtec ОТПрАВИЛ")
            val b = Bundle()
            b.putBoolean("Bez_intervalnoe_chtenie", isBezinterval)
            b.putInt("indxChtec", indxChtec)
            b.putInt("nomerSuri", nomerSuri)
            fragment.arguments = b
        }
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MyApp.loadLocale(this)
        setContentView(R.layout.download_box)
        val window = window
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // A missing openFrag extra gives 0, which opens the first tab.
        val openFrag = intent.getIntExtra("openFrag", 0)
        isBezinterval = intent.getBooleanExtra("Bez_intervalnoe_chtenie", false)
        indxChtec = intent.getIntExtra("indxChtec", -1)
        // For mushaf and version, -1 means the extra was absent; createFragment checks for it
        // before it builds a bundle.
        numMushaf = intent.getIntExtra("mushaf", -1)
        otherVersion = intent.getIntExtra("version", -1)
        nomerSuri = intent.getIntExtra("nomerSuri", 1)

        // This must come after the extras are read, because createFragment uses these fields.
        viewPager.adapter = DownloadPagerAdapter(this)

        // Настройка TabLayout с ViewPager2
        TabLayoutMediator(
            tabLayout, viewPager
        ) { tab: TabLayout.Tab, position: Int ->
            val tabTitle = getString(idTitles[position])
            tab.setText(tabTitle)
        }.attach()
        // Posting runs the switch after onCreate returns and the pager is attached. ViewPager2
        // clamps the index into 0..4, so an out-of-range openFrag lands on the first or last tab.
        viewPager.post { viewPager.setCurrentItem(openFrag) }
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // The result ignores what was downloaded, so the caller always receives the same
                // fixed value.
                override fun handleOnBackPressed() {
                    // Переопределяем результат
                    setResult(RESULT_OK, Intent().putExtra("value_params", 1))
                    finish()
                }
            })
    }

    companion object {}

    inner class DownloadPagerAdapter(fragAct: FragmentActivity) :
        FragmentStateAdapter(fragAct) {
        override fun getItemCount(): Int {
            return 5
        }

        /**
         * Positions 0 to 4 follow the same order as idTitles: 0 audio, 1 text chooser, 2
         * QuranAyaDownloadFragment, 3 pages, 4 BonusDownloadFragment.
         */
        override fun createFragment(position: Int): Fragment {
            var fragment: Fragment
            when (position) {
                0 -> {
                    fragment = makeAudioQuranFrag()
                }

                1 -> {
                    fragment = DialogChooseTextAndDownload()
                    val b = Bundle()
                    // The text chooser always gets this fixed caller tag, whatever the intent
                    // carried.
                    b.putString("otKogoPrishel", "frag_list_languages")
                    fragment.arguments = b
                }

                2 -> {
                    fragment = QuranAyaDownloadFragment()
                }

                3 -> {
                    fragment = QuranPageDownloadFragment()
                    if (numMushaf != -1) {
                        var b = Bundle()
                        b.putInt("mushaf", numMushaf)
                        fragment.arguments = b
                    }
                }

                4 -> {
                    fragment = BonusDownloadFragment()
                    if (otherVersion != -1) {
                        val b = Bundle()
                        b.putInt("version", otherVersion)
                        fragment.arguments = b
                    }

                }

                else -> {
                    // With getItemCount returning 5, this branch is never reached; it falls back
                    // to the audio tab.
                    fragment = makeAudioQuranFrag()
                }
            }

            return fragment
        }
    }
}
