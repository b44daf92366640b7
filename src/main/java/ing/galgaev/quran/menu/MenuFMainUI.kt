/*
 * A main UI settings screen plus companion helpers that manage theme, night mode and background.
 * The fragment binds the night-read toggle, a hidden modules category with its solat checkbox, and
 * three checkboxes whose new state goes through MenuFSave.putComValue. The companion keeps the
 * theme number (10, 11 or 12) cached in verTHEME and cycles it in setTheme. setActivityTheme
 * applies the matching style, adds a night overlay when "ver" is 2, and then tints the navigation
 * bar. All of these read the main preferences file, where "theme" and "ver" drive every choice.
 */
package ing.galgaev.quran.menu

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import ing.galgaev.lamaz.helper.Lamz
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.PrefFastBack
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.objects.Panel
import java.util.Random

class MenuFMainUI : PreferenceFragmentCompat() {

    /**
     * This is null when no activity is attached, and then the night box below stays unchecked.
     */
    private var spMenu: SharedPreferences? = null

    private var listQuranMode: ListPreference? = null
    private var cbNightRead: CheckBoxPreference? = null
    private var cbDynamicTheme: CheckBoxPreference? = null
    private var cbScreenAlwaysOn: CheckBoxPreference? = null
    private var cbOpenMenu: CheckBoxPreference? = null

    public override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.pref10_main_ui)
        spMenu = activity?.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)

        listQuranMode = findPreference<ListPreference>("main_Quran_Mode")

        cbNightRead = findPreference<CheckBoxPreference>("nightReadCom")

        // The modules category is removed each time the screen is built and comes back only after
        // show_modules is clicked.
        val preferenceScreen = findPreference<PreferenceScreen>("main_ui_screen")
        val preferenceCategory = findPreference<PreferenceCategory>("modules_category")
        if (preferenceCategory != null && preferenceScreen != null) {
            preferenceScreen.removePreference(preferenceCategory)
        }
        val prefSolat = findPreference<Preference>("show_modules")
        if (prefSolat != null) {
            prefSolat.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                if (preferenceCategory != null && preferenceScreen != null) {
                    preferenceScreen.addPreference(preferenceCategory)
                }
                // The solat listener is bound again on every show_modules click.
                val box559 = findPreference<CheckBoxPreference>(Panel.SECTION_SOLAT.prefKey)
                if (box559 != null) {
                    box559.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                        // A checked box shows a warning; an unchecked one calls Lamz's
                        // removeAllOldAlarms.
                        if (box559.isChecked){
                            Start.vaiMessage(requireContext(), getString(R.string.solat_warning))
                        } else {
                            Lamz(requireContext()).removeAllOldAlarms()
                        }
                        false
                    }
                }
                false
            }
        }
        // "ver" 2 means night mode, so with the default of 1 or a null file the box is unchecked.
        val version = spMenu?.getInt("ver", 1)

        cbNightRead?.isChecked = version != null && version == 2

        cbNightRead?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // setDayNight flips "ver" and restyles the other preference files; activity!! throws
            // if the fragment is detached.
            setDayNight(activity!!)
            false
        }

        cbDynamicTheme = findPreference(DYNAMIC_BACK_THEME)
        if (cbDynamicTheme != null) {
            cbDynamicTheme?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // The new state is copied to MenuFSave under the same key. The screen-on and
                // aya-menu boxes below follow the same pattern.
                MenuFSave.putComValue(requireActivity(), DYNAMIC_BACK_THEME, cbDynamicTheme!!.isChecked)
                false
            }
        }

        cbScreenAlwaysOn = findPreference(SCREEN_IS_ALWAYS_ON)
        if (cbScreenAlwaysOn != null) {
            cbScreenAlwaysOn?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                MenuFSave.putComValue(requireActivity(), SCREEN_IS_ALWAYS_ON, cbScreenAlwaysOn?.isChecked)
                false
            }
        }

        cbOpenMenu = findPreference(OPEN_AYA_MENU)
        if (cbOpenMenu != null) {
            cbOpenMenu?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                MenuFSave.putComValue(requireActivity(), OPEN_AYA_MENU, cbOpenMenu?.isChecked)
                false
            }
        }
    }

    companion object {

        val DYNAMIC_BACK_THEME = "dynamicTheme"
        /**
         * -1 means not yet read; getThemeVer fills it once and setTheme overwrites it.
         */
        private var verTHEME = -1

        /**
         * Returns a background resource id. With dynamic theme off, the stored fon_listmix name
         * (or defback if unset) is mapped by PrefFastBack.getBackId, and !! throws if both are
         * null. With it on, nextInt(39) gives 0 to 38, so a roll of 17 gives "back_17". Before
         * that, Theme.dayNightSwitch runs if nightRead is set.
         */
        fun getBackWall(spMenu: SharedPreferences, defback: String?): Int {
            var response: Int

            val dynamicTheme = spMenu.getBoolean(DYNAMIC_BACK_THEME, false)

            val nightRead = spMenu.getBoolean("nightRead", false)

            if (!dynamicTheme) {
                val kk = spMenu.getString("fon_listmix", defback)!!
                response = PrefFastBack.getBackId(kk)
            } else {
                if (nightRead)
                    Theme.dayNightSwitch(spMenu)
                val rand = Random().nextInt(39)
                response = PrefFastBack.getBackId("back_$rand")
            }
            return response
        }


        val SCREEN_IS_ALWAYS_ON = "ScreenOnAlways"
        val SCREEN_IS_FULL = "ScreenIsFull"
        val OPEN_AYA_MENU = "open_Aya_Menu"

        /**
         * Only the first call reads "theme" (default 11); later changes reach the cache only
         * through setTheme.
         */
        fun getThemeVer(ctx: Context): Int {
            if (verTHEME == -1)
                verTHEME = getThemePref(ctx)
            return verTHEME
        }

        /**
         * Themes 11 and 12 use id_icon_2; any other number, such as 10, keeps id_icon.
         */
        fun getIcon(panel: Panel, ctx: Context): Int {
            var icon = panel.id_icon
            val themeVer = getThemeVer(ctx)
            if (themeVer == 11 || themeVer == 12)
                icon = panel.id_icon_2

            return icon
        }


        private fun getThemePref(context: Context): Int {
            return context.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE).getInt("theme", 11)
        }

        /**
         * Toggles "ver" so that 1 becomes 2 and any other value, such as 2 or 7, becomes 1. Each
         * listed preference file then gets setNIGHT for 2 and setDAY for 1.
         */
        fun setDayNight(ctx: Context) {

            val spMenu = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
            val version = spMenu.getInt("ver", 1)

            val newVersion = if (version == 1)
                2
            else
                1

            spMenu.edit().putInt("ver", newVersion).apply()

            // The copy is mutable, so the two excluded names can be removed without touching
            // ALL_PREFS.
            val prefs = ArrayList(listOf(*MenuFSave.ALL_PREFS))
            prefs.remove("pref_Quran_Visual")
            prefs.remove("ulyama_set")

            for (pref in prefs) {
                if (newVersion == 2)
                    Theme.setNIGHT(ctx.getSharedPreferences(pref, Context.MODE_PRIVATE))
                else
                    Theme.setDAY(ctx.getSharedPreferences(pref, Context.MODE_PRIVATE))
            }
        }

        /**
         * Cycles the theme 10→11→12→10, and an unknown number stays as it is. The cache is set
         * before the asynchronous apply, so getThemeVer sees the new value at once.
         */
        fun setTheme(ctx: Context) {
            val spMenu = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
            var ur = spMenu.getInt("theme", 11)
            ur = when (ur) {
                10 -> 11
                11 -> 12
                12 -> 10
                else -> ur
            }
            verTHEME = ur
            spMenu.edit().putInt("theme", ur).apply()
        }

        /**
         * This overload always allows the night overlay.
         */
        fun setActivityTheme(activity: FragmentActivity, spMenu: SharedPreferences) {
            setActivityTheme(activity, spMenu, true)
        }
        /**
         * Android styles only views inflated after setTheme. Theme 10 keeps the activity's own
         * theme. "ver" defaults to 11 here, which is not 2, so a missing value never turns on
         * night mode.
         */
        fun setActivityTheme(activity: FragmentActivity, spMenu: SharedPreferences, allowNight: Boolean) {

            when (getThemeVer(activity)) {
                10 -> {
                }
                11 -> activity.setTheme(R.style.MyMaterialTheme_Rustam)
                12 -> activity.setTheme(R.style.MyMaterialTheme_Cubo)
                else -> {
                }
            }
            val version = spMenu.getInt("ver", 11)
            if (allowNight && version == 2)
                activity.setTheme(R.style.MyMaterialTheme_Night)

            // Read after every setTheme call so the bar matches the final style.
            val color = Theme.fetchThemeColor2(android.R.attr.colorPrimary, activity)
            val window = activity.window
            window.navigationBarColor = color
        }
    }
}
