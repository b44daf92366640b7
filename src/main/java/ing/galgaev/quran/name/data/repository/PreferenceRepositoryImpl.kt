/*
 * Keeps the names screen's settings in the pref_Names SharedPreferences: tadjvid mode,
 * screen-always-on, page position, page stars and day/night theme. It also acts as that store's
 * change listener. After addSharedPreferenceChangeListener registers it, each changed key is
 * passed to the iRefreshUI, including keys written by this class itself.
 */
package ing.galgaev.quran.name.data.repository

import android.content.Context
import android.content.SharedPreferences
import ing.galgaev.quran.common.PrefStarsCommon
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.name.domain.repository.PreferenceRepository
import ing.galgaev.quran.name.domain.repository.iRefreshUI

class PreferenceRepositoryImpl(
    private val ctx: Context) : PreferenceRepository, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * This is assigned only in addSharedPreferenceChangeListener, and onSharedPreferenceChanged
     * reads it. The listener must therefore be added through that method.
     */
    lateinit var ui: iRefreshUI
    private val sPref = ctx.getSharedPreferences("pref_Names", Context.MODE_PRIVATE)
    /**
     * The stars are kept in the same pref_Names file, so toggling a star also reaches the ui
     * through onSharedPreferenceChanged.
     */
    private val starsConf = PrefStarsCommon(ctx, "pref_Names")

    override fun getScreenAlwaysON() = sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, false)

    override fun getIsQuranTextTadjvid() = sPref.getBoolean("Quran_tadjvid", false)

    override fun setIsQuranTextTadjvid(isEnabled: Boolean) {
        sPref.edit().putBoolean("Quran_tadjvid", isEnabled).apply()
    }

    override fun savePagePosition(position: Int) {
        sPref.edit().putInt("start_page_pos", position).apply()
    }

    override fun addSharedPreferenceChangeListener(ui: iRefreshUI) {
        sPref.registerOnSharedPreferenceChangeListener(this)
        this.ui = ui
    }

    override fun removeSharedPreferenceChangeListener() {
        sPref.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun addRemovePageStar(position: Int) {
        starsConf.addOrRemoveStar(position)
    }

    override fun switchDayNightTheme() {
        Theme.dayNightSwitch(sPref)
    }

    /**
     * Forwards the changed key unfiltered, and the ui decides what to refresh.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        ui.update(key)
    }
}
