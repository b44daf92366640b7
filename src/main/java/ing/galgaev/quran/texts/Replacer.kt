package ing.galgaev.quran.texts

import android.net.Uri
import java.util.regex.Pattern

/**
 * countFN and digitsBuilder are shared by every call, so calls are expected to run one at a time.
 */
object Replacer {

    /**
     * Group 1 is the block content. The trailing "]*" lets extra brackets join it: "[[a]]]" gives
     * "a]".
     */
    private val footnoteBlockPattern = Pattern.compile("\\[\\[([\\s\\S]*?]*)]]")
    private val footnoteNumberPattern = Pattern.compile("(\\[\\d+])")
    private var digitsBuilder = StringBuilder()
    /**
     * Indexed by digit value: '3' - '0' = 3 selects '٣'.
     */
    private var arabicDigits = charArrayOf('٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩')
    private var builder = StringBuilder()
    private var countFN = 0
    private var INNER_FOOTNOTE = "<a href=\"footnote://dialog_snoski?tip="

    private val findWords = arrayOf(
        "Открывающая Коран",
        "Корова",
        "Семейство Имрана",
        "Женщины",
        "Трапеза",
        "Скот",
        "Ограды",
        "Трофеи",
        "Покаяние",
        "Иона",
        "Худ",
        "Иосиф",
        "Гром",
        "Авраам",
        "Хиджр",
        "Пчёлы",
        "Ночной Перенос",
        "Пещера",
        "Мария",
        "Та Ха",
        "Пророки",
        "Паломничество",
        "Верующие",
        "Свет",
        "Различение",
        "Поэты",
        "Муравьи",
        "Рассказ",
        "Паук",
        "Римляне",
        "Лукман",
        "Земной Поклон",
        "Союзники",
        "Саба",
        "Творец",
        "Йа Син",
        "Выстроившиеся в ряды",
        "Сад",
        "Толпы",
        "Прощающий",
        "Разъяснены",
        "Совет",
        "Украшения",
        "Дым",
        "Коленопреклонённые",
        "Барханы",
        "Мухаммад",
        "Победа",
        "Комнаты",
        "Каф",
        "Рассеивающие",
        "Гора",
        "Звезда",
        "Луна",
        "Милостивый",
        "Событие",
        "Железо",
        "Препирающаяся",
        "Сбор",
        "Испытуемая",
        "Ряд",
        "Собрание",
        "Лицемеры",
        "Обделение",
        "Развод",
        "Запрещение",
        "Власть",
        "Письменная трость",
        "Неминуемое",
        "Ступени",
        "Ной",
        "Джинны",
        "Закутавшийся",
        "Завернувшийся",
        "Воскресение",
        "Человек",
        "Посылаемые",
        "Весть",
        "Вырывающие",
        "Нахмурился",
        "Сворачивание",
        "Раскалывание",
        "Обвешивающие",
        "Разверзнется",
        "Созвездия",
        "Ночной Путник",
        "Всевышний",
        "Покрывающее",
        "Заря",
        "Город",
        "Солнце",
        "Ночь",
        "Утро",
        "Раскрытие",
        "Смоковница",
        "Сгусток Крови",
        "Предопределение",
        "Ясное Знамение",
        "Сотрясение",
        "Скачущие",
        "Великое Бедствие",
        "Страсть к Приумножению",
        "Предвечернее Время",
        "Хулитель",
        "Слон",
        "Курайшиты",
        "Мелочь",
        "Изобилие",
        "Неверующие",
        "Помощь",
        "Пальмовые Волокна",
        "Очищение Веры",
        "Рассвет",
        "Люди"
    )

    private fun generateCommentInnerLink(dbName: String, footnoteNumber: String, sura: Int, aya: Int): String {
        val link = (INNER_FOOTNOTE + dbName + "&sura=" + sura + "&aya=" + aya + "&snoska=" + footnoteNumber + "\">#</a>")
        return link
    }

    private fun makeFootnotesWithOptionsUsingTLabel(text: String, fontTL: String, fontSize: Int, convertDigits: Boolean, simple: Boolean): String {
        // Kotlin's split keeps trailing empty parts, so dropLastWhile is what makes text ending in
        // the separator give size 1 and return unchanged. Only the first two parts are used.
        val textSplit = text.split(Regex("<br><br><small><footnotes>")).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (textSplit.size > 1) {
            textSplit[1] = textSplit[1].replace(Regex("</footnotes></small>"), "")
            // The matcher scans the whole text, including the footnote section. Body markers come
            // first, so the i-th match numbers the i-th body marker. The extra matches from the
            // section run until the footnotes index overflows.
            val matcher = footnoteNumberPattern.matcher(text)
            if (matcher.find()) {
                // Blank pieces, such as the one before a leading "<br>[1]", are dropped so indexes
                // stay aligned with body markers.
                val footnotes = textSplit[1].split(Regex("<br>\\[\\d+\\]")).filter { it.trim().isNotEmpty() }.toTypedArray()
                var strBeforeFootnotes = textSplit[0]
                countFN = -1
                matcher.reset()
                var footnote: String
                while (matcher.find()) {
                    try {
                        // Footnotes pair with markers by position, not by number. When markers
                        // outnumber footnotes, the index overflow stops the loop and leaves the
                        // rest unlinked.
                        footnote = footnotes[++countFN]
                            .replace(Regex("(\r\n)+|\r+|\n+|\t+"), "")
                        var fn: String
                        if (convertDigits) {
                            // Only the shown number is converted. The footnote content keeps its
                            // digits.
                            fn = digitsToArabic(matcher.group(1).replace(Regex("[\\[\\]]"), ""))
                        } else {
                            fn = matcher.group(1).replace(Regex("[\\[\\]]"), "")
                        }
                        strBeforeFootnotes = strBeforeFootnotes.replaceFirst(Regex("(\\[\\d+])"),
                            "<a href=\"footnote://dialog_snoski?tip=ftn&snoska=1&content=" + Uri.encode(footnote) + "&fontTL=" + fontTL + "&fontSize=" + fontSize + "\"><sup>@" + fn + "@</sup></a>")
                        // at most 101 footnotes are linked
                        if (countFN > 100) {
                            break
                        }
                    } catch (e: ArrayIndexOutOfBoundsException) {
                        break
                    }
                }
                // The "@" placeholders stand in for the brackets until every marker is linked. A
                // linked marker then has no "[digits]" left, and Uri.encode escapes brackets in
                // the content, so each replaceFirst reaches the next unlinked marker.
                strBeforeFootnotes = strBeforeFootnotes.replace(Regex("<sup>@"), "<sup>[")
                strBeforeFootnotes = strBeforeFootnotes.replace(Regex("@</sup>"), "]</sup>")
                return strBeforeFootnotes
            }
        }
        return text
    }

    private fun makeFootnotesWithOptionsUsingTextview(text: String, simple: Boolean): String {
        val textSplit = text.split(Regex("<br><br><small><footnotes>")).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (textSplit.size > 1) {
            textSplit[1] = textSplit[1].replace(Regex("</footnotes></small>"), "")
            val matcher = footnoteNumberPattern.matcher(text)
            if (matcher.find()) {
                val footnotes = textSplit[1].split(Regex("<br>\\[\\d+]")).filter { it.trim().isNotEmpty() }.toTypedArray()
                var strBeforeFootnotes = textSplit[0]
                countFN = -1
                matcher.reset()
                var footnote: String
                while (matcher.find()) {
                    try {
                        footnote = footnotes[++countFN]
                            .replace(Regex("(\r\n)+|\r+|\n+|\t+"), "")
                        strBeforeFootnotes = strBeforeFootnotes.replaceFirst(Regex("(\\[\\d+])"),
                            "<a href=\"footnote://dialog_snoski?tip=ftn&snoska=1&content=" + Uri.encode(footnote) + "&simple=" + simple + "\"><sup>@" + matcher.group(1).replace(Regex("[\\[\\]]"), "") + "@</sup></a>")
                    } catch (e: ArrayIndexOutOfBoundsException) {
                        break
                    }
                }
                strBeforeFootnotes = strBeforeFootnotes.replace(Regex("<sup>@"), "<sup>[")
                strBeforeFootnotes = strBeforeFootnotes.replace(Regex("@</sup>"), "]</sup>")
                return strBeforeFootnotes
            }
        }
        return text
    }

    private fun makeFootnotesWithSpecialRegexUsingTextview(text: String, specialFootnoteRegex: String, simple: Boolean): String {
        val matcher = Pattern.compile(specialFootnoteRegex).matcher(text)
        val textSplit = text.split(Regex("<br><br><small><footnotes>")).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (textSplit.size > 1) {
            textSplit[1] = textSplit[1].replace(Regex("</footnotes></small>"), "")
            if (matcher.find()) {
                // The special regex is glued after "<br>", so it must be a single group. Group 1
                // also feeds the displayed marker.
                val footnotes = textSplit[1].split(Regex("<br>$specialFootnoteRegex")).filter { it.trim().isNotEmpty() }.toTypedArray()
                var strBeforeFootnotes = textSplit[0]
                countFN = -1
                matcher.reset()
                var footnote: String
                while (matcher.find()) {
                    try {
                        footnote = footnotes[++countFN]
                            .replace(Regex("(\r\n)+|\r+|\n+|\t+"), "")
                        strBeforeFootnotes = strBeforeFootnotes.replaceFirst(specialFootnoteRegex.toRegex(),
                            "<a href=\"footnote://dialog_snoski?tip=ftn&snoska=1&content=" + Uri.encode(footnote) + "&simple=" + simple + "\"><sup>@" + matcher.group(1).replace(Regex("[\\[\\]]"), "").replace("*", "&#42;") + "@</sup></a>")
                    } catch (e: ArrayIndexOutOfBoundsException) {
                        break
                    }
                }
                strBeforeFootnotes = strBeforeFootnotes.replace(Regex("<sup>@"), "<sup>[")
                strBeforeFootnotes = strBeforeFootnotes.replace(Regex("@</sup>"), "]</sup>")
                return strBeforeFootnotes
            }
        }
        return text
    }

    /**
     * This method replaces the db comments, placing link to appropriate comment window
     * @param oneTextVal One string of text with comments
     * @param dbName database name
     * @param sura Sura number
     * @param aya Aya number
     * @return Modified string
     */
    fun convertDbFootnotesToRes(dbName: String, oneTextVal: String, sura: Int, aya: Int): String {
        var oneTextVal = oneTextVal
        if (oneTextVal.contains("<footnote id=\"")) {
            val pattern = Pattern.compile("<footnote id=\"(\\d+)\"/>")
            val matcher = pattern.matcher(oneTextVal)
            val stringBuffer = StringBuffer()

            while (matcher.find()) {
                val footnoteNumber = matcher.group(1)
                // appendReplacement reads "$" and "\" in the link as group references and escapes,
                // so dbName must not contain them.
                matcher.appendReplacement(stringBuffer,
                    generateCommentInnerLink(dbName, footnoteNumber, sura, aya)
                )
            }
            oneTextVal = matcher.appendTail(stringBuffer).toString()
        }
        return oneTextVal
    }

    /**
     * This method removes some tags from academy db
     * @param s Input string
     * @return Modified string
     */
    fun removeSomeAcademyTags(s: String): String {
        return s.replace("<p>", "")
            .replace("</p>", "")
            .replace("<inline-comment brackets=\"square\">", "<i>")
            .replace("<inline-comment brackets=\"round\">", "")
            .replace("</inline-comment>", "</small></i>")
    }

    /**
     * This method hides footnotes
     * @param str Array of strings, where footnotes should be hidden.
     * @return Modified array of strings
     */
    fun hideFootnotes(str: Array<String>): Array<String> {
        for (i in str.indices) {
            // "." does not cross newlines, so only blocks on one line are removed. The array is
            // changed in place and returned.
            str[i] = str[i].replace(Regex("<footnotes>.*?</footnotes>"), "")
        }

        return str
    }

    /**
     * This method links to the previous ayah
     * @param str Ayah as html string
     * @param message String id to show
     * @return Modified string
     */
    fun preparePrevAyahLink(str: String, message: String): String {
        // Only the first "[sura:aya]" is linked: "[2:255]" gives sura=2&aya=255. A "$" in message
        // would be read as a group reference.
        return str.replaceFirst(
            Regex("\\[(\\d+):(\\d+)]"),
            "<a href=\"sura-activity://list_quran?sura=$1&aya=$2\"><small><small>$message</small></small></a>"
        )
    }

    /**
     * This method replaces some letters
     * @param aya String as html for replace
     * @return Modified string
     */
    fun replaceHarf(aya: String): String {
        // Order matters. Letter-specific pairs get a zero-width non-joiner (U+200C), or a
        // zero-width space (U+200B) after shadda, between fatha and superscript alef. This keeps
        // the final generic replace, which inserts tatweel (U+0640), from matching them again.
        return aya.replace("\u0631\u064e\u0670", "\u0631\u064e\u200c\u0670")
            .replace("\u0632\u064e\u0670", "\u0632\u064e\u200c\u0670")
            .replace("\u062f\u064e\u0670", "\u062f\u064e\u200c\u0670")
            .replace("\u0630\u064e\u0670", "\u0630\u064e\u200c\u0670")
            .replace("\u0648\u064e\u0670", "\u0648\u064e\u200c\u0670")
            .replace("\u0631\u0651\u064e\u0670", "\u0631\u0651\u064e\u200b\u0670") // \u200B
            .replace("\u0632\u0651\u064e\u0670", "\u0632\u0651\u064e\u200b\u0670") // \u200B
            .replace("\u062f\u0651\u064e\u0670", "\u062f\u0651\u064e\u200b\u0670") // \u200B
            .replace("\u0630\u0651\u064e\u0670", "\u0630\u0651\u064e\u200b\u0670") // \u200B
            .replace("\u0648\u0651\u064e\u0670", "\u0648\u0651\u064e\u200b\u0670") // \u200B
            .replace("\u064e\u0670", "\u064e\u0640\u0670")
    }

    /**
     * This method prepares footnotes for Arabic texts to the TextView control
     * @param text Aya text for searching footnotes
     * @return Modified string ready for html
     */
    private fun makeFootnotesForArabicTexts(text: String): String {
        var text = text
        text = text.replace(Regex("(\\*\\s\\*\\s\\*)"), "<br><br>")
        // Removes page markers such as "(p-12)" written with Western or Arabic-Indic digits.
        text = text.replace(Regex("\\(p-[\\d\u0660-\u0669]+\\)"), "") // \u0660-\u0669 (٠١٢٣٤٥٦٧٨٩) arabic digits
        // This must run before the next line. The lookahead stops at "]]" so a footnote block
        // keeps its closing brackets. The next line would take everything to the end of the line.
        text = text.replace(Regex("\u060e ?(.*?)(?=]])"), "<br><font color=\"#E76C47\">$1</font><br><br>")
        text = text.replace(Regex("\u060e ?(.*)\\n*"), "<br><font color=\"#E76C47\">$1</font><br><br>")
        // Bolds lines that start with "* " followed by an Arabic letter.
        text = text.replace(Regex("(^|\\n)(\\* [\u0621-\u064a].*)"), "$1<b>$2</b>")
        // A newline is kept when followed by another newline or a tag, which stops "<br>" from
        // doubling before markup.
        text = text.replace(Regex("\\n(?=[^\\n<])"), "<br>")
        // Openers and closers may mix, and the lazy match may span lines. Text in «», {} or ﴿﴾ is
        // colored.
        text = text.replace(Regex("([\u00AB{\uFD3F][\\s\\S]*?[\uFD3E}\u00BB])"), "<font color=\"#0F6B9C\">$1</font>")

        val matcher = footnoteBlockPattern.matcher(text)
        countFN = 0

        while (matcher.find()) {
            var footnote = matcher.group(1)
            footnote = footnote.replace(Regex("(\r\n)+|\r+|\n+|\t+"), "")
            // The matcher walks the original text while text is rebuilt. Each replaceFirst hits
            // the first block still in "[[...]]" form, which is the one just matched, since linked
            // blocks no longer contain "[[".
            text = text.replaceFirst(Regex("\\[\\[([\\s\\S]*?]*)]]"),
                "<a href=\"footnote://dialog_snoski?tip=ftn&snoska=1&content=" + Uri.encode(footnote) + "\"><sup>[" + digitsToArabic((++countFN).toString()) + "]</sup></a>")
        }

        return text
    }

    /**
     * This method replaces western digits with Arabic-Indic ones
     * @param text Aya as string for replace
     * @return Modified string
     */
    private fun digitsToArabic(text: String): String {
        digitsBuilder.delete(0, Integer.MAX_VALUE)

        for (i in text.indices) {
            if (Character.isDigit(text[i])) {
                digitsBuilder.append(arabicDigits[text[i] - '0'])
            } else {
                digitsBuilder.append(text[i])
            }
        }

        return digitsBuilder.toString()
    }

    /**
     * This method checks if one of the first characters of the String is Arabic
     * @param str The string to check
     * @return true if an Arabic character is found at the beginning or false otherwise
     */
    private fun isArabic(str: String): Boolean {
        var i = 0
        // Only the first four UTF-16 units are checked. A surrogate pair advances by two.
        while (i < 4 && i < str.length) {
            val uniChar = str.codePointAt(i)
            if (uniChar in 0x0600..0x06E0) {
                return true
            }
            i += Character.charCount(uniChar)
        }

        return false
    }

    /**
     * Only the first code point decides. An empty string gives false.
     */
    fun isArabicFirstLetter(str: String): Boolean {
        if (str.isNotEmpty()) {
            val uniChar = str.codePointAt(0)
            return uniChar in 0x0600..0x06E0
        }
        return false
    }

    /**
     * This method makes hint links
     * @param textKey Text key for begining
     * @param oneTextVal Aya
     * @return Modified string
     */
    fun makeHintLink(textKey: String, oneTextVal: String): String {
        var oneTextVal = oneTextVal
        if (textKey in listOf(Mushaf.T_ADWAA_ALBAYAN_AR.key, Mushaf.T_BAGHAWY_AR.key, Mushaf.T_IBN_ALQAYYIM_AR.key, Mushaf.T_IBN_UTHAYMEEN_AR.key, Mushaf.T_KASIR_AR.key, Mushaf.T_QURTUBI_AR.key, Mushaf.T_SHAWKANY_AR.key, Mushaf.T_TABARI_AR.key)) {
            oneTextVal = makeFootnotesForArabicTexts(oneTextVal)
        } else if (textKey in listOf(Mushaf.P_ALBANIAN_NAHI.key, Mushaf.P_ALBANIAN_ROWWAD.key, Mushaf.P_ASSAMESE_RAFEEQ.key, Mushaf.P_BOSNIAN_ROWWAD.key, Mushaf.P_CROATIAN_ROWWAD.key, Mushaf.P_CHICHEWA_BETALA.key, Mushaf.P_DAGBANI_GHATUBO.key, Mushaf.P_DUTCH_CENTRE.key, Mushaf.P_ENGLISH_KHAN_HILALI.key, Mushaf.P_FRANCE_NOORINT.key, Mushaf.P_FRANCE_RASHID.key, Mushaf.P_GUJARATI_OMARI.key, Mushaf.P_HINDI_OMARI.key, Mushaf.P_INDONES_AFFAIRS.key, Mushaf.P_INDONES_COMPLEX.key, Mushaf.P_INDONES_SABEQ.key, Mushaf.P_IRANUN_SARRO.key, Mushaf.P_ITALIAN.key, Mushaf.P_IKIRUNDI_GEHITI.key, Mushaf.P_KYRGYZ_HAKIMOV.key, Mushaf.P_KANNADA_HAMZA.key, Mushaf.P_KINYARWANDA_ASSOC.key, Mushaf.P_LITHUANIAN_ROWWAD.key, Mushaf.P_LINGALA_ZAKARIA.key, Mushaf.P_MACEDONIAN.key, Mushaf.P_MOORE_ROWWAD.key, Mushaf.P_MALAYALAM_KUNHI.key, Mushaf.P_PORTUGUESE_NASR.key, Mushaf.P_PUNJABI_ARIF.key, Mushaf.P_ROMANIAN.key, Mushaf.P_ADEL_LATEST.key, Mushaf.P_SERBIAN_ROWWAD.key, Mushaf.P_SPANISH_GARCIA.key, Mushaf.P_SPANISH_LATIN.key, Mushaf.P_SPANISH_NOOR_INT.key, Mushaf.P_OROMO_ABABOR.key, Mushaf.P_TAGALOG_ROWWAD.key, Mushaf.P_TELUGU_MUHAMMAD.key, Mushaf.P_TAJIK_ARIFI.key, Mushaf.P_VIETNAMESE_ROWWAD.key, Mushaf.P_VIETNAMESE_HASSAN.key, Mushaf.P_UKRAINIAN_YAQUBOVIC_ROWWAD.key, Mushaf.P_UZBEK_MANSOUR.key, Mushaf.P_UZBEK_MANSOUR_TRANSLIT.key, Mushaf.P_UZBEK_SADIQ.key, Mushaf.P_YAW_SILIKA.key, Mushaf.P_YORUBA_MIKAIL.key)) {
            oneTextVal = makeFootnotesWithOptionsUsingTextview(oneTextVal, true)
        } else if (textKey in listOf(Mushaf.P_BENGALI_ZAKARIA.key)) {
            // Markers are Bengali digits U+09E6..U+09EF in square brackets.
            oneTextVal = makeFootnotesWithSpecialRegexUsingTextview(oneTextVal, "(\\[[\\u09E6-\\u09EF]\\])", true)
        } else if (textKey in listOf(Mushaf.P_HAUSA_GUMMI.key)) {
            oneTextVal = makeFootnotesWithSpecialRegexUsingTextview(oneTextVal, "(\\*)", true)
        } else if (textKey == Mushaf.P_URDU_JUNAGARHI.key) {
            // The digits shown are converted to Arabic-Indic and fontSize is passed as 0.
            oneTextVal = makeFootnotesWithOptionsUsingTLabel(oneTextVal, "fonts/MehrNastaliq.ttf", 0, true, false)
        } else if (textKey == Mushaf.T_KASIR_RU.key) {
            // A left-to-right mark before leading Arabic keeps the paragraph direction
            // left-to-right.
            oneTextVal = if (isArabic(oneTextVal)) {
                "&#8206;" + oneTextVal
            } else {
                oneTextVal
            }
            // "Бухари № 52" becomes a link with nomer=52, and the matched text $0 stays as the
            // link text.
            oneTextVal = oneTextVal.replace(Regex("[Бб]ухари+\\s*[№( ]*(\\d+)"), "<a href=\"hadis-open://version?sbornik=1&nomer=$1\">$0</a>")
        }

        return oneTextVal
    }
}
