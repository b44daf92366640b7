package ing.galgaev.quran.animation

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Common part of the pager transformers: every page is first put back to its plain state (no
 * rotation, scale 1, pivot 0, no translation), and pages fully off screen are hidden. Then the
 * subclass applies its own effect for the page's position (-1 left, 0 centre, 1 right).
 */
abstract class PagerBaseTransformer : ViewPager.PageTransformer {

    /**
     * When false, the page's own paging movement is cancelled by translationX, so the effect alone
     * places the page.
     */
    protected open val isPagingEnabled: Boolean = false

    protected abstract fun onTransform(page: View, position: Float)

    override fun transformPage(page: View, position: Float) {
        val width = page.width.toFloat()
        page.rotationX = 0f
        page.rotationY = 0f
        page.rotation = 0f
        page.scaleX = 1f
        page.scaleY = 1f
        page.pivotX = 0f
        page.pivotY = 0f
        page.translationY = 0f
        page.translationX = if (isPagingEnabled) 0f else -width * position
        page.alpha = if (position <= -1f || position >= 1f) 0f else 1f
        onTransform(page, position)
    }
}
