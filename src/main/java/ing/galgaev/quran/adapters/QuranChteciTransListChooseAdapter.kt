/*
 * Binds a list of ChtecItem rows that let the user pick an audio meaning or tafsir voice, with
 * settings kept in the preference file named by prishiolOt. Rows with an index below AUDIO_P.size
 * count as meaning entries and the rest as tafsir. The selected meaning and tafsir keys are read
 * once at construction and decide which rows show a checkbox. Tapping a row's text stores its
 * voice, turns its audio on and calls back to listner. Toggling a checkbox only flips the audio
 * flag and rebinds, while the folder and download icons open FileManager or start a download.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import ing.galgaev.quran.R
import ing.galgaev.quran.activity.FileManager
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.dialog.DialogSelectAudioTranslate
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.objects.ChtecItem
import ing.galgaev.quran.player.Play_Const
import ing.galgaev.quran.player.Play_Const.Trans
import ing.galgaev.quran.saview.VaiToast

class QuranChteciTransListChooseAdapter(
        private val listner: MyAdapterClickListner,
        private val ctx: Context,
        private val listState: List<*>,
        private val prishiolOt: String,
        private val nomerSuri: Int) : BaseAdapter() {

    /**
     * True only while getView sets checkbox state, so clickStarListner can tell binding apart from
     * a user tap.
     */
    private var isFromView: Boolean = false
    private val sPref: SharedPreferences = ctx.getSharedPreferences(prishiolOt, Context.MODE_PRIVATE)
    private val sPrefAudio: SharedPreferences = Play_Const.getAudioPref(ctx, prishiolOt)
    /**
     * Both keys are assigned only by modeFieldsPrefLoad, which runs only from init, so preference
     * changes made later are not seen by this adapter instance.
     */
    private var ruTextVer: String? = null
    private var tfsrTextVer: String? = null

    init {

        modeFieldsPrefLoad()
    }

    private fun modeFieldsPrefLoad() {
        // When a key is missing, the old Russian meaning and tafsir keys are used as defaults.
        ruTextVer = sPref.getString("SelectedTRANSLATE", Trans.P_RU_OLD.key)
        tfsrTextVer = sPref.getString("SelectedTRANSLATE_Tafsir", Trans.TFS_RU_OLD.key)
    }

    override fun getCount(): Int {
        return listState.size
    }

    /**
     * Rows are reached through listState and view tags instead, so getItem returns null and
     * getItemId returns 0 for every row.
     */
    override fun getItem(i: Int): Any? {
        return null
    }

    override fun getItemId(i: Int): Long {
        return 0
    }

    override fun getView(i: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        var viewMainView = convertView
        if (viewMainView == null) {
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            viewMainView = inflater.inflate(R.layout.chtec_ru_item, null)
            holder = ViewHolder()
            holder.vDivider = viewMainView!!.findViewById(R.id.vDivider)
            holder.mTextView = viewMainView.findViewById(R.id.tvFindResult)
            holder.mCheckBox = viewMainView.findViewById(R.id.checkbox)
            holder.ivDownload = viewMainView.findViewById(R.id.ivDownload)
            holder.ivFolder = viewMainView.findViewById(R.id.ivFolder)
            viewMainView.tag = holder
        } else {
            holder = viewMainView.tag as ViewHolder
        }

        // Divider between the meaning entries and the tafsir entries
        if (i == AUDIO_P.size) {
            holder.vDivider.visibility = View.VISIBLE
        } else {
            holder.vDivider.visibility = View.GONE
        }
        // Every entry of listState must be a ChtecItem; any other type throws ClassCastException
        // here.
        val item = listState[i] as ChtecItem
        holder.mTextView.text = Html.fromHtml(item.title, 0)

        // Assigning isChecked on a recycled checkbox fires its existing listener, so the flag has
        // to be raised first to keep preferences untouched.
        isFromView = true
        // Recycled rows may still carry the selected background, so it is cleared before each
        // bind.
        viewMainView!!.setBackgroundColor(0)
        if (item.isSelected) {
            holder.mCheckBox.isChecked = true
            holder.mTextView.setTextColor(-1020653)
            holder.mTextView.typeface = Typeface.DEFAULT_BOLD
            holder.mTextView.setShadowLayer(1f, 0f, 2f, -2144256174)
            viewMainView.setBackgroundResource(R.drawable.krepost_groups_text_bottom_state_pressed)
            holder.mTextView.setTextColor(Color.WHITE)
        } else {
            holder.mCheckBox.isChecked = false
            holder.mTextView.typeface = Typeface.DEFAULT
            holder.mTextView.setShadowLayer(0f, 0f, 0f, 0)
            if (prishiolOt == "pref_Quran_VisualPlayer") {
                holder.mTextView.setTextColor(Color.WHITE)
            } else {
                holder.mTextView.setTextColor(Color.BLACK)
            }
        }

        // Only the rows matching the current meaning or tafsir key get a visible checkbox; this
        // branch overrides the colours set above.
        if (item.value != ruTextVer && item.value != tfsrTextVer) {
            holder.mCheckBox.visibility = View.INVISIBLE
            holder.mTextView.setTextColor(Color.BLACK)
        } else {
            holder.mTextView.typeface = Typeface.DEFAULT_BOLD
            holder.mTextView.setTextColor(Color.WHITE)
            viewMainView.setBackgroundResource(R.drawable.krepost_groups_text_bottom_state_pressed)
            holder.mCheckBox.visibility = View.VISIBLE
            if (item.value == ruTextVer) {
                // The checkbox mirrors the stored audio flag, which defaults to true when it has
                // never been written.
                holder.mCheckBox.isChecked = sPrefAudio.getBoolean("Audio_Translate", true)
            } else {
                holder.mCheckBox.isChecked = sPrefAudio.getBoolean("Audio_Tafsir", true)
            }
            holder.mCheckBox.tag = item
            holder.mCheckBox.setOnCheckedChangeListener(clickStarListner)
        }
        isFromView = false

        holder.mTextView.tag = item
        holder.mTextView.setOnClickListener(clickTextlistner)
        holder.ivDownload.tag = item
        holder.ivDownload.setOnClickListener(clickDownloadlistner)
        if (item.isDirExist) {
            holder.ivFolder.visibility = View.VISIBLE
            holder.ivDownload.visibility = View.GONE
        } else {
            holder.ivFolder.visibility = View.GONE
            holder.ivDownload.visibility = View.VISIBLE
        }
        holder.ivFolder.tag = item
        holder.ivFolder.setOnClickListener(clickFolderlistner)

        return viewMainView
    }

    private class ViewHolder {
        internal lateinit var vDivider: View
        internal lateinit var mTextView: TextView
        internal lateinit var mCheckBox: CheckBox
        internal lateinit var ivFolder: ImageView
        internal lateinit var ivDownload: ImageView
    }

    /**
     * This handler stores the voice, enables its audio, shows the title as a toast and then
     * notifies listner with the row index.
     */
    private val clickTextlistner = View.OnClickListener { v: View ->
        val item = v.tag as ChtecItem
        setDictor(item)
        turnOnOffAudio(item.indxPos, true)
        showToast(item.title)
        listner.simpleClick(item.indxPos, v)
    }

    private fun setDictor(item: ChtecItem) {
        if (isMeaning(item.indxPos)) {
            DialogSelectAudioTranslate.setAudioMeaning(true, ctx, prishiolOt, item.value)
        } else {
            DialogSelectAudioTranslate.setAudioTafsir(true, ctx, prishiolOt, item.value)
        }
    }

    /**
     * AUDIO_P has 5 entries, so indices 0 to 4 are meaning rows and index 5 onward are tafsir; row
     * 5 is also the one that gets the divider.
     */
    private fun isMeaning(indx: Int): Boolean {
        return indx < AUDIO_P.size
    }

    private val clickStarListner = CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
        val item = buttonView.tag as ChtecItem
        // Checkbox state set while binding the view must not change preferences
        if (!isFromView) {
            turnOnOffAudio(item.indxPos, isChecked)
            this@QuranChteciTransListChooseAdapter.notifyDataSetChanged()
        }
    }

    private fun showToast(title: String) {
        VaiToast.showBottom(ctx, title)
    }

    /**
     * Turning meaning audio off also writes Audio_Quran as true, while turning it on leaves
     * Audio_Quran as it is. Tafsir rows write only Audio_Tafsir.
     */
    private fun turnOnOffAudio(indx: Int, isTurnOn: Boolean) {
        if (isMeaning(indx)) {
            if (!isTurnOn)
                sPrefAudio.edit().putBoolean("Audio_Quran", true).apply()
            sPrefAudio.edit().putBoolean("Audio_Translate", isTurnOn).apply()
        } else {
            sPrefAudio.edit().putBoolean("Audio_Tafsir", isTurnOn).apply()
        }
    }

    private val clickFolderlistner = View.OnClickListener { v: View ->
        val item = v.tag as ChtecItem
        // FileManager receives the row index, the item's directory and the surah number.
        val intent = Intent(ctx, FileManager::class.java)
        intent.putExtra("Bez_intervalnoe_chtenie", true)
        intent.putExtra("indxChtec", item.indxPos)
        intent.putExtra("dir_name", item.dir)
        intent.putExtra("nomerSuri", nomerSuri)
        ctx.startActivity(intent)
    }

    private val clickDownloadlistner = View.OnClickListener { v: View ->
        val itm = v.tag as ChtecItem
        val chteciIndx = itm.indxPos
        // The row index is passed with 1000 added, so index 3 is sent as 1003.
        Start.DownloadFragChteci(ctx, 0, true, chteciIndx + 1000, nomerSuri)
    }

    companion object {

        /**
         * Only the size of this array is used here; it marks where the meaning rows end.
         */
        private var AUDIO_P = arrayOf(Trans.P_AZ, Trans.P_ENG, Trans.P_ING, Trans.P_RU_OLD, Trans.P_RU_NEW)

    }


}
