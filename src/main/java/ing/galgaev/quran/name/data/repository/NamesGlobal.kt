/*
 * Writes the default settings for the names section into the pref_Names store the first time the
 * app runs.
 */
package ing.galgaev.quran.name.data.repository

import android.content.Context

abstract class NamesGlobal {

    companion object {

        /**
         * требуется ТОЛЬКО для первого запуска программы
         *
         * @param ctx .
         */
        fun setBasePrefs(ctx: Context) {

            ctx.getSharedPreferences("pref_Names", 0).apply {

                // The perviipusk key marks the first run. Defaults are written only while it is
                // missing or 0, so later calls keep what the user changed.
                if (getInt("perviipusk", 0) == 0)
                    edit().putInt("perviipusk", 1)
                            .putString("fon_listmix", "back_8")
                            .putInt("indent_text_group", 15)
                            .putBoolean("nightRead", false)
                            .apply()
            }
        }

    }

}
