/*
 * Shows lemma search results as one flat RecyclerView list in which group rows are followed by
 * their child rows only while the group is expanded. Row types come from each
 * ExpandableLemmaGroupModel, and onCreateViewHolder builds one holder per type. Tapping a group
 * flips its isExpanded flag and then expandRow or collapseRow inserts or removes that group's
 * children in the shared list. Tapping a child opens QListMiX for that child's sura, aya and word.
 * refreshList must supply the list before any rows can appear.
 */
package ing.galgaev.quran.show_other.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.R
import ing.galgaev.quran.databinding.GrammarInfoListGroupBinding
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.show_other.data.ExLemmaData
import ing.galgaev.quran.show_other.data.ExpandableLemmaGroupModel

class LemmaExpRecycleAdapter2(private val ctx: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    /**
     * Loaded once per adapter and shared by both inner holder classes, so group titles and child
     * result text use the same typeface.
     */
    val tf = MFont.create(ctx, "fonts/Quran_10.ttf")

    /**
     * Flat backing list for all rows: every group row is directly followed by its CHILD rows while
     * expanded. Expand and collapse edit this list in place.
     */
    private var groupStateModelList: MutableList<ExpandableLemmaGroupModel> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == CHILD) {
            val mainLayout = ConstraintLayout(parent.context)
            // Child rows are built in code rather than inflated. The root spans the full width and
            // wraps its content in height.
            mainLayout.layoutParams =ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)


            val leftTextView = TextView(parent.context)
            // A width of 0 lets the constraints set below decide the width, so each text view gets
            // the share set by its horizontalWeight.
            val lParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            leftTextView.setId(R.id.tvTranslation)
            leftTextView.setPadding(5, 0, 10, 0)
            leftTextView.layoutParams = lParams
            leftTextView.setTextColor(Color.BLACK)
            leftTextView.gravity = Gravity.END

            val rightTextView = TextView(parent.context)
            val rParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            rightTextView.setTypeface(tf)
            rightTextView.setId(R.id.tvFindResult)
            rightTextView.setPadding(10, 0, 5, 0)
            rightTextView.layoutParams = rParams
            rightTextView.setTextColor(Color.BLACK)
            rightTextView.gravity = Gravity.END
            rightTextView.textSize = 31f


            // The params objects stay attached to the views after addView, so the constraints set
            // afterwards still apply to both views.
            mainLayout.addView(leftTextView)
            mainLayout.addView(rightTextView)

            lParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            lParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            lParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            // The two views constrain to each other's ids, forming a horizontal chain. With
            // weights of 0.5 each, the row is split into two equal halves.
            lParams.endToStart = rightTextView.id
            lParams.horizontalWeight = 0.5f

            rParams.startToEnd = leftTextView.id
            rParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            rParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            rParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            rParams.horizontalWeight = 0.5f


            // this viewHolder is used to return the child view
            viewHolder = ChildViewHolder(mainLayout, leftTextView, rightTextView)
        } else {
            // this viewHolder is used to return the parent View, which
            // displays the lemma and the expand collapse toggle of the row
            val lemmaGroupBinding: GrammarInfoListGroupBinding = GrammarInfoListGroupBinding.inflate(inflater, parent, false)
            // Any viewType other than CHILD gets the group layout.
            viewHolder = ParentViewHolder(lemmaGroupBinding)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Only GROUP and CHILD are handled. A model with any other type leaves the holder unbound.
        val groupStateModel: ExpandableLemmaGroupModel = groupStateModelList[position]
        when (groupStateModel.type) {
            GROUP -> {
                val parentViewHolder = holder as ParentViewHolder?
                parentViewHolder!!.lemma.setText(groupStateModel.groupParent.titleGroup)

                val sizeGroup = groupStateModel.groupParent.childs.size

                // The count is the group's total number of children, whether or not the group is
                // expanded.
                parentViewHolder.found.text = ctx.getString(R.string.word_found_by_lemma_message, sizeGroup)

                if (groupStateModel.isExpanded) {
                    parentViewHolder.expandImage.setImageResource(R.drawable.ic_menu_group_opened_white_24dp)
                } else {
                    parentViewHolder.expandImage.setImageResource(R.drawable.ic_menu_group_closed_white_24dp)
                }


                // The flag is changed before the row is edited, so the icon set on the next bind
                // matches the new state. The listener uses the position captured at bind time.
                holder.itemView.setOnClickListener { v: View? ->
                    if (groupStateModel.isExpanded) {
                        groupStateModel.isExpanded = false
                        collapseRow(position)
                    } else {
                        groupStateModel.isExpanded = true
                        expandRow(position)
                    }
                }
            }

            CHILD -> {
                val childViewHolder = holder as ChildViewHolder?
                childViewHolder!!.trans.setText(Html.fromHtml(groupStateModel.groupChild.wordTranslation, Html.FROM_HTML_MODE_LEGACY))
                childViewHolder.find.setText(Html.fromHtml(groupStateModel.groupChild.linkText, Html.FROM_HTML_MODE_LEGACY))

                holder.itemView.setOnClickListener { v: View? ->
                    val adapterPosition: Int = (holder as ChildViewHolder).getAdapterPosition()
                    val childExpandableLemmaGroupModel: ExpandableLemmaGroupModel? = groupStateModelList[adapterPosition]

                    openListMix(ctx, childExpandableLemmaGroupModel!!.groupChild.sura,
                            childExpandableLemmaGroupModel.groupChild.aya,
                            childExpandableLemmaGroupModel.groupChild.word)
                }
            }
        }

    }

    override fun getItemCount(): Int {
        return groupStateModelList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The model's type value is used directly as the view type, so it must be GROUP or CHILD.
        return groupStateModelList[position].type
    }

    private fun expandRow(position: Int) {
        val groupStateModel: ExpandableLemmaGroupModel? = groupStateModelList[position]
        // if model is a parent row
        if (groupStateModel!!.type == GROUP) {
            var i: Int = position
            // Children are inserted in order right after the group. For example, a group at index
            // 3 with two children gains rows at indices 4 and 5.
            for (child: ExLemmaData.Group.Child in groupStateModel.groupParent.childs) { // iterating over its child items
                groupStateModelList.add(
                        ++i,
                        ExpandableLemmaGroupModel(CHILD, child)
                )
            }
            // The whole list is redrawn, so every visible row is rebound with its new position.
            notifyDataSetChanged()
        }
    }

    private fun collapseRow(position: Int) {
        val groupStateModel: ExpandableLemmaGroupModel? = groupStateModelList[position]
        var i: Int = position + 1

        // if model is a parent row
        if (groupStateModel!!.type == GROUP) {
            // Each removeAt shifts the next row down into index i, so i never advances. The loop
            // stops at the next group row or at the end of the list.
            while (i != groupStateModelList.size) {
                if (groupStateModelList[i].type != GROUP) {
                    // removing all its child rows till it reaches the next parent
                    groupStateModelList.removeAt(i)
                } else {
                    break
                }
            }
            notifyDataSetChanged()
        }
    }

    fun refreshList(muttable: MutableList<ExpandableLemmaGroupModel>) {
        // The caller's list object itself is kept, so later expands and collapses add and remove
        // rows in that same list.
        this.groupStateModelList = muttable
        notifyDataSetChanged()
    }


    private fun openListMix(context: Context, sura: Int, aya: Int, word: Int) {
        // Returns without opening anything if sura is outside 1 to 114 or aya is outside 1 to 286.
        if (sura < 1 || sura > 114 || aya < 1 || aya > 286) return
        val inF = Intent(context.applicationContext, QListMiX::class.java)
        inF.putExtra("nomerSuri", sura)
        // The aya is sent one lower than the model's value, so aya 5 is sent as 4.
        inF.putExtra("nomerAya", aya-1) // -1
        inF.putExtra("nomerSlova", word)

        // The intent is built on the application context but started from the context passed in,
        // which is the adapter's ctx.
        context.startActivity(inF)
    }

    inner class ParentViewHolder(lemmaGroupBinding: GrammarInfoListGroupBinding) : RecyclerView.ViewHolder(lemmaGroupBinding.getRoot()) {
        internal val lemma: TextView
        internal val found: TextView

        internal val expandImage: ImageView

        init {
            lemma = lemmaGroupBinding.tvLemma
            found = lemmaGroupBinding.tvFoundCount
            lemma.setTypeface(tf)
            expandImage = lemmaGroupBinding.btnExpandToggle
        }
    }

    /**
     * The holder's item view is mainLayout's root view; the ConstraintLayout is its own root until
     * it is attached.
     */
    inner class ChildViewHolder(parent: ViewGroup, tvTranslation: TextView, tvFoundText: TextView) : RecyclerView.ViewHolder(parent.rootView) {
        internal val trans: TextView

        internal val find: TextView

        init {
            trans = tvTranslation
            find = tvFoundText
            find.setTypeface(tf)
        }
    }


    companion object {
        /**
         * Shared by getItemViewType, onCreateViewHolder and the row edits. Only GROUP rows end a
         * collapse scan.
         */
        private const val GROUP = 1
        private const val CHILD = 2
    }
}
