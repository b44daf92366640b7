/*
 * Shows a short run of consecutive ayas of one sura, starting at a given aya, as list rows. Each
 * row has the sura:aya number, the Arabic text, a translation and an optional tafsir. The three
 * texts are loaded once at construction into parallel arrays indexed by zero-based aya. Every row
 * reads them by the same index. Each row's share and bookmark buttons act on that row's aya.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.SharingCopyQuran
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.objects.ModelShareQuran
import ing.galgaev.quran.stars.BookmarkAddDlgActivity
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Txt

class HintAdapterLv(
        private val ctx: Context,
        private val suraNum: Int,
        private val ayaNum: Int) : BaseAdapter() {
    private val keyQ: String = Mushaf.Q_SIMPLE_EXCH.key
    /**
     * These keys pick which translation and tafsir are loaded, and they are passed into the share
     * model with the matching text.
     */
    private val keyRU: String = Txt.checkPerevod(ctx, null)
    private val keyTA: String = Txt.checkTafsir(ctx, null)
    private lateinit var arabic: Array<String>
    private lateinit var ru: Array<String>
    private lateinit var tafsir: Array<String>
    private var txtColor: Int

    private val lInflater: LayoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private val tfAr : Typeface?
    private val tfTFS : Typeface?

    init {
        // Must run before the logging below, because those lines read the lateinit arrays and
        // count; otherwise the property access would throw.
        getSuraFromResourcesToString(suraNum)
        txtColor = Theme.getTextColor(ctx)

        Log.my("Arabic.length "+ arabic.size)
        Log.my("ayaNum "+ayaNum)
        Log.my("getCount()  "+ count)

        tfAr = MFont.create(ctx, "fonts/Quran_1.ttf")
        tfTFS = MFont.create(ctx, "fonts/Ru_3.ttf")
    }

    private fun getSuraFromResourcesToString(sura: Int) {
        val r = KoranResInst.getInstance(ctx)
        r.getTextFromCacheByNameKey(keyRU, sura)
        ru = r.getTextFromCacheByNameKey(keyRU, sura)
        arabic = r.getTextFromCacheByNameKey(keyQ, sura)
        tafsir = r.getTextFromCacheByNameKey(keyTA, sura)
    }

    // At most 9 ayas are shown, starting from ayaNum
    override fun getCount(): Int {
        // Worked example: for a sura of 7 ayas with ayaNum 3, 7 - 3 = 4 is not above 9, so 4 rows
        // are shown. With ayaNum equal to the array size, the count is 0.
        return if (arabic.size - ayaNum > 9) {
            9
        } else {
            arabic.size - ayaNum
        }
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        if (convertView == null) convertView = lInflater.inflate(R.layout.hint_item_quran, parent, false)

        // Position 0 maps to ayaNum. With ayaNum 4 and position 2 the array index is 6, and the
        // label shows "sura:7", since displayed aya numbers are one-based.
        val aya = ayaNum + position

        val numberAyas = "$suraNum:${aya + 1}"

        var tv = convertView!!.findViewById<TextView>(R.id.tvNumber)
        tv?.setText(numberAyas)
        tv?.setTextColor(txtColor)

        val ivShare = convertView.findViewById<ImageView>(R.id.ic_share)
        // The listener is set on every bind, so a recycled row always captures the aya it
        // currently shows rather than one from an earlier bind.
        ivShare?.setOnClickListener {

            val ayaPodlinnik = arabic[aya]
            val ayaRus = ru[aya]
            val ayaTafsir = tafsir[aya]
            val sq = ModelShareQuran(suraNum, aya + 1, keyQ, ayaPodlinnik, keyRU, ayaRus, keyTA, ayaTafsir)
            val share = SharingCopyQuran(ctx, sq)
            share.shareNow()
        }

        val ivBookmark = convertView.findViewById<ImageView>(R.id.ic_bookmark)
        ivBookmark?.setOnClickListener {
            val intent = Intent(ctx, BookmarkAddDlgActivity::class.java)

            // The aya is passed one-based, matching the number shown in the row.
            intent.putExtra("nomerSuri", suraNum)
            intent.putExtra("nomerAya", aya + 1)
            ctx.startActivity(intent)
        }

        tv = convertView.findViewById(R.id.tvArabic)
        tv?.text = Html.fromHtml(arabic[aya], Html.FROM_HTML_MODE_LEGACY)
        tv?.typeface = tfAr
        tv?.setTextColor(txtColor)

        tv = convertView.findViewById(R.id.tvPerevod)
        tv?.text = Html.fromHtml(ru[aya], Html.FROM_HTML_MODE_LEGACY)
        tv?.setTextColor(txtColor)

        val divider = convertView.findViewById<View>(R.id.rlDivider) as RelativeLayout

        // Tafsir shorter than two characters counts as absent, and the divider is hidden.
        if (tafsir[aya].length > 1) {
            divider.visibility = View.VISIBLE
            tv = convertView.findViewById<View>(R.id.tvTafsir) as TextView
            tv.text = Html.fromHtml(tafsir[aya], Html.FROM_HTML_MODE_LEGACY)
            // Lets links inside the tafsir HTML respond to taps.
            tv.movementMethod = LinkMovementMethod.getInstance()
            tv.typeface = tfTFS
            tv.textSize = 23f
            tv.setTextColor(txtColor)
        } else {
            divider.visibility = View.GONE
            tv = convertView.findViewById<View>(R.id.tvTafsir) as TextView
            // Clearing is needed because a recycled row may still hold the tafsir of the aya it
            // showed before.
            tv.text = ""
        }


        return convertView
    }

    companion object
}
