/*
 * Builds a results list whose first row is a summary header and whose other rows each show one
 * question with its correct and given answers. The header values come from setHeadVals, which must
 * run before row 0 is bound because the category model is lateinit. List rows are shifted by one,
 * so adapter position p shows list[p - 1]. The header buttons report clicks through the
 * OnItemClickListener passed to the constructor.
 */
package ing.galgaev.quran.quiz.adapters

import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.quiz.constants.QuizConst
import ing.galgaev.quran.quiz.models.QuizCategoryModel
import ing.galgaev.quran.quiz.models.ResultModel

class ResultAdapter(
    private val list: ArrayList<ResultModel>?,
    private val clistener: OnItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Binding the header needs moreData to have at least three entries and difficultyLevel to be a
     * valid index into QuizConst.DIFFICULTY_TITLE_ID.
     */
    private lateinit var model: QuizCategoryModel
    private var questionsCount = 0
    private var score = 0
    private var wrongAns = 0
    private var skip = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        val v: View
        // View type 0 comes only from position 0 through getItemViewType; every other position
        // gets a result row.
        if (viewType == 0) {
            v = inflater.inflate(R.layout.quiz_item_result_head, parent, false)
            holder = HeadHolder(v)
        } else {
            v = inflater.inflate(R.layout.quiz_item_result, parent, false)
            holder = ViewHolder(v)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            val resources = holder.itemView.context.resources
            val greetingText: String =
                when (Math.round(score.toFloat() / (score + wrongAns + skip) * 10)) {
                    10, 9, 8 -> resources.getString(R.string.quiz_greeting_text3)
                    7, 6, 5 -> resources.getString(R.string.quiz_greeting_text2)
                    else -> resources.getString(R.string.quiz_greeting_text1)

                }
            (holder as HeadHolder).tvBook.text =
                model.categoryName + " " + model.moreData[0] + " :" + "(" + model.moreData[1] + "-" + model.moreData[2] + ")"
            holder.tvDifficulty.text =
                resources.getString(QuizConst.DIFFICULTY_TITLE_ID[model.difficultyLevel])
            holder.tvScore.text = score.toString()
            holder.tvWrong.text = wrongAns.toString()
            holder.tvSkip.text = skip.toString()
            holder.tvSummation.text = span(greetingText)

        } else {
            holder as ViewHolder
            val resultModel = list!![position - 1]
            // Rows whose correctAns is null are left as they were bound. Otherwise the question
            // and correct answer are shown, and the given answer is shown only when the answer was
            // wrong, since correct rows hide the answer box.
            if (resultModel.correctAns != null) {
                holder.lytAnsBox.visibility = View.VISIBLE
                holder.tvQuestion.text = span(resultModel.question)
                holder.tvCorrectAns.text = span(resultModel.correctAns)
                if (resultModel.isCorrect) {
                    holder.lytAnsBox.visibility = View.GONE
                } else {
                    holder.tvGivenAns.text = span(resultModel.givenAns)
                }
            }
        }
    }

    fun span(s: String?): Spanned {
        return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY)
    }

    override fun getItemCount(): Int {
        var size = 0
        if (list != null) {
            size += list.size
        }
        // The extra item is the header row, so a null list still yields a single header item.
        return size + 1
    }

    /**
     * This only stores the values and does not notify the adapter, so a call after the header is
     * bound shows up on the next rebind.
     */
    fun setHeadVals(
        mModel: QuizCategoryModel,
        questionsCount: Int,
        score: Int,
        wrongAns: Int,
        skip: Int
    ) {
        model = mModel
        this.questionsCount = questionsCount
        this.score = score
        this.wrongAns = wrongAns
        this.skip = skip
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else 1
    }

    inner class HeadHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBook: TextView
        val tvDifficulty: TextView
        val tvScore: TextView
        val tvSkip: TextView
        val tvWrong: TextView
        val tvSummation: TextView
        private var btShare: Button
        private var btPlayAgain: Button

        init {
            tvBook = itemView.findViewById(R.id.tvBookTitle)
            tvDifficulty = itemView.findViewById(R.id.tvDifficultyVal)
            tvScore = itemView.findViewById(R.id.txt_score)
            tvWrong = itemView.findViewById(R.id.txt_wrong)
            tvSkip = itemView.findViewById(R.id.txt_skip)
            tvSummation = itemView.findViewById(R.id.summation_text)
            btShare = itemView.findViewById(R.id.btn_share)
            btPlayAgain = itemView.findViewById(R.id.btn_play_again)
            // Sharing passes the whole head item view, not the clicked button
            btShare.setOnClickListener { clistener.onItemClick(itemView, adapterPosition) }
            // Play again passes the clicked button view, while share passes the whole header view.
            // Both report the header's adapter position.
            btPlayAgain.setOnClickListener(View.OnClickListener { v -> clistener.onItemClick(v, adapterPosition) })
        }
    }

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvQuestion: TextView = itemView.findViewById(R.id.question_text)
        val tvGivenAns: TextView = itemView.findViewById(R.id.given_ans_text)
        val tvCorrectAns: TextView = itemView.findViewById(R.id.correct_ans_text)
        val lytAnsBox: LinearLayout = itemView.findViewById(R.id.ans_container)

    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
