/*
 * Builds one ViewPager page per ayah of sura nomerSuri. Each page holds an Arabic label whose word
 * spans are clickable, plus a RecyclerView of the chosen text versions for that ayah, which the
 * user can reorder by dragging. Display settings and the ";"-joined list of text keys are read
 * from SharedPreferences in sPrefLoad, run once from init. Every page shares textsList, and drag
 * reordering writes it back under "Text_On_arr". setPrimaryItem records the current page and
 * position, and shareText later reads both to collect that page's visible texts.
 */
package ing.galgaev.quran.show_other.adapters

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.mta.tehreer.graphics.TypefaceManager
import com.mta.tehreer.widget.TLabel

import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.SharingCopyQuran
import ing.galgaev.quran.common.TahrirGlobal
import ing.galgaev.quran.common.WordByWord
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.objects.TextAttrib
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Replacer
import ing.galgaev.quran.texts.Txt
import ing.galgaev.quran.texts.ui.DialogMushaf

import java.util.Collections


class SO2PageObjectAdapter(
    private val ctx: Context,
    val sPref: SharedPreferences,
    private val resInst: KoranResInst,
    private val nomerSuri: Int
) : PagerAdapter() {

    private var isArabVisibility: Boolean = false
    private var isPerevodVisibility: Boolean = false
    private var isTafsirVisibility: Boolean = false
    private var isNightRead: Boolean = false
    private var txtOtstup : Int = 0
    private var rzmArabic: Int = 0
    private var rzmPerevod: Int = 0
    private var rzmTafsir: Int = 0
    private var intervalArabic : Float = 0F
    private var intervalPerevod : Float = 0F
    private var intervalTafsir : Float = 0F
    private var colorArabic: Int = 0
    private var colorPerevod: Int = 0
    private var colorTafsir: Int = 0
    private var idFontTL: Int = 0
    private var shriftArabic :Typeface? = null
    private var shriftPerevod :Typeface? = null
    private var shriftTafsir :Typeface? = null

    private val mInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private val words = WordByWord(ctx, sPref, mInflater, nomerSuri)

    companion object {
        // Turns touches on a TLabel into ClickableSpan clicks. The character offset under the
        // finger is hit-tested against the spanned text, and only the first span found there is
        // used. ACTION_DOWN over a link returns true so that the matching ACTION_UP reaches this
        // listener, and the click fires only on ACTION_UP. Touches outside any link return false
        // so the view handles them normally.
        private var ssilkaTochTL: View.OnTouchListener = View.OnTouchListener { v, event ->
            val widget = v as TLabel
            val text = widget.spanned ?: widget.text
            val buffer = Spannable.Factory.getInstance().newSpannable(text)
            val action = event.action
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                val offset = widget.hitTestPosition(
                    event.x.toInt() + widget.scrollX, event.y.toInt() + widget.scrollY
                )

                val links = buffer.getSpans(offset, offset, ClickableSpan::class.java)
                if (links.isNotEmpty()) {
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(v)
                    }
                    return@OnTouchListener true
                }
            }
            false
        }

        // Cleans the stored key string before it is used. "; ;" and ";;" collapse to ";", so
        // "a;;b;a" becomes "a;b;a", then [a, b, a], then [a, b] after keeping first occurrences.
        // An empty string gives an empty list.
        private fun removeErrors(ctx: Context, sPref: SharedPreferences, arrName: String): ArrayList<String> {

            var txtList = ArrayList<String>()
            var listSave = false
            Log.my("!!!!!!! textsList open $arrName")
            val arr = arrName.replace("; ;", ";").replace(";;", ";")
            if (arr.isNotEmpty()) {
                txtList = removeListDuplicates(ArrayList(arr.split(";").toMutableList()))
            }
            // Keys with no entry in the text database are dropped. The list is written back only
            // when something was dropped, so removing duplicates alone does not rewrite the
            // preference.
            val iterator = txtList.iterator()
            while (iterator.hasNext()) {
                val codeTxtKey = iterator.next()
                if (!Txt.isExistDB(ctx, codeTxtKey)) {
                    iterator.remove()
                    listSave = true
                }
            }
            if (listSave) saveNewTxts(sPref, txtList)

            return txtList
        }

        // Keeps the first occurrence of each element in its original order, checking each element
        // against the list built so far.
        private fun removeListDuplicates(llist: java.util.ArrayList<String>): ArrayList<String> {
            val newList = ArrayList<String>()
            for (element in llist) {
                if (!newList.contains(element)) {
                    newList.add(element)
                }
            }
            return newList
        }

        // Stores keys joined by ";" under "Text_On_arr", the same key that sPrefLoad reads and
        // removeErrors splits.
        private fun saveNewTxts(sPref: SharedPreferences, txtLis: java.util.ArrayList<String>) {
            Log.my("!!!!!!! save " + txtLis)

            val newStringText = TextUtils.join(";", txtLis)
            sPref
                .edit()
                .putString("Text_On_arr", newStringText)
                .apply()
        }

    }

    private fun getResName(s: String, i: Int): Array<String> {
        return resInst.getOneSuraTextByNameKey(s, i)
    }

    private var textsList = ArrayList<String>()
    private lateinit var txtsHideKeys: MutableSet<String>

    override fun getCount(): Int {
        // countAyaInSurah is zero-based, so nomerSuri is treated as 1-based, and the page count
        // equals the ayah count.
        return resInst.countAyaInSurah[nomerSuri - 1]
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val coll = container as ViewPager
        // instantiateItem returns the inflated layout root, so these casts require
        // show_other_page's root to be a NestedScrollView; any other root type throws
        // ClassCastException here.
        coll.removeView(`object` as NestedScrollView)
    }

    override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
        return arg0 == arg1 as NestedScrollView
    }

    /**
     * One callback serves every page's ItemTouchHelper, and all of them write into the shared
     * textsList. Swipe directions are 0 and long-press drag is off, so a drag starts only through
     * onStartDrag from SO3RecyclerAdapter.
     */
    private val simpleCallback: ItemTouchHelper.SimpleCallback =
        object : ItemTouchHelper.SimpleCallback(51, 0) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {

                val adapter = recyclerView.adapter as SO3RecyclerAdapter
                val fileList = adapter.myList
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition

                // The adapter list is swapped and textsList is rebuilt from it so that the save on
                // release stores the order now on screen.
                Collections.swap(fileList, fromPosition, toPosition)

                // The move is reported to the adapter by hand and onMove returns false, so the
                // swap above is the only reordering of the data.
                recyclerView.adapter!!.notifyItemMoved(fromPosition, toPosition);
                textsList.clear()
                textsList.addAll(fileList.map { it.textKey })
                return false
            }


            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            // The drag ends when the state returns to idle, and the order rebuilt in onMove is
            // persisted at that point.
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // если отпустили..
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) saveNewTxts(sPref, textsList)
            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                // Swipe offsets are never drawn, so a row stays in place even if a swipe state is
                // reached.
                if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){
                    // swiping is not drawn
                } else {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                }
            }

            override fun isLongPressDragEnabled(): Boolean {
                return false
            }
        }

    private val myHandler = Handler(Looper.getMainLooper())
    /**
     * Saves the zoomed translation size only while rzmPerevod is between 7 and 49 exclusive of the
     * ends. The Arabic size is re-read from preferences rather than taken from rzmArabic, which
     * holds pixels.
     */
    private val waitRun = Runnable {
        if (rzmPerevod > 6 && rzmPerevod < 50) {
            sPref.edit().putBoolean("Group_Loading", true).apply()
            MFont.saveSizeZoom(ctx, "shower_pref",
                sPref.getInt("sizeFont_arab", 27), rzmPerevod, rzmTafsir)

        }
    }

    private lateinit var mCurView: View
    private var nowPos = 0
    private val sharePagerText: StringBuilder = StringBuilder()

    /**
     * This runs after words, textsList, the callback and the handler above are initialised, and
     * sPrefLoad needs words and textsList. Moving this block above those declarations would make
     * sPrefLoad touch them before they exist.
     */
    init {
        sPrefLoad()
    }

    private val mViewPager :  ViewPager = (ctx as Activity).findViewById(R.id.saPager)

    /**
     * position is zero-based while ayahs are 1-based, so page 0 of sura 2 shows "2:1" and loads
     * ayah 1.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val view = mInflater.inflate(R.layout.show_other_page, container, false)
        view.tag = "show_other_numpage$position"
        val ivHideArab = view.findViewById<ImageView>(R.id.ivHideArab)
        val tvPageNums = view.findViewById<TLabel>(R.id.tv_arab)
        val ivPlus = view.findViewById<ImageView>(R.id.ivPlus)
        val tvNumsAyas = view.findViewById<TextView>(R.id.tvPageInfaNums)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv)
        setVisibleIcon(ivHideArab, isArabVisibility)
        // The toggle only changes the icon and the stored flag. The Arabic label on pages already
        // built keeps its visibility, and the new value applies to pages inflated after the next
        // sPrefLoad.
        ivHideArab.setOnClickListener(View.OnClickListener {
            isArabVisibility = !isArabVisibility
            setVisibleIcon(ivHideArab, isArabVisibility)
            sPref.edit().putBoolean("ArabVisibilityChb", isArabVisibility).apply()
        })

        ivPlus.setOnClickListener(View.OnClickListener {
            showDialogMushaf("NONE")
        })


        tvNumsAyas.setTextColor(colorArabic)
        tvNumsAyas.text = "$nomerSuri:${position + 1}"
        if (isArabVisibility) {
            // In night mode the label's shadow is removed by zeroing its offsets and radius and
            // making its colour transparent.
            if (isNightRead) {
                tvPageNums.setShadowColor(Color.TRANSPARENT)
                tvPageNums.setShadowDx(0F)
                tvPageNums.setShadowDy(0F)
                tvPageNums.setShadowRadius(0F)
            }

            tvPageNums.setTypeface(TypefaceManager.getTypeface(idFontTL))
            tvPageNums.setTextSize(rzmArabic.toFloat())
            tvPageNums.setExtraLineSpacing(intervalArabic)
            // The shared touch listener is needed because the spans set on the next line are
            // clickable links.
            tvPageNums.setOnTouchListener(ssilkaTochTL)

            tvPageNums.setSpanned(words.getCollectedText(position+1))

            tvPageNums.setTextColor(colorArabic)
            setViewMargins(tvPageNums, txtOtstup)
        } else tvPageNums.setVisibility(View.GONE)


        setViewMargins(recyclerView, txtOtstup)

        // Each page gets its own ItemTouchHelper bound to its own RecyclerView. The drag listener
        // passed to the adapter starts drags through this helper on the UI thread.
        val itemTouchHelper = ItemTouchHelper(simpleCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)

        val sadapter = SO3RecyclerAdapter(ctx, sPref, makeList(position),
            object : SO3RecyclerAdapter.OnStartDragListener {
                override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
                    (ctx as Activity).runOnUiThread { itemTouchHelper.startDrag(viewHolder) }
                }
            })

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = sadapter

        val rowDivider = DividerItemDecoration(
            ctx,
            DividerItemDecoration.VERTICAL
        )
        recyclerView.addItemDecoration(rowDivider)

        val coll = container as ViewPager
        coll.addView(view)
        return view
    }

    /**
     * The collapse-arrow icon marks the Arabic text as shown, and the expand-arrow icon marks it
     * as hidden.
     */
    private fun setVisibleIcon(ivHideArab: ImageView, arabVisibility: Boolean) {
        ivHideArab.setImageResource(if (arabVisibility) R.drawable.ic_expand_less_24 else R.drawable.ic_expand_more_24)
    }


    /**
     * Builds one TextAttrib per non-empty key in textsList order, so the list on screen follows
     * the stored order. Translations and tafsirs take their own visibility, size, colour, line
     * spacing and typeface. A tafsir whose text is Arabic uses shriftArabic. Any other kind keeps
     * what Txt.getAttributes returned.
     */
    private fun makeList(position: Int): ArrayList<TextAttrib> {

        val files = ArrayList<TextAttrib>()
        Log.my(" makeList $textsList")
        for (i in textsList.indices) {
            val textKey = textsList[i]
            if (textKey.isEmpty()) continue
            val textAtr = Txt.getAttributes(ctx, textKey)
            textAtr.sura = nomerSuri
            textAtr.aya = position + 1

            textAtr.isTxtHided = txtsHideKeys.contains(textKey)



            if (textAtr.mushaf.isPerevod()) {
                textAtr.isVisible = isPerevodVisibility
                textAtr.size = rzmPerevod
                textAtr.color = colorPerevod
                textAtr.interval = intervalPerevod
                textAtr.shrift = shriftPerevod
            } else if (textAtr.mushaf.isTafsir()) {
                textAtr.isVisible = isTafsirVisibility
                textAtr.size = rzmTafsir
                textAtr.color = colorTafsir
                textAtr.interval = intervalTafsir
                textAtr.shrift = if(textAtr.isArabicText) shriftArabic else shriftTafsir
            }
            // The sura text array is zero-based, so the page position indexes it directly.
            var txtmas = getResName(textKey, nomerSuri)[position]

            val navigateText = ctx.getString(R.string.msg_tafseer_navigate_ayah, txtmas)

            txtmas = Replacer.preparePrevAyahLink(txtmas, navigateText)
            txtmas = Replacer.makeHintLink(textAtr.textKey, txtmas)

            // бывает включить форматирование строки <br>
            txtmas = txtmas.replace("\\u000A".toRegex(), "<br>")
            textAtr.text = txtmas
            files.add(textAtr)
        } // for
        return files
    }

    /**
     * Sets only left and right margins and requires the view's layout params to be
     * MarginLayoutParams.
     */
    private fun setViewMargins(view: View, margin: Int) {
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(margin, 0, margin, 0)
        view.layoutParams = lp
    }

    /**
     * "shower_pref" tells the dialog which preference set opened it. The plus button passes "NONE"
     * as the text argument.
     */
    fun showDialogMushaf(s: String) {
        val args = Bundle()
        args.putString("otKogoPrishel", "shower_pref")
        args.putString("whatext", s)

        val dialogFragment = DialogMushaf()
        dialogFragment.arguments = args
        val fragmentManager = (ctx as FragmentActivity).supportFragmentManager
        dialogFragment.show(fragmentManager, dialogFragment.getTag())
    }

    /**
     * Reads every display setting, so calling it again reloads the state used by pages built
     * afterwards.
     */
    fun sPrefLoad() {
        words.zagruz()

        txtOtstup = sPref.getInt("indent_text_group", 20);

        // If "Text_On_arr" holds a non-string value, getString throws. The preference is then
        // reset to the default list, but this load still uses the P_KULIEV_NEW key alone.
        var arrName = Mushaf.P_KULIEV_NEW.getKey()
        try {
            arrName = sPref.getString("Text_On_arr", Txt.getMultiTextDefault(ctx)) ?: Txt.getMultiTextDefault(ctx)
        } catch (ex: ClassCastException) {
            sPref.edit().putString("Text_On_arr", Txt.getMultiTextDefault(ctx)).apply()
        }
        txtsHideKeys = sPref.getStringSet("Text_Hide_arr", LinkedHashSet()) ?: LinkedHashSet()

        // The old list is emptied before the property is pointed at the cleaned list that the drag
        // callback and makeList read.
        textsList.clear()
        textsList = removeErrors(ctx, sPref, arrName)

        isArabVisibility = sPref.getBoolean("ArabVisibilityChb", true)
        isPerevodVisibility = sPref.getBoolean("PerevodVisibilityChb", true)
        isTafsirVisibility = sPref.getBoolean("TransVisibilityChb", true)

        isNightRead = sPref.getBoolean("nightRead", true)
        rzmPerevod = sPref.getInt("sizeFont_Perevod", 15)
        rzmTafsir = sPref.getInt("sizeFont_Tafsir", 16)
        colorArabic = sPref.getInt("colorFont_arab", -5855578)
        colorPerevod = sPref.getInt("colorFont_Perevod", -5855578)
        colorTafsir = sPref.getInt("colorFont_Tafsir", -5855578)
        // Line spacing is stored as tenths, so a stored 15 gives 1.5 and the default 10 gives 1.0.
        intervalArabic = sPref.getInt("sizeInterval_arab", 10) / 10F
        intervalPerevod = sPref.getInt("sizeInterval_Perevod", 10) / 10F
        intervalTafsir = sPref.getInt("sizeInterval_Tafsir", 10) / 10F

        rzmArabic = sPref.getInt("sizeFont_arab", 27)
        // Only the Arabic size is converted from sp to pixels; the translation and tafsir sizes
        // stay as stored.
        rzmArabic = TahrirGlobal.convertSpToPixels(ctx, rzmArabic);

        val font = sPref.getString("ChooseFont_Arab", "fonts/Quran_11.ttf")
        idFontTL = resInst.getTahrirFontID(font ?: "fonts/Quran_11.ttf")

        shriftPerevod = MFont.changeShrift(ctx, sPref, "ChooseFont_Perevod", null)
        shriftTafsir = MFont.changeShrift(ctx, sPref, "ChooseFont_Tafsir", null)
    }

    /**
     * Records the shown page and its index. viewGroupTextContainer and shareText read mCurView, so
     * using them before the first call throws because the lateinit property is still unset.
     */
    override fun setPrimaryItem(container: ViewGroup, nowPos: Int, `object`: Any) {
        mCurView = `object` as View
        this.nowPos = nowPos
    }

    val viewGroupTextContainer: View
        // container holding the page texts
        get() = mCurView.findViewById<View>(R.id.show_other_pager_container)

    /**
     * The shared builder is cleared first. The plain Arabic text of the current ayah is added from
     * the cache, indexed by nowPos, and then the page's visible texts are appended.
     */
    val shareText: String
        get() {
            sharePagerText.delete(0, Int.MAX_VALUE)

            sharePagerText.append(
                    resInst.getTextFromCacheByNameKey(
                        Mushaf.Q_SIMPLE_EXCH.getKey(), nomerSuri)[nowPos])

            val viewContainer = viewGroupTextContainer as ViewGroup

            return getShareTextFromVisiblePage(viewContainer)
        }

    /**
     * Walks the container depth-first and appends every TextView whose tag is a TextAttrib, each
     * preceded by blank lines, after SharingCopyQuran prepares it for its text key. TextViews with
     * a null tag are skipped, and any other tag type throws ClassCastException. Nested calls
     * append to the same builder, so their return values are not needed, and the top-level call
     * returns the whole result.
     */
    private fun getShareTextFromVisiblePage(viewContainer: ViewGroup): String {
        val chCount = viewContainer.childCount
        var view: View
        for (i in 0 until chCount) {
            view = viewContainer.getChildAt(i)
            if (view is TextView) {
                val sharePrepareText: String = "\n" + " \n" + " \n" + view.text
                val attr = view.tag as TextAttrib?
                if (attr != null) {
                    sharePagerText.append(
                        SharingCopyQuran.prepareTextToShare(
                            ctx, attr.textKey,
                            sharePrepareText
                        )
                    )
                }
            } else if (view is ViewGroup) {
                getShareTextFromVisiblePage(view)
            }
        }
        return sharePagerText.toString()
    }
}
