package ing.galgaev.quran.animation

import android.view.View

/**
 * The pages swing about their top centre, like cards hung from above, tilting by 15 degrees per
 * page of offset.
 */
class PagerRotateUpTransformer : PagerBaseTransformer() {

    override val isPagingEnabled: Boolean = true

    override fun onTransform(page: View, position: Float) {
        val width = page.width.toFloat()
        page.pivotX = width * 0.5f
        page.pivotY = 0f
        page.translationX = 0f
        page.rotation = ROT_MOD * position
    }

    companion object {
        private const val ROT_MOD = -15f
    }
}
