/*
 * Checks the settings and appearance screens under Robolectric. The drawer's settings must open
 * every preference screen in MenuActivity, each with the keys its fragment looks up. Further
 * checks cover a grid item switched off, the drawer's theme and day/night rows, sharing, the
 * first-run language choice, and the quick appearance activities that write into a caller's
 * preference file. Most checks click in the UI, take the intent Robolectric recorded as next
 * started, and build the target activity from it. menuScreen is the shared step: it builds
 * MenuActivity from an intent and hands back the preference fragment in frgmBox.
 */
package ing.galgaev.quran.settings

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ing.galgaev.quran.adapters.AllFunctionsRecyclerAdapter
import ing.galgaev.quran.common.StartQuranMode
import ing.galgaev.quran.tab_frags.AllFunctionsFragment
import ing.galgaev.quran.activity.PrefColorChoose
import ing.galgaev.quran.activity.PrefFastBack
import ing.galgaev.quran.activity.PreferThemeList
import ing.galgaev.quran.activity.ZagolovokActivity
import ing.galgaev.quran.activity_settings.FastFontFragment
import ing.galgaev.quran.activity_settings.PrefFastFonts
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import ing.galgaev.quran.FirstActivity
import ing.galgaev.quran.R
import ing.galgaev.quran.menu.MenuActivity
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.texts.ui.LanguageFragment
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.audio.StandIn
import ing.galgaev.quran.audio.waitUntil
import ing.galgaev.quran.FirstTabsFrag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Opens a named preference file in private mode, the same files the app's screens write to.
     */
    private fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    private fun menuScreen(intent: Intent): PreferenceFragmentCompat {
        val act = Robolectric.buildActivity(MenuActivity::class.java, intent).setup().get()
        // Lets posted fragment work finish so the fragment in frgmBox is present before the cast.
        MainScreen.idle()
        return act.supportFragmentManager.findFragmentById(R.id.frgmBox) as PreferenceFragmentCompat
    }

    /**
     * Collects keys depth first and includes the keys of groups themselves, while keyless rows are
     * skipped. For example, a category "c" holding "a" and "b" gives [c, a, b].
     */
    private fun keys(g: PreferenceGroup): List<String> =
        (0 until g.preferenceCount).flatMap { val p = g.getPreference(it); listOfNotNull(p.key) + (if (p is PreferenceGroup) keys(p) else emptyList()) }

    /** The keys each screen's fragment looks up (findPreference) must be on the screen it opens. */
    private val screenKeys = mapOf(
        "UI_frag" to listOf("main_Quran_Mode", "nightReadCom", "dynamicTheme", "ScreenOnAlways", "open_Aya_Menu", "show_modules"),
        "fonts_frag" to listOf("two_fingers_work", "two_fingers_save", "indent_text_group", "sizeFont_comm", "sizeInterval_comm", "ResetTextPref_buttom"),
        "audio_frag" to listOf("DataStorage_List", "pref_delete_all", "GoToNextSura", "RepeatSura", "sound_speed", "Bez_intervalnoe_chtenie",
            "Audio_Quran", "Audio_Translate", "Audio_Tafsir", "StarDynamChtec", "Dynamic_chtec", "volume_OnOff_SAWin", "volume_OnOff_SoftIn",
            "reverb_OnOff_Quran", "reverb_inEND_OnOff_Quran", "copy_to_inner_dir", "copy_to_vaiq_dir", "RepeatAyaValue", "UniversalList_Chteci",
            "synchron_Audio", "PWR_Player_ON"),
        "search_frag" to listOf("pref_select_bottom_text"),
        "vis_frag" to listOf("Panel_BOOK_NAMES", "Panel_SECTION_GUIDE"),
        "notif_frag" to listOf(),
        "save_frag" to listOf("pref_delete_all", "db_bookmark_save", "db_bookmark_restore", "db_reminder_save", "db_reminder_restore"),
        "about_frag" to listOf("mail_to_me_buttom", "pref_version_buttom", "message_for_users", "help_ui", "app_for_old_android"),
        "root_list_frag" to listOf("list_frag", "fonts_list_frag"),
        "list_frag" to listOf("dynamicTheme"),
        "fonts_list_frag" to listOf("ResetTextPref_buttom"),
        "hid_frag" to listOf("pref_delete_read", "pref_delete_player", "pref_delete_page", "pref_delete_zubri"),
    )

    @Test
    fun settingsFromDrawerOpenEveryScreenWithItsPreferences() {
        val main = MainScreen.start().get()
        MainScreen.clickDrawer(main, Panel.SETTINGS)
        val root = menuScreen(shadowOf(main).nextStartedActivity)
        val opened = HashSet<String>()
        fun open(screen: PreferenceFragmentCompat) {
            for (key in keys(screen.preferenceScreen)) {
                // Keys come from this screen's own tree, so the lookup finds the row and the
                // assertion cannot fail here.
                val row = screen.findPreference<Preference>(key)!!
                // Only rows whose intent targets MenuActivity open a sub-screen; rows with other
                // intents or none are skipped.
                if (row.intent?.component?.className != MenuActivity::class.java.name) continue
                row.performClick()
                // Reading the next started intent also removes it, so each click is matched with
                // its own intent.
                val next = shadowOf(screen.requireActivity()).nextStartedActivity
                // The open_fragment extra names the screen MenuActivity shows.
                val name = next.getStringExtra("open_fragment")!!
                val sub = menuScreen(next)
                opened += name
                assertTrue(name, sub.preferenceScreen.preferenceCount > 0)
                // getValue throws for a screen name missing from screenKeys, so any unlisted
                // screen fails the test.
                for (k in screenKeys.getValue(name)) assertNotNull("$name: $k", sub.findPreference(k))
                // The nested list screen holds more MenuActivity rows, so it is walked the same
                // way.
                if (name == "root_list_frag") open(sub)
                if (name == "about_frag") {   // seven taps on the version open the hidden screen
                    val version = sub.findPreference<Preference>("pref_version_buttom")!!
                    repeat(7) { version.performClick() }
                    val hidden = shadowOf(sub.requireActivity()).nextStartedActivity
                    assertEquals("hid_frag", hidden.getStringExtra("open_fragment"))
                    val h = menuScreen(hidden)
                    for (k in screenKeys.getValue("hid_frag")) assertNotNull(k, h.findPreference(k))
                    opened += "hid_frag"
                }
            }
        }
        assertNotNull(root.findPreference("system_preferences"))
        open(root)
        // The set must equal the map's keys exactly: every listed screen has to be reached,
        // including notif_frag, which has no keys to check.
        assertEquals(screenKeys.keys, opened)
    }

    @Test
    fun gridItemSwitchedOffInSettingsLeavesTheMainScreen() {
        val namesTitle = app.getString(R.string.names_of_God)
        fun gridShows(a: FirstActivity): Boolean {
            MainScreen.layout(a)
            // The cast fails if the main window holds no list with the functions adapter.
            val grid = MainScreen.find(a.window.decorView) { it is RecyclerView && it.adapter is AllFunctionsRecyclerAdapter } as RecyclerView
            // Scrolls through the grid because rows outside the laid-out area have no views.
            return MainScreen.rowInList(grid) { it is TextView && it.text.toString() == namesTitle } != null
        }
        val main = MainScreen.start().get()
        assertTrue(gridShows(main))
        // Opens the visibility screen directly through the open_fragment extra instead of going
        // through the drawer.
        val vis = menuScreen(Intent(main, MenuActivity::class.java).putExtra("open_fragment", "vis_frag"))
        vis.findPreference<Preference>("Panel_BOOK_NAMES")!!.performClick()
        // The default is true, so the check passes only if the click actually wrote false.
        assertFalse(prefs("ing.galgaev.quran_preferences").getBoolean("Panel_BOOK_NAMES", true))
        // what the grid reads when it is built
        assertFalse(AllFunctionsFragment.isPanelOpen(StartQuranMode.getCommPref(app), Panel.BOOK_NAMES))
    }

    @Test
    fun drawerThemeAndDayNightRecreateFirstActivityInThem() {
        val c = MainScreen.start()
        val sp = prefs("ing.galgaev.quran_preferences")
        // The stored theme picks the expected next one below, with 11 used when none is stored.
        val theme = sp.getInt("theme", 11)
        MainScreen.clickDrawer(c.get(), Panel.INTERFACE_THEME)
        // The drawer row cycles 10 to 11 to 12 and back to 10, e.g. a stored 12 must become 10;
        // getValue throws for any other stored value.
        val next = mapOf(10 to 11, 11 to 12, 12 to 10).getValue(theme)
        // Read with default 0, so a value that was never written fails.
        assertEquals(next, sp.getInt("theme", 0))
        val styles = mapOf(11 to R.style.MyMaterialTheme_Rustam, 12 to R.style.MyMaterialTheme_Cubo)
        // Only themes 11 and 12 have a style here, so after a switch to 10 the activity's style is
        // not checked.
        styles[next]?.let { assertEquals(it, c.get().themeResId) }

        MainScreen.clickDrawer(c.get(), Panel.INTERFACE_DAY_NIGHT)
        // The first day/night click must store 2, read with default 1 so a missing value fails.
        assertEquals(2, sp.getInt("ver", 1))
        assertEquals(R.style.MyMaterialTheme_Night, c.get().themeResId)
        // night colours go to the reading screens' files, except the visual player's
        assertTrue(prefs("pref_Common").getBoolean("nightRead", false))
        // The visual player's file must stay without night colours even though the common file
        // gets them.
        assertFalse(prefs("pref_Quran_Visual").getBoolean("nightRead", false))

        MainScreen.clickDrawer(c.get(), Panel.INTERFACE_DAY_NIGHT)
        // The second click must store 1 again; the defaults are flipped from the first check so
        // only written values pass.
        assertEquals(1, sp.getInt("ver", 0))
        assertFalse(prefs("pref_Common").getBoolean("nightRead", true))
        // Any theme other than night is accepted after switching back.
        assertTrue(c.get().themeResId != R.style.MyMaterialTheme_Night)
    }

    @Test
    fun shareTheAppFromDrawer() {
        val main = MainScreen.start().get()
        MainScreen.clickDrawer(main, Panel.SHARE_APP)
        val chooser = shadowOf(main).nextStartedActivity
        // The drawer row wraps its send intent in a system chooser, and the send intent is read
        // back from the chooser's extra.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The String-only form of getParcelableExtra is deprecated, hence the suppression.
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(app.getString(R.string.app_description), send.getStringExtra(Intent.EXTRA_SUBJECT))
        // Only the prefix of the store's details address is checked, so the package id that
        // follows may be anything.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("https://play.google.com/store/apps/details?id="))
    }

    @Test
    fun languagePickedOnFirstRunSavesItsDefaultsAndRecreatesInIt() {
        StandIn.start()   // the texts the language brings are downloaded
        // Built without MainScreen.start, so the first-run flags are unset and the language picker
        // is shown.
        val first = Robolectric.buildActivity(FirstActivity::class.java).setup()
        val main = first.get()
        MainScreen.idle()
        // The language fragment is looked up only after the databases' unpacking dialog is gone.
        MainScreen.unpacked(main)
        val lang = main.supportFragmentManager.findFragmentById(R.id.frag_box_view)
        assertTrue(lang is LanguageFragment)
        // The double-bang fails the test if no text view reads exactly English.
        val row = MainScreen.find(main.window.decorView) { it is TextView && it.text == "English" }!!
        (MainScreen.find(row.rootView) { it.hasOnClickListeners() && MainScreen.find(it) { v -> v === row } != null } ?: row).performClick()
        MainScreen.idle()
        val sp = prefs("ing.galgaev.quran_preferences")
        assertEquals("en", sp.getString("lang", null))
        assertEquals("SuraUthmaniTjvd", sp.getString("Choose_Quran_text", null))
        // Picking the language also switches these drawer panels off, read with default true so
        // only a written false passes.
        assertFalse(sp.getBoolean(Panel.BOOK_KREPOST.prefKey, true))
        assertFalse(sp.getBoolean(Panel.SECTION_SOLAT.prefKey, true))
        // once its texts are in, FirstActivity recreates in the language, with its tabs
        waitUntil("FirstActivity recreated") { first.get() !== main }
        // After the recreate the controller holds the new instance, which is the one checked
        // below.
        val again = first.get()
        assertEquals("en", again.resources.configuration.locales[0].language)
        assertTrue(again.supportFragmentManager.findFragmentById(R.id.frag_box_view) is FirstTabsFrag)
        assertEquals(Mushaf.P_ENGLISH_SAHIN_INT.key, sp.getString("Choose_Perevod", null))
        assertTrue(app.getDatabasePath(Mushaf.P_ENGLISH_SAHIN_INT.key).exists())

        // later, from the drawer
        val later = MainScreen.start().get()
        // A second start writes the first-run flags again, so the drawer row, not the first run,
        // opens the language fragment.
        MainScreen.clickDrawer(later, Panel.LANGUAGE_SWITCH)
        assertTrue(later.supportFragmentManager.findFragmentById(R.id.frag_box_view) is LanguageFragment)
    }

    @Test
    fun quickAppearanceScreensWriteTheCallersPreferences() {
        // Every quick screen below gets this file name as otKogoPrishel and writes into that file.
        val from = "pref_Quran_Zubri"   // QNaizust's drawer: Start.PrefFastFonts / Start.PrefFastBack with its file
        val fonts = Robolectric.buildActivity(PrefFastFonts::class.java,
            Intent(app, PrefFastFonts::class.java).putExtra("otKogoPrishel", from)).setup().get()
        MainScreen.idle()
        // The fonts pager shows three pages, and at least one of its fragments is a
        // FastFontFragment.
        assertEquals(3, fonts.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
        assertTrue(fonts.supportFragmentManager.fragments.any { it is FastFontFragment })

        val back = Robolectric.buildActivity(PrefFastBack::class.java,
            Intent(app, PrefFastBack::class.java).putExtra("otKogoPrishel", from)).setup().get()
        val list = back.findViewById<ListView>(R.id.lv_Check)
        // Row 3 with id 3 must store back_3 under fon_listmix in the caller's file.
        list.performItemClick(null, 3, 3)
        assertEquals("back_3", prefs(from).getString("fon_listmix", null))

        val themes = Robolectric.buildActivity(PreferThemeList::class.java,
            Intent(app, PreferThemeList::class.java).putExtra("otKogoPrishel", from)).setup().get()
        // Picking theme row 1 must write at least sizeFont_arab into the caller's file.
        themes.findViewById<ListView>(R.id.lv_Check).performItemClick(null, 1, 1)
        assertTrue(prefs(from).contains("sizeFont_arab"))

        // Seeds the colour stored under the key that newColorView names before the colour chooser
        // opens.
        prefs(from).edit().putInt("colorFont_arab", Color.RED).commit()
        val color = Robolectric.buildActivity(PrefColorChoose::class.java, Intent(app, PrefColorChoose::class.java)
            .putExtra("otKogoPrishel", from).putExtra("newColorView", "colorFont_arab")).setup().get()
        // The chooser must stay open with this colour key and caller file.
        assertFalse(color.isFinishing)

        // a hadith page's header (HadisNavaviPageObjectAdapter)
        val header = Robolectric.buildActivity(ZagolovokActivity::class.java, Intent(app, ZagolovokActivity::class.java)
            .putExtra("zagolovok", "Hadith 1").putExtra("nomerStranici", 0)
            .putExtra("shara", arrayOf("40", "text")).putExtra("otKogoPrishel", "pref_SorokHadisov")).setup().get()
        // The header text comes straight from the zagolovok extra.
        assertEquals("Hadith 1", header.findViewById<TextView>(R.id.tv_full_name).text.toString())
        header.findViewById<View>(R.id.bt_choose_pref_text).performClick()
        // The header's text-settings button must start the quick fonts screen.
        assertEquals(PrefFastFonts::class.java.name, shadowOf(header).nextStartedActivity.component!!.className)
    }
}
