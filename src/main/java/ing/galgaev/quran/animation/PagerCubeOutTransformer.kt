package ing.galgaev.quran.animation

import android.view.View

/**
 * The pages turn as the outer faces of a cube: each page rotates about its edge that touches the
 * other page, up to 90 degrees.
 */
class PagerCubeOutTransformer : PagerBaseTransformer() {

    override val isPagingEnabled: Boolean = true

    override fun onTransform(page: View, position: Float) {
        page.pivotX = if (position < 0f) page.width.toFloat() else 0f
        page.pivotY = page.height * 0.5f
        page.rotationY = 90f * position
    }
}
