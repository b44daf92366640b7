/*
 * Binds quiz categories into rows that show a title and an icon, both tinted with the single
 * invertColor. Titles are parsed as HTML before display. A tap on a row's lytContainer is
 * forwarded to the ListItemClickListener with the row's layout position. Each holder captures the
 * listener when it is created, so the listener has to be set before rows are built.
 */
package ing.galgaev.quran.quiz.adapters

import android.graphics.PorterDuff
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.quran.R
import ing.galgaev.quran.quiz.listeners.ListItemClickListener
import ing.galgaev.quran.quiz.models.QuizCategoryModel

/**
 * categoryList is untyped, but onBindViewHolder casts every item to QuizCategoryModel, so an
 * element of any other type throws ClassCastException.
 */
class CategoryAdapter(
        private val categoryList: ArrayList<*>,
        private val invertColor: Int
) :
        RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {
    private var itemClickListener: ListItemClickListener? = null

    /**
     * Holders that already exist keep the listener they captured in onCreateViewHolder, which may
     * be null.
     */
    fun setItemClickListener(clickListener: ListItemClickListener) {
        this.itemClickListener = clickListener
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.quiz_item_category_recycler, parent, false)
        return ViewHolder(view, itemClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val quizCategoryModel = categoryList[position] as QuizCategoryModel
        val categoryName = quizCategoryModel.categoryName
        holder.tvCategoryTitle.text = Html.fromHtml(categoryName, Html.FROM_HTML_MODE_LEGACY)
        holder.tvCategoryTitle.setTextColor(invertColor)
        holder.imageView.setImageResource(quizCategoryModel.iconId)
        setIconColor(holder.imageView)
    }

    /**
     * SRC_IN replaces the icon's colors with invertColor and keeps only its alpha shape.
     */
    private fun setIconColor(imageView: ImageView) {
        imageView.setColorFilter(invertColor, PorterDuff.Mode.SRC_IN)
    }

    class ViewHolder(itemView: View, private val itemClickListener: ListItemClickListener?) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val tvCategoryTitle: TextView = itemView.findViewById(R.id.titleText)
        val imageView: ImageView = itemView.findViewById(R.id.iv_all_item)

        init {
            itemView.findViewById<RelativeLayout>(R.id.lytContainer).setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // With a null listener, the tap does nothing.
            itemClickListener?.onItemClick(layoutPosition, view)
        }
    }
}
