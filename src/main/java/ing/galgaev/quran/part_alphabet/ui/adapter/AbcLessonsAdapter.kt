package ing.galgaev.quran.part_alphabet.ui.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.quran.part_alphabet.AlphabetMainActivity
import ing.galgaev.quran.part_alphabet.DataProvider
import ing.galgaev.quran.part_alphabet.LearnReadAlphabetActivity
import ing.galgaev.quran.part_alphabet.LetterTypesActivity
import ing.galgaev.quran.part_alphabet.model.ABClessonTitle

/**
 * The list of lessons on the start screen, one title per row. A tap opens the lesson: the second
 * row (letters in the word) opens LetterTypesActivity; a row with a card list in
 * DataProvider.abcAllLists opens AlphabetMainActivity with the row's position as the "pos" extra
 * (0 is the alphabet itself; AlphabetMainActivity takes 2 and up one down, to skip the second
 * row); the rows past those lists (the suras) open LearnReadAlphabetActivity.
 */
class AbcLessonsAdapter(private val lessons: List<ABClessonTitle>) :
    RecyclerView.Adapter<AbcLessonsAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(android.R.id.text1)

        init {
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val context = it.context
                val intent = when {
                    position == 1 -> Intent(context, LetterTypesActivity::class.java)
                    position - 1 >= DataProvider.abcAllLists.size ->
                        Intent(context, LearnReadAlphabetActivity::class.java)
                    else -> Intent(context, AlphabetMainActivity::class.java).putExtra("pos", position)
                }
                context.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.setText(lessons[position].descriptionID)
    }

    override fun getItemCount(): Int = lessons.size
}
