/*
 * Shows the forty-hadith collection as a swipeable pager whose pages come from
 * HadisNavaviPageObjectAdapter, with floating buttons, a playback bar and touch gestures around
 * it. Settings live in the "pref_SorokHadisov" preferences. The activity listens to them and
 * rebuilds the pager when any key other than the saved page position changes. Pager indices start
 * at 0, while the hadith numbers used for audio and FragBox are index + 1. The player is bound in
 * onResume and unbound in onPause, and the preference listener lives from onCreate to onDestroy.
 */
package ing.galgaev.quran.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.HadisNavaviPageObjectAdapter
import ing.galgaev.quran.animation.PagerTabletTransformer
import ing.galgaev.quran.common.AndroidTheme
import ing.galgaev.quran.common.FABsCommon
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.PrefStarsCommon
import ing.galgaev.quran.common.Sharing
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.common.VaiTouchEvents
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.player.PlayBonus
import ing.galgaev.quran.service.BonusPlayerService

class HadisNavaviActivity : AppCompatActivity(), View.OnClickListener,
    VaiTouchEvents.iTouchInterface, PlayBonus.iPlayListener, HadisNavaviPageObjectAdapter.iTextClickListener,
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Updated by the page listener and written to "start_page_pos" in onCreate and onPause.
     */
    private var currentPagePos: Int = 0
    private lateinit var mViewPager: ViewPager
    private lateinit var pageAdapter: HadisNavaviPageObjectAdapter
    private var bottomMargin: Int = 0
    private lateinit var sPref: SharedPreferences
    private var dayBarColor: Int = 0
    private lateinit var player: PlayBonus
    /**
     * Created fresh on each share, and getTextFromPager appends into it recursively.
     */
    private lateinit var shareHadisBuild: StringBuilder

    private lateinit var fabs: FABsCommon
    private lateinit var starsConf: PrefStarsCommon
    private lateinit var touchEvents: VaiTouchEvents

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        MyApp.loadLocale(this)

        setContentView(R.layout.hadis_main_pager)
        val layoutRl = findViewById<RelativeLayout>(R.id.rl_main)
        sPref = getSharedPreferences("pref_SorokHadisov", MODE_PRIVATE)


        // Captured before setBarNight so the day colour can be put back when night mode is turned
        // off.
        dayBarColor = window.navigationBarColor
        setBarNight(sPref.getBoolean("nightRead", false))
        if (sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, false)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        player = PlayBonus(this, this)
        starsConf = PrefStarsCommon(this, "pref_SorokHadisov")
        fabs = FABsCommon(this)

        // A page index starting at 0, with the first page as the default.
        currentPagePos = intent.getIntExtra("page", 0)
        pageAdapter = HadisNavaviPageObjectAdapter(this, this)

        mViewPager = findViewById<View>(R.id.common_pager) as ViewPager


        mViewPager.adapter = pageAdapter
        mViewPager.currentItem = currentPagePos
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                currentPagePos = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        mViewPager.setPageTransformer(true, PagerTabletTransformer())

        sPref.registerOnSharedPreferenceChangeListener(this)
        // Stores the start page at once, and onSharedPreferenceChanged ignores this write.
        savePagerPosition(currentPagePos)

        //обработчик жестов
        touchEvents = VaiTouchEvents(layoutRl, this)

        val decorView = window.decorView

        // Posted so it runs after the first layout pass, when the navigation bar height can be
        // read. The FABs get the negative of that height as their margin and the player the
        // positive value.
        mViewPager.post {
            bottomMargin = AndroidTheme.getNavigationBarHeight(this)
            fabs.setBottomMargin(-1 * bottomMargin)
            player.setBottomMargin(bottomMargin)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    /*******   Menu   ****************/
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.hadis, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId

        if (itemId == R.id.item_add_reminder) {
            sddReminder(mViewPager.currentItem)
        } else if (itemId == R.id.item_add_star) {
            starsConf.addOrRemoveStar(mViewPager.currentItem)
        } else if (itemId == R.id.item_share_content) {

            // Each page root is tagged "myPage" plus its index, so this finds the visible page.
            val view = mViewPager.findViewWithTag<View>(("myPage" + mViewPager.currentItem)) as ViewGroup
            shareHadisBuild = StringBuilder()
            var textShare = getTextFromPager(view)
            // Removes the two marker characters from the shared text.
            textShare = textShare.replace("◢", "")
            textShare = textShare.replace("▲", "")
            Sharing.share(this, getString(R.string.hadis_navavi), textShare)

        } else if (itemId == R.id.item_prefer_text) {
            Start.PrefFastFonts(this, "pref_SorokHadisov")

        } else if (itemId == R.id.item_prefer_back) {
            Start.PrefFastBack(this, "pref_SorokHadisov")
        }

        return super.onOptionsItemSelected(item)
    }

    /*******   Work with Views   ****************/
    private fun getTextFromPager(v: ViewGroup): String {
        val textCount = v.childCount
        for (i in 0 until textCount) {
            val tmpTxt = v.getChildAt(i)
            if (tmpTxt is TextView) {
                shareHadisBuild.append(tmpTxt.text.toString()).append("\n \n")
            } else if (tmpTxt is ViewGroup) {
                getTextFromPager(tmpTxt)
            }
        }
        return shareHadisBuild.toString()
    }

    private fun savePagerPosition(position: Int) {
        sPref.edit().putInt("start_page_pos", position).apply()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fab_1 -> starsConf.addOrRemoveStar(mViewPager.currentItem)
            R.id.fab_2 -> Theme.dayNightSwitch(sPref)
            // FragBox gets a hadith number starting at 1, hence the + 1.
            R.id.fab_3 -> Start.FragBox(
                this, "pref_SharhArbainUsaymin",
                mViewPager.currentItem + 1
            )
        }
    }

    private fun setBarNight(night: Boolean) {
        if (night) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.black)
        } else {
            window.navigationBarColor = dayBarColor
        }
    }

    /*
    Player Action
     */
    override fun onResume() {
        super.onResume()
        player.bind()
    }

    /**
     * posData[0] is the hadith number, starting at 1, and posData[1] is a language code. Code 2
     * switches both the download URL and the local folder to the "ru" subfolder, and any other
     * value keeps the base ones. For example, page index 4 with code 2 gives "5.mp3" under the
     * "ru" URL. The service gets everything through intent extras, and player.restore() then
     * refreshes the playback bar.
     */
    private fun playNewPos(posData: IntArray) {
        val nomer = posData[0]
        val lang = posData[1]

        var pathLocal: String
        var urlInet: String
        val fileName = "$nomer.mp3"

        urlInet = "https://audio.example/mp3/hadith_navavi/$fileName"
        pathLocal = "Hadisi_Navavi/hadis"


        if (lang == 2) {
            urlInet = "https://audio.example/mp3/hadith_navavi/ru/$fileName"
            pathLocal = "Hadisi_Navavi/hadis/ru"
        }

        Log.my("файл -  $fileName")

        val title = getString(R.string.hadis_navavi)
        val summary = "$title - №$nomer"

        val playerIntent = Intent(this, BonusPlayerService::class.java)
            .putExtra("posData", posData)
            .putExtra("localPath", pathLocal)
            .putExtra("fileName", fileName)
            .putExtra("inetURL", urlInet)
            .putExtra("title", title)
            .putExtra("summary", summary)

        startService(playerIntent)
        player.restore()
    }

    override fun onPause() {
        super.onPause()
        player.unbind()
        // Saving the position here lets the next start open on the last page read.
        savePagerPosition(currentPagePos)
    }

    override fun onDestroy() {
        super.onDestroy()
        sPref.unregisterOnSharedPreferenceChangeListener(this)
        player.nullPlayerLinks()
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        Log.my("Hadis onSharedPreferenceChanged  key = $key")
        when (key) {
            // "start_page_pos" is written by this activity itself, so skipping it keeps page saves
            // from rebuilding the pager.
            null -> return
            "start_page_pos" -> return
            "nightRead" -> setBarNight(prefs.getBoolean(key, false))
        }
        // Every other key ends up here. Setting the adapter again recreates all pages with the new
        // settings, and the current item is read first and restored so the reader stays on the
        // same page.
        pageAdapter.changeVISIBILITY()
        val pozCurent = mViewPager.currentItem
        mViewPager.adapter = pageAdapter
        mViewPager.currentItem = pozCurent
    }

    /**
     * Passes the pager index, which starts at 0, as the link.
     */
    private fun sddReminder(position: Int) {
        startActivity(
            Intent(this, ReminderAddOneActivity::class.java)
                .putExtra("title", getString(R.string.hadith))
                .putExtra("reminder_format", 3)
                .putExtra("link", position.toString())
        )
    }

    companion object {

        /**
         * Writes the defaults only while "perviipusk" is 0 and then sets it to 1, so later calls
         * leave the user's choices untouched.
         */
        fun setBasePrefs(ctx: Context) {
            val def = ctx.getSharedPreferences("pref_SorokHadisov", Context.MODE_PRIVATE)
            if (def.getInt("perviipusk", 0) == 0) {

                def.edit()
                    .putInt("perviipusk", 1)
                    .putString("fon_listmix", "back_30")
                    .putBoolean("nightRead", false)
                    .apply()
            }
        }
    }

    /******   Touch EVENT ******/

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch goes to VaiTouchEvents, which reports gestures back through the
        // iTouchInterface callbacks below.
        return touchEvents.dispatchTouchEvent(ev)
    }

    override fun crutimDownActions() {
        Log.my("идем Down - листаем вниз ")
        fabs.scrollShow()
    }

    override fun crutimUpActions() {
        fabs.scrollClose()
    }

    override fun fontSizeChange(newFontSize: Float) {
        pageAdapter.fontSizeTwoFingers(newFontSize)
    }

    override fun clickPlay() {
        // The play button always asks for language code 1 for the current hadith.
        playNewPos(intArrayOf(mViewPager.currentItem + 1, 1))
    }

    /**
     * textIndex is passed as the language code, so the text that was tapped selects which
     * recording's URL and folder are used.
     */
    override fun clickText(textIndex: Int) {
        playNewPos(intArrayOf(mViewPager.currentItem + 1, textIndex))
    }
}
