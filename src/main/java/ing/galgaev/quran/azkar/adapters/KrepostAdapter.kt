/*
 * Builds the pages of a ViewPager from du'a texts kept as string-array resources, one array per
 * page, and ties taps on the text to audio playback, a popup menu, sharing and opening a Quran
 * verse. Construction reads every display setting from the "pref_Krepost" preferences and picks
 * the page list by mode: 2 for morning, 3 for evening, 1 for starred pages only, and the full list
 * otherwise. instantiateItem inflates a page shell, and dobavit reads that page's string array.
 * Guided by its structure field, dobavit appends translation, Arabic, transcript, Quran-ayah and
 * divider views to llMain in order. setPrimaryItem records the current page and view, and
 * startAudio, the title click and the two-finger font zoom all depend on them. The text-collecting
 * and sharing helpers in the companion object can be used without an adapter instance.
 */
package ing.galgaev.quran.azkar.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mta.tehreer.graphics.TypefaceManager
import com.mta.tehreer.widget.TLabel
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.ZagolovokActivity
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.PrefStarsCommon
import ing.galgaev.quran.common.Sharing
import ing.galgaev.quran.common.StartQuranMode
import ing.galgaev.quran.common.TahrirGlobal
import ing.galgaev.quran.find.FindAzkar
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.player.PlayBonus
import ing.galgaev.quran.service.BonusPlayerService
import java.util.Locale

/**
 * ctx must be an Activity, because the init block casts it to look up the pager. mode chooses the
 * page list, and player.restore() runs after every startAudio.
 */
class KrepostAdapter(private val ctx: Context, private val mode: Int, private val player: PlayBonus): PagerAdapter() {

    /**
     * The same preference name is passed to MFont.saveSizeZoom, PrefStarsCommon and
     * ZagolovokActivity, so they all read and write this one settings file.
     */
    private val sPref: SharedPreferences = ctx.getSharedPreferences("pref_Krepost", Context.MODE_PRIVATE)

    // служебное
    private  val resQ: KoranResInst = KoranResInst.getInstance(ctx)
    private  val r: Resources = ctx.resources
    /**
     * Holds the string-array resource IDs, one per page. An index into it is a page index; in
     * stars-only mode a pager position is first mapped through starsINT.
     */
    private  var resIDsEveryPage: IntArray


    // для аудио
    private var  mediaPlayer: MediaPlayer? = null
    private var  audioPackNum = 0
    private var isShowOnlyStars = false
    private lateinit var  fileName: String
    /**
     * Per-page counters for Arabic and transcript blocks, set back to 0 by resetAudioPage at the
     * start of each page. Each block takes the next value (1, 2, …), which later becomes the part
     * number of its audio file.
     */
    private  var audioARinx = 0
    private  var audioTRSinx = 0
    /**
     * The raw pager position from setPrimaryItem. It is not mapped through starsINT, so callers
     * that need a page index must map it themselves.
     */
    private  var nowPos = 0
    private var isAudioOn = false
    private var stars: Set<String>? = null
    private lateinit var starsINT: IntArray
    /**
     * The absolute finger value from the previous zoom call. It starts at 0, so the first positive
     * value counts as growing.
     */
    private var  lastFingersY = 0f
    private var isFontZoom = false
    /**
     * waitRun runs on the main looper, and saveTextSize reposts it so that only the last size in a
     * burst of zoom steps is written.
     */
    private val myHandler: Handler = Handler(Looper.getMainLooper())
    private val waitRun = Runnable {
        MFont.saveSizeZoom(ctx, "pref_Krepost", rzmArabic, rzmPerevod, rzmTranscript)
    }

    // настройки - заполняемые
    private var isTranscriptVisibility: Boolean? = null
    private var isPerevodVisibility = true
    private var isArabVisibility: Boolean? = null
    private var  idBackground = 0
    private  var txtOtstup = 0
    private var centreArab = 0
    private var centrePerevod = 0
    private var centreTranscript = 0
    private var rzmArabic = 0
    /**
     * The size for the TLabel Quran text, derived in zagruz from rzmArabic + 5 and changed in
     * steps of ±2 through TahrirGlobal during zoom.
     */
    private var rzmArabicQuran = 0
    private var rzmPerevod = 0
    private var rzmTranscript = 0
    private var colorArabic = 0
    private var colorPerevod = 0
    private var colorTranscript = 0
    /**
     * The preferences store line spacing in tenths, so zagruz turns a stored 13 into a multiplier
     * of 1.3.
     */
    private var intervalArabic = 0f
    private var intervalPerevod = 0f
    private var intervalTranscript = 0f
    private var  shriftArabic: Typeface? = null
    private var idFontTL = 0
    private var  shriftPerevod: Typeface? = null
    private var  shriftTranscript: Typeface? = null
    private var  isAlifLong = false


    // общая информация
    private val titleMorning =  ctx.getString(R.string.azkar_morning)
    private val titleEvening = ctx.getString(R.string.azkar_evening)
    /**
     * Short chapter names, indexed by the chapter number from content field [1] minus 1.
     */
    private val  glavi: Array<String> = r.getStringArray(R.array.krepost_chapters_short)

    /**
     * True until the first Quran ayah of a group has been added. dobavit sets it again at page
     * start and at each "Divider" entry, so the sura title shows only above the first ayah of each
     * group.
     */
    private var  isPerviiAyatKoranRes = false
    /**
     * When true, dobavitPerevodDua adds no divider after the translation, and the translation is
     * shown even if hidden in settings.
     */
    private var  zdesDelitelyaPerevodNeNado = false
    /**
     * Used when content field [3] is "_DEF". Block i is read from content index i + 4, so
     * translation comes from 4, Arabic from 5 and transcript from 6.
     */
    private  val DEF_STRUCTURE = arrayOf("RU", "AR", "TRANS")

    // sobrai
    private lateinit var  mInflater: LayoutInflater
    private  var  chapter: TextView? = null
    private lateinit var  llMain: LinearLayout

    // общее
    private val  mViewPager: ViewPager
    private  var  mCurView: View? = null

    /**
     * zagruz must run first because it fills starsINT, a lateinit that getCount and
     * isStarsOnlyMode read.
     */
    init {
        zagruz() // заполняю данные из preference
        resIDsEveryPage =  FindAzkar.azkarPages
        if (mode == 1) isShowOnlyStars  = true
        // Mode 1 keeps the full list and only switches on starred filtering.
        if (mode == 3) resIDsEveryPage =  FindAzkar.azkarEveningPages
        if (mode == 2) resIDsEveryPage =  FindAzkar.azkarMorningPages
        Log.my("Создан KrepostObjectAdapter")
        mViewPager =  (ctx as Activity).findViewById(R.id.common_pager)
    }

    /**
     * Builds one page in the order of its structure list. Example for "AR;TRANS;RU": Arabic from
     * index 4, transcript from 5. RU is the last of three blocks, so dividerComment comes first,
     * the flag is set, and the translation from index 6 is shown even if translation is hidden,
     * with no trailing divider. For DEF_STRUCTURE, RU at block 0 gets no leading divider but gets
     * one after it.
     */
    private fun dobavit(pos: Int)
    {
        val arrayPageContent = getContent(pos)
        Log.my(" ----- ----- " + arrayPageContent[0])
        // ==== ==== ==== ==== ====  заголовок
        zagaolovok(arrayPageContent)
        // ==== ==== ==== ==== ====  структура страницы (AR RUS  KORAN)
        isPerviiAyatKoranRes = true
        // Dropping trailing empties means "RU;AR;" yields two entries, so a trailing separator
        // does not create an empty block.
        val  ratio: Array<String> = if (arrayPageContent[3] != "_DEF")   arrayPageContent[3].split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray() else DEF_STRUCTURE

        // A single-block page never gets a divider after its translation.
        zdesDelitelyaPerevodNeNado = ratio.size == 1  // если блок один - разделитель не нужен

        val lenStructure = ratio.size
        resetAudioPage()
        for (tekTip in  0 until lenStructure) {
            if (ratio[tekTip] == "RU") {
                if (lenStructure == tekTip + 1 ) { // последний блок
                    if (tekTip > 1 )  dividerComment()
                    zdesDelitelyaPerevodNeNado = true
                }else {
                    if (tekTip > 1 ) dividerBOLD()
                }
                if (isPerevodVisibility || zdesDelitelyaPerevodNeNado)
                    dobavitPerevodDua(arrayPageContent, tekTip)
            } else if ( ratio[tekTip] == "AR") {
                // A heavier separator goes before an Arabic block only when it sits at structure
                // position 3 or 5.
                if (tekTip == 3 || tekTip == 5) dividerShalt()
                if (isArabVisibility!!)
                    dobavitArabicDua(pos, arrayPageContent, tekTip)
            }
            else if (isTranscriptVisibility!! && ratio[tekTip] == "TRANS")
                dobavitTranscriptDua(pos,arrayPageContent, tekTip)
            else if ( ratio[tekTip].contains(","))
                // Any other entry that contains a comma is a Quran reference, handed to
                // resQ.splitNumsSuraAya.
                dobavitKoran(pos, ratio[tekTip])
                else if (ratio[tekTip] == "Divider"){
                isPerviiAyatKoranRes = true
                divider()
            }

        }
    }   //dobavit

    /**
     * Parses the "suraPos,ayaIndex" tag that dobavitKoran writes on each ayah view, and opens the
     * Quran there with mode 2.
     */
    private fun openQuran(clickInfo: String ) {
        val infoArray = clickInfo.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val positionSura = infoArray[0].toInt()
        val positionAya = infoArray[1].toInt()
        StartQuranMode(ctx, positionSura, positionAya, 2)
    }

    /**
     * Field [1] has the form "chapter_count_position". For example, "5_3_2" gives glavi[4] + "
     * (2/3)", and a count of 1 gives just the name. fromHtml(...).toString() strips any markup for
     * the notification text.
     */
    private fun summaryInNotif(inx: Int): String {
        /*
        Summary под заголовком уведомления с плеером
         */
        val strTitle = getContent(inx)[1]
        val tmpInt = strTitle.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val glava = tmpInt[0].toInt()
        val razdelov = tmpInt[1].toInt()
        val tekuiRazdel = tmpInt[2].toInt()

        val result: String = if (razdelov > 1 ) {
            Html.fromHtml(glavi[glava - 1] + " (" + tekuiRazdel + "/" + razdelov + ")", Html.FROM_HTML_MODE_LEGACY).toString()
        } else Html.fromHtml(glavi[glava - 1], Html.FROM_HTML_MODE_LEGACY).toString()
        return result
    }

    /**
     * Besides returning the HTML title, it writes tagG into chapter's tag. chapter must therefore
     * be non-null whenever this runs, including through makeTitle.
     */
    private fun titleHTML(arrayPageContent: Array<String>): String {
        var title: String
        /*
        Сохраняю в тэг данные по главе и страничке в ней
        tagG[0] - общий номер страницы
        tagG[1] - индекс главы
        tagG[2] - номер дуа' в главе
        tagG[3] - всего дуа' в главе
        */

        val infoGlava = arrayPageContent[0].toInt()
        val tmpInt = arrayPageContent[1].split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val razdelGlavi = tmpInt[0].toInt()
        var razdelov = tmpInt[1].toInt()
        var posInRazd = tmpInt[2].toInt()
        val posIntZagotovok = razdelGlavi - 1

        // определяем Заголовок и всего страничек
        var zagolovok = glavi[posIntZagotovok]

        // доп метки
        if (mode == 2) { // утренние азкары
            // Morning pages show at most 24 of 24, with position 25 folded onto 24. Evening pages
            // clamp to 20, so field "27_30_22" shows 20/20.
            if (posInRazd == 25) posInRazd = 24
            razdelov = 24
            zagolovok = titleMorning
        } else if (mode == 3) { // вечерние азкары
            if (posInRazd > 20) posInRazd = 20
            razdelov = 20
            zagolovok = titleEvening
        }

        // сохраняю тэг
        val tagG = intArrayOf(infoGlava, posIntZagotovok, posInRazd, razdelov)
        chapter!!.tag = tagG

        // в заголовке показываю номер дуа' и сколько всего в главе
        title = if (razdelov > 1) {
            // The title gets a second line with the current number and the total, each in its own
            // colour.
            zagolovok + "<br/><big><font color=\"#313f52\">" + posInRazd + "</font>/<font color=\"#8a0000\">" + razdelov + "</font></big>"
        } else {
            zagolovok + "<br/>"
        }
        return title
    }

    /**
     * Stars-only mode needs mode 1 and at least one starred page. With no stars, mode 1 shows the
     * full list.
     */
    override fun getCount(): Int {
        return if (isStarsOnlyMode()) {
            starsINT.size //  только избранное
        } else resIDsEveryPage.size
    }

    private fun isStarsOnlyMode (): Boolean {
        return isShowOnlyStars && starsINT.isNotEmpty()
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    /**
     * Page roots are NestedScrollView instances, which the casts here and in destroyItem expect of
     * the inflated layout.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === (`object` as NestedScrollView)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) { // удаление страницы
        (container as ViewPager).removeView(`object` as NestedScrollView)
    }

    /**
     * The tag uses the pager position, so setTextSizeInVisble3Pages can find neighbours by nowPos
     * ± 1. The content is built from the mapped page index. llMain and chapter are shared fields
     * that are reassigned for each page, so dobavit always writes into the page being created.
     */
    override fun instantiateItem(container: ViewGroup, position1: Int): Any { // показ
        mInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val position = if (isStarsOnlyMode()) {
            starsINT[position1] // только избранное
        } else position1
        val pageView = mInflater.inflate(R.layout.krepost_main_text_sobirai, container, false)
        pageView.tag = "azkar_page_$position1"

        llMain = pageView.findViewById(R.id.KrepostSobiratelLinLay)
        // Applies the indent preference as equal left and right margins.
        setLinLayMargins(txtOtstup)
        // ==== ==== ==== ==== ====  общие заголовки
        chapter = pageView.findViewById(R.id.tv_krrepost_chapter)
        val background = pageView.findViewById<LinearLayout>(R.id.LinLayBackground)
        background.setBackgroundResource(idBackground)

        dobavit(position)
        (container as ViewPager).addView(pageView)
        return pageView
    } // instantiateItem

    private fun setLinLayMargins (otstup: Int){
        val lp = llMain.layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(otstup, 0, otstup, 0)
        llMain.layoutParams = lp
    }

    private fun resetAudioPage() {
        audioARinx = 0
        audioTRSinx = 0
    }

    /**
     * posPage is an index into resIDsEveryPage, so in stars mode callers pass the mapped index,
     * not the pager position.
     */
    fun getContent(posPage: Int):Array<String>{
        val idArray = resIDsEveryPage[posPage]
        val arrayContent = r.getStringArray(idArray)
        return arrayContent
    }

    private fun zagaolovok(arrayPageContent: Array<String>) {

        // The starred set holds field [0] strings, so the starred background is chosen by the
        // page's own number.
        if (stars!!.contains(arrayPageContent[0])) {
            chapter!!.setBackgroundResource(R.drawable.krepost_zagolovok_main_star)
        }
        val titleHTML = titleHTML(arrayPageContent)
        val title = Html.fromHtml(titleHTML,Html.FROM_HTML_MODE_LEGACY)
        chapter!!.text = title

        // The click reads mCurView at tap time, so the shared text comes from the page that
        // setPrimaryItem last reported.
        chapter!!.setOnClickListener { v ->
            val tagGeneral = v.tag as IntArray
            val infoShara = arrayOf(
                    ctx.getString(R.string.azkrar)
                    , getTextFromOnePage(mCurView as ViewGroup)// чистильщик шары
            )
            val displayIntent = Intent(ctx, ZagolovokActivity::class.java)
            displayIntent.putExtra("zagolovok", makeZogolovok(tagGeneral))
            displayIntent.putExtra("nomerStranici", tagGeneral[0])
            displayIntent.putExtra("shara", infoShara)
            displayIntent.putExtra("otKogoPrishel","pref_Krepost" )
            ctx.startActivity(displayIntent)
        }
    }

    fun makeTitle(pos: Int): String {
        val zagolovokHTML = titleHTML(getContent(pos))
        return  Html.fromHtml(zagolovokHTML.replace("<br/>", " "), Html.FROM_HTML_MODE_LEGACY).toString()
    }

    /**
     * Turns the tag written in titleHTML into a detail header using the full chapter names. For
     * example, tag [41, 4, 2, 3] gives chapter 5's name, "Глава № 5", "2 дуа' из 3" and total
     * number 42.
     */
    private fun makeZogolovok(tagGeneral: IntArray): String {
        val totalNum = tagGeneral[0] + 1
        val infoGlava = tagGeneral[1]
        val posInRazd = tagGeneral[2]
        val razdelov = tagGeneral[3]
        val glavi = r.getStringArray(R.array.krepost_chapters)

        val zagolovok = "<h4>" + glavi[infoGlava] + "</h4>"
        val glava = "<br/>" + "<b>Глава № " + (infoGlava + 1 ) + "</b>"
        val razdel = "<br/>" + posInRazd + " дуа' из " + razdelov + " в этой главе"
        val nomer = "<br/><i>Общий номер дуа' - <big>" + totalNum + "</big></i>"
        return  zagolovok + glava +  razdel + nomer
    }

    /**
     * Translation views pass a null DataTrans, so with audio on the tap does nothing, and the
     * popup hides its play button for this view id.
     */
    private fun dobavitPerevodDua(arrayPageContent: Array<String>, tekuiBlock: Int) {
        val perevod = arrayPageContent[tekuiBlock + 4]
        // ==== ==== ==== ==== ====  секция перевода (текстом)

        val mainTextBodyView = mInflater.inflate(R.layout.krepost_text_perevod, null)
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val tv = mainTextBodyView.findViewById<TextView>(R.id.tv_common_content_perevod)
        if (centrePerevod == 1) tv.gravity = Gravity.CENTER
        tv.setTextColor(colorPerevod)
        tv.textSize = rzmPerevod.toFloat()
        tv.typeface = shriftPerevod
        tv.setLineSpacing(0f, intervalPerevod)
        // The leading non-breaking spaces indent the first line, because plain spaces would
        // collapse in HTML.
        val perevodText = Html.fromHtml("&nbsp;&nbsp;&nbsp;$perevod", Html.FROM_HTML_MODE_LEGACY)
        tv.text = perevodText
        tv.movementMethod = LinkMovementMethod.getInstance()
        llMain.addView(mainTextBodyView, lp)
        tv.setOnClickListener { clickAction(ctx, tv,null) }

        if (!zdesDelitelyaPerevodNeNado) divider()
    }


    private fun dobavitArabicDua(pos: Int, arrayPageContent: Array<String>, tekuiBlock: Int) {
        // ==== ==== ==== ==== ====  секция арабского текста

        val ar = arrayPageContent[tekuiBlock + 4]

        val mainTextBodyView = mInflater.inflate(R.layout.krepost_pager_text_arabic, null)
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val tv = mainTextBodyView.findViewById<TextView>(R.id.tv_common_content_arabic)
        if (centreArab == 1) {
            tv.gravity = Gravity.CENTER
        }else {
            tv.gravity = Gravity.START
        }

        tv.setTextColor(colorArabic)
        tv.textSize = rzmArabic.toFloat()
        tv.typeface = shriftArabic
        tv.setLineSpacing(0f, intervalArabic)
        val arabicText = Html.fromHtml(ar, Html.FROM_HTML_MODE_LEGACY)
        tv.text = arabicText
        tv.movementMethod = LinkMovementMethod.getInstance()
        llMain.addView(mainTextBodyView, lp)
        // The Arabic block gets a following divider only when transcript blocks are visible.
        if (isTranscriptVisibility!!) divider()



        /*--- для плеера ---*/
        audioARinx = audioARinx + 1
        val dataTrans = DataTrans(pos, arrayPageContent, audioARinx)
        tv.setOnClickListener { clickAction(ctx, tv, dataTrans) }
    }

    /**
     * resQ keeps the parsed sura and ayah as state after splitNumsSuraAya, and every getter below
     * reads that state. This relies on calls for one ayah not interleaving with another.
     */
    private fun dobavitKoran(pos: Int, str: String) {
        val quranAyatView = mInflater.inflate(R.layout.krepost_quran_one_aya_item, null)
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        resQ.splitNumsSuraAya(str)
        // название суры - только над первым аятом
        val tvA = quranAyatView.findViewById<TextView>(R.id.zagolovok)
        // getSuraPos is used 1-based, hence the - 1 when indexing the title arrays. The ayah
        // number is appended only when ayaIndex is above 0.
        if (isPerviiAyatKoranRes) {
            isPerviiAyatKoranRes = false
            var shtmp = "<b>" +
                    resQ.sursTitlesTransliteration[resQ.getSuraPos() - 1] +
                    " - " +
                    resQ.sursTitlesPerevod[resQ.getSuraPos() - 1]

            if (resQ.ayaIndex > 0) shtmp += " : " + resQ.ayaNum + "</b>"
            val zagT = Html.fromHtml(shtmp, Html.FROM_HTML_MODE_LEGACY)
            tvA.text = zagT
        } else {
            tvA.visibility = View.GONE
            dividerTransperent() // между аятами одной страницы
        }

        // ==== ==== ==== ARABIC
        val arabicTextView = quranAyatView.findViewById<TLabel>(R.id.tvArabicAyaName)
        if (centreArab == 1) {
            arabicTextView.gravity = Gravity.CENTER
        }
        arabicTextView.setTextColor(colorArabic)
        arabicTextView.textSize = rzmArabicQuran.toFloat()
        // idFontTL is resolved in zagruz from the chosen Arabic font path.
        arabicTextView.typeface = TypefaceManager.getTypeface(idFontTL)

        // межстрочный интервал
        arabicTextView.setLineHeightMultiplier(intervalArabic)

        val arabicText = Html.fromHtml(resQ.getStringARABIC(isAlifLong),Html.FROM_HTML_MODE_LEGACY)
        arabicTextView.setSpanned(arabicText) // TLabel - не TextView - поэтому setSpanned
        // ==== ==== ==== PEREVOD
        val perevodTextView = quranAyatView.findViewById<TextView>(R.id.tvPerevodAyaName)
        if (centrePerevod == 1) {
            perevodTextView.gravity = Gravity.CENTER
        }
        perevodTextView.setTextColor(colorPerevod)
        perevodTextView.textSize = rzmPerevod.toFloat()
        perevodTextView.setTypeface(shriftPerevod, Typeface.BOLD) // пусть будет ЖИРНЫМ
        perevodTextView.setLineSpacing(0f, intervalPerevod)

        val perevod = Html.fromHtml("\r" + resQ.stringPEREVOD, Html.FROM_HTML_MODE_LEGACY)
        perevodTextView.text = perevod

        // сохраняем данные по тексту
        quranAyatView.tag = "" + resQ.getSuraPos() + "," + resQ.ayaIndex

        quranAyatView.setOnClickListener { v -> openQuran(v.tag.toString()) }
        llMain.addView(quranAyatView, lp)
    }

    private fun dobavitTranscriptDua(pos: Int, arrayPageContent: Array<String>, tekuiBlock: Int) {

        val translit = arrayPageContent[tekuiBlock + 4]
        val mainTransBodyView = mInflater.inflate(R.layout.krepost_text_transcript, null)
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val tv = mainTransBodyView.findViewById<TextView>(R.id.tv_common_content_transcript)
        if (centreTranscript == 1) {
            tv.gravity = Gravity.CENTER
        }
        tv.setTextColor(colorTranscript)
        tv.textSize = rzmTranscript.toFloat()
        tv.typeface = shriftTranscript
        tv.setLineSpacing(0f, intervalTranscript)
        val perevodText = Html.fromHtml("&nbsp;&nbsp;&nbsp;$translit", Html.FROM_HTML_MODE_LEGACY)
        tv.text = perevodText
        tv.movementMethod = LinkMovementMethod.getInstance()
        llMain.addView(mainTransBodyView, lp)

        /*--- для плеера ---*/
        audioTRSinx = audioTRSinx + 1
        val dataTrans = DataTrans(pos, arrayPageContent, audioTRSinx)
        tv.setOnClickListener { clickAction(ctx, tv, dataTrans) }

    }


    /**
     * With the audioON preference set, a tap plays immediately and skips the popup.
     */
    private fun clickAction(context: Context, tv: TextView, dataTrans: DataTrans?) {
        if (isAudioOn) { // запускаю АУДИО напрямую
            playAudio(dataTrans)
        } else { // показываю меню
            showPopup(tv, context as Activity, dataTrans)
        }
    }

    /**
     * The file number is field [0] + 1, and the part is the block counter. In evening mode, three
     * listed night pages shift the part by one. For example, field "26", second Arabic block on
     * one of them becomes startAudio([27, 3]).
     */
    private fun playAudio(dataTrans: DataTrans?) {
        if (dataTrans == null) return
        val pageInEnglist = ctx.resources.getResourceEntryName(resIDsEveryPage[dataTrans.pos])
        var audioInx = dataTrans.audioInx
        if (mode == 3  && pageInEnglist.contains("night")){
            when (pageInEnglist) {
                "krepost_night_content27_4", "krepost_night_content27_5",
                "krepost_night_content27_16" -> audioInx += 1
            }
        }
        startAudio(intArrayOf(dataTrans.arrayPageContent[0].toInt() + 1, audioInx))

    }

    /**
     * The popup is placed a third into the tapped view's width and height, plus 30 px on each
     * axis.
     */
    private fun showPopup(tv: TextView, act: Activity,  dataTrans: DataTrans?) {
        val location = IntArray(2)
        tv.getLocationOnScreen(location)
        val ofsetXf = tv.width / 3
        val ofsetYf = tv.height / 3

        location[0] += ofsetXf  //  X
        location[1] += ofsetYf //  Y

        val inflater = act.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.popup_krepost, null)
        val window =  PopupWindow(act)
        window.contentView = popupView
        window.isFocusable = true
        window.setBackgroundDrawable(null)
        // Gravity 0 means the coordinates are taken as absolute screen positions.
        window.showAtLocation(popupView, 0, location[0] + 30, location[1] + 30)
        val listener =
                View.OnClickListener { v ->
                    if (v.id == R.id.ivPlay) {
                        playAudio(dataTrans)
                    } else if (v.id == R.id.ivShare) {
                        shareText(ctx, tv.text.toString())
                    }
                    // Every button dismisses the popup after its action.
                    window.dismiss()
                }

        val ivPlay = popupView.findViewById<ImageView>(R.id.ivPlay)
        ivPlay.setOnClickListener(listener)
        if (tv.id == R.id.tv_common_content_perevod) {
            // для перевода аудио нет
            ivPlay.visibility = View.GONE
        }
        val ivShare = popupView.findViewById<ImageView>(R.id.ivShare)
        ivShare.setOnClickListener(listener)

    }


    /**
     * dataP is [fileNumber, part]. Part 1 gives "k_27.mp3", and part 3 gives "k_27_3.mp3". An
     * audioPackNum of 2 selects the second folder and remote location, and any other value uses
     * the first.
     */
    fun startAudio(dataP: IntArray) {
        val partN = dataP[1]
        if (partN == 1) {
            fileName = "k_" + dataP[0] + ".mp3"
        } else {
            fileName = "k_" + dataP[0] + "_" + partN + ".mp3"
        }
        Log.my("файл -  $fileName")
        var urlToMp3 = "https://media.example/mp3/krepost/1/" + fileName
        var sPath = "Krepost/1/"
        if (audioPackNum == 2) { // второй аудиопакет
            urlToMp3 = "https://media.example/mp3/krepost/2/" + fileName
            sPath =  "Krepost/2/"
        }
        val getTitleAndAlbum =  Intent(ctx, BonusPlayerService::class.java)
                .putExtra("posData",dataP)
                .putExtra("localPath",sPath)
                .putExtra("fileName", fileName)
                .putExtra("inetURL", urlToMp3)
                .putExtra("title", ctx.getString(R.string.krepost))
                .putExtra("summary", summaryInNotif(if (isStarsOnlyMode()) starsINT[nowPos] else nowPos))
        // The service receives both the local path and the remote location along with the file
        // name.
        ctx.startService(getTitleAndAlbum)
        player.restore()
    }

    // region ДЕЛИТЕЛИ СТРАНИЦЫ
    private fun divider() {
        val divide = mInflater.inflate(R.layout.divider_base, null)
        llMain.addView(divide)
    }

    private fun dividerBOLD() {
        val divide = mInflater.inflate(R.layout.divider, null)
        llMain.addView(divide)
    }

    private fun dividerShalt() {
        val divide = mInflater.inflate(R.layout.divider_shalt, null)
        llMain.addView(divide)
    }

    private fun dividerTransperent() {
        val divider = ImageView(ctx)
        // A 1 px tall strip with 10 px margins on all sides.
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
        lp.setMargins(10, 10, 10, 10)
        divider.layoutParams = lp
        divider.setBackgroundColor(0x1A000000) // примерно 10%
        llMain.addView(divider)
    }

    private fun dividerComment() {
        val divide = mInflater.inflate(R.layout.divider_comment, null)
        llMain.addView(divide)
    }
    // endregion

    // для определения актуальной страницы

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        // The page view and position recorded here are read by startAudio, the title click and the
        // zoom resize.
        mCurView = `object` as View
        nowPos = position
        Log.my("Сейчас страница inx $position")
    }

    // перезагрузка настроек
    fun changeVISIBILITY() {
        zagruz()
    }


    /**
     * Uses the absolute value of the finger reading. Example: last 120 and now -100 gives 100 <
     * 120, so every size shrinks by 1. Shrinking stops once rzmPerevod reaches 6 and growing once
     * it reaches 50, and all text sizes move together.
     */
    fun fontSizeTwoFingers(nowFingersY: Float) {

        if (!isFontZoom) return
        var tmpNowY = nowFingersY
        if (tmpNowY < 0) tmpNowY = (0 - tmpNowY).toFloat()
        if (lastFingersY > tmpNowY && rzmPerevod > 6) { // делаем меньше
            rzmArabicQuran = TahrirGlobal.setTahrirFontSize(ctx, rzmArabicQuran, -2)
            rzmArabic = rzmArabic - 1
            rzmPerevod = rzmPerevod - 1
            rzmTranscript = rzmTranscript - 1
        }
        if (lastFingersY < tmpNowY && rzmPerevod < 50) { // делаем больше
            rzmArabicQuran = TahrirGlobal.setTahrirFontSize(ctx, rzmArabicQuran, +2)
            rzmArabic = rzmArabic + 1
            rzmPerevod = rzmPerevod + 1
            rzmTranscript = rzmTranscript + 1
        }
        lastFingersY = tmpNowY
        // перепечатываю текущую и соседние страницы
        setTextSizeInVisble3Pages()

        // сохраняю размеры с задержкой
        saveTextSize()


    }

    /**
     * This debounce means only a size left unchanged for 2000 ms is saved, and waitRun stores the
     * Arabic, translation and transcript sizes.
     */
    private fun saveTextSize() {
        myHandler.removeCallbacks(waitRun) // отменяю предыдущее сохранение
        myHandler.postDelayed(waitRun, 2000) // запуск с задержкой
    }

    /**
     * Requires setPrimaryItem to have run, because mCurView is force-unwrapped. Neighbours that
     * are not instantiated give null and are skipped.
     */
    private fun setTextSizeInVisble3Pages() {
        // текущая страница
        var contentView: ViewGroup? = mCurView as ViewGroup
        resizeTVs(contentView!!)

        contentView = mViewPager.findViewWithTag("azkar_page_" + (nowPos - 1))
        if (contentView != null) resizeTVs(contentView)
        contentView = mViewPager.findViewWithTag("azkar_page_" + (nowPos + 1))
        if (contentView != null) resizeTVs(contentView)

    }

    /**
     * Walks the view tree depth-first and picks a size by view id. Any TextView with another id,
     * such as a sura title, keeps its size.
     */
    private fun resizeTVs(oneOfPages: ViewGroup) {

        for (i in 0 until oneOfPages.childCount) {
            val child = oneOfPages.getChildAt(i)
            if (child is TextView) {
                var rzm: Int? = null
                when (child.id) {
                    R.id.tv_common_content_arabic, R.id.tvArabicAyaName -> rzm = rzmArabic
                    R.id.tv_common_content_perevod, R.id.tvPerevodAyaName -> rzm = rzmPerevod
                    R.id.tv_common_content_transcript -> rzm = rzmTranscript
                }
                if (rzm != null) {
                    child.setTextSize(rzm.toFloat())
                }
            } else if (child is TLabel) { // ---------- AYAT  ---------- AYAT  ---------- AYAT
                child.textSize = rzmArabicQuran.toFloat()
            } else if (child is ViewGroup) resizeTVs(child)
        }
    }


    /**
     * Settings apply only to views built after this call, so pages already shown keep their old
     * styling until the pager rebuilds them.
     */
    fun zagruz() {
        Log.my("Krepost zagruz")
        resQ.isTextTadjvid = sPref.getBoolean("Quran_tadjvid", false)
        // setMainTextKey runs after isTextTadjvid is set so that it picks up the new value.
        resQ.setMainTextKey()
        isTranscriptVisibility = sPref.getBoolean("TransVisibilityChb", true)
        isArabVisibility = sPref.getBoolean("ArabVisibilityChb", true)
        isPerevodVisibility = sPref.getBoolean("PerevodVisibilityChb", true)
        idBackground = MenuFMainUI.getBackWall(sPref, "back_36")
        txtOtstup = sPref.getInt("indent_text_group", 10)
        isAudioOn = sPref.getBoolean("audioON", false)
        isFontZoom = sPref.getBoolean("two_fingers_work", true)

        // Refreshes both forms of the starred pages: the string set checked by zagaolovok and the
        // index array used for stars-only paging.
        val commonPerf = PrefStarsCommon(ctx, "pref_Krepost")
        stars = commonPerf.starsPagesSet
        starsINT = commonPerf.starsPagesNums


        // центровки
        centreArab = sPref.getInt("ArabCentre", 0)
        centrePerevod = sPref.getInt("PerevodCentre", 0)
        centreTranscript = sPref.getInt("TransCentre", 0)
        // размеры
        rzmArabic = sPref.getInt("sizeFont_arab", 21)
        rzmPerevod = sPref.getInt("sizeFont_Perevod", 17)
        rzmTranscript = sPref.getInt("sizeFont_Tafsir", 18)
        // цвет
        colorArabic = sPref.getInt("colorFont_arab", -0xcdcdce)
        colorPerevod = sPref.getInt("colorFont_Perevod", -0xcdcdce)
        colorTranscript = sPref.getInt("colorFont_Tafsir", -0xcdcdce)
        // пробелы
        intervalArabic = sPref.getInt("sizeInterval_arab", 10) / 10.0f
        intervalPerevod = sPref.getInt("sizeInterval_Perevod", 10) / 10.0f
        intervalTranscript = sPref.getInt("sizeInterval_Tafsir", 13) / 10.0f
        // шрифты
        shriftArabic = MFont.changeShrift(
                ctx, sPref, "ChooseFont_Arab", "fonts/Quran_1.ttf")

        // Recomputed from rzmArabic each time, so a reload discards any separate ±2 zoom steps on
        // the Quran size.
        rzmArabicQuran = TahrirGlobal.convertSpToPixels(ctx, rzmArabic + 5)

        val shrift = sPref.getString("ChooseFont_Arab", "fonts/Quran_8.ttf") ?: "fonts/Quran_8.ttf"
        // Long-alif handling and the TLabel font id both come from the same stored font path.
        isAlifLong = KoranResInst.isLongAlifFont(shrift)
        idFontTL = resQ.getTahrirFontID(shrift)

        shriftPerevod = MFont.changeShrift(
                ctx, sPref, "ChooseFont_Perevod", null)
        shriftTranscript = MFont.changeShrift(
                ctx
                , sPref
                , "ChooseFont_Tafsir"
                , "fonts/Ru_23.ttf")
        // номер аудиопакета
        audioPackNum = sPref.getInt("AudioPackNum", 1)

    }

    /**
     * After release the field is set to null, so a repeated call finds nothing and returns.
     */
    fun killMediaPlayer() {
        Log.my("*****Проигрывание завершено")
        if (mediaPlayer != null) {
            mediaPlayer?.stop()
            mediaPlayer?.reset()
            mediaPlayer?.release()
            mediaPlayer = null
        }


    }

    // listener для плеера
    private val onCompletionListener = MediaPlayer.OnCompletionListener { killMediaPlayer() }

    // класс для хранения данных по тексту - для обработки плеером
    class DataTrans(pos: Int, arrayStrings: Array<String>, audioInx: Int) {
        val pos: Int = pos
        val arrayPageContent: Array<String> = arrayStrings
        var audioInx: Int = audioInx

    }

    // общие методы для шары
    companion object {
        // режим полного экрана азкаров
        var IS_DEF_FULL_SCREEN_AZKAR = true
            private set

        // общая шара текста
        fun shareText(ctx: Context, tx: String) {
            val displayTxt = tx.replace("◢", "").replace("▲", "")
            val titleShara = ctx.getString(R.string.azkrar)

            Sharing.share(ctx, titleShara, displayTxt)
        }

        // собирает текст страницы для шары
        fun getTextFromOnePage(vg: ViewGroup): String {
            val sb = StringBuilder()
            return getTextFromOnePage(vg, sb)
        }

        private fun getTextFromOnePage(vg: ViewGroup, sb: StringBuilder): String {
            for (currentIndex in 0 until vg.childCount ) {
                val child = vg.getChildAt(currentIndex )
                if (child is TextView) {
                    if (child.id == R.id.zagolovok) { // название суры
                        if ( child.visibility == View.VISIBLE) { // только если видно
                            sb.append(child.text.toString().uppercase(Locale.getDefault()))
                            sb.append("\n \n")
                        }
                    } else {
                        sb.append(child.text.toString())
                        sb.append("\n \n")
                    }
                } else if (child is ViewGroup) getTextFromOnePage(child, sb)
            }
            return sb.toString()
        }
    }

}
