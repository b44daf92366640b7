/*
 * Binds the letter entries to rows of four TextViews and plays a letter's sound on tap. A row's
 * texts come from the LetterModel at its position, while the click handler takes the audio file
 * name and description string from DataProvider.abcList_1 at the same position. All holders share
 * one font and one PlayLetter, so a new tap replaces whatever the previous tap started.
 */
package ing.galgaev.quran.part_alphabet

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.quran.R
import ing.galgaev.quran.objects.LetterModel
import ing.galgaev.quran.saview.VaiToast

class LetterTypesAdapter(private val categories: Array<LetterModel?>) :
    RecyclerView.Adapter<LetterTypesAdapter.ViewHolder>() {

    /**
     * Loaded from assets by the first ViewHolder created and reused by every later one, so the
     * font file is read once per adapter.
     */
    lateinit var typeface: Typeface
    val player = PlayLetter()
    val abcList = DataProvider.abcList_1

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //the fields of the items
        val posStart: TextView = itemView.findViewById<View>(R.id.letter_start)
                as TextView
        val posMid: TextView = itemView.findViewById<View>(R.id.letter_middle)
                as TextView
        val posEnd: TextView = itemView.findViewById<View>(R.id.letter_end)
                as TextView
        val posAlone: TextView = itemView.findViewById<View>(R.id.letter_alone)
                as TextView

        init {
            if (!::typeface.isInitialized) {
                typeface = Typeface.createFromAsset(itemView.context.assets, "fonts/alph.ttf")
            }
            posStart.typeface = typeface
            posMid.typeface = typeface
            posEnd.typeface = typeface
            posAlone.typeface = typeface

            itemView.setOnClickListener {it2->
                val audioFileName = abcList[layoutPosition].audioFileName
                player.playAudio(audioFileName )
                VaiToast.showShort(it2.context, it2.context.getString(abcList[layoutPosition].descriptionID))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val newsView = inflater.inflate(R.layout.alphabet_letter_types_item, parent, false)
        return ViewHolder(newsView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val letterModel = categories[position]
        // The !! relies on LetterTypesActivity filling every slot; a null entry would throw
        // NullPointerException here.
        holder.posStart.text = letterModel!!.pos_start
        holder.posMid.text = letterModel.pos_middle
        holder.posEnd.text = letterModel.pos_end
        holder.posAlone.text = letterModel.pos_alone
    }

    override fun getItemCount(): Int {
        return categories.size
    }
}
