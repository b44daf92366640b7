/*
 * Shows each QuizPage as a card whose text is parsed as HTML and shown either in a TLabel or a
 * plain TextView. The card background comes from the page's color resource. For every row, the
 * flag from setContentArabic picks which of the two views is used. Card clicks go to the listener
 * given through setItemClickListener, together with the row's layout position, so that listener
 * must be set before the first click.
 */
package ing.galgaev.quran.quiz.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.mta.tehreer.widget.TLabel
import ing.galgaev.quran.R
import ing.galgaev.quran.quiz.listeners.ListItemClickListener
import ing.galgaev.quran.quiz.models.QuizPage

class QuizAdapter(private val page: ArrayList<QuizPage>) :
    RecyclerView.Adapter<QuizAdapter.ViewHolder>() {

    /**
     * Set only through setItemClickListener. A click before that throws, because the property is
     * lateinit.
     */
    private lateinit var mItemClickListener: ListItemClickListener
    private var isArabic: Boolean = false

    fun setItemClickListener(itemClickListener: ListItemClickListener) {
        mItemClickListener = itemClickListener
    }

    override fun getItemCount(): Int {
        return page.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.quiz_item_quiz, parent, false)

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = page[position].text
        // The flag applies to the whole list, so all rows use the same kind of view and the other
        // one is hidden.
        if (hasArabicText(item)) {
            holder.tvItemTitle.visibility = View.GONE
            holder.tLitemTitle.setSpanned(Html.fromHtml(item, Html.FROM_HTML_MODE_LEGACY))
        } else {
            holder.tLitemTitle.visibility = View.GONE
            holder.tvItemTitle.text = Html.fromHtml(item, Html.FROM_HTML_MODE_LEGACY)
        }
        // color is passed as a resource id (drawable or color), not as an ARGB value.
        holder.itemView.setBackgroundResource(page[position].color)
    }

    // Arabic content is decided by the flag set through setContentArabic, not by the text itself
    private fun hasArabicText(text: String): Boolean {
        return isArabic
    }

    fun setContentArabic(isArabic: Boolean) {
        this.isArabic = isArabic
    }

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tLitemTitle: TLabel = itemView.findViewById(R.id.tl_answer_text)
        val tvItemTitle: TextView = itemView.findViewById(R.id.answer_text)

        init {
            // This tightens line spacing for the TLabel only; the TextView keeps its layout's
            // spacing.
            tLitemTitle.setLineHeightMultiplier(0.8f)
            itemView.findViewById<CardView>(R.id.card_view).setOnClickListener(this::onClick)
        }

        fun onClick(view: View) {
            mItemClickListener.onItemClick(layoutPosition, view)
        }
    }
}
