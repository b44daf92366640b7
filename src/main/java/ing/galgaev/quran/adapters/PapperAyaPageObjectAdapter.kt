/*
 * Feeds a ViewPager with 604 page images, ordered so adapter position 0 shows page 604, and turns
 * taps on a page into audio playback or an aya menu. Each page view gets tags built from its
 * position, and later lookups for the image, progress bar, background frame and highlight layer
 * all go through those tags. A page image is decoded from the mushaf folder on a background
 * coroutine, or first fetched over HTTP with OkHttp and then decoded the same way. Click and
 * highlight rectangles come from a DbRectHelper database opened in the constructor, and
 * highlightVScrollAYA draws the playing aya on its layer and, in landscape, scrolls it into view.
 */
package ing.galgaev.quran.adapters

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import ing.galgaev.quran.QPaperPage
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.PrefFastBack
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.VaiDialog
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.database.DbRectHelper
import ing.galgaev.quran.download.DownloadInet
import ing.galgaev.quran.func.isOnline
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.player.PlayQuranMAIN
import ing.galgaev.quran.saview.QPaperImageView
import ing.galgaev.quran.saview.QPaperLayer
import ing.galgaev.quran.service.PngService
import ing.galgaev.quran.texts.Mushaf

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The activity is cast to AppCompatActivity, QPaperPage and DowloaDBinterface by methods below, so
 * it must be all three, and it must contain a QPaperPage.Content with id content.
 */
class PapperAyaPageObjectAdapter(
    actv: Activity,
    private var audioPlayer: PlayQuranMAIN?
) : PagerAdapter(), VaiDialog.iDialogListner {
    private var act: Activity = actv
    private val client: OkHttpClient = OkHttpClient()
    private var rectDB: DbRectHelper? = null
    private var sPref: SharedPreferences
    private var isReadyXY_DB = false
    private var isPlayeTouchMode = false
    private var isFastDoubleTap = false
    private lateinit var mInflater: LayoutInflater
    private var mViewPager: QPaperPage.Content
    /**
     * This field and downloadWork, frameLayBack, tvNum, leftPage and rightPage are reassigned by
     * every instantiateItem call, so they refer to the most recently built page, not necessarily
     * the visible one.
     */
    private lateinit var ivStranica: QPaperImageView
    private lateinit var vaiPNGdir: String
    private lateinit var downloadWork: ProgressBar
    private lateinit var frameLayBack: FrameLayout
    private lateinit var tvNum: TextView
    private var mushafVer = 0
    private var isShowOther = false
    /**
     * Line rectangles of the playing aya, filled by getHighlightCoord; it stays uninitialized
     * until the first highlight, which showAya checks before use.
     */
    private lateinit var myRects: ArrayList<RectF>
    /**
     * Rows loaded by getClickCoord for one page; coordAction reads columns 1 and 2 as sura and
     * aya, 3 to 6 as left, top, right and bottom in bitmap pixels, and 7 as a word number.
     */
    private var clickPageCoordData = arrayOf<IntArray>()
    private var lastPage = 0
    private var lastSura = 0
    /**
     * -1 means no aya is playing; highlightVScrollAYA stores -1 when playback of an aya ends.
     */
    private var numPlayingAya = -1
    private var numPlayRevPage = 0
    private val disWidth: Int
    private val disHeight: Int
    /**
     * Height of the last bitmap set on any page, shared by all pages to scale bitmap coordinates
     * to view coordinates.
     */
    private var imageHeight = 0
    private lateinit var leftPage: View
    private lateinit var rightPage: View
    private var ivClick_X = 0
    private var ivClick_Y = 0
    private val isLandscape: Boolean
    private var ivLongClickListener : View.OnLongClickListener
    private var lastScrollPos = 0

    init {
        // Colors one pixel of the shared 100x100 fallback bitmap that
        // decodeSampledBitmapFromResource returns when a page file can't be read.
        bitmap.setPixel(0, 0, Color.RED)
        Log.my("Papper Aya Page Object Adapter Создан")
        sPref = act.getSharedPreferences("pref_QuranPapper", Context.MODE_PRIVATE)
        mViewPager = act.findViewById<View>(R.id.content) as QPaperPage.Content
        // fileModel reads mushaf_ver and opens the rectangle database, and zagruz reads the mode
        // flags; both must run before any page is built, since instantiateItem reads mushafVer and
        // isNightMode.
        fileModel()
        zagruz()
        val display = act.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        disWidth = size.x
        disHeight = size.y
        Log.my("Papper Aya Page Object Adapter Создан x=$disWidth y=$disHeight")
        isLandscape = act.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // In touch mode a long press opens the toolbar and a plain tap selects an aya; outside
        // touch mode the two roles are swapped, matching the click listener set in
        // instantiateItem.
        ivLongClickListener = View.OnLongClickListener {

            if (isPlayeTouchMode) {
                showToolbar()
            } else {
                coordAction(it)
            }
            true
        }
        // Far from any real scroll target, so the first smoothScrollTo call always passes its
        // 100-pixel threshold.
        lastScrollPos = 100000000
    }

    /**
     * Builds one page view, tags its parts with position p so other methods can find them again,
     * wires the tap handlers, applies the day or night background and starts loading the image.
     */
    override fun instantiateItem(container: ViewGroup, p: Int): Any {
        val inflater =
            act.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mInflater = inflater
        val view = inflater.inflate(R.layout.quran_papper_main, container, false)
        frameLayBack = view.findViewById(R.id.FrameLayBackground)
        leftPage = view.findViewById(R.id.leftPage)
        rightPage = view.findViewById(R.id.rightPage)
        tvNum = view.findViewById(R.id.tvPageNum)
        val pos = p
        // Needs leftPage and rightPage to be assigned first, because it hides one of them.
        setPageSideShadow(pos)
        frameLayBack.tag = "framePage$p"
        ivStranica = view.findViewById(R.id.ivPapperStr)
        ivStranica.tag = "ivPage$p"
        // Enter, space or D-pad center on the page image moves focus to the activity's navigation
        // button instead of being handled here.
        ivStranica.setOnKeyListener { _, keyCode, _
            ->
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER) {
                (act as QPaperPage).setFocusNaviButton()
                return@setOnKeyListener true
            }
            false
        }
        val viewALayer = view.findViewById<QPaperLayer>(R.id.viewQLayer)
        viewALayer.tag = "ayaLayer$p"
        viewALayer.setPicView(ivStranica)

        ivStranica.setOnClickListener { v: View ->
            if (isPlayeTouchMode) {
                coordAction(v)
            } else {
                showToolbar()
            }
        }
        // Records where the finger went down; returning false lets the click and long-click
        // listeners still fire, and coordAction later tests these coordinates.
        ivStranica.setOnTouchListener { _: View?, event: MotionEvent ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                ivClick_Y = event.y.toInt()
                ivClick_X = event.x.toInt()
            }
            false
        }
        ivStranica.setOnLongClickListener(ivLongClickListener)
        downloadWork = view.findViewById(R.id.pbDownloading)
        downloadWork.tag = "progressPage$p"
        if (isNightMode) {
            tvNum.setTextColor(Color.WHITE)
            frameLayBack.setBackgroundColor(ContextCompat.getColor(act, R.color.black))
        } else {
            tvNum.setTextColor(Color.BLACK)
            // Some mushaf versions keep their own background, so the stored background choice is
            // applied only when PngService allows it.
            if (!PngService.isBackNotChangeble(mushafVer)) {
                val backName = sPref.getString("fon_listmix", DEF_BACK) ?: DEF_BACK
                val backId = PrefFastBack.getBackId(backName)
                frameLayBack.setBackgroundResource(backId)
            }
        }

        // Runs after the night or day colors are set, so a cached image or a started download
        // belongs to a fully prepared view.
        dobavit(pos)
        (container as ViewPager).addView(view)
        return view
    }


    fun setFocusToImage() {
        ivStranica.requestFocus()
    }

    private fun dobavit(pos: Int) {
        Log.my("dobavit pos $pos")
        // Turns the adapter position into the printed page number; position 0 shows 604 and
        // position 603 shows 1.
        val revPage = reversePos(pos)
        tvNum.text = revPage.toString()
        if (!fileExist(revPage)) { //проверить есть ли файл
            downloadPage(pos)
        } else {
            // REad bitmap from file and Show
            (act as AppCompatActivity).lifecycleScope.launch {
                // The view is captured before suspending, because another instantiateItem call may
                // reassign ivStranica while the file is decoded.
                val iv = ivStranica
                val bmp = withContext(Dispatchers.IO) { //read from File and editBitmap
                    asyncBitmapInBackground(pos)
                }
                //send rezult to Main (UI) thread
                withContext(Dispatchers.Main) {
                    setReadyImageToView(bmp, iv, pos)
                }
            }
        }
    }

    /**
     * Finds the first row whose box contains the last touch-down point and acts on its sura and
     * aya. Boxes are in bitmap pixels, so they are scaled by view height over bitmap height: with
     * a 2000-pixel view and a 1000-pixel bitmap the ratio is 2, and a box with top 100 and bottom
     * 150 catches touches with y between 200 and 300. Nothing happens if no click data is loaded.
     */
    private fun coordAction(view: View) {
        var rect2 = clickPageCoordData
        if (rect2.isEmpty()) return
        for (a in rect2.indices) {
            val ratio = view.height.toFloat() / imageHeight //(object) ImageView.height /(dividing) Bitmap.height

            if (ivClick_Y > rect2[a][4] * ratio && ivClick_Y < rect2[a][6] * ratio) {
                if (ivClick_X > rect2[a][3] * ratio && ivClick_X < rect2[a][5] * ratio) {
                    // For mushaf version 1 a row is treated as a whole aya only when its column 7
                    // equals the aya's word count plus one; any other value is passed on as a word
                    // position.
                    if (mushafVer == 1) {
                        val ayaLen = getAyaLenght(rect2[a][1], rect2[a][2]) + 1
                        if (ayaLen == rect2[a][7]) { //текущий номер последнего слова == длине аята в мусафе
                            actionCoordClick(act, rect2[a][1], rect2[a][2])
                            break
                        } else { //value_#Word
                            actionCoordClickWordMushaf(
                                act, rect2[a][1],
                                rect2[a][2],
                                rect2[a][7]
                            )
                            break
                        }
                    } else {
                        actionCoordClick(act, rect2[a][1], rect2[a][2])
                        break
                    }
                }
            }
        }
    }

    private fun actionCoordClick(context: Context, suraNum: Int, ayaNum: Int) {
        // A tap within two seconds of the previous handled tap starts nothing, because dobleTap
        // keeps isFastDoubleTap set for that time.
        if (isPlayeTouchMode && !isFastDoubleTap) {
            startAudio(context, suraNum, ayaNum)
        } else if (isShowOther && !isFastDoubleTap) {
            audioPlayer?.setAyaSuraFields(suraNum, ayaNum)
            // The aya index is passed zero-based here, while setAyaSuraFields receives the
            // one-based number.
            Start.ShowOther(act, "pref_QuranPapper", suraNum, ayaNum - 1)
        }
        dobleTap()
    }

    private fun actionCoordClickWordMushaf(
        context: Context,
        suraNum: Int,
        ayaNum: Int,
        lineWord: Int
    ) {
        if (isPlayeTouchMode && !isFastDoubleTap) {
            startAudio(context, suraNum, ayaNum)
        } else if (isShowOther && !isFastDoubleTap) {
            audioPlayer?.setAyaSuraFields(suraNum, ayaNum)
            Start.ShowOtherWord(context, suraNum, ayaNum, lineWord - 1)
        }
        dobleTap()
    }

    private fun startAudio(context: Context, suraNum: Int, ayaNum: Int) {
        mViewPager.setNavVisibility(false)
        PlayQuranMAIN.startPlayerRange(context as Activity, suraNum, ayaNum, suraNum, ayaNum, 109)
    }

    /**
     * Opens a two-second window in which the two tap handlers above ignore further taps, and each
     * handled tap restarts it.
     */
    private fun dobleTap() {
        isFastDoubleTap = true
        mViewPager.postDelayed({ isFastDoubleTap = false }, 2000)
    }

    /**
     * After the content view handles the tap, the playing aya is highlighted again 100 ms later.
     */
    private fun showToolbar() { //один из видов обработки одинарного нажатия
        mViewPager.myClick()
        mViewPager.postDelayed({
            if (numPlayingAya != -1) {
                highlightVScrollAYA(lastPage, lastSura, numPlayingAya)
            }
        }, 100)
    }

    fun prepareForGarbageCollector() {
        rectDB?.close()
        audioPlayer = null
    }

    private fun showAya(pos: Int) {
        // Draws only when the rectangle database is ready, an aya is playing and pos is the
        // adapter position of the playing page; a page whose layer view no longer exists is
        // skipped.
        if (isReadyXY_DB && numPlayingAya != -1 && numPlayRevPage == reversePos(pos)) {
            if (this::myRects.isInitialized) {
                Log.my(" |*-*| highlight_AYA $pos")
                val lay = getCurrentLayer(pos)
                if (lay != null) {
                    lay.selectPlayingAya(myRects)
                }
            }
        }
    }

    /**
     * pg is the printed page number, while layer and frame tags use adapter positions; reversePos
     * converts either way, because 604 - (604 - x) = x. Does nothing unless the mushaf has
     * rectangle data and the database is open.
     */
    fun highlightVScrollAYA(pg: Int, sura: Int, aya: Int) {
        if (DbRectHelper.isRectMushaf(mushafVer) && isReadyXY_DB) {
            numPlayingAya = aya //playing aya
            numPlayRevPage = pg //playing pg
            if (aya != -1) { //numAya = -1 if aya Ends
                // Fetches the aya's line rectangles before showAya draws them and before scrolling
                // measures them.
                getHighlightCoord(numPlayRevPage, sura, numPlayingAya)
            } else {
                _log("очистить страницу $numPlayRevPage")
                // aya -1 marks the end of playback, so the page's layer is cleared and nothing is
                // fetched.
                getCurrentLayer(reversePos(pg))?.clear()
            }
            showAya(reversePos(pg)) //Рисуем поверх bitmap
            if (aya != -1) scrollToHighlightAya(numPlayRevPage, sura, numPlayingAya)
            if (lastSura == sura) {
                if (lastPage != numPlayRevPage) {
                    showAya(reversePos(lastPage))
                }
            }
            lastPage = numPlayRevPage
            lastSura = sura
        }
    }

    private fun getCurrentLayer(pos: Int): QPaperLayer? =
        mViewPager.findViewWithTag<View>(
            "ayaLayer$pos"
        ) as QPaperLayer?

    // объединяет прямоугольники строк аята в один контур, пустые пропускаются
    private fun getPath(myRects: ArrayList<RectF>): Path {
        val myPath = Path()
        myPath.reset()
        for (rectLine in myRects) {
            if (rectLine.top == 0f && rectLine.left == 0f && rectLine.right == 0f && rectLine.bottom == 0f) continue
            val tempPath = Path()
            tempPath.reset()
            tempPath.addRect(rectLine, Path.Direction.CCW)
            // UNION merges touching or overlapping line boxes, so an aya spread over two lines
            // gives one outline whose bounds span both lines.
            myPath.op(tempPath, Path.Op.UNION)
        }
        return myPath
    }

    /**
     * Only in landscape, where a page is taller than the screen: the outline bounds of the aya set
     * the scroll target, the first aya scrolls to its top, and later ayas leave a third of their
     * height above them.
     */
    private fun scrollToHighlightAya(pg: Int, sura: Int, ayaNum: Int) {
        if (isLandscape) {
            val myPath = getPath(myRects)
            val bounds = RectF()
            myPath.computeBounds(bounds, true)
            val rekt = Rect(
                bounds.left.toInt(),
                bounds.top.toInt(),
                bounds.right.toInt(),
                bounds.bottom.toInt()
            )
            val frameLayout = findFrameLay(reversePos(pg))
            if (frameLayout != null) {
                // The frame's grandparent must be the page's ScrollView, which depends on the
                // quran_papper_main layout nesting.
                val scrollView = frameLayout.parent.parent as ScrollView
                if (ayaNum == 1) {
                    smoothScrollTo(pg, rekt.top)
                } else {
                    smoothScrollTo(pg, rekt.top - rekt.height() / 3)
                }
                // Waits 510 ms so the 500 ms scroll animation has finished before the rectangle is
                // brought fully on screen.
                mViewPager.postDelayed({
                    scrollView.requestChildRectangleOnScreen(frameLayout, rekt, false)
                }, 510)
            }
        }
    }

    private fun _log(a:String) {
        Log.d("page_tag", a)
    }

    /**
     * Skips targets within 100 pixels of the previous one; with a last target of 500, a new target
     * of 560 differs by 60 and is ignored, while 700 is animated and stored.
     */
    private fun smoothScrollTo(pg: Int, SCROLL_POS: Int) {
        val downScrollTreshhold = 100
        if (abs(SCROLL_POS - lastScrollPos) < downScrollTreshhold) return
        lastScrollPos = SCROLL_POS
        val frameLayout = findFrameLay(reversePos(pg))
        if (frameLayout != null) {
            val scrollView = frameLayout.parent.parent as ScrollView
            val ratio = frameLayout.height.toFloat() / imageHeight
            var endPos = (SCROLL_POS * ratio).toInt()
            Log.my(" | | scroll to $endPos")
            val anim = ObjectAnimator.ofInt(scrollView, "scrollY",
                scrollView.scrollY,
                SCROLL_POS
            )
            val pathInterpolatorCompat =
                PathInterpolatorCompat.create(0.215f, 0.610f, 0.355f, 1.000f)
            // The eased curve is used only when the scaled target is positive; otherwise the
            // animator keeps its default interpolator.
            if (endPos > 0) anim.interpolator = pathInterpolatorCompat
            anim.duration = 500
            anim.start()
        }
    }


    /**
     * Loads the tap rectangles for one page; if the mushaf has rectangle data but the database is
     * not open, the result is an empty array and taps do nothing.
     */
    fun getClickCoord(pgPos: Int) {
        if (isRectAvailable()) {
            clickPageCoordData = rectDB?.getClickCoord(pgPos) ?: arrayOf()
        }
    }

    private fun isRectAvailable(): Boolean {
        return (rectDB != null && DbRectHelper.isRectMushaf(mushafVer))
    }

    /**
     * rectDB is non-null here, because the only caller runs it after checking isReadyXY_DB, which
     * loadDataBase sets together with rectDB.
     */
    private fun getHighlightCoord(pos: Int, sura: Int, ayaNum: Int) {
        myRects = rectDB!!.getHighlightCoordinates(pos, sura, ayaNum)
    }

    fun isPlayerTouchMode(): Boolean {
        return isPlayeTouchMode
    }

    /**
     * Changing the mode also shows or hides the navigation bar at once, since touch mode keeps it
     * hidden.
     */
    fun setPlayerTouchMode(playerTouchMode: Boolean) {
        isPlayeTouchMode = playerTouchMode
        hideShowToolbar()
    }

    private fun hideShowToolbar() {
        if (isPlayeTouchMode) {
            mViewPager.setNavVisibility(false)
        } else {
            mViewPager.setNavVisibility(true)
        }
    }

    /**
     * isNightMode lives in the companion object, so this read also changes the value used by every
     * other adapter instance.
     */
    private fun zagruz() {
        isPlayeTouchMode = sPref.getBoolean("toch_mode", false)
        isNightMode = sPref.getBoolean("nightRead", false)
        isShowOther = sPref.getBoolean(MenuFMainUI.OPEN_AYA_MENU, true)
    }

    override fun notifyDataSetChanged() {
        Log.my("PaperPage notifyDataSetChanged")
        super.notifyDataSetChanged()
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }

    override fun getCount(): Int {
        // Fixed page count; reversePos depends on it to map positions to page numbers.
        return 604
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as ScrollView) //убирает предидущий и следующий
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object` as ScrollView
    }

    /**
     * Counts the words of an aya as the size of the string array whose name is built from the
     * QW_WORDS key, the sura and the aya.
     */
    private fun getAyaLenght(sura: Int, aya: Int): Int {
        val myKey = Mushaf.QW_WORDS.key + sura + "_" + aya
        val ch = KoranResInst.getResArrayID(myKey)
        return act.resources.getStringArray(ch).size
    }

    /**
     * The folder path is completed only after mushafVer is read and the database loaded, since the
     * subfolder name depends on the version; a missing folder is created.
     */
    private fun fileModel() {
        vaiPNGdir = VaiFolder.getPath_vaiQuran(act) + "png"
        mushafVer = sPref.getInt("mushaf_ver", 9) //getDifault mushaf Value 9
        loadDataBase()
        vaiPNGdir += PngService.setMushafDirectory(mushafVer)
        val dir = File(vaiPNGdir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }

    /**
     * Clears the ready flag first, so highlighting stays off until a database file is found and
     * opened; if the file is missing, the activity is asked to download it and the flag stays
     * false.
     */
    fun loadDataBase() {
        isReadyXY_DB = false
        if (DbRectHelper.isRectMushaf(mushafVer)) {
            val dbName: String = DbRectHelper.getFileName(mushafVer)
            if (DbRectHelper.isExistDB(act, dbName)) {
                rectDB = DbRectHelper.loadDB(act, dbName)
                isReadyXY_DB = true
            } else {
                (act as DowloaDBinterface).startDownloadDB(dbName)
            }
        }
    }

    /**
     * Even positions hide the right-side shadow and odd positions the left one, so position 4
     * shows only the left shadow.
     */
    private fun setPageSideShadow(pos: Int) {
        if (pos % 2 == 0) {
            rightPage.visibility = View.GONE
        } else {
            leftPage.visibility = View.GONE
        }
    }

    /**
     * Maps in both directions between adapter position and printed page number, for example 10 to
     * 594 and 594 back to 10.
     */
    private fun reversePos(pos: Int): Int {
        return count - pos
    }

    /**
     * Works only when online; it shows the page's progress bar, found by tag or, if that view
     * can't be found yet, taken from the page just inflated when its tag matches.
     */
    fun downloadPage(pos: Int) {
        val revPos = reversePos(pos)
        val noInternet = act.getString(R.string.quiz_no_internet)
        if (isOnline(act,noInternet)) {//if there is Internet
            val progressBar = mViewPager.findViewWithTag<View>("progressPage$pos") as ProgressBar?
            (progressBar ?: downloadWork.takeIf { it.tag == "progressPage$pos" })?.visibility = View.VISIBLE
            val fileName: String = PngService.makeFileName(revPos)
            val urlDownload: String = PngService.makeUrlDownload(mushafVer, revPos)
            try {
                okHttp(urlDownload, fileName, pos) //download file
            } catch (e: Exception) {
                e.fillInStackTrace()
            }
        }
    }

    private fun fileExist(pos: Int): Boolean {
        Log.my("$vaiPNGdir${PngService.makeFileName(pos)}")
        val filePath = vaiPNGdir + PngService.makeFileName(pos)
        val objFile = File(filePath)
        if (!objFile.exists()) { //проверить есть ли файл
            return false
        }
        Log.my("Качать не будем, файл есть на SD")
        return true
    }

    /**
     * The callbacks run on an OkHttp worker thread, so each outcome reaches the UI through
     * downloadError or refreshPage, which both move to the UI thread.
     */
    private fun okHttp(url: String, fileName: String, pos: Int) {
        // Create a request
        val storagePath = vaiPNGdir
        val pathToFile = "$storagePath/$fileName"
        val request: Request = Request.Builder()
            .url(url)
            .build()
        // Send the request and get the response
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                downloadError(pos)
                e.fillInStackTrace()
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    response.close()
                    downloadError(pos)
                    return
                }
                // The body is read into memory and written in one piece; if the write fails, the
                // partial file is deleted, because fileExist would otherwise treat it as a
                // finished page.
                val ouputStream = FileOutputStream(pathToFile)
                try {
                    ouputStream.use { it.write(response.body?.bytes()) }
                } catch (e: IOException) {
                    File(pathToFile).delete()
                    downloadError(pos)
                    return
                }
                val objFile = File(pathToFile)
                val localFileSize = objFile.length()
                // A file shorter than the size reported by DownloadInet.getRemoteFileSize is
                // deleted and treated as a failed download.
                val remoteFileSize = DownloadInet.getRemoteFileSize(client, url)
                if (localFileSize < remoteFileSize) {
                    objFile.delete()
                    downloadError(pos)
                } else {
                    refreshPage(pos)
                }
            }
        })
    }

    /**
     * Shows a retry dialog with this adapter as listener and hides the page's progress bar;
     * nothing is shown once the activity is finishing.
     */
    private fun downloadError(pos: Int) {
        if (!act.isFinishing) {
            act.runOnUiThread(Runnable {
                val message = act.getString(R.string.msg_dowload_error)
                val positiveText = act.getString(R.string.quiz_tap_again)
                VaiDialog.showDialog(act, this, message, positiveText)
                hideDownloadProgressBar(pos)
            })
        }
    }

    /**
     * The retry button downloads again the position the dialog returns.
     */
    override fun dialogYES(pos: Int) {
        downloadPage(pos)
    }

    override fun dialogNO(pos: Int) {
    }

    /**
     * Called after a download; the image view is looked up by tag on the UI thread, and if that
     * page has been destroyed in the meantime, the bitmap is decoded but only a log line records
     * the missing view.
     */
    fun refreshPage(pos: Int) {
        Log.my("refreshPage $pos")
        try {
            act.runOnUiThread {
                val iv = mViewPager.findViewWithTag<View>(
                    "ivPage$pos"
                ) as QPaperImageView?
                // read bitmap from file and Show
                (act as AppCompatActivity).lifecycleScope.launch {
                    val bmp = withContext(Dispatchers.IO) { //read from File and editBitmap
                        asyncBitmapInBackground(pos)
                    }
                    //send rezult to Main (UI) thread
                    withContext(Dispatchers.Main) {
                        setReadyImageToView(bmp, iv, pos)
                    }
                }
            }
        } catch (e: NullPointerException) {
            e.fillInStackTrace()
        }
    }

    /**
     * Decodes the page file at screen size; in night mode versions 9, 2 and 6 go through
     * invertColor and all others through invert.
     */
    internal fun asyncBitmapInBackground(pos: Int): Bitmap {
        Log.my("asyncBitmapInBackground() pos $pos")
        val takeFile = vaiPNGdir + PngService.makeFileName(reversePos(pos))
        val bitmap: Bitmap = if (isNightMode) {
            if (mushafVer == 9 || mushafVer == 2 || mushafVer == 6) {
                PngService.invertColor(decodeSampledBitmapFromResource(takeFile, disWidth, disHeight))
            } else {
                PngService.invert(decodeSampledBitmapFromResource(takeFile, disWidth, disHeight))
            }
        } else {
            decodeSampledBitmapFromResource(takeFile, disWidth, disHeight)
        }
        return bitmap
    }

    internal fun setReadyImageToView(bitmap: Bitmap, iv: QPaperImageView?, pos: Int) {
        Log.my("pos $pos onPostExecute()  Bitmap Height" + " " + bitmap.height)
        // Точная высота бывает нужна;
        imageHeight = bitmap.height
        if (iv != null) {
            val tag = iv.tag as String
            Log.my("tag $tag - pos $pos  bitmap ${bitmap.height} ImageView Height ${iv.height}")
            iv.setImageBitmap(bitmap)
            hideDownloadProgressBar(pos)
        } else {
            Log.my("  ImageView NULL  pos =$pos")
        }
    }

    /**
     * Hides the bar of the given position if that view still exists; a NullPointerException
     * triggers notifyDataSetChanged.
     */
    private fun hideDownloadProgressBar(pos: Int) {
        try {
            val progressBar = mViewPager.findViewWithTag<View>(
                "progressPage$pos"
            ) as ProgressBar?
            if (progressBar != null) progressBar.visibility = View.GONE
        } catch (e: NullPointerException) {
            notifyDataSetChanged()
        }
    }

    /**
     * In night mode the black background stays, so a new wallpaper is skipped.
     */
    fun setNewWallpaper(pos:Int) {
        if (isNightMode) {return}
        val backId = PrefFastBack.getBackId(sPref.getString("fon_listmix", DEF_BACK) ?: DEF_BACK)
        changeWallpaper(pos, backId)
    }

    private fun changeWallpaper(pos: Int, backId: Int) {
        // Covers the current position and its two neighbours, which the ViewPager may already have
        // built.
        for (i in pos - 1..pos + 1) {
            val frameLay = findFrameLay(i)
            if (frameLay != null) frameLay.setBackgroundResource(backId)
        }
    }

    private fun findFrameLay(pos: Int): FrameLayout? =
        mViewPager.findViewWithTag<View>("framePage$pos") as FrameLayout?

    interface DowloaDBinterface {
        fun startDownloadDB(dbName: String) //route To Activity
    }

    companion object {
        /**
         * Background name used when fon_listmix has no stored value.
         */
        private var DEF_BACK = "back_21"
        /**
         * Starts as true and holds that value until zagruz reads nightRead.
         */
        private var isNightMode = true

        val bitmap: Bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)

        /**
         * Decodes in two passes: the first reads only the image size, the second decodes at the
         * sample size calculated from it. The shared fallback bitmap is returned when the file is
         * missing or the second pass yields null.
         */
        fun decodeSampledBitmapFromResource(
            path: String,
            reqWidth: Int,
            reqHeight: Int
        ): Bitmap {
            // Первый декодированный запрос с inJustDecodeBounds = true, чтобы проверить размеры
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            options.inMutable = true //allow to Edit Bitmap
            var bmp2 = bitmap
            try {
                // With inJustDecodeBounds set this pass returns no pixels and only fills outWidth
                // and outHeight.
                var bmp = FileInputStream(path).use { BitmapFactory.decodeStream(it, null, options) }
                // Вычисление inSampleSize с использованием размеров, изображенных выше
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
                // Декодировать bitmap с inSampleSize, установленным
                options.inJustDecodeBounds = false
                bmp = FileInputStream(path).use { BitmapFactory.decodeStream(it, null, options) }
                bmp2 = bmp ?: bitmap
            } catch (e: FileNotFoundException) {
                e.fillInStackTrace()
            }
            return bmp2
        }

        /**
         * Doubles the sample size while half the image, divided by it, is still larger than the
         * request in both dimensions. Example: 4000x2600 against 1920x1080 gives halves 2000 and
         * 1300; both exceed the request at 1, so 2 is tried, then 1000 is not above 1920, and 2 is
         * returned, giving a 2000x1300 bitmap.
         */
        private fun calculateInSampleSize(
            options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int
        ): Int {
            // Размеры растровых изображений
            val height = options.outHeight
            val width = options.outWidth
            Log.my("Before imageHeight $height imageWidth $width")
            var ImageCoefficient = 1
            if (height > reqHeight || width > reqWidth) {
                val halfHeight = height / 2
                val halfWidth = width / 2
                // Вычислить самое большое значение inSampleSize, которое является степенью двойки и держит как height и width больше, чем требуется
                while (halfHeight / ImageCoefficient > reqHeight && halfWidth / ImageCoefficient > reqWidth) {
                    ImageCoefficient *= 2
                }
            }
            Log.my("calculateInSampleSize NOW = $ImageCoefficient")
            return ImageCoefficient
        }

        /**
         * Integer absolute value used by smoothScrollTo's threshold test.
         */
        fun abs(`val`: Int): Int { return if (`val` < 0) -`val` else `val` }
    }
}
