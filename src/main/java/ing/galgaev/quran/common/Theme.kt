/*
 * Turns numbered display presets into stored reading settings, and offers helpers for theme colors
 * and for switching between day and night reading. A Theme instance is bound to one
 * SharedPreferences file, and chageTheme takes a 34-entry preset from either the normal table or
 * the Zubri table. It writes fonts, sizes, colors, alignment, visibility and dividers as keys,
 * with Group_Loading writes before and after the batch. The companion resolves theme attributes
 * and tints menus, toolbars and view trees. It also toggles night reading by parking the current
 * colors, background and dynamic-background flag under Buf_*_day or Buf_*_night keys and loading
 * the opposite set.
 */
package ing.galgaev.quran.common

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Menu
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.graphics.drawable.DrawableCompat

import ing.galgaev.quran.R
import ing.galgaev.quran.activity.AudioChtecActivity
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.objects.Basr
import ing.galgaev.quran.service.PngService
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Txt

/**
 * Every write goes to the single preferences file chosen at construction, and the preset table can
 * differ per file, so the same index may mean different settings.
 */
class Theme {

    /**
     * Preset table used by chageTheme; it starts as the normal table and is swapped only by the
     * two-argument constructor.
     */
    private var themes = themeArrays
    private var ctx: Context
    /**
     * Target of every write in chageTheme, and also the preferences handed to setDefWordChtec for
     * word-by-word texts.
     */
    private var spMenu: SharedPreferences

    /**
     * Uses the same default file name that getBackgroundColor and getTextColor fall back to.
     */
    constructor(ctx: Context) {
        this.ctx = ctx
        this.spMenu = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
    }

    constructor(ctx: Context, prisholOT: String) {
        this.ctx = ctx
        this.spMenu = ctx.getSharedPreferences(prisholOT, Context.MODE_PRIVATE)
        // Only this exact file name switches to the Zubri table; any other name keeps the normal
        // presets while writing into that file.
        if (prisholOT == "pref_Quran_Zubri") themes = themeZubriArrays
    }

    /**
     * index must be within 0..16, the size of both tables, or the array access throws before
     * anything is written. Entries 0..7 go through Basr for the Arabic settings, and the rest are
     * read by position. 8..14 are translation font, style, size, spacing, color resource,
     * centering and visibility, and 15..21 are the same for tafsir. 22..26 are numerator font,
     * style, size, color resource and centering, 27 the Arabic digits flag, 28 the indent, 29 the
     * background number, 30..32 divider color resources and 33 divider height.
     */
    fun chageTheme(index: Int) {
        val basr = Basr(ctx, themes[index])
        val aPreset: IntArray = themes[index]
        // The first apply publishes Group_Loading true on its own and the second apply publishes
        // the whole batch. The closing false is published when edit finishes, so anything reading
        // that key sees the batch as in progress while it is written.
        spMenu.edit  {
            putBoolean("Group_Loading", true)
            apply()

            // A preset turns night reading off without filling the Buf_* keys, so a later setDAY
            // returns early and the next setNIGHT stores these preset colors as the day set.
            putBoolean("nightRead", false)
            putString("ChooseFont_Arab", basr.arTTF)
            putInt("typeFont_Arab", basr.arBoldItalic)
            putInt("sizeFont_arab", basr.arFontSize)
            putInt("sizeInterval_arab", basr.arInterval)
            putInt("colorFont_arab", basr.arFontColor)


            inCentre("Arab", basr.arGravity)
            putQuran(basr.arTextVer)
            putBoolean("ArabReshapeChb", basr.isCorrectAlif)

            // A negative font number yields an empty path; for t_0, entry 8 is -1, so
            // ChooseFont_Perevod becomes an empty string.
            putString("ChooseFont_Perevod", opredilSysFontRU(aPreset[8]))//aPreset[8]
            putInt("typeFont_Perevod", aPreset[9])//aPreset[9]
            putInt("sizeFont_Perevod", aPreset[10])//aPreset[10]
            putInt("sizeInterval_Perevod", aPreset[11])//aPreset[11]
            // Color entries must be color resource IDs, because getColor looks them up and throws
            // for an unknown ID; the stored value is the resolved ARGB int.
            putInt("colorFont_Perevod", ContextCompat.getColor(ctx,aPreset[12]))
            inCentre("Perevod", aPreset[13])
            putPerevod(aPreset[14])

            putString("ChooseFont_Tafsir", opredilSysFontRU(aPreset[15]))//aPreset[15]
            putInt("typeFont_Tafsir", aPreset[16])//aPreset[16]
            putInt("sizeFont_Tafsir", aPreset[17])//aPreset[17]
            putInt("sizeInterval_Tafsir", aPreset[18])//aPreset[18]
            putInt("colorFont_Tafsir", ContextCompat.getColor(ctx,aPreset[19]))
            // The tafsir block uses the Trans prefix, so its keys are TransCentre and
            // TransCentreBOOLEAN, and putTafsir writes TransVisibilityChb.
            inCentre("Trans", aPreset[20])
            putTafsir(aPreset[21])


            // Numbers above 100 select a Quran font and 1..99 a Ru font; t_1 has 11 here, giving
            // fonts/Ru_11.ttf.
            putString("ChooseFont_Numerator", fontNumerator(aPreset[22]))
            putInt("typeFont_Numerator", aPreset[23])//aPreset[23]
            putInt("sizeFont_Numerator", aPreset[24])//aPreset[24]
            putInt("colorFont_Numerator", ContextCompat.getColor(ctx,aPreset[25]))
            putInt("NumeratorCentre", aPreset[26])//aPreset[26]
            putBoolean("Style_Number_Arabic", setBoolean(aPreset[27]))//aPreset[27]
            putInt("indent_text_group", aPreset[28])//aPreset[28]
            // Always written as a string here, regardless of back_is_draw; t_3 has 42 here, giving
            // back_42.
            putString("fon_listmix", "back_" + aPreset[29])//aPreset[29]
            putInt("colorDividerCentr", ContextCompat.getColor(ctx,aPreset[30]))
            putInt("colorDividerLeft", ContextCompat.getColor(ctx,aPreset[31]))
            putInt("colorDividerRight", ContextCompat.getColor(ctx,aPreset[32]))
            putInt("heightDivider", aPreset[33])

            // The stored index refers to whichever table this instance uses.
            putInt("number_theme", index )
            apply()
            putBoolean("Group_Loading", false)
        }
    }

    /**
     * Writes both forms of one alignment value: inCentre("Perevod", 1) stores PerevodCentre = 1
     * and PerevodCentreBOOLEAN = true, while 0 or 2 give false.
     */
    private fun SharedPreferences.Editor.inCentre(pBase: String, pVal: Int) {
        putInt(pBase + "Centre", pVal)
        putBoolean(pBase + "CentreBOOLEAN", setBoolean(pVal))
    }

    /**
     * Only 1 maps to true; 0, 2 and -1 all give false.
     */
    private fun setBoolean(centre: Int): Boolean {
        return centre == 1
    }

    /**
     * Zero is valid and gives fonts/Ru_0.ttf; only negative numbers give the empty string.
     */
    private fun opredilSysFontRU(pNumFont: Int): String {
        var desSign = ""
        if (pNumFont >= 0) {
            desSign = "fonts/Ru_$pNumFont.ttf"
        }
        return desSign
    }

    /**
     * 0, 100 and negative numbers all give the empty string; 103 gives fonts/Quran_3.ttf and 23
     * gives fonts/Ru_23.ttf.
     */
    private fun fontNumerator(pNumFont: Int): String {
        var desSign = ""
        if (pNumFont > 100) {
            desSign = "fonts/Quran_" + (pNumFont - 100) + ".ttf"
        } else if (pNumFont < 100 && pNumFont > 0) {
            desSign = "fonts/Ru_$pNumFont.ttf"
        }
        return desSign
    }

    /**
     * 0 leaves both the Arabic visibility and the text choice as stored, and -1 hides the Arabic
     * text without choosing one. Every other value shows it and writes Choose_Quran_text.
     */
    private fun SharedPreferences.Editor.putQuran(value: Int) {
        if (value == 0) {
            return
        }
        var textqu: Mushaf

        if (value == -1) {
            putBoolean("ArabVisibilityChb", false)
            return
        } else putBoolean("ArabVisibilityChb", true)

        // Values below -1 fall to the else branch and pick Q_UTHMAN_ME.
        textqu = when (value) {
            1 -> Mushaf.Q_UTHMAN
            2 -> Mushaf.Q_UTHMAN_ME
            3 -> Mushaf.Q_SIMPLE_EXCH
            4 -> Mushaf.Q_TURKI
            5 -> Mushaf.Q_UTHMAN_TJVD
            6 -> {
                // Word-by-word texts also call setDefWordChtec, passing both the preferences file
                // and this pending editor.
                AudioChtecActivity.setDefWordChtec(spMenu, this)
                Mushaf.QW_WORDS
            }
            7 -> {
                AudioChtecActivity.setDefWordChtec(spMenu, this)
                Mushaf.QW_WORDS_TJVD
            }
            else -> if (value >= 8){
                Mushaf.QW_WORDS// При отсутствии БД вернем гарантированно рабочий текст, если таковые имеются
            } else Mushaf.Q_UTHMAN_ME// По умолчанию
        }
        // For 8 and above, the first entry of Txt.VALUES_WORDS whose database exists replaces
        // QW_WORDS; if none exists, the key still gets QW_WORDS. Values 6 and 7 skip this check.
        if (value >= 8) for (words in Txt.VALUES_WORDS) {
            if (Txt.isExistDB(ctx, words.key)){
                textqu = words
                break
            }
        }
        putString("Choose_Quran" + "_text", textqu.key)
    }

    /**
     * Only -1 and 1 write anything; 0 and any other value, such as 2, leave PerevodVisibilityChb
     * as stored.
     */
    private fun SharedPreferences.Editor.putPerevod(value: Int) {
        Log.my("set perevod $value")
        if (value == 0) {
            return
        }
        if (value == -1) putBoolean("PerevodVisibilityChb", false)
        if (value == 1) putBoolean("PerevodVisibilityChb", true)
    }

    /**
     * Same rule as putPerevod, applied to TransVisibilityChb.
     */
    private fun SharedPreferences.Editor.putTafsir(value: Int) {
        Log.my("set tafsir $value")
        if (value == 0) return
        if (value == -1) putBoolean("TransVisibilityChb", false)
        if (value == 1) putBoolean("TransVisibilityChb", true)
    }

    companion object {

        /**
         * Each preset holds 34 entries in the fixed order chageTheme reads, so adding or removing
         * an entry shifts every later index.
         */
        private val t_0 = intArrayOf(1, 0, 23, 12, R.color.font_0, 1, 2, 1, -1, 1, 17, 10, R.color.font_0, 0, 1, -1, 0, 17, 10, R.color.font_0, 0, 1, -1, 3, 15, R.color.black_trsprnt_40, 0, 0, 20, 0, R.color.dividerC_def, R.color.dividerC_LR, R.color.dividerC_LR, 1)
        private val t_1 = intArrayOf(2, 0, 30, 10, R.color.font_7, 1, 4, 0, -1, 1, 18, 10, R.color.font_1, 0, 1, 2, 0, 20, 10, R.color.font_11, 0, 1, 11, 1, 17, R.color.black_trsprnt_60, 2, 2, 0, 1, R.color.font_7, R.color.transparent, R.color.transparent, 1)
        private val t_2 = intArrayOf(11, 0, 33, 10, R.color.font_10, 1, 3, 0, 15, 0, 24, 10, R.color.font_9, 1, 1, 3, 0, 24, 10, R.color.font_10, 1, 1, 21, 0, 17, R.color.font_10, 2, 0, 30, 9, R.color.dividerC_def, R.color.transparent, R.color.transparent, 1)
        val t_3 = intArrayOf(8, 0, 29, 12, R.color.font_0, 1, 5, 0, 23, 1, 20, 12, R.color.font_0, 0, 1, 23, 0, 19, 11, R.color.font_0, 0, 1, -1, 3, 13, R.color.dividerC_def, 0, 0, 40, 42, R.color.dividerC_def, R.color.dividerC_LR, R.color.dividerC_LR, 1)
        private val t_4 = intArrayOf(8, 0, 28, 13, R.color.font_0, 1, 8, 0, 1, 1, 14, 12, R.color.font_7, 0, 1, -1, 0, 16, 9, R.color.font_0, 0, -1, -1, 0, 10, R.color.font_0, 1, 0, 30, 43, R.color.transparent, R.color.transparent, R.color.transparent, 1)
        private val t_5 = intArrayOf(8, 0, 41, 13, R.color.font_0, 1, 5, 0, 1, 1, 14, 12, R.color.font_7, 0, -1, -1, 0, 16, 9, R.color.font_0, 0, -1, -1, 0, 10, R.color.font_0, 1, 0, 10, 8, R.color.transparent, R.color.transparent, R.color.transparent, 1)
        private val t_6 = intArrayOf(10, 0, 40, 11, R.color.font_39, 1, 3, 0, -1, 1, 19, 13, R.color.font_10, 1, -1, 18, 0, 28, 11, R.color.font_10, 0, 1, 15, 0, 19, R.color.font_12, 2, 0, 17, 30, R.color.font_10, R.color.transparent, R.color.transparent, 3)
        private val t_7 = intArrayOf(9, 0, 27, 10, R.color.font_0, 1, 1, 0, 18, 1, 20, 14, R.color.font_0, 0, 1, 6, 1, 18, 10, R.color.font_0, 0, 1, 11, 3, 13, R.color.black_trsprnt_20, 1, 0, 12, 34, R.color.transparent, R.color.font_10, R.color.transparent, 2)
        private val t_8 = intArrayOf(4, 0, 45, 9, R.color.font_7, 0, 1, 0, 17, 0, 24, 12, R.color.font_3, 1, 1, 9, 0, 24, 10, R.color.font_0, 0, 1, 15, 3, 15, R.color.andryBlue, 1, 0, 20, 5, R.color.gold, R.color.transparent, R.color.transparent, 1)
        private val t_9 = intArrayOf(8, 0, 34, 10, R.color.font_3, 0, 8, 0, 23, 1, 15, 12, R.color.font_3, 0, -1, 6, 0, 19, 9, R.color.font_3, 0, 1, 21, 3, 22, R.color.font_15, 2, 0, 17, 42, R.color.font_15, R.color.transparent, R.color.transparent, 1)
        private val t_10 = intArrayOf(11, 0, 30, 10, R.color.font_10, 1, 2, 0, 6, 1, 17, 10, R.color.font_6, 0, 1, 3, 0, 22, 9, R.color.font_9, 0, 1, 16, 0, 20, R.color.font_0, 0, 0, 10, 25, R.color.font_0, R.color.font_0, R.color.font_0, 0)
        private val t_11 = intArrayOf(2, 0, 25, 10, R.color.font_0, 1, 4, 0, 18, 0, 22, 11, R.color.font_0, 1, 1, -1, 0, 18, 10, R.color.font_0, 0, 1, 21, 1, 18, R.color.font_0, 1, 0, 45, 6, R.color.dividerC_def, R.color.dividerC_LR, R.color.dividerC_LR, 2)
        private val t_12 = intArrayOf(8, 0, 27, 13, R.color.font_50, 1, 2, 0, -1, 1, 16, 10, R.color.white, 0, -1, 2, 0, 16, 10, R.color.white, 0, -1, 10, 3, 14, R.color.grey, 1, 1, 10, 41, R.color.transparent, R.color.transparent, R.color.transparent, 1)
        private val t_13 = intArrayOf(11, 0, 24, 10, R.color.font_0, 1, 8, 1, 23, 1, 14, 12, R.color.font_0, 0, 1, 5, 0, 16, 10, R.color.font_0, 0, 0, -1, 1, 12, R.color.font_15, 2, 0, 20, 18, R.color.transparent, R.color.transparent, R.color.dividerC_LR, 1)
        private val t_14 = intArrayOf(10, 0, 29, 12, R.color.font_0, 0, 3, 0, 5, 1, 17, 11, R.color.font_0, 0, 1, 5, 0, 18, 10, R.color.font_0, 0, 1, -1, 0, 10, R.color.font_0, 2, 0, 10, 22, R.color.transparent, R.color.transparent, R.color.transparent, 1)
        private val t_15 = intArrayOf(11, 0, 32, 9, R.color.font_19, 1, 2, 1, 1, 1, 17, 11, R.color.font_7, 1, 0, -1, 0, 20, 11, R.color.font_0, 1, 1, 1, 3, 16, R.color.font_19, 1, 0, 25, 27, R.color.transparent, R.color.transparent, R.color.transparent, 1)
        private val t_16 = intArrayOf(11, 0, 33, 9, R.color.font_0, 1, 2, 1, 23, 1, 30, 11, R.color.font_0, 1, 1, -1, 0, 20, 11, R.color.font_0, 0, -1, 23, 3, 14, R.color.dividerC_def, 1, 0, 30, 42, R.color.dv_brown_half_50, R.color.transparent, R.color.transparent, 1)

        private val tZub_Z = intArrayOf(8, 0, 26, 10, R.color.font_0, 1, 5, 0, -1, 1, 15, 10, R.color.font_0, 0, -1, -1, 0, 11, 10, R.color.font_0, 0, -1, -1, 3, 15, R.color.black_trsprnt_40, 0, 0, 0, 15, R.color.dividerC_def, R.color.dividerC_LR, R.color.dividerC_LR, 1)
        private val tZub_0 = intArrayOf(8, 0, 23, 13, R.color.font_0, 0, 8, 1, -1, 1, 11, 10, R.color.font_0, 0, 1, -1, 0, 13, 10, R.color.font_0, 0, -1, -1, 3, 15, R.color.black_trsprnt_40, 0, 0, 0, 0, R.color.dividerC_def, R.color.dividerC_LR, R.color.dividerC_LR, 1)
        private val tZub_1 = intArrayOf(2, 0, 30, 10, R.color.font_7, 1, 8, 0, -1, 1, 12, 10, R.color.font_1, 0, 2, 2, 0, 20, 10, R.color.font_11, 0, -1, 11, 1, 17, R.color.black_trsprnt_60, 2, 2, 0, 1, R.color.font_7, R.color.transparent, R.color.transparent, 1)
        private val tZub_2 = intArrayOf(10, 0, 33, 13, R.color.font_10, 1, 3, 0, 15, 0, 24, 10, R.color.font_9, 1, -1, 3, 0, 24, 10, R.color.font_10, 0, -1, 21, 0, 17, R.color.font_10, 2, 0, 0, 9, R.color.dividerC_def, R.color.transparent, R.color.transparent, 1)
        private val tZub_4 = intArrayOf(11, 0, 24, 10, R.color.font_10, 0, 6, 1, 1, 1, 14, 12, R.color.font_7, 0, -1, -1, 0, 16, 9, R.color.font_0, 0, -1, 4, 3, 14, R.color.font_0, 1, 0, 0, 9, R.color.dv_brown_half_50, R.color.transparent, R.color.transparent, 1)
        private val tZub_5 = intArrayOf(8, 0, 28, 10, R.color.font_16, 0, 7, 0, 3, 1, 20, 9, R.color.font_7, 0, -1, 6, 0, 22, 8, R.color.font_6, 0, -1, 14, 1, 15, R.color.font_7, 1, 1, 0, 8, R.color.font_17, R.color.font_17, R.color.font_17, 10)
        private val tZub_6 = intArrayOf(3, 0, 40, 11, R.color.font_39, 1, 7, 0, -1, 1, 16, 10, R.color.font_10, 0, -1, 18, 0, 28, 11, R.color.font_10, 0, -1, 15, 0, 19, R.color.font_12, 2, 0, 0, 30, R.color.font_10, R.color.transparent, R.color.transparent, 3)
        private val tZub_7 = intArrayOf(12, 0, 23, 15, R.color.font_0, 1, 1, 0, 18, 1, 16, 12, R.color.font_0, 0, -1, 6, 1, 16, 10, R.color.font_0, 0, -1, 11, 3, 13, R.color.black_trsprnt_20, 2, 0, 0, 28, R.color.transparent, R.color.transparent, R.color.siren, 2)
        private val tZub_8 = intArrayOf(3, 0, 45, 11, R.color.font_7, 0, 1, 0, 2, 0, 24, 11, R.color.font_3, 0, -1, 3, 0, 24, 10, R.color.font_0, 0, -1, 15, 3, 15, R.color.andryBlue, 1, 0, 0, 5, R.color.gold, R.color.transparent, R.color.transparent, 1)
        private val tZub_9 = intArrayOf(3, 0, 34, 10, R.color.font_15, 1, 1, 0, 20, 1, 32, 7, R.color.font_13, 0, -1, 6, 0, 22, 11, R.color.font_3, 0, -1, 19, 3, 18, R.color.font_16, 2, 0, 0, 3, R.color.gold, R.color.transparent, R.color.transparent, 1)
        private val tZub_10 = intArrayOf(13, 0, 30, 10, R.color.font_10, 1, 2, 0, 6, 1, 17, 10, R.color.font_6, 0, -1, 3, 0, 22, 9, R.color.font_9, 0, -1, 16, 0, 20, R.color.font_0, 0, 0, 0, 12, R.color.font_0, R.color.font_0, R.color.font_0, 0)
        private val tZub_11 = intArrayOf(5, 0, 25, 10, R.color.font_0, 0, 2, 0, 17, 0, 19, 11, R.color.font_0, 1, -1, -1, 0, 16, 10, R.color.font_0, 0, -1, 21, 1, 18, R.color.font_0, 0, 0, 0, 6, R.color.dividerC_def, R.color.dividerC_LR, R.color.dividerC_LR, 1)
        private val tZub_12 = intArrayOf(13, 0, 23, 13, R.color.white, 1, 2, 0, -1, 1, 16, 10, R.color.white, 0, -1, 2, 0, 16, 10, R.color.white, 0, -1, 10, 3, 14, R.color.grey, 1, 1, 0, 40, R.color.transparent, R.color.transparent, R.color.transparent, 1)
        private val tZub_13 = intArrayOf(11, 0, 24, 10, R.color.font_0, 0, 3, 1, 25, 1, 14, 10, R.color.font_0, 0, -1, 5, 0, 16, 10, R.color.font_0, 0, -1, -1, 0, 10, R.color.font_0, 1, 0, 0, 18, R.color.dividerC_def, R.color.dividerC_LR, R.color.dividerC_LR, 1)
        private val tZub_14 = intArrayOf(10, 0, 29, 11, R.color.font_0, 0, 3, 0, 5, 1, 15, 11, R.color.font_0, 0, -1, 5, 0, 15, 10, R.color.font_0, 0, -1, -1, 0, 10, R.color.font_0, 2, 0, 0, 22, R.color.dividerC_def, R.color.dividerC_LR, R.color.dividerC_LR, 1)
        private val tZub_15 = intArrayOf(11, 0, 30, 10, R.color.font_10, 0, 2, 1, 1, 1, 21, 12, R.color.font_7, 0, -1, -1, 0, 22, 11, R.color.font_0, 0, -1, 4, 3, 16, R.color.font_0, 1, 0, 0, 27, R.color.dv_brown_half_50, R.color.transparent, R.color.transparent, 1)
        private val tZub_16 = intArrayOf(11, 0, 30, 10, R.color.font_10, 0, 2, 1, 1, 1, 21, 12, R.color.font_7, 0, -1, -1, 0, 22, 11, R.color.font_0, 0, -1, 4, 3, 16, R.color.font_0, 1, 0, 0, 27, R.color.dv_brown_half_50, R.color.transparent, R.color.transparent, 1)


        /**
         * Seventeen presets, indexes 0..16; getTheme and chageTheme index into the table directly
         * with no range check.
         */
        private val themeArrays: Array<IntArray> = arrayOf(t_0, t_1, t_2, t_3, t_4, t_5, t_6, t_7, t_8, t_9, t_10, t_11, t_12, t_13, t_14, t_15, t_16)

        /**
         * Positions do not follow the names: index 0 is tZub_Z, index 1 is tZub_0 and there is no
         * tZub_3, so names and positions match only from index 4 on.
         */
        private val themeZubriArrays: Array<IntArray> = arrayOf(tZub_Z, tZub_0, tZub_1, tZub_2, tZub_4, tZub_5, tZub_6, tZub_7, tZub_8, tZub_9, tZub_10, tZub_11, tZub_12, tZub_13, tZub_14, tZub_15, tZub_16)

        //get Theme
        fun getTheme(idx: Int) = themeArrays[idx]


        /**
         * Uses colorTxtPrimary from the context's theme, and a null menu or an item without an
         * icon is skipped. mutate keeps the tint from reaching other drawables that share the same
         * resource state.
         */
        fun setMenuIconsColor(ctx: Context, menu: Menu?) {
            val color = fetchThemeColor(R.attr.colorTxtPrimary, ctx)
            if (menu != null) {
                for (i in 0 until menu.size()) {
                    val d = menu.getItem(i).icon
                    if (d != null) {
                        val wrapped = DrawableCompat.wrap(d)
                        DrawableCompat.setTint(wrapped.mutate(), color)
                    }
                }
            }
        }

        /**
         * Here color is a color resource ID, resolved for each item that has an icon, not an ARGB
         * int.
         */
        fun setMenuIconsColor(ctx:  Context, menu: Menu, color: Int) {
            for (i in 0 until menu.size()) {
                val d = menu.getItem(i).icon
                if (d != null) {
                    val wrapped = DrawableCompat.wrap(d)
                    DrawableCompat.setTint(wrapped.mutate(), ContextCompat.getColor(ctx, color))
                }
            }
        }

        /**
         * Returns defRes when the theme does not set the attribute; the TypedArray is recycled
         * before returning, so it must not be used afterwards.
         */
        fun fetchThemeResource( attr: Int, ctx: Context, defRes: Int): Int {
            val aTypedArray = ctx.obtainStyledAttributes(intArrayOf(attr))
            val backgTheme = aTypedArray.getResourceId(0, defRes)
            aTypedArray.recycle()
            return backgTheme
        }

        /**
         * Walks the tree depth-first: TextViews get a text color and ImageViews an SRC_IN filter
         * that paints their visible pixels in the color while keeping their shape. Other views are
         * left unchanged.
         */
        fun setColorAllTextIv(viewGroup: ViewGroup, @ColorInt color: Int) {
            val count = viewGroup.childCount
            for (i in 0 until count) {
                val view = viewGroup.getChildAt(i)
                if (view is TextView) {
                    view.setTextColor(color)
                } else if (view is ImageView) {
                    view.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                } else if (view is ViewGroup) {
                    setColorAllTextIv(view, color)
                }
            }
        }

        /**
         * A fresh TypedValue's data is 0, so 0 is passed as the style resource and the attribute
         * is read from the context's theme. 0 is returned when no color is found.
         */
        fun fetchThemeColor( attr: Int, ctx: Context): Int {
            val typedValue = TypedValue()
            val aTypedArray = ctx.obtainStyledAttributes(typedValue.data, intArrayOf(attr))
            val color = aTypedArray.getColor(0, 0)
            aTypedArray.recycle()
            return color
        }

        /**
         * Follows references and returns the raw resolved data; if the attribute is missing, the
         * fresh TypedValue's 0 comes back.
         */
        fun fetchThemeColor2(  attr: Int, ctx: Context): Int {
            val value = TypedValue()
            ctx.theme.resolveAttribute(attr, value,true)
            return value.data
        }

        /**
         * MULTIPLY scales each pixel channel by the color, so a white icon takes the color exactly
         * and dark pixels stay dark.
         */
        fun colorizeCustomToolbarIcon( iv: ImageView,  @ColorInt color: Int) {
            val filter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
            iv.setColorFilter(filter)
        }

        /**
         * Every part gets the same colorTxtPrimary value: the overflow icon is tinted and set
         * back, and the other icons get a MULTIPLY filter.
         */
        fun colorizeToolbar(toolbar: Toolbar, ctx: Context) {
            val color = fetchThemeColor(R.attr.colorTxtPrimary, ctx)
            if (toolbar.overflowIcon != null) {
                val unwrappedDrawable = toolbar.overflowIcon
                val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable!!)
                DrawableCompat.setTint(wrappedDrawable.mutate(), color)
                toolbar.overflowIcon = wrappedDrawable
            }
            val mColorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)

            for (i in 0 until toolbar.childCount) {
                val v = toolbar.getChildAt(i)

                //Step 1 : Changing the color of back button (or open drawer button).
                if (v is ImageButton) {
                    // The navigation button is an ImageButton; since ImageButton extends
                    // ImageView, it also passes the ImageView check below and gets the same filter
                    // again.
                    v.drawable.colorFilter = mColorFilter
                }

                //Step 2: Changing the color of any ActionMenuViews - icons that are not back button, nor text, nor overflow menu icon.
                if (v is ActionMenuView) {
                    for (j in 0 until v.childCount) {
                        val innerView = v.getChildAt(j)
                        if (innerView is ActionMenuItemView) {
                            val drawablesCount = innerView.compoundDrawables.size
                            for (k in 0 until drawablesCount) {
                                if (innerView.compoundDrawables[k] != null) {
                                    // k is copied so each posted block keeps its own index, and
                                    // the drawable is looked up again when the block runs.
                                    val finalK = k
                                    // The filter is applied later, through the view's message queue
                                    innerView.post {
                                        (innerView).compoundDrawables[finalK]!!.colorFilter = mColorFilter
                                    }
                                }
                            }
                        }
                    }
                }
                if (v is ImageView) {
                    (v.drawable as Drawable).colorFilter = mColorFilter
                }
                // Title and subtitle colors are set again on each pass through the children.
                toolbar.setTitleTextColor(color)
                toolbar.setSubtitleTextColor(color)
            }
        }

        /**
         * Alpha stays and each RGB channel becomes 255 minus itself, so 0xFF102030 becomes
         * 0xFFEFDFCF.
         */
        fun invertColor( @ColorInt colorToInvert: Int): Int {
            return Color.argb(Color.alpha(colorToInvert),
                    255 - Color.red(colorToInvert),
                    255 - Color.green(colorToInvert),
                    255 - Color.blue(colorToInvert))
        }

        /**
         * Darkens each RGB channel by 7, stopping at 0, and keeps alpha; a channel of 200 becomes
         * 193 and one of 5 becomes 0.
         */
        fun littleChangeColor(colorToInvert: Int): Int {
            return Color.argb(Color.alpha(colorToInvert),
                    (Color.red(colorToInvert) - 7).coerceAtLeast(0),
                    (Color.green(colorToInvert) - 7).coerceAtLeast(0),
                    (Color.blue(colorToInvert) - 7).coerceAtLeast(0))
        }

        /**
         * Works as a toggle: images on turns them off, and images off turns them on only if every
         * aya image is ready. Otherwise it calls Start.DownloadFrag(ctx, 2) and leaves the flag
         * off.
         */
        fun quranImagesSwitch(ctx: Context, pref: String?) {
            val spr = ctx.getSharedPreferences(pref, Context.MODE_PRIVATE)

            val iPNG: Boolean = spr.getBoolean("PNGVisibilityChb", false)

            spr.edit{
                when {
                    iPNG -> putBoolean("PNGVisibilityChb", false)
                    !PngService.isEveryAyaReady(ctx) -> Start.DownloadFrag(ctx, 2)
                    else -> putBoolean("PNGVisibilityChb", true)
                }
            }
        }




        /**
         * Flips by the stored nightRead flag; each target method also returns early if already in
         * that mode.
         */
        fun dayNightSwitch(spMenu: SharedPreferences) {
            val n = spMenu.getBoolean("nightRead", false)
            Log.my("isNightRead $n")
            if (n) setDAY(spMenu)
            else setNIGHT(spMenu)
        }

        /**
         * Parks the current colors, background and dynamic-background flag under the _day suffix,
         * then loads the _night set. The fallbacks cover the first switch, when no night set is
         * stored yet.
         */
        fun setNIGHT(spMenu: SharedPreferences) {

            val n = spMenu.getBoolean("nightRead", false)
            if (n) return

            spMenu.edit {
                putBoolean("Group_Loading", true)
                apply()
                putBoolean("nightRead", true)
                // Dynamic background is always off at night; setDAY restores the value parked
                // under Buf_dynamicTheme_day.
                putBoolean(MenuFMainUI.DYNAMIC_BACK_THEME, false)

                // saveFontsFonToBuffer reads the file, not this editor, so it sees the colors in
                // force before the switch. It must run before the apply below, or it would park
                // the night colors as day ones.
                saveFontsFonToBuffer(spMenu, this@edit, "_day")

                val colorFontArab = spMenu.getInt("Buf_colorFont_arab_night", -5855578)
                val colorFontPerevod = spMenu.getInt("Buf_colorFont_Perevod_night", -6710887)
                val colorFontTafsir = spMenu.getInt("Buf_colorFont_Trans_night", -5855578)
                val colorFontNumerator = spMenu.getInt("Buf_colorFont_Numerator_night", -5855578)
                // fon_listmix is a string when back_is_draw is true, the default, and an int
                // otherwise. Reading it with the other type's getter throws ClassCastException, so
                // reads and writes must follow the same flag.
                if (spMenu.getBoolean("back_is_draw", true)) {
                    putString("fon_listmix", spMenu.getString("Buf_fon_listmix_night", "listmix_back_night"))
                } else {
                    putInt("fon_listmix", spMenu.getInt("Buf_fon_listmix_night", -15263977))
                }
                putInt("colorFont_arab", colorFontArab)
                putInt("colorFont_Perevod", colorFontPerevod)
                putInt("colorFont_Tafsir", colorFontTafsir)
                putInt("colorFont_Numerator", colorFontNumerator)
                apply()
                putBoolean("Group_Loading", false)
            }
        }

        /**
         * Mirror of setNIGHT: the current night colors are parked under _night, so changes made at
         * night come back at the next setNIGHT, and the _day set is restored.
         */
        fun setDAY(spMenu: SharedPreferences) {
            val n = spMenu.getBoolean("nightRead", false)
            if (!n) return

            spMenu.edit {
                putBoolean("Group_Loading", true)
                apply()
                putBoolean("nightRead", false)
                saveFontsFonToBuffer(spMenu, this@edit, "_night")

                val dynamicTheme = spMenu.getBoolean("Buf_dynamicTheme_day", false)
                putBoolean(MenuFMainUI.DYNAMIC_BACK_THEME, dynamicTheme)

                val colorFontArab = spMenu.getInt("Buf_colorFont_arab_day", -13487566)
                val colorFontPerevod = spMenu.getInt("Buf_colorFont_Perevod_day", -13487566)
                val colorFontTafsir = spMenu.getInt("Buf_colorFont_Trans_day", -13487566)
                val colorFontNumerator = spMenu.getInt("Buf_colorFont_Numerator_day", -13487566)

                if (spMenu.getBoolean("back_is_draw", true)) {
                    putString("fon_listmix", spMenu.getString("Buf_fon_listmix_day", "back_0"))
                } else {
                    putInt("fon_listmix", spMenu.getInt("Buf_fon_listmix_day", -328966))                        // Светло-серый 0xfffafafa
                }
                putInt("colorFont_arab", colorFontArab)
                putInt("colorFont_Perevod", colorFontPerevod)
                putInt("colorFont_Tafsir", colorFontTafsir)
                putInt("colorFont_Numerator", colorFontNumerator)
                apply()
                putBoolean("Group_Loading", false)
            }
        }


        /**
         * Only nightRead is consulted; ctx serves solely to open the default file when spMenu is
         * not passed.
         */
        fun getBackgroundColor(ctx: Context, spMenu: SharedPreferences = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE) ): Int {
            return if (spMenu.getBoolean("nightRead", false)) -16777216 else -1
        }

        /**
         * Returns the same ints used as fallbacks elsewhere: the night value matches the Perevod
         * night default in setNIGHT and the day value matches the day defaults in setDAY.
         */
        fun getTextColor(ctx: Context, spMenu: SharedPreferences = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE) ): Int {
            return if (spMenu.getBoolean("nightRead", false)) -6710887 else -13487566
        }

        /**
         * Writes into the given editor, so nothing is stored until the caller applies. The tafsir
         * color goes under Buf_colorFont_Trans, the key setNIGHT and setDAY read back.
         */
        private fun saveFontsFonToBuffer(preferences: SharedPreferences, edit: SharedPreferences.Editor, suffix: String) {
            val defDay = -13487566
            val colorFontArab = preferences.getInt("colorFont_arab", defDay)
            val colorFontPerevod = preferences.getInt("colorFont_Perevod", defDay)
            val colorFontTafsir = preferences.getInt("colorFont_Tafsir", defDay)
            val colorFontNumerator = preferences.getInt("colorFont_Numerator", defDay)

            edit.putInt("Buf_colorFont_arab$suffix", colorFontArab)
            edit.putInt("Buf_colorFont_Perevod$suffix", colorFontPerevod)
            edit.putInt("Buf_colorFont_Trans$suffix", colorFontTafsir)
            edit.putInt("Buf_colorFont_Numerator$suffix", colorFontNumerator)
            if (preferences.getBoolean("back_is_draw", true)) {
                edit.putString("Buf_fon_listmix$suffix", preferences.getString("fon_listmix", "back_0"))
            } else {
                edit.putInt("Buf_fon_listmix$suffix", preferences.getInt("fon_listmix", 0xff000000.toInt()))
            }

            val dynamicTheme = preferences.getBoolean(MenuFMainUI.DYNAMIC_BACK_THEME, false)
            edit.putBoolean("Buf_dynamicTheme$suffix", dynamicTheme)
        }

    }
}
