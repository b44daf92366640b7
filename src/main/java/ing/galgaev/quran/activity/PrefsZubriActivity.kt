/*
 * Shows a panel of check boxes for the "pref_Quran_Zubri" preferences and saves each one the
 * moment it is toggled. onCreate first seeds a one-time default and then loads every stored value
 * into the fields. Only after that does it bind each check box and set its initial state from
 * those fields, so the load must come before the binding. All boxes share one click listener that
 * picks the preference key by view id. The fields hold only the values loaded at start and are not
 * updated by clicks.
 */
package ing.galgaev.quran.activity

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.CheckBox
import androidx.fragment.app.FragmentActivity
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.menu.MenuFMainUI

/**
 * Панель предпочтений
 */
class PrefsZubriActivity : FragmentActivity() {
    private lateinit var sPref: SharedPreferences
    private lateinit var checkTxtFormating: CheckBox
    private lateinit var checkWordsTadjweed: CheckBox
    private var isQFormat = false
    private var isTadjwid = false
    private var iSledovatChtec = false
    private lateinit var checkCentre: CheckBox
    private lateinit var checkMark: CheckBox
    private lateinit var checkFollow: CheckBox
    private lateinit var checkDisplay: CheckBox
    private var isPodkrashivatChitaemoe = false
    private lateinit var checkKaretka: CheckBox
    private var isKaretkaVisible = false
    private var isDisplayKeepOn = false
    /**
     * Stored as an int rather than a boolean: 1 means centred, and any other value shows the box
     * unchecked.
     */
    private var arabInCentre = 0
    private lateinit var checkClickWord: CheckBox
    private var isClickWord = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before the content view is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        MyApp.loadLocale(this)

        setContentView(R.layout.quran_zubri_pref)
        sPref = getSharedPreferences("pref_Quran_Zubri", MODE_PRIVATE)
        firstStart()
        sPrefLoad()
        checkTxtFormating = findViewById<View>(R.id.cbTextFormating) as CheckBox
        checkTxtFormating.setOnClickListener(checkClickListener)
        checkTxtFormating.isChecked = isQFormat
        checkWordsTadjweed = findViewById<View>(R.id.cbWordsTajweed) as CheckBox
        checkWordsTadjweed.setOnClickListener(checkClickListener)
        checkWordsTadjweed.isChecked = isTadjwid
        checkCentre = findViewById<View>(R.id.cbCentreText) as CheckBox
        checkCentre.setOnClickListener(checkClickListener)
        checkCentre.isChecked = arabInCentre == 1
        checkMark = findViewById<View>(R.id.cbMarkingText) as CheckBox
        checkMark.setOnClickListener(checkClickListener)
        checkMark.isChecked = isPodkrashivatChitaemoe
        checkFollow = findViewById<View>(R.id.cbFollowMan) as CheckBox
        checkFollow.setOnClickListener(checkClickListener)
        checkFollow.isChecked = iSledovatChtec
        checkDisplay = findViewById<View>(R.id.cbDisplay) as CheckBox
        checkDisplay.setOnClickListener(checkClickListener)
        checkDisplay.isChecked = isDisplayKeepOn
        checkKaretka = findViewById<View>(R.id.cbKaretka) as CheckBox
        checkKaretka.setOnClickListener(checkClickListener)
        checkKaretka.isChecked = isKaretkaVisible
        checkClickWord = findViewById<View>(R.id.cbClickWord) as CheckBox
        checkClickWord.setOnClickListener(checkClickListener)
        checkClickWord.isChecked = isClickWord
    }

    /**
     * Created with the activity, but it only touches the check boxes when one is clicked, after
     * onCreate has bound them. By then the box has already toggled, so isChecked is the new state.
     * Only the clicked box's key is written, e.g. ticking cbCentreText stores ArabCentre = 1.
     */
    private val checkClickListener =
        View.OnClickListener { v: View ->
            val editor = sPref.edit()
            // сохранение настроек при изменении Checkbox
            when (v.id) {
                R.id.cbTextFormating -> editor.putBoolean("ArabReshapeChb", checkTxtFormating.isChecked)
                R.id.cbWordsTajweed -> editor.putBoolean("WordsTajweedChb", checkWordsTadjweed.isChecked)
                R.id.cbCentreText -> editor.putInt("ArabCentre", if (checkCentre.isChecked) 1 else 0)
                R.id.cbMarkingText -> editor.putBoolean(
                    "Podkrashivat_za_chtecom",
                    checkMark.isChecked
                )
                R.id.cbFollowMan -> editor.putBoolean("Sledovat_chtec", checkFollow.isChecked)
                R.id.cbDisplay -> editor.putBoolean(
                    MenuFMainUI.SCREEN_IS_ALWAYS_ON,
                    checkDisplay.isChecked
                )
                R.id.cbKaretka -> editor.putBoolean("karetkaAyaTime", checkKaretka.isChecked)
                R.id.cbClickWord -> editor.putBoolean("Clickable_Word", checkClickWord.isChecked)
            }
            // apply() saves in the background, so the UI is not blocked on each toggle.
            editor.apply()
        }

    /**
     * perviipusk acts as a run-once marker: while it is 0 or absent, PerevodVisibilityChb is set
     * to false and the marker to 1, so later starts skip this block.
     */
    private fun firstStart() { // При самом первом запуске ставим default настройки
        if (sPref.getInt("perviipusk", 0) == 0) {
            sPref.edit()
                .putBoolean("PerevodVisibilityChb", false)
                .putInt("perviipusk", 1)
                .apply()
        }
    }

    /**
     * The defaults here decide what an untouched box shows: reshaping and keep-screen-on start
     * off, the other options start on, and ArabCentre defaults to 1, meaning centred.
     */
    fun sPrefLoad() {
        isTadjwid = sPref.getBoolean("WordsTajweedChb", true)
        isQFormat = sPref.getBoolean("ArabReshapeChb", false)
        iSledovatChtec = sPref.getBoolean("Sledovat_chtec", true)
        isPodkrashivatChitaemoe = sPref.getBoolean("Podkrashivat_za_chtecom", true)
        isDisplayKeepOn = sPref.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, false)
        isKaretkaVisible = sPref.getBoolean("karetkaAyaTime", true)
        arabInCentre = sPref.getInt("ArabCentre", 1)
        isClickWord = sPref.getBoolean("Clickable_Word", true)
    }
}
