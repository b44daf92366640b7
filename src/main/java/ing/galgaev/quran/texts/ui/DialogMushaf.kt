/*
 * Offers a dialog for choosing a text of the kind named by the "whatext" argument, such as
 * translation, tafsir, words or mushaf. Its rows come from DialogMushafGroupsAdapter. The view
 * model is fetched in onCreate and its selected result is observed for the fragment's whole life.
 * Each successful download result is passed to the adapter so the row can show it as downloaded.
 * The adapter is created later, in onCreateView.
 */
package ing.galgaev.quran.texts.ui

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.texts.ui.adapters.DialogMushafGroupsAdapter
import ing.galgaev.quran.texts.viewmodel.DownloadTxtViewModel
import ing.galgaev.quran.texts.viewmodel.MushafDownloadFactory

class DialogMushaf : AppCompatDialogFragment() {
    private val defVal = "Choose_Quran_text"
    private var sPref: SharedPreferences? = null
    private lateinit var model: DownloadTxtViewModel
    private lateinit var rvMain: RecyclerView
    private lateinit var adapter: DialogMushafGroupsAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activ = requireActivity()
        model = ViewModelProvider(activ, MushafDownloadFactory(requireActivity().application, "")).get(DownloadTxtViewModel::class.java)

        // LiveData delivers only once the fragment is started, which is after onCreateView, so the
        // lateinit adapter is assigned before this runs.
        model.getSelected().observe(this) {
            val txtPrefKey = it.txtPrefKey
            val dbVer = it.dbVer
            Log.my("!!!!!!!!!!! $txtPrefKey $dbVer")
            if (dbVer != "error")
                adapter.downloaded(txtPrefKey, dbVer)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // otKogoPrishel also names the SharedPreferences file opened below. Missing arguments give
        // an empty name.
        val otKogoPrishel = arguments?.getString("otKogoPrishel") ?: ""
        val audio_pref = arguments?.getString("audio_pref") ?: ""
        // With no arguments, or no "whatext" key, the default is defVal, which getTitle maps to
        // the Mushaf title.
        val whatext = arguments?.getString("whatext", defVal) ?: defVal
        dialog?.setTitle(getTitle(whatext))
        val v = inflater.inflate(R.layout.dialog_choose_mushaf, container, false)
        val Bt_ok = v.findViewById<View>(R.id.bt_ok) as Button
        Bt_ok.setOnClickListener { dismiss() }

        Log.my("СОЗДАНИЕ ФРАГМЕНТА  DIALOG MUSHAF - Показать текст $whatext")
        sPref = inflater.context.getSharedPreferences(otKogoPrishel, Context.MODE_PRIVATE)

        rvMain = v.findViewById(R.id.rv_Check)

        val activ = requireActivity()
        adapter = DialogMushafGroupsAdapter(activ, model, otKogoPrishel, audio_pref, whatext)

        val mLayoutManager = LinearLayoutManager(rvMain.context)
        rvMain.layoutManager = mLayoutManager

        rvMain.adapter = adapter

        return v

    }

    /**
     * Any unknown whatext value, defVal included, falls through to the Mushaf title.
     */
    private fun getTitle(whatext: String): String {
        return when (whatext) {
            "Choose_Perevod" -> getString(R.string.Perevod)
            "Choose_Tafsir" -> getString(R.string.Tafsir)
            "Choose_Quran_Words_text" -> getString(R.string.Words)
            "Choose_Quran_Word_Meanings_text" -> getString(R.string.quiz_word_meanings)
            else -> getString(R.string.Mushaf)
        }
    }
}
