/*
 * Shows one HTML text from the kalama_ulyama string array in a dimmed window 90% of the screen
 * wide, styled from the "ulyama_set" preferences. onCreate sizes the window and loads the style
 * through setTvSettings and loadPref. It then shows the text whose index came in the intent, or a
 * random one, and each tap on the text picks a new random text. Preference edits reach
 * onSharedPreferenceChanged, which restyles the text or sets a background colour. The listener is
 * registered in onResume and removed in onDestroy. Sharing draws the root layout into a bitmap.
 */
package ing.galgaev.quran.activity

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Sharing
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.menu.MFont

import java.util.Random

/**
 * Shows a random text from the kalama_ulyama array
 */
class UlyamaSaidActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener {
    companion object {
        /**
         * Intent extra holding an index into arrPhrase; when it is absent, inxTxt stays -1 and the
         * first text is random.
         */
        val TXT_INX_EXTRA = "txt_inx"

        /**
         * Returns a value from 0 to max-1. Random.nextInt throws for max <= 0, so the text array
         * must not be empty.
         */
        private fun getRandomInt(max: Int): Int {
            return Random().nextInt(max)
        }
    }

    /**
     * Start index from the intent. setNewText uses it once and then resets it to -1, so later taps
     * are random.
     */
    private var inxTxt = -1
    private lateinit var scroll: ScrollView // ScrollView
    private lateinit var content: ViewGroup // Root ViewGroup
    private lateinit var arrPhrase: Array<String> // Array texts
    private lateinit var sPref: SharedPreferences // Shared Prefs
    private lateinit var ivLogo: ImageView // Logo
    private lateinit var tvUlyama: TextView // Text
    /**
     * Left and right margin of the text in pixels, read from "indent_text_group".
     */
    private var txtOtstup: Int = 0
    private var rzmPerevod: Int = 0
    /**
     * Line-spacing multiplier. The preference stores tenths, so a stored 10 gives 1.0 and 15 gives
     * 1.5.
     */
    private var intervalPerevod: Float = 0.toFloat()
    private var colorPerevod: Int = 0
    private var shriftPerevod: Typeface? = null
    /**
     * Drawable set on the root layout in onCreate; setGradientBack replaces it with a gradient.
     */
    private val id_background = R.drawable.ulyama_backgrnd_0 // Background ID


    override fun onDestroy() {
        Log.my("Ulyama onDestroy")
        // Pairs with the registration in onResume, so preference changes stop reaching a destroyed
        // activity.
        sPref.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window size and dimming are set before the layout is inflated.
        activityWindowParams() // Параметры окна активити
        setContentView(R.layout.ulyama) // Вьюха активити


        inxTxt = intent.getIntExtra(TXT_INX_EXTRA, -1)

        scroll = findViewById<ScrollView>(R.id.scroll)
        scroll.setBackgroundColor(Color.TRANSPARENT)

        content = findViewById<ViewGroup>(R.id.rlUlyamaRoot)
        // ------------------- Все тексты -----------------------------
        arrPhrase = resources.getStringArray(R.array.kalama_ulyama)
        // --------------------- Загружаю префы ---------------
        sPref = getSharedPreferences("ulyama_set", Context.MODE_PRIVATE)
        // ----------------- Layouts -------------------------
        ivLogo = findViewById<ImageView>(R.id.ivLogo)
        tvUlyama = findViewById<TextView>(R.id.tvMessage)

        // Needs sPref, ivLogo and tvUlyama assigned above, because it reads preferences and styles
        // both views.
        setTvSettings()
        // Makes links inside the HTML text clickable.
        tvUlyama.movementMethod = LinkMovementMethod.getInstance()

        // --------- Кнопки боковые -------------------------
        content.setBackgroundResource(id_background)

        // Opens the editor for the same "ulyama_set" file; its changes come back through
        // onSharedPreferenceChanged.
        findViewById<ImageView>(R.id.ivSettings).setOnClickListener { Start.PrefFastFonts(this@UlyamaSaidActivity, "ulyama_set") }
        findViewById<ImageView>(R.id.ivBackground).setOnClickListener { setRandomGradientBack() }

        // Shows the first text, using the intent index if one was passed.
        setNewText()
        findViewById<ImageView>(R.id.ivShare).setOnClickListener { preSharePic() }
    }


    private fun setIconColor(view: ImageView, colors: Int) {
        view.setColorFilter(colors, PorterDuff.Mode.SRC_IN)
    }


    private fun preSharePic() {
        // Runs sharePic about 200 ms later on the UI thread instead of capturing the layout right
        // away.
        tvUlyama.postDelayed({ sharePic() }, 200)
    }


    private fun setTvSettings() {
        loadPref() // Загруз настроек стиля

        // The logo is tinted with the same colour as the text.
        setIconColor(ivLogo, colorPerevod) // Цвет логотипа

        tvUlyama.setTextColor(colorPerevod) // Цвет шрифта перевода
        tvUlyama.textSize = rzmPerevod.toFloat() // Размер шрифта
        tvUlyama.typeface = shriftPerevod // Шрифт
        tvUlyama.setLineSpacing(0f, intervalPerevod) // Интервал между строчек перевода

        // New FrameLayout params are built on each call, so a changed indent takes effect whenever
        // preferences change.
        tvUlyama.layoutParams = makeMargin() // Отступы

        // Tapping the text shows another random text.
        tvUlyama.setOnClickListener { setNewText() }
    }


    private fun makeMargin(): ViewGroup.LayoutParams {
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The same indent is used on both sides; top and bottom margins are 0.
        params.setMargins(txtOtstup, 0, txtOtstup, 0)
        return params
    }


    // Загрузка настроек стиля текста
    private fun loadPref() {
        // Отступы текста
        txtOtstup = sPref.getInt("indent_text_group", 0)

        // ----------- Настройки Перевода -------
        rzmPerevod = sPref.getInt("sizeFont_Perevod", 23)
        // A default of -1 is the int value of opaque white.
        colorPerevod = sPref.getInt("colorFont_Perevod", -1)
        // For example, a stored 12 becomes a spacing multiplier of 1.2.
        intervalPerevod = sPref.getInt("sizeInterval_Perevod", 10).toFloat() / 10
        // Шрифт перевода
        shriftPerevod = MFont.changeShrift(this, sPref, "ChooseFont_Perevod", "fonts/Ru_15.ttf")
    }


    // Показ первого или следующего текста по нажатию на текст
    private fun setNewText() {
        // A random index is drawn every time and replaced only when an intent index is pending.
        var inxTmp = getRandomInt(arrPhrase.size)

        // Если были переданы данные откуда показывать номер текста на старте
        if (inxTxt != -1) {
            // The index from the intent is not range-checked here; it must be from 0 to
            // arrPhrase.size - 1.
            inxTmp = inxTxt
            inxTxt = -1 // Обнуляю для последующих нажатий ^_^
        }

        // Преобразую основной текст с разметкой HTML
        val tmp = Html.fromHtml(arrPhrase[inxTmp])

        // The HTML is converted to styled text before display.
        tvUlyama.text = tmp
        Log.my(arrPhrase[inxTmp])
    }


    // Шарим Фото в Соцсетях
    private fun sharePic() {
        // Создаю Bitmap новой ширины и высоты
        val bitmap = Bitmap.createBitmap(content.width, content.height, Bitmap.Config.RGBA_F16)
        // Отрисовываю на пустое Bitmap
        content.draw(Canvas(bitmap))

        // The captured image is passed on with a fixed file name.
        Sharing.sharePic(this, bitmap, "ulyama_share.png")
    }


    // Параметры окна активити
    private fun activityWindowParams() {
        // Ширина дисплея
        val widthDisplay = resources.displayMetrics.widthPixels
        window.navigationBarColor = ContextCompat.getColor(this, R.color.transparent)

        // Layout flags set on a window
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        // The window attributes are changed on a copy and then written back, so the new values
        // take effect.
        val wlp = window.attributes

        // The height wraps the content in either orientation; only the width is fixed.
        if (isLandScape()) {
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        } else {
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        // On a display 1080 px wide, this gives a window 972 px wide.
        wlp.width = (widthDisplay * 0.9f).toInt() // % ширины акта
        wlp.alpha = 1f
        // Because FLAG_DIM_BEHIND is set, the content behind the window is darkened by half.
        wlp.dimAmount = 0.5f
        window.attributes = wlp
        // A touch outside the window closes the activity.
        this.setFinishOnTouchOutside(true)
    }


    private fun isLandScape(): Boolean {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        wm.defaultDisplay.getSize(size)
        // A square display counts as portrait, because the width must be strictly greater than the
        // height.
        val isLand = size.x > size.y
        return isLand
    }

    /**
     * The gradient direction is drawn from this array; BOTTOM_TOP appears twice, so it comes up
     * with probability 2/4.
     */
    private val orientations = arrayOf(GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BL_TR, GradientDrawable.Orientation.BR_TL)

    // При изменении настроек
    override public fun onSharedPreferenceChanged(sPrefer: SharedPreferences, key: String?) {
        Log.my("-+-+-+- Ulyama onSharedPreferenceChanged $key")

        // This key is skipped, so no restyle happens.
        if ("lastFontPrefChoose" == key) {
            return
        }

        // Ставим фон из настроек
        if ("fon_listmix" == key) {
            // The stored int is used as the base colour of the gradient background.
            setGradientBack(sPrefer.getInt(key, R.drawable.show_other_back))
        }
        else {
            // Any other key reloads all style preferences and reapplies them.
            setTvSettings()
        }
    }


    private fun setRandomGradientBack() {
        // Генерирую случайный цвет
        val rnd = Random()
        // Fully opaque colour with random red, green and blue, each from 0 to 255.
        val color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256))
        // Отрисовываю градиент с этим цветом
        setGradientBack(color)
    }


    fun setGradientBack(color: Int) {
        // f is one of 0.0, 0.1, 0.2 or 0.3.
        val f = getRandomInt(4).toFloat() / 10
        // The gradient runs from a darker shade to the colour itself. For example, with f = 0.2
        // the HSV value of the first stop is lowered by 0.7.
        val colors = intArrayOf(colorChangeBrightness(color, -0.5f - f), color)

        // Ориентация градиента
        val orient = orientations[getRandomInt(orientations.size)]

        // Градиент фона
        val gd = GradientDrawable(orient, colors)
        gd.cornerRadius = 13f
        // Draws a 3 px border in black with 0x99 alpha.
        gd.setStroke(3, 0x99000000.toInt())
        content.background = gd // Задаю Gradient на фон корневого layout

        // Выставляю тень Текста такого цвета
        val shadowColor = colorChangeBrightness(Theme.invertColor(color), -0.8f)
        tvUlyama.setShadowLayer(1.0f, 1.0f, 1.0f, shadowColor)
    }


    private fun colorChangeBrightness(colorFon: Int, percent: Float): Int {
        // Преобразую цвет в HSV
        val hsv = PrefColorChoose.convertRGBtoHSV(colorFon )
        // Меняю яркость
        hsv[2] += percent
        return Color.HSVToColor(hsv)
    }


    override fun onResume() {
        super.onResume()
        Log.my("Ulyama onResume()")
        // Registration happens on every resume; it is removed only in onDestroy.
        sPref.registerOnSharedPreferenceChangeListener(this)
    }
}
