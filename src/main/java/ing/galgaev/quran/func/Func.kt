/*
 * Small device helpers: a connectivity check that shows a toast when offline, a TV check based on
 * the UI mode, and logging of a view's class and resource name. getViewIdName serves only
 * logViewName.
 */
package ing.galgaev.quran.func

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View

import ing.galgaev.quran.common.Log
import ing.galgaev.quran.saview.VaiToast

/**
 * Returns true only when the active network reports a cellular, Wi-Fi or Ethernet transport. A
 * null context returns false with no message. No active network, or any other transport, returns
 * false and shows msgErrorConnect.
 */
fun isOnline(context: Context?, msgErrorConnect: String): Boolean {
    var result = false
    context?.let {
        // Считываем состояние сети
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
        if (capabilities != null) {
            result = when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        }
        if (!result) {
            val handler = Handler(Looper.getMainLooper())
            // The toast is posted to the main looper, so it is shown on the UI thread even when
            // isOnline is called from another thread.
            handler.post {
                VaiToast(it, msgErrorConnect, Gravity.BOTTOM, 100)
            }
        }
    }
    return result
}

fun isTv(ctx:Context):Boolean{
    var result = false
    val uiModeManager = ctx.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
    // Only UI_MODE_TYPE_TELEVISION yields true, and any mode not listed keeps the default false.
    when (uiModeManager.currentModeType) {
        Configuration.UI_MODE_TYPE_NORMAL -> { result = false}
        Configuration.UI_MODE_TYPE_DESK -> { result = false }
        Configuration.UI_MODE_TYPE_CAR -> { result = false }
        Configuration.UI_MODE_TYPE_TELEVISION -> { result = true }
        Configuration.UI_MODE_TYPE_APPLIANCE -> { result = false }
        Configuration.UI_MODE_TYPE_WATCH -> { result = false }
        Configuration.UI_MODE_TYPE_VR_HEADSET -> { result = false }
        Configuration.UI_MODE_TYPE_UNDEFINED -> {result = false }
    }
    return result
}

/**
 * Returns a label for logging: fixed text when the view is null, when its id is -1 (View.NO_ID),
 * or when the id is not found in resources. Otherwise it returns the resource entry name, for
 * example "webView" for R.id.webView.
 */
private fun getViewIdName(ctx:Context, v: View?): String? {
    var nameResourceID =" getViewIdName() View is NULL"
    if (v !== null){
        val id = v.id
        nameResourceID = " View has no ID"
        if (id != -1) {
            nameResourceID = " View Unknown Resource ID Name"
            try {
                nameResourceID = ctx.resources.getResourceEntryName(id) // get index name
            } catch (e: Resources.NotFoundException) {  }
        }
    }
    return nameResourceID
}

fun logViewName(ctx:Context, v:View?){
    Log.my( "* newFocus ${v?.javaClass?.name}  name ${getViewIdName(ctx, v)}}" )
}
