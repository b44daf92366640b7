/*
 * Provider for a one-line text widget whose content type is stored per widget id by
 * WidgetRunLineConfigureActivity. updateAppWidget reads that type and lets WidjetData fill the
 * text through setUlyama, setNames or setHijra. For the first two it attaches a tap that opens the
 * matching activity with the value WidjetData returned. Types 1 and 2 and a missing type fall
 * through to setQuran. onUpdate and the configure screen both call updateAppWidget, and onDeleted
 * clears the stored type.
 */
package ing.galgaev.quran

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import ing.galgaev.quran.activity.UlyamaSaidActivity
import ing.galgaev.quran.adapters.WidjetData
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.name.NamesActivity
import ing.galgaev.quran.player.Play_Const

/**
 * AppWidget provider showing a single line of text.
 */
class WidgetRunLine : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // When the user deletes the widget, delete the preference associated with it.
        for (appWidgetId in appWidgetIds) {
            WidgetRunLineConfigureActivity.deleteTitlePref(context, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    override fun onReceive(context: Context, intent: Intent) {
        AppWidgetManager.getInstance(context)
        Log.my("onReceive onReceive onReceive WidgetRunLine")
        super.onReceive(context, intent)
    }

    companion object {
        fun updateAppWidget(ctx: Context, appWidgetManager: AppWidgetManager,
                            appWidgetId: Int) {
            // Before any type is saved this is null, which skips the when and takes the setQuran
            // path with the flag false.
            val widgetText = ctx.getSharedPreferences(
                "ing.galgaev.quran.WidgetRunLine", Context.MODE_PRIVATE)
                .getString("appwidget_" + appWidgetId, null)
            // Construct the RemoteViews object
            val views = RemoteViews(ctx.packageName, R.layout.reminder_widget_run_line)

            val clickIntent: Intent?
            var pendingIntent: PendingIntent?

            views.setTextViewText(R.id.appwidget_text, "")
            if (widgetText != null) {
                // Types 3, 5 and 6 and any unknown value publish and return inside this block.
                // Types 1 and 2 do nothing here and continue to the setQuran path below.
                when (widgetText) {
                    "1" -> {}
                    "2" -> {}
                    "3" -> {
                        val textUlama = WidjetData.setUlyama(ctx, views)
                        clickIntent = Intent(ctx, UlyamaSaidActivity::class.java)
                        clickIntent.putExtra(UlyamaSaidActivity.TXT_INX_EXTRA, textUlama)
                        // The widget id as request code keeps each widget's click PendingIntent
                        // separate, since differing extras alone would not.
                        pendingIntent = PendingIntent.getActivity(ctx, appWidgetId, clickIntent, Play_Const.pendIntentFlag)
                        views.setOnClickPendingIntent(R.id.appwidget_text, pendingIntent)
                        appWidgetManager.updateAppWidget(appWidgetId, views)
                        return
                    }
                    "5" -> {
                        val page = WidjetData.setNames(ctx, views)
                        clickIntent = Intent(ctx, NamesActivity::class.java)
                        clickIntent.putExtra("page", page)
                        pendingIntent = PendingIntent.getActivity(ctx, appWidgetId, clickIntent, Play_Const.pendIntentFlag)
                        views.setOnClickPendingIntent(R.id.appwidget_text, pendingIntent)
                        appWidgetManager.updateAppWidget(appWidgetId, views)
                        return
                    }
                    "6" -> {
                        WidjetData.setHijra(ctx, views)
                        // Hijra content gets no click action, so only the text is published.
                        appWidgetManager.updateAppWidget(appWidgetId, views)
                        return
                    }
                    else -> {
                        appWidgetManager.updateAppWidget(appWidgetId, views)
                        return
                    }
                }
            }
            // Only type 2 sets this flag; type 1 and a missing type pass false.
            val without = (widgetText != null && widgetText == "2")
            val nomerAyi: IntArray? = WidjetData.setQuran(ctx, views, without)
            // A null result leaves the line without a tap action, but the views are still
            // published below.
            if (nomerAyi != null) {
                clickIntent = Intent(ctx, QListMiX::class.java)
                clickIntent.putExtra("nomerSuri", nomerAyi[0])
                clickIntent.putExtra("nomerAya", nomerAyi[1])
                pendingIntent = PendingIntent.getActivity(ctx, appWidgetId, clickIntent,Play_Const.pendIntentFlag)
                views.setOnClickPendingIntent(R.id.appwidget_text, pendingIntent)
            }
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
