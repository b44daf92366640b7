/*
 * Drives an endless 3D tilt of a TextSwitcher with chained ObjectAnimators. Each animator's end
 * listener starts the next, so the Y rotation and the X rotation each loop on their own.
 * stopSuraAnimation and calligraphyDemo build and start the five animators, and calligraphyDemo
 * also swaps in a random entry from CALIG_AR once per Y cycle. removeAnimListeners breaks the
 * loops and returns both rotations to 0. Every method does nothing when power save mode was on at
 * construction.
 */
package ing.galgaev.quran.saview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.PowerManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextSwitcher
import java.util.Random

class SAnimator(private val ctx: Context, val mTextSwitch: TextSwitcher) {
    /**
     * Read once in init, so later changes to power save mode are not seen.
     */
    private var isPowerSaveMode = false
    /**
     * Set only by stopSuraAnimation or calligraphyDemo; removeAnimListeners reads all five, so one
     * of those must run first.
     */
    lateinit var vStart : ObjectAnimator
    lateinit var vErh : ObjectAnimator
    lateinit var vNiz : ObjectAnimator
    lateinit var vPravo : ObjectAnimator
    lateinit var vLevo : ObjectAnimator

    init{
        val powerManager =
            ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
        if(powerManager.isPowerSaveMode) isPowerSaveMode = true
    }


    fun removeAnimListeners() {
        if(isPowerSaveMode) return

        // Listeners are removed before end() so that ending an animator does not start the next
        // one in its chain.
        vStart.removeAllListeners()
        vStart.end()
        vStart.cancel()
        vPravo.removeAllListeners()
        vPravo.end()
        vPravo.cancel()
        vLevo.removeAllListeners()
        vLevo.end()
        vLevo.cancel()
        vErh.removeAllListeners()
        vErh.end()
        vErh.cancel()
        vNiz.removeAllListeners()
        vNiz.end()
        vNiz.cancel()
        mTextSwitch.run {
            // With a single value the animator starts from the current rotation, easing the
            // switcher back to 0 from wherever it stopped.
            ObjectAnimator.ofFloat(
                mTextSwitch,
                "rotationY",
                0f
            ).start()
            ObjectAnimator.ofFloat(
                mTextSwitch,
                "rotationX",
                0f
            ).start()
        }
    }

    fun stopSuraAnimation() {
        if(isPowerSaveMode) return

        val interpolatorAcc = AccelerateInterpolator()
        val interpolatorDec = DecelerateInterpolator()
        vStart = ObjectAnimator.ofFloat(mTextSwitch, "rotationY", 0f, -20f)
        vStart.duration = 5000
        vStart.interpolator = interpolatorDec
        vStart.start()
        // The listener is added after start() and refers to vPravo, which is assigned below; that
        // field is only read when vStart ends 5 s later.
        vStart.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(anim: Animator) {
                vPravo.start()
            }
        })
        vPravo = ObjectAnimator.ofFloat(mTextSwitch, "rotationY", -20f, 15f)
        vPravo.duration = 10000
        vPravo.interpolator = interpolatorAcc
        vLevo = ObjectAnimator.ofFloat(mTextSwitch, "rotationY", 15f, -20f)
        vLevo.duration = 9000
        vLevo.interpolator = interpolatorDec
        // vPravo and vLevo start each other, swinging between -20 and 15 degrees in a 19 s cycle
        // with no end.
        vPravo.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(anim: Animator) {
                vLevo.start()
            }
        })
        vLevo.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(anim: Animator) {
                vPravo.start()
            }
        })
        vErh = ObjectAnimator.ofFloat(mTextSwitch, "rotationX", -5f, 20f)
        vErh.duration = 26000
        vErh.interpolator = interpolatorAcc
        vErh.start()
        vNiz = ObjectAnimator.ofFloat(mTextSwitch, "rotationX", 20f, -5f)
        vNiz.duration = 23000
        vNiz.interpolator = interpolatorAcc
        // The X tilt loops on its own 49 s cycle (26 s up, 23 s down), independent of the Y swing.
        vErh.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(anim: Animator) {
                vNiz.start()
            }
        })
        vNiz.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(anim: Animator) {
                vErh.start()
            }
        })
    }

    fun calligraphyDemo() {
        if(isPowerSaveMode) return

        val interpolatorAcc = AccelerateInterpolator()
        val interpolatorDec = DecelerateInterpolator()
        vStart = ObjectAnimator.ofFloat(mTextSwitch, "rotationY", 0f, -25f)
        vStart.duration = 5000
        vStart.interpolator = interpolatorDec
        vStart.start()
        vPravo = ObjectAnimator.ofFloat(mTextSwitch, "rotationY", -25f, 25f)
        vPravo.duration = 5000
        vLevo = ObjectAnimator.ofFloat(mTextSwitch, "rotationY", 25f, 0f)
        vLevo.duration = 4000
        vLevo.interpolator = interpolatorAcc
        // One Y cycle here is vStart, vPravo, vLevo: from 0 to -25, to 25 and back to 0 over 14 s,
        // after which vLevo restarts vStart.
        vStart.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(anim: Animator) {
                vPravo.start()
            }
        })
        vPravo.removeAllListeners()
        vPravo.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(anim: Animator) {
                vLevo.start()
            }
        })
        vLevo.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(anim: Animator) {
                // The text changes at rotation 0 after each 14 s cycle, and the index is uniform
                // over all CALIG_AR entries.
                mTextSwitch.setText(
                    CALIG_AR[Random().nextInt(
                        SAnimator.CALIG_AR.size
                    )]
                )
                vStart.start()
            }
        })
        vErh = ObjectAnimator.ofFloat(mTextSwitch, "rotationX", -5f, 20f)
        vErh.duration = 26000
        vErh.interpolator = interpolatorAcc
        vErh.start()
        vNiz = ObjectAnimator.ofFloat(mTextSwitch, "rotationX", 20f, -5f)
        vNiz.duration = 23000
        // Unlike in stopSuraAnimation, vNiz here decelerates.
        vNiz.interpolator = interpolatorDec
        vErh.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(anim: Animator) {
                vNiz.start()
            }
        })
        vNiz.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(anim: Animator) {
                vErh.start()
            }
        })
    }

    companion object {

        //Каллиграфическая последовательность символов
        val CALIG_AR = arrayOf(
            "!", "%", "&", "+", ",", "-", ".",
            "/", "0", "1", "3", "4", "5", "6", "7", "8", "9", ":",
            "<", "=", ">", "?", "{", "}",
            "A", "E", "U", "Y",
            "B", "C", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "V", "W", "X", "Y", "Z", "a",
            "e", "i", "o",
            "b", "c", "d", "g", "h", "j", "k", "m", "n", "p", "q", "r", "s", "t", "w", "x", "z"
        )
    }
}
