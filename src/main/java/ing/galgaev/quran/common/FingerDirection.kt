/*
 * Classifies a swipe into one of four directions from the angle of the start-to-end vector. The
 * angle is measured counter-clockwise from the positive x axis with screen y flipped, and it is
 * split into 90-degree sectors centred on each axis; LEFT covers the remaining 135 to 225 range.
 */
package ing.galgaev.quran.common

import kotlin.math.atan2

enum class FingerDirection {
    UP, DOWN, LEFT, RIGHT;

    companion object {
        private fun getDirection(angle: Double): FingerDirection {
            return when {
                inRange(
                    angle,
                    45f,
                    135f
                ) -> UP
                inRange(
                    angle,
                    0f,
                    45f
                ) || inRange(
                    angle,
                    315f,
                    360f
                ) -> RIGHT
                inRange(
                    angle,
                    225f,
                    315f
                ) -> DOWN
                else -> LEFT
            }
        }

        fun get(swipeStartY: Float, swipeEndY: Float, swipeEndX: Float, swipeStartX: Float): FingerDirection {
            return getDirection(getAngle(swipeStartY, swipeEndY, swipeEndX, swipeStartX).toDouble())
        }

        private fun getAngle(swipeStartY: Float, swipeEndY: Float, swipeEndX: Float, swipeStartX: Float): Float {
            // Start minus end on y because screen y grows downward; for example, start (0,100) and
            // end (0,0) give atan2(100,0), which is 90 degrees and therefore UP.
            val rad = atan2((swipeStartY - swipeEndY).toDouble(), (swipeEndX - swipeStartX).toDouble())
            var angle = Math.toDegrees(rad).toFloat()
            // atan2 returns -180 to 180 degrees; negative values are shifted into 0 to 360.
            return if (angle < 0) angle + 360 else angle
        }

        /**
         * The ranges are half-open, so 45 maps to UP and a zero-length swipe, with angle 0, maps
         * to RIGHT.
         */
        private fun inRange(angle: Double, init: Float, end: Float) =
            angle >= init && angle < end
    }
}
