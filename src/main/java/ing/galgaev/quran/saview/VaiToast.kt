/*
 * Shows a toast as a side effect of construction, and the instance keeps no state. Every
 * constructor and companion helper passes position and duration into makerToast. makerToast parses
 * the text as HTML and, below Android R, also sets the gravity, the vertical offset, centred white
 * text and a custom background.
 */
package ing.galgaev.quran.saview

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import ing.galgaev.quran.R

class VaiToast {
    /**
     * Показать уведомление (Toast)
     * @param text     - текст сообщения
     *
     * @param gravity  - расположение уведомления
     * Gravity.CENTER, Gravity.BOTTOM, ...
     * @param yOffset  - вертикальное смещение
     */
    private fun makerToast(
        context: Context?,
        text: String?,
        gravity: Int,
        yOffset: Int,
        duration: Int
    ) {
        // A null context or text shows nothing.
        if (context == null || text == null) return
        // On R and newer, the gravity and yOffset arguments are not applied and no styling is
        // done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Toast.makeText(
                context,
                Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY),
                duration
            ).show()
            return
        }
        val toast = Toast.makeText(
            context.applicationContext,
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY),
            duration
        )
        toast.setGravity(gravity, 0, yOffset)
        // The toast's view may be absent, so the message TextView is looked up only when that view
        // exists.
        val textView = if (toast.view != null) {
            toast.view!!.findViewById<View>(
                android.R.id.message
            ) as TextView
        } else null
        if (textView != null) {
            textView.gravity = Gravity.CENTER
            textView.setTextColor(Color.WHITE)
        }
        if (toast.view != null) toast.view!!.setBackgroundResource(R.drawable.toast_back)
        toast.show()
    }

    companion object {
        fun show(ctx: Context, text: String?) {
            // Centred with a long duration, using the application context.
            VaiToast(ctx.applicationContext, text)
        }

        fun showShort(context: Context?, text: String?) {
            // A yOffset of 100 lifts the toast above the bottom edge below Android R.
            VaiToast(context, text, Gravity.BOTTOM, 100, Toast.LENGTH_SHORT)
        }

        fun showCentreShort(context: Context?, text: String?) {
            VaiToast(context, text, Gravity.CENTER, 0, Toast.LENGTH_SHORT)
        }

        fun showBottom(context: Context?, text: String?) {
            // Uses the four-argument constructor, so the duration is Toast.LENGTH_LONG.
            VaiToast(context, text, Gravity.BOTTOM, 100)
        }

        fun showBottomLong(context: Context?, text: String?) {
            VaiToast(context, text, Gravity.BOTTOM, 100, Toast.LENGTH_LONG)
        }
    }

    /**
     * Centre, no offset, long duration.
     */
    constructor(context: Context?, text: String?) {
        makerToast(context, text, Gravity.CENTER, 0, Toast.LENGTH_LONG)
    }

    constructor(context: Context?, text: String?, gravity: Int, yOffset: Int) {
        makerToast(context, text, gravity, yOffset, Toast.LENGTH_LONG)
    }

    constructor(context: Context?, text: String?, gravity: Int, yOffset: Int, duration: Int) {
        makerToast(context, text, gravity, yOffset, duration)
    }

}
