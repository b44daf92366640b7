/*
 * A dialog for choosing an aya in one sura and opening one of several screens at that aya. The
 * "SuraNumber" argument is a zero-based sura index: it indexes the resource arrays and the title
 * lists, and pos + 1 is what gets sent out. A NumberPicker holds the aya from 1 to the sura's aya
 * count, and a touch strip sets the picker from the vertical touch position. Every click starts
 * its action and then dismisses the dialog.
 */
package ing.galgaev.quran.dialog

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.QNaizust
import ing.galgaev.quran.QTextPage
import ing.galgaev.quran.QVisualAya
import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.find.FindAyaLogic
import ing.galgaev.quran.objects.QuranSorter

class DialogGoToAya : AppCompatDialogFragment(), View.OnTouchListener, View.OnClickListener {
    private var npAya: NumberPicker? = null
    private var maxAya = 0

    private var pos: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (dialog)?.setTitle(getString(R.string.menu_item_go_to_ayah))

        val nameOrderT = getString(R.string.sura_order_tanzil)
        val suraThems = getString(R.string.sura_thems)
        val suraRuku = getString(R.string.sura_ruku)
        val view = inflater.inflate(R.layout.dialog_go_to_aya, container, false)

        // Zero-based index, e.g. 0 selects the first entry of kol_ayatov and goes out as sura 1;
        // the default is 1.
        pos = (arguments?.getInt("SuraNumber", 1) ?: 1)
        Log.my("Диалог переданное значение = $pos")
        val llGoButtons = view.findViewById<ConstraintLayout>(R.id.llGoButtons)
        Theme.setColorAllTextIv(llGoButtons, ContextCompat.getColor(inflater.context, DialogGoTo.GO_TO_COLOR))

        val numAy = this.resources.getIntArray(R.array.kol_ayatov)
        // The aya count for this sura; it bounds both the picker and the touch mapping.
        maxAya = numAy[pos]
        val numRuku = this.resources.getIntArray(R.array.kol_ruku_v_sure)

        val regionSura = QuranSorter.Companion.CHRONO
        // HTML for the header: chronological order from QuranSorter.CHRONO, plus the ruku count in
        // small font.
        val htmlText = "${"<font face=\"sans\"><small>"}$nameOrderT - ${regionSura[pos]}<br/>$suraThems <i>($suraRuku)</i> - ${numRuku[pos]}${"</small></font>"}"
        val mTitle = view.findViewById<TextView>(R.id.tvSuraNameChoose)
        npAya = view.findViewById(R.id.PickerNumAya)

        mTitle.text = Html.fromHtml("${"<b><u>"}${QuranSorter.Companion.getPlace(requireContext(), pos)}${"</u><br/><i>"}${KoranResInst.getInstance(requireContext()).sursTitlesTransliteration[pos]}${"</b> - "}${KoranResInst.getInstance(requireContext()).sursTitlesPerevod[pos]}${"</i><br/>"}$htmlText", Html.FROM_HTML_MODE_LEGACY)

        npAya!!.minValue = 1
        npAya!!.maxValue = maxAya
        npAya!!.value = 1
        // Scrolling past maxAya wraps to 1.
        npAya!!.wrapSelectorWheel = true

        val btnFind = view.findViewById<ImageView>(R.id.ivFind)

        val tvAyaEnd = view.findViewById<TextView>(R.id.tvAyaEnd)
        tvAyaEnd.text = "$maxAya"


        // кликабельные объекты
        val btnRead = view.findViewById<ConstraintLayout>(R.id.btnRead)
        val btnPlay = view.findViewById<ConstraintLayout>(R.id.btnPlay)
        val btnLearn = view.findViewById<ConstraintLayout>(R.id.btnLearn)
        val btnPaper = view.findViewById<ConstraintLayout>(R.id.btnPaper)
        val btnTxtPage = view.findViewById<ConstraintLayout>(R.id.btnTxtPage)

        // установка листенеров
        btnFind.setOnClickListener(this)
        btnTxtPage.setOnClickListener(this)
        btnRead.setOnClickListener(this)
        btnPlay.setOnClickListener(this)
        btnLearn.setOnClickListener(this)
        btnPaper.setOnClickListener(this)
        view.findViewById<View>(R.id.viewAyaToch).setOnTouchListener(this) // выбор аята касанием по высоте

        return view
    }

    override fun onClick(v: View) {
        // Clearing focus commits any number typed into the picker before value is read.
        npAya!!.clearFocus()
        when (v.id) {
            R.id.ivFind -> {
                // Limits the search to this sura (one-based) and then opens the activity's search.
                FindAyaLogic.findInOneSURA(pos + 1)
                requireActivity().onSearchRequested()
            }
            // QListMiX, QVisualAya, QNaizust and Start.PapperPage (which adds one back) get a
            // zero-based aya (value - 1). QTextPage gets the picker value unchanged.
            R.id.btnRead -> startAct(QListMiX::class.java, pos + 1, npAya!!.value - 1)
            R.id.btnPaper -> {
                Start.PapperPage(requireContext(), pos + 1, npAya!!.value - 1)
            }
            R.id.btnPlay -> startAct(QVisualAya::class.java, pos + 1, npAya!!.value - 1)
            R.id.btnLearn -> startAct(QNaizust::class.java, pos + 1, npAya!!.value - 1)
            R.id.btnTxtPage -> {
                var intent = Intent(requireContext(), QTextPage::class.java).putExtra("nomerSuri", pos + 1)
                startActivity(intent.putExtra("nomerAya", npAya!!.value))
            }
        }
        // Runs after every branch, including the search.
        dismiss()
    }


    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val x: Float
        // Holds the vertical coordinate, measured against the view's height.
        x = event.y
        val action = event.actionMasked
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            val suraHeight = v.measuredHeight  // 100%
            Log.my(" X=$x suraHeight=$suraHeight")
            val percentY = x / suraHeight
            Log.my(" Процент=" + percentY * 100)
            // Touches at or above the top edge, or below the bottom, are ignored.
            if (x <= suraHeight &&
                    x > 0)
                getAyaFromCoordinate(percentY)
        }


        // Consuming every event keeps the MOVE events coming to this view.
        return true
    }

    private fun getAyaFromCoordinate(percentY: Float) {
        // With maxAya 7, percentY 0.5 gives 3 and then aya 4; percentY 1.0 gives 7, and since 8
        // exceeds maxAya the result is 7.
        val aya = (maxAya * percentY).toInt()
        val goalAya: Int
        goalAya = if (aya + 1 <= maxAya)
            aya + 1
        else
            maxAya
        npAya!!.value = goalAya
    }

    /**
     * Puts the sura and aya under "nomerSuri" and "nomerAya", the same keys QTextPage gets.
     */
    private fun startAct(c: Class<*>, nSura: Int, nAya: Int) {
        val iList = Intent(requireContext(), c)
        iList.putExtra("nomerSuri", nSura)
        iList.putExtra("nomerAya", nAya)
        startActivity(iList)
    }
}
