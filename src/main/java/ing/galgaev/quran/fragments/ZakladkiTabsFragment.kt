/*
 * Builds a screen of eleven swipeable pages with a tab strip, where each page is a fragment, most
 * of them built from string-array resource ids. onCreate fills mTabs once with a title and two
 * colors per page. onViewCreated attaches SamplePagerAdapter to the ViewPager2, binds the
 * TabLayout to it and opens on the last page. The adapter turns each position into a fresh
 * fragment fed by the companion's resource-id arrays, so index order in mTabs and the branches in
 * createFragment must stay in step.
 */
package ing.galgaev.quran.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ing.galgaev.quran.R
import ing.galgaev.quran.objects.ColorPagerItem

class ZakladkiTabsFragment : Fragment() {

    /**
     * Ordered page descriptors: index i supplies the tab title at position i and must match branch
     * i of createFragment, so adding or reordering a tab means editing both. Its size also sets
     * the page count and the initial page.
     */
    private val mTabs = mutableListOf<ColorPagerItem>()
    /**
     * Alpha 0x33 is 51 of 255, roughly 20 percent opaque black; the same value is the third
     * argument of every ColorPagerItem below.
     */
    private val divColor = Color.argb(0x33, 0, 0, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The empty check stops a repeat call on the same instance from appending the eleven items
        // again, which would make 22 tabs and send positions 11 to 21 to the else branch of
        // createFragment.
        if (mTabs.size == 0) {
            // Hex literals such as 0xFF00B4B4 exceed Int.MAX_VALUE, so Kotlin types them as Long;
            // toInt() keeps the low 32 bits, giving an ARGB int with full 0xFF alpha. Two titles
            // come from string resources and the rest are literal text.
            mTabs.add(ColorPagerItem(getString(R.string.juz), 0xFF00B4B4.toInt(), divColor))
            mTabs.add(ColorPagerItem("Суджуд", 0xFFFFCC00.toInt(), divColor))
            mTabs.add(ColorPagerItem(getString(R.string.dua), 0xFF9FD400.toInt(), divColor))
            mTabs.add(ColorPagerItem("Таухид", Color.WHITE, divColor))
            mTabs.add(ColorPagerItem("Шахада", 0xFFFFD700.toInt(), divColor))
            mTabs.add(ColorPagerItem("Ширк", Color.RED, divColor))
            mTabs.add(ColorPagerItem("Умра", Color.YELLOW, divColor))
            mTabs.add(ColorPagerItem("Раскрытие груди", Color.CYAN, divColor))
            mTabs.add(ColorPagerItem("Сира", Color.MAGENTA, divColor))
            mTabs.add(ColorPagerItem("Защита", Color.GREEN, divColor))
            mTabs.add(ColorPagerItem("Основы", Color.CYAN, divColor))
        }
    }

    /**
     * Only inflates here. The views are wired in onViewCreated because the adapter reads
     * viewLifecycleOwner, which throws until this method has returned a view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.zakladki_main_color_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the layout lacks R.id.viewpager, this lookup yields null and the adapter assignment
        // on the next line throws.
        val mViewPager = view.findViewById<ViewPager2>(R.id.viewpager)
        // The pages are created through this fragment's child manager and follow its view lifecycle.
        mViewPager.adapter = SamplePagerAdapter()
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        // The mediator copies each position's title from mTabs. attach() must come after the
        // adapter is set, because it throws when the ViewPager2 has none; it then builds one tab
        // per adapter item, eleven here.
        TabLayoutMediator(tabLayout, mViewPager) { tab, position -> tab.text = mTabs[position].title }.attach()
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        // Opens on the last page: with eleven tabs this is index 10, the "Основы" page built from
        // osnoveri_cont_names. It is set after attach, so the mediator's page callback moves the
        // tab selection along with it.
        mViewPager.currentItem = mTabs.size - 1
    }

    /**
     * Declared inner so it can read mTabs and the fragment's childFragmentManager. Its constructor
     * reads viewLifecycleOwner, so it may only be created from onViewCreated or later, never in
     * onCreate.
     */
    inner class SamplePagerAdapter : FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {

        /**
         * Tied to mTabs, so every index from 0 to size - 1 reaches createFragment.
         */
        override fun getItemCount(): Int {
            return mTabs.size
        }

        /**
         * FragmentStateAdapter calls this whenever a page needs a fragment, including after an
         * off-screen page was destroyed, so each call must build a new instance. For example,
         * position 4 returns a list over R.array.shahada_chap with the eight shahada_cont_names
         * ids.
         */
        override fun createFragment(position: Int): Fragment {
            val fr: Fragment
            when (position) {
                0 -> fr = JuzeFragment()
                // newInstance takes one chapter array id plus an IntArray of content array ids;
                // here R.array.sudjud_quran_chap is paired with the fifteen sudjud_content ids.
                1 -> fr = CommonListFragment.newInstance(R.array.sudjud_quran_chap, sudjud_res_cont_names)

                // extendListInstance takes only an IntArray whose first id is an *_exList_Group
                // array, followed by chapter arrays; positions 2, 5 and 8 use this form.
                2 -> fr = CommonListExtFragment.extendListInstance(duaExListResNames)

                3 -> fr = CommonListFragment.newInstance(R.array.know_Tauhid_chap, know_Tauhid_cont_names)

                4 -> fr = CommonListFragment.newInstance(R.array.shahada_chap, shahada_cont_names)

                5 -> fr = CommonListExtFragment.extendListInstance(shirk_exList_res_names)
                6 -> fr = CommonListFragment.newInstance(R.array.umra_chapt, umra_cont_names)
                7 -> fr = CommonListFragment.newInstance(R.array.opengrud_chap, opengrud_cont_names)
                8 -> fr = CommonListExtFragment.extendListInstance(siraExListResNames)
                9 -> fr = CommonListFragment.newInstance(R.array.defense_chapt, defense_cont_names)
                // Last branch. While mTabs holds eleven items, no position reaches else; any added
                // tab without its own branch falls back to the same list as position 1.
                10 -> fr = CommonListFragment.newInstance(R.array.osnoveri_chapt, osnoveri_cont_names)
                else -> fr = CommonListFragment.newInstance(R.array.sudjud_quran_chap, sudjud_res_cont_names)
            }

            return fr
        }
    }

    /**
     * Compile-time R.array ids grouped per page. The order inside each array is the order handed
     * to the page fragment.
     */
    companion object {
        /**
         * Group array first, then two chapter arrays: three ids for the page at position 5.
         */
        val shirk_exList_res_names = intArrayOf(R.array.shirk_exList_Group, R.array.shirk_chap, R.array.shirk_dua_chap)
        /**
         * Group array plus three chapter arrays, four ids for position 2.
         */
        val duaExListResNames = intArrayOf(R.array.dua_exList_Group, R.array.dua_Prorokov_chap, R.array.dua_Musulman_chap, R.array.dua_Other_chap)
        /**
         * Group array plus two chapter arrays, three ids for position 8.
         */
        val siraExListResNames = intArrayOf(R.array.sira_exList_Group, R.array.main_sira_chap, R.array.sahabi_sira_chap)
        /**
         * Five ids paired with R.array.umra_chapt at position 6.
         */
        val umra_cont_names = intArrayOf(R.array.umra_part1, R.array.umra_part2, R.array.umra_part3, R.array.umra_part4, R.array.umra_part5)
        val opengrud_cont_names = intArrayOf(R.array.opengrud_cont1, R.array.opengrud_cont2, R.array.opengrud_cont3, R.array.opengrud_cont4, R.array.opengrud_cont5)
        val shahada_cont_names = intArrayOf(R.array.shahada_cont1, R.array.shahada_cont2, R.array.shahada_cont3, R.array.shahada_cont4, R.array.shahada_cont5, R.array.shahada_cont6, R.array.shahada_cont7, R.array.shahada_cont8)
        /**
         * Fifteen ids, used by position 1 and by the else fallback.
         */
        val sudjud_res_cont_names = intArrayOf(R.array.sudjud_content1, R.array.sudjud_content2, R.array.sudjud_content3, R.array.sudjud_content4, R.array.sudjud_content5, R.array.sudjud_content6, R.array.sudjud_content7, R.array.sudjud_content8, R.array.sudjud_content9, R.array.sudjud_content10, R.array.sudjud_content11, R.array.sudjud_content12, R.array.sudjud_content13, R.array.sudjud_content14, R.array.sudjud_content15)
        val know_Tauhid_cont_names = intArrayOf(R.array.know_Tauhid_cont1, R.array.know_Tauhid_cont2, R.array.know_Tauhid_cont3, R.array.know_Tauhid_cont4, R.array.know_Tauhid_cont5, R.array.know_Tauhid_cont6, R.array.know_Tauhid_cont7, R.array.know_Tauhid_cont8)
        /**
         * 69 ids for position 9. Each part heading is followed by its numbered sub-parts, for
         * example defense_part2 followed by defense_part2_1 through defense_part2_6.
         */
        val defense_cont_names = intArrayOf(R.array.defense_part1, R.array.defense_part2, R.array.defense_part2_1, R.array.defense_part2_2, R.array.defense_part2_3, R.array.defense_part2_4, R.array.defense_part2_5, R.array.defense_part2_6, R.array.defense_part3, R.array.defense_part3_1, R.array.defense_part3_2, R.array.defense_part3_3, R.array.defense_part3_4, R.array.defense_part3_5, R.array.defense_part3_6, R.array.defense_part3_7, R.array.defense_part3_8, R.array.defense_part4, R.array.defense_part4_1, R.array.defense_part4_2, R.array.defense_part4_3, R.array.defense_part4_4, R.array.defense_part4_5, R.array.defense_part4_6, R.array.defense_part4_7, R.array.defense_part4_8, R.array.defense_part4_9, R.array.defense_part4_10, R.array.defense_part4_11, R.array.defense_part4_12, R.array.defense_part4_13, R.array.defense_part4_14, R.array.defense_part4_15, R.array.defense_part4_16, R.array.defense_part4_17, R.array.defense_part5, R.array.defense_part5_1, R.array.defense_part5_2, R.array.defense_part5_3, R.array.defense_part5_4, R.array.defense_part5_5, R.array.defense_part5_6, R.array.defense_part5_7, R.array.defense_part5_8, R.array.defense_part5_9, R.array.defense_part5_10, R.array.defense_part5_11, R.array.defense_part5_12, R.array.defense_part5_13, R.array.defense_part5_14, R.array.defense_part5_15, R.array.defense_part5_16, R.array.defense_part5_17, R.array.defense_part5_18, R.array.defense_part5_19, R.array.defense_part5_20, R.array.defense_part5_21, R.array.defense_part5_22, R.array.defense_part5_23, R.array.defense_part5_24, R.array.defense_part5_25, R.array.defense_part5_26, R.array.defense_part5_27, R.array.defense_part5_28, R.array.defense_part5_29, R.array.defense_part5_30, R.array.defense_part5_31, R.array.defense_part5_32, R.array.defense_part5_33)
        /**
         * 75 ids for position 10: osnoveri_pred and osnoveri_entry first, then parts, chapters and
         * themes nested in the order their names show, then osnoveri_attachment and the five
         * takfeer arrays.
         */
        val osnoveri_cont_names = intArrayOf(R.array.osnoveri_pred, R.array.osnoveri_entry, R.array.osnoveri_part1, R.array.osnoveri_part1_chap1, R.array.osnoveri_part1_chap1_theme1, R.array.osnoveri_part1_chap1_theme2, R.array.osnoveri_part1_chap1_theme3, R.array.osnoveri_part1_chap2, R.array.osnoveri_part1_chap2_theme1, R.array.osnoveri_part1_chap2_theme2, R.array.osnoveri_part1_chap2_theme3, R.array.osnoveri_part1_chap2_theme4, R.array.osnoveri_part1_chap2_theme5, R.array.osnoveri_part1_chap3, R.array.osnoveri_part1_chap3_entry, R.array.osnoveri_part1_chap3_theme1, R.array.osnoveri_part1_chap3_theme2, R.array.osnoveri_part1_chap3_theme3, R.array.osnoveri_part2, R.array.osnoveri_part2_chap1, R.array.osnoveri_part2_chap1_theme1, R.array.osnoveri_part2_chap1_theme2, R.array.osnoveri_part2_chap1_theme3, R.array.osnoveri_part2_chap2, R.array.osnoveri_part2_chap2_entry, R.array.osnoveri_part2_chap2_theme1, R.array.osnoveri_part2_chap2_theme2, R.array.osnoveri_part2_chap2_theme3, R.array.osnoveri_part2_chap2_theme4, R.array.osnoveri_part2_chap3, R.array.osnoveri_part2_chap3_theme1, R.array.osnoveri_part2_chap3_theme2, R.array.osnoveri_part2_chap3_theme3, R.array.osnoveri_part2_chap3_theme4, R.array.osnoveri_part2_chap3_theme5, R.array.osnoveri_part2_chap3_theme6, R.array.osnoveri_part2_chap3_theme6_1, R.array.osnoveri_part2_chap3_theme6_2, R.array.osnoveri_part2_chap3_theme6_3, R.array.osnoveri_part2_chap3_theme7, R.array.osnoveri_part2_chap3_theme8, R.array.osnoveri_part2_chap3_theme9, R.array.osnoveri_part2_chap3_theme10, R.array.osnoveri_part2_chap3_theme11, R.array.osnoveri_part2_chap4, R.array.osnoveri_part2_chap4_theme1, R.array.osnoveri_part2_chap4_theme2, R.array.osnoveri_part2_chap4_theme3, R.array.osnoveri_part2_chap5, R.array.osnoveri_part2_chap5_theme1, R.array.osnoveri_part2_chap5_theme2, R.array.osnoveri_part3, R.array.osnoveri_part3_chap1, R.array.osnoveri_part3_chap1_theme1, R.array.osnoveri_part3_chap1_theme2, R.array.osnoveri_part3_chap1_theme3, R.array.osnoveri_part3_chap1_theme4, R.array.osnoveri_part3_chap2, R.array.osnoveri_part3_chap3, R.array.osnoveri_part3_chap3_theme1, R.array.osnoveri_part3_chap3_theme2, R.array.osnoveri_part3_chap3_theme3, R.array.osnoveri_part3_chap3_theme4, R.array.osnoveri_part3_chap3_theme5, R.array.osnoveri_part3_chap4, R.array.osnoveri_part3_chap5, R.array.osnoveri_part3_chap5_theme1, R.array.osnoveri_part3_chap5_theme2, R.array.osnoveri_part3_chap5_theme3, R.array.osnoveri_attachment, R.array.osnoveri_takfeer_1, R.array.osnoveri_takfeer_2, R.array.osnoveri_takfeer_3, R.array.osnoveri_takfeer_4, R.array.osnoveri_takfeer_5)
        /**
         * Parallel to osnoveri_cont_names and also 75 entries long: index i holds the __files
         * array for content index i. For example, index 3 is osnoveri_part1_chap1 in both arrays.
         * The value 0, which no resource id takes, fills the eight slots with no __files array:
         * index 0 (pred), index 64 (part3_chap4) and the last six. Inserting an entry into one
         * array but not the other shifts every later pair out of line.
         */
        val osnoveri_audio_names = intArrayOf(0, R.array.osnoveri_entry__files, R.array.osnoveri_part1__files, R.array.osnoveri_part1_chap1__files, R.array.osnoveri_part1_chap1_theme1__files, R.array.osnoveri_part1_chap1_theme2__files, R.array.osnoveri_part1_chap1_theme3__files, R.array.osnoveri_part1_chap2__files, R.array.osnoveri_part1_chap2_theme1__files, R.array.osnoveri_part1_chap2_theme2__files, R.array.osnoveri_part1_chap2_theme3__files, R.array.osnoveri_part1_chap2_theme4__files, R.array.osnoveri_part1_chap2_theme5__files, R.array.osnoveri_part1_chap3__files, R.array.osnoveri_part1_chap3_entry__files, R.array.osnoveri_part1_chap3_theme1__files, R.array.osnoveri_part1_chap3_theme2__files, R.array.osnoveri_part1_chap3_theme3__files, R.array.osnoveri_part2__files, R.array.osnoveri_part2_chap1__files, R.array.osnoveri_part2_chap1_theme1__files, R.array.osnoveri_part2_chap1_theme2__files, R.array.osnoveri_part2_chap1_theme3__files, R.array.osnoveri_part2_chap2__files, R.array.osnoveri_part2_chap2_entry__files, R.array.osnoveri_part2_chap2_theme1__files, R.array.osnoveri_part2_chap2_theme2__files, R.array.osnoveri_part2_chap2_theme3__files, R.array.osnoveri_part2_chap2_theme4__files, R.array.osnoveri_part2_chap3__files, R.array.osnoveri_part2_chap3_theme1__files, R.array.osnoveri_part2_chap3_theme2__files, R.array.osnoveri_part2_chap3_theme3__files, R.array.osnoveri_part2_chap3_theme4__files, R.array.osnoveri_part2_chap3_theme5__files, R.array.osnoveri_part2_chap3_theme6__files, R.array.osnoveri_part2_chap3_theme6_1__files, R.array.osnoveri_part2_chap3_theme6_2__files, R.array.osnoveri_part2_chap3_theme6_3__files, R.array.osnoveri_part2_chap3_theme7__files, R.array.osnoveri_part2_chap3_theme8__files, R.array.osnoveri_part2_chap3_theme9__files, R.array.osnoveri_part2_chap3_theme10__files, R.array.osnoveri_part2_chap3_theme11__files, R.array.osnoveri_part2_chap4__files, R.array.osnoveri_part2_chap4_theme1__files, R.array.osnoveri_part2_chap4_theme2__files, R.array.osnoveri_part2_chap4_theme3__files, R.array.osnoveri_part2_chap5__files, R.array.osnoveri_part2_chap5_theme1__files, R.array.osnoveri_part2_chap5_theme2__files, R.array.osnoveri_part3__files, R.array.osnoveri_part3_chap1__files, R.array.osnoveri_part3_chap1_theme1__files, R.array.osnoveri_part3_chap1_theme2__files, R.array.osnoveri_part3_chap1_theme3__files, R.array.osnoveri_part3_chap1_theme4__files, R.array.osnoveri_part3_chap2__files, R.array.osnoveri_part3_chap3__files, R.array.osnoveri_part3_chap3_theme1__files, R.array.osnoveri_part3_chap3_theme2__files, R.array.osnoveri_part3_chap3_theme3__files, R.array.osnoveri_part3_chap3_theme4__files, R.array.osnoveri_part3_chap3_theme5__files, 0, R.array.osnoveri_part3_chap5__files, R.array.osnoveri_part3_chap5_theme1__files, R.array.osnoveri_part3_chap5_theme2__files, R.array.osnoveri_part3_chap5_theme3__files, 0, 0, 0, 0, 0, 0)
    }
}
