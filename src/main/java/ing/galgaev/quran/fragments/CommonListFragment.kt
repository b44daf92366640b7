/*
 * Shows a flat RecyclerView list of chapter titles and opens CommonPageActivity at the tapped
 * position. newInstance stores the chapter string-array id and the content id array in the
 * arguments. onViewCreated reads them back, loads the titles and gives the adapter this fragment
 * as its click listener, so taps come back through simpleClick.
 */
package ing.galgaev.quran.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.CommonPageActivity
import ing.galgaev.quran.adapters.CommonListGlaviRecyclerAdapter
import ing.galgaev.quran.intrface.MyAdapterClickListner

/***
 *  выводим список глав
 */


class CommonListFragment: Fragment(), MyAdapterClickListner {

    private lateinit var  glavi: Array<String>
    private lateinit var  resIntAdress: IntArray
    /**
     * Stays zero until the arguments are read in onViewCreated.
     */
    private var resNamesGlavi = 0


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        return  inflater.inflate(R.layout.common_recycle_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = arguments
        if (args != null){
            // забрали ссылку на список глав
            resNamesGlavi = args.getInt("glavi")
            // массив ссылок на ресурсы, откуда берем содержимое для раздела
            resIntAdress = args.getIntArray("id_res_names")!!

            // вытащили массив стрингов
             glavi = requireActivity().resources.getStringArray(resNamesGlavi)

            // The cast needs the root view of the layout to be a RecyclerView.
            with(view as RecyclerView) {
                layoutManager = LinearLayoutManager(context)
                adapter = CommonListGlaviRecyclerAdapter(requireContext(),glavi, this@CommonListFragment)
            }
        }

    }

    companion object{
            fun newInstance(glaviRes:Int, idRes:IntArray): CommonListFragment {

                val args = Bundle()
                /*** ид массива стрингов */
                args.putInt("glavi",glaviRes)
                /*** массив ссылок на ресурсы, откуда берем содержимое для раздела */
                args.putIntArray("id_res_names",idRes)

                val cm = CommonListFragment()
                cm.setArguments(args)
                return cm

           }
    }


    /**
     * The list position is passed as the page, along with the same extras that
     * CommonListExtFragment.openCommonBook sends, so both ways of opening a book carry the same
     * keys.
     */
    override fun simpleClick(position: Int, v: View) {

            val i = Intent(requireContext(), CommonPageActivity::class.java)

            // передаем позицию страницы
            i.putExtra("page",position)
            i.putExtra("id_res_names",resIntAdress)
            i.putExtra("glavi",resNamesGlavi)

            startActivity(i)

    }

    // долгое нажатие не обрабатываем
    override fun longClick(position: Int, v: View){
    }




}
