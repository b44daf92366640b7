/*
 * Supplies ViewPager2 with the tab fragments. The page count is FirstTabsFrag.TABS_TITLE.size, or
 * 2 when the BOOK_KREPOST panel is not open. createFragment maps position 1 to QuranFragment, 2 to
 * KrepostChooser and any other position to AllFunctionsFragment.
 */
package ing.galgaev.quran.tab_frags

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import ing.galgaev.quran.FirstTabsFrag
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.objects.Panel

// адаптер листалки:
class TabsPagerAdapter(act: FragmentActivity) : FragmentStateAdapter(act) {
	private var pageCount = FirstTabsFrag.TABS_TITLE.size
	init {
		// если крепость не открыта, листалка будет на 2 вкладки:
		if (!MyApp.isPanelOpen(act, Panel.BOOK_KREPOST))
			// With 2 pages, position 2 and its KrepostChooser are never requested.
			pageCount = 2
	}
	override fun getItemCount(): Int {
		return pageCount
	}
	override fun createFragment(position: Int): Fragment {
		when (position) {
			1 -> return QuranFragment()
			2-> return KrepostChooser()
			// 0, либо больше 2-х:
			else -> return AllFunctionsFragment()
		}
	}
}
