/*
 * Supplies ViewPager pages, one per word of an aya, each showing the Arabic word, its translation,
 * grammar notes and, in some cases, dictionary entries with a search field. Pager positions run in
 * reverse, and getCorPos maps each one to the index shared by ayaWords, ayaWordsRU and ayaGrammar.
 * instantiateItem inflates a page, binds its views to adapter fields and calls dobavit, which
 * fills them and may call dataFromDictionary. setPrimaryItem records the visible page in
 * mCurrentView, which the lemma/root click handler and the search field's text watcher use to find
 * their target views.
 */
package ing.galgaev.quran.show_other.adapters

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.GrammaInfaHelper
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.database.DbDoshlorg
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.objects.GramFromdb
import ing.galgaev.quran.objects.GramWordFinalResult
import ing.galgaev.quran.texts.ArabicTransformer

/**
 * The three lists are read at the same corrected index, so each needs at least ayaWords.size
 * entries in matching order; a shorter list raises IndexOutOfBoundsException, which
 * instantiateItem and the more-link handler catch.
 */
class ShowWordsPageObjAdapter2(private val ctx: Context, private val ayaWords: Array<String>, private val ayaWordsRU: List<String>,
                               private val db_slovar: DbDoshlorg, private val ayaGrammar: List<GramFromdb>) : PagerAdapter() {

    /**
     * Holds the page last passed to setPrimaryItem; it stays unset until the pager first reports a
     * primary item.
     */
    private lateinit var mCurrentView: ViewGroup
    private val tfAr = MFont.create(ctx, "fonts/Quran_8.ttf")

    /**
     * These view fields are reassigned each time instantiateItem inflates a page, so they refer to
     * the newest page; dobavit and dataFromDictionary use them right after binding, before another
     * page is built.
     */
    private lateinit var tv_SO_arab: TextView
    private lateinit var tv_SO_trans_Word: TextView
    private lateinit var tv_slovar: TextView
    private lateinit var et_find_txt: EditText
    private lateinit var tvInfaParts: TextView
    private lateinit var tvInfaLemma: TextView
    private lateinit var tvInfaRoot: TextView
    private lateinit var tvClickMore: TextView
    private val grammaInfa = GrammaInfaHelper(ctx, ayaGrammar)

    override fun getCount() = ayaWords.size

    override fun getItemPosition(obj: Any): Int {
        return super.getItemPosition(obj)
    }

    /**
     * The cast requires the root of show_word_other to be a ScrollView, as isViewFromObject also
     * assumes.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView((obj as ScrollView))
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        mCurrentView = obj as ViewGroup
    }

    /** isViewFromObject() используется для проверки, ассоциируется ли вьюха с объектом. */
    override fun isViewFromObject(view: View, obj: Any) = view === (obj as ScrollView)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater: LayoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.show_word_other, container, false)
        view.tag = "show_other_numpage$position"
        tv_SO_arab = view.findViewById(R.id.tv_SO_arab)
        tv_SO_arab.typeface = tfAr
        tv_SO_trans_Word = view.findViewById(R.id.tv_SO_trans_word)
        et_find_txt = view.findViewById(R.id.ed_find_arab_word)
        tvInfaParts = view.findViewById(R.id.tv_infa_parts)
        tvInfaParts.movementMethod = LinkMovementMethod.getInstance()
        tvInfaLemma = view.findViewById(R.id.tv_infa_lemma)
        tvInfaRoot = view.findViewById(R.id.tv_infa_root)
        tvInfaLemma.setOnClickListener(clickLemmaRoot)
        tvInfaRoot.setOnClickListener(clickLemmaRoot)
        tvClickMore = view.findViewById(R.id.tv_click_for_more)
        tvClickMore.text = Html.fromHtml("<u>" + ctx.getString(R.string.word_root_click_for_more) + "</u>", 0)
        tvClickMore.setOnClickListener { try {openFragFindsInQuran(position)} catch (ex: IndexOutOfBoundsException) { ex.fillInStackTrace() } }
        tv_slovar = view.findViewById(R.id.tv_SO_slovar)
        tv_slovar.tag = "tv_new_find"
        // An IndexOutOfBoundsException from the data lists stops filling partway, and the page is
        // still added with whatever was already set.
        try { dobavit(position) }
        catch (ex: IndexOutOfBoundsException) { ex.fillInStackTrace() }
        (container as ViewPager).addView(view)
        return view
    }

    /**
     * With 5 words, position 0 gives (0 - 5) * -1 - 1 = 4 and position 4 gives 0, so the result is
     * size - position - 1.
     */
    private fun getCorPos(aliMpos: Int): Int { // position is reversed in ViewPager
        return ((aliMpos - ayaWords.size) * -1) -1
    }

    /**
     * Copies the tapped view's String tag, the lemma or root set in dataFromDictionary, into the
     * visible page's search field, which fires that field's text watcher; any other tag becomes an
     * empty string.
     */
    private var clickLemmaRoot = View.OnClickListener {
        val corTag = when (val tag = it.tag) {
            is String -> tag
            else -> ""
        }
        mCurrentView.findViewById<EditText>(R.id.ed_find_arab_word).setText(corTag)
    }

    private fun openFragFindsInQuran(position: Int) {
        val corPos = getCorPos(position)
        val rootAR = ayaGrammar[corPos].rootAR
        val lemma = ayaGrammar[corPos].lemma
        // When the word has neither root nor lemma, the findWordWithoutRoot result passed through
        // ArabicTransformer.changeAll takes the root's place; otherwise the root is sent, even if
        // empty, together with the lemma.
        val corTag: String = if (rootAR.isEmpty() && lemma.isEmpty())
            ArabicTransformer.changeAll(wordNoRootAndLemma(corPos))
        else rootAR
        Start.WordRootInQuran(ctx, corTag, lemma)
    }

    private fun dobavit(position: Int) {
        val corPos = getCorPos(position)
        // A translation of "*" borrows the previous word's translation; at index 0 that read
        // throws and the caller catches it.
        if (ayaWordsRU[corPos] == "*") tv_SO_trans_Word.text = ayaWordsRU[corPos - 1]
        else tv_SO_trans_Word.text = ayaWordsRU[corPos]
        val wordInfo: GramWordFinalResult = grammaInfa.getWordInfo(corPos)
        tv_SO_arab.text = wordInfo.wAr
        tvInfaParts.text =  wordInfo.partsRu
        if (wordInfo.moreInfaLemma.isEmpty()) tvInfaLemma.visibility = View.GONE else tvInfaLemma.text = Html.fromHtml(wordInfo.moreInfaLemma, 0)
        if (wordInfo.moreInfaRoot.isEmpty()) tvInfaRoot.visibility = View.GONE else tvInfaRoot.text = Html.fromHtml(wordInfo.moreInfaRoot, 0)
        if (MyApp.isSNG(ctx)) dataFromDictionary(corPos)
        else {
            tv_slovar.visibility = View.GONE
            et_find_txt.visibility = View.GONE
        }
    }

    private fun wordNoRootAndLemma(mPos: Int) = grammaInfa.findWordWithoutRoot(ayaGrammar[mPos])

    /* Словарь для первых */
    @Suppress("CanConvertToWhen")
    private fun dataFromDictionary(mPos: Int) {
        var word = ayaWords[mPos]
        var clrTitle: String
        var wFindTrans: String
        var rootAR = ayaGrammar[mPos].rootAR
        val lemma = ayaGrammar[mPos].lemma
        tvInfaLemma.tag = ayaGrammar[mPos].lemma // for click to Lemma
        tvInfaRoot.tag = ayaGrammar[mPos].rootAR
        // With an empty root and a non-empty lemma, the more-link keeps its layout visibility.
        if (rootAR.isNotEmpty()) tvClickMore.visibility = View.VISIBLE
        else if (lemma.isEmpty()) tvClickMore.visibility = View.GONE
        val arword1 = db_slovar.getRuDicTrans(lemma)
        val arword2 = db_slovar.getRuDicTrans(rootAR, "root", false)
        // Branch order sets priority: a lemma entry over 40 characters wins, then a root entry
        // over 70. Otherwise the root, then the word found without root and lemma, then the raw
        // word are tried in turn. The search field gets whichever of the first two matched, or
        // else the original word.
        when {
            lemma.isNotEmpty() && arword1.length > 40 -> {
                clrTitle = "&nbsp;&nbsp;&nbsp;&nbsp;<small><font color=\"#ade6ac\"><i>\"Арабско-русский словарь\"</i></font> - </small> " //Лемма
                wFindTrans = arword1 + "</font>"
                word = "<font color=\"#EC5FDF\">$lemma</font>"
            }
            rootAR.isNotEmpty() && arword2.length > 70 -> {
                clrTitle = "&nbsp;&nbsp;&nbsp;&nbsp;<small><font color=\"#ade6ac\"><i>\"Арабско-русский словарь\"</i></font> - <font color=\"#FFBB00\">Корень</font></small> " //Корень
                wFindTrans = arword2 + "</font>"
                word = "<font color=\"#FFBB00\">$rootAR</font>"
            }
            else -> {
                clrTitle = "&nbsp;&nbsp;&nbsp;&nbsp;<small><font color=\"#ade6ac\"><i>\"Арабско-русский словарь\"</i></font> - <font color=\"#FF6666\">Совпадение</font></small> " //Совпадение
                wFindTrans = db_slovar.getRuDicTrans(rootAR) ?: ""
                if (wFindTrans.isEmpty()) rootAR = ""
                if (wFindTrans.isEmpty()) { // это полюбому местоимение
                    rootAR = wordNoRootAndLemma(mPos)
                    clrTitle = "&nbsp;&nbsp;&nbsp;&nbsp;<small><font color=\"#ade6ac\"><i>\"Арабско-русский словарь\"</i></font> - <font color=\"#EC5FDF\">Местоимение</font></small> " //Местоимение
                    wFindTrans = db_slovar.getRuDicTrans(rootAR) ?: ""
                }
                if (wFindTrans.isEmpty()) wFindTrans = db_slovar.getRuDicTrans(word) ?: ""
                else word = rootAR
            }
        }
        // The text is set before the watcher is attached, so filling the page does not trigger a
        // second lookup.
        et_find_txt.setText(Html.fromHtml(word, 0))
        // маленько поработаем над переводом
        wFindTrans = wFindTrans.replace(";", "<br>&#8206;")
        // Entries of two characters or fewer count as empty and hide the dictionary view.
        if (wFindTrans.length > 2)
            tv_slovar.text = Html.fromHtml(clrTitle + " " + wFindTrans, 0)
        else
            tv_slovar.visibility = View.GONE
        // Every edit, including text placed by clickLemmaRoot, queries the dictionary again in
        // word mode and writes to the dictionary view inside mCurrentView, reusing the title
        // chosen above.
        et_find_txt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            @Suppress("CanConvertToWhen")
            override fun afterTextChanged(s: Editable) {
                var transWord = db_slovar.getRuDicTrans(s.toString(), "word", true).replace(";", "<br>")
                val tvDic = mCurrentView.findViewById(R.id.tv_SO_slovar) as TextView
                tvDic.visibility = View.VISIBLE
                // A result of one character or less clears the text but leaves the view visible.
                if (transWord.length > 1) {
                    tvDic.text = Html.fromHtml(clrTitle + transWord, 0)
                } else tvDic.text = ""
            }
        })
    }
    fun killContext() {
    }

    companion object
}
