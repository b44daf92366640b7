/*
 * Serves a single-row RemoteViews list for a widget whose content type is the first string of the
 * intent's "textMassive" extra. getViewAt builds the row and passes that type to setTextInRow,
 * which hands most types to WidjetData and handles starred azkar itself. For azkar, nextAzkarNum
 * walks through the main stars and then the additional ones. A background thread advances it half
 * a second after each row is built, so the next rebuild shows the next starred entry.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.PrefStarsCommon
import ing.galgaev.quran.find.FindAzkar
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class WidjetListFactory(private val ctx: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {
    private var isAzkarThreadStarted = false
    private var nextAzkarNum = 0

    init {
        // the widget id is read but not used
        intent.getIntExtra("appWidgetId", 0)
    }

    /**
     * Must be present with at least one element, since getViewAt reads element 0 with !! for every
     * position.
     */
    private val textArray: Array<String>? = intent.getStringArrayExtra("textMassive")

    companion object {
        // The opening font, big and bold tags are added at the call and closed inside msg_text, so
        // the no-bookmarks text shows large, bold and red and the create-bookmarks hint green.
        fun getMSG(ctx: Context) : Spanned {
            val msg_text = ctx.getString(R.string.no_bookmarks) +
                    "!</b></big></font> <br/> <font color=\"green\">" +
                    ctx.getString(R.string.create_bookmarks) + "</font>"
            val msg: Spanned = Html.fromHtml(
                    "<font face=\"sans\" color=\"red\">" + "<big><b>" + msg_text,
                    Html.FROM_HTML_MODE_LEGACY)
            return msg
        }
    }

    override fun onCreate() {
        val list = ArrayList<String>()
    }

    override fun onDataSetChanged() {
    }

    override fun onDestroy() {}
    /**
     * The list always has exactly one row.
     */
    override fun getCount(): Int {
        return 1
    }

    override fun getViewAt(i: Int): RemoteViews {
        val view = RemoteViews(ctx.packageName, R.layout.reminder_widget_list_item)
        setTextInRow(view, i, textArray!![0])
        return view
    }

    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    private fun setTextInRow(widgetRow: RemoteViews, i: Int, type: String?) {
        if (type != null) {
             // Types 1 and 2 differ only in random versus bookmarked verse; unknown types leave
             // the row text unset.
             when (type) {
                "1" -> WidjetData.setQuran(ctx, widgetRow, false)
                "2" -> WidjetData.setQuran(ctx, widgetRow, true)
                "3" -> WidjetData.setUlyama(ctx, widgetRow)
                "4" -> setAskars(widgetRow)
                "5" -> WidjetData.setNames(ctx, widgetRow)
                "6" -> WidjetData.setHijra(ctx, widgetRow)
                else -> {
                }
            }
        }
        widgetRow.showNext(i)
    }

    private fun setAskars(widgetRow: RemoteViews) {
        // Main stars come from the pref_Krepost store and additional ones from pref_addua; the
        // getMSG message is shown when both are empty.
        val posObj = PrefStarsCommon(ctx, "pref_Krepost")
        val starsNumsMain = posObj.starsPagesNums
        val posObj2 = PrefStarsCommon(ctx, "pref_addua")
        val starsNumsMore = posObj2.starsPagesNums
        if (starsNumsMain.size == 0 && starsNumsMore.size == 0) {
            widgetRow.setTextViewText(R.id.appwidget_text, getMSG(ctx))
        } else {
            val starsNumsSum = starsNumsMain.size + starsNumsMore.size
            Log.my("Устанавливаем Азкар номер", nextAzkarNum, "всего", starsNumsSum)
            // While nextAzkarNum is below the main count the main page at that index is used,
            // otherwise an additional one; with 2 main stars, positions 0 and 1 pick main[0] and
            // main[1].
            val numAzkar: Int = if (isMainDua(starsNumsMain)) {
                starsNumsMain[nextAzkarNum]
            } else {
                getAddDuaNum(starsNumsMore)
            }
            // The flag keeps a second thread from starting while one sleeps; the thread wraps
            // nextAzkarNum back to 0 after starsNumsSum - 1, so the cycle passes every starred
            // entry once.
            if (!isAzkarThreadStarted) {
                Thread {
                    isAzkarThreadStarted = true
                    Log.my("---Зашел в поток ")
                    try {
                        TimeUnit.MILLISECONDS.sleep(500)
                        if (nextAzkarNum < (starsNumsSum - 1)) {
                            nextAzkarNum++
                        } else {
                            nextAzkarNum = 0
                        }
                        Log.my("NOW Азкар nextAzkarNum " + nextAzkarNum)
                    } catch (exc: InterruptedException) {
                        exc.fillInStackTrace()
                    }
                    isAzkarThreadStarted = false
                }.start()
            }
            // The same main-or-additional test picks the page table, the click type ("4" or "7")
            // and how many leading lines of the string array are skipped.
            var azkarPages = FindAzkar.azkarPages
            val widTYPE: String
            // main azkar are shown from line 4, additional ones from line 1
            val firstLine: Int
            if (isMainDua(starsNumsMain)) {
                widTYPE = "4"
                firstLine = 4
            } else {
                Log.my("NOW ADD Азкар " + nextAzkarNum)
                widTYPE = "7"
                firstLine = 1
                azkarPages = FindAzkar.azkarMorePages
            }
            val azkarAll = azkarPages[numAzkar]
            val Azkar = ctx.resources.getStringArray(azkarAll)
            val spanString = StringBuilder()
            // Each remaining line loses its ◢ and ▲ marks and is followed by a blank line in the
            // HTML.
            for (k in firstLine until Azkar.size) {
                val alias = Azkar[k]
                val spanString2 = alias.replace("◢", "").replace("▲", "")
                spanString.append(spanString2).append("<br/>").append("<br/>")
            }
            val ayaTxt: Spanned = Html.fromHtml(spanString.toString(), Html.FROM_HTML_MODE_LEGACY)
            widgetRow.setTextViewText(R.id.appwidget_text, ayaTxt)
            val args = Bundle()
            // The click opens page numAzkar of the matching table.
            args.putString("WID_TYPE", widTYPE)
            args.putInt("page", numAzkar)
            val fillInIntent = Intent()
            fillInIntent.putExtras(args)
            widgetRow.setOnClickFillInIntent(R.id.appwidget_text, fillInIntent)
        }
    }

    /**
     * Counts back from the end of the additional list, past the main stars, and clamps to 0.
     * With 2 main and 3 additional stars, nextAzkarNum 2, 3 and 4 give indices 2, 1 and 0.
     */
    private fun getAddDuaNum(starsNumsMore: IntArray): Int {
        // The main count is read again from preferences, not from the caller's array.
        var nextAzkarNum = starsNumsMore.size - 1 - (nextAzkarNum - PrefStarsCommon(ctx, "pref_Krepost").starsPagesNums.size)
        nextAzkarNum = if (nextAzkarNum < 0) 0 else nextAzkarNum
        return starsNumsMore.get(nextAzkarNum)
    }

    private fun isMainDua(starsNumsMain: IntArray): Boolean {
        Log.my("nextAzkarNum", nextAzkarNum, "starsNumsMain.length", starsNumsMain.size)
        return nextAzkarNum < starsNumsMain.size
    }
}
