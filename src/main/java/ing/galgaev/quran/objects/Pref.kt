/*
 * Reads display and behaviour settings from SharedPreferences into properties that callers mostly
 * cannot change. Wherever a key is absent, it falls back to defaults from a Basr instance built
 * with Theme.getTheme(3). loadFields must run before any property is read; until then every field
 * keeps its zero, false or null initial value. Sizes, colours, gravities and style flags are
 * stored as ints, line intervals become floats divided by ten, and typefaces are resolved through
 * MFont.changeShrift. Tafsir and translation visibility and the translation, tafsir and Arabic
 * text sizes have public setters, so callers can change them after loading.
 */
package ing.galgaev.quran.objects

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.util.TypedValue
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.TahrirGlobal
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.menu.MenuFMainUI

/**
 * ctx supplies the display metrics for unit conversion and the context for font loading; s is the
 * preference store that every loadFields call reads.
 */
class Pref(private val ctx: Context, private  val s: SharedPreferences) {

    var shriftTafsir: Typeface? = null
        private set

    var shriftNum: Typeface? = null
        private set

    var shriftPerevod: Typeface? = null
        private set

    var intervalTafsir = 0f
        private set

    var intervalPerevod = 0f
        private set

    var colorNum: Int = 0
        private set
    var colorPerevod: Int = 0
        private set
    var colorTafsir: Int = 0
        private set
    var centreNum: Int = 0
        private set
    var centreTafsir: Int = 0
        private set
    var centrePerevod: Int = 0
        private set
    var bold_italicNumerator: Int = 0
        private set
    var bold_italicTafsir: Int = 0
        private set
    var bold_italicPerevod: Int = 0
        private set
    var isVisibleTafsir: Boolean = false
    var heightDivider: Int = 0
        private set
    var colorDividerR: Int = 0
        private set
    var colorDividerL: Int = 0
        private set
    var colorDividerC: Int = 0
        private set
    var isTwoFingersON: Boolean = false
        private set
    var isNightRead: Boolean = false
        private set
    var isArabNumerator: Boolean = false
        private set
    var podkrashivat_chitaemoe: Boolean = false
        private set
    var isSledovat_chtec: Boolean = false
        private set
    var isFastScrollerOn: Boolean = false
        private set
    var isScrollOptimization: Boolean = false
        private set
    var isShowOther: Boolean = false
        private set
    var isFlyButtonsPanelOffwithPlayer: Boolean = false
        private set
    var isFlyButtonsPanel: Boolean = false
        private set
    var isScreenOn: Boolean = false
        private set
    /**
     * The Arabic style int is read in loadFields but kept private, unlike the translation, tafsir
     * and numerator style ints.
     */
    private var bold_italicArabic = 0
    var txtOtstup = 0
        private set
    var isVisibleArab = false
        private set
    var isVisiblePerevod = false
    var pngVisibility: Boolean = false
        private set
    var rzmNum = 0
        private set
    var rzmPerevod = 0
    var rzmTafsir = 0
    var rzmArabic = 0
    var intervalArabic = 0f
        private set
    var colorArabic = 0
        private set
    var centreArab = 0
        private set
    var link = false
        private set
    var isLongAlif = false
        private set
    var bold_italic_ON: Boolean = false
        private set

    /**
     * Rereads every key on each call and overwrites earlier values; a new Basr is created per
     * call, so the defaults follow whatever Theme.getTheme(3) returns at that moment.
     */
    fun loadFields() {
        val basr = Basr(ctx, Theme.getTheme(3))

        isFlyButtonsPanel = s.getBoolean("isFlyButtonsPanel", true)
        isFlyButtonsPanelOffwithPlayer = s.getBoolean("isFlyButtonsPanelOffwithPlayer", true)
        isScreenOn = s.getBoolean(MenuFMainUI.SCREEN_IS_ALWAYS_ON, false)
        txtOtstup = s.getInt("indent_text_group", 30)
        // The stored indent is treated as dp, converted to pixels, and then the raw dp number is
        // subtracted; for example, 30 dp on a density-2 screen gives 60 - 30 = 30.
        txtOtstup = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, txtOtstup.toFloat(), ctx.resources.displayMetrics).toInt() - txtOtstup
        link = s.getBoolean("link_Switch", true)
        // The three visibility flags fall back to the theme defaults when no value has been saved.
        isVisibleTafsir = s.getBoolean("TransVisibilityChb", basr.isTaTextVisible)
        isVisibleArab = s.getBoolean("ArabVisibilityChb", basr.isArTextVisible)
        isVisiblePerevod = s.getBoolean("PerevodVisibilityChb", basr.isRuTextVisible)
        pngVisibility = s.getBoolean("PNGVisibilityChb", false)
        val fontName = s.getString("ChooseFont_Arab", basr.arTTF)
        // The Arabic font name is not turned into a typeface here; it only decides isLongAlif
        // through KoranResInst.
        isLongAlif = KoranResInst.isLongAlifFont(fontName!!)
        // Only the Arabic size is converted from sp to pixels; the translation, tafsir and
        // numerator sizes read below stay as the raw stored ints.
        rzmArabic = TahrirGlobal.convertSpToPixels(ctx, s.getInt("sizeFont_arab", basr.arFontSize))
        bold_italicArabic = s.getInt("typeFont_Arab", basr.arBoldItalic)
        centreArab = s.getInt("ArabCentre", basr.arGravity)
        colorArabic = s.getInt("colorFont_arab", basr.arFontColor)
        // Intervals are stored as tenths, so a stored 12 becomes a line interval of 1.2f; the
        // translation and tafsir intervals further down follow the same rule.
        intervalArabic = s.getInt("sizeInterval_arab", basr.arInterval) / 10f
        rzmPerevod = s.getInt("sizeFont_Perevod", basr.ruFontSize)
        rzmTafsir = s.getInt("sizeFont_Tafsir", basr.taFontSize)
        rzmNum = s.getInt("sizeFont_Numerator", basr.numFontSize)
        isShowOther = s.getBoolean(MenuFMainUI.OPEN_AYA_MENU, true)
        isScrollOptimization = s.getBoolean("cbScroll_Optimization", true)
        isFastScrollerOn = s.getBoolean("isFastScrollerOn_InlistMix", false)
        isSledovat_chtec = s.getBoolean("Sledovat_chtec", true)
        podkrashivat_chitaemoe = s.getBoolean("Podkrashivat_za_chtecom", true)
        isArabNumerator = s.getBoolean("Style_Number_Arabic", false)
        isNightRead = s.getBoolean("nightRead", false)
        isTwoFingersON = s.getBoolean("two_fingers_work", true)
        colorDividerC = s.getInt("colorDividerCentr", basr.dividerCentre)
        colorDividerL = s.getInt("colorDividerLeft", basr.dividerLeft)
        colorDividerR = s.getInt("colorDividerRight", basr.dividerRight)
        heightDivider = s.getInt("heightDivider", basr.dividerHeight)
        // The style master switch is read separately, and the per-text style ints below are loaded
        // whatever its value is.
        bold_italic_ON = s.getBoolean("Fonts_style_on_off", true)
        bold_italicTafsir = s.getInt("typeFont_Tafsir", basr.taBold)
        bold_italicPerevod = s.getInt("typeFont_Perevod", basr.ruBold)
        bold_italicNumerator = s.getInt("typeFont_Numerator", basr.numBold)
        centreTafsir = s.getInt("TransCentre", basr.taGravity)
        centrePerevod = s.getInt("PerevodCentre", basr.ruGravity)
        centreNum = s.getInt(       "NumeratorCentre", basr.numGravity)
        colorPerevod = s.getInt("colorFont_Perevod", basr.ruColor)
        colorTafsir = s.getInt("colorFont_Tafsir", basr.taColor)
        colorNum = s.getInt("colorFont_Numerator", basr.numColor)
        intervalPerevod = s.getInt("sizeInterval_Perevod", basr.ruInterval) / 10f
        intervalTafsir = s.getInt("sizeInterval_Tafsir", basr.taInterval) / 10f

        // Typefaces are resolved last, from the preference key and the theme's default font name,
        // so every other field is already set if font loading fails.
        shriftPerevod = MFont.changeShrift(ctx, s, "ChooseFont_Perevod", basr.ruTTF)
        shriftTafsir = MFont.changeShrift(ctx, s, "ChooseFont_Tafsir", basr.taTTF)
        shriftNum = MFont.changeShrift(ctx, s, "ChooseFont_Numerator", basr.numTTF)
    }

    companion object
}
