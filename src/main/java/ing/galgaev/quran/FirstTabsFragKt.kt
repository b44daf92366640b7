/*
 * Reads and stores the main pager's last opened page as an int under "main_open" in the app's
 * private preferences; the default is 0.
 */
package ing.galgaev.quran

import android.content.Context
import android.content.SharedPreferences

private fun getMainPrefs(context: Context): SharedPreferences = context
        .getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)

fun getLastPage(ctx: Context) = getMainPrefs(ctx)
        .getInt("main_open", 0)

fun savePosMainPage(ctx: Context, page: Int) {
    getMainPrefs(ctx).edit().putInt("main_open", page).apply()
}
