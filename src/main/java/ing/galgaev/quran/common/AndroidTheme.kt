/*
 * Reads window dimensions from an Activity: the action bar height comes from the theme's
 * actionBarSize attribute, and the navigation bar size comes from live window insets on API 30 and
 * above or from the system dimen resource on older versions.
 */
package ing.galgaev.quran.common

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.view.WindowInsets

object AndroidTheme {
    fun getActionBarHeight(act: Activity): Int {
        val attrs = intArrayOf(android.R.attr.actionBarSize)

        val typedArray = act.theme.obtainStyledAttributes(attrs)
        val height = typedArray.getDimension(0, 0f).toInt()
        // The TypedArray must be recycled after reading; a missing attribute yields the 0f
        // default, so the height is 0.
        typedArray.recycle()
        return height

    }

    fun getNavigationBarHeight(activity: Activity): Int {
        val isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insets = activity.window.decorView.rootWindowInsets
            if (insets != null) {
                val navBars = insets.getInsets(WindowInsets.Type.navigationBars())
                // The right inset is used in landscape and the bottom inset otherwise.
                return if (isLandscape) navBars.right else navBars.bottom
            }
            // rootWindowInsets is null until the decor view is attached, and in that case 100 is
            // returned.
            return 100
        }
        val resources = activity.resources
        val navBarResId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (navBarResId > 0) {
            resources.getDimensionPixelSize(navBarResId)
        } else 100
    }
}
