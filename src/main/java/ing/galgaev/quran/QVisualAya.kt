package ing.galgaev.quran

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.media.AudioAttributes
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import ing.galgaev.quran.activity.HelpVisual
import ing.galgaev.quran.activity_settings.PrefFastFonts
import ing.galgaev.quran.adapters.LefPanelVisualAyaAdapter
import ing.galgaev.quran.common.AndroidTheme
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Sharing
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.VaiDialog
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.dialog.DialogGoTo
import ing.galgaev.quran.download.DownloadInet
import ing.galgaev.quran.download.MyFileChecker
import ing.galgaev.quran.func.isTv
import ing.galgaev.quran.intrface.DownloadSteps
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.player.PlayQVisual
import ing.galgaev.quran.saview.SAnimator
import ing.galgaev.quran.saview.SaVideoView
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.service.QuranAudioService
import ing.galgaev.quran.stars.BookmarkAddDlgActivity
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Txt
import ing.galgaev.quran.texts.ui.DialogMushaf
import ing.galgaev.quran.texts.viewmodel.LoadFileData
import java.io.File
import java.io.IOException
import java.util.Random

@Suppress("CanBeParameter", "PrivatePropertyName")
class QVisualAya : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener,
    LefPanelVisualAyaAdapter.iLeftMenuClickListner, VaiDialog.iDialogListner {
    private var dlgMushaf: AppCompatDialogFragment? = null
    private lateinit var sp_Menu: SharedPreferences
    private lateinit var mContent: Content
    private lateinit var tvTitle: TextView
    private lateinit var window: Window
    private var rootLayout: RelativeLayout? = null
    private var samiiPerviiPusk = false
    private var bottomPlayerPanel: LinearLayout? = null

    private var isShowAR = false
    private var isShowRU = true
    private var isNiceReadMode = false
    private var needShowMenuWhenReturn = false

    //настройки для вьюхи
    var windowInsetsController: WindowInsetsControllerCompat? = null
        private set
    private var rzmArabic = 0
    private var rzmPerevod = 0
    private var intervalArabic = 0f
    private var intervalPerevod = 0f
    private var isModeAccordanceTXT = false
    private var isModeCrossTXT = false
    private var isTouchLR_AnimPref = true
    private var audioBackgroundValVolume = 0
    private var shriftArabic: Typeface? = null
    private var shriftPerevod: Typeface? = null
    private var currentTextBackground = "txt_background_none"
    private var h: Handler? = null

    //настройки для плеера
    private var playerSD: PlayQVisual? = null
    private var animIN: Animation? = null
    private var animOUT: Animation? = null

    private var resInst: KoranResInst? = null
    lateinit var vaiFolder: String

    //для видео
    private var videoView: SaVideoView? = null
    private var videoBackRolikVer = -1
    private lateinit var kolAyatov: IntArray
    private var nomerSuri = 0
    private var nomerAya = 0
    private var txtMode = 2
    private var textVer = 0

    //лефт панель.
    private var mDrawerLayout: DrawerLayout? = null
    private var recyclerview: RecyclerView? = null
    private var lefPanelAdapter: LefPanelVisualAyaAdapter? = null

    //тексты данные
    private var suraResName: String? = null
    private var perevodResName: String? = null

    //display
    private var displayHeight = 0
    private var displayWidth = 0

    //панель загрузки
    private var loadingPanel: LinearLayout? = null
    private var myProgressBar: ProgressBar? = null
    private var tvStatus: TextView? = null
    var isActivityResumed = false
        private set

    //навигационная панель
    private var landscape = false
    private var panelMargin = 0

    //фоновые звуки
    private var mpSoundBack: MediaPlayer? = null
    private var audioAttrib: AudioAttributes? = null
    private var backPressedTime: Long = 0
    private lateinit var backToast: Toast

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // 3 matches the storage permission request made in onCreate. Other codes go to the default
        // handling.
        if (requestCode == 3 && grantResults.isNotEmpty()) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                toast(getString(R.string.permission_not_granted_write_sd))
            }
        } else if (requestCode == 5 && grantResults.isNotEmpty()) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                toast(
                    (getString(R.string.quiz_permission_not_granted) + " "
                            + getString(R.string.player_record) + " " + getString(R.string.isFullScreen_title))
                )
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    fun toast(msg: String) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show()
    }

    private fun showDialogMushaf() {
        val bundle = Bundle()
        // The arguments tell the dialog which preference files to use and which key to write the
        // chosen translation to.
        bundle.putString("otKogoPrishel", "pref_Quran_Visual")
        bundle.putString("audio_pref", "pref_Quran_VisualPlayer")
        bundle.putString("whatext", "Choose_Perevod")
        dlgMushaf?.setArguments(bundle)
        dlgMushaf?.show(supportFragmentManager, dlgMushaf?.getTag())
    }

    /**
     * The insets controller is fetched only after resume; before that, setNavVisibility leaves the
     * system bars alone.
     */
    override fun onPostResume() {
        super.onPostResume()
        windowInsetsController = WindowCompat.getInsetsController(window, getWindow().getDecorView())
        windowInsetsController?.setSystemBarsBehavior(
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        )
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge and the window flags are set before super.onCreate, so the first layout
        // already spans the system bars and the screen stays on.
        enableEdgeToEdge()
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        getWindow().setNavigationBarColor(
            ContextCompat.getColor(this, R.color.black_trsprnt_50)
        )

        super.onCreate(savedInstanceState)
        MyApp.loadLocale(this)
        sp_Menu = getSharedPreferences("pref_Quran_Visual", MODE_PRIVATE)
        vaiFolder = VaiFolder.getPath_vaiQuran(this)
        perviiPuskCheck()
        // zagruz must run before setContentView: inflating Content builds the TextSwitcher views,
        // whose factories read the fonts, sizes and line spacing loaded here.
        zagruz()

        setContentView(R.layout.quran_visual_base)
        resInst = KoranResInst.getInstance(this)
        dlgMushaf = DialogMushaf()
        window = getWindow()
        val size = Point()
        getWindowManager().getDefaultDisplay().getSize(size)
        displayWidth = size.x
        displayHeight = size.y
        Log.d(
            "myLogs", "Q_VisualAya onCreate() disWidth  " + displayWidth
                    + " | disHeight " + displayHeight
        )

        sp_Menu.registerOnSharedPreferenceChangeListener(this)
        animIN = AnimationUtils.loadAnimation(this, R.anim.aya_from_alpha)
        animOUT = AnimationUtils.loadAnimation(this, R.anim.aya_to_alpha)

        //принимаем позицию, которую надо открыть
        nomerSuri = getIntent().getIntExtra("nomerSuri", 1)
        nomerAya = getIntent().getIntExtra("nomerAya", -1)

        //позиция не передана, восстанавливаем последнюю
        if (nomerSuri == 1 && nomerAya == -1) {
            nomerSuri = sp_Menu.getInt("lastSura", 1)
            nomerAya = sp_Menu.getInt("lastAya", 1)
        }
        val AyaNumEnd = getIntent().getIntExtra("nomerAyaEND", -1)

        var chtecQurana = getIntent().getStringExtra("chtecQurana")
        videoBackRolikVer = getIntent().getIntExtra("rolikBackVer", -1)
        kolAyatov = KoranResInst.getInstance(this).countAyaInSurah
        Log.my("nomerSuri " + nomerSuri + " nomerAya " + nomerAya + " nomerAyaEND " + AyaNumEnd)

        getSuraFromResourcesToString()
        selectedTexts()
        VaiFolder.checkPermissons(this, 3)
        rootLayout = findViewById<RelativeLayout?>(R.id.rootLayout)
        setCanvasColor(sp_Menu.getInt("canvas_color", Color.BLACK))

        //нижняя панель плеера
        bottomPlayerPanel = findViewById<LinearLayout?>(R.id.linLay_bottom_panel)
        val topPanel: RelativeLayout = findViewById(R.id.linLay_top_panel)
        tvTitle = findViewById<TextView>(R.id.tvTopTitle)
        val playerSeekBar: SeekBar = findViewById(R.id.seekbar)
        val seeckViewNum: TextView = findViewById(R.id.tvSeekNum)
        mContent = findViewById<Content>(R.id.content)
        // The last argument marks clip mode; Content then ignores left and right taps and never
        // moves the audio to the text position.
        mContent.init(topPanel, bottomPlayerPanel, playerSeekBar, seeckViewNum, AyaNumEnd != -1)
        if (::mContent.isInitialized) {
            mContent.setText2linesBrightnessON(sp_Menu.getBoolean("isColorBrightnessLinesOn", false))
            mContent.setText2linesColorON(sp_Menu.getBoolean("isColorChangerLinesOn", false))
        }

        //дровер
        mDrawerLayout = findViewById<DrawerLayout?>(R.id.drawer_layout)
        leftPanel()

        h = Handler(Looper.getMainLooper())

        // kolAyatov is indexed with the 1-based sura, so nomerSuri must be between 1 and the array
        // size. Any aya outside 1..count falls back to 1.
        if (!isCorrectAya(nomerAya)) nomerAya = 1
        // The player is kept in MyApp, so it survives activity recreation. A non-null value means
        // the activity is being rebuilt around a running player, and the position is taken from
        // that player.
        playerSD = (getApplication() as MyApp).visualAya
        if (playerSD == null) {
            // An end aya in the intent switches to clip mode: the main list player is stopped, the
            // UI is set up for recording, and the navigation is hidden for good. For sura 1 the
            // reciter is picked at random from three (index 0..2).
            if (AyaNumEnd == -1) {
                playerSD = PlayQVisual(this, nomerSuri, nomerAya)
                setVideoBackground(loadVideoBack())
            } else {
                listMixPlayerKill()
                niceReadViewsInit()
                niceReadVideoClipInit()

                if (nomerSuri == 1) {
                    val niceReaders = arrayOf(
                        "raad_muhammad_al_kurdi",
                        "omar_hisham_al_arabi",
                        "muhammad_alhaidan"
                    )
                    chtecQurana = niceReaders[getRandom(3)]
                }
                playerSD = PlayQVisual(this, nomerSuri, nomerAya, AyaNumEnd, chtecQurana)
            }
            (getApplication() as MyApp).visualAya = playerSD
        } else {
            Log.my("onCreate() playerSD != null restore from MyApp")
            playerSD = (getApplication() as MyApp).visualAya
            if (playerSD != null && playerSD!!.isNiceReadRolik) {
                niceReadViewsInit()
                niceReadVideoClipInit()
            }
            nomerSuri = if (playerSD != null) playerSD!!.posSura else 1
            nomerAya = if (playerSD != null) playerSD!!.posAya else 1
            playerSD?.restoreContext(this)
            setVideoBackground(loadVideoBack())
        }
        setBackTextSwitcher(loadTextBack())
        mContent.setData(nomerSuri, nomerAya, kolAyatov, playerSD)

        setBasar(loadTextColor())

        //после первой раскладки ставим отступы панелей под навигационную панель
        getWindow().getDecorView().setOnApplyWindowInsetsListener { v, insets ->
            playerPanelBottomMargin()
            v.setOnApplyWindowInsetsListener(null)
            insets!!
        }

        /*
        переопределяем обыкновенный OnBackPressed
        когда открыт дравер, его дополнительно закрываем
        */
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (closeLeftMenu()) return

                if (isTv(this@QVisualAya)) {
                    // On TV the first Back only hides the visible menus, without counting toward
                    // the double press.
                    if (mContent.nowMenuIsVisible) {
                        mContent.setNavVisibility(false)
                        return
                    }
                    // This is the TV double press: a second Back within 2000 ms exits.
                    // backPressedTime starts at 0, so the first press always takes the else
                    // branch, and backToast is set before it is ever cancelled.
                    if (backPressedTime + 2000 > System.currentTimeMillis()) {
                        backToast.cancel()
                        finishActivityAndPlayer()
                    } else {
                        backToast = Toast.makeText(
                            getBaseContext(),
                            (getString(R.string.press_again_to_exit)),
                            Toast.LENGTH_SHORT
                        )
                        backToast.show()
                    }
                    backPressedTime = System.currentTimeMillis()
                } else {
                    finishActivityAndPlayer()
                }
            }
        })
    }

    /**
     * Stores the text colour as HSV for the touch colour controls. Writing back through HSVToColor
     * always saves a fully opaque colour.
     */
    private fun setBasar(i: Int) {
        // rgb triplet.
        val r = Color.red(i)
        val g = Color.green(i)
        val b = Color.blue(i)
        val hsv = FloatArray(3)
        Color.RGBToHSV(r, g, b, hsv)
        mContent.hsvColor = hsv

        val editorV = sp_Menu.edit()
        editorV.putInt("colorFont_Perevod", Color.HSVToColor(mContent.hsvColor)).apply()
    }

    fun loadTextColor(): Int {
        return sp_Menu.getInt("colorFont_Perevod", -983045)
    }

    fun loadTextBack(): String {
        return sp_Menu.getString("txt_back", "txt_background_none") ?: "txt_background_none"
    }

    private fun loadVideoBack(): String? {
        return sp_Menu.getString("video_back", "Stop")
    }

    private fun loadCanvasBack(): Int {
        return sp_Menu.getInt("canvas_color", Color.BLACK)
    }

    /**
     * This puts the screen into recording form: after 500 ms it may start the dynamic colour and
     * hides the UI. Brightness is set to 200/255 (about 0.78), and both touch colour zones are on.
     */
    private fun niceReadViewsInit() {
        isNiceReadMode = true
        tvTitle.setTextSize(16f)
        h!!.postDelayed(object : Runnable {
            override fun run() {
                randomDynColorTextActivityStart()
                hideUi()
            }
        }, 500)
        setBrightness(200)
        mContent.setText2linesBrightnessON(true)
        mContent.setText2linesColorON(true)
    }

    private fun showSnackBar(text: String) {
        val snackbar = Snackbar.make(mDrawerLayout!!, text, Snackbar.LENGTH_SHORT)
        snackbar.show()
    }

    class Content(private val ctx: Context, attr: AttributeSet?) :
        ScrollView(ctx, attr), View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
        private var anim1: SAnimator? = null
        private var ayaTiming = 0
        private var childHeight = 0
        var colorThread: Thread? = null
        private var inAnim: Animation? = null
        private var isAnimationCaligraph = false
        private var isAnimationStopAya = false
        private var isClipNiceMode = false
        var isDynColor: Boolean = false
        private var isLRtouchAnimationON = false
        private var isNavigationHide = false
        private var isText2linesBrightnessON = false
        private var isText2linesColorON = false
        private var lastFingersY = 0f
        private var textLayoutParams: FrameLayout.LayoutParams? = null
        private var mAyaNumAudio = 0
        var mAyaNumText = 0
        private lateinit var mKolAya: IntArray
        private var mPlayerBts: LinearLayout? = null
        private var mPlayerSD: PlayQVisual? = null
        private var mSeekView: SeekBar? = null
        private var mSuraNum = 0
        private var mTopPanel: RelativeLayout? = null
        private var mTvSeekView: TextView? = null
        private var outAnim: Animation? = null
        private var propuskToch = 0
        lateinit var relLay: LinearLayout
        var relLayoutText: FrameLayout? = null
        private var scrollChetchik = 0
        private var shakeanimation: Animation? = null
        lateinit var txtSw1: TextSwitcher
        lateinit var txtSw2: TextSwitcher
        /**
         * Content can only live inside QVisualAya; its context is cast to the activity, and it
         * reads and writes the activity's fields directly.
         */
        val root: QVisualAya = ctx as QVisualAya
        private val handlerAutoScroll = Handler(Looper.getMainLooper())
        var nowMenuIsVisible = true

        val screenKeyListener: View.OnKeyListener = View.OnKeyListener { _, keyCode, event ->
            Log.my("keycode " + keyCode + " | event " + event)
            var processKey = true
            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) ||
                (keyCode == KeyEvent.KEYCODE_ENTER) ||
                (keyCode == KeyEvent.KEYCODE_SPACE)
            ) {
                setNavVisibility(true)
                mPlayerSD?.setFocusPlayBottom()
            } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) || (keyCode == KeyEvent.KEYCODE_DPAD_UP))
            ) {
                // D-pad up and down scroll 100 pixels per press.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) scrollBy(0, 100)
                else scrollBy(0, -100)
            } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
            ) {
                // D-pad left and right hide the menus and then page, the same as a side tap.
                if (nowMenuIsVisible) setNavVisibility(false)
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) touchForwardAya()
                else touchBackAya()
            } else {
                processKey = false
            }
            processKey
        }

        //пауза перед стартом автоскролла
        private val waitStartScroll: Int = 1000

        //для изменения цвета
        var nowColor: Int = 179
        var nowSaturation: Float = 0.85f
        var nowValue: Float = 1.0f
        var hsvColor: FloatArray = floatArrayOf(174f, 0.85f, 1.0f)
        private var nowLRanimVer: Int = -1

        /**
         * Scrolling starts only when the text is taller than the view (canScroll, which also
         * refreshes childHeight for the tick maths) and the player reports state 1 with a known
         * aya duration.
         */
        private val chekAndRunScroller = Runnable {
            if (!root.isActivityResumed) return@Runnable
            if (canScroll()) {
                Log.d("myLogs", "Q_VisualAya ***********Скролится ")
                scrollChetchik = 0
                if (mPlayerSD != null && mPlayerSD!!.mediaPlayerState == 1) {
                    ayaTiming = if (mPlayerSD != null) mPlayerSD!!.durationAya else -1
                    if (ayaTiming == -1) {
                        return@Runnable
                    }
                    handlerAutoScroll.post(scrolling)
                }
            }
        }

        private val scrolling: Runnable = object : Runnable {
            override fun run() {
                // Every tick re-checks the resumed flag, so onStop ends a running scroll chain on
                // its next tick.
                if (!root.isActivityResumed or (ayaTiming < 0)) return

                scrollChetchik++
                val ayaCurrentPos = if (mPlayerSD != null) mPlayerSD!!.ayaCurrentPos else -1
                if (ayaCurrentPos == -1) return

                scrollBy(0, 1)
                // The pixel step happens before this check, so one more pixel is scrolled on the
                // tick that finds the aya already finished; the chain stops after that tick.
                if (ayaCurrentPos < ayaTiming) {
                    val scrollRange = (childHeight - root.displayHeight).toFloat()
                    // Auto-scroll moves one pixel per tick and spreads scrollRange pixels over the
                    // aya duration minus 3500 ms. This line is the fractional remainder of that
                    // time per pixel, times scrollRange. Example: ayaTiming 10000 and scrollRange
                    // 300 give 6500/300 = 21.67, so poprawka is 0.67 * 300 = 200.
                    val poprawka = (ayaTiming - 3500f) / scrollRange % 1 * scrollRange
                    // The wait per pixel is the whole part of (ayaTiming - 3500) / scrollRange. In
                    // the example above it is (6500 - 200) / 300 = 21 ms, so 300 pixels take about
                    // 6.3 s.
                    val timeToWait = (ayaTiming - 3500f - poprawka) / scrollRange
                    if (!root.isActivityResumed) return
                    handlerAutoScroll.postDelayed(this, Math.round(timeToWait).toLong())
                }
            }
        }

        /**
         * This init block runs before tfKaligraf below is assigned, so napolnitel must not use
         * tfKaligraf.
         */
        init {
            napolnitel()
        }

        private val tfKaligraf = MFont.create(ctx, "fonts/Islamic.ttf")

        private fun prefsForCalligraphy(size: Int) {
            val count: Int = txtSw1.getChildCount()
            for (i in 0..<count) {
                val txt = txtSw1.getChildAt(i) as TextView
                txt.setTypeface(tfKaligraf)
                txt.setTextSize(size.toFloat())
                txt.setLineSpacing(0f, 1f)
            }
        }

        fun setTxtColor(color: Int) {
            val counta1: Int = txtSw1.getChildCount()
            for (i in 0..<counta1) {
                val txt1 = txtSw1.getChildAt(i) as TextView
                txt1.setTextColor(color)
            }
            val counta2: Int = txtSw2.getChildCount()
            for (i in 0..<counta2) {
                val txt2 = txtSw2.getChildAt(i) as TextView
                txt2.setTextColor(color)
            }
        }

        private fun setTxtPrefs(tw: TextSwitcher) {
            // Styling is chosen by identity: txtSw1 takes the Arabic settings, and any other
            // switcher takes the translation settings.
            val firstTxt = txtSw1 == tw
            val count: Int = tw.getChildCount()
            for (i in 0..<count) {
                val txt = tw.getChildAt(i) as TextView
                txt.setTypeface(if (firstTxt) root.shriftArabic else root.shriftPerevod)
                txt.setTextSize((if (firstTxt) root.rzmArabic else root.rzmPerevod).toFloat())
                txt.setTextColor(root.loadTextColor())
                txt.setLineSpacing(0f, if (firstTxt) root.intervalArabic else root.intervalPerevod)
            }
        }

        fun textSetShadow(shadow: Int, turnOnOFF: Boolean) {
            if (turnOnOFF) {
                val counta1: Int = txtSw1.getChildCount()
                for (i in 0..<counta1) {
                    val txt1 = txtSw1.getChildAt(i) as TextView
                    txt1.setShadowLayer(1f, 1f, 1f, shadow)
                }
                val counta2: Int = txtSw2.getChildCount()
                for (i in 0..<counta2) {
                    val txt2 = txtSw2.getChildAt(i) as TextView
                    txt2.setShadowLayer(1f, 1f, 1f, shadow)
                }
            } else {
                val counta1: Int = txtSw1.getChildCount()
                for (i in 0..<counta1) {
                    val txt1 = txtSw1.getChildAt(i) as TextView
                    txt1.setShadowLayer(0f, 0f, 0f, 0)
                }
                val counta2: Int = txtSw2.getChildCount()
                for (i in 0..<counta2) {
                    val txt2 = txtSw2.getChildAt(i) as TextView
                    txt2.setShadowLayer(0f, 0f, 0f, 0)
                }
            }
        }

        fun getLayoutParams_2(): FrameLayout.LayoutParams? {
            return textLayoutParams
        }

        fun setLayoutParams(textLayoutParams: FrameLayout.LayoutParams?) {
            this.textLayoutParams = textLayoutParams
        }

        fun setText2linesBrightnessON(isText2linesBrightnessON: Boolean) {
            this.isText2linesBrightnessON = isText2linesBrightnessON
        }

        fun setText2linesColorON(isText2linesColorON: Boolean) {
            this.isText2linesColorON = isText2linesColorON
        }

        fun init(
            top: RelativeLayout?,
            bts: LinearLayout?,
            s: SeekBar?,
            v: TextView?,
            isNavigationHide: Boolean
        ) {
            this.mSeekView = s
            this.mTvSeekView = v
            this.mTopPanel = top
            this.mPlayerBts = bts
            this.isNavigationHide = isNavigationHide
            // One flag drives both hidden navigation and clip mode.
            this.isClipNiceMode = isNavigationHide

            loadNextAyaAnim(root.anim)
            setOnKeyListener(screenKeyListener)
        }

        private fun napolnitel() {
            this.setVerticalScrollBarEnabled(false)
            setFillViewport(true)

            relLayoutText = FrameLayout(ctx)
            relLayoutText!!.setLayoutParams(RelativeLayout.LayoutParams(-1, -1))
            relLayoutText!!.setOnTouchListener(this)

            relLay = LinearLayout(ctx)
            relLay.setOrientation(LinearLayout.VERTICAL)

            // MATCH_PARENT width and WRAP_CONTENT height; the block is centred with 60-pixel side
            // margins.
            textLayoutParams = FrameLayout.LayoutParams(-1, -2)
            textLayoutParams!!.gravity = Gravity.CENTER
            textLayoutParams!!.setMargins(60, 0, 60, 0)

            relLayoutText!!.addView(relLay, textLayoutParams)
            shakeanimation = AnimationUtils.loadAnimation(ctx, R.anim.shake)

            txtSw1 = TextSwitcher(ctx)
            // The factory styles views only once, at creation. Later setting changes reach them
            // through setTxtPrefs and changeTextPref.
            txtSw1.setFactory {
                val t = TextView(context)
                t.setGravity(Gravity.CENTER)
                t.setTypeface(root.shriftArabic)
                t.setTextSize(root.rzmArabic.toFloat())
                t.setTextColor(root.loadTextColor())
                t.setLineSpacing(0f, root.intervalArabic)
                t
            }
            anim1 = SAnimator(ctx, txtSw1)
            txtSw1.setClickable(false)
            relLay.addView(txtSw1)

            txtSw2 = TextSwitcher(ctx)
            txtSw2.setFactory {
                val t = TextView(context)
                t.setGravity(Gravity.CENTER)
                t.setTypeface(root.shriftPerevod)
                t.setTextSize(root.rzmPerevod.toFloat())
                t.setTextColor(root.loadTextColor())
                t.setLineSpacing(0f, root.intervalPerevod)
                t
            }
            txtSw2.setClickable(false)
            relLay.addView(txtSw2)

            addView(relLayoutText, FrameLayout.LayoutParams(-1, -2))
        }

        fun loadNextAyaAnim(anim: Int) {
            val animIn: Int
            val animOut: Int
            // 1 is the slide used for forward paging, 2 to 4 are the app's own transitions, and
            // any other value gives a fade.
            when (anim) {
                1 -> {
                    animIn = android.R.anim.slide_in_left
                    animOut = android.R.anim.slide_out_right
                }

                2 -> {
                    animIn = R.anim.text_vis_aya_in
                    animOut = R.anim.text_vis_aya_out
                }

                3 -> {
                    animIn = R.anim.text_vis_aya_in_2
                    animOut = R.anim.text_vis_aya_out_2
                }

                4 -> {
                    animIn = R.anim.text_vis_aya_in_3
                    animOut = R.anim.text_vis_aya_out_3
                }

                else -> {
                    animIn = android.R.anim.fade_in
                    animOut = android.R.anim.fade_out
                }
            }

            inAnim = AnimationUtils.loadAnimation(ctx, animIn)
            outAnim = AnimationUtils.loadAnimation(ctx, animOut)

            // Both switchers share one pair of animation objects, so they always use the same
            // transition.
            txtSw1.setInAnimation(inAnim)
            txtSw1.setOutAnimation(outAnim)
            txtSw2.setInAnimation(inAnim)
            txtSw2.setOutAnimation(outAnim)
        }

        fun setData(suraNum: Int, ayaNum: Int, kolAya: IntArray, sylka: PlayQVisual?) {
            this.mSuraNum = suraNum
            this.mAyaNumText = ayaNum
            this.mAyaNumAudio = ayaNum
            this.mKolAya = kolAya
            this.mPlayerSD = sylka
            viewFirstSetData()
        }

        private fun viewFirstSetData() {
            // Seek progress is 0-based, while ayat are 1-based. A sura of 7 ayat gives max 6, and
            // progress 6 stands for aya 7.
            mSeekView!!.setMax(getMaxAya() - 1)
            mSeekView!!.setOnSeekBarChangeListener(this)
            mSeekView!!.setOnKeyListener { _, keyCode, event ->
                Log.my("KEYCODE_DPAD_CENTER  " + keyCode)
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)
                            || (keyCode == KeyEvent.KEYCODE_SPACE))
                ) {
                    stopSeekBarMove(mSeekView!!)
                    true
                } else {
                    false
                }
            }

            newAyaPos(mAyaNumAudio)
        }

        private fun getMaxAya(): Int {
            return mKolAya[mSuraNum - 1]
        }

        fun changeTextPref() {
            setTxtPrefs(txtSw1)
            setTxtPrefs(txtSw2)
        }

        fun playerEnd() {
            removeAnimationData()
            // Shows the single glyph "i" in the calligraphy font at size 150 and removes the text
            // background for the end of the sura.
            setNonstandardTxt("i")

            prefsForCalligraphy(150)
            isAnimationStopAya = true
            anim1?.stopSuraAnimation()
            root.setTxtBackgroundNone()
        }

        fun isAnimated(): Boolean {
            return isAnimationStopAya or isAnimationCaligraph
        }

        /**
         * Undoes calligraphy or the end-of-sura glyph: it restores the Arabic styling and the
         * saved text background.
         */
        private fun removeAnimationData() {
            if (isAnimated()) {
                Log.d("myLogs", "Q_VisualAya Anamtion TURN OFF ")
                anim1?.removeAnimListeners()
                setTxtPrefs(txtSw1)
                isAnimationStopAya = false
                isAnimationCaligraph = false
                root.returnTxtBackground()
            }
        }

        fun animCalligraphyDemo() {
            removeAnimationData()

            // Picks an index from 0 to 68, so CALIG_AR must hold at least 69 entries.
            val i = Random().nextInt(69)
            setNonstandardTxt(SAnimator.CALIG_AR[i])
            prefsForCalligraphy(145)
            anim1?.calligraphyDemo()
            isAnimationCaligraph = true
        }

        // текст не всегда стандартный, иногда это символ для анимации
        fun setNonstandardTxt(text: CharSequence?) {
            // Special glyphs always use the first switcher, which is shown here even when Arabic
            // is turned off.
            txtSw2.setVisibility(GONE)
            if (!root.isVisibleAR()) {
                txtSw1.setVisibility(VISIBLE)
            }
            // Clearing first makes two switches, so the new text ends in the child that was on
            // screen before the call.
            txtSw1.setText("")
            txtSw1.setText(text)
        }

        fun hideSystemUi() {
            Log.my("fun hideSystemUi setNavVisibility(false) wait 200ml ")
            // The call is skipped when the view is not attached, because there is no handler then.
            getHandler()?.postDelayed(Runnable { setNavVisibility(false) }, 200)
        }

        private fun replaceSpace(textAYA: String): String {
            // Double non-breaking spaces followed by a space become a zero-width non-joiner, and
            // "#" marks are removed.
            return textAYA.replace("&nbsp;&nbsp; ", "\u200C").replace("#", "")
        }

        private fun setHtmlText(txt: TextSwitcher, text: String) {
            txt.setText("")
            txt.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY))
        }

        /**
         * ayaNum here is a 0-based index into the text arrays. An index outside the arrays shows
         * the first aya instead; the log prints the 1-based number.
         */
        fun setMainTxt(ayaNum: Int) {
            Log.my("setMainTxt(" + ayaNum + ")")
            var ayaText: String
            var ruText: String
            try {
                // Both text getters run before the visibility checks below, because in two-text
                // modes they set txtMode for this aya.
                ayaText = getAyaText(ayaNum)
                ruText = getRuText(ayaNum)
            } catch (e: ArrayIndexOutOfBoundsException) {
                e.fillInStackTrace()
                ayaText = getAyaText(1)
                ruText = getRuText(1)
                val errorPosition = ayaNum + 1
                Log.my("error Text num " + errorPosition)
            }
            if (root.isVisibleAR()) {
                if (txtSw1.getVisibility() != VISIBLE) txtSw1.setVisibility(VISIBLE)
                setHtmlText(txtSw1, ayaText)
            } else if (txtSw1.getVisibility() != GONE) {
                txtSw1.setVisibility(GONE)
            }
            if (root.isVisibleRU()) {
                if (txtSw2.getVisibility() != VISIBLE) txtSw2.setVisibility(VISIBLE)
                setHtmlText(txtSw2, ruText)
            } else if (txtSw2.getVisibility() != GONE) {
                txtSw2.setVisibility(GONE)
            }
        }

        private fun getAyaText(ayaNum: Int): String {
            // In accordance or cross mode, txtMode is recalculated for every aya from textVer, and
            // the switcher is cleared and restyled.
            if (root.isModeCrossTXT or root.isModeAccordanceTXT) {
                root.setTxtBehaviorInOneAya()
                txtSw1.setText("")
                setTxtPrefs(txtSw1)
            }
            return replaceSpace(textArabic[ayaNum])
        }

        private fun getRuText(ayaNum: Int): String {
            if (root.isModeCrossTXT or root.isModeAccordanceTXT) {
                root.setTxtBehaviorInOneAya()
                txtSw2.setText("")
                setTxtPrefs(txtSw2)
            }
            return replaceSpace(textRU[ayaNum])
        }

        private fun newAyaTEXTpos(newAyaPos: Int) {
            Log.d("myLogs", "*** Q_VisualAya newAYA_TEXTpos " + newAyaPos)
            // Any text change cancels a running scroll chain first, so it does not keep stepping
            // through the new aya.
            handlerAutoScroll.removeCallbacks(scrolling)
            removeCallbacks(chekAndRunScroller)
            mAyaNumText = newAyaPos
            setMainTxt(newAyaPos - 1)
            syncTextAudio(newAyaPos)
            root.tvTitle.setText(Html.fromHtml(makeTitleText(newAyaPos), Html.FROM_HTML_MODE_LEGACY))

            // When text and audio point at the same aya, the page returns to the top and
            // auto-scroll is re-armed after waitStartScroll. Browsing away from the audio aya
            // leaves it stopped.
            if (mAyaNumText == mAyaNumAudio) {
                scrollTo(0, 0)
                Log.d("myLogs", "* Q_VisualAya mAyaNumText==mAyaNumAudio " + newAyaPos)
                postDelayed(chekAndRunScroller, waitStartScroll.toLong())
            }
            removeAnimationData()
        }

        private fun syncTextAudio(ayaNum: Int) {
            Log.d("myLogs", " Q_VisualAya  synchTextAudio")
            // While the player reports state 0 (and not in clip mode), paging the text also moves
            // the audio to that aya. Otherwise text and audio stay apart, and the title shows both
            // numbers.
            if (mPlayerSD != null
                && mPlayerSD!!.mediaPlayerState == 0
                && !isClipNiceMode
            ) {
                Log.d("myLogs", " Q_VisualAya  synchTextAudio  if !mPlayerSD.mpIsPlaying() & !mPlayerSD.mpIsPausing() ")
                mAyaNumAudio = ayaNum
                mPlayerSD!!.setNewPOSITION(mSuraNum, ayaNum)
                mSeekView!!.setProgress(ayaNum - 1)
                root.nomerAya = ayaNum
            }
        }

        fun newAyaPos(mAyaNum: Int) {
            Log.d("myLogs", "*** Q_VisualAya newAyaPos ")
            mAyaNumAudio = mAyaNum
            mSeekView!!.setProgress(mAyaNum - 1)
            if (!isAnimationCaligraph) {
                newAyaTEXTpos(mAyaNum)
            }
        }

        private fun makeTitleText(newAyaPos: Int): String {
            val s: String
            // Example for text and audio together: "Name: 3 / 7". Apart: "Name : 5 - audio | 3 -
            // text".
            if (mAyaNumAudio == mAyaNumText) {
                s = KoranResInst.getInstance(ctx).sursTitlesTransliteration[mSuraNum - 1] +
                        ": <font color=\"#7FCAC3\"><u>" + newAyaPos + "</u></font> / " + getMaxAya()
            } else {
                s = KoranResInst.getInstance(ctx).sursTitlesTransliteration[mSuraNum - 1] +
                        " : " + mAyaNumAudio + " - audio | <font color=\"#7FCAC3\"><u>" + mAyaNumText +
                        "</u></font> - text"
            }
            return s
        }

        override fun onWindowVisibilityChanged(visibility: Int) {
            super.onWindowVisibilityChanged(visibility)
            //если впервые запускаем, то показываем окно помощи
            if (root.samiiPerviiPusk) {
                root.showHelp()
                root.samiiPerviiPusk = false
            }
            Log.d("myLogs", "Q_VisualAya ** onWindowVisibilityChanged ")
        }

        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            super.onScrollChanged(l, t, oldl, oldt)
            Log.my("onScrollChanged() nowMenuIsVisible  " + nowMenuIsVisible)
            // Any scroll, including auto-scroll, hides the menus.
            setNavVisibility(false)
        }

        override fun onClick(v: View) {
            // Tags must be Int: 1 toggles the menus, and 2 opens the list player at the 0-based
            // text aya.
            val tagInt = v.getTag() as Int
            when (tagInt) {
                1 -> {
                    Log.my("onClick() nowMenuIsVisible  " + nowMenuIsVisible)
                    setNavVisibility(!nowMenuIsVisible)
                }

                2 -> {
                    Start.ListMiX(ctx, mSuraNum, mAyaNumText - 1)
                }

                else -> {}
            }
        }

        fun setNavVisibility(visibility: Boolean) {
            Log.my("setNavVisibility() visibility " + visibility + "  insetController " + root.windowInsetsController)
            nowMenuIsVisible = visibility
            if (visibility) {
                root.windowInsetsController?.show(WindowInsetsCompat.Type.systemBars())
            } else {
                root.windowInsetsController?.hide(WindowInsetsCompat.Type.systemBars())
            }
            // INVISIBLE keeps the panels' layout space, so the text does not jump when the menus
            // toggle.
            mPlayerBts!!.setVisibility(if (visibility) View.VISIBLE else View.INVISIBLE)
            mTopPanel!!.setVisibility(if (visibility) View.VISIBLE else View.INVISIBLE)
        }

        override fun onProgressChanged(playerSeekBar: SeekBar, progress: Int, fromUser: Boolean) {
            Log.d("myLogs", "Q_VisualAya onProgressChanged ")
            val text = (progress + 1).toString()
            mTvSeekView!!.setText(text)
        }

        override fun onStartTrackingTouch(playerSeekBar: SeekBar) {
            Log.d("myLogs", "Q_VisualAya onStartTrackingTouch ")
            mTvSeekView!!.setVisibility(VISIBLE)
        }

        override fun onStopTrackingTouch(playerSeekBar: SeekBar) {
            stopSeekBarMove(playerSeekBar)
        }

        private fun stopSeekBarMove(playerSeekBar: SeekBar) {
            mTvSeekView!!.setVisibility(GONE)
            // The seek position sets both the text and the audio aya. setMainTxt takes the raw
            // 0-based progress.
            val newPosition = playerSeekBar.getProgress() + 1
            Log.d("myLogs", "Q_VisualAya onStopTrackingTouch ")
            mAyaNumText = newPosition
            mAyaNumAudio = newPosition
            root.nomerAya = newPosition
            setMainTxt(playerSeekBar.getProgress())
            root.tvTitle.setText(Html.fromHtml(makeTitleText(newPosition), Html.FROM_HTML_MODE_LEGACY))
            mPlayerSD!!.setNewPOSITION(mSuraNum, newPosition)

            removeAnimationData()
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val action = event.getAction()

            //коснулись 2 точек экрана и нет анимации: размер шрифта меняется от расстояния между пальцами
            val touches = event.getPointerCount()
            // Two fingers resize the text instead of paging or recolouring; the parent is told not
            // to take over the gesture. Resizing is off while an animation is showing.
            if (touches == 2 && !isAnimated()) {
                propuskToch++
                if (propuskToch > 1) propuskToch = 0
                requestDisallowInterceptTouchEvent(true)
                val pointerIndex = event.findPointerIndex(action and 8)
                if (action == MotionEvent.ACTION_MOVE && pointerIndex != -1) {
                    try {
                        fontSizeChange(event.getY(0) - event.getY(1))
                    } catch (e: IllegalArgumentException) {
                        Log.my(", IllegalArgumentException")
                    }
                }
                return false
            }

            // Any single-finger touch stops auto-scroll until the next aya re-arms it.
            handlerAutoScroll.removeCallbacks(scrolling)
            removeCallbacks(chekAndRunScroller)
            val x = event.getRawX()
            val y = event.getRawY()
            val w = root.displayWidth
            val h = root.displayHeight

            when (action) {
                MotionEvent.ACTION_MOVE -> {
                    // верхняя четверть экрана: цвет текста
                    if (!isDynColor && isText2linesColorON && (y < h / 4)) {
                        Log.d("myLogs", "saturation " + nowSaturation)
                        // A negative saturation is raised to 0.2 before use.
                        if (nowSaturation < 0) nowSaturation = 0.2f
                        nowColor = (x / w * 360).toInt()
                        hsvColor = floatArrayOf(nowColor.toFloat(), nowSaturation, nowValue)
                        setHsvTxtColor(hsvColor)
                    }

                    // нижняя четверть экрана: яркость, насыщенность и значение цвета
                    if (isText2linesBrightnessON && (y > h * 3 / 4)) {
                        if ((x > w / 4) && (x < w * 3 / 4)) { // центр по горизонтали
                            // The middle half of the bottom quarter sets window brightness. On a
                            // 1080-pixel width, the band runs from 270 to 810, and x 540 gives
                            // (540 - 270) / 540 * 255 = 127.
                            val bright = ((x - w / 4) / (w - w / 2) * 255).toInt() // правый край = 255
                            root.setBrightness(bright)
                            setHsvTxtColor(floatArrayOf(nowColor.toFloat(), 0.85f, 1f))
                            nowSaturation = 0.85f
                            nowValue = 1f
                        } else {
                            if (x > w * 3 / 4) {
                                // The right quarter lowers saturation from 0.85 toward 0. On 1080
                                // pixels, x 945 gives 0.85 - 135 / 270 * 0.85 = 0.425.
                                nowSaturation = 0.85f - (x - w * 3 / 4) / (w / 4) * 0.85f
                                Log.d("myLogs", "Q_VisualAya nowSaturation " + nowSaturation)
                                hsvColor = floatArrayOf(nowColor.toFloat(), nowSaturation, 1f)
                                setHsvTxtColor(hsvColor)
                                nowValue = 1f
                            }
                            if (x < w / 4) {
                                // The left quarter sets the HSV value from 0 toward 1. On 1080
                                // pixels, x 135 gives 0.5.
                                nowValue = x / (w / 4)
                                Log.d("myLogs", "Q_VisualAya nowValue " + nowValue)
                                hsvColor = floatArrayOf(nowColor.toFloat(), 0.85f, nowValue)
                                setHsvTxtColor(hsvColor)
                                nowSaturation = 0.85f
                            }
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // Paging uses the middle half of the height: the right quarter moves forward
                    // and the left quarter moves back.
                    if ((y > h / 4) && (y < h * 3 / 4)) { // поле для пальцев
                        if (x > w * 3 / 4) { // правый край
                            touchForwardAya()
                        } else if (x < w / 4) {
                            touchBackAya()
                        }
                    }

                    // A tap in the central third of the width and the middle half of the height
                    // toggles the menus.
                    if (x < w * 2 / 3 && x > w / 3) {
                        if (y > h / 4 && y < h / 2 + h / 4) setNavVisibility(!nowMenuIsVisible)
                    }
                }
            }
            // Single-finger events are always consumed here.
            return true
        }

        private fun touchForwardAya() {
            if (!isClipNiceMode) {
                // Manual paging swaps in the slide animation (1 for forward, 2 for back) only once
                // per direction. offRightLeftTouchAnim restores the user's choice when the player
                // next moves the aya.
                if (root.isTouchLR_AnimPref) {
                    if (nowLRanimVer != 1) {
                        isLRtouchAnimationON = true
                        loadNextAyaAnim(1)
                        nowLRanimVer = 1
                    }
                }
                val tempAyaNum = mAyaNumText + 1
                val maxAya = getMaxAya()
                // Forward stops at the last aya of the sura, and back stops at aya 1.
                if (maxAya >= tempAyaNum) {
                    newAyaTEXTpos(tempAyaNum)
                }
            }
        }

        private fun touchBackAya() {
            if (!isClipNiceMode) {
                if (root.isTouchLR_AnimPref) {
                    if (nowLRanimVer != 2) {
                        isLRtouchAnimationON = true
                        loadNextAyaAnim(2)
                        nowLRanimVer = 2
                    }
                }
                if ((mAyaNumText - 1) > 0) {
                    newAyaTEXTpos(mAyaNumText - 1)
                }
            }
        }

        fun offRightLeftTouchAnim() {
            if (isLRtouchAnimationON) {
                loadNextAyaAnim(root.anim)
                isLRtouchAnimationON = false
                nowLRanimVer = -1
            }
        }

        /**
         * Only the direction of change in finger distance counts: each move event steps both sizes
         * by 1, kept within 10..72. Saving is debounced.
         */
        fun fontSizeChange(y: Float) {
            var y = y
            if (y < 0) y *= -1f

            //размер шрифта для арабского текста
            if (lastFingersY > y) {
                if (root.rzmArabic > 10) {
                    root.rzmArabic = root.rzmArabic - 1
                }
            } else if (lastFingersY < y) {
                if (root.rzmArabic < 72) {
                    root.rzmArabic = root.rzmArabic + 1
                }
            }
            //размер шрифта для перевода
            if (lastFingersY > y) {
                if (root.rzmPerevod > 10) {
                    root.rzmPerevod = root.rzmPerevod - 1
                }
            } else if (lastFingersY < y) {
                if (root.rzmPerevod < 72) {
                    root.rzmPerevod = root.rzmPerevod + 1
                }
            }
            lastFingersY = y
            changeTextPref()
            root.saveTextSize()
        }

        private fun setHsvTxtColor(hsvColor: FloatArray) {
            setTxtColor(Color.HSVToColor(hsvColor))
        }

        fun changeTextColorRealTime(startHue: Int) {
            Log.d("myLogs", "Q_VisualAya*****changeTextColorRealTime ")
            if (isDynColor) {
                // The background thread moves the hue by 1 every 100 ms (a full circle in about 36
                // s) and hands each colour to the UI thread via post. It ends when isDynColor
                // turns false or the thread is interrupted.
                val thread = Thread(object : Runnable {
                    override fun run() {
                        // плавно меняем оттенок текста, пока включен динамический цвет
                        var hue = startHue
                        while (isDynColor && !Thread.currentThread().isInterrupted) {
                            hue = (hue + 1) % 360
                            nowColor = hue
                            val color = Color.HSVToColor(floatArrayOf(hue.toFloat(), nowSaturation, nowValue))
                            post { setTxtColor(color) }
                            try {
                                Thread.sleep(100)
                            } catch (e: InterruptedException) {
                                return
                            }
                        }
                    }
                })
                colorThread = thread
                thread.start()
            } else {
                colorThread!!.interrupt()
            }
        }

        /**
         * True only when the child is taller than the view plus padding. It also caches the
         * child's height for the scroll maths.
         */
        private fun canScroll(): Boolean {
            var canScroll = false
            val child = getChildAt(0)
            if (child != null) {
                childHeight = child.getHeight()
                if (this.getHeight() < childHeight + getPaddingTop() + getPaddingBottom()) {
                    canScroll = true
                }
            }
            return canScroll
        }

        companion object
    }

    /**
     * num is the index used by the clip intent extra (0 means random), and idTitle is the menu
     * item.
     */
    enum class Video(val num: Int, val fileName: String, val idTitle: Int) {
        VIDEO_FON_SMALL_LAKE(1, "lake.ryd", R.string.menu_subtitle_video_background_lake),
        VIDEO_FON_VULKAN(2, "vulkan.ryd", R.string.menu_subtitle_video_background_vulkan),
        VIDEO_FON_LAVA(3, "lava.ryd", R.string.menu_subtitle_video_background_lava),
        VIDEO_FON_ICE(4, "icesevsiyan.ryd", R.string.menu_subtitle_video_background_icesevsiyan),
        VIDEO_FON_SKYWAVES(5, "skywaves.ryd", R.string.menu_subtitle_video_background_skywaves),
        VIDEO_FON_SUN(6, "cosmo_sun.ryd", R.string.menu_subtitle_video_background_cosmosun),
        VIDEO_FON_SKY(7, "sky.ryd", R.string.menu_subtitle_video_background_sky),
        VIDEO_FON_BLACK_SKY(8, "blacksky.ryd", R.string.menu_subtitle_video_background_blacksky),
        VIDEO_FON_EARTH(9, "cosmo_earth.ryd", R.string.menu_subtitle_video_background_cosmoearth),
        VIDEO_FON_FOREST(10, "forest.ryd", R.string.menu_subtitle_video_background_forest),
        VIDEO_FON_MOUNTAINS(11, "mountains.ryd", R.string.menu_subtitle_video_background_mountains),
        VIDEO_FON_ORBIT(12, "orbit.ryd", R.string.menu_subtitle_video_background_orbit);

        companion object {
            fun getByTitleIdFileName(titleId: Int): String {
                for (v in entries) {
                    if (v.idTitle == titleId) return v.fileName
                }
                // Unknown title ids fall back to the orbit clip.
                return VIDEO_FON_ORBIT.fileName
            }

            fun getByNum(num: Int): Video {
                for (v in entries) {
                    if (v.num == num) return v
                }
                // Unknown numbers, including 0, fall back to the lake clip.
                return VIDEO_FON_SMALL_LAKE
            }
        }
    }

    private fun getRandomBoolean(): Boolean {
        return Random().nextBoolean()
    }

    //для записи видео
    fun showRecordCountdown(ayaNum: Int) {
        // The countdown shows 5, 4 and 3 one second apart, is blank at 3 s, and shows the aya at 5
        // s.
        val text = getString(R.string.player_rolik_record)
        showSnackBar(text)
        hideUi()
        mContent.setNonstandardTxt("5")
        delayedText("4", 1000)
        delayedText("3", 2000)
        delayedText("", 3000)
        mContent.postDelayed(Runnable { setNewText(ayaNum) }, 5000)
    }

    fun closeLeftMenu(): Boolean {
        if (mDrawerLayout != null) {
            if (mDrawerLayout!!.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout?.closeDrawer(GravityCompat.START)
                return true
            }
        }
        return false
    }

    private fun delayedText(text: String, delayedTime: Long) {
        mContent.postDelayed(Runnable { mContent.setNonstandardTxt(text) }, delayedTime)
    }

    private fun isCorrectAya(aya: Int): Boolean {
        return aya > 0 && aya <= kolAyatov[nomerSuri - 1]
    }

    private fun leftPanel() {
        recyclerview = findViewById<RecyclerView?>(R.id.left_drawer_recycle)
        recyclerview!!.setLayoutManager(
            LinearLayoutManager(
                this, RecyclerView.VERTICAL,
                false
            )
        )
        lefPanelAdapter = LefPanelVisualAyaAdapter(this, sp_Menu, this, vaiFolder)
        recyclerview!!.setAdapter(lefPanelAdapter)
    }

    private fun playerPanelBottomMargin() {
        landscape = getResources().getConfiguration().orientation == 2
        panelMargin = AndroidTheme.getNavigationBarHeight(this)
        val actionBarHeight = AndroidTheme.getActionBarHeight(this)

        val params = tvTitle.getLayoutParams() as ViewGroup.MarginLayoutParams
        params.topMargin = actionBarHeight
        tvTitle.setLayoutParams(params)

        val infoPanelParams = FrameLayout.LayoutParams(-1, -2)
        if (landscape) {
            infoPanelParams.setMargins(panelMargin, 0, panelMargin, 0)
        } else {
            infoPanelParams.setMargins(0, 0, 0, panelMargin)
        }
        infoPanelParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        bottomPlayerPanel?.setLayoutParams(infoPanelParams)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 555 returns a video picked by the user, played as the background; 101 returns the
        // screen-capture grant for recording.
        if (requestCode == 555) {
            if (resultCode == RESULT_OK) {
                val uri = data?.getData()
                initVideoView()
                videoView!!.setVisibility(View.VISIBLE)
                val size = getClipResolution(uri)
                videoView!!.setClipResolution(size)
                videoView!!.setVideoURI(uri)
                videoView!!.setOnCompletionListener(myVideoViewCompletionListener)
                videoView!!.setOnPreparedListener(preparedListener)
                // Text gets a shadow whenever a video is behind it; hideVideoView removes the
                // shadow again.
                mContent.textSetShadow(-872415232, true)
            }
        }
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                playerSD?.startScreenRecord(requestCode, resultCode, data!!)
            }
        }
    }

    private fun initVideoView() {
        if (videoView == null) videoView = findViewById<SaVideoView?>(R.id.videoView)
        videoView?.setOnKeyListener(mContent.screenKeyListener)
    }

    //нужно для проигрывания видео в зацикленном режиме
    private val myVideoViewCompletionListener = MediaPlayer.OnCompletionListener {
        videoView!!.start()
    }
    private val preparedListener = MediaPlayer.OnPreparedListener { preparedPlayer: MediaPlayer ->
        var player = preparedPlayer
        try {
            if (player.isPlaying()) {
                player.stop()
                player.release()
                player = MediaPlayer()
            }

            player.setVolume(0f, 0f)
            player.setLooping(false)
            // The start point is random in 0..duration-1. A duration of 0 or -1 makes nextInt
            // throw, which the catch below swallows, and the clip then does not start here.
            player.seekTo(getRandom(player.getDuration()))
            player.start()
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    private fun niceReadVideoClipInit() {
        if (videoBackRolikVer == -1) {
            return
        }
        if (videoBackRolikVer != 0) {
            setVideoBackground(Video.getByNum(videoBackRolikVer).fileName)
        } else {
            setVideoBackground("Random")
        }
    }

    private fun setVideoBackground(fileName: String?): Boolean {
        var fileName = fileName
        val e = sp_Menu.edit()
        // The choice is saved before it is checked, so a clip that is missing or pending download
        // stays saved as the current setting.
        e.putString("video_back", fileName).apply()

        if (fileName == "Stop") {
            if (videoView != null) {
                hideVideoView()
            }
            return false
        }

        if (fileName == "Random") {
            // Random also picks a random text background. getRandom gives 0..11 for the twelve
            // clips; 0 maps to the lake clip through the getByNum fallback, and num 12 is outside
            // the range.
            setBackTextSwitcher(TXT_ALL_BACKS_ARRAY[getRandom(TXT_ALL_BACKS_ARRAY.size)])
            fileName = Video.getByNum(getRandom(Video.entries.size)).fileName
        }

        //проверка, скачан ли файл в папку или выбрано стороннее видео
        val pathVideoToAssets: String = vaiFolder + fileName
        var videoFileSD: Uri? = null
        // Clips ending in ".ryd" are played only from the local folder, after a hash check. In
        // clip mode a missing file is skipped without a prompt. Otherwise the download target is
        // stored for dialogYES and the user is asked, with action 1 meaning video.
        if (fileName!!.contains(".ryd")) {
            val f = File(pathVideoToAssets)
            if (!isVideoBackgroundFileExist(this, pathVideoToAssets)) {
                if (isNiceReadMode) {
                    return false
                }
                Log.d("myLogs", " Q_VisualAya ЗАГРУЗИТЬ")
                backContentURL = "https://files.example/backmv/" + fileName
                backContentPathSD = pathVideoToAssets
                backContentVer = fileName
                VaiDialog.showDialog(
                    this, this,
                    getString(R.string.file_not_exist),
                    getString(R.string.download_file_from_inet),
                    android.R.drawable.ic_dialog_alert,
                    1
                )
                return false
            }
            if (f.exists()) {
                videoFileSD = Uri.fromFile(f)
            }
        } else if (fileName == "https://m.youtube.com/watch?v=U4ZZoB_AB64&itct=CA4QpDAYASITCNvTrPbkgNkCFcgKmwodm3sK0UjxmvOWw9mJ864B&client=mv-google&hl=ru&gl=KZ") {
            val mediaController = MediaController(this)
            mediaController.setAnchorView(videoView)
            videoFileSD = Uri.parse(
                "https://manifest.googlevideo.com/api/manifest/"
                        + "hls_variant/expire/1517375619/go/1/id/U4ZZoB_AB64.1/"
                        + "maudio/1/playlist_type/DVR/ipbits/0/sparams/ei%2Cgcr%2Cgo%2Chfr%2Cid%"
                        + "2Cip%2Cipbits%2Citag%2Cmaudio%2Cplaylist_type%2Cratebypass%2Crequir"
                        + "essl%2Csource%2Ctx%2Ctxs%2Cexpire/source/yt_live_broadcast/txs/9474"
                        + "456%2C9474457%2C9474458%2C9474459%2C9474460%2C9474461%2C9474462%2C94"
                        + "74463/itag/0/ratebypass/yes/keepalive/yes/dover/10/requiressl/yes/ke"
                        + "y/yt6/ip/203.0.113.120/tx/9474456/ei/IvxwWvPXOYPUdeTSuPgH/hfr/1/si"
                        + "gnature/5ACCEC5FB21407D2E6BCB8B40FFE73D372F6BE62.8ADDC08673EE7BFE6D2"
                        + "8988E2AC76E9E20FED4BE/gcr/kz/file/index.m3u8"
            )
            videoView!!.setMediaController(mediaController)
        }

        showVideoView(fileName, videoFileSD)
        return true
    }

    private fun showVideoView(fileName: String?, videoFileSD: Uri?) {
        initVideoView()
        val clipSize = getClipResolution(videoFileSD)
        videoView!!.setClipResolution(clipSize)
        videoView!!.setVisibility(View.VISIBLE)
        videoView!!.setVideoURI(videoFileSD)
        videoView!!.setOnCompletionListener(myVideoViewCompletionListener)
        // Bundled clips go through preparedListener, which mutes them and starts at a random
        // point; other sources start at once. Both restart on completion, so they loop.
        if (fileName!!.contains(".ryd")) {
            videoView!!.setOnPreparedListener(preparedListener)
        } else {
            videoView!!.start()
        }
        mContent.textSetShadow(-872415232, true)
    }

    private fun hideVideoView() {
        videoView!!.stopPlayback()
        videoView!!.setVisibility(View.GONE)
        // Clearing the reference makes initVideoView look the view up again and re-attach the key
        // listener next time.
        videoView = null
        mContent.textSetShadow(-872415232, false)
    }

    private var backContentVer: String? = null
    private var backContentPathSD: String? = null
    private lateinit var backContentURL: String
    private var downloadID = 0

    override fun dialogYES(actionVer: Int) {
        // One handler serves both downloads. Action 1 applies the stored video name, and action 2
        // starts the stored sound. Download callbacks are moved to the UI thread before they touch
        // views.
        val forInet = LoadFileData(backContentPathSD!!, false)
        val download = DownloadInet(this, forInet)
        download.setDownloadListner(object : DownloadSteps {
            override fun onStart() {
                val videoTitle = if (actionVer == 1) getString(R.string.menu_item_video_background) else ""
                val forDialog = if (actionVer == 2) getString(R.string.menu_item_sound_background) else videoTitle
                loadingPanelInit(getString(R.string.proces_download) + " " + forDialog)
            }

            override fun onProgress(vararg progress: Long) {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        myProgressBar!!.setProgress(progress[0].toInt())
                    }
                })
            }

            override fun onCancelled(loadFileData: LoadFileData) {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        loadingPanel!!.setVisibility(View.GONE)
                        showVaiToast(getString(R.string.cancel_download))
                    }
                })
            }

            override fun onDownloadComplete(loadFileData: LoadFileData) {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        if (actionVer == 1) setVideoBackground(backContentVer)
                        if (actionVer == 2) startAudioBack(backContentVer)
                        loadingPanel!!.setVisibility(View.GONE)
                    }
                })
            }

            override fun onUnzipped(loadFileData: LoadFileData) {
            }
        }, downloadID++)
        download.start(backContentURL)
    }

    private fun getClipResolution(videoClip: Uri?): IntArray {
        Log.d("myLogs", "путь к новому клипу  → " + videoClip)
        // If no frame can be read, the display size is used as the clip size.
        var clipHeight = displayHeight
        var clipWidth = displayWidth
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(this, videoClip)
            val bitmap = retriever.getFrameAtTime()
            clipHeight = bitmap!!.getHeight()
            clipWidth = bitmap.getWidth()
        } catch (e: Exception) {
            e.fillInStackTrace()
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
                e.fillInStackTrace()
            }
        }
        return intArrayOf(clipWidth, clipHeight)
    }

    fun loadingPanelInit(text: String?) {
        runOnUiThread(object : Runnable {
            override fun run() {
                // The panel views are looked up once, on first use, and then reused.
                if (loadingPanel == null) {
                    loadingPanel = findViewById<LinearLayout?>(R.id.linLay_loading_panel)
                    myProgressBar = findViewById<ProgressBar?>(R.id.progressBarLoading)
                    tvStatus = findViewById<TextView?>(R.id.tv_statusLoading)
                }
                loadingPanel?.setVisibility(View.VISIBLE)
                tvStatus?.setText(text)
                myProgressBar?.setProgress(0)
            }
        })
    }

    private fun randomDynColorTextActivityStart() {
        if (getRandomBoolean()) {
            lefPanelAdapter?.setDynamicColor(true)

            mContent.isDynColor = true
            // Half the starts get the dynamic colour, with a saturation of 0.2, 0.3, 0.4 or 0.5.
            mContent.nowSaturation = getRandom(4).toFloat() / 10 + 0.2f
            mContent.changeTextColorRealTime(getRandom(360))
        }
    }

    private fun getRandom(m: Int): Int {
        return Random().nextInt(m)
    }

    private fun bonusPlayerKill() {
        val myApp = getApplication() as MyApp
        myApp.bonusPlayerKill()
    }

    private fun listMixPlayerKill() {
        val myApp = getApplication() as MyApp
        myApp.mainPlayerKill()
    }

    private fun getAudiAttr(): AudioAttributes {
        if (audioAttrib == null) audioAttrib = AudioAttributes.Builder().setUsage(
            AudioAttributes.USAGE_MEDIA
        ).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
        return audioAttrib!!
    }

    private fun startAudioBack(fileName: String?) {
        // The name is stored first, so a download started from here plays this sound when it
        // completes.
        backContentVer = fileName
        //проверка, скачан ли фоновый звук
        val pathSoundToAssets: String = vaiFolder + "backSound/" + fileName + ".mp3"
        val f = File(pathSoundToAssets)
        if (!f.exists()) {
            val folder = File(vaiFolder + "backSound/")
            if (!folder.exists()) {
                folder.mkdir()
            }
            Log.d("myLogs", " Q_VisualAya ЗАГРУЗИТЬ ЗАГРУЗИТЬ ЗАГРУЗИТЬ")
            backContentURL = "https://files.example/backsnd/" + fileName + ".mp3"
            backContentPathSD = pathSoundToAssets
            VaiDialog.showDialog(
                this, this,
                getString(R.string.file_not_exist),
                getString(R.string.download_file_from_inet),
                android.R.drawable.ic_dialog_alert,
                2
            )
            return
        }

        // Only one background sound plays at a time; the old player is released before a new one
        // is built.
        killSoundBack()

        mpSoundBack = MediaPlayer()
        mpSoundBack!!.setAudioAttributes(getAudiAttr())
        try {
            mpSoundBack!!.setDataSource(this, Uri.fromFile(f))
            mpSoundBack!!.prepare()
            //от 0 до 1
            val volF = audioBackgroundValVolume / 100f
            mpSoundBack!!.setVolume(volF, volF)
            mpSoundBack!!.start()
            mpSoundBack!!.setLooping(true)
            mpSoundBack!!.setOnCompletionListener { }
        } catch (e: IOException) {
            e.fillInStackTrace()
            killSoundBack()
        }
    }

    private fun showVolumeAudiobackDialog() {
        val builder = AlertDialog.Builder(this)
        val volumeSeek = SeekBar(this)
        volumeSeek.max = 100
        volumeSeek.setProgress(audioBackgroundValVolume)
        builder.setIcon(android.R.drawable.ic_btn_speak_now)
        builder.setTitle(R.string.menu_item_volume)
        builder.setView(volumeSeek)
        volumeSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                val vol = i / 100f
                Log.d("myLogs", "vol $vol")
                if (mpSoundBack != null) mpSoundBack!!.setVolume(vol, vol)
                // Each slider move is saved, but this key is ignored by the preference listener,
                // so dragging does not trigger reloads.
                sp_Menu.edit().putInt("audio_back_vol", i).apply()
                audioBackgroundValVolume = i
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        builder.setPositiveButton(getString(R.string.dialog_ok)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.create()
        builder.show()
    }

    fun goTo() {
        DialogGoTo.show(supportFragmentManager, nomerSuri, nomerAya)
    }

    private fun switchText(textTag: String) {
        Log.my("text switch " + textTag)
        // Toggling a visibility key fires onSharedPreferenceChanged, which enforces that at least
        // one text stays visible.
        val chb = !sp_Menu.getBoolean(textTag, false)
        sp_Menu.edit().putBoolean(textTag, chb).apply()
    }

    override fun leftMenuClick(item: LefPanelVisualAyaAdapter.Item) {
        // Checkbox items keep the drawer open so several can be toggled.
        if (!item.isCheckbox) closeLeftMenu() //при чекбоксе не закрываем

        val titleId = item.idTitle
        if (titleId == LefPanelVisualAyaAdapter.ID_HELP) {
            showHelp()
        } else if (titleId == LefPanelVisualAyaAdapter.ID_TRANSLATE) {
            showDialogMushaf()
        } else if (titleId == LefPanelVisualAyaAdapter.ID_TEXT_ARABIC) {
            switchText("ArabVisibilityChb")
        } else if (titleId == LefPanelVisualAyaAdapter.ID_TEXT_RU) {
            switchText("PerevodVisibilityChb")
        } else if (titleId == LefPanelVisualAyaAdapter.ID_ADD_BOOKMARK) {
            startBookmarks()
        } else if (titleId == LefPanelVisualAyaAdapter.ID_GO_TO) {
            goTo()
        } else if (titleId == LefPanelVisualAyaAdapter.ID_RESTORE_DEFAULT) {
            resetPreferences()
        } else if (titleId == LefPanelVisualAyaAdapter.ID_RECITER) {
            Start.AudioMenu(this, "pref_Quran_VisualPlayer", nomerSuri)
        } else if (titleId == LefPanelVisualAyaAdapter.ID_SHARE_AUDIO) {
            shareAudio()
        } else if (titleId == LefPanelVisualAyaAdapter.ID_SHARE_SREENSHOT) {
            sharePic()
        } else if (titleId == LefPanelVisualAyaAdapter.ID_CHANGE_FONT) {
            startChangePrefText()
        } else if (titleId == LefPanelVisualAyaAdapter.ID_CALIGRAPHY) {
            startCaligraph()
        } else if (titleId == LefPanelVisualAyaAdapter.ID_TEXT_DYNAMIC_COLOR) {
            textDynamicColor()
        } else if (titleId == LefPanelVisualAyaAdapter.ID_TEXT_2LINES_UP_COLOR) {
            text2LinesSwitchColor()
        } else if (titleId == LefPanelVisualAyaAdapter.ID_TEXT_2LINES_DOWN_BRIGHT) {
            text2LinesSwitchBrightness()
        } else if (titleId == LefPanelVisualAyaAdapter.ID_TEXT_TOUCH_ANIM_ON_OFF) {
            leftRightTouchAnimSwithc()
        } else if (titleId == LefPanelVisualAyaAdapter.ID_TEXT_ANIMATION_DEFAULT) {
            setAnimNextAya(0)
        } else if (titleId == LefPanelVisualAyaAdapter.ID_TEXT_ANIMATION_ONE) {
            setAnimNextAya(1)
        } else if (titleId == LefPanelVisualAyaAdapter.ID_TEXT_ANIMATION_TWO) {
            setAnimNextAya(2)
        } else if (titleId == LefPanelVisualAyaAdapter.ID_TEXT_ANIMATION_THREE) {
            setAnimNextAya(3)
        } else if (titleId == LefPanelVisualAyaAdapter.ID_TEXT_ANIMATION_FOUR) {
            setAnimNextAya(4)
        } else if (titleId == LefPanelVisualAyaAdapter.ID_TEXT_BACKGROUND_OFF) {
            setBackTextSwitcher("txt_background_none")
        } else if (titleId == LefPanelVisualAyaAdapter.ID_TEXT_BACKGROUND_TRANSCULAR) {
            setBackTextSwitcher("txt_background_translucent")
        } else if (titleId == LefPanelVisualAyaAdapter.ID_TEXT_BACKGROUND_STOKE) {
            setBackTextSwitcher("txt_background_stoke")
        } else if (titleId == LefPanelVisualAyaAdapter.ID_TEXT_BACKGROUND_SIMPLE) {
            setBackTextSwitcher("txt_background_simple_black")
        } else if (titleId == LefPanelVisualAyaAdapter.ID_SOUND_BACK_OFF) {
            killSoundBack()
        } else if (titleId == LefPanelVisualAyaAdapter.ID_SOUND_BACK_VOLUME) {
            showVolumeAudiobackDialog()
        } else if (titleId == LefPanelVisualAyaAdapter.ID_SOUND_BACK_WIND1) {
            startAudioBack(BACK_SOUND_NOISE[0])
        } else if (titleId == LefPanelVisualAyaAdapter.ID_SOUND_BACK_WIND2) {
            startAudioBack(BACK_SOUND_NOISE[1])
        } else if (titleId == LefPanelVisualAyaAdapter.ID_SOUND_BACK_WIND3) {
            startAudioBack(BACK_SOUND_NOISE[2])
        } else if (titleId == LefPanelVisualAyaAdapter.ID_SOUND_BACK_WIND4) {
            startAudioBack(BACK_SOUND_NOISE[3])
        } else if (titleId == LefPanelVisualAyaAdapter.ID_SOUND_BACK_WIND5) {
            startAudioBack(BACK_SOUND_NOISE[4])
        } else if (titleId == LefPanelVisualAyaAdapter.ID_SOUND_BACK_WIND6) {
            startAudioBack(BACK_SOUND_NOISE[5])
        } else if (titleId == LefPanelVisualAyaAdapter.ID_CHROMO_BACK_BLACK) {
            setChromokey(-16777216)
        } else if (titleId == LefPanelVisualAyaAdapter.ID_CHROMO_BACK_GREEN) {
            setChromokey(-16731840)
        } else if (titleId == LefPanelVisualAyaAdapter.ID_CHROMO_BACK_BLUE) {
            setChromokey(-16758853)
        } else if (titleId == LefPanelVisualAyaAdapter.ID_AUDIO_TRANSLATE) {
            turnOnOffAudioTranslate()
        } else if (titleId == LefPanelVisualAyaAdapter.ID_2TEXT_ACCORD) {
            set2TextsSwitchMode(R.string.visual_sync_text, true, false)
        } else if (titleId == LefPanelVisualAyaAdapter.ID_2TEXT_CROSS) {
            set2TextsSwitchMode(R.string.visual_cross_text, false, true)
        } else if (titleId == LefPanelVisualAyaAdapter.ID_2TEXT_OFF) {
            set2TextsSwitchMode(R.string.visual_one_text, false, false)
        } else if (titleId == LefPanelVisualAyaAdapter.ID_VIDEO_BACKGROUND_OFF) {
            setVideoBackground("Stop")
        } else if (titleId == Video.VIDEO_FON_SMALL_LAKE.idTitle) {
            setVideoBackground(Video.VIDEO_FON_SMALL_LAKE.fileName)
        } else if (titleId == Video.VIDEO_FON_VULKAN.idTitle) {
            setVideoBackground(Video.VIDEO_FON_VULKAN.fileName)
        } else if (titleId == Video.VIDEO_FON_LAVA.idTitle) {
            setVideoBackground(Video.VIDEO_FON_LAVA.fileName)
        } else if (titleId == Video.VIDEO_FON_ICE.idTitle) {
            setVideoBackground(Video.VIDEO_FON_ICE.fileName)
        } else if (titleId == Video.VIDEO_FON_SKYWAVES.idTitle) {
            setVideoBackground(Video.VIDEO_FON_SKYWAVES.fileName)
        } else if (titleId == Video.VIDEO_FON_SUN.idTitle) {
            setVideoBackground(Video.VIDEO_FON_SUN.fileName)
        } else if (titleId == Video.VIDEO_FON_SKY.idTitle) {
            setVideoBackground(Video.VIDEO_FON_SKY.fileName)
        } else if (titleId == Video.VIDEO_FON_BLACK_SKY.idTitle) {
            setVideoBackground(Video.VIDEO_FON_BLACK_SKY.fileName)
        } else if (titleId == Video.VIDEO_FON_EARTH.idTitle) {
            setVideoBackground(Video.VIDEO_FON_EARTH.fileName)
        } else if (titleId == Video.VIDEO_FON_FOREST.idTitle) {
            setVideoBackground(Video.VIDEO_FON_FOREST.fileName)
        } else if (titleId == Video.VIDEO_FON_MOUNTAINS.idTitle) {
            setVideoBackground(Video.VIDEO_FON_MOUNTAINS.fileName)
        } else if (titleId == Video.VIDEO_FON_ORBIT.idTitle) {
            setVideoBackground(Video.VIDEO_FON_ORBIT.fileName)
        } else if (titleId == LefPanelVisualAyaAdapter.ID_VIDEO_BACKGROUND_CHOOSE_FILE) {
            val philePass = Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE).setType("video/*")
            startActivityForResult(philePass, 555)
        }
    }

    private fun resetPreferences() {
        val editr = sp_Menu.edit()
        // SharedPreferences.apply updates memory at once, so the loads below already read the
        // restored values.
        restorePrefs(this, editr)
        setCanvasColor(loadCanvasBack())
        setVideoBackground(loadVideoBack())
        setBackTextSwitcher(loadTextBack())
        setBasar(loadTextColor())
    }

    private fun turnOnOffAudioTranslate() {
        val sp = getSharedPreferences("pref_Quran_VisualPlayer", MODE_PRIVATE)
        val chb = !sp.getBoolean("Audio_Translate", false)
        sp.edit().putBoolean("Audio_Translate", chb).apply()
        // The toggle lives in the player prefs and is mirrored into sp_Menu, which also fires this
        // activity's preference listener.
        sp_Menu.edit().putBoolean("Audio_Translate", chb).apply()
    }

    private fun set2TextsSwitchMode(textId: Int, maccordTXT: Boolean, mcrossTXT: Boolean) {
        Snackbar.make(mDrawerLayout!!, getString(textId), Snackbar.LENGTH_LONG).show()
        isModeAccordanceTXT = maccordTXT
        isModeCrossTXT = mcrossTXT
        // Leaving the two-text modes resets txtMode from the visibility settings, because those
        // modes overwrite it on every aya.
        if (!isModeAccordanceTXT && !isModeCrossTXT) {
            selectedTexts()
        }
        mContent.setMainTxt(nomerAya - 1)
    }

    private fun leftRightTouchAnimSwithc() {
        isTouchLR_AnimPref = !sp_Menu.getBoolean("TouchLeftRightAnim", true)
        sp_Menu.edit().putBoolean("TouchLeftRightAnim", isTouchLR_AnimPref).apply()
    }

    private fun text2LinesSwitchBrightness() {
        val linesChecked = save2LinesPref("isColorBrightnessLinesOn")
        mContent.setText2linesBrightnessON(linesChecked)
        show2LinesChanged(linesChecked, R.string.menu_item_text_change_bright)
    }

    private fun text2LinesSwitchColor() {
        val linesChecked = save2LinesPref("isColorChangerLinesOn")
        mContent.setText2linesColorON(linesChecked)
        show2LinesChanged(linesChecked, R.string.menu_item_text_change_color)
    }

    private fun save2LinesPref(switkerName: String): Boolean {
        val chb = !sp_Menu.getBoolean(switkerName, false)
        sp_Menu.edit().putBoolean(switkerName, chb).apply()
        return chb
    }

    private fun show2LinesChanged(linesChecked: Boolean, rInt: Int) {
        showVaiToast(
            getString(rInt) + " <BR>"
                    + ((if (linesChecked) "<b>" + getString(R.string.Summary_on) else "<b>" + getString(
                R.string.Summary_off
            )))
        )
        if (linesChecked) {
            closeLeftMenu()
            showHelp()
        }
    }

    private fun textDynamicColor() {
        // This toggles the dynamic colour; turning it on starts the hue cycle at a random hue with
        // saturation 0.2.
        mContent.isDynColor = !mContent.isDynColor
        if (mContent.isDynColor) {
            mContent.nowSaturation = 0.2f
        }
        mContent.changeTextColorRealTime(getRandom(360))
        show2LinesChanged(false, R.string.menu_item_text_change_color)
    }

    private fun setAnimNextAya(anim: Int) {
        mContent.loadNextAyaAnim(anim)
        sp_Menu.edit().putInt("txt_anim", anim).apply()
    }

    private fun setChromokey(color: Int) {
        setCanvasColor(color)
    }

    private fun setCanvasColor(color: Int) {
        rootLayout!!.setBackgroundColor(color)
        sp_Menu.edit().putInt("canvas_color", color).apply()
    }

    fun showLeftPanel() {
        mDrawerLayout?.openDrawer(GravityCompat.START)
        recyclerview!!.requestFocus()
    }

    private fun startBookmarks() {
        startActivity(
            Intent(this, BookmarkAddDlgActivity::class.java)
                .putExtra("nomerSuri", nomerSuri)
                .putExtra("nomerAya", nomerAya)
        )
    }

    private fun startChangePrefText() {
        if (mContent.isAnimated()) {
            Toast.makeText(this, "Only for Text", Toast.LENGTH_SHORT).show()
        } else {
            needShowMenuWhenReturn = true
            val intent = Intent(this, PrefFastFonts::class.java)
            intent.putExtra("otKogoPrishel", "pref_Quran_Visual")
            startActivity(intent)
            mContent.hideSystemUi()
        }
    }

    private fun startCaligraph() {
        mContent.animCalligraphyDemo()
        setTxtBackgroundNone()
    }

    fun showVaiToast(text: String) {
        VaiToast(this, text, Gravity.BOTTOM, 150, 0)
    }

    private fun setBackTextSwitcher(setter: String) {
        currentTextBackground = setter
        // The chosen background is remembered even during an animation, so returnTxtBackground can
        // reapply it afterwards. It is saved to prefs only when applied.
        if (mContent.isAnimated()) return //никаких фонов на тексты при показе каллиграфии и остановке суры
        when (setter) {
            "txt_background_simple_black" ->
                setBackTextSwitcherValues(R.drawable.visual_palyer_text_back_simpblack, 60, 40, 60, 40)

            "txt_background_stoke" ->
                setBackTextSwitcherValues(R.drawable.visual_palyer_text_back_stoke, 60, 20, 60, 20)

            "txt_background_translucent" ->
                setBackTextSwitcherValues(R.drawable.visual_palyer_text_transcular_line, 0, 0, 0, 0)

            "txt_background_none" -> setTxtBackgroundNone()
        }
        sp_Menu.edit().putString("txt_back", setter).apply()
    }

    private fun setTxtBackgroundNone() {
        setBackTextSwitcherValues(R.drawable.visual_palyer_text_back_none, 60, 0, 60, 0)
    }

    private fun returnTxtBackground() {
        if (currentTextBackground !== "txt_background_none") {
            setBackTextSwitcher(currentTextBackground)
        }
    }

    private fun setBackTextSwitcherValues(back_id: Int, l: Int, t: Int, r: Int, b: Int) {
        // These are the same layout params Content attached to relLay, so the margins set here
        // move the text block.
        mContent.getLayoutParams_2()?.setMargins(l, t, r, b)
        mContent.relLay.setBackgroundResource(back_id)
    }

    private fun shareAudio() {
        val path = if (playerSD != null) playerSD!!.path else null
        if (path != null && path.length != 0) {
            val headText = KoranResInst.getInstance(this).sursTitlesTransliteration[nomerSuri - 1] +
                    "\n                     : " + nomerAya + playerSD!!.getImyaChteca()
            Sharing.shareFileByType(this, "audio/mp3", path, headText)
        } else {
            Toast.makeText(
                this, getString(R.string.file_not_exist) + " " + nomerAya + playerSD!!.getImyaChteca(),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    private var tS: TextView? = null

    /**
     * A caption is added to the text area for the picture and removed after the capture. The
     * capture waits 200 ms, so the caption is laid out first.
     */
    private fun sharePic() {
        if (!mContent.isAnimated()) {
            tS = TextView(getBaseContext())
            tS!!.setTextColor(-986896)
            tS!!.setTextSize(14f)
            val headText = KoranResInst.getInstance(this).sursTitlesTransliteration[nomerSuri - 1] +
                    " : " + nomerAya

            tS!!.setText(headText)
            val tf = MFont.create(this, "fonts/Ru_15.ttf")

            tS!!.setTypeface(tf, Typeface.BOLD)
            val params = RelativeLayout.LayoutParams(-2, -2)
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.rightMargin = 120
            mContent.relLayoutText!!.addView(tS, params)
        }
        mContent.relLayoutText!!.postDelayed(waitingUIrefresh, 200)
    }

    private val waitingUIrefresh = Runnable {
        // RGB_565 has no alpha channel, so the picture is opaque.
        val b = Bitmap.createBitmap(
            mContent.relLayoutText!!.getWidth(), mContent.relLayoutText!!.getHeight(),
            Bitmap.Config.RGB_565
        )
        val c = Canvas(b)
        mContent.relLayoutText!!.draw(c)

        val headText = KoranResInst.getInstance(this@QVisualAya).sursTitlesTransliteration[nomerSuri - 1] +
                " : " + nomerAya
        Sharing.sharePic(this@QVisualAya, b, "share_image.png", headText)
        if (!mContent.isAnimated()) {
            mContent.relLayoutText!!.removeView(tS)
        }
    }

    fun changeVisualAya(suna: Int, aya: Int) {
        Log.d("myLogs", "Q_VisualAya changeVisaulAya")
        nomerSuri = suna
        nomerAya = aya
        getSuraFromResourcesToString()
        selectedTexts()
        mContent.setData(nomerSuri, nomerAya, kolAyatov, playerSD)
    }

    // сохраняет позицию для левого меню и для общих настроек
    private fun saveLastSuraAyaNum(suna: Int, aya: Int) {
        // Clip mode never saves its position, so the normal reading position stays as it was.
        if (isNiceReadMode) {
            return
        }
        Log.d("myLogs", "Q_VisualAya saveSuraAyaNum")
        sp_Menu.edit().putInt("lastSura", suna).putInt("lastAya", aya).apply()
        getSharedPreferences("ing.galgaev.quran_preferences", MODE_PRIVATE).edit()
            .putString("last_QuranMode", "pref_Quran_Visual")
            .putInt("lastSuraInQuranMode", suna).apply()
    }

    override fun onNewIntent(intent: Intent) {
        Log.d("myLogs", " Q_VisualAya onNewIntent() ")

        val newSura = intent.getIntExtra("nomerSuri", 1)
        // This intent carries a 0-based aya, unlike the one read in onCreate. Example: extra 4
        // opens aya 5.
        val newAya = intent.getIntExtra("nomerAya", 0) + 1
        playerSD?.resumePlayerSD(newSura, newAya)
        changeVisualAya(newSura, newAya)
        super.onNewIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        QuranAudioService.restoreHafsQiraaAudio(this)
        Log.d("myLogs", "Q_VisualAya onStart()")
    }

    override fun onResume() {
        Log.d("myLogs", "Q_VisualAya onResume()")
        isActivityResumed = true
        bonusPlayerKill()
        // Menus hidden for a help or font screen are shown again on return.
        if (needShowMenuWhenReturn) {
            mContent.setNavVisibility(true)
            needShowMenuWhenReturn = false
        }
        super.onResume()
    }

    override fun onPause() {
        Log.d("myLogs", "Q_VisualAya onPause()")
        saveLastSuraAyaNum(nomerSuri, nomerAya)
        super.onPause()
    }

    override fun onStop() {
        Log.d("myLogs", "Q_VisualAya onStop()")
        // Pending auto-scroll steps check this flag and stop while the activity is not visible.
        isActivityResumed = false
        super.onStop()
    }

    override fun onDestroy() {
        Log.d("myLogs", "Q_VisualAya onDestroy()")
        sp_Menu.unregisterOnSharedPreferenceChangeListener(this)
        if (::mContent.isInitialized) mContent.colorThread?.interrupt()
        killSoundBack()
        super.onDestroy()
    }

    fun finishActivityAndPlayer() {
        val myApp = getApplication() as MyApp
        // Clearing the shared player here makes the next onCreate build a new PlayQVisual instead
        // of restoring this one.
        myApp.visualAya = null
        playerSD?.destroyPlayer()
        killSoundBack()
        finish()
    }

    private fun killSoundBack() {
        if (mpSoundBack != null) {
            try {
                mpSoundBack!!.reset()
                mpSoundBack!!.release()
                mpSoundBack = null
            } catch (e: Exception) {
                e.fillInStackTrace()
            }
        }
    }

    fun playerEnd() {
        mContent.playerEnd()
    }

    fun newAyaPlayer(ayaAudioNum: Int, txtVersion: Int) {
        textVer = txtVersion //при включенном режиме 2 текстов обрабатываем его

        // With one text, a repeated aya number changes nothing. In two-text modes the same aya can
        // arrive again with a different textVer, so it is always redrawn.
        if (!isModeAccordanceTXT && !isModeCrossTXT) {
            if (nomerAya != ayaAudioNum) {
                setNewText(ayaAudioNum)
            }
        } else {
            setNewText(ayaAudioNum)
        }
    }

    private fun setNewText(ayaAudioNum: Int) {
        mContent.offRightLeftTouchAnim()
        nomerAya = ayaAudioNum
        mContent.newAyaPos(ayaAudioNum)
    }

    private fun getSuraFromResourcesToString() {
        // The Arabic resource array name is the chosen text key followed by the sura number.
        // textArabic and textRU live in the companion object, so all instances share them.
        val textsArrayArabicSurasID = KoranResInst.getResArrayID(suraResName + nomerSuri)
        textArabic = getResources().getStringArray(textsArrayArabicSurasID)
        val perevodKey = Txt.checkPerevod(this, sp_Menu)
        textRU = resInst!!.getTextFromCacheByNameKey(perevodKey, nomerSuri)
    }

    /**
     * txtMode 1 shows Arabic only, 2 the translation only, and 3 both.
     */
    private fun isVisibleAR(): Boolean {
        return (txtMode == 3) || (txtMode == 1)
    }

    private fun isVisibleRU(): Boolean {
        return txtMode == 3 || txtMode == 2
    }

    fun showHelp() {
        needShowMenuWhenReturn = true
        startActivity(Intent(this, HelpVisual::class.java))
        hideUi()
    }

    fun hideUi() {
        Log.my("fun hideUi ")
        mContent.hideSystemUi()
    }

    /**
     * Maps 0..255 to the window brightness range 0..1, which applies to this window only.
     */
    private fun setBrightness(brightness: Int) {
        val brightnessF = brightness / 255f
        Log.d("myLogs", "Q_VisualAya яркость " + brightnessF)
        val lp = getWindow().getAttributes()
        lp.screenBrightness = brightnessF
        getWindow().setAttributes(lp)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        Log.d("myLogs", "Q_VisualAya Настройки поменялись " + key)
        if (key == null) return
        if (key == "lastFontPrefChoose") return
        // These keys are written often, by position saves and the volume slider, and must not
        // trigger a full reload and redraw.
        if ((key == "lastSura") or (key == "lastAya") or (key == "audio_back_vol")) return
        // At least one text must stay visible. If both are off, the translation is switched back
        // on. That write fires this listener again, and the second call does the reload, so this
        // call returns early.
        if (key == "PerevodVisibilityChb" || key == "ArabVisibilityChb") {
            val b = sharedPreferences.getBoolean("ArabVisibilityChb", false)
            if (!sharedPreferences.getBoolean("PerevodVisibilityChb", true) && !b) {
                Log.d("myLogs", "Q_VisualAya Оба отключены " + key)
                sharedPreferences.edit().putBoolean("PerevodVisibilityChb", true).apply()
                lefPanelAdapter?.resetVisibilityCheckboxes()
                return
            }
            lefPanelAdapter?.resetVisibilityCheckboxes()
        }
        zagruz()
        if (key == "Choose_Perevod") {
            val perevodKey = sharedPreferences.getString(key, Mushaf.ERROR.getKey()) ?: Mushaf.ERROR.getKey()
            textRU = resInst!!.getTextFromCacheByNameKey(perevodKey, nomerSuri)
        }
        // The text is not redrawn while calligraphy or the end-of-sura glyph is on screen, because
        // that would replace it.
        if (::mContent.isInitialized && !mContent.isAnimated()) {
            selectedTexts()
            mContent.setMainTxt(mContent.mAyaNumText - 1)
            mContent.changeTextPref()
        }
    }

    private fun selectedTexts() {
        // With neither text enabled, the translation is shown (mode 2).
        if (isShowAR && isShowRU) {
            txtMode = 3
        } else if (isShowAR) {
            txtMode = 1
        } else {
            txtMode = 2
        }
        Log.my("selectedTexts " + txtMode)
    }

    /**
     * Cross mode shows Arabic when textVer is 2; accordance mode shows Arabic when textVer is 1.
     * Any other value shows the translation (mode 2).
     */
    private fun setTxtBehaviorInOneAya() {
        if (isModeCrossTXT) {
            txtMode = (if (textVer == 2) 1 else 2)
        }
        if (isModeAccordanceTXT) {
            txtMode = (if (textVer == 1) 1 else 2)
        }
        Log.my("selectedTexts " + txtMode)
    }

    private fun perviiPuskCheck() {
        // Key for the first-run check that opens help; setBasePref uses a separate key for its
        // one-time defaults.
        val perPusk = sp_Menu.getInt("perviipusk4", 0)
        if (perPusk == 0) {
            sp_Menu.edit().putInt("perviipusk4", 1).apply()
            samiiPerviiPusk = true
        }
    }

    private fun saveTextSize() {
        // Each call restarts the 2-second timer, so a pinch gesture saves only its final sizes.
        val h = h!!
        h.removeCallbacks(waitRun)
        h.postDelayed(waitRun, 2000)
    }

    private val waitRun = Runnable { MFont.saveSizeZoom(this, "pref_Quran_Visual", rzmArabic, rzmPerevod, 16) }

    fun zagruz() {
        Log.d("myLogs", "Q_VisualAya zagruz()")
        isShowAR = sp_Menu.getBoolean("ArabVisibilityChb", false) //ар текст
        isShowRU = sp_Menu.getBoolean("PerevodVisibilityChb", true) //рус текст
        suraResName = sp_Menu.getString("Choose_Quran_text", Mushaf.Q_SIMPLE_EXCH.getKey())
        perevodResName = Txt.checkPerevod(this, sp_Menu)
        rzmArabic = sp_Menu.getInt("sizeFont_arab", 40)
        rzmPerevod = sp_Menu.getInt("sizeFont_Perevod", 40)
        isTouchLR_AnimPref = sp_Menu.getBoolean("TouchLeftRightAnim", true)
        rzmArabic = getDisplayTextSize(rzmArabic)
        rzmPerevod = getDisplayTextSize(rzmPerevod)
        audioBackgroundValVolume = sp_Menu.getInt("audio_back_vol", 15)
        // Line spacing is stored in tenths: 12 becomes a multiplier of 1.2.
        intervalArabic = sp_Menu.getInt("sizeInterval_arab", 12) / 10f
        intervalPerevod = sp_Menu.getInt("sizeInterval_Perevod", 10) / 10f
        shriftArabic = MFont.changeShrift(this, sp_Menu, "ChooseFont_Arab", "fonts/Quran_8.ttf")
        shriftPerevod = MFont.changeShrift(this, sp_Menu, "ChooseFont_Perevod", "")
    }

    /**
     * Read from prefs on every access, so the latest saved animation applies.
     */
    val anim: Int
        get() = sp_Menu.getInt("txt_anim", 0)

    private fun getDisplayTextSize(rzm: Int): Int {
        return rzm
    }

    override fun dialogNO(actionVer: Int) {
    }

    companion object {
        private lateinit var textArabic: Array<String>
        private lateinit var textRU: Array<String>

        private val BACK_SOUND_NOISE = arrayOf("w_first", "w_bunker", "w_forest", "w_hard", "w_hi", "w_voi")

        private var TXT_ALL_BACKS_ARRAY = arrayOf(
            "txt_background_none", "txt_background_translucent", "txt_background_stoke",
            "txt_background_simple_black"
        )

        fun setBasePref(ctx: Context) {
            val spPerv = ctx.getSharedPreferences("pref_Quran_Visual", Context.MODE_PRIVATE)
            if (spPerv.getInt("perviipusk3", 0) == 0) {
                val editorV = spPerv.edit().putInt("perviipusk3", 1)
                restorePrefs(ctx, editorV)
            }
        }

        fun makeRuSize(ctx: Context, defaultSize: Int): Int {
            val spQ = ctx.getSharedPreferences("pref_Quran_Visual", Context.MODE_PRIVATE)
            val sizeForAYANPerevod = spQ.getInt("def_size_Perevod", -1)
            Log.my("saved SIZE " + sizeForAYANPerevod)
            // A saved size below 35, including the unset value -1, falls back to the default plus
            // 15. Example: default 20 gives 35.
            return if (sizeForAYANPerevod < 35) defaultSize + 15 else sizeForAYANPerevod
        }

        private fun makeRuFont(context: Context, fontPathFoRU: String): String {
            val spQ = context.getSharedPreferences("pref_Quran_Visual", Context.MODE_PRIVATE)
            val fontFoAYANPerevod = spQ.getString("def_Font_Perevod", fontPathFoRU)
            var fontPathFinal = fontPathFoRU
            if (fontFoAYANPerevod != null) {
                fontPathFinal = fontFoAYANPerevod
            }
            Log.my("saved FONT " + fontPathFinal)
            return fontPathFinal
        }

        private fun makeRuInterval(context: Context, def: Int): Int {
            val spQ = context.getSharedPreferences("pref_Quran_Visual", Context.MODE_PRIVATE)
            val intervalForAYANPerevod = spQ.getInt("def_Interval_Perevod", -1)
            Log.my("saved Interval " + intervalForAYANPerevod)
            // -1 marks an interval that was never saved.
            return if (intervalForAYANPerevod != -1) intervalForAYANPerevod else def
        }

        /**
         * Writes only display settings; the last sura and aya are left as they are.
         */
        private fun restorePrefs(context: Context, editor: SharedPreferences.Editor) {
            val masterPref = context.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)

            val tagValue = masterPref.getString(Txt.KEY_DEFALUT_UI_LANGUAGE_PEREVOD, Mushaf.ERROR.getKey())
            val Mu = Mushaf.getByKey(tagValue)

            editor.putString("ChooseFont_Perevod", makeRuFont(context, Mu.getFont()))
                .putInt("sizeFont_Perevod", makeRuSize(context, Mu.getSize()))
                .putInt("sizeInterval_Perevod", makeRuInterval(context, Mu.getInterval()))
                .putInt("colorFont_Perevod", -983045)
                .putString("lastFontPrefChoose", "ChooseFont_Perevod")
                //арабская сура
                .putString("ChooseFont_Arab", "fonts/Quran_8.ttf")
                .putInt("colorFont_arab", -983045)
                .putInt("sizeFont_arab", 40)
                .putInt("sizeInterval_arab", 12)
                //цветовая палитра
                .putBoolean("isColorBrightnessLinesOn", false)
                .putBoolean("isColorChangerLinesOn", false)
                .putInt("txt_anim", 0)
                .putInt("canvas_color", -16777216)
                .putString("video_back", "Stop")
                .putString("txt_back", "txt_background_none")
                .putBoolean("ArabVisibilityChb", false)
                .putBoolean("PerevodVisibilityChb", true).apply()
        }

        /**
         * Writes both the current values and the def_ copies, so a later reset returns to these
         * values.
         */
        fun setVisualPlayerDefaultRuPrefs(ctx: Context, font: String, size: Int, interval: Int) {
            ctx.getSharedPreferences("pref_Quran_Visual", Context.MODE_PRIVATE)
                .edit()
                .putString("ChooseFont_Perevod", font)
                .putInt("sizeFont_Perevod", size)
                .putInt("sizeInterval_Perevod", interval)
                .putString("def_Font_Perevod", font)
                .putInt("def_size_Perevod", size)
                .putInt("def_Interval_Perevod", interval).apply()
        }

        fun isVideoBackgroundFileExist(ctx: Context, completePath: String): Boolean {
            val f = File(completePath)
            val spF = MyFileChecker(ctx)
            val exists = f.exists()

            // False when the file is missing or when checkHashFile returns anything above -1. The
            // stored record is dropped only when the file is missing.
            if (!exists or (spF.checkHashFile(completePath) > -1L)) {
                // файла нет — удаляем данные о нем
                if (!f.exists()) {
                    spF.deleteDataFromPrefFileRecovered(completePath)
                }
                return false
            }
            return true
        }
    }
}
