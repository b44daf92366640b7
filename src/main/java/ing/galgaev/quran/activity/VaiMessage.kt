/*
 * Shows a dimmed, dialog-like window with an HTML message chosen from intent extras.
 * "show_this_text" is shown as given, except that "new_version" is replaced by a greeting. The
 * update-database message also reveals a button that opens the download screen. When
 * "reciter_inx_not_exist" is present, it overrides the text with a notice about an incomplete
 * reciter and reveals the audio-settings button. The companion builds that notice by finding the
 * name in one string array and reading the entry at the same index in a parallel array. The window
 * is sized as a fraction of the display chosen by orientation.
 */
package ing.galgaev.quran.activity

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Point
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.player.Play_Const

// Окно показа сообщений
class VaiMessage : AppCompatActivity() {
    private lateinit var sPref: SharedPreferences

    private lateinit var poslanie: TextView
    private lateinit var btGotoDownload: Button
    /**
     * These fractions give 80% height and 50% width in landscape, and 50% height and 80% width in
     * portrait.
     */
    private val hightHorizont = 0.8f
    private val widthHorizont = 0.5f
    private val hightVertical = 0.5f
    private val widthVertical = 0.8f

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, because requestWindowFeature must be
        // called before any content is set.
        activityWindowParams()

        super.onCreate(savedInstanceState)

        // Runs before the layout is inflated, so strings in the layout use the loaded locale.
        MyApp.loadLocale(this) // Устанавливаю локаль

        // Разметка окна
        setContentView(R.layout.message)

        // Текст для показа
        var showThisText = intent.getStringExtra("show_this_text")

        // Получаю название чтеца которого в списке нет.
        val reciter_inx_not_exist = intent.getStringExtra("reciter_inx_not_exist")

        // Загружаю настройки
        sPref = getSharedPreferences("pref_Message", Context.MODE_PRIVATE)

        // Текст сообщения -------------------------
        poslanie = findViewById<TextView>(R.id.tvMessage)

        val vai = MFont.create(this, "fonts/Ru_5.ttf")
        poslanie.typeface = vai
        // Makes links in the message, such as the one in getHelloMsg, clickable.
        poslanie.movementMethod = LinkMovementMethod.getInstance()

        // Кнопка - Перейти в Download
        btGotoDownload = findViewById<Button>(R.id.btGotoDownload)
        val act = this
        // The button is shown only when the text exactly equals the localized update message.
        if (showThisText != null && showThisText == getString(R.string.update_rectdbs_message)) {
            btGotoDownload.isEnabled = true
            btGotoDownload.visibility = View.VISIBLE
            btGotoDownload.setOnClickListener {
                // Opens the download screen and then closes this message window.
                Start.DownloadFragPngPages(act, 3, 9)
                act.finish()
            }
        }
        // Кнопка настройки Аудио проигрывателя
        val ivAudioSetting = findViewById<ImageView>(R.id.mp_audio_setting)
        // Hidden by default; it is shown below only in the reciter case.
        ivAudioSetting.visibility = View.GONE // Скрываю кнопку
        ivAudioSetting.setOnClickListener {
            Start.AudioMenu(act, "audio_nastr", 1)
            act.finish()
        }


        if (showThisText != null) {
            // "new_version" is a marker, not text to display; it is swapped for the greeting.
            if (showThisText == "new_version") {
                showThisText = getHelloMsg()
            }
        }

        // This check runs last, so the reciter notice replaces any text from "show_this_text".
        if (reciter_inx_not_exist != null) {
            ivAudioSetting.visibility = View.VISIBLE // Показываю кнопку

            // Уведомляю что чтец которого хотят включить не качан
            showThisText = getMsgChtecNotReady(this, reciter_inx_not_exist)
        }

        // Актуальное сообщение
        poslanie.text = Html.fromHtml(showThisText) // Выставляю Текст Сообщения
    }

    private fun getHelloMsg(): String {
        return "<br/>" + getString(R.string.salyam) +
                "<br/><br/> Добавлена поддержка Андроид ТВ<br/><br/><a href=\"https://www.youtube.com/watch?v=FSAUGjhEzRA\">Что нового ?! Жмите сюда!!</a>.<br/><br/>"
    }

    companion object {
        // Собираем сообщение о недокачанных или неполных сурах
        fun getMsgChtecNotReady(ctx: Context, noneChtecName: String): String {
            Log.my("myLogs -----------VaiMessage----------" + noneChtecName)
            var posl: String

            // This reciter key gets a fixed notice and skips the array lookup.
            if (noneChtecName == Play_Const.Trans.TFS_RU_NEW.key) {
                // Отправляю сообщение о том что Перекл аудио Тафсир на 2010г.
                posl = "Перекключаю аудио тафсир на 2010г.<br/>Для версии 2014г.<br/>"
            } else {

                // Returns either the missing-suras text for the reciter or an incorrect-data
                // message.
                val chtec_sura = chtecCompliteSuras(ctx, noneChtecName)
                try {
                    // Уведомляю что чтец которого хотят включить неполный
                    posl = ctx.getString(R.string.msg_not_full_reciter) + " " + chtec_sura
                } catch (ex: ArrayIndexOutOfBoundsException) {
                    ex.fillInStackTrace()

                    // Если не найден Чтец из списка
                    posl = ctx.getString(R.string.incorrect_data) + " " + noneChtecName
                }

            }

            return posl
        }

        // Если чтец не полный то получаю что у него отсутствует
        fun chtecCompliteSuras(ctx: Context, noneChtecName: String): String {
            val res = ctx.getResources()
            val chteci_arr = res.getStringArray(R.array.chteci_incomplete_value_bezinterval)

            // Из полученого чтеца получаю его значение и по значению проверяю
            val inx = chteci_arr.indexOf(noneChtecName)
            val msg: String
            when (inx) {
                -1 -> return ctx.getString(R.string.incorrect_data) + " # sura incomplete value"
                else -> {
                    // This array runs parallel to chteci_arr: a name at index 2 gets the message
                    // at index 2. It must be at least as long as chteci_arr.
                    val summa_sur_bezinterval = res.getStringArray(R.array.chteci_incomplete_surs_bezint_msg)
                    msg = summa_sur_bezinterval[inx]
                }
            }

            return msg
        }
    }

    // Параметры окна активити
    private fun activityWindowParams() {

        // Запрос панели действий окна
        requestWindowFeature(Window.FEATURE_ACTION_BAR)

        val disp = windowManager.defaultDisplay
        val size = Point()
        disp.getSize(size)
        val widthDisplay = size.x
        // The display size in pixels is the base for the window size below.
        val hightDisplay = size.y

        // Layout flags set on a window
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        val wlp = window.attributes
        val landScape = isLandScape()

        if (landScape) {
            // For example, a 1920×1080 landscape display gives a window 960 px wide and 864 px
            // high.
            wlp.height = (hightDisplay * hightHorizont).toInt()
            wlp.width = (widthDisplay * widthHorizont).toInt() // % ширины акта
        } else {
            wlp.height = (hightDisplay * hightVertical).toInt()
            // For example, a 1080×1920 portrait display gives a window 864 px wide and 960 px
            // high.
            wlp.width = (widthDisplay * widthVertical).toInt() // % ширины акта
        }

        wlp.alpha = 1f
        // The content behind the window is darkened by 40%.
        wlp.dimAmount = 0.4f
        window.attributes = wlp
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
}
