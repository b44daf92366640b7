/*
 * Asks the user, once, to exempt the app from battery optimization and to allow it to auto start
 * from a device vendor's own settings screen. getAutoStartPermission reads the "auto_start" flag
 * from LamzSettings. If the flag is unset, it requests the battery exemption, then matches the
 * lowercased Build.BRAND against the brand constants and hands off to one per-brand method. Each
 * brand method checks that the vendor's settings package is installed, then shows a dialog that
 * cannot be cancelled. Tapping OK stores the flag and launches an explicit component through
 * startIntent. The shared pref field is filled only by getAutoStartPermission, so that call must
 * come before any dialog listener runs.
 */
package ing.galgaev.lamaz.compass.util

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import ing.galgaev.lamaz.helper.LamzSettings
import ing.galgaev.quran.R
import java.util.Locale

/**
 * The constructor is private, so instances come only from getInstance.
 */
class AutoStartHelper private constructor() {
    /**
     * Assigned on entry to getAutoStartPermission. Every dialog listener dereferences it with !!,
     * so they depend on that method having run on this same instance.
     */
    private var pref: LamzSettings? = null
    /**
     * Brand values are compared with Build.BRAND lowercased, so each brand constant must be
     * written in lowercase to match.
     */
    private val BRAND_XIAOMI = "xiaomi"
    /**
     * Each package constant is searched for by isPackageExists and then paired with its component
     * constant into an explicit ComponentName in startIntent.
     */
    private val PACKAGE_XIAOMI_MAIN = "com.miui.securitycenter"
    private val PACKAGE_XIAOMI_COMPONENT =
            ("com.miui.permcenter.autostart.AutoStartManagementActivity")

    private val BRAND_LETV = "letv"
    private val PACKAGE_LETV_MAIN = "com.letv.android.letvsafe"
    private val PACKAGE_LETV_COMPONENT =
            ("com.letv.android.letvsafe.AutobootManageActivity")

    private val BRAND_ASUS = "asus"
    private val PACKAGE_ASUS_MAIN = "com.asus.mobilemanager"
    private val PACKAGE_ASUS_COMPONENT =
            ("com.asus.mobilemanager.powersaver.PowerSaverSettings")

    private val BRAND_HUAWEI = "huawei"
    /**
     * This brand and the one above share one package/component pair, and both are routed to
     * autoStartHonor.
     */
    private val BRAND_HONOR = "honor"
    private val PACKAGE_HONOR_MAIN =
            ("com.huawei.systemmanager")
    private val PACKAGE_HONOR_COMPONENT =
            ("com.huawei.systemmanager.optimize.process.ProtectActivity")


    /**
     * These five values feed a three-step chain: the main package with its component, then the
     * fallback package with its component, then the main package with fallback component A.
     */
    private val BRAND_OPPO = "oppo"
    private val PACKAGE_OPPO_MAIN = "com.coloros.safecenter"
    private val PACKAGE_OPPO_FALLBACK = "com.oppo.safe"
    private val PACKAGE_OPPO_COMPONENT =
            ("com.coloros.safecenter.permission.startup.StartupAppListActivity")
    private val PACKAGE_OPPO_COMPONENT_FALLBACK =
            ("com.oppo.safe.permission.startup.StartupAppListActivity")
    private val PACKAGE_OPPO_COMPONENT_FALLBACK_A =
            ("com.coloros.safecenter.startupapp.StartupAppListActivity")


    /**
     * Used in the same three-step order as the group above.
     */
    private val BRAND_VIVO = "vivo"
    private val PACKAGE_VIVO_MAIN = "com.iqoo.secure"
    private val PACKAGE_VIVO_FALLBACK =
            ("com.vivo.permissionmanager")
    private val PACKAGE_VIVO_COMPONENT =
            ("com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")
    private val PACKAGE_VIVO_COMPONENT_FALLBACK =
            ("com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
    private val PACKAGE_VIVO_COMPONENT_FALLBACK_A =
            ("com.iqoo.secure.ui.phoneoptimize.BgStartUpManager")


    private val BRAND_NOKIA = "nokia"
    private val PACKAGE_NOKIA_MAIN = "com.evenwell.powersaving.g3"
    private val PACKAGE_NOKIA_COMPONENT =
            ("com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity")

    /**
     * Entry point. Once the flag is true, the call does nothing at all, including the battery
     * request.
     */
    fun getAutoStartPermission(ctx: Context) {
        pref = LamzSettings.getInstance(ctx)

        if (!pref!!.getBoolean("auto_start")) {

            // This runs on every call while the flag is false, whatever the brand, so it can
            // prompt again until a brand dialog sets the flag.
            addToBatteryWhiteList(ctx)

            // The when has no else branch. For an unlisted brand only the battery request happens
            // and the flag stays false. Example: a BRAND of "Asus" becomes "asus" and matches the
            // first branch.
            when {
                Build.BRAND.lowercase(Locale.getDefault()) == BRAND_ASUS -> autoStartAsus(ctx)
                Build.BRAND.lowercase(Locale.getDefault()) == BRAND_XIAOMI -> autoStartXiaomi(ctx)
                Build.BRAND.lowercase(Locale.getDefault()) == BRAND_LETV -> autoStartLetv(ctx)
                Build.BRAND.lowercase(Locale.getDefault()) == BRAND_HUAWEI -> autoStartHonor(ctx)
                Build.BRAND.lowercase(Locale.getDefault()) == BRAND_HONOR -> autoStartHonor(
                    ctx
                )
                Build.BRAND.lowercase(Locale.getDefault()) == BRAND_OPPO -> autoStartOppo(ctx)
                Build.BRAND.lowercase(Locale.getDefault()) == BRAND_VIVO -> autoStartVivo(ctx)
                Build.BRAND.lowercase(Locale.getDefault()) == BRAND_NOKIA -> autoStartNokia(ctx)
            }
        }
    }

    /**
     * This does nothing when the app is already exempt. Otherwise it opens the system prompt for
     * this package.
     */
    private fun addToBatteryWhiteList(context: Context) {
        val intent = Intent()
        val packageName = context.packageName
        val pm =
            context.getSystemService(Context.POWER_SERVICE) as PowerManager

        pm.let {
            if (!it.isIgnoringBatteryOptimizations(packageName)) {
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                // The "package:" URI names which app the exemption prompt is about.
                intent.data = Uri.parse("package:$packageName")
                context.startActivity(intent)
            }
        }
    }

    /**
     * If the vendor package is absent, no dialog is shown and the flag stays false.
     */
    private fun autoStartAsus(context: Context) {
        if (isPackageExists(context, PACKAGE_ASUS_MAIN)) {
            showAlert(
                context,
                DialogInterface.OnClickListener { dialog, which ->

                    try {
                        // The flag is written before the launch. Because the catch swallows any
                        // launch error, a failed launch still leaves the flag true, and the dialog
                        // is not offered again.
                        pref!!.set("auto_start", true)
                        startIntent(context, PACKAGE_ASUS_MAIN, PACKAGE_ASUS_COMPONENT)
                    } catch (e: Exception) {
                        e.fillInStackTrace()
                    }

                    // Here the dialog is dismissed explicitly after the click is handled.
                    dialog.dismiss()
                })


        }
    }

    /**
     * Builds the shared prompt used by every brand method. The only button is the positive one,
     * wired to the caller's listener.
     */
    private fun showAlert(
        context: Context,
        dialogClickListener: DialogInterface.OnClickListener
    ) {
        // setCancelable(false) is applied to the dialog that show() returns, so back presses and
        // outside touches do not close it.
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.allow_autostart))
            .setMessage(context.getString(R.string.user_allow_autostart))
            .setPositiveButton(context.getString(R.string.dialog_ok), dialogClickListener)
            .show().setCancelable(false)
    }

    /**
     * Same pattern as autoStartAsus, with this brand's package and component.
     */
    private fun autoStartXiaomi(context: Context) {
        if (isPackageExists(context, PACKAGE_XIAOMI_MAIN)) {

            showAlert(
                context,
                DialogInterface.OnClickListener { dialog, which ->

                    try {
                        pref!!.set("auto_start", true)
                        startIntent(context, PACKAGE_XIAOMI_MAIN, PACKAGE_XIAOMI_COMPONENT)
                    } catch (e: Exception) {
                        e.fillInStackTrace()
                    }

                })


        }
    }

    /**
     * Same pattern as autoStartAsus, for this brand's package pair.
     */
    private fun autoStartLetv(context: Context) {
        if (isPackageExists(context, PACKAGE_LETV_MAIN)) {

            showAlert(
                context,
                DialogInterface.OnClickListener { dialog, which ->

                    try {
                        pref!!.set("auto_start", true)
                        startIntent(context, PACKAGE_LETV_MAIN, PACKAGE_LETV_COMPONENT)
                    } catch (e: Exception) {
                        e.fillInStackTrace()
                    }

                })


        }
    }

    /**
     * Serves both brands that share the system-manager package.
     */
    private fun autoStartHonor(context: Context) {
        if (isPackageExists(context, PACKAGE_HONOR_MAIN)) {

            showAlert(
                context,
                DialogInterface.OnClickListener { dialog, which ->

                    try {
                        pref!!.set("auto_start", true)
                        startIntent(context, PACKAGE_HONOR_MAIN, PACKAGE_HONOR_COMPONENT)
                    } catch (e: Exception) {
                        e.fillInStackTrace()
                    }

                })


        }
    }

    /**
     * The dialog appears if either package is installed, but the launch always tries the main
     * package first. If only the fallback exists, the first attempt throws and the chain moves on.
     */
    private fun autoStartOppo(context: Context) {
        if (isPackageExists(context, PACKAGE_OPPO_MAIN) || isPackageExists(
                context,
                PACKAGE_OPPO_FALLBACK
            )
        ) {

            showAlert(
                context,
                DialogInterface.OnClickListener { dialog, which ->

                    try {
                        // The flag is set again before each attempt. So it ends up true even if
                        // all three attempts fail.
                        pref!!.set(
                            "auto_start",
                            true
                        )
                        startIntent(
                            context,
                            PACKAGE_OPPO_MAIN,
                            PACKAGE_OPPO_COMPONENT
                        )
                    } catch (e: Exception) {
                        // The first target failed to launch, so the next step tries the fallback
                        // package and its component.
                        e.fillInStackTrace()
                        try {
                            pref!!.set(
                                "auto_start",
                                true
                            )
                            startIntent(
                                context,
                                PACKAGE_OPPO_FALLBACK,
                                PACKAGE_OPPO_COMPONENT_FALLBACK
                            )
                        } catch (exx: Exception) {
                            // The second target also failed, so the last step retries the main
                            // package with the alternate component.
                            exx.fillInStackTrace()
                            try {
                                pref!!.set(
                                    "auto_start",
                                    true
                                )
                                startIntent(
                                    context,
                                    PACKAGE_OPPO_MAIN,
                                    PACKAGE_OPPO_COMPONENT_FALLBACK_A
                                )
                            } catch (exxx: Exception) {
                                // All three launches have failed at this point. The error is
                                // dropped and the dialog closes without any further attempt.
                                exxx.fillInStackTrace()
                            }
                        }
                    }
                })


        }
    }

    /**
     * Mirrors autoStartOppo: the dialog shows if either package is present, then three launch
     * targets are tried in a fixed order.
     */
    private fun autoStartVivo(context: Context) {
        if (isPackageExists(context, PACKAGE_VIVO_MAIN) || isPackageExists(
                context,
                PACKAGE_VIVO_FALLBACK
            )
        ) {

            showAlert(
                context,
                DialogInterface.OnClickListener { dialog, which ->


                    try {
                        pref!!.set(
                            "auto_start",
                            true
                        )
                        startIntent(
                            context,
                            PACKAGE_VIVO_MAIN,
                            PACKAGE_VIVO_COMPONENT
                        )

                    } catch (e: Exception) {
                        // The main component could not be launched, so the fallback package is
                        // tried next.
                        e.fillInStackTrace()
                        try {
                            pref!!.set(
                                "auto_start",
                                true
                            )
                            startIntent(
                                context,
                                PACKAGE_VIVO_FALLBACK,
                                PACKAGE_VIVO_COMPONENT_FALLBACK
                            )
                        } catch (exx: Exception) {
                            // The final attempt pairs the main package with component A.
                            exx.fillInStackTrace()
                            try {
                                pref!!.set(
                                    "auto_start",
                                    true
                                )

                                startIntent(
                                    context,
                                    PACKAGE_VIVO_MAIN,
                                    PACKAGE_VIVO_COMPONENT_FALLBACK_A
                                )
                            } catch (exxx: Exception) {
                                // Every target failed, and nothing is reported to the user.
                                exxx.fillInStackTrace()
                            }
                        }
                    }
                })


        }
    }

    /**
     * Single-target brand with no fallback. A failed launch is swallowed after the flag is set.
     */
    private fun autoStartNokia(context: Context) {
        if (isPackageExists(context, PACKAGE_NOKIA_MAIN)) {
            showAlert(
                context,
                DialogInterface.OnClickListener { dialog, which ->

                    try {
                        pref!!.set("auto_start", true)
                        startIntent(
                            context,
                            PACKAGE_NOKIA_MAIN,
                            PACKAGE_NOKIA_COMPONENT
                        )
                    } catch (e: Exception) {
                        e.fillInStackTrace()
                    }

                })

        }
    }

    /**
     * Launches the vendor screen by explicit package and class. It rethrows on failure so that
     * callers with fallback chains can catch the error and try their next target.
     */
    @Throws(Exception::class)
    private fun startIntent(context: Context, packageName: String, componentName: String) {
        try {

            val intent = Intent()

            intent.component = ComponentName(packageName, componentName)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.fillInStackTrace()
            // Without this rethrow, the nested catches in the fallback chains would never run.
            throw e
        }

    }

    /**
     * Does a linear scan over the installed applications with an exact, case-sensitive name
     * comparison. It returns false when there is no match or the list is empty.
     */
    private fun isPackageExists(context: Context, targetPackage: String): Boolean {
        val packages =
            context.packageManager.getInstalledApplications(0)

        for (packageInfo: ApplicationInfo in packages) {
            if (packageInfo.packageName == targetPackage) return true
        }

        return false

    }

    companion object {
        /**
         * Each call returns a new instance with pref unset, so pref is never shared between
         * callers.
         */
        fun getInstance() = AutoStartHelper()
    }
}
