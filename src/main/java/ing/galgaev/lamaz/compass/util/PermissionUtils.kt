package ing.galgaev.lamaz.compass.util

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.content.ContextCompat

/**
 * The permissions the prayer-time screens need: location (for the coordinates) and access to the
 * notification policy (to switch on "do not disturb" after the adhan).
 */
class PermissionUtils private constructor(private val ctx: Context) {

    /** Fine or coarse location is granted. */
    val pLocation: Boolean
        get() = isGranted(Manifest.permission.ACCESS_FINE_LOCATION) ||
                isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)

    /** The app may change the "do not disturb" state. */
    val pNotPolicy: Boolean
        get() {
            val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            return nm.isNotificationPolicyAccessGranted
        }

    /** Opens the system screen where the user grants access to the notification policy. */
    fun needNotificationPolicy(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS))
    }

    private fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED

    companion object {
        fun get(ctx: Context): PermissionUtils = PermissionUtils(ctx.applicationContext)
    }
}
