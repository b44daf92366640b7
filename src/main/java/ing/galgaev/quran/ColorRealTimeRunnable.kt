/*
 * Animates a text colour by stepping the hue from the constructor value up to 360, one degree
 * every 250 ms, with the saturation and value read from content. The worker loop computes each
 * colour and stores the hue in content.nowColor, then posts setTxtColor to the UI thread. It stops
 * early once the activity is no longer resumed.
 */
package ing.galgaev.quran

import android.graphics.Color
import java.util.concurrent.TimeUnit

/**
 * Меняем цвет [hue] в режиме реального времени.
 *
 * @property colorValue           оттенок который будет изменяться
 * @property content              класс визуализации аяти
 */
class ColorRealTimeRunnable(private var colorValue : Int, val content: QVisualAya.Content): Runnable{

    private var colorNewRealTime = 0
    override fun run() {                                        // Thread run
        try {
            // The local copy shadows the property, so the stored start hue never changes and each
            // run restarts from it. Starting at 300 gives 61 steps, about 15 seconds.
            var colorValue = colorValue

            while (colorValue <= 360){
                if (!content.root.isActivityResumed) {
                    // Interrupts the thread that content records as the colour worker, then leaves
                    // without restoring the default colour.
                    val thread: Thread = content.colorThread!!
                    thread.interrupt()
                    return
                }

                colorNewRealTime = Color.HSVToColor(
                    floatArrayOf(colorValue.toFloat(), content.nowSaturation, content.nowValue))
                content.nowColor = (colorValue)
                TimeUnit.MILLISECONDS.sleep(250L)
                content.root.runOnUiThread(Runnable
                {
                    // The block reads the shared field when the UI thread runs it, not when it was
                    // posted.
                    content.setTxtColor(colorNewRealTime)
                }
                )
                colorValue ++
            }
            content.changeTextColorRealTime(0)  // делаем по умолчанию рабочий цвет
        } catch (e: InterruptedException) {
            e.fillInStackTrace()
        }
    }
}
