package ing.galgaev.quran.animation

import android.view.View

/**
 * The leaving page slides away while the next page stays in place under it, as in a stack of
 * sheets.
 */
class PagerStackTransformer : PagerBaseTransformer() {

    override fun onTransform(page: View, position: Float) {
        page.translationX = if (position < 0) 0f else -page.width * position
    }
}
