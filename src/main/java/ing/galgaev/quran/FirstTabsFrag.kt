/*
 * Hosts a three-page ViewPager2 and keeps the activity's action bar title and icon in step with
 * the visible page. Each selected page other than 0 is saved through savePosMainPage, and onResume
 * restores it via getLastPage. The page callback also opens the left menu when a drag on page 0
 * does not move the pager. A keyboard or D-pad confirm, or focus landing on the sura list views,
 * switches to page 1 and focuses its chapter list.
 */
package ing.galgaev.quran

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.tab_frags.TabsPagerAdapter
import java.lang.reflect.Field

class FirstTabsFrag: Fragment() {

	lateinit var mViewPager: ViewPager2

	/**
	 * Read in onViewCreated. Theme versions 11 and 12 make getIcon pick the alternate icon.
	 */
	private var themeVer = 0

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View = inflater.inflate(R.layout.activitymain_sliding_tabs_layout, container, false)

	override fun onResume() {
		super.onResume()
		if (activity != null && context != null) {
			val page = getLastPage(requireContext())
			// Posted so the page is set once the pager has been laid out with its adapter.
			mViewPager.post {
				mViewPager.currentItem = page
				setActivityTitle(page)
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		themeVer = MenuFMainUI.getThemeVer(requireContext())
		mViewPager = view.findViewById(R.id.viewpager)
		mViewPager.adapter = TabsPagerAdapter(requireActivity())
		mViewPager.registerOnPageChangeCallback(pagerListener)
		reduceDragSensitivity(mViewPager)
		// no need auto focus
		mViewPager.isFocusable = false
		// Child 0 is the pager's internal RecyclerView, which receives the key events. Returning
		// true consumes the confirm key.
		mViewPager.getChildAt(0).setOnKeyListener { _, keyCode, event ->
			Log.my("mViewPager.setOnKeyListener $keyCode | action ${event.action}")
			// pressed down
			if (event.action == 0) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
						|| keyCode == KeyEvent.KEYCODE_ENTER
						|| keyCode == KeyEvent.KEYCODE_SPACE ) {
					setSuraListFragment()
					return@setOnKeyListener true
				}
			}
			return@setOnKeyListener false
		}
	}

	private val pagerListener = object : ViewPager2.OnPageChangeCallback() {

		var page = 0
		// Set to true when a drag goes on to settle on a page, and reset to false when a new drag
		// starts.
		var settled = false

		override fun onPageScrolled(pos: Int, posOffset: Float, posOffsetPixels: Int) {
		}

		override fun onPageScrollStateChanged(state: Int) {
			if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
				settled = false
			}
			if (state == ViewPager2.SCROLL_STATE_SETTLING) {
				settled = true
			}
			if (state == ViewPager2.SCROLL_STATE_IDLE) {
				// a drag on the first page that did not move the pager opens the left menu
				if (!settled && page == 0)
					(activity as FirstActivity).openLeftMenu()
			}
		}

		override fun onPageSelected(position: Int) {
			this.page = position
			setActivityTitle(position)
			// Page 0 is never saved, so selecting it leaves the earlier stored page in place, and
			// onResume restores that page.
			if (position != 0 && context != null)
				savePosMainPage(requireContext(), position)
		}
	}

	private fun setActivityTitle(position: Int) {
		if (activity != null){
			val stringInt = getToolBarTitle(position)
			// Sets a space-prefixed title and the page icon, tinted with the theme's primary text
			// colour. An icon id of 0 removes the icon.
			val mAppBarTitle = (activity as AppCompatActivity?)!!.supportActionBar
			if (mAppBarTitle != null) {
				mAppBarTitle.title = " " + getString(stringInt[0])
				val icon = stringInt[1]
				if (icon != 0) {
					val dra = ResourcesCompat.getDrawable(resources, stringInt[1], null)
					val txtColor = Theme.fetchThemeColor(R.attr.colorTxtPrimary, requireActivity())
					if (dra != null) {
						dra.colorFilter = PorterDuffColorFilter(txtColor, PorterDuff.Mode.SRC_IN)
						mAppBarTitle.setIcon(dra)
					}
				} else
					mAppBarTitle.setIcon(0)
			}
		}
	}

	companion object {
		val TABS_TITLE = intArrayOf(R.string.all, R.string.Koran, R.string.krepost_short)

		// tabs page in fragment first tabs, main pager
		private val TOOLBAR_ICON = arrayOf(Panel.QURAN_GROUP, Panel.QURAN_MODE_PAGE_TXT,
				Panel.BOOK_KREPOST)
		private val TOOLBAR_TITLE = intArrayOf(R.string.app_name_main, R.string.holy_quran,
				R.string.azkrar)
	}

	@DrawableRes
	private fun getIcon(iconPage: Panel): Int {
		var theIcon = iconPage.id_icon
		if (themeVer == 11 || themeVer == 12) {
			theIcon = iconPage.id_icon_2
		}
		return theIcon
	}

	/**
	 * Index 0 holds the title string resource and index 1 the icon drawable. The companion arrays
	 * have three entries, so the position must be 0, 1 or 2.
	 */
	private fun getToolBarTitle(position: Int): IntArray {
		val out = IntArray(2)
		out[0] =
				TOOLBAR_TITLE[position] // StringRes group for each page
		out[1] =
				getIcon(TOOLBAR_ICON[position]) // DrawableRes icon tab
		return out
	}

	fun getPageNum(): Int = mViewPager.currentItem

	fun scrollToPage(position: Int) {
		// to scroll to all page we need to update manually Titles, set icons
		setActivityTitle(position)
		mViewPager.setCurrentItem(position) // smooth
	}

	/**
	 * Only the sura list title item or the chronologic button trigger the switch, and only when
	 * page 1 is not already shown.
	 */
	fun scrollToPageByFocus(focusView: View) {
		if ((focusView.id == R.id.list_sura_title_item //suras list
						|| focusView.id == R.id.btnChronologic)//bet list
			&& mViewPager.currentItem != 1) {
			setSuraListFragment()
		}
	}

	private fun setSuraListFragment() {
		setActivityTitle(1)
		mViewPager.setCurrentItem(1)
		// Posted so the page 1 views exist before the chapter list is looked up. If the list is
		// not found, nothing gets focus.
		mViewPager.post {
			val recy: RecyclerView? = mViewPager.findViewById(R.id.mainChapter)
			recy?.requestFocus()
		}
	}

    override fun onDestroy() {
        super.onDestroy()
		Log.my("pager listner")
		// not init no need to.
		if (this::mViewPager.isInitialized)
			mViewPager.unregisterOnPageChangeCallback(pagerListener)
    }

	/**
	 * Doubles the internal RecyclerView's touch slop through reflection, so a finger must travel
	 * twice as far before a horizontal drag starts (for example, 16 px becomes 32 px).
	 * getDeclaredField throws NoSuchFieldException if either private field name is absent.
	 */
	private fun reduceDragSensitivity(viewPager2: ViewPager2) {
		val recyclerViewField: Field = ViewPager2::class.java.getDeclaredField("mRecyclerView")
		recyclerViewField.isAccessible = true
		val pagerRecyclerView: RecyclerView = recyclerViewField.get(viewPager2) as RecyclerView

		val touchSlopField: Field = RecyclerView::class.java.getDeclaredField("mTouchSlop")
		touchSlopField.isAccessible = true
		val touchSlop = touchSlopField.get(pagerRecyclerView) as Int
		touchSlopField[pagerRecyclerView] = touchSlop*2 // 2x the original value
	}
}
