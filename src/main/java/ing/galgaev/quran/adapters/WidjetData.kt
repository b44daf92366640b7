/*
 * Fills one RemoteViews widget row with a randomly chosen piece of content and attaches a fill-in
 * click intent whose extras carry the content type under WID_TYPE plus what to open. setQuran
 * picks a verse at random, either from the whole text or from the bookmarks, parses its "a,b" key
 * and reads the verse in the translation chosen in preferences. setNames and setUlyama show a
 * random IsmModel item or kalama_ulyama string, and setHijra shows the getNowDateHijraDMY date.
 * Every setter writes to R.id.appwidget_text, and those that pick an item return where it points.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.style.StyleSpan
import android.widget.RemoteViews
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.UlyamaSaidActivity
import ing.galgaev.quran.bookmarks.BookmarksDBAdapter
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.UtilsTime
import ing.galgaev.quran.name.data.IsmModel
import ing.galgaev.quran.texts.Txt
import java.util.Random

object WidjetData {
    /**
     * Uses a new Random per call and returns 0 to i minus 1; an i of 0 or less makes nextInt
     * throw, so an empty list or array passed by setNames or setUlyama fails here.
     */
    private fun getRandomInt(i: Int): Int {
        return Random().nextInt(i)
    }

    private fun getQuranStarsRes(context: Context): String {
        // The adapter is closed right after the bookmark list is read, before a random entry is
        // chosen.
        val b = BookmarksDBAdapter(context)
        val starsNumsQuran = b.allBookmarksForWidjet
        b.closeDB()
        // An empty list yields the sentinel "noStars", which setQuran compares against to show the
        // no-bookmarks message instead of a verse.
        return if (starsNumsQuran.size == 0) {
            Log.my("НИЧЕГО НЕ ДАМ")
            "noStars"
        } else {
            val quranRes = starsNumsQuran[getRandomInt(starsNumsQuran.size)]
            Log.my("getAllBookmarksForWidjet " + quranRes)
            quranRes
        }
    }

    /**
     * Splits at the first comma: the int before it goes to index 0 and the int after it to index
     * 1, so "2,255" gives [2, 255]; a missing comma or a non-numeric part throws.
     */
    private fun getSurAyaNUMS(quranRes: String): IntArray {
        val result = IntArray(2)
        val ii = quranRes.indexOf(",")
        val ayaStr = quranRes.substring(0, ii)
        val ayaInt = ayaStr.toInt()
        result[0] = ayaInt
        val surStr = quranRes.substring(ii + 1)
        val surInt = surStr.toInt()
        result[1] = surInt
        return result
    }

    private fun getQuranRes(context: Context): String {
        // One verse count per sura, read at index surra, so the array needs at least 114 entries.
        val kol_ayatov = context.resources.getIntArray(R.array.kol_ayatov)
        // surra is 0..113 and is written out as surra + 1, so the first field is 1..114.
        val surra = getRandomInt(114)
        // The second field is 1..count for that sura. Each kol_ayatov entry must be at least 1,
        // or nextInt throws.
        val ayat = getRandomInt(kol_ayatov[surra]) + 1
        return (surra + 1).toString() + "," + ayat
    }

    fun setQuran(ctx: Context, widgetRow: RemoteViews, isStarquran: Boolean): IntArray? {
        return try {
            val quranRes = if (isStarquran) {
                getQuranStarsRes(ctx)
            } else {
                getQuranRes(ctx)
            }
            if (quranRes == "noStars") {
                val msg = WidjetListFactory.getMSG(ctx)
                widgetRow.setTextViewText(R.id.appwidget_text, msg)
                null
            } else {
                // Index 0 is used as the sura and index 1 as the verse number.
                val sur: Int = getSurAyaNUMS(quranRes)[0]
                var aya: Int = getSurAyaNUMS(quranRes)[1]
                // The text is indexed by aya - 1, so a 0 is shown as the
                // first verse.
                if (aya == 0) aya = 1

                val sp = ctx.getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
                // The translation key read from preferences selects which cached text set is used.
                val resKey = Txt.checkPerevod(ctx, sp)

                // The sura's verses come back indexed from 0, so verse n sits at n - 1; for
                // "2,255" the line read is QuranText[254].
                val QuranText = KoranResInst.getInstance(ctx).getTextFromCacheByNameKey(resKey, sur)

                val ayaTxt: CharSequence = Html.fromHtml(QuranText[aya - 1], Html.FROM_HTML_MODE_LEGACY)
                var ayaTxtFull: CharSequence = ayaTxt
                // Only random verses are made bold over their whole length; bookmarked ones keep
                // the plain HTML styling.
                if (!isStarquran) {
                    val boldTxt = SpannableString(ayaTxt)
                    boldTxt.setSpan(StyleSpan(Typeface.BOLD), 0, ayaTxt.length, 0)
                    ayaTxtFull = boldTxt
                }

                widgetRow.setTextViewText(R.id.appwidget_text, ayaTxtFull)
                // The click extras carry the zero-based verse index, matching the returned pair,
                // e.g. SURA 2 and AYA 254 for "2,255"; both the random and the bookmark paths use
                // WID_TYPE "1".
                val args = Bundle()
                args.putString("WID_TYPE", "1")
                args.putInt("ing.galgaev.quran.service.WidgetList_Service.SURA", sur)
                args.putInt("ing.galgaev.quran.service.WidgetList_Service.AYA", aya - 1)
                val fillInIntent = Intent()
                fillInIntent.putExtras(args)
                widgetRow.setOnClickFillInIntent(R.id.appwidget_text, fillInIntent)
                intArrayOf(sur, aya - 1)
            }
        } catch (exc: Resources.NotFoundException) {
            widgetRow.setTextViewText(R.id.appwidget_text, "ошибка чтения")
            null
        }
    }

    /**
     * Shows only the date in large type and sets no click intent.
     */
    fun setHijra(context: Context?, widgetRow: RemoteViews) {
        val ayaTxt: CharSequence = Html.fromHtml(
                "<big>" + UtilsTime.getNowDateHijraDMY(context) + "</big>", Html.FROM_HTML_MODE_LEGACY)
        widgetRow.setTextViewText(R.id.appwidget_text, ayaTxt)

    }

    fun setNames(ctx: Context, widgetRow: RemoteViews): Int {
        val items: List<IsmModel.IsmItem> = IsmModel.getItems(ctx)
        // One random item: its ar field is shown large, then the ru and trans fields, separated by
        // blank lines.
        val i = getRandomInt(items.size)
        val ayaTxt: CharSequence
        ayaTxt = Html.fromHtml(
                "<big>" + items[i].ar + "</big><br/>" + "<br/>" + items[i].ru + "<br/>" + "<br/>" +
                        "<i>" + items[i].trans + "<i>", Html.FROM_HTML_MODE_LEGACY)
        widgetRow.setTextViewText(R.id.appwidget_text, ayaTxt)
        val args = Bundle()
        args.putString("WID_TYPE", "5")
        // The click page and the return value are both pageCorrector minus 1.
        args.putInt("page", items[i].pageCorrector - 1)
        val fillInIntent = Intent()
        fillInIntent.putExtras(args)
        widgetRow.setOnClickFillInIntent(R.id.appwidget_text, fillInIntent)
        return items[i].pageCorrector - 1
    }

    fun setUlyama(ctx: Context, widgetRow: RemoteViews): Int {
        // A random entry of this array is shown as HTML; its index goes into the click extras
        // under TXT_INX_EXTRA and is also returned.
        val UlyamaAll = ctx.resources.getStringArray(R.array.kalama_ulyama)
        val i = getRandomInt(UlyamaAll.size)
        val ayaTxt: CharSequence
        ayaTxt = Html.fromHtml(UlyamaAll[i], Html.FROM_HTML_MODE_LEGACY)
        widgetRow.setTextViewText(R.id.appwidget_text, ayaTxt)
        val args = Bundle()
        args.putString("WID_TYPE", "3")
        args.putInt(UlyamaSaidActivity.TXT_INX_EXTRA, i)
        val fillInIntent = Intent()
        fillInIntent.putExtras(args)
        widgetRow.setOnClickFillInIntent(R.id.appwidget_text, fillInIntent)
        widgetRow.setTextViewText(R.id.appwidget_text, "${ayaTxt} ")
        return i
    }
}
