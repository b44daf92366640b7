/*
 * Runs a word-ordering quiz in which each row's pos gives its place in the correct order, starting
 * from 0, and the rows are shown shuffled. Each tap is checked against the row whose pos equals
 * the number of words already answered. A right tap moves the row from quizList to
 * alreadyAnsweredList, appends its text to tlResult and reports through ClickListner, while a
 * wrong tap flashes the row. When quizList is empty, tlResult shows every word in origList order.
 * stepBack undoes the last right tap, and difficultyLevel decides whether translations, harakats
 * and full words are shown.
 */
package ing.galgaev.quran.quiz.adapters

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mta.tehreer.graphics.TypefaceManager
import com.mta.tehreer.widget.TLabel

import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.quiz.models.QuizCategoryModel
import ing.galgaev.quran.texts.utils.removeHarakats

import java.util.Collections

class DragDropAdapter(list: MutableList<DragDropQuizRow>, category: QuizCategoryModel, private val tlResult: TLabel, private val clickListner: ClickListner) : RecyclerView.Adapter<DragDropAdapter.ViewHolder>() {

    class DragDropQuizRow : Comparable<DragDropQuizRow> {

        var pos = -3
        var text = ""
        var textRu = ""
        lateinit var time : String

        /**
         * Sorts rows by pos in ascending order.
         */
        override fun compareTo(other: DragDropQuizRow) = pos - other.pos

    }

    /**
     * Clears tlResult and restarts with the new list, which is shuffled in place.
     */
    fun setNewData(list: MutableList<DragDropQuizRow>) {
        tlResult.spanned = Html.fromHtml("", Html.FROM_HTML_MODE_LEGACY)
        initValues(list)
        notifyDataSetChanged()
    }

    private var category: QuizCategoryModel = category
    private lateinit var quizList: MutableList<DragDropQuizRow>
    private lateinit var origList: MutableList<DragDropQuizRow>
    private lateinit var alreadyAnsweredList: MutableList<DragDropQuizRow>

    private val idFontTL = KoranResInst.getInstance(tlResult.context).getTahrirFontID("fonts/Quran_10.ttf")
    private val dotsBeginPos = 10

    /**
     * origList keeps the order the rows arrived in. quizList is the caller's own list object, so
     * shuffling it also reorders the caller's list.
     */
    private fun initValues(list: MutableList<DragDropQuizRow>) {
        origList = list.toMutableList() // copy for restoring
        quizList = list
        Collections.shuffle(quizList)
        alreadyAnsweredList = mutableListOf()
    }

    init {
        initValues(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.quiz_drag_drop_row, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return quizList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dragDropQuizRow = quizList[position]
        // The translation is shown only at levels 0 and 1 and outside isQuran; otherwise the view
        // is set to GONE.
        if (category.difficultyLevel <= 1 && !isQuran())
            holder.tvRu.text = dragDropQuizRow.textRu
        else
            holder.tvRu.visibility = View.GONE
        var text = dragDropQuizRow.text

        // From level 3, HTML is flattened to plain text and harakats are removed; level 4 outside
        // isQuran also masks the word.
        if (category.difficultyLevel >= 3) {
            text = Html.fromHtml(dragDropQuizRow.text, Html.FROM_HTML_MODE_LEGACY).toString().removeHarakats()
            if (category.difficultyLevel == 4 && !isQuran())
                text = ellipsize(text, text.length)
        }
        Log.my("text before view $text")
        holder.tLabel.spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
    }

    private fun isQuran(): Boolean {
        return category.categoryId == "1004"
    }

    /**
     * Keeps the first dotsBeginPos characters and appends " ." once for each character past them.
     * A 14-character input with minLength 14 gives the first 10 characters plus " . . . .". A
     * minLength of 10 or less returns the input unchanged.
     */
    fun ellipsize(input: String, minLength: Int): String {
        if (minLength <= dotsBeginPos) return input
        val sb = StringBuilder()
        for (i in 0 until minLength - dotsBeginPos) {
            sb.append(" .")
        }
        return input.substring(0, dotsBeginPos) + sb
    }

    interface ClickListner {
        fun simpleClick(pos: Int, view: View, isRight: Boolean, correctText: String, selectedText: String)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val tvRu = itemView.findViewById(R.id.tvTextRu) as TextView
        val tLabel = itemView.findViewById(R.id.tlTextAR) as TLabel //TAHRIR font

        init {
            tLabel.typeface = TypefaceManager.getTypeface(idFontTL)
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            try {
                val adapterPos = adapterPosition
                // The expected word is the row whose pos equals the count of words answered so
                // far.
                val correctWord = findWordByPos(origList, alreadyAnsweredList.size)
                val myWord = quizList[adapterPos]
                Log.my(" right | user " + Html.fromHtml(correctWord.text + " | " + myWord.text, Html.FROM_HTML_MODE_LEGACY))

                // A tap is accepted by position or by identical text, so repeated words can be
                // tapped in either order. The listener gets myWord.pos + 1.
                if (myWord.pos == alreadyAnsweredList.size || myWord.text == correctWord.text) {
                    Log.my("text isRightAnswer 1 size " + adapterPos + " " + "")
                    clickListner.simpleClick(myWord.pos + 1, v, true, correctWord.text, myWord.text)

                    var resText = tlResult.spanned
                    if (resText == null)
                        resText = Html.fromHtml("", Html.FROM_HTML_MODE_LEGACY)
                    val tVW = myWord.text
                    // The existing result is converted with toString before appending, so any
                    // earlier HTML styling in tlResult is lost.
                    resText = Html.fromHtml(resText.toString() + " " + tVW, Html.FROM_HTML_MODE_LEGACY)
                    removeAt(adapterPos)
                    tlResult.typeface = TypefaceManager.getTypeface(idFontTL)

                    tlResult.spanned = resText

                    // After the last row is removed, the text built tap by tap is replaced with
                    // every word in origList order.
                    if (quizList.size == 0)
                        showResult()

                } else {
                    Log.my("text wrong !!!! size " + adapterPos + " " + "")
                    // A wrong tap reports pos 0 and isRight false.
                    clickListner.simpleClick(0, v, false, correctWord.text, myWord.text)
                    startAnimWrongAnswer(v)
                }
            } catch (e: ArrayIndexOutOfBoundsException) {
                Log.my("ArrayIndexOutOfBoundsException  " + e.message + " ")
                e.fillInStackTrace()
            }
        }
    }

    /**
     * Fades the row's background from lamz_alert to white over 800 ms, so it ends white whatever
     * its earlier color was.
     */
    private fun startAnimWrongAnswer(v: View) {
        val colors = intArrayOf(ContextCompat.getColor(v.context, R.color.lamz_alert), ContextCompat.getColor(v.context, R.color.white))

        val colorAnimation = ValueAnimator()
        colorAnimation.setIntValues(*colors)
        colorAnimation.setEvaluator(ArgbEvaluator())
        colorAnimation.addUpdateListener { animator -> v.setBackgroundColor(animator.animatedValue as Int) }
        colorAnimation.duration = 800
        colorAnimation.start()
    }

    private fun showResult() {
        val correctAnswer = StringBuilder()

        for (dragDropQuizRow in origList) {
            correctAnswer.append(dragDropQuizRow.text).append(" ")
        }
        tlResult.spanned = Html.fromHtml(correctAnswer.toString(), Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Returns a blank row (pos -3, empty text) when no pos matches.
     */
    private fun findWordByPos(origList: MutableList<DragDropQuizRow>, alreadySelectedCount: Int): DragDropQuizRow {

        for (i in origList.indices) {
            if (origList[i].pos == alreadySelectedCount) {
                return origList[i]
            }
        }
        return DragDropQuizRow()
    }

    /**
     * Does nothing if nothing has been answered. The undone row goes to the top of quizList rather
     * than back to its old place. tlResult is rebuilt from the remaining answers, with a single
     * space set when none remain.
     */
    fun stepBack() {
        if (alreadyAnsweredList.isNotEmpty()) {
            val lastAnswerPos = alreadyAnsweredList.size - 1
            quizList.add(0, alreadyAnsweredList[lastAnswerPos])
            alreadyAnsweredList.removeAt(lastAnswerPos)

            val correctAnswers = StringBuilder()

            for (dragDropQuizRow in alreadyAnsweredList) {
                correctAnswers.append(dragDropQuizRow.text).append(" ")
            }
            tlResult.spanned = Html.fromHtml(correctAnswers.toString(), Html.FROM_HTML_MODE_LEGACY)

            if (correctAnswers.isEmpty())
                tlResult.text = " "
            notifyItemInserted(0)
            notifyItemRangeChanged(0, quizList.size)
        }
    }

    /**
     * Moves the row to alreadyAnsweredList. Rows from position onward are rebound so that their
     * positions stay in step with quizList.
     */
    fun removeAt(position: Int) {
        val size = quizList.size
        Log.my("remove at $position size $size ${quizList[position]}")
        alreadyAnsweredList.add(quizList[position])
        quizList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, quizList.size)
    }


}
