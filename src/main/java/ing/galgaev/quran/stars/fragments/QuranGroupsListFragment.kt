/*
 * Shows one page of a paged view: the children of a single StarsGroup in a RecyclerView, together
 * with a list of CounterItem values. newInstance packs all groups, the counters, the page index
 * and an optional row to scroll to into the arguments. onViewCreated picks the group at the page
 * index and builds the adapter. Adapter clicks are forwarded to a BookmarksTransDataInterface,
 * which setListner must supply before the first click. refreshContent replaces the group and
 * counter data in place, and refreshCurPage rebuilds the adapter while keeping the scroll
 * position.
 */
package ing.galgaev.quran.stars.fragments

import android.os.Bundle
import android.os.Parcelable
import ing.galgaev.quran.objects.CounterItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.intrface.BookmarksTransDataInterface
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.objects.StarsChild
import ing.galgaev.quran.objects.StarsGroup
import ing.galgaev.quran.stars.adapters.QGroupOnePageAdapter

class QuranGroupsListFragment : Fragment(), MyAdapterClickListner {
    private var pageNum: Int = 0
    private var elementNum: Int = 0
    lateinit var adapter: QGroupOnePageAdapter
    private lateinit var listner: BookmarksTransDataInterface
    private lateinit var llManager: LinearLayoutManager
    private lateinit var rvList: RecyclerView
    private lateinit var ayaConterArray: ArrayList<CounterItem>
    private lateinit var deti: List<StarsChild>
    private lateinit var oneGroup: StarsGroup

    companion object {
        /**
         * Passing -1 as nomerLVelementa means no initial scroll; any other value is the row
         * scrolled to the top once the list is built.
         */
        fun newInstance(arrayList: ArrayList<StarsGroup>, ayaConterArray: ArrayList<CounterItem>, nomer_stranici: Int, nomerLVelementa: Int): QuranGroupsListFragment {
            val args_fragment = Bundle()
            args_fragment.putParcelableArrayList("arrlist_Groups", arrayList)
            args_fragment.putParcelableArrayList("arrlist_Counter", ayaConterArray)
            args_fragment.putInt("nomer_stranici", nomer_stranici)
            args_fragment.putInt("nomer_lvElementa", nomerLVelementa)
            val fragment = QuranGroupsListFragment()
            fragment.arguments = args_fragment

            return fragment
        }
    }

    fun setListner(listner: BookmarksTransDataInterface) {
        this.listner = listner
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.quran_groups_recycle_content, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = arguments
        if (args != null){
            // list Groups
            val arrlist_Group = args.getParcelableArrayList<StarsGroup>("arrlist_Groups") ?: ArrayList()

            // elements count
            if (!::ayaConterArray.isInitialized) {
                ayaConterArray = args.getParcelableArrayList("arrlist_Counter") ?: ArrayList()
            }

            // page number
            pageNum = args.getInt("nomer_stranici")

            // LView element number
            elementNum = args.getInt("nomer_lvElementa", -1)

            // The root view is tagged with the page number, so page 3 gets the tag
            // "myQGroupPage3".
            view.tag = "myQGroupPage${pageNum}"

            if (!::oneGroup.isInitialized) {
                // pageNum must be a valid index into the groups list, or this throws
                // IndexOutOfBoundsException.
                oneGroup = arrlist_Group[pageNum]
            }
            deti = oneGroup.childs

            if (deti.isNotEmpty()) {
                Log.my("Tag, Сура:Аят= ${deti[0].suraNum} ${deti[0].ayaNum}")
            }
            rvList = view.findViewById(R.id.recyclerView)
            setupRecyclerView(rvList)
        }
    }



    /**
     * Only valid after the view is created, since llManager is lateinit and set in
     * setupRecyclerView.
     */
    fun getListFirstElement(): Int {
        return llManager.findFirstVisibleItemPosition()
    }


    private fun setupRecyclerView(view: RecyclerView) {
        llManager = LinearLayoutManager(view.context)
        view.layoutManager = llManager
        adapter = QGroupOnePageAdapter(requireActivity(), this, oneGroup, ayaConterArray)
        view.adapter = adapter
        // The scroll happens once: elementNum is reset to -1, so later rebuilds from
        // refreshCurPage do not jump back. For example, elementNum 5 puts row 5 at the top with
        // offset 0.
        if (elementNum != -1) {
            llManager.scrollToPositionWithOffset(elementNum, 0)
            elementNum = -1
        }
    }


    /**
     * The state is saved from the old layout manager and restored into the new one that
     * setupRecyclerView creates, so the rebuilt list keeps its scroll position.
     */
    fun refreshCurPage() {
        Log.my("Обновление видемого фрагмента с recyclerView")
        val lastFirstVisiblePosition = llManager.onSaveInstanceState()

        setupRecyclerView(rvList)
        llManager.onRestoreInstanceState(lastFirstVisiblePosition)
    }

    /**
     * If the adapter does not exist yet, only the fields are updated; setupRecyclerView later
     * builds the adapter from them.
     */
    fun refreshContent(oneGroup: StarsGroup, counterLIST: ArrayList<CounterItem>){
        Log.my("Обновление контент данных для адаптера")

        this.oneGroup = oneGroup
        deti = oneGroup.childs
        ayaConterArray = counterLIST
        if (::adapter.isInitialized) {
            adapter.refreshAdapter(oneGroup, counterLIST)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * A click on the view with id iv_menu asks the listener for a database edit of that row; any
     * other view reports a tap with this page number and the row position.
     */
    override fun simpleClick(pos: Int, v: View) {
        if (v.id == R.id.iv_menu){
            listner.editDBaction(pos)
        } else{
            listner.simleToch(pageNum, pos)
        }
    }


    override fun longClick(pos: Int, v: View) {
        listner.longToch(pos)
    }

    /**
     * Redraws only the one row, so its counter display is refreshed; before the adapter exists,
     * the call does nothing.
     */
    fun setCounter(pos: Int) {
        if (::adapter.isInitialized) {
            adapter.notifyItemChanged(pos)
        }
    }

    /**
     * Unlike setCounter, this has no isInitialized check, so it must not be called before
     * onViewCreated has built the adapter.
     */
    fun setAllCounter() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Scrolls so the row sits 20 pixels below the top of the list.
     */
    fun scrolLV(pos: Int) {
        llManager.scrollToPositionWithOffset(pos,20)
    }

}
