/*
 * Draws an expandable two-level list as one flat RecyclerView list, where each entry's type picks
 * the row kind: 1 for a group header and 2 for a child. Expanding a header inserts its children as
 * type-2 entries right after it in groupList. Collapsing deletes the entries that follow, up to
 * the next header, so the list passed in is changed in place. Child taps open KrepostActivity at
 * the child's page. A tap on the group titled with the azkar_prophet string also opens the mini
 * list.
 */
package ing.galgaev.quran.azkar.adapters

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.azkar.KrepostActivity
import ing.galgaev.quran.azkar.data.ExpandableGroupModel
import ing.galgaev.quran.databinding.KrepostListExpandableChildViewBinding
import ing.galgaev.quran.databinding.KrepostListExpandableGroupBinding

class KrepostGroupsRecyclerAdapter(
    private val ctx: Context,
    private val groupList: MutableList<ExpandableGroupModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return groupList.size
    }

    /**
     * Returns the entry's type directly, and onCreateViewHolder gives a header holder to any value
     * other than 2.
     */
    override fun getItemViewType(position: Int): Int {
        return groupList[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 2) {
            val binding = KrepostListExpandableChildViewBinding.inflate(inflater, parent, false)
            ChildViewHolder(binding)
        } else {
            val binding = KrepostListExpandableGroupBinding.inflate(inflater, parent, false)
            ParentViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = groupList[position]
        // The arrow icon follows isExpanded, which expandRow and collapseRow set before they call
        // notifyDataSetChanged.
        if (model.type == 1) {

            (holder as ParentViewHolder).expandImage.setImageResource(
                if (model.isExpanded)
                    R.drawable.ic_expand_less_24
                else
                    R.drawable.ic_expand_more_24
            )

            holder.groupTitle.text = model.groupParent.group
            // Uses adapterPosition at tap time, because a header's index shifts when rows above it
            // are inserted or removed.
            holder.itemView.setOnClickListener { clickGroup((holder as ParentViewHolder).adapterPosition, model) }
        } else {
            (holder as ChildViewHolder).childName.text =
                Html.fromHtml(model.groupChild.title, Html.FROM_HTML_MODE_LEGACY)
            holder.itemView.setOnClickListener { view: View? -> clickChild(holder as ChildViewHolder) }
        }
    }

    private fun clickGroup(position: Int, model: ExpandableGroupModel) {
        // Opening the mini list does not stop the toggle; this group still expands or collapses
        // afterwards.
        if (groupList[position].groupParent.group == ctx.getString(R.string.azkar_prophet))
            KrepostAddDuaTitleAdapter.openAzkarMoreMiniList(ctx)

        if (model.isExpanded) {
            collapseRow(position)
        } else {
            expandRow(position)
        }
    }

    private fun clickChild(holder: ChildViewHolder) {
        val adapterPosition = holder.adapterPosition
        val intent = Intent(ctx, KrepostActivity::class.java)
        val pageNum = groupList[adapterPosition].groupChild.pageNum
        val title = groupList[adapterPosition].groupChild.title
        // Morning and evening children are recognised by matching the title text against string
        // resources and get mode_Krepost 2 and 3. Other children get only the page extra.
        if (title == ctx.getString(R.string.azkar_morning)) {
            intent.putExtra("mode_Krepost", 2)
        } else if (title == ctx.getString(R.string.azkar_evening)) {
            intent.putExtra("mode_Krepost", 3)
        }
        intent.putExtra("page", pageNum)
        ctx.startActivity(intent)
    }

    /**
     * Example: with [A having 3 children, B], expanding A at 0 inserts the children at 1, 2 and 3,
     * and B moves to 4. Only clickGroup's isExpanded check keeps a header from being expanded
     * twice.
     */
    private fun expandRow(position: Int) {
        val model = groupList[position]
        model.isExpanded = true
        var nextPosition = position + 1
        if (model.type == 1) {
            for (child in model.groupParent.childs) {
                groupList.add(nextPosition++, ExpandableGroupModel(2, child))
            }
            notifyDataSetChanged()
        }
    }

    private fun collapseRow(position: Int) {
        val model = groupList[position]
        model.isExpanded = false

        var nextPosition = position + 1
        if (model.type == 1) {
            // Removes the non-header entries after position until the next header or the end. For
            // example, collapsing A in [A, a1, a2, a3, B] removes index 1 three times and leaves
            // [A, B].
            while (nextPosition != groupList.size && groupList[nextPosition].type != 1)
                groupList.removeAt(nextPosition)
            notifyDataSetChanged()
        }
    }

    class ParentViewHolder(binding: KrepostListExpandableGroupBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        internal val groupTitle: TextView = binding.aboutTextGroup
        internal val expandImage: ImageView = binding.imageExplistIndicator
    }

    class ChildViewHolder(binding: KrepostListExpandableChildViewBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        internal val childName: TextView = binding.tvAboutChild
    }
}
