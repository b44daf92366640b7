/*
 * Shows a fullscreen ViewPager2 of content fragments and opens it on the page given by the
 * openFragment intent extra, which defaults to 0. MyAdapter creates each page fragment on demand
 * by position.
 */
package ing.galgaev.quran.activity

import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.stars.fragments.StarsQuranFragment
import ing.galgaev.quran.tab_frags.HadisiNavaviFragment
import ing.galgaev.quran.tab_frags.KrepostChooser
import ing.galgaev.quran.tab_frags.NamesFragment

class FragBoxPager : AppCompatActivity() {
   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      MyApp.loadLocale(this)
      setContentView(R.layout.common_main_pager)
      window.setFlags(
         WindowManager.LayoutParams.FLAG_FULLSCREEN,
         WindowManager.LayoutParams.FLAG_FULLSCREEN
      )

      /*Read value of keys from intent*/
      val intent = intent
      val frag = intent.getIntExtra("openFragment", 0)
      val adapter = MyAdapter(this)

      val vPager = findViewById<ViewPager2>(R.id.common_pager)

      vPager.setAdapter(adapter)
      // ViewPager2 clamps the requested item to the last page when it is too large, and to 0 when
      // it is negative.
      vPager.setCurrentItem(frag)

   }

   class MyAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
      override fun createFragment(position: Int): Fragment {
         // getItemCount reports 5, but only positions 0 to 3 have their own case. Position 4 falls
         // to else and gets a KrepostChooser, the same as position 1.
         return when (position) {
            0 -> StarsQuranFragment()
            1 -> KrepostChooser()
            2 -> NamesFragment()
            3 -> HadisiNavaviFragment()
            else -> KrepostChooser()
         }
      }

      override fun getItemCount(): Int {
         return 5
      }
   }

}
