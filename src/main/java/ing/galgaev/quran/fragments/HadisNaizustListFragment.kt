/*
 * Shows a list built from a string-array resource whose resource id and page number arrive in the
 * fragment arguments, so instances should come from newInstance. The list gets one CounterItem for
 * every three strings. The adapter and a PlayHadisZubri player are both given that same counter
 * list and adapter, so they work on shared state. A tap on a row is forwarded to the player with
 * the 1-based page number and the row position.
 */
package ing.galgaev.quran.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import androidx.fragment.app.Fragment
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.HadisNaizustListAdapter
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.objects.CounterItem
import ing.galgaev.quran.player.PlayHadisZubri

class HadisNaizustListFragment : Fragment() {
        /**
         * Zero-based page index read from the arguments; the click handler passes pageNum+1, so
         * page 0 reaches the player as 1.
         */
        private var pageNum:Int = 0
        private var play: PlayHadisZubri? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.hadis_zubri_main, container, false)
}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            val idResNames = getInt("id_res_names")
            pageNum = getInt("nomer_stranici")
            Log.my("HadisNaizustListFragment лист создан")
            // инициализация списков
            val namesArray = resources.getStringArray(idResNames)
            val counterList: ArrayList<CounterItem> = ArrayList()
            // One counter per group of three strings, using integer division: 30 strings give 10
            // counters, and 31 or 32 strings also give 10.
            for (i in 0 until namesArray.size /3) counterList.add(CounterItem())

            view.findViewById<ListView>(R.id.lvMain).apply {

                // создаем адаптер
                Log.my("StarsNamesFragment дал адрес - "+  this@HadisNaizustListFragment.tag  +" Pager "+ R.id.common_pager)
                val adapter = HadisNaizustListAdapter(requireContext(), namesArray, counterList)
                // The player receives the same adapter and counterList objects that the ListView
                // uses, so it can change counters and refresh the rows the user sees.
                play = PlayHadisZubri(requireActivity(), view, adapter, counterList)
                setAdapter(adapter)
                onItemClickListener = itemListener
                onItemLongClickListener = itemLongListener
            }
        }




    }

    // обработчик нажатия на строку (на имя)
    private val itemListener = AdapterView.OnItemClickListener { parent, v, position, id ->
        play!!.listItemClicked(pageNum+1, position)
    }

    /**
     * Only logs the position and id; returning false leaves the long press not marked as handled.
     */
    private val itemLongListener = AdapterView.OnItemLongClickListener { parent, v, position, id ->
        Log.my("Дога Позиция= $position   ID = $id")
        false
    }

    companion object {
        /**
         * Stores both ints under the same keys that onViewCreated reads back.
         */
        fun newInstance(resNames:Int, pageNum:Int): HadisNaizustListFragment {
            val bundle = Bundle().apply {
                putInt("id_res_names", resNames)
                putInt("nomer_stranici", pageNum)
            }
            return HadisNaizustListFragment().apply {
                arguments = bundle
            }
        }
    }
}
