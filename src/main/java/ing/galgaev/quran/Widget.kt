/*
 * Drives a home-screen list widget. updateAppWidget reads the widget's saved type and background
 * through WidgetConfigureActivity.getPrefsInString, then paints the background, binds the list to
 * WidgetListService, and wires a refresh button and a shared row-click template. Taps on list rows
 * come back to onReceive as a custom-action broadcast, and the extras each row supplies choose
 * which activity to open. Both onUpdate and the refresh button end in the same updateAppWidget.
 * onDeleted drops the stored settings for each removed id.
 */
package ing.galgaev.quran

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import ing.galgaev.quran.activity.UlyamaSaidActivity
import ing.galgaev.quran.azkar.KrepostActivity
import ing.galgaev.quran.azkar.KrepostMoreActivity
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.name.NamesActivity
import ing.galgaev.quran.service.WidgetListService

class Widget : AppWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (widjetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, widjetId)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            WidgetConfigureActivity.deleteTitlePref(context, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {}
    override fun onDisabled(context: Context) {}
    override fun onReceive(ctx: Context, intent: Intent) {
        // Only row taps carry this action. The template built in setListClick holds no extras, so
        // WID_TYPE, the sura and aya numbers and page must come from each row's fill-in intent.
        if (intent.action == "ing.galgaev.quran.service.WidgetList_Service.CLICK") {
            when (intent.getStringExtra("WID_TYPE")) {
                "1" -> {
                    val intentChtecQuran = Intent(ctx, QListMiX::class.java)
                    // Starting an activity from a broadcast receiver's context needs NEW_TASK,
                    // because there is no calling activity task to join.
                    intentChtecQuran.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intentChtecQuran.putExtra(
                        "nomerSuri",
                        intent.getIntExtra("ing.galgaev.quran.service.WidgetList_Service.SURA", 1)
                    )
                    intentChtecQuran.putExtra(
                        "nomerAya",
                        intent.getIntExtra("ing.galgaev.quran.service.WidgetList_Service.AYA", 1)
                    )
                    intentChtecQuran.putExtra("silka", true)
                    ctx.startActivity(intentChtecQuran)
                }

                "7", "4" -> {
                    // Types 7 and 4 share one branch and differ only in the target activity. Page
                    // defaults to 1 when the row sent none.
                    val intentKrepost =
                        if (intent.getStringExtra("WID_TYPE") == "7") {
                            Intent(ctx, KrepostMoreActivity::class.java)
                        } else {
                            Intent(ctx, KrepostActivity::class.java)
                        }
                    intentKrepost.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intentKrepost.putExtra("page", intent.getIntExtra("page", 1))
                    ctx.startActivity(intentKrepost)
                }

                "6" -> {}
                "3" -> {
                    val intentHadis = Intent(ctx, UlyamaSaidActivity::class.java)
                    intentHadis.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intentHadis.putExtra(UlyamaSaidActivity.TXT_INX_EXTRA, intent.getIntExtra(UlyamaSaidActivity.TXT_INX_EXTRA, 1))
                    ctx.startActivity(intentHadis)
                }

                "5" -> {
                    val intentName = Intent(ctx, NamesActivity::class.java)
                    intentName.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intentName.putExtra("page", intent.getIntExtra("page", 1))
                    ctx.startActivity(intentName)
                }

                else -> {}
            }
        }
        // The superclass dispatches the standard widget actions, such as update and delete, to
        // onUpdate and onDeleted. It does nothing with the custom click action.
        super.onReceive(ctx, intent)
    }

    companion object {
        /**
         * Indexed by the spinner position stored in preferences, which gives 11 entries (0 to 10).
         */
        val ID_RES_BACKGROUND = intArrayOf(
            R.drawable.widget_back_0,
            R.drawable.widget_back_1,
            R.drawable.widget_back_2,
            R.drawable.widget_back_3,
            R.drawable.widget_back_4,
            R.drawable.widget_back_5,
            R.drawable.widget_back_6,
            R.drawable.widget_back_7,
            R.drawable.widget_back_8,
            R.drawable.back_40,
            R.drawable.back_41,
        )

        fun updateAppWidget(
            ctx: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            Log.my("updateAppWidget -$appWidgetId")
            val widgetText: Array<String?>? =
                WidgetConfigureActivity.getPrefsInString(ctx, appWidgetId)
            val widgetViews = RemoteViews(ctx.packageName, R.layout.reminder_widget)
            // Element 1 of the preference array is the background position. A null array or a null
            // entry falls back to 6; for example, a saved "2" selects widget_back_2.
            val resID =
                widgetText?.get(1)?.toInt() ?: 6
            widgetViews.setInt(R.id.rlBackround, "setBackgroundResource", ID_RES_BACKGROUND[resID])
            setList(widgetViews, ctx, appWidgetId, widgetText)
            val updateIntent = Intent(ctx, Widget::class.java)
            updateIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
            // Using the widget id as request code keeps each widget's refresh PendingIntent
            // distinct, because PendingIntent matching ignores extras. With a shared code, one
            // widget's button could carry another widget's id.
            val piw =
                PendingIntent.getBroadcast(ctx, appWidgetId, updateIntent, PendingIntent.FLAG_MUTABLE)
            widgetViews.setOnClickPendingIntent(R.id.ibRefresh, piw)
            appWidgetManager.updateAppWidget(appWidgetId, widgetViews)
            // Forces the list to reload its rows after the views and adapter intent are replaced.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.lvList)
        }

        private fun setList(
            widgetViews: RemoteViews,
            context: Context,
            appWidgetId: Int,
            widgetText: Array<String?>?
        ) {
            val adapter = Intent(context, WidgetListService::class.java)
            adapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Writing the intent into its own data URI makes the adapter intents of different
            // widgets unequal, since intent equality ignores extras. Without it, the system could
            // reuse one list factory for every widget.
            adapter.data = Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME))
            adapter.putExtra("textMassive", widgetText)
            widgetViews.setRemoteAdapter(R.id.lvList, adapter)
            setListClick(widgetViews, context, appWidgetId, widgetText)
        }

        private fun setListClick(
            widgetViews: RemoteViews,
            context: Context,
            appWidgetId: Int,
            widgetText: Array<String?>?
        ) {
            val clickIntent = Intent(context, Widget::class.java)
            clickIntent.action = "ing.galgaev.quran.service.WidgetList_Service.CLICK"
            val cPIntent =
                PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_MUTABLE)
            widgetViews.setPendingIntentTemplate(R.id.lvList, cPIntent)
        }
    }
}
