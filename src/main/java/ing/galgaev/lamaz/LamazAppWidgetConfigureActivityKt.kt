@file:JvmName("LamazAppWidgetConfigureActivityKt")

package ing.galgaev.lamaz

import android.content.Context

private const val PREF_PREFIX_KEY = "lamaz_appwidget_"
private const val PREF_BACK_PREFIX_KEY = "lamaz_back_widget_"

// Write the background position to the SharedPreferences object for this widget
fun saveBackgroundPref(context: Context, appWidgetId: Int, position: Int) {
    val prefs = context.getSharedPreferences(
        "ing.galgaev.LamazAppWidget",
        Context.MODE_PRIVATE
    ).edit()
    prefs.putInt(PREF_BACK_PREFIX_KEY + appWidgetId, position)
    prefs.apply()
}


// Read the background position from the SharedPreferences object for this widget.
// If there is no preference saved, the default position 7 is returned
fun loadBackgroundPref(context: Context, appWidgetId: Int): Int {
    val prefs = context.getSharedPreferences(
        "ing.galgaev.LamazAppWidget", Context.MODE_PRIVATE
    )
    return prefs.getInt(PREF_BACK_PREFIX_KEY + appWidgetId, 7)
}

fun deleteTitlePref(context: Context, appWidgetId: Int) {
    val prefs = context.getSharedPreferences(
        "ing.galgaev.LamazAppWidget", Context.MODE_PRIVATE
    ).edit()
    prefs.remove(PREF_BACK_PREFIX_KEY + appWidgetId)
    prefs.apply()
}
