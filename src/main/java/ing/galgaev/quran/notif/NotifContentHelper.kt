/*
 * Builds notification content: a random Quran verse or one given as a "sura,verse" link, turned
 * into plain translated text, and random page indexes for hadith chapters, azkar pages and names.
 * The verse path runs make_link_Quran_Random, getQuranRandRes, getAyaFromLink, getOneAyaPerevod
 * and then anSpanAYA, passing 1-based numbers along.
 */
package ing.galgaev.quran.notif

import android.content.Context
import android.text.Html
import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.find.FindAzkar
import ing.galgaev.quran.name.data.IsmModel
import ing.galgaev.quran.texts.Txt
import java.util.Random

object NotifContentHelper {

    /**
     * aya is 1-based. A number outside the array, 0 included, gives "error num N" instead of
     * throwing, and HTML markup is stripped in both cases.
     */
    fun anSpanAYA(oneSuraTranslate: Array<String>, aya: Int): String {

        val s = try {
            oneSuraTranslate[aya - 1]

        } catch (e: ArrayIndexOutOfBoundsException) {
            "error num $aya"
        }

        return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY).toString()
    }

    /**
     * bound must be positive, or nextInt throws, so each caller below needs a non-empty source.
     */
    private fun randomInt(bound: Int): Int {
        return Random().nextInt(bound)
    }

    /**
     * Generate random verse
     *
     * @param context .
     * @return "сура,аят"
     */
    private fun getQuranRandRes(context: Context): String {

        val kol = context.resources.getIntArray(R.array.kol_ayatov)

        // Index 0..kol.size-1 is shown as sura 1..kol.size.
        val rndSura = randomInt(kol.size)

        // аят в диапазоне [1..kol-1]
        val rndAyat = 1 + randomInt(kol[rndSura] - 1)

        // Index 1 with verse 5 gives "2,5".
        return "${rndSura + 1},$rndAyat"
    }

    fun getOneAyaPerevod(ctx: Context, sura: Int, aya: Int): String {

        val preferencesDbSQLite = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)

        val perevod = Txt.checkPerevod(ctx, preferencesDbSQLite)

        // The translation key from the app preferences and the sura number select the cached text
        // array for that sura.
        val oneSuraTranslate = KoranResInst.getInstance(ctx).getTextFromCacheByNameKey(perevod
                , sura)

        return anSpanAYA(oneSuraTranslate, aya)
    }

    fun make_link_Quran_Random(ctx: Context): Array<String> {

        val sura_z_aya_num_Link = getQuranRandRes(ctx)

        // делю ссылку (напрмер 23,125) на довленные строчки
        return getAyaFromLink(ctx, sura_z_aya_num_Link)
    }

    /**
     * Returns [translated text, sura, verse]. Parsing normalizes the numbers, so "02,007" gives
     * "2" and "7". A string without a comma, or with non-numeric parts, throws.
     */
    fun getAyaFromLink(ctx: Context, sura_z_aya: String): Array<String> {

        val suraZaya = Array(3) { "" }

        val posOfComma = sura_z_aya.indexOf(",")

        suraZaya[0] =
            getOneAyaPerevod(ctx,
                Integer.parseInt(sura_z_aya.substring(0,
                    posOfComma)),
                Integer.parseInt(sura_z_aya.substring(posOfComma + 1)))
        suraZaya[1] = Integer.parseInt(sura_z_aya.substring(0, posOfComma)).toString()
        suraZaya[2] = Integer.parseInt(sura_z_aya.substring(posOfComma + 1)).toString()

        return suraZaya
    }

    fun getRandomPageHadith(ctx: Context): Int {

        val kol = ctx.resources.getStringArray(R.array.hadis_names_chapter).size // kolichestvo
        // glav v hadisah

        return randomInt(kol)
    }

    fun getRandomPageAzkaz(context: Context?): Int {

        val kol = FindAzkar.azkarPages.size

        return randomInt(kol)
    }

    fun getRandomPageNames(ctx: Context): Int {

        val kol = IsmModel.getItems(ctx).size // kolichestvo IsmModel

        return randomInt(kol)
    }
}
