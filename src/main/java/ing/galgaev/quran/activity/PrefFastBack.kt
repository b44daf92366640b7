/*
 * Shows a narrow, full-height list docked at the right edge where the user picks a background, and
 * maps stored background names to drawable ids. onCreate sizes the window and opens the
 * preferences file named by the caller's "otKogoPrishel" extra. It then checks the row that
 * matches the stored "fon_listmix" value and installs a click handler that writes the new choice
 * back, leaving night reading mode first if it was on. getBackId in the companion object turns a
 * name such as "back_7" into a drawable id.
 */
package ing.galgaev.quran.activity

import android.content.SharedPreferences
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
 * Активность для панели выбора фона
 */
class PrefFastBack : FragmentActivity() {
    /**
     * Preferences file chosen by the caller; both the initial check mark and every click read and
     * write "fon_listmix" here.
     */
    private lateinit var spMenu: SharedPreferences
    /**
     * Read once from the app's main preferences file, not from spMenu; when true, clicks store
     * "back_<position>" names.
     */
    private var isDefaultMode = false
    /**
     * Night flag as loaded in onCreate, cleared after the first click so the theme switch runs at
     * most once per opening.
     */
    private var nightRead = false
    private lateinit var ninePatchArray: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        MyApp.loadLocale(this)

        // Получаем разрешение экрана
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val dispWidth = size.x
        val dispHeight = size.y

        // Прячем статус бары с чёлкой
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.statusBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // set the layout parameters of the window
        val lp = window.attributes
        // the detail level preferences window params
        lp.height = dispHeight
        // Portrait takes a quarter of the screen width, e.g. 1080 px gives 270. Landscape uses a
        // seventh of the width once an eighth exceeds 140 px, otherwise a fixed 140: 2400 px gives
        // 300 > 140, so 342, while 1000 px gives 125, so 140.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = dispWidth / 4
        } else {
            val width = dispWidth / 8
            lp.width = if (width > 140) (dispWidth / 7) else 140
        }
        lp.alpha = 1.0f // the higher this value, the less transparent the overlay is.
        lp.dimAmount = 0.0f // the higher this value, the more it dims everything BEHIND this window.
        lp.gravity = Gravity.END

        // apply the layout parameters to the window
        window.attributes = lp
        // A touch outside the narrow panel closes the activity, which is how the user dismisses
        // it.
        setFinishOnTouchOutside(true)
        setContentView(R.layout.choose_ui_data_list)

        // откуда вызвана
        var proisxod = intent.getStringExtra("otKogoPrishel")
        // Without the extra, the app's main preferences file is used.
        proisxod = proisxod ?: "org.example.quran_preferences"

        // получаем нужные настройки
        spMenu = getSharedPreferences(proisxod, MODE_PRIVATE)
        nightRead = spMenu.getBoolean("nightRead", false)

        // строчка в этом же списке с пояснением
        val tvNameUIpref = findViewById<TextView>(R.id.tvNameUIpref)
        tvNameUIpref.text = getString(R.string.categoryPreTheme_Back_Choose)

        // строем наш юзерлист
        val lvCheck = findViewById<ListView>(R.id.lv_Check)
        val spMenus = getSharedPreferences("org.example.quran_preferences", MODE_PRIVATE)
        isDefaultMode = spMenus.getBoolean("is_default_background_choode_mode", true)

        val backdraw: Int = R.array.background_title
        lvCheck.choiceMode = AbsListView.CHOICE_MODE_SINGLE
        val adapter: ArrayAdapter<CharSequence> = ArrayAdapter.createFromResource(
            this@PrefFastBack,
            backdraw,
            android.R.layout.simple_list_item_single_choice
        )
        lvCheck.adapter = adapter

        // смотрим какая пометка в галочке
        val fonListString = spMenu.getString("fon_listmix", "back_0")
        // Finds N for a stored "back_N". An unmatched name, such as "listmix_back_night", leaves
        // row 0 checked, and only N from 0 to 50 are tried.
        var fonNumber = 0
        for (i in 0 until 51) {
            if (fonListString == "back_$i") {
                fonNumber = i
                break
            }
        }
        lvCheck.setItemChecked(fonNumber, true)
        // For a stored "back_10" this puts row 8 at the top, so two rows above the checked one
        // stay visible.
        lvCheck.setSelection(fonNumber - 2) // установка текущего значения так что бы весь список не нужно было проматывать

        lvCheck.onItemClickListener =
            OnItemClickListener { _, _, position, _ ->
                // при смене фона, если был ночной, переключаемся на дневной
                if (nightRead) {
                    // Runs only on the first click after opening in night mode; clearing the flag
                    // stops later clicks from switching the theme again.
                    Theme.dayNightSwitch(spMenu)
                    nightRead = false
                }
                Log.my("prefBackSimple setOnItemSelectedListener ")
                val editor = spMenu.edit()
                if (isDefaultMode) {
                    editor.putString("fon_listmix", "back_$position")
                } else {
                    editor.putString("fon_listmix", ninePatchArray[position])
                }
                // apply() writes in the background, so the panel stays open and further clicks
                // simply overwrite the value.
                editor.apply()
            }
    }

    companion object {

        /**
         * Drawable ids indexed by the number in "back_N"; getBackId matches names against the
         * positions in this array.
         */
        val backgroundArr = arrayOf(
            R.drawable.back_0,
            R.drawable.back_1,
            R.drawable.back_2,
            R.drawable.back_3,
            R.drawable.back_4,
            R.drawable.back_5,
            R.drawable.back_6,
            R.drawable.back_7,
            R.drawable.back_8,
            R.drawable.back_9,
            R.drawable.back_10,
            R.drawable.back_11,
            R.drawable.back_12,
            R.drawable.back_13,
            R.drawable.back_14,
            R.drawable.back_15,
            R.drawable.back_16,
            R.drawable.back_17,
            R.drawable.back_18,
            R.drawable.back_19,
            R.drawable.back_20,
            R.drawable.back_21,
            R.drawable.back_22,
            R.drawable.back_23,
            R.drawable.back_24,
            R.drawable.back_25,
            R.drawable.back_26,
            R.drawable.back_27,
            R.drawable.back_28,
            R.drawable.back_29,
            R.drawable.back_30,
            R.drawable.back_31,
            R.drawable.back_32,
            R.drawable.back_33,
            R.drawable.back_34,
            R.drawable.back_35,
            R.drawable.back_36,
            R.drawable.back_37,
            R.drawable.back_38,
            R.drawable.back_39,
            R.drawable.back_40,
            R.drawable.back_41,
            R.drawable.back_42
        )

        /**
         * Walks the indices and returns backgroundArr[i] when name equals "back_i", e.g. "back_3"
         * gives R.drawable.back_3. The night name is checked inside the loop, so it is returned on
         * the first pass. Any other name, or a number past the array's end, yields 0.
         */
        fun getBackId(name: String): Int {
            val arSize: Int = backgroundArr.size
            for (loop in 0 until arSize) if (name == "back_$loop") {
                return backgroundArr[loop]
            } else if (name == "listmix_back_night") {
                return R.drawable.listmix_back_night
            }
            return 0
        }
    }
}
