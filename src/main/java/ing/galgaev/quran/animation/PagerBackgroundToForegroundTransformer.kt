package ing.galgaev.quran.animation

import android.view.View
import kotlin.math.abs
import kotlin.math.max

/**
 * The next page grows from the background (from half size) to full size, while the current page
 * slides away to the side.
 */
class PagerBackgroundToForegroundTransformer : PagerBaseTransformer() {

    override fun onTransform(page: View, position: Float) {
        val height = page.height.toFloat()
        val width = page.width.toFloat()
        val scale = max(if (position < 0) 1f else abs(1f - position), 0.5f)
        page.scaleX = scale
        page.scaleY = scale
        page.pivotX = width * 0.5f
        page.pivotY = height * 0.5f
        page.translationX = if (position < 0) width * position else -width * position * 0.25f
    }
}
