/*
 * Lets the user pick a sura (1–114) and an ayah, either with two NumberPickers or by dragging
 * along two touch strips. When Add is pressed, it posts the result to an activity-scoped
 * DialogSelectSuraAyahViewModel. The sura drives the ayah range: each sura change reads the ayah
 * count from kol_ayatov and resets the ayah picker's maximum and the end label. In rolik mode the
 * sura is fixed and only the ayah can change.
 */
package ing.galgaev.quran.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.NumberPicker
import android.widget.ScrollView
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher
import android.content.DialogInterface

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider

import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log

class DialogSelectSuraAyah : AppCompatDialogFragment(), View.OnClickListener, ViewSwitcher.ViewFactory,
    View.OnTouchListener {
    companion object {
        fun newInstance(nomerSuri: Int, nomerAya: Int): DialogSelectSuraAyah {
            return newInstanceRolik(nomerSuri, nomerAya, false)
        }
        /**
         * Both numbers and the rolik flag travel in the arguments bundle, so they survive
         * re-creation of the fragment; onCreateView reads them back.
         */
        fun newInstanceRolik(nomerSuri: Int, nomerAya: Int, rolik: Boolean): DialogSelectSuraAyah {
            val ayaDialogFragment = DialogSelectSuraAyah()

            // Supply num input as an argument.
            val args = Bundle()
            args.putInt("nomerSuri", nomerSuri)
            args.putInt("nomerAya", nomerAya)
            args.putBoolean("rolik", rolik)
            ayaDialogFragment.arguments = args

            return ayaDialogFragment
        }
    }
    private lateinit var tvTextSuraName:TextSwitcher
    private lateinit var tvEndAya : TextView

    private lateinit var npSura: NumberPicker
    private lateinit var npAya: NumberPicker
    private lateinit var scroll:ScrollView

    private lateinit var kolAya: IntArray
    private var maxAya:Int=0
    private var posSura : Int = 0
    private var isRolik : Boolean = false

    private lateinit var model:DialogSelectSuraAyahViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModelStoreOwner =requireActivity()
        val viewModelFactory =DialogSelectSuraAyahFactory(requireActivity().application,"")
        // The model is scoped to the activity rather than this fragment, so code reading it from
        // the same activity still sees the SuraAyahData posted on Add after the dialog is gone.
        model = ViewModelProvider(viewModelStoreOwner, viewModelFactory ).get(DialogSelectSuraAyahViewModel::class.java)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        dialog?.setTitle(R.string.dialog_choose_range)
        val view = inflater.inflate(R.layout.dialog_add_quran_in_user_dua, container, false)

        // arguments================================================
        var nomer = arguments?.getInt("nomerSuri", -1) ?:-1
        var nomerA = arguments?.getInt("nomerAya", -1) ?:-1
        isRolik = arguments?.getBoolean("rolik", false) ?: false
        // Only when both values are missing does it fall back to sura 1, ayah 1; if only the ayah
        // is missing, nomerA stays -1 and the ayah assignment below is skipped.
        if(nomer==-1 && nomerA == -1){
            nomer = 1
            nomerA = 1
        }
        //================================================

        kolAya = resources.getIntArray(R.array.kol_ayatov)

        scroll = view.findViewById<ScrollView>(R.id.scrollKaretkaView)
        scroll.post { scroll.fullScroll(ScrollView.FOCUS_DOWN) }


        tvTextSuraName = view.findViewById(R.id.tvSuraNameOnChoosePicker)
        // The factory must be set before the first setText, because the TextSwitcher needs its
        // child views.
        tvTextSuraName.setFactory(this)
        // Create animations.
        val inAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left)
        val outAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_out_right)

        tvTextSuraName.inAnimation = inAnimation
        tvTextSuraName.outAnimation = outAnimation

        npSura = view.findViewById(R.id.PickerNumberSura)
        npAya = view.findViewById(R.id.PickerNumberAya)

        npSura.minValue = 1
        npSura.maxValue = 114
        npSura.value = nomer
        npSura.wrapSelectorWheel = true
        if(isRolik){
            npSura.isEnabled = false // блокируем нельзя выбрать
        }
        tvTextSuraName.setText(getSuraInfo(nomer))
        tvEndAya = view.findViewById(R.id.tvAyaEnd)
        // Runs before the ayah value is assigned so npAya already has the right maximum, since
        // NumberPicker clamps a value above maxValue.
        setTochVieAyawMax(nomer-1)

        npAya.minValue = 1
        npAya.wrapSelectorWheel = true

        npSura.setOnValueChangedListener { _ , _ , newInt ->
            tvTextSuraName.setText(getSuraInfo(newInt))
            setTochVieAyawMax(newInt-1)
        }

        val bNext = view.findViewById<Button>(R.id.btnAdd)
        bNext.setOnClickListener(this)
        bNext.requestFocus()

        val bBack = view.findViewById<Button>(R.id.btnCancel)
        bBack.setOnClickListener(this)

        if(nomerA!=-1) {
            npSura.clearFocus()
            npAya.clearFocus()
            // Выставляем номер аята
            npAya.value = nomerA
        }
        view.findViewById<View>(R.id.viewSuraToch).setOnTouchListener(this)
        view.findViewById<View>(R.id.viewAyaToch).setOnTouchListener(this)
        return view
    }

    override fun onClick(view: View) {
        // Clearing focus first commits any number still being typed into a picker's edit field, so
        // Add reads the final values.
        npSura.clearFocus()
        npAya.clearFocus()

    when (view.id) {
        R.id.btnAdd -> {
            val nomerSuri = npSura.value
            val nomerAya = npAya.value
            model.data(SuraAyahData("",nomerSuri,nomerAya,"")) // Подаём в модель
            dismiss() // Убить диалог
        }
        R.id.btnCancel -> {
            dismiss() // Убить диалог
        }
        else -> {
            dismiss() // Убить диалог
        }
    }}
    /**
     * position is zero-based (sura number minus 1). Lowering maxValue also pulls a larger current
     * ayah down: if 20 was selected and the new sura has 7 ayahs, the value becomes 7.
     */
    private fun setTochVieAyawMax(position: Int) {
        // Устанавливаем текущее значение макимального количество аятов в сури
        maxAya = kolAya[position]
        npAya.maxValue = maxAya
        tvEndAya.text = maxAya.toString()
    }

    /**
     * f is the touch position as a fraction of the strip height. For example, f = 0.5 gives 57 + 1
     * = 58, and f = 1.0 would give 115, which is clamped to 114. The ayah range is updated here
     * because assigning npSura.value from code does not fire its change listener.
     */
    private fun getSuraFromCoordinate(f: Float): Int {
        var pos = (114 * f).toInt() + 1
        if (pos > 114) pos = 114
        posSura = pos // запоминаем выбранную сури
        setTochVieAyawMax(pos - 1)
        return pos
    }

    private fun getAyaFromCoordinate(f: Float) {
        // Same mapping over the current sura's ayah count: with maxAya = 7, f = 0.5 gives 3 + 1 =
        // 4.
        var pos = (maxAya * f).toInt() + 1
       if(pos>maxAya)pos=maxAya
        npAya.value = pos
    }
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The vertical coordinate is used, so both strips are read from top to bottom.
        val x = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {}
            MotionEvent.ACTION_MOVE -> {
                val suraHeight = v.measuredHeight
                Log.my(" X=" + x + " suraHeight=" + suraHeight)
                val prc = x / suraHeight // %

                Log.my(" Процент=" + prc * 100)
                // Positions outside the strip are ignored, but the event is still consumed.
                if (x > suraHeight) return true
                if (x <= 0) return true
                    when (v.id) {
                        R.id.viewSuraToch -> {
                            // In rolik mode the call is skipped entirely, so neither posSura nor
                            // the ayah range changes.
                            if(!isRolik) npSura.value = getSuraFromCoordinate(prc)
                            return true
                        }
                        else -> {
                            getAyaFromCoordinate(prc)
                            return true
                        }
                    }
                }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                when (v.id) {
                    R.id.viewSuraToch -> {
                        // posSura остаётся 0, пока не было перемещения
                        if(!isRolik && posSura > 0) tvTextSuraName.setText(getSuraInfo(posSura))
                        return true
                    }
                }

            }
        }
            // Every event, including ACTION_DOWN, is consumed so the strip keeps receiving the
            // rest of the gesture.
            return true
    }
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        Log.my("Dialog 1: onCancel")
    }
    /**
     * Both title arrays are indexed by sura number minus 1, so nomerSur must be between 1 and 114.
     */
    private fun getSuraInfo(nomerSur:Int) : Spanned {
        val r = KoranResInst.getInstance(requireContext())
        return Html.fromHtml("<b>" + r.sursTitlesTransliteration[nomerSur - 1] + "</b> - <i>" +
                r.sursTitlesPerevod[nomerSur - 1], Html.FROM_HTML_MODE_LEGACY)
    }
    /**
     * setFactory calls this once for each of the TextSwitcher's two children, which setText
     * alternates between.
     */
    override fun makeView(): View {
        Log.my("makeView")
        val t = TextView(activity)
        t.gravity = Gravity.CENTER
        t.typeface = Typeface.SERIF
        return t
    }
}
