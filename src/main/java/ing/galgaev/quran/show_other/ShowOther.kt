/*
 * Shows the entries of one numbered group as swipeable pages in a floating window about 90% of the
 * screen wide, then hands the chosen action back to the calling screen or runs it itself. onCreate
 * reads the intent extras, loads the "shower_pref" settings, builds the page adapter and wires the
 * buttons. Taps first record the current page in pageAYAnum, which the play, share and go-to paths
 * then read. Changes to the settings reload the adapter, and most keys rebuild it. Play and the
 * top-level share actions return an Intent result with a one-based index and finish.
 */
package ing.galgaev.quran.show_other

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewpager.widget.ViewPager
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.animation.PagerBackgroundToForegroundTransformer
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Sharing
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.dialog.DialogGoTo
import ing.galgaev.quran.func.isTv
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.player.PlayQuranMAIN
import ing.galgaev.quran.saview.SaViewPager
import ing.galgaev.quran.show_other.adapters.SO2PageObjectAdapter
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Txt

class ShowOther : AppCompatActivity(), View.OnClickListener,
    SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * One-based, because it is sent back unchanged as "value_sura" and reduced by one for title
     * lookups; it defaults to 1 when the extra is missing.
     */
    private var nomerSuri: Int = 0
    /**
     * Zero-based page index, taken from the intent and then overwritten by every page selection;
     * the settings screen receives it plus one.
     */
    private var nomerAya: Int = 0
    /**
     * Snapshot of the pager position taken at tap time in onClick and showSharePopup. play() after
     * a permission grant and the share handlers read it later, so they act on the page that was
     * shown when the button was pressed.
     */
    private var pageAYAnum: Int = 0
    /**
     * Caller tag from the "otKogoPrishel" extra. Only the value "ing.galgaev.quran_preferences"
     * enables list scroll syncing and the extra share row; it is "" when the extra is missing.
     */
    private lateinit var prisholOt: String
    private lateinit var pageAdapter: SO2PageObjectAdapter
    private lateinit var mViewPager: SaViewPager
    private lateinit var sPref: SharedPreferences
    private lateinit var resInst: KoranResInst
    private lateinit var flBaseBack: FrameLayout

    private val pageListener: ViewPager.OnPageChangeListener = object :
        ViewPager.OnPageChangeListener {
        override fun onPageScrolled(i: Int, v: Float, pi: Int) {}
        override fun onPageSelected(i: Int) {
            Log.d("myLogs", "$nomerAya page pos $i")
            // Runs before nomerAya is updated, so the log line above still prints the previous
            // page.
            listMixScroll(i)
            nomerAya = i
        }

        override fun onPageScrollStateChanged(i: Int) {}
    }

    override fun onDestroy() {
        Log.my("ShowOther onDestroy")
        // Matches the registration in onCreate, so settings edits made after the activity is gone
        // no longer reach this instance.
        sPref.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        // The locale is loaded before super.onCreate so resources resolved during creation use it.
        MyApp.loadLocale(this)
        super.onCreate(savedInstanceState)
        activityWindowParams()
        setContentView(R.layout.show_other_pager)
        val intent = intent
        nomerSuri = intent?.getIntExtra("nomerSuri", 1) ?: 1
        nomerAya = intent?.getIntExtra("nomerAya", 0) ?: 0
        prisholOt = intent?.getStringExtra("otKogoPrishel") ?: ""

        sPref = getSharedPreferences("shower_pref", Context.MODE_PRIVATE)
        if (sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, false))
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        resInst = KoranResInst.getInstance(this)
        // The adapter gets the same "shower_pref" preferences, so the reload in
        // onSharedPreferenceChanged reads what this screen listens to.
        pageAdapter = SO2PageObjectAdapter(this, sPref, resInst, nomerSuri)

        flBaseBack = findViewById(R.id.flBack)
        // Uses the same default as setBasePrefs and onSharedPreferenceChanged; the comparison
        // further down depends on this exact value.
        val fon = sPref.getInt("fon_listmix", -15263977)
        setGradientBack(fon)
        sPref.registerOnSharedPreferenceChangeListener(this)

        mViewPager = findViewById(R.id.saPager)
        if (isTv(this)) {
            // On TV, every view that gains focus anywhere in the window gets the green outline
            // drawable as its background.
            mViewPager.viewTreeObserver?.addOnGlobalFocusChangeListener { _, newFocus ->
                newFocus?.setBackgroundResource(R.drawable.tv_focus_outline_fill_green)
            }
        }

        mViewPager.adapter = pageAdapter
        // Set only after the adapter is attached, so the saved index refers to real pages.
        mViewPager.setCurrentItem(nomerAya)
        mViewPager.setPageTransformer(true, PagerBackgroundToForegroundTransformer())
        mViewPager.addOnPageChangeListener(pageListener)

        findViewById<ImageView>(R.id.share).setOnClickListener(this)
        findViewById<ImageView>(R.id.mp_play).setOnClickListener(this)
        findViewById<ImageView>(R.id.alarm).setOnClickListener(this)
        findViewById<ImageView>(R.id.dg_star).setOnClickListener(this)
        findViewById<ImageView>(R.id.shother_settings_click).setOnClickListener(this)
        findViewById<ImageView>(R.id.bt_go_to).setOnClickListener(this)

        // Buttons are tinted with grey_bar only while the background is still the default value. A
        // custom background colour leaves the icon colours unchanged.
        if (fon == -15263977) {
            val colorBar = ContextCompat.getColor(this, R.color.grey_bar)
            Theme.setColorAllTextIv(findViewById<ViewGroup>(R.id.linLay_buttons), colorBar)
        }
    }


    private fun showGoToDialog(sura: Int, aya: Int) {
        DialogGoTo.show(supportFragmentManager, prisholOt, sura, aya)
    }

    /**
     * Returns the one-based index, for example page 0 gives "value_params" 1, so the caller can
     * follow along. It starts the player at the same position and closes this window.
     */
    fun play(ayaNum: Int) {
        val resultIntent = Intent()
            .putExtra("value_sura", nomerSuri)
            .putExtra("value_params", ayaNum + 1)

        setResult(RESULT_OK, resultIntent)
        PlayQuranMAIN.startPlayer(this, nomerSuri, ayaNum + 1, 100)
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Code 3 is the request code passed to VaiFolder.checkPermissons in onClick. A grant
        // replays the play using the page saved when the button was tapped.
        if (requestCode == 3) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                play(pageAYAnum)
            } else Toast.makeText(applicationContext, getString(R.string.lamz_permissionNotGranted), Toast.LENGTH_SHORT).show()
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onClick(v: View) {
        // Taken before dispatch so that every branch, and any later permission callback, sees the
        // same page.
        pageAYAnum = mViewPager.currentItem
        when (v.id) {
            R.id.dg_star -> {
                // Uses nomerAya, which equals the current page once any page has been selected
                // since opening.
                Start.AddStarDialog(this, nomerSuri, nomerAya)
                finish()
            }

            R.id.alarm -> {
                // ayaIndex is set on the shared resource instance before the reminder screen is
                // started.
                resInst.ayaIndex = pageAYAnum
                Start.AddReminder(this, nomerSuri, pageAYAnum,
                    resInst.getSurTitleOnePerevod(nomerSuri - 1))
            }

            R.id.mp_play -> if (VaiFolder.checkPermissons(this, 3)) play(pageAYAnum)

            R.id.share -> {
                // The button's position inside the window becomes the top-left anchor of the share
                // popup.
                val location = IntArray(2)
                v.getLocationInWindow(location)
                showSharePopup(this, location)
            }

            R.id.bt_go_to -> showGoToDialog(nomerSuri, this.pageAYAnum)

            R.id.shother_settings_click -> Start.Com(this, ShowOtherPrefer::class.java, nomerSuri, nomerAya + 1)
        }
    }

    private fun listMixScroll(num: Int) {
        val app = application as MyApp
        // Scrolls the list held by the application only when the caller is the preferences bridge
        // and that list exists.
        if (prisholOt == "ing.galgaev.quran_preferences" && app.listMiX != null) app.listMiX?.scrolLV(num)
    }

    /**
     * The window is sized to 90% of the display width with wrapped height and 0.5 dim, so the
     * activity appears as a dialog over the caller. The status bar is hidden and can be revealed
     * by swiping, and a touch outside finishes the activity.
     */
    private fun activityWindowParams() {
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val w = size.x

        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.statusBars())
        // Configure the behavior of the hidden system bars.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        val isLandScape = isLandScape

        val layoutParams = window.attributes
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.width = (w * 0.9f).toInt()
        layoutParams.alpha = 1.0f
        layoutParams.dimAmount = 0.5f
        window.attributes = layoutParams
        setFinishOnTouchOutside(true)
    }

    /**
     * True only when width is strictly greater than height, so a square display counts as
     * portrait.
     */
    private val isLandScape: Boolean
        get() {
            val display = (getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay
            val size = Point()
            display.getSize(size)
            return size.x > size.y
        }

    /**
     * Creates a new adapter so that settings changes are rebuilt from scratch, then restores the
     * page index. For example, a user on page 5 stays on page 5 after the rebuild.
     */
    private fun restartPagerAdapter() {
        Log.my("################### ShowOther() restartPagerAdapter")
        val curr = mViewPager.currentItem
        pageAdapter = SO2PageObjectAdapter(this, sPref, resInst, nomerSuri)
        mViewPager.adapter = pageAdapter
        mViewPager.setCurrentItem(curr)
    }

    override fun onSharedPreferenceChanged(sPr: SharedPreferences, key: String?) {
        // Runs for every key, even the ones the when block ignores, so the current adapter always
        // holds fresh settings.
        pageAdapter.sPrefLoad()
        Log.my("ShowOther onSharedPreferenceChanged $key")
        when {
            "Choose_Quran_text" == key -> {}
            "lastFontPrefChoose" == key -> {}
            "Text_Hide_arr" == key -> {}
            "fon_listmix" == key -> {
                val fon = sPr.getInt("fon_listmix", -15263977)
                setGradientBack(fon)
            }

            // Checked only after the key cases. While "Group_Loading" is true, other keys skip the
            // rebuild, which avoids recreating the adapter for every key of a batch write.
            sPr.getBoolean("Group_Loading", false) -> return

            else -> restartPagerAdapter()
        }
    }

    /**
     * Builds a vertical gradient from a darker shade at the bottom to the chosen colour at the
     * top. The darker shade lowers the HSV value by 0.1, so a value of 0.6 becomes 0.5, and a
     * 1-pixel stroke is added.
     */
    private fun setGradientBack(color: Int) {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] = hsv[2] - .1f
        val colorEnd = Color.HSVToColor(hsv)

        val bg =
            GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(colorEnd, color))
        bg.setStroke(1, -267386880)
        flBaseBack.background = bg
    }

    private fun showSharePopup(activity: Activity, xy: IntArray) {
        val layoutInflater = activity.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = layoutInflater.inflate(R.layout.popup_other_share, null)

        val popupWindow = PopupWindow(activity)
        popupWindow.contentView = popupView
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable lets the popup take touch and key input while it is shown.
        popupWindow.isFocusable = true

        popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, xy[0], xy[1])
        pageAYAnum = mViewPager.currentItem

        // One listener serves all six icons. The Main variants hand the action to the calling
        // screen, the others act locally, and every tap closes the popup afterwards.
        val listenerShare = View.OnClickListener { v: View ->
            when (v.id) {

                R.id.ivShareMain -> shareToRootAct(1)
                R.id.ivCopyMain -> shareToRootAct(2)
                R.id.ivScreenshotMain -> shareToRootAct(3)

                R.id.ivShare -> Sharing.share(this, "tema", getTextFromAdapter())
                R.id.ivCopy -> Sharing.copy(this, getString(R.string.quran_tafsir), getTextFromAdapter())
                R.id.ivScreenshot -> sharePagePic()
            }
            popupWindow.dismiss()
        }

        if (prisholOt != "ing.galgaev.quran_preferences")//если не мост, то убираем шеринг наверх
            popupView.findViewById<LinearLayout>(R.id.ll_share_more).visibility = View.GONE

        with(popupView) {
            findViewById<ImageView>(R.id.ivShare).setOnClickListener(listenerShare)
            findViewById<ImageView>(R.id.ivCopy).setOnClickListener(listenerShare)
            findViewById<ImageView>(R.id.ivScreenshot).setOnClickListener(listenerShare)

            findViewById<ImageView>(R.id.ivShareMain).setOnClickListener(listenerShare)
            findViewById<ImageView>(R.id.ivCopyMain).setOnClickListener(listenerShare)
            findViewById<ImageView>(R.id.ivScreenshotMain).setOnClickListener(listenerShare)
        }

    }

    /**
     * Version 1 is share, 2 is copy and 3 is screenshot, following the mapping in the popup
     * listener. The one-based page index goes along with it.
     */
    private fun shareToRootAct(version: Int) {//шлёт рутному окну для расшаривания
        val resultIntent = Intent()
        resultIntent.putExtra("share_version", version)
        resultIntent.putExtra("value_params", pageAYAnum + 1)

        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun getTextFromAdapter(): String {
        // With nomerSuri 2 and pageAYAnum 4, the result is the title, then "  [2:5]", then the
        // adapter's share text.
        var stroka = resInst.sursTitlesPerevod[nomerSuri - 1]
        stroka = stroka + "  [" + nomerSuri + ":"
        stroka = stroka + (pageAYAnum + 1) + "]"
        stroka = stroka + pageAdapter.shareText
        return stroka
    }

    //----------------Делает скриншот и шлет в другие приложения======
    private fun sharePagePic() {
        // Draws the adapter's text container at its current size into an ARGB bitmap. The
        // container must already be laid out, because createBitmap rejects a zero width or height.
        val globalLinLay = pageAdapter.viewGroupTextContainer
        val bitmap = Bitmap.createBitmap(globalLinLay.width, globalLinLay.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        globalLinLay.draw(canvas)
        Sharing.sharePic(this, bitmap, "other_share.png")
    }

    companion object {
        /**
         * Writes the default display settings into "shower_pref" with apply, which updates memory
         * at once and saves to disk later. The "fon_listmix" default here matches the one the
         * activity compares against.
         */
        fun setBasePrefs(ctx: Context) {
            ctx.getSharedPreferences("shower_pref", Context.MODE_PRIVATE)
                .edit()
                .putString("Choose_Quran_text", Mushaf.QW_WORDS_TRANS_RU.key)
                .putBoolean("back_is_draw", false)
                .putBoolean("nightRead", true)
                .putString("Text_On_arr", Txt.getMultiTextDefault(ctx))
                .putInt("indent_text_group", 20)
                .putInt("colorFont_arab", -5855578)
                .putInt("colorFont_Perevod", -5855578)
                .putInt("colorFont_Tafsir", -5855578)
                .putInt("fon_listmix", -15263977)
                .apply()
        }
    }
}
