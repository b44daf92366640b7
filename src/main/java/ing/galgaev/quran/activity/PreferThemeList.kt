package ing.galgaev.quran.activity

import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.widget.AbsListView
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Theme

/**
 * Активность для панели выбора темы
 */
class PreferThemeList : FragmentActivity() {
    private lateinit var fontsConf: Theme

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        MyApp.loadLocale(this)

        // Прячем статус бары с чёлкой
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.statusBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // Получаем разрешение экрана
        val display = getWindowManager().getDefaultDisplay()
        val size = Point()
        display.getSize(size)
        val dispWidth = size.x
        val dispHeight = size.y

        // set the layout parameters of the window
        val lp = this@PreferThemeList.window.attributes
        // the detail level preferences window params
        lp.height = dispHeight
        // Same sizing as the background panel: a quarter of the width in portrait, and in
        // landscape a seventh once an eighth exceeds 140 pixels, else 140.
        lp.width = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                dispWidth / 4
            }
            else -> {
                val width = dispWidth / 8
                if (width > 140) (dispWidth / 7) else 140
            }
        }
        lp.alpha = 1.0f // the higher this value, the less transparent the overlay is.
        // Opens at the start edge, opposite the background panel.
        lp.gravity = Gravity.START

        // apply the layout parameters to the window
        window.attributes = lp
        // Tapping outside the panel closes it.
        setFinishOnTouchOutside(true)
        setContentView(R.layout.choose_ui_data_list)

        // откуда вызвана
        val proisxod = intent.getStringExtra("otKogoPrishel") ?: "org.example.quran_preferences"
        // получаем настройки
        val spMenu = getSharedPreferences(proisxod, MODE_PRIVATE)
        fontsConf = Theme(this, proisxod)

        // строчка в этом же списке с пояснением
        val tvNameUIpref = findViewById<TextView>(R.id.tvNameUIpref)
        tvNameUIpref.text = getString(R.string.theme)

        // строем наш юзерлист
        val lvCheck = findViewById<ListView>(R.id.lv_Check)
        lvCheck.choiceMode = AbsListView.CHOICE_MODE_SINGLE
        val adapter = ArrayAdapter.createFromResource(
            this@PreferThemeList,
            R.array.theme_choose_title,
            android.R.layout.simple_list_item_single_choice
        )
        lvCheck.adapter = adapter

        // смотрим какая пометка в галочке
        val fonNumber = spMenu.getInt("number_theme", 0)
        lvCheck.setItemChecked(fonNumber, true)
        // установка текущего значения так что бы весь список не нужно было проматывать
        lvCheck.setSelection(fonNumber - 2)
        lvCheck.onItemClickListener = OnItemClickListener { _, _, position, _ ->
            Log.my(" prefBackSimple setOnItemSelectedListener ")
            // The clicked row index is passed on as is. Nothing finishes the activity here, so
            // several themes can be tried in turn.
            fontsConf.chageTheme(position)
        }
    }
}
