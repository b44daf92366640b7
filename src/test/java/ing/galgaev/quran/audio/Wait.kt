package ing.galgaev.quran.audio

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds: the services under test work on their own threads. */
fun waitUntil(what: String, seconds: Int = 30, state: () -> Any? = { "" }, done: () -> Boolean) {
    val until = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > until) fail("timed out waiting for $what ${state()}")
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

/**
 * A bind with flags 0 to a service that is not running never connects on a device; Robolectric would connect it at
 * once (with a null name and binder), and calls onServiceDisconnected on unbind, which a device doesn't; so the tests
 * declare the services the screens bind to as not running.
 */
fun notRunning(vararg services: Class<out android.app.Service>) {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    for (s in services) shadowOf(app).declareComponentUnbindable(android.content.ComponentName(app, s))
    shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
}
