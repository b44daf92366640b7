/*
 * Shows a multi-level expandable list of chapters and opens the right reader when an entry is
 * tapped. The chapter resource ids arrive as an IntArray in the fragment arguments.
 * extendListInstance packs that array, and onCreateView reads it and wires up the adapter and both
 * click listeners. Each click maps its group position to resNames[groupPosition + 1]. Child taps
 * on one chapter array go to KrepostMoreActivity; all others go through openCommonBook, which
 * pairs the chapter array with its content table and starts CommonPageActivity.
 */
package ing.galgaev.quran.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.CommonPageActivity
import ing.galgaev.quran.adapters.CommontListExpAdapter
import ing.galgaev.quran.azkar.KrepostMoreActivity
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.tab_frags.KrepostChooser

/***
 *  раскрывающийся список глав, несколько уровней
 */

class CommonListExtFragment : Fragment() {
    private lateinit var  listView : ExpandableListView
    /**
     * Chapter array resource ids. Group n reads element n + 1, so a list with k groups needs at
     * least k + 1 entries.
     */
    private lateinit var resNames : IntArray
    lateinit var adapter : CommontListExpAdapter

    /***
     *  нажатие на группу
     */
    private val onGroupClick : ExpandableListView.OnGroupClickListener = ExpandableListView.OnGroupClickListener{ parent, v, groupPosition, id ->
          // стартуем звездочки
           if (resNames[groupPosition+1] == R.array.krepost_rukia)
               // Tapping the group backed by R.array.krepost_rukia also opens the stars screen,
               // and the group still expands because the listener returns false.
               Start.openStars(requireContext(),11)

        false // возвращаем false  разрешить
    }

    /***
     *  выбрали элемент и переходим  на другой активити
     */
     private val onChildClick : ExpandableListView.OnChildClickListener? = ExpandableListView.OnChildClickListener { parent, v, groupPosition, childPosition, id ->

         Log.my("onChildClick = ${v.resources.getResourceName(resNames[groupPosition+1])}")


         // For group 2, for example, this checks resNames[3]. The krepost_more_chapts chapters
         // open in their own activity, using the child position as the index; every other array
         // goes to CommonPageActivity.
         if (resNames[groupPosition+1] == R.array.krepost_more_chapts) {
             // здесь страницы  открываем своим активити, а не CommonPageActivity
             KrepostMoreActivity.openAzkar(requireContext(),childPosition)

         } else {


             // Stores TYPE_COMMON_BOOK as the last book type through KrepostChooser before the
             // page opens.
             KrepostChooser.setLastBookType(requireContext(), KrepostChooser.TYPE_COMMON_BOOK)
             openCommonBook(requireActivity(), groupPosition, childPosition, resNames)
         }

        false // вернули false, позволяя узлу раскрыться
    }

    /***
     *  возвращаем фокус списку для листания клавишами
     */
    override fun onResume() {
            super.onResume()
            // Posting delays the focus request until the view has been laid out, so key navigation
            // works right after coming back to this screen.
            listView.post { listView.requestFocus() }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val v = inflater.inflate(R.layout.common_list_expandable, container, false)

        val args = arguments
        if (args != null){
            // The !! throws if the key is missing, so the fragment must be built through
            // extendListInstance.
            resNames = args.getIntArray("EXlist_res")!!
            listView = v.findViewById(R.id.listExpan_Krepost)

            // список глав адаптер
            adapter = CommontListExpAdapter(requireContext(),resNames)


            listView.setAdapter(adapter)
            listView.setOnChildClickListener(onChildClick)
            listView.setOnGroupClickListener(onGroupClick)
            //  убрали стрелку
            listView.setGroupIndicator(null)

            // Lets the list take part in nested scrolling inside a scrolling parent.
            listView.setNestedScrollingEnabled(true)

        }
        return v
    }

    companion object {

        /**
         * Content array ids for each chapter, listed in chapter order. getContent picks one of
         * these tables for a chapter array, and openCommonBook sends it as id_res_names.
         */
        val shirk_res_cont_names= intArrayOf(
            R.array.shirk_content1,R.array.shirk_content2,R.array.shirk_content3,R.array.shirk_content4,R.array.shirk_content5,
            R.array.shirk_content6,R.array.shirk_content7,R.array.shirk_content8,R.array.shirk_content9,R.array.shirk_content10,
            R.array.shirk_content11,R.array.shirk_content12,R.array.shirk_content13,R.array.shirk_content14,R.array.shirk_content15,
            R.array.shirk_content16,R.array.shirk_content17
        )
        val shirk_dua_res_cont_names= intArrayOf(
            R.array.shirk_dua_content1,R.array.shirk_dua_content2,R.array.shirk_dua_content3,R.array.shirk_dua_content4,R.array.shirk_dua_content5,
            R.array.shirk_dua_content6,R.array.shirk_dua_content7,R.array.shirk_dua_content8,R.array.shirk_dua_content9,R.array.shirk_dua_content10
        )
        val dua_Prorokov_cont_names= intArrayOf(
            R.array.dua_Prorokov_cont1,R.array.dua_Prorokov_cont2,R.array.dua_Prorokov_cont3,R.array.dua_Prorokov_cont4,R.array.dua_Prorokov_cont5,
            R.array.dua_Prorokov_cont6,R.array.dua_Prorokov_cont7,R.array.dua_Prorokov_cont8,R.array.dua_Prorokov_cont9,R.array.dua_Prorokov_cont10
        )
        val dua_Musulman_cont_names= intArrayOf(
            R.array.dua_Musulman_cont1,R.array.dua_Musulman_cont2,R.array.dua_Musulman_cont3,R.array.dua_Musulman_cont4,R.array.dua_Musulman_cont5,
            R.array.dua_Musulman_cont6,R.array.dua_Musulman_cont7,R.array.dua_Musulman_cont8,R.array.dua_Musulman_cont9
        )
        val dua_Other_cont_names= intArrayOf(
            R.array.dua_Other_cont0,R.array.dua_Other_cont1,R.array.dua_Other_cont2,R.array.dua_Other_cont3,
            R.array.dua_Other_cont4
        )
        val main_sira_cont_names= intArrayOf(
            R.array.main_sira_cont1,R.array.main_sira_cont2,R.array.main_sira_cont3,R.array.main_sira_cont4,R.array.main_sira_cont5,
            R.array.main_sira_cont6,R.array.main_sira_cont7,R.array.main_sira_cont8,R.array.main_sira_cont9
        )
        val sahabi_sira_cont_names= intArrayOf(
            R.array.sahabi_sira_cont1,R.array.sahabi_sira_cont2,R.array.sahabi_sira_cont3)


        /**
         * Creates the fragment with the chapter array stored under EXlist_res, the only key that
         * onCreateView reads.
         */
        fun extendListInstance(glaviNamesID:IntArray):CommonListExtFragment{

            val args = Bundle()
            /*** массив ид ресурсов глав */
            args.putIntArray("EXlist_res",glaviNamesID)

            val cm = CommonListExtFragment()
            cm.setArguments(args)
            return cm

        }

        /**
         * Finds the chapter array for the group, looks up its content table and starts
         * CommonPageActivity with the page, glavi and id_res_names extras.
         * CommonListFragment.simpleClick sends the same three keys.
         */
        fun openCommonBook(ctx:Context, groupPosition:Int, page:Int, resNames:IntArray){

            val assltxtName = getChapters(groupPosition,resNames)
            val kontentRes = getContent(assltxtName)

            Log.my("Chapters = ${ctx.resources.getResourceName(assltxtName)}")

            val i =  Intent(ctx, CommonPageActivity::class.java)
            i.putExtra("page",page)
            i.putExtra("glavi",assltxtName)
            i.putExtra("id_res_names",kontentRes)
            ctx.startActivity(i)
        }


        private fun getChapters(groupPosition:Int, resNames:IntArray ):Int{
            // Uses the same one-position offset as the click listeners: group 0 maps to
            // resNames[1].
            return resNames[groupPosition+1]
        }


        // возвращает массив ид ресурсов контента для глав
        private fun getContent(ch:Int):IntArray{
            // Maps a chapter array to its content table. Any chapter array not listed here falls
            // back to the shirk content table.
            return when (ch) {
                R.array.shirk_chap -> shirk_res_cont_names
                R.array.shirk_dua_chap ->  shirk_dua_res_cont_names
                R.array.dua_Prorokov_chap -> dua_Prorokov_cont_names
                R.array.dua_Musulman_chap -> dua_Musulman_cont_names
                R.array.dua_Other_chap -> dua_Other_cont_names
                R.array.main_sira_chap -> main_sira_cont_names
                R.array.sahabi_sira_chap -> sahabi_sira_cont_names
                R.array.krepost_more_chapts -> KrepostChooser.krepost_more_dua_cont_names
                else ->   shirk_res_cont_names
            }

        }
    }

}
