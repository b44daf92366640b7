/*
 * Shows an image at the full width given by the parent, with its height scaled to keep the
 * drawable's aspect ratio.
 */
package ing.galgaev.quran.saview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import kotlin.math.ceil

class QPaperImageView(context: Context, attrs: AttributeSet) : android.widget.ImageView(context, attrs) {

    override fun setImageBitmap(bm: Bitmap) {
        super.setImageBitmap(bm)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        drawable?.let {
            val width = View.MeasureSpec.getSize(widthMeasureSpec)
            // A 600×900 drawable in a 1080-wide slot gives 1620, rounded up.
            val height = width.toFloat() * it.intrinsicHeight / it.intrinsicWidth
            setMeasuredDimension(width, ceil(height).toInt())
        }?:let {
            super.onMeasure(widthMeasureSpec,heightMeasureSpec)
        }
    }
}
