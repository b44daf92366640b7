/*
 * Lists Quran suras in a RecyclerView, with a header row of three sort buttons at the top and
 * search hits after the suras. Adapter positions go header at 0, then one row per chapterList
 * entry reached through QuranSorter.getPos, then the findList entries; getItemViewType,
 * isChapterPos and getFindPos all depend on this layout, with HEAD as the offset. The header's
 * buttons change the shared sort object and redraw the whole list. viewLastSura and clickedFindPos
 * keep row highlights across view recycling. Clicks become 0-based sura indexes or find indexes
 * before reaching MyAdapterClickListner.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.databinding.QuranChapterHeadBinding
import ing.galgaev.quran.databinding.QuranChapterItemBinding
import ing.galgaev.quran.databinding.SearchListItemBinding
import ing.galgaev.quran.find.FindAyaLogic
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.objects.ChapterItem
import ing.galgaev.quran.objects.QuranSorter
import ing.galgaev.quran.saview.VaiToast

class QuranChapterRecyclerAdapter(
    private val ctx: Context,
    chapterList: List<ChapterItem>,
    private val clickListener: MyAdapterClickListner,
    sPref: SharedPreferences
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only in onCreateViewHolder for view type 0, so setNoneSorting must not run before the
     * header has been created, or the lateinit access throws.
     */
    private lateinit var head: HeadHolder
    /**
     * The header's inflated layout params, kept so onBindViewHolder can restore its size after
     * shrinking it to 0x0 during search.
     */
    private lateinit var headLayParams: ViewGroup.LayoutParams

    /**
     * Either the full list or a search-filtered subset; its size decides where chapter rows end
     * and find rows begin.
     */
    private var chapterList: List<ChapterItem>

    private var findList: ArrayList<FindAyaLogic.FinData> = ArrayList()
    /**
     * Holds find indexes, not adapter positions, so the marks stay right when rows are rebound.
     */
    private val clickedFindPos: MutableSet<Int> = HashSet() //запоминание прочит. результата
    private val sort: QuranSorter = QuranSorter()

    /**
     * Number of rows before the first chapter; subtract it to turn an adapter position into a
     * sorter index.
     */
    private val HEAD = 1
    /**
     * 1-based number of the sura to highlight; 1 when nothing is stored.
     */
    private var viewLastSura: Int

    private val tfAR: Typeface?
    private val themeVer: Int
    private val iconHeadColor: Int


    init {
        this.chapterList = chapterList
        viewLastSura = sPref.getInt("lastSuraInQuranMode", 1)

        tfAR = MFont.create(ctx, "fonts/tit.ttf")
        themeVer = sPref.getInt("theme", 11)

        // Default tint of the header icons; styleRESET returns all three icons to it.
        iconHeadColor = Theme.fetchThemeColor(R.attr.themeQuranFragHeadIcon, ctx)
    }

    fun resetClearData() {
        clickedFindPos.clear()
    }

    fun setChapList(allItems: List<ChapterItem>) {
        resetClearData()
        chapterList = allItems //сохран оригинальн спиcок
        notifyDataSetChanged()
    }

    /**
     * Example: moving from sura 2 to sura 5 rebinds only the row showing sura 2, with the default
     * background, and the row showing sura 5, with the highlight.
     */
    fun setLastSura(viewLastSura: Int) {
        removeLastSuraBack() //убираем фон последней суры с прежней позиции
        this.viewLastSura = viewLastSura
        notifySuraRow(viewLastSura) //подкрашиваем фон последней суры на нов.позиции
        Log.my("^^^^setLastSura ${this.viewLastSura}")
    }

    inner class HeadHolder(headBind: QuranChapterHeadBinding) :
        RecyclerView.ViewHolder(headBind.getRoot()) {
        private val btChronos: ImageView
        private val btMekka: ImageView
        private val btMedin: ImageView

        private val colorPush: Int //Цвет нажатия

        init {
            btChronos = headBind.btnChronologic
            btMekka = headBind.btnMekka
            btMedin = headBind.btnMedina
            colorPush = ContextCompat.getColor(ctx, R.color.salat_choose)

            btChronos.setOnClickListener { v: View -> sorting(v) }
            btMekka.setOnClickListener { v: View -> sorting(v) }
            btMedin.setOnClickListener { v: View -> sorting(v) }

            styleRESET()
        }

        /**
         * All icons are reset first, so at most one button stays tinted; tapping the active mode
         * again calls setNoneSelected and leaves every icon untinted. A full refresh is needed
         * because both the item count and the row order depend on the sort.
         */
        private fun sorting(view: View) {
            styleRESET()
            if (view.id == R.id.btnChronologic) {
                setChrono()
            } else if (view.id == R.id.btnMekka) {
                setMekka()
            } else if (view.id == R.id.btnMedina) {
                setMedina()
            }
            notifyDataSetChanged() //сортировка
        }

        fun styleRESET() {
            btChronos.setColorFilter(iconHeadColor, PorterDuff.Mode.SRC_IN)
            btMekka.setColorFilter(iconHeadColor, PorterDuff.Mode.SRC_IN)
            btMedin.setColorFilter(iconHeadColor, PorterDuff.Mode.SRC_IN)
        }

        private fun setMedina() {
            if (!sort.isMedina) {
                sort.setMedina()
                btMedin.setColorFilter(colorPush, PorterDuff.Mode.SRC_IN)
                showToast(ctx.getString(R.string.surs_medina))
            } else {
                sort.setNoneSelected()
            }
        }

        private fun setMekka() {
            if (!sort.isMekka) {
                sort.setMekka()
                btMekka.setColorFilter(colorPush, PorterDuff.Mode.SRC_IN)
                showToast(ctx.getString(R.string.surs_mekka))
            } else {
                sort.setNoneSelected()
            }
        }

        private fun setChrono() {
            if (!sort.isChrono) {
                sort.setChrono()
                btChronos.setColorFilter(colorPush, PorterDuff.Mode.SRC_IN)
                showToast(ctx.getString(R.string.surs_chrono))
            } else {
                sort.setNoneSelected()
            }
        }
    }

    inner class ViewHolder(itemBind: QuranChapterItemBinding) :
        RecyclerView.ViewHolder(itemBind.getRoot()) {
        val textNumber: TextView
        val textPerevod: TextView //перевод
        val textArabicName: TextView //арабское название
        val textTranscript: TextView //транскрипция

        init {
            textNumber = itemBind.tvChapNumber
            textPerevod = itemBind.tvChapPerevod
            textArabicName = itemBind.tvChapArabicName
            textTranscript = itemBind.tvChapTranscrip

            textArabicName.setTypeface(tfAR, Typeface.NORMAL)

            // Reports the 0-based sura index, not the adapter position, and returns false so the
            // long press is not marked as consumed.
            itemView.setOnLongClickListener(View.OnLongClickListener { v: View ->
                clickListener.longClick(getPosList(getAdapterPosition()), v)
                false
            })

            itemView.setOnClickListener { view: View ->
                clickItem(
                    getAdapterPosition(),
                    view
                )
            }

            // Unlike the row click, this passes the raw adapter position, which counts the header.
            itemBind.frChapNumber.setOnClickListener { view: View? ->
                clickListener.simpleClick(
                    getAdapterPosition(),
                    view!!
                )
            }

            itemBind.getRoot().setFocusable(true)
        }
    }

    inner class FindHolder(findBind: SearchListItemBinding) :
        RecyclerView.ViewHolder(findBind.getRoot()) {
        val tvFind: TextView

        init {
            tvFind = findBind.tvFindResult

            // The tag holds the find index stored in onBindViewHolder, so no position arithmetic
            // is needed here; recording the index lets the grey mark come back after the view is
            // recycled.
            tvFind.setOnClickListener { v: View ->
                val positClick = v.tag as Int
                clickListener.simpleClick(positClick, v)
                clickedFindPos.add(positClick)
                v.setBackgroundResource(CLICK_FIND_COLOR_ID)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.getContext())
        // Types match getItemViewType: 0 is the header, 2 a search hit, anything else a chapter
        // row.
        when (viewType) {
            0 -> {
                val headBinding = QuranChapterHeadBinding.inflate(inflater, parent, false)
                headLayParams = headBinding.root.layoutParams
                head = HeadHolder(headBinding)
                return head
            }

            2 -> {
                val findLayout = SearchListItemBinding.inflate(inflater, parent, false)
                return FindHolder(findLayout)
            }

            else -> {
                val itemBinding = QuranChapterItemBinding.inflate(inflater, parent, false)
                return ViewHolder(itemBinding)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Example with 114 chapters and 3 hits: position 0 is the header, 1 to 114 are chapters
        // and 115 to 117 are hits. With no hits, every non-zero position is a chapter row.
        return if (position == 0) 0 else if (findList.size > 0 && position > chapterList.size) 2 else 1
    }


    override fun getItemCount(): Int {
        // While a sort is active, the count comes from the sorter alone, so search hits are not
        // part of the list.
        return if (this.isListSorted) sort.getCount() + HEAD else findList.size + chapterList.size + HEAD
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) { //если голова,то замораж и не показыв если идет поиск
            if (isSearching()) {
                // Zero-size params collapse the row as well as hiding it, so no empty gap is left
                // above the first sura.
                holder.itemView.setVisibility(View.GONE)
                holder.itemView.setLayoutParams(RecyclerView.LayoutParams(0, 0))
            } else {
                holder.itemView.setVisibility(View.VISIBLE)
                holder.itemView.setLayoutParams(RecyclerView.LayoutParams(headLayParams))
            }
            return
        }

        if (isChapterPos(position)) {
            // The sorter maps the display index to an index into chapterList, so rows follow the
            // sort order without reordering the list itself.
            val pos = sort.getPos(position - HEAD)
            val holderChap = holder as ViewHolder
            holderChap.textNumber.setText((chapterList.get(pos).posNum + 1).toString())
            holderChap.textTranscript.setText(chapterList.get(pos).nameTrans)
            holderChap.textPerevod.setText(chapterList.get(pos).nameRU)
            holderChap.textArabicName.setText(chapterList.get(pos).nameAR)

            // viewLastSura is a 1-based sura number, and posNum is 0-based. setLastSura notifies
            // the row that shows that sura, wherever it sits in the sorted or filtered list.
            if (viewLastSura == chapterList.get(pos).posNum + 1) holderChap.itemView.setBackgroundResource(R.drawable.quran_chap_last_sura) // have last suraNumber
            else holderChap.itemView.setBackgroundResource(DEFAULT_BACKGROUND)
        } else if (this.isFindResult) {
            val findPos = getFindPos(position) //сдвиг  позиции на количество сур
            val holderFind = holder as FindHolder
            holderFind.tvFind.setText(Html.fromHtml(findList.get(findPos).txt, Html.FROM_HTML_MODE_LEGACY))
            holderFind.tvFind.setTag(findPos) //сохран позицию в тэг

            // Clears any background left on a recycled holder before read hits are marked again.
            holderFind.tvFind.setBackgroundResource(0)
            if (clickedFindPos.contains(findPos)) holderFind.tvFind.setBackgroundResource(CLICK_FIND_COLOR_ID) //цвет всех прочитанных
        }
    }


    val isFindResult: Boolean
        get() = !findList.isEmpty()

    /**
     * Position 0 also passes this check; onBindViewHolder returns for the header before calling
     * it.
     */
    private fun isChapterPos(position: Int): Boolean {
        return position <= chapterList.size
    }


    /**
     * First adapter position of the search hits, for example 115 when all 114 suras are listed.
     */
    fun getFindPosInList(): Int {
        return HEAD + chapterList.size
    }

    /**
     * Example: with 114 chapters, position 115 gives find index 0.
     */
    private fun getFindPos(position: Int): Int {
        return position - HEAD - chapterList.size //сдвиг позиции на количество сур
    }

    val isListSorted: Boolean
        get() = !sort.isStandart

    // the full Quran has 114 suras; fewer items means a search filter is active
    private fun isSearching(): Boolean {
        return chapterList.size < 114
    }

    /**
     * Replaces the list without notifying, so the change shows only after a later refresh.
     */
    fun setFindArray(sborFaindsovForList: ArrayList<FindAyaLogic.FinData>) {
        findList = sborFaindsovForList
    }

    private fun removeLastSuraBack() {
        val tempSuraPos = viewLastSura
        // -1 matches no sura, so the old row rebinds with the default background.
        viewLastSura = -1
        notifySuraRow(tempSuraPos)
    }

    private fun notifySuraRow(sura: Int) {
        // Scans every chapter position because where a sura's row sits depends on the current sort
        // and filter, not on its number.
        for (p in HEAD until itemCount) {
            if (isChapterPos(p) && chapterList.get(sort.getPos(p - HEAD)).posNum + 1 == sura) notifyItemChanged(p)
        }
    }

    private fun clickItem(position: Int, view: View) {
        val listPos = getPosList(position)
        clickListener.simpleClick(listPos, view)
    }

    /**
     * Returns the 0-based sura index shown at that row.
     */
    private fun getPosList(position: Int): Int {
        var position = position
        // A position below 1, such as the header or RecyclerView.NO_POSITION (-1), is read as the
        // first chapter row.
        if (position < 1) position = 1 //если нажали validChap 0

        return chapterList.get(sort.getPos(position - HEAD)).posNum
    }

    /**
     * Clears an active sort from outside the header and untints its icons; does nothing when the
     * standard order is already in use.
     */
    fun setNoneSorting() {
        if (!sort.isStandart) {
            sort.setNoneSelected()
            head.styleRESET()
            notifyDataSetChanged()
        }
    }

    fun showToast(message: String) {
        VaiToast(ctx, message, Gravity.TOP, 20, 0)
    }

    companion object {
        /**
         * Background of every chapter row except the last-read sura.
         */
        private val DEFAULT_BACKGROUND = R.drawable.tv_focus_transparent_green
        val CLICK_FIND_COLOR_ID = R.color.light_grey
    }
}
