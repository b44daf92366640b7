/*
 * Shows a help overlay whose two line boxes appear only when the matching setting in
 * "pref_Quran_Visual" is on, and closes on any touch. Both flags default to false, so with no
 * saved settings both boxes are hidden.
 */
package ing.galgaev.quran.activity

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R

class HelpVisual : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApp.loadLocale(this)
        setContentView(R.layout.help_visual)

        val colorInt = ContextCompat.getColor(this, R.color.transparent)
        window.navigationBarColor = colorInt

        val sPref = getSharedPreferences("pref_Quran_Visual", Context.MODE_PRIVATE)

        val flagColor = sPref.getBoolean("isColorChangerLinesOn",  false)
        val flagBright = sPref.getBoolean("isColorBrightnessLinesOn", false)

        val upperLineBox = findViewById<RelativeLayout>(R.id.upperLineBox)
        val bottomLineBox = findViewById<RelativeLayout>(R.id.bottomLineBox)

        // INVISIBLE rather than GONE keeps each box's space, so hiding one does not shift the
        // other.
        if (!flagColor)
            upperLineBox.visibility = View.INVISIBLE
        if (!flagBright)
            bottomLineBox.visibility = View.INVISIBLE
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        // Any touch event closes the screen, including the first down.
        finish()
        return super.onTouchEvent(event)
    }
}
