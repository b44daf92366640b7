/*
 * Drives a main floating action button and, unless isOnlyMainButton is set, three sub-buttons that
 * fan out from it. A click on any of these buttons first toggles the sub-menu and is then
 * forwarded to the Activity. scrollClose slides the buttons down and scrollShow brings them back
 * to the offset set by setBottomMargin, and isMenusShowing keeps repeated calls from re-running
 * the animations. The sub-button and animation fields are only initialized when isOnlyMainButton
 * is false, so each use of them is guarded by that flag.
 */
package ing.galgaev.quran.common

import android.app.Activity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ing.galgaev.quran.R

class FABsCommon(private val act: Activity, private var isOnlyMainButton: Boolean = false) : View.OnClickListener {
    /**
     * The cast runs at construction, so an Activity that is not a View.OnClickListener fails here
     * with ClassCastException.
     */
    private val click = act as View.OnClickListener
    private lateinit var fab1: FloatingActionButton
    private lateinit var fab2: FloatingActionButton
    private lateinit var fab3: FloatingActionButton

    private lateinit var show_fab_1: Animation
    private lateinit var hide_fab_1: Animation
    private lateinit var show_fab_2: Animation
    private lateinit var hide_fab_2: Animation
    private lateinit var show_fab_3: Animation
    private lateinit var hide_fab_3: Animation

    /**
     * True while the sub-buttons are fanned out; it is flipped only by floatingSubMenuMoving.
     */
    private var isShowFloatSubMenu = false
    /**
     * Starts true, becomes false after scrollClose, and becomes true again after scrollShow.
     */
    private var isMenusShowing = true
    private lateinit var fabMain: FloatingActionButton
    /**
     * The translationY in pixels that animateUp moves the buttons to; it stays 0 until
     * setBottomMargin is called.
     */
    private var bottomMargin: Int = 0

    /**
     * The Activity's layout must already contain R.id.fab (and the three sub-button ids unless
     * isOnlyMainButton is set), or findViewById fails on the non-null fields.
     */
    init {
        Log.my("init is only main button $isOnlyMainButton")
        floatingActionButtons()
    }

    private fun floatingActionButtons() {
        fabMain = act.findViewById(R.id.fab)

        fabMain.setOnClickListener(this@FABsCommon)

        Log.my("is only main button $isOnlyMainButton")
        if (!isOnlyMainButton) {
            show_fab_1 = AnimationUtils.loadAnimation(act.application, R.anim.fab1_show)
            hide_fab_1 = AnimationUtils.loadAnimation(act.application, R.anim.fab1_hide)
            show_fab_2 = AnimationUtils.loadAnimation(act.application, R.anim.fab2_show)
            hide_fab_2 = AnimationUtils.loadAnimation(act.application, R.anim.fab2_hide)
            show_fab_3 = AnimationUtils.loadAnimation(act.application, R.anim.fab3_show)
            hide_fab_3 = AnimationUtils.loadAnimation(act.application, R.anim.fab3_hide)

            fab1 = act.findViewById(R.id.fab_1)
            fab2 = act.findViewById(R.id.fab_2)
            fab3 = act.findViewById(R.id.fab_3)

            setInvisible()
            fab1.setOnClickListener(this@FABsCommon)
            fab2.setOnClickListener(this@FABsCommon)
            fab3.setOnClickListener(this@FABsCommon)
        }
    }

    private fun setInvisible() {
        fab1.visibility = View.INVISIBLE
        fab2.visibility = View.INVISIBLE
        fab3.visibility = View.INVISIBLE
        fab1.isClickable = true
        fab2.isClickable = true
        fab3.isClickable = true
    }

    /**
     * Showing adds size-based offsets to each sub-button's margins and hiding subtracts the same
     * multiples. For example, a 56px fab1 gets rightMargin += 95 (56*1.7 truncated) and
     * bottomMargin += 14 (56*0.25).
     */
    private fun floatingSubMenuMoving() {
        if (!isOnlyMainButton) {
            if (isShowFloatSubMenu) {
                isShowFloatSubMenu = false
                hideSubMenu(fab1, hide_fab_1, 1.7f, 0.25f)
                hideSubMenu(fab2, hide_fab_2, 1.5f, 1.5f)
                hideSubMenu(fab3, hide_fab_3, 0.25f, 1.7f)
            } else {
                isShowFloatSubMenu = true
                showSubMenu(fab1, show_fab_1, 1.7f, 0.25f)
                showSubMenu(fab2, show_fab_2, 1.5f, 1.5f)
                showSubMenu(fab3, show_fab_3, 0.25f, 1.7f)
            }
        }
    }

    private fun showSubMenu(button: FloatingActionButton, animation: Animation, x: Float, y: Float) {
        val lp = button.layoutParams as FrameLayout.LayoutParams
        // Width and height are 0 before layout, so a toggle before the first layout pass shifts
        // nothing.
        lp.rightMargin += (button.width * x).toInt()
        lp.bottomMargin += (button.height * y).toInt()
        button.layoutParams = lp
        button.startAnimation(animation)
        button.isClickable = true
    }

    private fun hideSubMenu(button: FloatingActionButton, animation: Animation, x: Float, y: Float) {
        val lp = button.layoutParams as FrameLayout.LayoutParams
        lp.rightMargin -= (button.width * x).toInt()
        lp.bottomMargin -= (button.height * y).toInt()
        button.layoutParams = lp
        button.startAnimation(animation)
        // Hidden sub-buttons stop taking clicks until they are shown again.
        button.isClickable = false
    }

    /**
     * The main button and all sub-buttons share this path, so picking a sub-item also closes the
     * sub-menu before the Activity handles it.
     */
    override fun onClick(v: View) {
        floatingSubMenuMoving()
        click.onClick(v)
    }

    /**
     * An open sub-menu is closed first so its margins are undone before every button slides down.
     */
    fun scrollClose() {
        if (isMenusShowing) {
            if (isShowFloatSubMenu) {
                floatingSubMenuMoving()
            }
            animateFall(fabMain)
            if (!isOnlyMainButton) {
                animateFall(fab1)
                animateFall(fab2)
                animateFall(fab3)
            }
            isMenusShowing = false
        }
    }

    fun scrollShow() {
        if (!isMenusShowing) {
            animateAllUP()
            isMenusShowing = true
        }
    }

    private fun animateAllUP() {
        animateUp(fabMain)
        if (!isOnlyMainButton) {
            animateUp(fab1)
            animateUp(fab2)
            animateUp(fab3)
        }
    }

    /**
     * This raises the buttons immediately, even after scrollClose, while isMenusShowing keeps its
     * value.
     */
    fun setBottomMargin(bottomMargin: Int) {
        this.bottomMargin = bottomMargin
        animateAllUP()
    }

    private fun animateFall(view: View) {
        with(view) {
            // The view is translated by its own bottom coordinate in the parent, which is at least
            // its height, so it moves down by at least its own height.
            animate()
                .translationY(bottom.toFloat())
                .setInterpolator(AccelerateInterpolator())
                .start()
        }
    }

    private fun animateUp(view: View) {
        with(view) {
            // Sets an absolute translation rather than adding to it, so repeated calls settle at
            // the same spot.
            animate()
                .translationY(bottomMargin.toFloat())
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }
}
