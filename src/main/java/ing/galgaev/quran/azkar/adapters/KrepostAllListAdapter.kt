/*
 * Shows the chapter list for one list kind chosen by verPref, building the rows from resource
 * arrays and letting callers swap the rows out. In the "pref_addua" mode all three resource slots
 * point at the krepost_more_chapts array, so full and short titles are the same and page numbers
 * come from parsing that array's strings. Otherwise titles, short titles and pages come from three
 * separate arrays. A tap is routed by mode and by the row's own ver and pageNumber, and a long
 * press shows the full title in a toast. In the "pref_addua" mode, positions starred in
 * PrefStarsCommon change the number badge background.
 */
package ing.galgaev.quran.azkar.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.azkar.KrepostActivity
import ing.galgaev.quran.azkar.KrepostMoreActivity
import ing.galgaev.quran.azkar.data.AzkarModel
import ing.galgaev.quran.common.PrefStarsCommon
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.saview.VaiToast

/**
 * Адаптер для основного списка крепости
 */
class KrepostAllListAdapter(val ctx: Context, private val verPref: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Same test as the repeated verPref == "pref_addua" checks; here it only gates the star
     * background in binding.
     */
    private val isAddDuaList: Boolean
    private val tf: Typeface
    /**
     * Three resource ids in order: full titles, short titles, pages. The click handler compares
     * the first entry to tell which mode is active.
     */
    private var idRes: IntArray
    private val data: MutableList<AzkarModel> = ArrayList()
    private val starsPref: PrefStarsCommon
    /**
     * Read once at construction; entries are 0-based row positions as decimal strings, matched
     * against the bound position.
     */
    private val set: Set<String>
    /**
     * Page number for each default row, index-aligned with titShort.
     */
    private var openPageCorrector: IntArray
    private val tit: Array<String>
    private val titShort: Array<String>

    init {
        isAddDuaList = verPref == "pref_addua"
        tf = MFont.create(ctx, "fonts/Ru_6.ttf")
        idRes = azkArrResIDs
        starsPref = PrefStarsCommon(ctx, verPref)
        set = starsPref.starsPagesSet
        if (verPref == "pref_addua") {
            idRes = azkArrResIDsMORE
            // Parses each string of the chapters array to an Int, so any non-numeric entry makes
            // toInt throw during construction.
            openPageCorrector = strArrayToIntArray(ctx.resources.getStringArray(idRes[2]))
        } else {
            openPageCorrector = ctx.resources.getIntArray(idRes[2])
        }
        tit = ctx.resources.getStringArray(idRes[0])
        titShort = ctx.resources.getStringArray(idRes[1])
        setDefaultData()
    }

    /**
     * Adds one row per short title, pairing titShort[i] with openPageCorrector[i]. The page array
     * must be at least as long as the titles array, or indexing throws.
     */
    private fun setDefaultData() {
        for (i in titShort.indices) data.add(
            AzkarModel(
                verPref,
                titShort[i],
                "",
                openPageCorrector[i]
            )
        )
    }

    /**
     * Throws away whatever setNewData installed and rebuilds the rows from the resource arrays.
     */
    fun restoreData() {
        data.clear()
        setDefaultData()
        notifyDataSetChanged()
    }

    /**
     * Copies newData into the adapter's own list, so later changes to the caller's list don't
     * show. Rows may carry a ver that differs from verPref, and the click handler follows each
     * row's ver.
     */
    fun setNewData(newData: List<AzkarModel>) {
        data.clear()
        data.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * The second parameter is really the view type and is not used; the layout depends only on the
     * mode.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        var layout = R.layout.krepost_all_list_item_chapters
        if (verPref == "pref_addua") layout = R.layout.krepost_all_list_add_dua_item_chapters
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(layout, viewGroup, false)
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        viewHolder as ViewHolder
        // Numbers are 1-based, so position 0 shows "1". In the add-dua mode the number text is
        // left as inflated.
        if (verPref != "pref_addua") {
            viewHolder.textNumber.text =
                (position + 1).toString()
        }
        viewHolder.textTitle.text =
            Html.fromHtml(data[position].title, Html.FROM_HTML_MODE_LEGACY)
        viewHolder.textDisrib.text =
            Html.fromHtml(data[position].shortTitle, Html.FROM_HTML_MODE_LEGACY)
        // A row is starred when its 0-based position, as a string, is in the set; for example
        // {"3"} stars the fourth row. Both branches set a background, so a recycled view never
        // keeps a stale star.
        if (isAddDuaList) {
            if (set.contains(Integer.toString(position))) viewHolder.textNumber.setBackgroundResource(
                R.drawable.krepost_all_counter_star_back
            ) else viewHolder.textNumber.setBackgroundResource(R.drawable.krepost_all_counter_back)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textNumber: TextView = itemView.findViewById(R.id.tvChapNumber)
        val textTitle: TextView = itemView.findViewById(R.id.tvKrepostTitle)
        val textDisrib: TextView = itemView.findViewById(R.id.tvKrepostDiscrib)

        /**
         * Reads layoutPosition at tap time, not bind time, so the index matches the row now shown
         * after data changes.
         */
        private val clickListener = View.OnClickListener {
            val layoutPosition = layoutPosition
            // In the add-dua mode the tap passes the row position, not its pageNumber, and then
            // finishes the screen, so ctx must be an Activity or the cast throws.
            if (idRes[0] == R.array.krepost_more_chapts) {
                KrepostMoreActivity.openAzkar(ctx, layoutPosition)
                (ctx as Activity).finish()
            } else {
                // A pageNumber of 101010 opens the mini list instead of a page. This check runs
                // before the ver checks, so such a row never opens KrepostActivity.
                if (data[layoutPosition].pageNumber == 101010) {
                    KrepostAddDuaTitleAdapter.openAzkarMoreMiniList(ctx)
                    return@OnClickListener
                }
                // The two ver checks are independent; a row whose ver is neither value does
                // nothing when tapped.
                if (data[layoutPosition].ver == "pref_Krepost") {
                    val intent = Intent(ctx, KrepostActivity::class.java)
                    intent.putExtra("page", data[layoutPosition].pageNumber)
                    ctx.startActivity(intent)
                }
                if (data[layoutPosition].ver == "pref_addua") KrepostMoreActivity.openAzkar(
                    ctx,
                    data[layoutPosition].pageNumber
                )
            }
        }
        /**
         * Returning true consumes the long press, so the ordinary click does not fire as well.
         */
        private val longClickListener = View.OnLongClickListener {
            showToast(layoutPosition)
            true
        }

        init {
            textNumber.typeface = tf
            textTitle.typeface = tf
            itemView.setOnLongClickListener(longClickListener)
            itemView.setOnClickListener(clickListener)
        }

        /**
         * Full title comes from tit at the index of the row's short title, falling back to the row text.
         */
        fun showToast(position: Int) {
            // In the add-dua mode tit and titShort come from the same array, so the toast repeats
            // the row's own text.
            VaiToast(
                ctx,
                titShort.indexOf(data[position].title).let { i ->
                    if (i >= 0 && i < tit.size) tit[i] else data[position].title
                },
                Gravity.CENTER_HORIZONTAL or Gravity.CENTER,
                Toast.LENGTH_SHORT
            )
        }
    }

    companion object {
        /**
         * Order matters: titles, short titles, then pages, matching the idRes slots read in init.
         */
        val azkArrResIDs = intArrayOf(
            R.array.krepost_chapters, R.array.krepost_chapters_short,
            R.array.krepost_pages_corrector
        )
        /**
         * All three slots name one array, which is why titles and page numbers in this mode come
         * from the same strings.
         */
        private val azkArrResIDsMORE = intArrayOf(
            R.array.krepost_more_chapts, R.array.krepost_more_chapts, R.array.krepost_more_chapts
        )

        /**
         * Converts element by element with toInt. An empty array gives an empty IntArray, and any
         * non-integer string throws NumberFormatException.
         */
        fun strArrayToIntArray(a: Array<String>): IntArray {
            val result = IntArray(a.size)
            for (i in a.indices) {
                result[i] = a[i].toInt()
            }
            return result
        }
    }
}
