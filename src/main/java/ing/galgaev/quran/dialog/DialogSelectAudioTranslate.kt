/*
 * Shows a bottom sheet listing every Play_Const.Trans entry so the user can pick audio
 * translations. Two static helpers save the chosen translation or tafsir into SharedPreferences.
 * onCreateView turns each entry into a ChtecItem and marks whether its folder already exists under
 * the user's VaiFolder path. It then hands the list to QuranChteciTransListChooseAdapter, with
 * this fragment as the click listener. A single adapter click or the OK button closes the sheet.
 */
package ing.galgaev.quran.dialog

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ListView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.QuranChteciTransListChooseAdapter
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.objects.ChtecItem
import ing.galgaev.quran.player.Play_Const

import java.io.File

class DialogSelectAudioTranslate : BottomSheetDialogFragment(), MyAdapterClickListner, View.OnClickListener {
    companion object {

        /**
         * Writes the translation key and the on/off flag in one apply() to the preference file
         * named preferenceSpName. The sentinel "not_exist" is replaced by the P_RU_NEW key, so
         * that sentinel is never stored as the selected translation.
         */
        fun setAudioMeaning(audioMeaning: Boolean, ctx: Context, preferenceSpName: String?,  perevodVer : String  ){
            val perevodVerr = if (perevodVer == "not_exist") {Play_Const.Trans.P_RU_NEW.key }else perevodVer
            val sharedPreferences: SharedPreferences = ctx.getSharedPreferences(preferenceSpName, Context.MODE_PRIVATE)
            sharedPreferences.edit()
                .putString("SelectedTRANSLATE",perevodVerr)
                .putBoolean("Audio_Translate",      audioMeaning)
                .apply()
        }
        /**
         * Same pattern as setAudioMeaning, but for tafsir, falling back to the TFS_RU_NEW key when
         * given "not_exist".
         */
        fun setAudioTafsir(tafsir: Boolean, ctx: Context, preferenceSpName: String?,  tafsVer : String  ){
            val tafsirVer = if (tafsVer == "not_exist") {Play_Const.Trans.TFS_RU_NEW.key}else tafsVer
            val sharedPreferences: SharedPreferences = ctx.getSharedPreferences(preferenceSpName, Context.MODE_PRIVATE)
            sharedPreferences.edit()
                .putString("SelectedTRANSLATE_Tafsir", tafsirVer)
                .putBoolean("Audio_Tafsir", tafsir)
                .apply()
        }

    }
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        dialog?.setTitle(getString(R.string.menu_item_prefer_choose_text))
        val view00 = inflater.inflate(R.layout.dialog_select_audio_trans, container, false)
        view00.findViewById<Button>(R.id.bt_ok).setOnClickListener(this)
        // arguments===========================
        val trans_pref = arguments?.getString("audio_pref") ?: "audio_nastr"
        // Both fallbacks apply only when the fragment has no arguments bundle at all; a bundle
        // that lacks "nomerSuri" gives 0 from getInt.
        val nomerSuri = arguments?.getInt("nomerSuri") ?: 1
        // ===================================
        val listView = view00.findViewById<ListView>(R.id.lv_Check)
        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        val listChoiseStr = Array(Play_Const.Trans.entries.size) { "!" } // Готовлю масив
        for (i in listChoiseStr.indices) // Заполняем масив
            listChoiseStr[i] = Play_Const.Trans.entries[i].tit                // Заполняем масив
        val path_V_user = VaiFolder.getPath_vaiQuran(requireContext())
        val arrTrans = Play_Const.Trans.entries.toTypedArray()
        // Проверяем созданы ли папки переводов
        val list = mutableListOf<ChtecItem>() //создаем данные
        for(trans in arrTrans) {
            val item = ChtecItem()
            item.title = trans.tit
            item.indxPos =  trans.viewPos
            item.value = trans.key
            item.dir = trans.dir
            // The folder counts as present when the user path string, joined directly with the
            // entry's dir, exists on disk; the adapter receives this flag for each item.
            item.isDirExist = ( File( path_V_user + trans.dir) ).exists()
            list.add(item)
        }
        val quranChteciTransListChooseAdapter = QuranChteciTransListChooseAdapter(this, requireContext(), list, trans_pref, nomerSuri )
        listView.adapter = quranChteciTransListChooseAdapter
        return view00
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The bottom sheet view can only be found once the dialog is shown, so the expansion
        // happens in the show listener; it opens the sheet fully instead of at its peek height.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.bt_ok -> {
                dismiss()
            }
        }
    }

    /**
     * Any item click reported by the adapter closes the sheet; the selection itself is not read
     * here.
     */
    override fun simpleClick(position: Int, v: View) {
        dismiss()
    }
    override fun longClick(position: Int, v: View) {
    }
}
