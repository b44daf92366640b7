/*
 * Shows all 114 suras as checkable rows and hands the 1-based numbers of the checked ones to the
 * hosting activity. onCreateView builds one unselected row per sura from the transliterated and
 * translated titles and binds them to the adapter. onClick then either collects the checked rows
 * on OK, or flips every row through izmenitCheckBt on the toggle button. The hosting activity must
 * implement ChoiceAyaNumbers, because it is cast to that interface when the view is created.
 */
package ing.galgaev.quran.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import androidx.appcompat.app.AppCompatDialogFragment
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.QuranDownloadSursAdapter
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.intrface.ChoiceAyaNumbers
import ing.galgaev.quran.objects.SelectableRowItem

class DialogChooseDownloadSura : AppCompatDialogFragment(), View.OnClickListener {
    private lateinit var adapter: QuranDownloadSursAdapter
    /**
     * Decides whether the next toggle press checks all rows (true) or clears them (false). It
     * follows only presses of that button, not rows checked by hand.
     */
    private var firstPush = true
    private lateinit var downloadListExport: ChoiceAyaNumbers

    @SuppressLint("NonConstantResourceId")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        downloadListExport = activity as ChoiceAyaNumbers
        dialog?.setTitle(R.string.select_sura)
        val v: View = inflater.inflate(R.layout.quran_download_sura_choose, container, false)

        val mSurasList = ArrayList<SelectableRowItem>()

        // Indices 0 through 113 give one row per sura, and each row keeps its 0-based position.
        for (i in 0..113) {
            val sura =
                (KoranResInst.getInstance(requireContext()).sursTitlesTransliteration[i]) + " - " +
                        KoranResInst.getInstance(requireContext()).sursTitlesPerevod[i]

            mSurasList.add(SelectableRowItem(i, sura, false))
        }

        adapter = QuranDownloadSursAdapter(
            requireContext(), R.layout.quran_download_audio_sura_item,
            mSurasList
        )


        val lvMain: ListView = v.findViewById(R.id.lv_choose_DL_surs)
        lvMain.adapter = adapter


        v.findViewById<View>(R.id.bt_Ok_Choosed).setOnClickListener(this)
        (v.findViewById<View>(R.id.btChooseNo_All) as Button).setOnClickListener(this)

        return v
    }

    override fun onClick(v: View) {

        if (v.id == R.id.bt_Ok_Choosed) {
            val mChoiceSurs = ArrayList<Int>()
            for (o in adapter.loadsurList) {

                // Positions are 0-based, so adding 1 turns row 0 into sura 1 and row 113 into sura
                // 114.
                if ((o as SelectableRowItem).isSelected) mChoiceSurs.add(o.pos + 1)

            }
            downloadListExport.suraNumsInterface(mChoiceSurs)
            dismiss()
        } else if (v.id == R.id.btChooseNo_All) {

            // toggles between selecting all suras and clearing the selection
            if (firstPush) {
                izmenitCheckBt(true)
                firstPush = false
            } else {
                izmenitCheckBt(false)
                firstPush = true
            }
            // Redraws the rows so the changed flags show in their checkboxes.
            adapter.notifyDataSetChanged()
        }

    }

    private fun izmenitCheckBt(b: Boolean) {
        for (o in adapter.loadsurList) {
            (o as SelectableRowItem).isSelected = b

        }
    }
}
