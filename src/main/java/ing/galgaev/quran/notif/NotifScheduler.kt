/*
 * Schedules, checks and cancels broadcasts to AlarmReceiver through AlarmManager for prayer
 * (solat) alarms, a delayed DND-off event and user reminder tasks. Each kind builds an Intent that
 * carries its display data as extras and wraps it in a broadcast PendingIntent whose request code
 * comes from a time value. The system matches PendingIntents by request code and target, not by
 * extras, so rebuilding the same pair is how later calls find, replace or cancel an earlier alarm.
 * Exact alarms first pass a permission check that, on Android 12 and later, can send the user to
 * settings instead of scheduling. The extras written here are the ones NotifShower reads when the
 * alarm fires.
 */
package ing.galgaev.quran.notif

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings

import ing.galgaev.lamaz.SolatAlarm
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.objects.ReminderTask
import ing.galgaev.quran.player.Play_Const
import ing.galgaev.quran.saview.VaiToast

import java.util.Calendar

abstract class NotifScheduler {

    companion object {

        private var ALARM_TYPE_RTC = 100
        private var ALARM_TYPE_ELAPSED = 101

        /**
         * FLAG_NO_CREATE makes getBroadcast return null unless a PendingIntent with this request
         * code and AlarmReceiver target is still registered, so non-null means it exists.
         */
        fun isSolatAlarmExist(ctx: Context, solat: SolatAlarm): Boolean {
            return PendingIntent.getBroadcast(
                ctx, getIntTime(solat.timeInMillis),
                makeSolatIntent(ctx, solat),
                getAlarmFlag()
            ) != null
        }

        /**
         * Cancels by rebuilding the same request code and target; extras play no part in the
         * match, so any SolatAlarm whose time falls in the same 10-second window cancels this one.
         */
        fun removeAlarmSolat(ctx: Context, solat: SolatAlarm) {
            val am = ctx.getSystemService(Activity.ALARM_SERVICE) as AlarmManager
            am.cancel(makeSolatPendingIntent(ctx, solat))
        }

        private fun makeSolatPendingIntent(context: Context, alarm: SolatAlarm) =
            PendingIntent.getBroadcast(
                context, getIntTime(alarm.timeInMillis),
                makeSolatIntent(context, alarm),
                Play_Const.pendIntentFlag
            )


        /**
         * NotifShower reads back title, type, color and time_stamp to build the notification.
         */
        private fun makeSolatIntent(context: Context, alarm: SolatAlarm): Intent {
            val intent = Intent(context, AlarmReceiver::class.java)
            intent.putExtra("title", alarm.title)
            intent.putExtra("type", alarm.type)
            intent.putExtra("color", alarm.color)
            intent.putExtra("number", alarm.solatPos)
            intent.putExtra("time_stamp", alarm.timeInMillis)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        /**
         * Removing first means rescheduling never leaves a duplicate, and a disabled or past solat
         * still ends up with no pending alarm.
         */
        fun setAlarmSolat(ctx: Context, solat: SolatAlarm) {
            removeAlarmSolat(ctx, solat) // if exist
            // A time that is not strictly in the future, such as a prayer earlier today, leaves
            // the alarm cancelled and sets nothing new.
            if (solat.timeInMillis > Calendar.getInstance().timeInMillis) {
                if (solat.isSolatON) {
                    val am = ctx.getSystemService(Activity.ALARM_SERVICE) as AlarmManager
                    if (getAlarmPermission(ctx, am))
                        // setExactAndAllowWhileIdle lets the alarm fire on time even while the
                        // device is in Doze.
                        am.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            solat.timeInMillis,
                            makeSolatPendingIntent(ctx, solat)
                        )
                } else _Log("solat turnOFF", solat)
            }
        }

        //Этот метод позволяет запросить разрешение на точную отправку уведомлений через AlarmManager, если оно еще не было предоставлено
        private fun getAlarmPermission(context: Context, am: AlarmManager): Boolean {
            // Starts as true, so below Android 12, where exact alarms need no runtime grant,
            // scheduling always proceeds.
            var isGranted = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!am.canScheduleExactAlarms()) {
                    isGranted = false
                    // The toast is posted to the main looper so it can show even when this runs on
                    // a thread without a Looper.
                    Handler(Looper.getMainLooper()).post {
                        VaiToast.show(
                            context,
                            context.getString(R.string.quiz_permission_not_granted)
                        )
                    }
                    val intent = Intent()
                    intent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // NEW_TASK is needed because context may be a receiver or application context
                    // rather than an Activity. The caller still gets false and skips the alarm, so
                    // it has to be set again after access is granted.
                    context.startActivity(intent)
                }
            }
            return isGranted
        }

        /**
         * Fires one broadcast delay milliseconds from now with type 128, which NotifShower routes
         * to the shared solat channel and LamzMainActivity. The request code is delay truncated to
         * Int, so two calls with the same delay replace each other; for example, delay 3_600_000
         * gives code 3600000.
         */
        fun setAlarmDNDoff(ctx: Context, delay: Long) {
            Log.my("off DND", delay)
            val intent = Intent(ctx, AlarmReceiver::class.java)
            intent.putExtra("title", ctx.getString(R.string.lamz_dnd_off))
            intent.putExtra("color", R.color.priority_normal)
            intent.putExtra("type", 128)
            intent.putExtra("COMMAND_NUMBER", 500)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val pendingIntent = PendingIntent.getBroadcast(
                ctx, delay.toInt(), intent,
                Play_Const.pendIntentFlag
            )
            val alarmMgr = ctx.getSystemService(Activity.ALARM_SERVICE) as AlarmManager
            val timePrayer = Calendar.getInstance().timeInMillis + delay
            if (getAlarmPermission(ctx, alarmMgr))
                alarmMgr.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    timePrayer,
                    pendingIntent
                )
        }

        /**
         * Debug output only. Calendar months are zero-based, hence the +1, and the literal " 0" is
         * always prepended, so November prints as 011.
         */
        private fun _Log(text: String, solat: SolatAlarm) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = solat.timeInMillis
            val day = calendar[Calendar.DAY_OF_MONTH]
            val month = calendar[Calendar.MONTH]
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val minute = calendar[Calendar.MINUTE]
            val sec = calendar[Calendar.SECOND]

            val buff = text + " 0" + (month + 1) + "." + day +
                    " " + hour + ":" + minute // Но если пилить и с секундами
            Log.d("aaa", buff)
        }

        /**
         * Matches only on request code and the AlarmReceiver target, so it cancels any alarm
         * registered with stamp.toInt() as its code; toInt keeps only the low 32 bits of stamp.
         */
        fun removeAlarmTaskReminder(ctx: Context, stamp: Long) {
            val intent = Intent(ctx, AlarmReceiver::class.java)
            val cut = stamp.toInt()
            val pIntent =
                PendingIntent.getBroadcast(ctx, cut, intent, Play_Const.pendIntentFlag)
            Log.my("removeAlarmTaskReminder stamp $stamp cut int $cut")
            val alarmManager = ctx.getSystemService(Activity.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pIntent)
        }

        /**
         * Builds the same PendingIntent as setAlarmTaskReminder, so it cancels exactly that task's
         * alarm.
         */
        fun removeAlarmTaskReminder(ctx: Context, task: ReminderTask) {
            val pIntent = makeReminderPendingIntent(ctx, task)
            Log.my("removeAlarmTaskReminder " + task.timeStamp + " cut int " + task.timeStamp)
            val alarmManager = ctx.getSystemService(Activity.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pIntent)
        }

        /**
         * Turns epoch millis into 10-second units so the value fits an Int request code:
         * 1_700_000_123_456 / 10000 = 170_000_012. Times in the same 10-second window share one
         * code.
         */
        private fun getIntTime(l: Long) = (l / 10000).toInt()

        /**
         * Uses task.timeStamp.toInt() as the code, the same as makeReminderPendingIntent, so it
         * finds alarms set by setAlarmTaskReminder.
         */
        fun isAlarmReminderExist(ctx: Context, task: ReminderTask): Boolean {
            return PendingIntent.getBroadcast(
                ctx, task.timeStamp.toInt(),
                makeReminderIntent(ctx, task),
                getAlarmFlag()
            ) != null
        }

        /**
         * repeatMode 0 repeats daily and 1 weekly, starting at getActualTime. Mode 2 fires once at
         * task.date as stored, and any other value schedules nothing. Repeating alarms are
         * inexact, so the system may delay them to batch deliveries, and reusing the task's
         * request code replaces its earlier alarm.
         */
        fun setAlarmTaskReminder(ctx: Context, task: ReminderTask) {
            val pendIntent = makeReminderPendingIntent(ctx, task)
            val alarmMgr = ctx.getSystemService(Activity.ALARM_SERVICE) as AlarmManager
            if (task.repeatMode == 0) {
                alarmMgr.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    getActualTime(task),
                    AlarmManager.INTERVAL_DAY,
                    pendIntent
                )
            } else if (task.repeatMode == 1) alarmMgr.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                getActualTime(task),
                AlarmManager.INTERVAL_DAY * 7,
                pendIntent
            ) else if (task.repeatMode == 2) {
                // A one-shot alarm whose task.date is already past fires right away.
                alarmMgr.set(
                    AlarmManager.RTC_WAKEUP,
                    task.date,
                    pendIntent
                )
            }
        }

        private fun makeReminderPendingIntent(context: Context, task: ReminderTask) =
            PendingIntent.getBroadcast(
                context, task.timeStamp.toInt(),
                makeReminderIntent(context, task),
                Play_Const.pendIntentFlag
            )

        /**
         * NotifShower reads importance, vibration and lights_indicator to configure the channel.
         * Importance comes from NotifLoader.getTrueBitPosInRange over positions 0 to 5 of
         * task.preferences, and the two flags come from bits 7 and 8.
         */
        private fun makeReminderIntent(context: Context, task: ReminderTask): Intent {
            return Intent(context, AlarmReceiver::class.java) // Event Trigger Class
                .putExtra("title", task.title)
                .putExtra("type", task.type)
                .putExtra("color", task.priorityColor)
                .putExtra("link", task.link)
                .putExtra("time_stamp", task.timeStamp)
                .putExtra(
                    "importance",
                    NotifLoader.getTrueBitPosInRange(task.preferences, 0, 5)
                )
                .putExtra("vibration", NotifLoader.getBitInPos(task.preferences, 7))
                .putExtra("lights_indicator", NotifLoader.getBitInPos(task.preferences, 8))
        }

        /**
         * Keeps the time of day from task.date, moves it onto today, then pushes it forward so the
         * first trigger is not in the past. Example: a task at 08:00 with now at 10:00 gives today
         * 08:00, which is before now, so the result is tomorrow 08:00.
         */
        private fun getActualTime(task: ReminderTask): Long {
            val now = Calendar.getInstance()
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = task.date
            // Установим дату на сегодняшнюю а не ту в которую было создано  напоминание
            calendar[Calendar.YEAR] = now[Calendar.YEAR]
            calendar[Calendar.MONTH] = now[Calendar.MONTH]
            calendar[Calendar.DAY_OF_MONTH] = now[Calendar.DAY_OF_MONTH]
            if (task.repeatMode == 1) { // Если в эту неделю день уже прошел ставиться через неделю
                Log.d(
                    "myLogs",
                    "День недели (sunday-0) пор.номер = " + task.buffWeekDay
                )
                // buffWeekDay is written straight into DAY_OF_WEEK, where Calendar numbers Sunday
                // 1 through Saturday 7. The date moves within the current Calendar week, whose
                // first day depends on the locale.
                calendar[Calendar.DAY_OF_WEEK] = task.buffWeekDay
                if (calendar.before(now)) {
                    Log.d(
                        "myLogs", "День недели " +
                                "установлен задним числом ИСПРАВЛЯЕМ"
                    )
                    // That weekday has already passed this week, so the first trigger is the same
                    // weekday next week.
                    calendar.add(
                        Calendar.WEEK_OF_YEAR,
                        1
                    )
                }
            } else {
                if (calendar.before(now)) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                    // Если дата уже прошла ставиться на следующий день
                }
            }
            return calendar.timeInMillis
        }

        // only looks up an existing PendingIntent, never creates one
        private fun getAlarmFlag() =
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE

    }
}
