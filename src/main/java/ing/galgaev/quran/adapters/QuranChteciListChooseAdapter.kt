/*
 * Shows a list of reciters (ChtecItem rows) to pick from, in either the "bez interval" or the
 * interval mode, with star favourites and a folder or download button on each row. The
 * mode-dependent state (star preference key, current reciter index, Zubri highlighting, last full
 * position) is loaded from SharedPreferences at construction and again by refreshAdapter. getView
 * binds each row and stores the ChtecItem in the tag of each clickable view. The click listeners
 * read that tag to save the chosen reciter and close the Activity, toggle a star, open the file
 * manager or start a download. setMode changes row styling and name-click behaviour.
 */
package ing.galgaev.quran.adapters

import android.app.Activity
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
import android.widget.ImageView
import android.widget.TextView
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.AudioChtecActivity
import ing.galgaev.quran.activity.FileManager
import ing.galgaev.quran.activity.VaiMessage
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.objects.ChtecItem
import ing.galgaev.quran.player.Play_Const
import ing.galgaev.quran.saview.VaiToast

/**
 * ctx must be an Activity, because a name click casts it to one and finishes it. prishiolOt is
 * only compared with "pref_Quran_Zubri" and "pref_Quran_VisualPlayer". nomerSuri is forwarded to
 * the folder and download actions.
 */
class QuranChteciListChooseAdapter(private val ctx: Context,
                                   private val sPref: SharedPreferences,
                                   private var isBezinterval: Boolean,
                                   private var listState: ArrayList<ChtecItem>,
                                   private var mpPlayerChtecMode: Int,
                                   private val prishiolOt: String,
                                   private val nomerSuri: Int) : BaseAdapter() {


    /**
     * Starred reciters, stored as indxPos strings under prefModeKey; each toggle rewrites the
     * whole set.
     */
    private var stars: MutableSet<String> = mutableSetOf()
    private var prefModeKey: String? = null
    /**
     * Initialized only in interval mode when prishiolOt is "pref_Quran_Zubri"; getView reads it
     * only while isZubriMode is true, which is set in that same branch.
     */
    private lateinit var wordsChteciInx: ArrayList<Int>
    /**
     * indxPos of the currently chosen reciter; the row with an equal indxPos is drawn bold and,
     * outside modes 2 and 3, highlighted.
     */
    private var inxCthec: Int = 0
    /**
     * True only while getView binds a row; the star listener skips the toggle while it is set.
     */
    private var isFromView: Boolean = false
    private var isZubriMode: Boolean = false
    /**
     * Last index of the bez-interval value array; in that mode, rows past it hide the star and
     * download icons. The 900 default stays in interval mode, where getView does not check it.
     */
    private var posFullChtecEnd: Int = 900


    init {
        modeFieldsPrefLoad()
    }



    /**
     * Redraws every row, since both row styling and name-click handling depend on this mode.
     */
    fun setMode(mpPlayerChtecMode: Int) {
        this.mpPlayerChtecMode = mpPlayerChtecMode
        notifyDataSetChanged()
    }


    /**
     * Must run before any binding, and again whenever isBezinterval changes, so that stars and
     * inxCthec belong to the current mode.
     */
    private fun modeFieldsPrefLoad() {

        var arrChtec: Array<String>? = null

        if (isBezinterval){
            prefModeKey = "stars_bez_interval"
            isZubriMode = false

            arrChtec = ctx.resources.getStringArray(R.array.chteci_value_bezinterval)
            // For example, an array of 50 values gives 49, so positions 50 and above lose their
            // star and download icons.
            posFullChtecEnd = arrChtec.size -1

            // When no index is stored yet, the default comes from Play_Const looking up the named
            // reciter for this mode.
            inxCthec = sPref.getInt("Indx_Chtec_Bezintrvl", Play_Const.getChtecIndex(ctx, isBezinterval, "nasser_bin_ali_alqatami"))

        }else{

            if (prishiolOt == "pref_Quran_Zubri"){
                wordsChteciInx = AudioChtecActivity.createWordsChteciList()
                isZubriMode = true
            }


            prefModeKey = "stars_interval"

            inxCthec = sPref.getInt("Indx_Chtec_Interval", Play_Const.getChtecIndex(ctx, isBezinterval, "Alafasy_128kbps"))
        }

        // own copy, so that later changes differ from the stored set and get saved
        stars = LinkedHashSet(sPref.getStringSet(prefModeKey, mutableSetOf() ) ?: mutableSetOf())
    }


    /**
     * Replaces the row list and reloads the mode fields, so stars and the highlighted reciter
     * follow the new mode.
     */
    fun refreshAdapter(isBezinterval: Boolean, objects: ArrayList<ChtecItem>) {
        this.isBezinterval = isBezinterval

        listState = objects

        modeFieldsPrefLoad()
        notifyDataSetChanged()
    }



    override fun getCount(): Int {
        return listState.size
    }

    /**
     * Rows are identified by the ChtecItem stored in view tags, not by item or id.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val v: View

        // A recycled row reuses the holder kept in its tag, so every property set below must be
        // reset on each bind.
        when (convertView) {
            null -> {
                holder = ViewHolder()
                val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                v = inflater.inflate(R.layout.chtec_star_item, null)

                holder.vDivider = v.findViewById(R.id.vDivider)
                holder.mTextView = v.findViewById(R.id.tvFindResult)
                holder.mCheckBox = v.findViewById(R.id.checkbox)
                holder.ivDownload = v.findViewById(R.id.ivDownload)
                holder.ivFolder = v.findViewById(R.id.ivFolder)

                v.tag = holder

            }
            else -> {
                v = convertView
                holder = convertView.tag as ViewHolder
            }
        }

        // Position 42 is the same boundary the name-click listener tests with indxPos >= 42.
        if (isBezinterval && position == 42) {
            (holder.vDivider).visibility = View.VISIBLE
        } else {
            (holder.vDivider).visibility = View.GONE
        }

        val cthecItem = listState[position]

        holder.mTextView.text = Html.fromHtml(cthecItem.title, Html.FROM_HTML_MODE_LEGACY)

        isFromView = true

        v.setBackgroundColor(Color.TRANSPARENT)

        // Styling is layered: first the star state, then the current-reciter highlight, then the
        // Zubri blue colour, so later steps override the text colour.
        if (cthecItem.isSelected) {
            holder.mCheckBox.setImageResource(R.drawable.ic_menu_star_full_white_24dp)
            holder.mTextView.setTextColor(-15108398)

            holder.mTextView.setTypeface(Typeface.DEFAULT_BOLD)
            holder.mTextView.setShadowLayer(1f, 0f, 2f, -2144256174)

            if (mpPlayerChtecMode == 2) {
                v.setBackgroundResource(R.drawable.krepost_groups_text_bottom_state_pressed)
                holder.mTextView.setTextColor(Color.WHITE)
            }

        } else {
            holder.mCheckBox.setImageResource(R.drawable.ic_menu_star_white_24dp)
            holder.mTextView.setTypeface(Typeface.DEFAULT)
            holder.mTextView.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
            if (prishiolOt == "pref_Quran_VisualPlayer") holder.mTextView.setTextColor(Color.WHITE) else holder.mTextView.setTextColor(Color.BLACK)
        }

        // Bold applies in every mode, while the background and white text apply only when the mode
        // is neither 2 nor 3.
        if (cthecItem.indxPos == inxCthec) {
            holder.mTextView.setTypeface(Typeface.DEFAULT_BOLD)


            if (mpPlayerChtecMode != 2 && mpPlayerChtecMode != 3) {
                holder.mTextView.setTextColor(Color.WHITE)
                v.setBackgroundResource(R.drawable.krepost_groups_text_bottom_state_pressed)
            }
        }


        if (isZubriMode) {
            if (wordsChteciInx.contains(position)) holder.mTextView.setTextColor(Color.BLUE)
        }

        isFromView = false

        holder.mCheckBox.visibility = View.VISIBLE

        // Each listener recovers its row's ChtecItem from these tags.
        holder.mCheckBox.tag = cthecItem
        holder.mCheckBox.setOnClickListener(clickStarlistner)

        holder.mTextView.tag = cthecItem
        holder.mTextView.setOnClickListener(clickTextlistner)

        holder.ivDownload.tag = cthecItem
        holder.ivDownload.setOnClickListener(clickDownloadlistner)

        // A row with an existing directory shows the folder icon; INVISIBLE keeps the download
        // icon's space in the layout.
        if (cthecItem.isDirExist) {
            holder.ivFolder.visibility = View.VISIBLE
            holder.ivDownload.visibility = View.INVISIBLE
        } else {
            holder.ivFolder.visibility = View.GONE
            holder.ivDownload.visibility = View.VISIBLE
        }

        holder.ivFolder.tag = cthecItem
        holder.ivFolder.setOnClickListener(clickFolderlistner)


        // Runs after the folder and download check, so it overrides the download icon visibility
        // set there.
        if (isBezinterval && posFullChtecEnd < position) {
            holder.mCheckBox.visibility = View.INVISIBLE
            holder.ivDownload.visibility = View.INVISIBLE
        }

        return v
    }


    /**
     * In modes 2 and 3 a name tap only shows a message. Otherwise it stores the reciter's value
     * and index under mode-specific keys, shows a toast and finishes the Activity.
     */
    private val clickTextlistner = View.OnClickListener { view ->
        if (mpPlayerChtecMode == 2 || mpPlayerChtecMode == 3) {

            var msg = ""

            msg = when (mpPlayerChtecMode) {
                2 -> ctx.getString(R.string.audio_dialog_add_to_stars_reciter)
                3 -> ctx.getString(R.string.audio_dialog_switch_off_auto_reciter)
                else -> "" }

            showToast(msg)

        } else {

            val cthecItem = view.tag as ChtecItem?

            if (cthecItem != null) {

                sPref.edit()
                    .putString(if (isBezinterval) "SelectedChtecBezintrvl" else "SelectedChtecInterval", cthecItem.value)
                    .putInt(if (isBezinterval) "Indx_Chtec_Bezintrvl" else "Indx_Chtec_Interval", cthecItem.indxPos)
                    .apply()

                var numberSuras = ""
                if (isBezinterval) {
                    // numberSuras stays empty below index 42 and in interval mode, so the toast
                    // then shows only the label and ": ".
                    if (cthecItem.indxPos >= 42) numberSuras = VaiMessage.chtecCompliteSuras(ctx, cthecItem.value)
                }
                showToast(ctx.getString(R.string.sura) + ": " + numberSuras)

                (ctx as Activity).finish()
            }
        }
    }


    private fun showToast(msg: String) {
        VaiToast.showBottomLong(ctx.applicationContext, msg)
    }


    /**
     * Flips the item's flag and its key in stars together, so both stay in step. For example,
     * indxPos 7 toggles "7".
     */
    private val clickStarlistner = View.OnClickListener { view ->
        val cthecItem = view.tag as ChtecItem

        if (!isFromView) {
            cthecItem.isSelected = !cthecItem.isSelected

            val selectedKey = cthecItem.indxPos.toString()

            if (!stars.contains(selectedKey))
                stars.add(selectedKey)
            else
                stars.remove(selectedKey)

            //записываем в префы
            sPref.edit().putStringSet(prefModeKey, stars).apply()
        }

        // Runs even when the toggle was skipped, so the star icon is always redrawn.
        notifyDataSetChanged()
    }


    private val clickFolderlistner = View.OnClickListener { view ->

        val cthecItem = view.tag as ChtecItem

        // FileManager receives the mode, the reciter's index and directory value, and the sura
        // number.
        val intent = Intent(ctx, FileManager::class.java)
        intent.putExtra("Bez_intervalnoe_chtenie", isBezinterval)
        intent.putExtra("indxChtec", cthecItem.indxPos)
        intent.putExtra("dir_name", cthecItem.value)
        intent.putExtra("nomerSuri", nomerSuri)
        ctx.startActivity(intent)
    }


    private val clickDownloadlistner = View.OnClickListener { view ->
        val cthecItem = view.tag as ChtecItem

        Start.DownloadFragChteci(ctx, 0, isBezinterval, cthecItem.indxPos, nomerSuri)
    }


    /**
     * Caches the row's child views, so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        lateinit var vDivider: View
        lateinit var mTextView: TextView
        lateinit var mCheckBox: ImageView
        lateinit var ivDownload: ImageView
        lateinit var ivFolder: ImageView
    }
}
