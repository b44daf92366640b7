/*
 * Shows a grid of cards, each with a picture and a title, driven by the PIC_TITLES table of
 * (chapter number, drawable) pairs. The item count is half the table length, and the picture is
 * the second value of the card's pair. The first four cards use fixed string titles; every later
 * card shows the short chapter title whose 1-based number is the first value of its pair. A tap
 * passes only the card position to KrepostGridFragment.openContentActivity.
 */
package ing.galgaev.quran.azkar.adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.azkar.fragments.KrepostGridFragment

class KrepostImageAdapter(private val ctx: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Short chapter titles indexed from 0, while the table stores 1-based chapter numbers.
     */
    private val glaviShort: Array<String>

    init {
        glaviShort = ctx.resources.getStringArray(R.array.krepost_chapters_short)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).imageView.setImageResource(PIC_TITLES[position * 2 + 1])
        holder.textView.text =
            Html.fromHtml(getTitle(position), Html.FROM_HTML_MODE_LEGACY)
    }

    private fun getTitle(position: Int): String {

        // Cards 0 to 3 get fixed strings, so their table numbers are never used as indexes. Any
        // later card looks up its number, for example card 4 reads PIC_TITLES[8] = 115 and shows
        // glaviShort[114].
        return when (position) {
            0 -> ctx.getString(R.string.azkar_morning)
            1 -> ctx.getString(R.string.azkar_evening)
            2 -> ctx.getString(R.string.azkar_prophet)
            3 -> ctx.getString(R.string.stars_group_rukia)
            else -> glaviShort[PIC_TITLES[position * 2] - 1]
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.krepost_grid_card_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // Each card uses two table entries, so an odd-length table would leave its last entry
        // unused.
        return PIC_TITLES.size / 2
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_krepost_item)
        val textView: TextView = itemView.findViewById(R.id.tv_krepost_item)

        init {
            // Only the position is passed; the card's chapter number and picture are not sent to
            // the opened screen.
            itemView.setOnClickListener {
                KrepostGridFragment.openContentActivity(
                    itemView.context,
                    layoutPosition
                )
            }
        }
    }

    companion object {
        /**
         * Laid out as pairs: each even index holds a chapter number and the next odd index holds
         * that card's drawable. The pair order sets the order of the grid.
         */
        val PIC_TITLES = intArrayOf(
            27, R.drawable.ic_menu_evening_24dp,
            27, R.drawable.ic_menu_sunset_24dp, 0, R.drawable.krep_svg_muhammad,
            0, R.drawable.krep_rukia, 115, R.drawable.krep_svg_kaaba, 129, R.drawable.krep_svg_basmalla,
            130, R.drawable.krep_svg_tasbih2, 1, R.drawable.krep_svg_wakeup, 8, R.drawable.krep_svg_omovonie2,
            69, R.drawable.krep_svg_eda2, 10, R.drawable.krep_svg_exit_home2, 95,
            R.drawable.krep_svg_verhom3, 98, R.drawable.krep_svg_market_in, 53, R.drawable.krep_svg_ruins, 96,
            R.drawable.krep_svg_safar2, 13, R.drawable.krep_svg_mosque_2, 15, R.drawable.krep_svg_speaker,
            16, R.drawable.krep_svg_namaz_start, 25, R.drawable.krep_svg_namaz_out2, 21,
            R.drawable.ic_menu_book_quran_color_theme_24dp, 14, R.drawable.krep_svg_mosque2, 11,
            R.drawable.krep_svg_home_in2, 28, R.drawable.krep_svg_sleep,
            48, R.drawable.krep_svg_childs, 49, R.drawable.krep_svg_seek2, 124, R.drawable.krep_svg_pain, 80,
            R.drawable.krep_svg_wedding, 67, R.drawable.krep_svg_moon3, 61, R.drawable.krep_svg_wind, 64,
            R.drawable.krep_svg_rain2, 26, R.drawable.krep_svg_istihara, 62, R.drawable.krep_svg_thunder,
            35, R.drawable.krep_svg_grief2, 42, R.drawable.krep_svg_guard,
            36, R.drawable.krep_svg_vrag2, 123, R.drawable.krep_svg_joy, 34, R.drawable.krep_svg_sadness,
            68, R.drawable.krep_svg_ramadan3, 91, R.drawable.krep_svg_dolg
        )
    }
}
