/*
 * Turns an alarm broadcast Intent into a posted notification. It reads the extras written by
 * NotifScheduler and picks the target activity and channel from the type extra. It builds the text
 * either from a Quran verse (type 0) or from a type label plus a page number, then wraps the
 * target activity in a back-stack PendingIntent. A channel is created per type and timestamp with
 * the importance, lights and vibration from the extras, while type 128 shares one solat channel
 * that plays an alarm-usage sound.
 */
package ing.galgaev.quran.notif

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.provider.Settings

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat

import ing.galgaev.lamaz.LamzMainActivity
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.HadisNavaviActivity
import ing.galgaev.quran.azkar.KrepostActivity
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.name.NamesActivity
import ing.galgaev.quran.objects.ReminderTask
import ing.galgaev.quran.player.Play_Const

import java.util.Random

object NotifShower {
    /**
     * Raw audio resources; one is picked at random as the solat channel sound.
     */
    private val soundIDs =
        intArrayOf(R.raw.solat2, R.raw.solat) // Добавь сюда вместе с папкой raw можно допихнуть еще напоминаний
    fun showUniversalNotification(ctx: Context, intent: Intent) {
        // time_stamp is both the notification id and part of the channel id; a missing extra gives
        // -1, and toInt keeps only the low 32 bits.
        val timeStamp = intent.getLongExtra("time_stamp", -1).toInt()
        val type = intent.getIntExtra("type", 0)
        val link = intent.getStringExtra("link")
        var title = intent.getStringExtra("title")
        val color = intent.getIntExtra("color", 0)
        // The solat and DND-off intents set no importance extra, so they get IMPORTANCE_HIGH.
        val importance =
            intent.getIntExtra("importance", NotificationManager.IMPORTANCE_HIGH)
        val vibration = intent.getBooleanExtra(
            "vibration",
            true
        )
        val lightIndiactor =
            intent.getBooleanExtra("lights_indicator", true)
        if (title == null) title = ""
        Log.my("link $link")
        // fallback color when the resource id is not found
        var colorARGB = -0xcec0ae
        // A missing color extra arrives as 0, which is not a valid resource id, so the catch
        // applies.
        colorARGB = try {
            ContextCompat.getColor(ctx, color)
        } catch (e: Resources.NotFoundException) {
            -0xcec0ae
        }
        // One channel per type and timestamp pair; for example, type 2 with stamp 12345 gives
        // notif_chanel_212345.
        var chanelID = "notif_chanel_$type$timeStamp"
        var flagSound = false
        val activityToStart: Class<*> = when (type) {
            1 -> KrepostActivity::class.java
            2 -> NamesActivity::class.java
            128 -> {
                chanelID = "notif_chanel_solat"
                flagSound = true
                LamzMainActivity::class.java
            }
            3 -> HadisNavaviActivity::class.java
            else -> QListMiX::class.java
        }
        val intentToStart = Intent(ctx, activityToStart)
        var text: String
        if (type == 0) {
            // The result is read as [text, sura number, aya number], and the two numbers are
            // parsed with toInt.
            val ayasOfSurah =
                if (link == null || link == "random") NotifContentHelper.make_link_Quran_Random(ctx) else NotifContentHelper.getAyaFromLink(
                    ctx,
                    link
                )
            text = ayasOfSurah[0]
            val nomerSuri = ayasOfSurah[1].toInt()
            val nomerAya = ayasOfSurah[2].toInt()
            // The sura names array is zero-based, so sura 1 is at index 0.
            if (title.isEmpty()) title =
                ctx.resources.getStringArray(R.array.sur_names_perevod)[nomerSuri - 1]
            Log.my("notif sura $nomerSuri notif aya $nomerAya  $title")
            intentToStart.putExtra("nomerSuri", nomerSuri)
            // The aya is passed zero-based to the reader.
            intentToStart.putExtra("nomerAya", nomerAya - 1)
            intentToStart.putExtra("silka", true)
        } else {
            var going_to_page: Int
            text = if (link == null || link == "random") ReminderTask.geTYPE(
                type
            ) else ctx.getString(R.string.quiz_word_meanings_chosen_book)
            // Without a link, a random page for the type is chosen, and unknown types get page 1.
            // Otherwise the link must be a numeric page, because toInt throws
            // NumberFormatException.
            going_to_page =
                if (link == null || link == "random") when (type) {
                    1 -> NotifContentHelper.getRandomPageAzkaz(ctx)
                    2 -> NotifContentHelper.getRandomPageNames(ctx)
                    3 -> NotifContentHelper.getRandomPageHadith(ctx)
                    else -> 1
                } else link.toInt()
            intentToStart.putExtra("page", going_to_page)
        }
        Log.my("* time id- $timeStamp CHANEL ID - $chanelID")
        intentToStart.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        val stackBuilder = TaskStackBuilder.create(ctx)
        // addParentStack lets Back from the opened screen return to its declared parent
        // activities.
        stackBuilder.addParentStack(activityToStart)
        stackBuilder.addNextIntent(intentToStart)
        // A random request code from 0 to 9999 keeps separate notifications from sharing one
        // PendingIntent and overwriting each other's page extras, unless two draws collide.
        val resultPendingIntent = stackBuilder.getPendingIntent(
            Random().nextInt(10000),
            Play_Const.pendIntentFlag
        )
        val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notif: NotificationCompat.Builder = NotificationCompat.Builder(ctx, chanelID)
        notif.setSmallIcon(R.drawable.ic_stat_icon_notif)
        notif.setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setColor(colorARGB)
            .setContentIntent(resultPendingIntent)
        // данная функция создест independent канал саунда. который может потом настроит юзер. В нашем случае канал на каждую уникальную группу одинак уведом.
        val notificationChannel =
            NotificationChannel(chanelID, title, importance)
        notificationChannel.enableLights(lightIndiactor)
        notificationChannel.lightColor = Color.GREEN
        notificationChannel.enableVibration(vibration)
        // The first value is the delay before vibrating, then values alternate on and off in
        // milliseconds.
        notificationChannel.vibrationPattern =
            longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        notificationChannel.lockscreenVisibility =
            Notification.VISIBILITY_PUBLIC // отображать на заблоченом по умолчанию
        if (flagSound) {
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build()
            val interval = soundIDs.size
            val randomId = soundIDs[Random().nextInt(interval)]
            // android.resource URI built from the package name and the raw resource id.
            val packSound = "android.resource://ing.galgaev.quran/$randomId"
            notificationChannel.setSound(Uri.parse(packSound), audioAttributes)
        }
        notif.setChannelId(chanelID)
        notificationManager.createNotificationChannel(notificationChannel)
        // A notification already shown with the same timeStamp id is replaced.
        notificationManager.notify(timeStamp, notif.build())
    }
}
