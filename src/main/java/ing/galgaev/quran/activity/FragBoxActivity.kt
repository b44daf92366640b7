/*
 * Hosts one fragment in a themed activity with a toolbar. The fragment is chosen from the
 * OPEN_STARS_KEY intent extra: 11 opens QuranGroupsChapFragment.instance(11), and any other value
 * opens a StarsChooser. A nonzero value is also saved to the pref_Common preferences under the
 * same key.
 */
package ing.galgaev.quran.activity

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.stars.StarsChooser
import ing.galgaev.quran.stars.fragments.QuranGroupsChapFragment

class FragBoxActivity : AppCompatActivity() {
   private lateinit var fragBuf : Fragment
   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      MyApp.loadLocale(this)
      val prefs = this.getSharedPreferences("pref_Common", Context.MODE_PRIVATE)
      MenuFMainUI.setActivityTheme(this, prefs)
      setContentView(R.layout.frag_one_box)
      // find the toolbar view inside the activity layout && set the action bar with the toolbar
      setSupportActionBar(findViewById(R.id.toolbar))
      val intent = intent
      val frag = intent.getIntExtra(OPEN_FRAG_KEY, -1)
      val selectedMenuItemId = intent.getIntExtra(OPEN_STARS_KEY, 0)

      if (selectedMenuItemId != 0) prefs.edit().putInt(OPEN_STARS_KEY, selectedMenuItemId).apply()

      // For example, an extra of 11 gives the groups fragment, while a missing extra reads as 0
      // and gives StarsChooser.
      fragBuf = if(selectedMenuItemId==11) QuranGroupsChapFragment.instance(11) else StarsChooser()


      // On recreation the fragment manager restores the fragment already added to frgmBox. Adding
      // fragBuf only on a fresh start keeps a second copy from being stacked on top.
      if (savedInstanceState == null) showFrag()
   }

   private fun showFrag(){
      val fTrans = supportFragmentManager.beginTransaction()
      fTrans.add(R.id.frgmBox, fragBuf)
      fTrans.commit()
   }
   companion object {
      // show Frag boxes from different menu items
      val OPEN_FRAG_KEY = "openFragment"
      val OPEN_STARS_KEY = "starsLastMenuInBox"
      val OPEN_STARS = 1

   }
}
