/*
 * Opens one settings screen chosen by the "open_fragment" string extra and shows it as the only
 * fragment in the frgmBox container.
 */
package ing.galgaev.quran.menu

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R

class MenuActivity : AppCompatActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Locale and theme are applied before setContentView so the inflated layout uses them.
        MyApp.loadLocale(this)
        val prefName = "ing.galgaev.quran_preferences"

        val sp = getSharedPreferences(prefName, MODE_PRIVATE)
        MenuFMainUI.setActivityTheme(this, sp, false)
        setContentView(R.layout.frag_box_main_menu)


        // A missing extra gives null, which, like any unknown key, lands in the else branch and
        // shows CategoriesFragment.
        when ( intent.getStringExtra("open_fragment")){
            "root_frag"    -> setNewFragment(CategoriesFragment())
            "about_frag"   -> setNewFragment(MenuFAbout())
            "search_frag"  -> setNewFragment(MenuSearch())
            "notif_frag"   -> setNewFragment(MenuFNotif())
            "fonts_frag"   -> setNewFragment(MFont())
            "UI_frag" -> setNewFragment(MenuFMainUI())
            "audio_frag"   -> setNewFragment(MenuFAudio())
            "save_frag"    -> setNewFragment(MenuFSave())
            "list_frag"    -> setNewFragment(MenuFListMiXUI())
            "fonts_list_frag"    -> setNewFragment(MenuFListMiXFonts())
            "root_list_frag"    -> setNewFragment(CategoriesListMixFragment())
            "vis_frag"      -> setNewFragment(MenuFVisibility())
            "hid_frag"      -> setNewFragment(MenuFHidden())
            else -> setNewFragment(CategoriesFragment())
        }

    }

    /**
     * This runs on every onCreate, including recreation, so a new fragment instance replaces any
     * restored one; with no back stack entry, Back leaves the activity.
     */
    private fun setNewFragment(fragment: Fragment){

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frgmBox, fragment)
            .commit()

    }
}
