/*
 * Shows a list of names in a RecyclerView, each row with a number, Russian text, Arabic text and
 * transcription, and casts every item to IsmModel.IsmItem when binding or clicking. The four
 * typefaces are created once per adapter and assigned to each row's views when its ViewHolder is
 * created. A tap sends pageCorrector - 1 to the listener when IsmModel.isContentDescription(ctx)
 * is true, and otherwise plays the name's audio. A long press always plays the audio.
 */
package ing.galgaev.quran.name

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.name.data.IsmModel
import ing.galgaev.quran.name.data.PlayName

class NamesChapterAdapter(val ctx: Context, allItems: List<*>, val listener: MyAdapterClickListner
) : RecyclerView.Adapter<NamesChapterAdapter.ViewHolder>() {
    /**
     * Every element must be an IsmModel.IsmItem, or binding or clicking a row throws
     * ClassCastException.
     */
    var allItems: List<*> = allItems
        private set
    private val fontAR: Typeface = MFont.create(ctx, "fonts/Quran_11.ttf")
    private val fontNUM: Typeface = MFont.create(ctx, "fonts/Ru_3.ttf")
    private val fontTRANS: Typeface = MFont.create(ctx, "fonts/Ru_6.ttf")
    private val fontRU: Typeface = MFont.create(ctx, "fonts/Ru_15.ttf")
    /**
     * Read once here, so a later change of the font setting only takes effect in a new adapter.
     */
    private val isFitFont = MyApp.isFontsRU(ctx)
    private val playName = PlayName()


    fun setChapList(allItems: List<*>) {
        this.allItems = allItems
        // Rebinds every visible row, because no diff between the old and new lists is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.names_chapter_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        viewHolder.tvNum.text = (allItems[i] as IsmModel.IsmItem).number.toString()
        viewHolder.tvRu.text = (allItems[i] as IsmModel.IsmItem).ru
        viewHolder.tvArabic.text = (allItems[i] as IsmModel.IsmItem).ar
        // Жирная буква ударения заменяется знаком ударения (U+0301)
        val trans = (allItems[i] as IsmModel.IsmItem).trans.replace("<b>", "").replace("</b>", "\u0301")
        viewHolder.tvTrans.text = Html.fromHtml(trans, Html.FROM_HTML_MODE_LEGACY)
    }


    override fun getItemCount() = allItems.size

    // Воспроизводит аудио имени в указанной позиции
    private fun playAudio(posicia: Int) {
        playName.playAudio(ctx, posicia)
    }

    inner class ViewHolder(itemV: View) : RecyclerView.ViewHolder(itemV) {
        val tvNum: TextView = itemV.findViewById(R.id.tvChapNumberName)
        val tvRu: TextView = itemV.findViewById(R.id.tvChapPerevodName)
        val tvTrans: TextView = itemV.findViewById(R.id.tvChapTranscripName)
        val tvArabic: TextView = itemV.findViewById(R.id.tvChapArabicName)
        private val clickListener = View.OnClickListener { v ->
            if (IsmModel.isContentDescription(ctx)) {
                // Both the stored values are 1-based, so subtracting 1 gives a 0-based index, read
                // from layoutPosition at the moment of the click.
                listener.simpleClick((allItems[layoutPosition] as IsmModel.IsmItem).pageCorrector - 1, v)
            } else {
                playAudio((allItems[layoutPosition] as IsmModel.IsmItem).number - 1)
            }
        }
        private val longClickListener = View.OnLongClickListener {
            playAudio((allItems[layoutPosition] as IsmModel.IsmItem).number - 1)
            true
        }


        init {
            tvArabic.typeface = fontAR
            tvNum.typeface = fontNUM
            if (isFitFont) {
                tvRu.typeface = fontRU
                tvTrans.typeface = fontTRANS
            } else {
                // Without the fitting fonts, only tvRu is enlarged, and tvTrans keeps its default
                // typeface and size.
                tvRu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            }
            itemV.setOnLongClickListener(longClickListener)
            itemV.setOnClickListener(clickListener)
        }
    }
}
