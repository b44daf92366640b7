package ing.galgaev.quran.audio

import android.content.Intent
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl

/**
 * On a device sendBroadcast parcels the intent at once; Robolectric hands the same object to the receivers later, on
 * the main looper. The download services reuse one intent from several threads, so the tests copy it when sent.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
class ParcelledBroadcasts : ShadowContextImpl() {
    @Implementation
    override fun sendBroadcast(intent: Intent) = super.sendBroadcast(Intent(intent))
}
