/*
 * Builds a vertical list of azkar topic groups from resource arrays and hands it to
 * KrepostGroupsRecyclerAdapter, with dividers between rows. makeList reads twelve chapter-number
 * arrays and maps each number to a title and a page. The results become ExListData groups.
 * prepareDataForExpandableAdapter then wraps each group as a parent row, leaving the children
 * inside it.
 */
package ing.galgaev.quran.azkar.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ing.galgaev.quran.R
import ing.galgaev.quran.azkar.adapters.KrepostGroupsRecyclerAdapter
import ing.galgaev.quran.azkar.data.ExListData
import ing.galgaev.quran.azkar.data.ExpandableGroupModel
import ing.galgaev.quran.databinding.KrepostRecyclerListExpandableBinding

class KrepostExListFragment: Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val binding = KrepostRecyclerListExpandableBinding.inflate(inflater, container, false)
        val rv = binding.azkarGroupsRv
        val adapterExpList : KrepostGroupsRecyclerAdapter = KrepostGroupsRecyclerAdapter(requireContext(), makeList())
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapterExpList
        rv.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        return binding.root
    }


//создание списка для адаптера -------------------------------------------------------------------
    private fun makeList() : MutableList<ExpandableGroupModel>
    {
        // The order here must match krepost_exList_groups, because index i picks both the chapter
        // array and the group title.
        val groupedIDs = intArrayOf(R.array.kr_utro_vecher, R.array.kr_dom_semia, R.array.kr_eda_pitie, R.array.kr_radost_bespokoistvo,
                        R.array.kr_putishesvie, R.array.kr_namaz, R.array.kr_molba, R.array.kr_hadzh_umra, R.array.kr_pravila,
                        R.array.kr_priroda, R.array.kr_bolezn_smert, R.array.kr_add_more)

        val groupTitles = resources.getStringArray(R.array.krepost_exList_groups)
        val pagesCorrectly = resources.getIntArray(R.array.krepost_pages_corrector)
        val fullTitles = resources.getStringArray(R.array.krepost_chapters_short)

        val groups = arrayListOf<ExListData.Group>()

        // Each pass turns one group's chapter numbers into children, then attaches the i-th group
        // title.
        for (i in groupedIDs.indices) { // и заполнить группы вложенными чайлдами
            val childs = arrayListOf<ExListData.Group.Child>()
            var chapNum : Int

            with(resources.getIntArray(groupedIDs[i])) {
                for (n in this) {
                    chapNum = n
                    //calculate titles and pages
                    val title = when (chapNum) {
                        -27 -> { chapNum = 27; getString(R.string.azkar_evening)} //вечер
                        27 -> getString(R.string.azkar_morning)
                        else -> fullTitles[chapNum-1]
                    }
                    // Both -27 and 27 read pagesCorrectly[26], so the morning and evening children
                    // open the same page.
                    val pageNum = pagesCorrectly[chapNum-1]
                    childs.add(ExListData.Group.Child(title, pageNum))
                }
            }

            val group = groupTitles[i]
            groups.add(ExListData.Group(group, childs))
        }

        val source = ExListData(groups)
        return prepareDataForExpandableAdapter(source)
    }

    /**
     * Only parent rows of type 1 are produced. Each group's children travel inside its Group
     * object rather than as separate rows.
     */
    private fun prepareDataForExpandableAdapter(exListData: ExListData) : MutableList<ExpandableGroupModel> // группы в родители
    {
        val dataForExpandableAdapter = ArrayList<ExpandableGroupModel>()
        for (group : ExListData.Group in exListData.groups)
        {
            dataForExpandableAdapter.add(ExpandableGroupModel(1, group)) //парент
        }
        return dataForExpandableAdapter
    }
}
