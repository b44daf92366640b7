/*
 * Filters a touch stream. Events with other than two pointers go to the root view group. A
 * vertical drag of more than 50 px from the touch-down point calls crutimUpActions or
 * crutimDownActions on every move event past that distance. Two-pointer events call fontSizeChange
 * with the vertical gap between the pointers, but only after a warm-up and then on every other
 * event. dispatchTouchEvent always returns false.
 */
package ing.galgaev.quran.common

import android.view.MotionEvent
import android.view.ViewGroup

class VaiTouchEvents(root: ViewGroup,
                     private val implement: iTouchInterface
) {

    interface iTouchInterface {
        fun crutimDownActions()
        fun crutimUpActions()
        fun fontSizeChange(size: Float)
    }

    private var y = 0F
    private var x = 0F
    private var start_X = 0F
    private var start_Y = 0F
    /**
     * A skip toggle for two-finger events: it goes 1, then 2 (skipped and reset to 0), then 1
     * again, so only every other event past the warm-up reaches fontSizeChange.
     */
    private var propuskTochChangeFontSize = 0
    private var isNoFloatingButton = false
    private val root: ViewGroup = root
    /**
     * Counts two-pointer events. The first 22 are ignored, and the count returns to 0 only on an
     * ACTION_UP that arrives with other than two pointers.
     */
    private var isMovingDetectCount = 0

    fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        y = ev.y
        x = ev.x
        val action = ev.action
        if (ev.pointerCount != 2) {
            try {
                root.dispatchTouchEvent(ev)
            } catch (ex: IllegalArgumentException) {
            }
            if (!isNoFloatingButton)
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        start_Y = y
                        start_X = x
                    }
                    MotionEvent.ACTION_MOVE -> {

                        when (FingerDirection.get(start_Y, y, start_X, x)) {


                            FingerDirection.UP -> {
                                // In the UP branch, both directions are checked against the 50 px
                                // threshold.
                                if (start_Y - 50F > y)
                                    implement.crutimUpActions()
                                if (start_Y + 50F < y)
                                    implement.crutimDownActions()
                            }


                            FingerDirection.DOWN -> {
                                if (start_Y + 50F < y)
                                    implement.crutimDownActions()
                            }
                            else -> {
                            }
                        }



                    }
                    MotionEvent.ACTION_UP -> {
                        isMovingDetectCount = 0
                    }
                }
        }else {
            isMovingDetectCount++


            if(isMovingDetectCount < 23){
                return false
            }

            propuskTochChangeFontSize++
            if(propuskTochChangeFontSize>1){
                propuskTochChangeFontSize = 0
                return false
            }
            val pointerIndex = ev.findPointerIndex(action and 8)
            if (action == MotionEvent.ACTION_MOVE && pointerIndex != -1) {
                try {
                    // This is a signed distance in pixels: pointer 0 at y 300 and pointer 1 at y
                    // 180 give 120.
                    val delta = ev.getY(0) - ev.getY(1)
                    implement.fontSizeChange(delta)
                }catch (ex: IllegalArgumentException){
                    Log.d("myLogs", ", IllegalArgumentException")
                }
            }
        }


        return false
    }

}
