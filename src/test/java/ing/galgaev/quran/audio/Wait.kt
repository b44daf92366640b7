package ing.galgaev.quran.audio

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds: the services under test work on their own threads. */
fun waitUntil(what: String, seconds: Int = 30, done: () -> Boolean) {
    val until = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > until) fail("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/**
 * Robolectric connects every bindService at once, with a null name and binder unless told otherwise; here a bind to
 * [service] gets what the service's onBind gives, as on a device once the service runs.
 */
fun bindsTo(service: Class<out android.app.Service>, binder: android.os.IBinder = android.os.Binder()) {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        android.content.Intent(app, service), android.content.ComponentName(app, service), binder)
}

/** The last start of [service] (Robolectric lists binds among the started services too; a start has extras). */
fun startedService(service: Class<out android.app.Service>): android.content.Intent {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    return shadowOf(app).allStartedServices.last { it.component?.className == service.name && it.extras != null }
}
