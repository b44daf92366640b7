/*
 * Applies a given Typeface to spanned text during both drawing and measuring, so the laid-out
 * width matches what is drawn. Bold is faked when the previous typeface was bold and the new one
 * is not: old BOLD (1) and the inverse of NORMAL (0) gives 1, which sets fake bold.
 */
package ing.galgaev.quran.objects

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String?, private val newType: Typeface) : TypefaceSpan(family) {
    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, newType)
    }

    companion object {
        private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
            val oldStyle: Int
            val old: Typeface? = paint.typeface
            oldStyle = old?.style ?: 0

            // Emulate bold when the previous typeface was bold but the new one is not
            val fakeStyle = oldStyle and tf.style.inv()
            if (fakeStyle and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }
            // Each call multiplies the paint's current size, so 10f becomes 22f. Because measuring
            // and drawing both apply the factor, the two stay consistent.
            paint.textSize = paint.textSize * 2.2f
            paint.typeface = tf
        }
    }
}
