package ing.galgaev.quran.animation

import android.graphics.Camera
import android.graphics.Matrix
import android.view.View
import kotlin.math.abs

/**
 * The pages turn in 3D about their vertical centre line by up to 30 degrees, like a tablet seen
 * from the side. The page is shifted so that its near edge stays next to the other page.
 */
class PagerTabletTransformer : PagerBaseTransformer() {

    override fun onTransform(page: View, position: Float) {
        val rotation = (if (position < 0) 30f else -30f) * abs(position)
        page.translationX = getOffsetXForRotation(rotation, page.width, page.height)
        page.pivotX = page.width * 0.5f
        page.pivotY = 0f
        page.rotationY = rotation
    }

    companion object {
        private val OFFSET_MATRIX = Matrix()
        private val OFFSET_CAMERA = Camera()
        private val OFFSET_TEMP_FLOAT = FloatArray(2)

        /**
         * How far a page of this size moves sideways when turned by degrees about its centre.
         */
        private fun getOffsetXForRotation(degrees: Float, width: Int, height: Int): Float {
            OFFSET_MATRIX.reset()
            OFFSET_CAMERA.save()
            OFFSET_CAMERA.rotateY(abs(degrees))
            OFFSET_CAMERA.getMatrix(OFFSET_MATRIX)
            OFFSET_CAMERA.restore()
            OFFSET_MATRIX.preTranslate(-width * 0.5f, -height * 0.5f)
            OFFSET_MATRIX.postTranslate(width * 0.5f, height * 0.5f)
            OFFSET_TEMP_FLOAT[0] = width.toFloat()
            OFFSET_TEMP_FLOAT[1] = height.toFloat()
            OFFSET_MATRIX.mapPoints(OFFSET_TEMP_FLOAT)
            return (width - OFFSET_TEMP_FLOAT[0]) * if (degrees > 0.0f) 1.0f else -1.0f
        }
    }
}
