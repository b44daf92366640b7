/*
 * Shows a dialog for jumping to a sura and aya, chosen with two number pickers, two touch strips
 * or a page slider. Each of these writes the shared pSura and pAya and then updates the other
 * controls, so all three stay in step. The button for the host activity's screen gets a moving
 * shine, and D-pad center, space or enter presses that button. A click either calls goToEvent on
 * the current activity or starts another activity with the chosen position, then dismisses the
 * dialog.
 */
package ing.galgaev.quran.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.NumberPicker
import android.widget.ScrollView
import android.widget.TextSwitcher
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import com.google.android.material.slider.Slider

import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.QNaizust
import ing.galgaev.quran.QPaperPage
import ing.galgaev.quran.QTextPage
import ing.galgaev.quran.QVisualAya
import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.UtilsQPage
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.objects.QuranSorter
import ing.galgaev.quran.show_other.ShowOther

class DialogGoTo : AppCompatDialogFragment(), View.OnClickListener, View.OnTouchListener {
    /**
     * One TranslateAnimation object, built in setBackgroundAnim, shared by every shine view. At
     * most one shine view runs it at a time.
     */
    lateinit var animation: Animation

    /**
     * position is the one-based sura number, so kolAya is read at position - 1. The aya picker's
     * maxValue changes here, so any code that sets pickerAya.value for a new sura calls this
     * first.
     */
    private fun showAyaMax(position: Int) {
        maxAya = kolAya[position - 1]
        Log.my("show aya max", maxAya)
        pickerAya.maxValue = maxAya
        tvEndAya.text = maxAya.toString()
    }

    /**
     * Current sura and one-based aya, shared by the pickers, the touch strips and the slider.
     */
    private var pSura = 1
    private var pAya = 1
    private var maxAya = 0

    /**
     * A quarter of the screen width in pixels, read once when the fragment is built. It is the end
     * x of the shine animation.
     */
    private val screenWidth = Resources.getSystem().displayMetrics.widthPixels / 4

    /**
     * y0 is the touch height as a fraction of the strip height, in (0, 1]. For example, 0.5 gives
     * 57 + 1 = 58, and 1.0 gives 115, which is clamped to 114.
     */
    private fun getSuraTouchY(y0: Float): Int {
        val sura = checkWrongValue(((y0 * 114).toInt() + 1), 114)
        pSura = sura
        showAyaMax(pSura)
        // The aya is read back from the picker after its maximum has changed, so the slider uses
        // the aya the picker actually shows.
        pAya = pickerAya.value
        Log.my("sura num ", pSura)

        showSliderPageNum(pSura, pAya)
        return sura
    }

    private fun showSliderPageNum(sura: Int, aya: Int) {
        // aya is one-based, as the aya picker shows it. getPageNumber gives a zero-based page, so
        // the result is shifted up by one to give the slider's page value.
        val pageNum = qp.getPageNumber(sura, aya, false) + 1
        Log.my("slider ! page NUM", pageNum, " sura=", sura, " aya=", aya)
        slider.value = pageNum.toFloat()
    }

    /**
     * Same mapping as for suras, scaled by the current sura's aya count. With maxAya 7 and y0 0.5
     * the aya is 3 + 1 = 4.
     */
    private fun getAyaTouchY(y0: Float) {
        val aya = checkWrongValue(((y0 * maxAya).toInt() + 1), maxAya)
        pAya = aya
        pickerAya.value = aya
        showSliderPageNum(pSura, pAya)
    }

    /**
     * Handles both touch strips. A move sets the sura or aya from the finger's height, and the
     * title is redrawn only when the finger lifts from the sura strip.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, me: MotionEvent): Boolean {
        val y = me.y
        when (me.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val ymax: Float = v.measuredHeight.toFloat()
                // Moves above the top edge or below the strip's height are ignored, which keeps y0
                // inside (0, 1].
                if (y > ymax || y <= 0) {
                    return true
                }
                val y0 = y / ymax
                if (v.id == R.id.viewSuraToch)
                    pickerSur.value = getSuraTouchY(y0)
                else
                    getAyaTouchY(y0)
            }
            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP -> {
                if (v.id == R.id.viewSuraToch)
                    showTitle(pSura)
            }
        }
        // Every event is consumed so that the strip keeps getting the move events of the gesture.
        return true
    }

    /**
     * Setup order matters. The header strings, aya counts, ruku counts and calligraphic names are
     * loaded before the first showTitle. The aya maximum is set before the aya value. Buttons are
     * found before setBackgroundAnim, and qp is created before the first slider update.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inf: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        dialog?.setTitle(getString(R.string.menu_item_go_to))
        order = getString(R.string.sura_order_tanzil)
        thems = getString(R.string.sura_thems)
        ruku = getString(R.string.sura_ruku)


        val v = inf.inflate(R.layout.dialog_go_to, viewGroup, false)
        // With no arguments, the dialog opens on sura 2 and the aya is left to the picker's own
        // value.
        val suraNomer = arguments?.getInt("SuraNumber", 2) ?: 2
        val ayaNomer = arguments?.getInt("AyaNumber", -1) ?: -1
        prisholOt = arguments?.getString("otKogoPrishel") ?: ""
        pSura = suraNomer
        pAya = ayaNomer
        Log.my("Диалог переданное значение СУРА:AYA $suraNomer : $ayaNomer")
        kolAya = resources.getIntArray(R.array.kol_ayatov)
        rukus = resources.getIntArray(R.array.kol_ruku_v_sure)
        surnamesCaligraph = KoranResInst.getInstance(requireContext()).sursTitlesCalligraph
        textArabicName = v.findViewById(R.id.tvChapArabicName)
        val typeface: Typeface? = MFont.create(inf.context, "fonts/tit.ttf")
        textArabicName.setTypeface(typeface, Typeface.NORMAL)
        scroll = v.findViewById(R.id.scrollKaretkaView)

        tvTextSuraName = v.findViewById(R.id.tvSuraNameOnChoosePicker)
        tvTextSuraName.setFactory {
            val textView = TextView(activity)
            textView.gravity = Gravity.CENTER
            textView.typeface = Typeface.SERIF
            textView
        }
        val in2: Animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left)
        val out: Animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_out_right)
        tvTextSuraName.inAnimation = in2
        tvTextSuraName.outAnimation = out

        pickerSur = v.findViewById(R.id.PickerNumberSura)
        pickerAya = v.findViewById(R.id.PickerNumberAya)
        pickerSur.minValue = 1
        pickerSur.maxValue = 114
        pickerSur.value = suraNomer
        pickerSur.wrapSelectorWheel = true
        showTitle(suraNomer)
        tvEndAya = v.findViewById(R.id.tvAyaEnd)
        showAyaMax(suraNomer)
        pickerAya.minValue = 1
        pickerAya.wrapSelectorWheel = true
        // A new sura changes the title and the aya limit, and then the page, using whatever aya
        // the picker keeps.
        pickerSur.setOnValueChangedListener { _, _, newVal ->
            pSura = newVal
            showTitle(newVal)
            showAyaMax(newVal)
            pAya = pickerAya.value
            showSliderPageNum(pSura, pAya)
        }
        pickerAya.setOnValueChangedListener { _, _, newVal ->
            pAya = newVal
            showSliderPageNum(pSura, pAya)
        }

        btnRead = v.findViewById(R.id.btnRead)
        btnLearn = v.findViewById(R.id.btnLearn)
        btnPlay = v.findViewById(R.id.btnPlay)
        btnPaper = v.findViewById(R.id.btnPaper)
        btnTxtPage = v.findViewById(R.id.btnTxtPage)

        btnRead.setOnClickListener(this)
        btnLearn.setOnClickListener(this)
        btnPlay.setOnClickListener(this)
        btnPaper.setOnClickListener(this)
        btnTxtPage.setOnClickListener(this)

        // Runs after the buttons are found, because it highlights one of them.
        setBackgroundAnim(v)

        // AyaNumber is zero-based here. show(fm, 2, 5) stores 4, and the picker shows 5. A stored
        // value of 0 or less leaves the picker's value unchanged.
        if (ayaNomer > 0) pickerAya.value = ayaNomer + 1

        qp = UtilsQPage(requireContext())
        slider = v.findViewById(R.id.slider)
        slider.setLabelFormatter { value ->
            "${getString(R.string.page_short)} ${value.toInt()}"
        }
        pAya = pickerAya.value
        showSliderPageNum(suraNomer, pAya)
        // Only user drags are handled. This stops the slider from answering the programmatic
        // updates made in showSliderPageNum. The page's first sura and aya, read from index 0 and
        // index 1, are pushed into both pickers.
        slider.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                val stratSura = qp.getStartSuraAyaOnPage(value.toInt())
                pSura = stratSura[0]
                pAya = stratSura[1]
                showTitle(pSura)
                pickerSur.value = pSura
                showAyaMax(pSura)
                pickerAya.value = pAya
            }
        }

        v.findViewById<View>(R.id.viewSuraToch)
            .setOnTouchListener(this)
        v.findViewById<View>(R.id.viewAyaToch)
            .setOnTouchListener(this)

        // The delay lets the layout finish first, so scrolling to the bottom and focusing the aya
        // picker act on a measured view.
        scroll.postDelayed({
            scroll.fullScroll(View.FOCUS_DOWN)
            pickerAya.requestFocus()
        }, 200L)

        pickerSur.setOnKeyListener(pickerKeyListener)
        pickerAya.setOnKeyListener(pickerKeyListener)

        return v
    }

    // Confirm the selection with D-pad center, space or enter
    private val pickerKeyListener = View.OnKeyListener { _, keyCode, event ->
        Log.my("keycode $keyCode | event $event")
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_ENTER -> {
                action()
                return@OnKeyListener true
            }
        }
        // Other keys return false, so the picker still handles them itself.
        false
    }

    /**
     * Page lookup helper. It converts a sura and aya into a page number for the slider, and a page
     * back into the sura and aya it starts with.
     */
    private lateinit var qp: UtilsQPage
    private lateinit var slider: Slider

    private lateinit var prisholOt: String

    private lateinit var shinesArray: Array<View>
    private lateinit var order: String
    private lateinit var thems: String
    private lateinit var ruku: String

    private fun setBackgroundAnim(v: View) {

        // Slides from 150 px left of the shine's place to a quarter of the screen width, over 6
        // seconds, repeating without end.
        animation = TranslateAnimation(-150.0f, screenWidth.toFloat(), 0.0f, 0.0f)
        animation.duration = 6000
        animation.fillAfter = false
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.INFINITE
        animation.interpolator = AccelerateDecelerateInterpolator()

        // Built before setBtnBackground runs, because shineAnimation stops every view in this
        // array.
        shinesArray = arrayOf(
            v.findViewById(R.id.shineRead),
            v.findViewById(R.id.shineLearn),
            v.findViewById(R.id.shinePlay),
            v.findViewById(R.id.shinePapper),
            v.findViewById(R.id.shineTxtPage)
        )

        val activity = requireActivity()
        // If the host activity is none of these types, no button is highlighted.
        when (activity) {
            is QListMiX -> setBtnBackground(btnRead)
            is QPaperPage -> setBtnBackground(btnPaper)
            is QNaizust -> setBtnBackground(btnLearn)
            is QTextPage -> setBtnBackground(btnTxtPage)
            is QVisualAya -> setBtnBackground(btnPlay)
        }
    }

    /**
     * Acts like a click on the button for the current activity's own screen. If the activity
     * matches none of these types, nothing happens.
     */
    private fun action() {
        val activity = requireActivity()
        when (activity) {
            is QListMiX -> onClick(btnRead)
            is QPaperPage -> onClick(btnPaper)
            is QNaizust -> onClick(btnLearn)
            is QTextPage -> onClick(btnTxtPage)
            is QVisualAya -> onClick(btnPlay)
        }
    }

    private fun setBtnBackground(v: ViewGroup) {
        v.setBackgroundResource(R.drawable.go_to_quran_open_activity)
        heightLightBut(v)
    }

    /**
     * The view is cast to ConstraintLayout. Any of its children that carry a shine id get the
     * animation.
     */
    private fun heightLightBut(v: View?) {
        val layout: ConstraintLayout = v as ConstraintLayout
        val count = layout.childCount
        for (i in 0 until count) {
            val v1: View = layout.getChildAt(i)
            when (v1.id) {
                R.id.shinePlay,
                R.id.shineLearn,
                R.id.shineRead,
                R.id.shinePapper,
                R.id.shineTxtPage -> shineAnimation(v1)
            }
        }
    }

    /**
     * Stops and hides every shine view first, so only v runs, and records v so that onPause can
     * stop it.
     */
    private fun shineAnimation(v: View) {
        for (i in shinesArray) {
            stopAnimation(i)
        }
        animateViewNow = v
        startAnimation(v)
    }

    private fun startAnimation(v: View) {
        v.startAnimation(animation)
        v.visibility = View.VISIBLE
    }

    private var animateViewNow: View? = null

    private fun stopAnimation(v: View) {
        v.clearAnimation()
        v.visibility = View.GONE
    }

    /**
     * The check covers a pause that comes before onCreateView has built the animation.
     */
    override fun onPause() {
        super.onPause()
        if (::animation.isInitialized) animateViewNow?.let { stopAnimation(it) }
    }

    /**
     * i is one-based. The HTML is shown through the TextSwitcher's slide in and slide out
     * animations.
     */
    @SuppressLint("SetTextI18n")
    private fun showTitle(i: Int) {
        tvTextSuraName.setText(
            Html.fromHtml(
                getSuraInfo(i - 1),
                Html.FROM_HTML_MODE_LEGACY
            )
        )
    }

    /**
     * Focus is cleared from both pickers before their values are read. The intent carries a
     * zero-based aya, but goToEvent on the current activity gets the picker's one-based aya.
     */
    override fun onClick(v: View) {
        pickerSur.clearFocus()
        pickerAya.clearFocus()
        val intent = Intent()
            .putExtra("nomerSuri", pickerSur.value)
            .putExtra("nomerAya", pickerAya.value - 1)

        val activity = requireActivity()
        when (v.id) {
            R.id.btnRead -> {
                if (activity is QListMiX)
                    activity.goToEvent(pickerSur.value, pickerAya.value)
                else
                    startActivity(intent.setClass(activity, QListMiX::class.java))
            }
            R.id.btnLearn -> {
                if (activity is QNaizust) activity.goToEvent(pickerSur.value, pickerAya.value)
                else startActivity(intent.setClass(activity, QNaizust::class.java))
            }
            R.id.btnPaper -> {
                if (activity is QPaperPage) activity.goToEvent(pickerSur.value, pickerAya.value)
                else {
                    // The paper page is opened through Start with a zero-based aya.
                    Start.PapperPage(activity, pickerSur.value, pickerAya.value - 1)
                }
            }
            // Always starts a new QVisualAya, even when it is the current activity.
            R.id.btnPlay -> {
                startActivity(
                    intent.setClass(
                        activity,
                        QVisualAya::class.java
                    ).putExtra("nomerAya", pickerAya.value - 1)
                )
            }
            R.id.btnTxtPage -> {
                if (activity is QTextPage) activity.goToEvent(pickerSur.value, pickerAya.value)
                else {
                    // For the text page, the "nomerAya" extra is replaced with the one-based
                    // picker value, and the caller tag is passed on.
                    val int = intent.setClass(activity, QTextPage::class.java)
                        .putExtra("otKogoPrishel", prisholOt)
                    startActivity(int.putExtra("nomerAya", pickerAya.value))
                }
            }
        }
        // After any button, the dialog closes, and a ShowOther host also finishes.
        dismiss()
        if (activity is ShowOther) activity.finish()
    }

    private lateinit var tvEndAya: TextView
    private lateinit var pickerAya: NumberPicker
    private lateinit var pickerSur: NumberPicker
    private lateinit var btnRead: ConstraintLayout
    private lateinit var btnLearn: ConstraintLayout
    private lateinit var btnPlay: ConstraintLayout
    private lateinit var btnPaper: ConstraintLayout
    private lateinit var btnTxtPage: ConstraintLayout
    private lateinit var scroll: ScrollView
    private lateinit var textArabicName: TextView
    private lateinit var tvTextSuraName: TextSwitcher
    private lateinit var surnamesCaligraph: Array<String>
    private var kolAya = IntArray(0)
    private var rukus = IntArray(0)

    /**
     * suraIndex is zero-based, and negative values become 0. As a side effect, it sets the
     * calligraphic name. It returns HTML with the bold transliteration and place, the italic
     * translation, then the revelation order and the ruku count in small text.
     */
    private fun getSuraInfo(suraIndex: Int): String {
        var sIndex = suraIndex
        if (sIndex < 0) sIndex = 0
        textArabicName.text = surnamesCaligraph[sIndex]
        try {
            val suraOrder = order
            val suraOrderLetter = QuranSorter.CHRONO[sIndex]
            val suraThems = thems + " <i>(" + ruku + ")</i> - " + rukus[sIndex]

            return ("<b>${
                KoranResInst.getInstance(requireContext()).sursTitlesTransliteration[sIndex]
            }</b>" +
                    " - " +
                    QuranSorter.getPlace(requireActivity(), sIndex)
                    + "<br/><i>" +
                    KoranResInst.getInstance(requireContext())
                        .sursTitlesPerevod[sIndex] + "</i><br/>" +
                    "<font face=\"sans\"><small>"
                    + suraOrder + " - " + suraOrderLetter + "<br/>" + suraThems
                    + "</small></font>")

        } catch
            (e: ArrayIndexOutOfBoundsException) {
            e.fillInStackTrace()
        }
        // Reached only when a lookup inside the try goes out of bounds.
        return "error"
    }

    /**
     * Clamps value into 1..maxValue. 0 gives 1, 5 with a maximum of 7 gives 5, and 115 with a
     * maximum of 114 gives 114.
     */
    private fun checkWrongValue(value: Int, maxValue: Int): Int {
        var answer = 1
        if (value <= maxValue) {
            if (value > 1) answer = value
        } else answer = maxValue
        return answer
    }

    interface iGoToEventListener {
        fun scrolLV(suraPosition: Int)
        fun goToEvent(sura: Int, aya: Int)
        fun playAudio(aya: Int)
    }

    companion object {
        val GO_TO_COLOR = R.color.white

        /**
         * Takes a one-based aya and stores aya - 1. onCreateView adds 1 again, so an aya of 1
         * becomes 0 and does not set the picker.
         */
        fun show(fragManager: FragmentManager, sura: Int, aya: Int) {
            val dialog = DialogGoTo()
            dialog.arguments = Bundle().apply {
                putInt(
                    "SuraNumber", sura
                )
                putInt("AyaNumber", aya - 1)
            }
            dialog.show(fragManager, dialog.tag)
        }

        /**
         * Stores aya unchanged, so callers pass it zero-based, and also passes the caller tag on
         * for the text page.
         */
        fun show(fragManager: FragmentManager, prisholOt: String, sura: Int, aya: Int) {
            val dialog = DialogGoTo()
            dialog.arguments = Bundle().apply {
                putInt("SuraNumber", sura)
                putInt("AyaNumber", aya)
                putString("otKogoPrishel", prisholOt)
            }
            dialog.show(fragManager, dialog.tag)
        }
    }
}
