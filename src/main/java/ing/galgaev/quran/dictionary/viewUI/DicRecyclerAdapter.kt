/*
 * Shows a list of WordData in a RecyclerView, one card per entry, with the word as plain text and
 * the meaning rendered from HTML. setData replaces the whole list and redraws every row. A null
 * list is ignored, so the current rows stay on screen.
 */
package ing.galgaev.quran.dictionary.viewUI

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.databinding.DictionaryCardItemBinding
import ing.galgaev.quran.dictionary.model.WordData

class DicRecyclerAdapter : RecyclerView.Adapter<DicRecyclerAdapter.ViewHolder>() {

    private var data: List<WordData> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DictionaryCardItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tvAr.text = data[position].word
        // Flag 0 is the legacy HTML mode, so markup inside meaning becomes styled text.
        holder.binding.tvTranslate.text = Html.fromHtml(data[position].meaning, 0)
    }

    override fun getItemCount(): Int = data.size


    fun setData(data: List<WordData>?) {
        if (data != null) {
            this.data = data
            notifyDataSetChanged()
        }
    }

    class ViewHolder(val binding: DictionaryCardItemBinding) :
        RecyclerView.ViewHolder(binding.root)

}
