/*
 * Builds the prayer-time settings screen from an XML preference resource backed by the
 * "lamaz_settings" preferences, and reacts when those values change. onCreatePreferences wires the
 * click and change listeners, then matches the visible items to the stored values.
 * onSharedPreferenceChanged runs only between onResume and onPause. It previews alarm sounds,
 * shows or hides the calculation-method category and the custom-parameters item, and asks the
 * shared SolatViewModel to rebuild alarm data. The root screen, category and custom item are
 * looked up once and reused, so they must be found before either show/hide helper runs.
 */
package ing.galgaev.lamaz.ui.settings

import android.content.SharedPreferences
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.SeekBarPreference
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.lamaz.LamzMainActivity
import ing.galgaev.lamaz.compass.util.PermissionUtils
import ing.galgaev.lamaz.helper.LamzSettings
import ing.galgaev.lamaz.ui.main.LamazMainFragment
import ing.galgaev.lamaz.ui.main.SolatViewModel
import ing.galgaev.quran.R
import ing.galgaev.quran.notif.SolatAlarmService
import java.util.Locale

class SettingsPrayTimeFragment : PreferenceFragmentCompat(),
        SharedPreferences.OnSharedPreferenceChangeListener{

    private var sPref: SharedPreferences? = null
    private var mediaPlayer: MediaPlayer? = null
    private var categoryCalculat: PreferenceCategory? = null
    private var rootScreen: PreferenceScreen? = null
    private var customShow: Preference? = null
    private var homeViewModel: SolatViewModel? = null
    /**
     * Set after the first notification-policy check, so the permission request is made at most
     * once per fragment instance.
     */
    private var isDNDcheked = false
    private var seekDND: SeekBarPreference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val activity = requireActivity()
        // Scoped to the activity, so this fragment and the activity's other fragments share one
        // view model instance.
        homeViewModel = ViewModelProvider(activity)[SolatViewModel::class.java]
        // The name must be set before sharedPreferences is read and before the XML is inflated, so
        // that both read and write this preferences file.
        preferenceManager.sharedPreferencesName = "lamaz_settings"
        sPref = preferenceManager.sharedPreferences
        setPreferencesFromResource(R.xml.lamz_preferences, rootKey)
        rootScreen = findPreference("lamaz_root_pref_screen")
        categoryCalculat = findPreference("auto_category")
        customShow = findPreference("custom_paramz")

        // Reset cancels the alarms, wipes every stored setting and closes the activity.
        findPreference<Preference>("reset_pref")?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            homeViewModel!!.removeAlarms()
            sPref!!.edit().clear().apply()
            requireActivity().finish()
            false
        }
        seekDND = findPreference("dnd_minutes")
        // Returning true lets the new slider value be saved. The summary uses the incoming value
        // because the stored one has not changed yet.
        seekDND?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            if (newValue is Int) {
                setDNDsubtitle(newValue)
            }
            true
        }

        // Shows the saved duration when the screen opens. A stored value above 0 also triggers the
        // permission check.
        setDNDsubtitle(sPref!!.getInt("dnd_minutes", 0))

        customShow?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            showCustomFrag()
            false
        }

        //call event manually after prefs view
        showCustomItem(sPref!!)
        showHideCalculationMethodMenu(sPref!!)
    }

    /**
     * Example: 15 gives the DND summary text followed by "15" and the minutes label. A value of 0
     * or less gives the upper-cased "off" text and skips the permission check.
     */
    private fun setDNDsubtitle(minDurditruturd: Int){
        var offOn: String = getString(R.string.Summary_off).uppercase(Locale.getDefault())
        if (minDurditruturd > 0){
            offOn = minDurditruturd.toString() + " " + getString(R.string.lamz_mins)
            checkPermissionDND()
        }
        seekDND!!.summary = getString(R.string.lamz_dnd_summary) + " " + offOn
    }

    private fun checkPermissionDND(){
        // ask only once for the notification policy access needed by DND
        if (!isDNDcheked){
            if (!PermissionUtils.get(requireActivity()).pNotPolicy){
                PermissionUtils.get(requireActivity()).needNotificationPolicy(requireActivity())
            }
            isDNDcheked = true
        }
    }

    private fun showCustomFrag(){
        LamazMainFragment.getNavController(requireActivity()).navigate(R.id.action_nav_home_to_nav_angle)
    }

    override fun onCreateRecyclerView(inflater: LayoutInflater, parent: ViewGroup,
                                      savedInstanceState: Bundle?): RecyclerView {
        val lv = super.onCreateRecyclerView(inflater, parent, savedInstanceState)
        parent.setBackgroundResource(R.drawable.lamz_ing_back_pref)
        lv.setBackgroundResource(R.color.lamz_foregroundSecondary)
        LamzMainActivity.zipContentNotBackground(requireActivity(), parent)
        return lv
    }

    override fun onResume() {
        super.onResume()
        preferenceScreen.sharedPreferences!!
            .registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        preferenceScreen.sharedPreferences!!
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(SPref: SharedPreferences?, key: String?) {
        if (key == "audio_version") {
            // The value is stored as a string, and subtracting 2 turns it into a soundIDs index.
            // For example, "3" plays soundIDs[1], while "0" or "1" give a negative index and play
            // nothing.
            val audioVersion = SPref?.getString("audio_version", "0")!!.toInt() - 2
            if (audioVersion > -1){
                // values from 2 on pick one of the bundled sounds for a preview
                try {
                    // A player still playing an earlier preview is stopped and released before a
                    // new one is created.
                    if (mediaPlayer != null){
                        if (mediaPlayer!!.isPlaying) {
                            mediaPlayer!!.stop()
                            mediaPlayer!!.reset()
                            mediaPlayer!!.release()
                        }
                    }
                    mediaPlayer = MediaPlayer.create(requireContext(),
                            SolatAlarmService.soundIDs[audioVersion])
                    mediaPlayer?.start()
                    // Frees the player when the preview ends and clears the field, so the next
                    // preview starts fresh.
                    mediaPlayer?.setOnCompletionListener {
                        it.reset()
                        it.release()
                        mediaPlayer = null
                    }
                } catch (e: IllegalStateException) {
                    e.fillInStackTrace()
                }
            }
            // Returns early, so changing the sound does not rebuild alarm data.
            return
        } else if (key == "time_type") {
            showHideCalculationMethodMenu(SPref)
        }
        // Every other key, including time_type, rebuilds the alarms.
        if (key != "clock_theme"){
            homeViewModel!!.rebuildAlarmData()
        }

        // when user choos custom we need to show him that
        if (key == LamzSettings.getKey("calc_method_for_%d", 0)){
            if (showCustomItem(SPref)) {
                // Opening the custom screen waits one second. The isAdded check stops navigation
                // if the fragment was detached in the meantime.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (isAdded) {
                        showCustomFrag()
                    }
                }, 1000)
            }
        }
    }

    /**
     * A stored calc method of 0 adds the custom-parameters item and returns true. Any other value,
     * or a missing one (read as "1"), removes the item and returns false.
     */
    private fun showCustomItem(SPref: SharedPreferences?): Boolean{
        if ((SPref?.getString(LamzSettings.getKey("calc_method_for_%d", 0), "1") ?: "1").toInt() == 0){
            categoryCalculat!!.addPreference(customShow!!)
        } else {
            categoryCalculat!!.removePreference(customShow!!)
            return false
        }
        return true
    }

    private fun showHideCalculationMethodMenu(SPref: SharedPreferences?) {
        // The calculation category stays only when time_type is "lib_praytime", which is also the
        // default when the key is unset.
        if (SPref?.getString("time_type", "lib_praytime")!! != "lib_praytime") {
            rootScreen!!.removePreference(categoryCalculat!!)
        } else {
            rootScreen!!.addPreference(categoryCalculat!!)
        }
    }
}
