/*
 * Wraps an integer array of text style settings, where each fixed index holds one value such as a
 * font number, style, size, line interval, color resource id, gravity or visibility flag. The
 * getters read these slots on each call. Font getters turn numbers into asset paths, and color
 * getters resolve resource ids to ARGB ints through the context. The nested Restore class copies
 * chosen values into a SharedPreferences editor through chainable calls. Nothing is written until
 * its apply() runs.
 */
package ing.galgaev.quran.objects

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

// Reads text style settings from a theme array and can write them back to preferences
class Basr(private val ctx: Context, private val theme: IntArray) {

        /**
         * Slots 4, 12, 19 and 25 hold color resource ids rather than colors, so each color getter
         * resolves the id here on every call. An id that is not a color resource makes the lookup
         * throw.
         */
        @ColorInt
        private fun getColor(@ColorRes id: Int) = ContextCompat.getColor(ctx, id)

    // get Path
    val arTTF    get() = "fonts/Quran_${theme[0]}.ttf"
    /**
     * The translation and tafsir texts share the same font family and differ only in slot, 8 or
     * 15. For example, theme[8] = 3 gives "fonts/Ru_3.ttf".
     */
    val ruTTF    get() = pathFontRU(theme[8])
    val taTTF    get() = pathFontRU(theme[15])
    val numTTF   get() = pathNumTTF(theme[22])

    /**
     * Any negative number yields an empty path, while 0 still yields "fonts/Ru_0.ttf".
     */
    private fun pathFontRU(pos: Int) = if(pos >=0) "fonts/Ru_$pos.ttf" else ""

    // Values above 100 point to an Arabic font, values from 1 to 99 to a translation font
    private fun pathNumTTF(pos: Int) = when{
        // For example, 103 gives "fonts/Quran_3.ttf".
        pos > 100 -> "fonts/Quran_${pos-100}.ttf"
        // For example, 5 gives "fonts/Ru_5.ttf". Exactly 100, 0 and negative numbers fall through
        // to the empty path.
        pos < 100 && pos > 0 -> "fonts/Ru_$pos.ttf"
        else -> ""
    }

    // get Style Font
    val arBoldItalic get() = theme[1]

    // get Size Font
    val arFontSize    get() = theme[2]

    // get Interval
    val arInterval    get() = theme[3]

    // get Color
    val arFontColor    get() = getColor(theme[4])

    // get Gravity
    val arGravity   get() = theme[5]

    // get Visibility
    val arTextVer get() = theme[6]

    /**
     * Only -1 in slots 6, 14 and 21 means hidden; 0 and every other value count as visible.
     */
    val isArTextVisible get() = theme[6] != -1
    val isRuTextVisible get() = theme[14] != -1
    val isTaTextVisible get() = theme[21] != -1


    // get CheckBox
    val isCorrectAlif get() = theme[7] == 1

    // get Style Font
    val ruBold get() = theme[9]

    // get Size Font
    val ruFontSize   get() = theme[10]

    // get Interval
    val ruInterval  get() = theme[11]

    // get Color
    val ruColor    get() = getColor(theme[12])

    // get Gravity
    val ruGravity   get() = theme[13]

    // get Style Font
    val taBold get() = theme[16]

    // get Size Font
    val taFontSize get() = theme[17]

    // get Interval
    val taInterval    get() = theme[18]

    // get Color
    val taColor    get() = getColor(theme[19])

    // get Gravity
    val taGravity   get() = theme[20]

    // get Style Font
    val numBold get() = theme[23]

    // get Size Font
    val numFontSize    get() = theme[24]

    // get Color
    val numColor    get() = getColor(theme[25])

    // get Gravity
    val numGravity    get() = theme[26]

    // get Margin Font
    val marginFonts get() = theme[28]

    // get Divider up Centre
    val dividerCentre get() = theme[30]
    // get Divider up Left
    val dividerLeft get() = theme[31]
    // get Divider up Right
    val dividerRight get() = theme[32]
    // get Divider up Height
    val dividerHeight get() = theme[33]


    /**
     * Builds its own Basr over the given array and opens one editor for the whole chain. Each
     * method stages one preference and returns this, so calls can be chained and repeated calls
     * simply overwrite the same key. Staged values are lost unless apply() is called at the end.
     */
    class Restore( ctx: Context, prefName: String?, theme: IntArray) {

        /**
         * A null or empty name falls back to a fixed default preferences file.
         */
        private var prefName = if (prefName == null || prefName.isEmpty())
            "ing.galgaev.quran_preferences" else prefName
        /**
         * The editor is created once, so all values staged by one Restore are written together in
         * a single batch.
         */
        private val ed = ctx.getSharedPreferences(this.prefName, Context.MODE_PRIVATE).edit()
        private val t : Basr = Basr(ctx, theme)

        fun indent(): Restore {
            // Stores the margin from slot 28 under the indent key.
            ed.putInt("indent_text_group", t.marginFonts)
            return this
        }

        fun alif_corrector(): Restore {
            // Stored as a boolean that is true only when slot 7 equals exactly 1.
            ed.putBoolean("ArabReshapeChb", t.isCorrectAlif)
            return this
        }

        // Restore Fonts
        fun all_fonts(): Restore {
            // Each call writes a different key, so the order of these calls does not change the
            // result.
            ar_font()
            ru_font()
            taf_font()
            num_font()
            return this
        }

        fun ar_font(): Restore {
            ed.putString("ChooseFont_Arab", t.arTTF)
            return this
        }

        fun ru_font(): Restore {
            // An empty string is stored when the slot holds a negative number.
            ed.putString("ChooseFont_Perevod",t.ruTTF)
            return this
        }

        fun taf_font(): Restore {
            ed.putString("ChooseFont_Tafsir", t.taTTF)
            return this
        }

        fun num_font(): Restore {
            // Depending on slot 22, this path can point to either an Arabic font or a translation
            // font, or it can be empty.
            ed.putString("ChooseFont_Numerator", t.numTTF)
            return this
        }

        // Restore FontStyles
        fun all_fontStyles(): Restore {
            ar_fontStyle()
            ru_fontStyle()
            taf_fontStyle()
            num_fontStyle()
            return this
        }

        fun ar_fontStyle(): Restore {
            ed.putInt("typeFont_Arab", t.arBoldItalic)
            return this
        }

        fun taf_fontStyle(): Restore {
            ed.putInt("typeFont_Tafsir", t.taBold)
            return this
        }

        fun ru_fontStyle(): Restore {
            ed.putInt("typeFont_Perevod", t.ruBold)
            return this
        }

        fun num_fontStyle(): Restore {
            ed.putInt("typeFont_Numerator", t.numBold)
            return this
        }

        // Restore Sizes
        fun all_sizes(): Restore {
            ar_size()
            ru_size()
            taf_size()
            num_size()
            return this
        }

        fun ar_size(): Restore {
            ed.putInt("sizeFont_arab", t.arFontSize)
            return this
        }

        fun ru_size(): Restore {
            ed.putInt("sizeFont_Perevod", t.ruFontSize)
            return this
        }

        fun taf_size(): Restore {
            ed.putInt("sizeFont_Tafsir", t.taFontSize)
            return this
        }

        fun num_size(): Restore {
            ed.putInt("sizeFont_Numerator", t.numFontSize)
            return this
        }

        // Restore Intervals
        fun all_intervals(): Restore {
            // Only three calls are made, because the settings array has no numerator interval
            // getter.
            ar_interval()
            ru_interval()
            taf_interval()
            return this
        }

        fun ar_interval(): Restore {
            ed.putInt("sizeInterval_arab", t.arInterval)
            return this
        }

        fun ru_interval(): Restore {
            ed.putInt("sizeInterval_Perevod", t.ruInterval)
            return this
        }

        fun taf_interval(): Restore {
            ed.putInt("sizeInterval_Tafsir", t.taInterval)
            return this
        }

        // Restore Gravity
        fun all_gravitys(): Restore {
            ar_gravity()
            ru_gravity()
            taf_gravity()
            num_gravity()
            return this
        }

        fun ar_gravity(): Restore {
            ed.putInt("ArabCentre", t.arGravity)
            return this
        }

        fun taf_gravity(): Restore {
            ed.putInt("TransCentre", t.taGravity)
            return this
        }

        fun ru_gravity(): Restore {
            ed.putInt("PerevodCentre", t.ruGravity)
            return this
        }

        fun num_gravity(): Restore {
            ed.putInt("NumeratorCentre", t.numGravity)
            return this
        }

        // Restore Colors
        fun all_colors(): Restore {
            ar_color()
            ru_color()
            taf_color()
            num_color()
            return this
        }

        fun ar_color(): Restore {
            // The resolved ARGB value is stored, not the resource id from the array.
            ed.putInt("colorFont_arab", t.arFontColor)
            return this
        }

        fun ru_color(): Restore {
            ed.putInt("colorFont_Perevod", t.ruColor)
            return this
        }

        fun taf_color(): Restore {
            ed.putInt("colorFont_Tafsir", t.taColor)
            return this
        }

        fun num_color(): Restore {
            ed.putInt("colorFont_Numerator", t.numColor)
            return this
        }

        // Apply
        fun apply() {
            // Commits every staged value at once. The in-memory preferences change immediately,
            // and the disk write happens in the background.
            ed.apply()
        }
    }

    companion object
}
