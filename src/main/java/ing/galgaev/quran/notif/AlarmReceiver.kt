/*
 * Handles alarm broadcasts. A "type" extra of 128 starts the prayer alarm service in the
 * foreground, and any other type is shown as a notification.
 */
package ing.galgaev.quran.notif

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ing.galgaev.quran.common.Log

class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(ctx: Context, intent: Intent) {
        Log.my(">>>> AlarmReceiver AlarmReceiver AlarmReceiver $intent")

        // A missing extra reads as 0, so such intents go to the notification path.
        if (intent.getIntExtra("type", 0) == 128)
            startAlarmService(ctx.applicationContext, intent)
        else
            NotifShower.showUniversalNotification(ctx.applicationContext, intent)
    }

    private fun startAlarmService(context: Context, intent: Intent) {

        // The received intent is reused, so all its extras reach the service.
        intent.setClass(context, SolatAlarmService::class.java)

        context.startForegroundService(intent)
    }
}
