/*
 * Shows three compass-related fragments in a fullscreen ViewPager2 with tab headers. MyAdapter
 * builds the page fragment for each position. A TabLayoutMediator links the TabLayout to the pager
 * and titles each tab from the string resource at the same index in TABS_TITLE.
 */
package ing.galgaev.quran.activity

import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import ing.galgaev.quran.R
import ing.galgaev.quran.fragments.CompassFragII
import ing.galgaev.quran.fragments.CompassFragment
import ing.galgaev.quran.fragments.CompassMapFragment

class CompassActivity : AppCompatActivity() {


   private lateinit var adapter: MyAdapter
   private lateinit var vPager: ViewPager2

   // The string resources of tab titles
   private var TABS_TITLE = intArrayOf(R.string.menu_item_compass,  R.string.menu_item_map,  R.string.menu_item_compass) 
   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setContentView(R.layout.activity_compass_pager)
      window.setFlags(
         WindowManager.LayoutParams.FLAG_FULLSCREEN,
         WindowManager.LayoutParams.FLAG_FULLSCREEN
      )

      // adapter with context of the current activity
      adapter = MyAdapter(this)

      vPager = findViewById<ViewPager2>(R.id.common_pager)

      vPager.adapter = adapter

      val tabLayout= findViewById<TabLayout>(R.id.sliding_tabs)
      // The mediator needs the pager adapter before attach, which is why vPager.adapter is
      // assigned first. TABS_TITLE must hold at least getItemCount entries, since position indexes
      // it directly.
      val tabLayoutMediator = TabLayoutMediator(tabLayout, vPager){
         tab, position -> tab.text = getString(TABS_TITLE[position])
      }
      tabLayoutMediator.attach()
   }
   inner class MyAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
      override fun createFragment(position: Int): Fragment {
         // getItemCount returns 3, so only positions 0 to 2 are requested and the else branch is
         // not reached.
         return when (position) {
            0 -> CompassFragment()
            1 -> CompassMapFragment()
            2 -> CompassFragII()
           else -> CompassFragment()
         }
      }

      override fun getItemCount(): Int {
         return 3
      }

   }

}
