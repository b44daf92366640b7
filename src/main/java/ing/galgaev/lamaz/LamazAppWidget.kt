package ing.galgaev.lamaz

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle

import ing.galgaev.quran.activity.CalendarActivity
import ing.galgaev.quran.common.Log

/**
 * Implementation of App Widget functionality.
 */

private const val LAMAZ_APP_WIDGET = "ing.galgaev.lamaz.LamazAppWidget.LAMAZ"
/**
 * Both action strings must equal the literals passed to openActPendIntent in updateAppWidget, or
 * taps reach onReceive with no matching branch.
 */
private const val CALENDAR_APP_WIDGET = "ing.galgaev.lamaz.LamazAppWidget.CALENDAR"

/**
 * Draws every placed widget on update and turns taps, which come back to this provider as
 * broadcasts, into activity launches.
 */
class LamazAppWidget : AppWidgetProvider() {

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        Log.my("onAppWidgetOptionsChanged")

        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    override fun onEnabled(context: Context) {
    }

    override fun onDisabled(context: Context) {
    }

    /**
     * Clears per-widget preferences once the host removes the widget, for each id the host
     * reports.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            deleteTitlePref(context, appWidgetId)
        }
    }

    /**
     * The id argument is not used: every placed instance of this provider is redrawn, not just the
     * tapped one. Nothing is drawn when none are placed.
     */
    private fun manualUpdateData(context: Context, id: Int) {
        val cnt = context.applicationContext
        val appWidgetManager = AppWidgetManager.getInstance(cnt)
        val componentName = ComponentName(cnt, LamazAppWidget::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
        if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
            onUpdate(context, appWidgetManager, appWidgetIds)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Reads as 0 when the intent carries no "id" extra.
        val id = intent.getIntExtra("id", 0)
        val action = intent.action
        when (action) {
            LAMAZ_APP_WIDGET -> {
                manualUpdateData(context, id)

                val activityIntent2 = Intent(context, LamzMainActivity::class.java)
                activityIntent2.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK // Ensure the activity is started in a new task
                context.startActivity(activityIntent2)
            }

            CALENDAR_APP_WIDGET -> {
                manualUpdateData(context, id)

                val activityIntent = Intent(context, CalendarActivity::class.java)
                activityIntent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK // Ensure the activity is started in a new task
                context.startActivity(activityIntent)

            }
        }
        // Runs after the custom branches, so standard widget broadcasts still reach onUpdate and
        // onDeleted.
        super.onReceive(context, intent)
    }
}
