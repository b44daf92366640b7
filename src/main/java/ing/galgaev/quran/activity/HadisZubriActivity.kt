/*
 * Shows a full-screen swipeable pager in which each page is a HadisNaizustListFragment built from
 * one string-array resource in ID_HADIS_ZUBRI_ARR. onCreate applies the full-screen flag and the
 * locale before the base onCreate, inflates the pager layout, and opens at the page passed in the
 * "page" extra. The adapter takes both the page count and each page's content from the same
 * companion array, so adding or removing an entry changes both together.
 */
package ing.galgaev.quran.activity

import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.fragments.HadisNaizustListFragment

class HadisZubriActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window flag and the locale are set before super.onCreate and setContentView, so the
        // layout is inflated in full-screen mode with the chosen language.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        MyApp.loadLocale(this)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.common_main_pager)


        // A missing "page" extra falls back to 0, the first page.
        val pagerStartNum: Int = this.intent.getIntExtra("page", 0)

        val pager = findViewById<ViewPager2>(R.id.common_pager)


        // The adapter is set before currentItem, so the requested page exists when the pager jumps
        // to it.
        pager.adapter = MyFragmentPagerAdapter(this)

        pager.currentItem = pagerStartNum
    }

    /**
     * FragmentStateAdapter creates each page's fragment when it is needed and can drop off-screen
     * fragments while keeping their saved state.
     */
    private class MyFragmentPagerAdapter(activity : FragmentActivity) : FragmentStateAdapter(activity) {

        override fun getItemCount(): Int {
            return ID_HADIS_ZUBRI_ARR.size //Page count
        }

        override fun createFragment(position: Int): Fragment {
            // Each page gets its resource id and its own index, e.g. position 0 gets
            // hadis_naizust_cont1 and 0.
            return HadisNaizustListFragment.newInstance( ID_HADIS_ZUBRI_ARR[position] , position)
        }
    }

    companion object {
        /**
         * There are 42 entries, one per page, in page order.
         */
        val ID_HADIS_ZUBRI_ARR = intArrayOf(
            R.array.hadis_naizust_cont1,
            R.array.hadis_naizust_cont2,
            R.array.hadis_naizust_cont3,
            R.array.hadis_naizust_cont4,
            R.array.hadis_naizust_cont5,
            R.array.hadis_naizust_cont6,
            R.array.hadis_naizust_cont7,
            R.array.hadis_naizust_cont8,
            R.array.hadis_naizust_cont9,
            R.array.hadis_naizust_cont10,
            R.array.hadis_naizust_cont11,
            R.array.hadis_naizust_cont12,
            R.array.hadis_naizust_cont13,
            R.array.hadis_naizust_cont14,
            R.array.hadis_naizust_cont15,
            R.array.hadis_naizust_cont16,
            R.array.hadis_naizust_cont17,
            R.array.hadis_naizust_cont18,
            R.array.hadis_naizust_cont19,
            R.array.hadis_naizust_cont20,
            R.array.hadis_naizust_cont21,
            R.array.hadis_naizust_cont22,
            R.array.hadis_naizust_cont23,
            R.array.hadis_naizust_cont24,
            R.array.hadis_naizust_cont25,
            R.array.hadis_naizust_cont26,
            R.array.hadis_naizust_cont27,
            R.array.hadis_naizust_cont28,
            R.array.hadis_naizust_cont29,
            R.array.hadis_naizust_cont30,
            R.array.hadis_naizust_cont31,
            R.array.hadis_naizust_cont32,
            R.array.hadis_naizust_cont33,
            R.array.hadis_naizust_cont34,
            R.array.hadis_naizust_cont35,
            R.array.hadis_naizust_cont36,
            R.array.hadis_naizust_cont37,
            R.array.hadis_naizust_cont38,
            R.array.hadis_naizust_cont39,
            R.array.hadis_naizust_cont40,
            R.array.hadis_naizust_cont41,
            R.array.hadis_naizust_cont42
        )
    }
}
