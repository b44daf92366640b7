/*
 * Listens for boot-completed, reboot, quick-boot and external-apps-available broadcasts and
 * answers each of them by rescheduling the app's alarms through NotifLoader.setAlarms.
 */
package ing.galgaev.quran

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.notif.NotifLoader

/**
 * ############  Слушаем включение телефона ИЛИ  предустановку приложения
 */

class MyBroadReceivStartOS : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        Log.my("============ MyBroadReceivStartOS - " + intent.action)
        // A null context or action leaves the method without doing anything.
        if (intent.action != null && context != null) {
            // `or` is not short-circuit, so every comparison runs. The matching is exact and
            // case-sensitive.
            if (
                    intent.action.equals(Intent.ACTION_BOOT_COMPLETED, ignoreCase = false) or
                    intent.action.equals("android.intent.action.REBOOT", ignoreCase = false)or
                    intent.action.equals("android.intent.action.QUICKBOOT_POWERON", ignoreCase = false) or
                    intent.action.equals("com.htc.intent.action.QUICKBOOT_POWERON", ignoreCase = false) or
                    intent.action.equals(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE, ignoreCase = false)
            ) {
                NotifLoader.setAlarms(context)            // устанавливаем alarms
            }
        }
    }

}
