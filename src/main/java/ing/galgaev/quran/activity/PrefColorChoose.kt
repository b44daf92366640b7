/*
 * Lets the user pick a colour and saves it to the preference file named by the "otKogoPrishel"
 * extra. The key comes from the "newColorView" extra and defaults to "colorFont_Perevod". The
 * saturation strip is drawn as a black→colour→white gradient. Dragging on it samples the pixel
 * under the finger, updates the preview and saves. setColorFromColorsLine also redraws the strip
 * around the new colour. Every save refreshes hsvColor as well.
 */
package ing.galgaev.quran.activity

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log

class PrefColorChoose : AppCompatActivity(), View.OnTouchListener {

    /**
     * This starting value is replaced in onCreate by the stored colour.
     */
    private var nowColor = 179
    private var defSaturation = 0.85f
    private var hsvColor = floatArrayOf(174f, defSaturation, 1f)
    private lateinit var keyColor :String

    private lateinit var colorPreview: View
    private lateinit var saturationView: View
    private lateinit var sPref: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApp.loadLocale(this)
        setContentView(R.layout.choose_color)
        // Tapping outside the window closes it, just like tapping v_big_bottom.
        setFinishOnTouchOutside(true)

        val otKogoPrishel = intent.getStringExtra("otKogoPrishel")
        keyColor = intent.getStringExtra("newColorView") ?: "colorFont_Perevod"
        sPref = getSharedPreferences(otKogoPrishel, Context.MODE_PRIVATE)

        colorPreview = findViewById(R.id.v_color_result)
        saturationView = findViewById(R.id.v_saturation)
        saturationView.setOnTouchListener(this)
        // With no stored colour, black is used, so the strip starts as black→black→white.
        nowColor = sPref.getInt(keyColor, Color.BLACK)
        setPreviewColorUI(nowColor)
        setSaturationGradientUI(nowColor)

        findViewById<View>(R.id.v_big_bottom).setOnClickListener{ finish() }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            Log.d("myLogs", " X - $x")
            // The strict bounds, after truncation by toInt, keep the sample at x 1..width-1 and y
            // 1..height-1, inside getPixel's range.
            val valid = (x > 0) and (y > 0) and (x < v.width) and (y < v.height)
            // The whole strip is redrawn into a new bitmap on every move event just to read one
            // pixel.
            if (valid) setColorFromSaturationLine(loadBitmapFromView(v).getPixel(x.toInt(), y.toInt()))
        }
        // Returning true consumes the down event, so the view keeps getting the MOVE events that
        // follow it.
        return true
    }

    private fun setColorFromSaturationLine(colorInt: Int) {
        setPreviewColorUI(colorInt)
        saveToPref(colorInt)
    }

    /**
     * Unlike the strip path, this also re-centres the saturation gradient on the chosen colour.
     */
    fun setColorFromColorsLine(colorInt: Int) {
        setSaturationGradientUI(colorInt)
        setPreviewColorUI(colorInt)
        saveToPref(colorInt)
    }

    private fun saveToPref(colorInt: Int) {
        hsvColor = convertRGBtoHSV(colorInt)
        // apply() writes the value in the background without blocking the touch handling.
        sPref.edit().putInt(keyColor, colorInt).apply()
    }

    private fun setPreviewColorUI(colorInt: Int) {
        colorPreview.setBackgroundColor(colorInt)
    }

    private fun setSaturationGradientUI(colorInt: Int) {
        val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.BLACK, colorInt, Color.WHITE))
        saturationView.background = gd
    }

    companion object {
        fun loadBitmapFromView(v: View): Bitmap {
            // The bitmap has the view's current size. Callers here reach it only when a touch lies
            // inside the view, so the width and height are above 0.
            val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            val c = Canvas(b)
            v.draw(c)
            return b
        }

        fun convertRGBtoHSV(colorInt: Int): FloatArray {
            val r = Color.red(colorInt)
            val g = Color.green(colorInt)
            val b = Color.blue(colorInt)

            val res = FloatArray(3)
            // res receives hue (0–360), saturation (0–1) and value (0–1).
            Color.RGBToHSV(r, g, b, res)
            return res
        }
    }
}
