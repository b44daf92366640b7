/*
 * Builds a fixed two-level list for an ExpandableListView: thirty groups, one per Juz, each
 * holding ten children for the Juz's two hizbs and the four quarters after each of them. makeList
 * fills listGroups once from the constructor. getGroupView and getChildView render that list, and
 * child rows are reused through a ViewHolder kept in the view tag. A tap on a child's icon maps
 * its group and child index to a named integer array resource holding a sura and an aya, and
 * starts reading there. A long tap opens JuzeExt for the whole group.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.JuzeExt
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.StartQuranMode
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.objects.JuzeChild
import ing.galgaev.quran.objects.JuzeGroup

/**
 * Адаптер списка Цезей ExpandableListView
 */
class QuranJuzeExpChapterAdapter(
        private val ctx: Context // принимаем контекст
):BaseExpandableListAdapter() {

    /**
     * Loaded once in init and applied to every group header.
     */
    private var tfGroup: Typeface? = null
    private val inflater: LayoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val listGroups = ArrayList<JuzeGroup>() // группы родителей

    /**
     * Переменные для ресурсов
     */
    companion object {
        // Labels for the ten children by index; null marks the two hizb slots (0 and 5), whose
        // names come from a formatted string resource instead.
        private val PARTS = arrayOf(
                null, "1",
                "2", "3",
                "4", null,
                "1", "2",
                "3", "4")

        // One drawable per child index 0..9, so every group shows the same ten icons in the same
        // order.
        private val ID_HISB = intArrayOf(R.drawable.hisb_0, R.drawable.hisb_1,
                R.drawable.hisb_2, R.drawable.hisb_3,
                R.drawable.hisb_4, R.drawable.hisb_5,
                R.drawable.hisb_6, R.drawable.hisb_7,
                R.drawable.hisb_8, R.drawable.hisb_9)
    }



    init {
        tfGroup = MFont.create(ctx, "fonts/Ru_6.ttf")
        makeList()
    }

    /**
     * Создаем лист (разбиение на группы)
     */
    private fun makeList() {
        // Running hizb number across all groups, raised only at the two hizb children: group 1
        // gets hizbs 1 and 2, group 2 gets 3 and 4, and group 30 gets 59 and 60.
        var counter = 1
        for (i in 1..30) { // для цельного Джуза

            val jg = JuzeGroup()
            val listChilds = ArrayList<JuzeChild>()
            for (j in 1..10) { // для разделений Джуза
                val jc = JuzeChild()
                // Children 1 and 6 open the first and second hizb of the Juz; the other eight take
                // quarter labels from PARTS.
                when (j == 1 || j == 6) {
                    true -> {
                        if (j == 1) jc.juzeName = ctx.resources.getString(R.string.hizb_number, 1, counter)
                        if (j == 6) jc.juzeName = ctx.resources.getString(R.string.hizb_number, 2, counter)
                        counter++
                    }
                    false -> jc.juzeName = PARTS[j - 1]
                }
                // ставим картинки
                jc.image = ID_HISB[j - 1]
                // добавляем для списка
                listChilds.add(jc)
                // The group holds a reference to the same list being filled, so after the inner
                // loop it sees all ten children.
                jg.spisokChildov = listChilds
            }
            listGroups.add(jg)
        }
    }

    override fun getGroupCount(): Int {
        return listGroups.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return listGroups[groupPosition].spisokChildov.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return listGroups[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return listGroups[groupPosition].spisokChildov[childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Child ids repeat in every group (0..9), so with hasStableIds true an id is unique only
     * within its group.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, cView: View?, parent: ViewGroup): View {
        var convertView = cView
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quran_juze_group_view, null)
        }
        val textvieww = convertView!!.findViewById<TextView>(R.id.textGroup)
        textvieww.setTypeface(tfGroup, Typeface.BOLD)
        // Shows the 1-based Juz number, since positions are 0-based.
        textvieww.text = (groupPosition+1).toString()
        return convertView

    }

    /**
     * Этот класс для обоих рядов и для холдера
     * Данные напихиваем в этот класс
     * чтобы не искать ID первых двух рядов в листе
     */
    private inner class ViewHolder {
        lateinit var txtTitle: TextView
        lateinit var imageView: ImageView

    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, cView: View?, parent: ViewGroup): View {
        var convertView = cView
        // определяем зависимость от родительского объекта
        val child = getChild(groupPosition, childPosition) as JuzeChild

        // переменные для записи view'шек
        val holder: ViewHolder? // для view'шек
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quran_juze_child_view, null)
            // сохраняем вьюВьюшки
            holder = ViewHolder()
            holder.txtTitle = convertView!!.findViewById<View>(R.id.tvJuze) as TextView
            holder.imageView = convertView.findViewById<View>(R.id.iconJuze) as ImageView
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        holder.txtTitle.text = child.juzeName
        holder.imageView.setImageResource(child.image)
        // Listeners are set on every bind, not only on inflate, so a recycled row's closures
        // capture this row's positions rather than the ones it was first made for. Only the icon
        // reacts to taps.
        holder.imageView.setOnClickListener { childClick(groupPosition, childPosition) }
        holder.imageView.setOnLongClickListener {
            longClick(groupPosition)
            true
        }
        return convertView

    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Клик на child'e
     */
    private fun childClick( group: Int, child: Int) {
        var resultArray = 0

        when {
            // Child indices 0 and 5 are the hizb rows, two per group, so group g's hizbs are g*2+1
            // and g*2+2; for example group 3, child 5 gives hisb_8.
            child==0 || child==5 -> {
                val temp = if (child==5) 2 else 1
                resultArray = KoranResInst.getResArrayID("hisb_${group*2 + temp}")
            }
            else -> {
                // Quarter rows skip the hizb slot at 5, so children 1–4 map to 1–4 and 6–9 map to
                // 5–8; for example group 2, child 7 gives temp 6 and rub_22.
                val temp = if (child>=5) child - 1 else child
                resultArray = KoranResInst.getResArrayID("rub_${group*8 + temp}")
            }
        }
        // The array's first entry is passed as the sura and its second entry, minus one, as the
        // aya.
        val ayat = ctx.resources.getIntArray(resultArray)
        start(ayat[0], ayat[1]-1)
    }

    /**
     * Открываем JuzeExt для выбранного Джуза
     */
    private fun longClick( group: Int) {
        val juzeExtIntent = Intent(ctx, JuzeExt::class.java)
        // The group index passed here is 0-based.
        juzeExtIntent.putExtra("pos", group)
        ctx.startActivity(juzeExtIntent)
    }

    private fun start(sura: Int, aya: Int) {
        StartQuranMode(ctx, sura, aya, 3)
    }
}
