/*
 * Runs RecordService the way a bound client does: it starts the service in the foreground, binds
 * to it for the RecordService object, sets a config and a MediaProjection, and starts recording
 * onto a virtual display. The test then writes bytes into the app's video file itself and
 * registers an activity that accepts ACTION_SEND for video. Last, it replays the foreground
 * notification's content intent through onStartCommand. The share target is registered before that
 * intent is delivered, so an implicit send intent that the service starts has an activity to
 * resolve to.
 */
package ing.galgaev.quran.audio

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.media.projection.IMediaProjection
import android.media.projection.MediaProjection
import android.os.Environment
import ing.galgaev.quran.service.RecordService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.reflect.Proxy

/** Screen recording of the visual player (RecordService), as PlayQVisual drives it once the user allowed the capture. */
@RunWith(RobolectricTestRunner::class)
class ScreenRecordTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The projection MediaProjectionManager hands over after the consent screen (Robolectric has none of its own). */
    private fun projection(): MediaProjection {
        // Every call on the proxied IMediaProjection ends up here: applyVirtualDisplayFlags hands
        // back its first argument unchanged, methods returning boolean answer true, methods
        // returning int answer 0, and all others, void or object, get null.
        val impl = Proxy.newProxyInstance(IMediaProjection::class.java.classLoader, arrayOf(IMediaProjection::class.java)) { _, m, args ->
            when {
                m.name == "applyVirtualDisplayFlags" -> args[0]
                m.returnType == Boolean::class.javaPrimitiveType -> true
                m.returnType == Int::class.javaPrimitiveType -> 0
                else -> null
            }
        } as IMediaProjection
        // Wraps the proxy in the framework MediaProjection class, so the service calls its real
        // methods.
        return MediaProjection(app, impl)
    }

    /** Recording runs into the app's video file on a mirrored display; the notification's tap stops it, keeps the video in Movies and shares it. */
    @Test
    fun recordUntilTheNotificationStopsIt() {
        val svc = Robolectric.buildService(RecordService::class.java, Intent(app, RecordService::class.java))
            .create().startCommand(0, 1).get()
        assertEquals(8888, shadowOf(svc).lastForegroundNotificationId)
        // The binder returned by onBind gives access to the service object that the test then
        // drives directly.
        val rec = (svc.onBind(Intent(app, RecordService::class.java)) as RecordService.RecordBinder).getRecordService()
        rec.setConfig(720, 1280, 320)
        rec.setMediaProject(projection())
        rec.startRecord()
        assertTrue(rec.isRunning())
        // The created virtual display comes after the default one in the display list, so the last
        // entry is the one to check.
        val display = (app.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).displays.last()
        assertEquals("ing.galgaev.quran.QVisualAya", display.name)

        // This is the name the test expects to find again in Movies/vaiQuran and in the
        // FileProvider URI of the share.
        val video = File(app.filesDir, "sharevideo.mp4")
        video.writeBytes(ByteArray(100)) // what the recorder writes on a device
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("share.app", "share.app.Send"))
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("share.app", "share.app.Send"),
            IntentFilter(Intent.ACTION_SEND, "video/*").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // savedIntent unwraps the notification's PendingIntent, and delivering it with startId 2
        // stands for the user's tap.
        svc.onStartCommand(shadowOf(shadowOf(nm).getNotification(8888).contentIntent).savedIntent, 0, 2)
        assertFalse(rec.isRunning())
        assertTrue(shadowOf(svc).isStoppedBySelf)
        assertEquals(100L, File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "vaiQuran/sharevideo.mp4").length())
        val share = shadowOf(app).nextStartedActivity
        // The latest toast text is the failure message, so a failed share shows what the app
        // displayed instead.
        assertEquals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), Intent.ACTION_SEND, share?.action)
        assertEquals("content://com.example.quran.fileprovider/files/sharevideo.mp4", share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString())
    }
}
