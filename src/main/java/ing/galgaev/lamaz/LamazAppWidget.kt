/*
 * Renders a home-screen widget showing today's Hijri date and six prayer times, with the current
 * prayer's cell highlighted and a per-widget background read from preferences. The system calls
 * onUpdate, which runs updateAppWidget once per widget id. Taps on the date or the timetable send
 * broadcasts with custom actions back to this same provider. onReceive catches these, redraws
 * every instance and then opens the matching activity. Any other broadcast, such as the standard
 * update or delete events, is handed to the base class, which routes it to the overridden
 * callbacks.
 */
package ing.galgaev.lamaz

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle

import ing.galgaev.quran.activity.CalendarActivity
import ing.galgaev.quran.common.Log
import android.app.PendingIntent
import android.widget.RemoteViews
import ing.galgaev.lamaz.helper.Lamz
import ing.galgaev.quran.R
import ing.galgaev.quran.Widget
import ing.galgaev.quran.common.UtilsTime

/**
 * Implementation of App Widget functionality.
 */

private const val LAMAZ_APP_WIDGET = "ing.galgaev.lamaz.LamazAppWidget.LAMAZ"
private const val CALENDAR_APP_WIDGET = "ing.galgaev.lamaz.LamazAppWidget.CALENDAR"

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
     * Removes each deleted widget's stored background choice so that stale keys do not pile up.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            deleteTitlePref(context, appWidgetId)
        }
    }

    /**
     * Redraws every instance of this provider, not only the one that was tapped; the id argument
     * plays no part. Nothing happens when no instances are placed.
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

    /**
     * A missing "id" extra reads as 0. Both custom actions refresh the widgets first and then
     * launch their activity.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getIntExtra("id", 0)
        val action = intent.action
        when (action) {
            LAMAZ_APP_WIDGET -> {
                manualUpdateData(context, id)

                val activityIntent2 = Intent(context, LamzMainActivity::class.java)
                activityIntent2.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK // Ensure the activity is started in a new task
                // The new-task flag is needed because this context is a broadcast receiver, not an
                // activity.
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
        // Custom actions pass through here as well; the base class only dispatches the standard
        // widget broadcasts to the callbacks above.
        super.onReceive(context, intent)
    }
}


/**
 * Index i in these three arrays must refer to the same prayer slot. That slot index is also what
 * is passed to Lamz.timeFormat and compared with nowSolatPos.
 */
private val idClockArr = arrayOf(
    R.id.tv_fadjr,
    R.id.tv_sunrise,
    R.id.tv_dhuhr,
    R.id.tv_asr,
    R.id.tv_maghrib,
    R.id.tv_isha
)
private val idTitleArr = arrayOf(
    R.id.tv_title_fadjr,
    R.id.tv_title_sunrise,
    R.id.tv_title_dhuhr,
    R.id.tv_title_asr,
    R.id.tv_title_maghrib,
    R.id.tv_title_isha
)

private val stringTitleArr = arrayOf(
    R.string.lamz_fajr,
    R.string.lamz_imsak,
    R.string.lamz_dhuhr,
    R.string.lamz_asr,
    R.string.lamz_maghrib,
    R.string.lamz_ishaa,
)

/**
 * The widget id is used as the request code. Two intents with the same id but different actions
 * are still different, so the date tap and the timetable tap each keep their own PendingIntent.
 */
fun openActPendIntent(ctx: Context, id: Int, open_act_key: String): PendingIntent {
    val lIntent = Intent(ctx, LamazAppWidget::class.java)
    lIntent.setAction(open_act_key)
    lIntent.putExtra("id", id)
    return PendingIntent.getBroadcast(
        ctx, id, lIntent,
        PendingIntent.FLAG_IMMUTABLE
    )
}

fun updateAppWidget(
    ctx: Context, appWidgetManager: AppWidgetManager,
    appWidgetId: Int
) {
    val views: RemoteViews = RemoteViews(ctx.packageName, R.layout.lamaz_app_widget)
    views.setTextViewText(R.id.tv_hijra, UtilsTime.getNowDateHijraDMY(ctx))

    // These literal strings equal CALENDAR_APP_WIDGET and LAMAZ_APP_WIDGET, which is what lets
    // onReceive match them.
    views.setOnClickPendingIntent(
        R.id.tv_hijra,
        openActPendIntent(ctx, appWidgetId, "ing.galgaev.lamaz.LamazAppWidget.CALENDAR")
    )

    views.setOnClickPendingIntent(
        R.id.layTimeTable,
        openActPendIntent(ctx, appWidgetId, "ing.galgaev.lamaz.LamazAppWidget.LAMAZ")
    )

    // The stored position indexes Widget.ID_RES_BACKGROUND. If nothing was saved it defaults to 7.
    val backPos = loadBackgroundPref(ctx, appWidgetId)
    views.setInt(R.id.rlBackround, "setBackgroundResource", Widget.ID_RES_BACKGROUND[backPos])


    val curDi_pos_timesBeetwen = Lamz(ctx).curDi_pos_timesBeetwen
    val pos = curDi_pos_timesBeetwen.nowSolatPos
    for (i in idClockArr.indices) {
        views.setTextViewText(idTitleArr[i], ctx.getString(stringTitleArr[i]))
        views.setTextViewText(idClockArr[i], Lamz.timeFormat(curDi_pos_timesBeetwen, i))
        // Clears each cell's background first, so only the cell at pos ends up highlighted. For
        // example, with pos = 3 only the asr time gets ID_RES_BACKGROUND[1]. If pos matches no
        // index, no cell is highlighted.
        views.setInt(idClockArr[i], "setBackgroundResource", 0)
        if (pos == i) {
            views.setInt(idClockArr[i], "setBackgroundResource", Widget.ID_RES_BACKGROUND[1])
        }
    }

    // Instruct the widget manager to update the widget
    appWidgetManager.updateAppWidget(appWidgetId, views)
}
