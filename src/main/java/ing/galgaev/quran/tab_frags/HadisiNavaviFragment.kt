/*
 * Shows the list of hadith chapter names and adds a search box whose suggestions filter those
 * names and open the chosen hadith. onCreate loads the chapter names and creates a suggestion
 * adapter that has no cursor yet. onCreateView attaches the chapter list. onViewCreated registers
 * a menu provider tied to the view's lifecycle. Each change to the query text rebuilds a
 * MatrixCursor whose _id holds the chapter index; tapping a suggestion reads that index back and
 * passes it as the "page" extra to HadisNavaviActivity. The other menu entries route to continued
 * reading, memorize mode, the stars screen and the audio download screen.
 */
package ing.galgaev.quran.tab_frags

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.os.Bundle
import android.provider.BaseColumns
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.cursoradapter.widget.SimpleCursorAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.HadisNavaviActivity
import ing.galgaev.quran.activity.HadisZubriActivity
import ing.galgaev.quran.adapters.HadisGlaviEffAdapter
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.download.FragBoxDownload
import ing.galgaev.quran.intrface.MyFragMenuButtomsAction
import java.util.Locale

class HadisiNavaviFragment : Fragment() {
    /**
     * One name serves as both the cursor column built in populateAdapter and the adapter's source
     * column, so the two always match.
     */
    private var FROM = arrayOf("Hadis")
    /**
     * Created in onCreate through searchMenu; populateAdapter and the suggestion listener both use
     * it.
     */
    lateinit var mAdapter : SimpleCursorAdapter
    lateinit var glavi : Array<String>
    lateinit var nomerGlaviRus : Array<String>
    lateinit var nomerGlaviArab : Array<String>

    private var itemListener =
        AdapterView.OnItemClickListener { parent,
                              view,
                              position,
                              id ->
            val intent = Intent(requireActivity(), HadisNavaviActivity::class.java)
            intent.putExtra("page", position)
            startActivity(intent)
        }
    /**
     * Opens memorize mode at the pressed position. Returning true consumes the long press, so no
     * ordinary item click follows it.
     */
    private var itemlonglistner = AdapterView.OnItemLongClickListener { parent, view, position, id ->
        openHadisZubri(activity, position)
        true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate; resources and requireContext already work here because the
        // fragment is attached before onCreate.
        searchMenu()
        super.onCreate(savedInstanceState)
    }

    private fun searchMenu() {
        glavi = resources.getStringArray(R.array.hadis_names_chapter)
        // Cursor adapter for the search suggestions
        val to = intArrayOf(android.R.id.text1)
        // Starts with a null cursor, so no suggestions appear until the first query text change.
        // Flag 2 is CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER.
        mAdapter = SimpleCursorAdapter(requireContext(), android.R.layout.simple_list_item_1, null, FROM, to, 2)
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The layout's root must be a RecyclerView, otherwise the cast throws.
        val view = inflater.inflate(R.layout.common_recycle_list, container, false) as RecyclerView

        nomerGlaviRus = resources.getStringArray(R.array.hadis_rus_counter)
        nomerGlaviArab = resources.getStringArray(R.array.hadis_arabic_counter)

        view.layoutManager = LinearLayoutManager(view.context)

        // Uses the chapter names loaded in onCreate, so onCreate must have run first.
        view.adapter = HadisGlaviEffAdapter(requireContext(), glavi)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val menuHost: MenuHost = requireActivity()
        // Because of viewLifecycleOwner and RESUMED, the items are added while the view is resumed
        // and removed when it leaves that state or is destroyed.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menuInflater.inflate(R.menu.main_hadis_navavi, menu)

                Theme.setMenuIconsColor(requireContext(), menu)

                val menuItem = menu.findItem(R.id.action_search)
                val searchView = menuItem.actionView as SearchView

                searchView.suggestionsAdapter = mAdapter
                // Keeps the search field expanded rather than collapsed to an icon.
                searchView.setIconifiedByDefault(false)

                // Getting selected (clicked) item suggestion
                searchView.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
                    override fun onSuggestionClick(position: Int): Boolean {
                        val cursor = mAdapter.getItem(position) as Cursor
                        // _id holds the chapter index put there by populateAdapter; it is read as
                        // a string and parsed back, so a match on the third chapter gives 2 as the
                        // page.
                        val selection = cursor.getString(cursor.getColumnIndex("_id"))!!
                        startHadisAct(selection.toInt())
                        return true
                    }

                    override fun onSuggestionSelect(position: Int): Boolean {
                        Log.my("onSuggestionSelect")
                        return true
                    }
                })

                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    // Each keystroke rebuilds the whole suggestion cursor; returning false leaves
                    // the change to SearchView's default handling as well.
                    override fun onQueryTextChange(newText: String): Boolean {
                        populateAdapter(newText)
                        return false
                    }

                    override fun onQueryTextSubmit(query: String): Boolean {
                        return false
                    }
                })
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {

                clickMenu(menuItem)
                // Reports every item as handled, including ids that clickMenu does not match.
                return true
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    fun clickMenu(item: MenuItem) {
        when (item.itemId) {
            R.id.item_continue -> {
                Start.continueRead(requireActivity(), HadisNavaviActivity::class.java, "pref_SorokHadisov")
            }

            R.id.item_mode_memorize -> {
                //Create Intent
                val intent = Intent()
                intent.setClass(requireActivity(), HadisZubriActivity::class.java)
                // Memorize mode opened from the menu always starts at page 1.
                intent.putExtra("page", 1)
                requireActivity().startActivity(intent)
            }

            R.id.item_stars -> {
                // Only when the host implements MyFragMenuButtomsAction: the value 4 is stored
                // under starsLastMenuInBox in pref_Common before the stars screen is shown.
                if (activity is MyFragMenuButtomsAction) {
                    context?.let {
                        it.getSharedPreferences("pref_Common", Context.MODE_PRIVATE)
                            ?.edit()
                            ?.putInt("starsLastMenuInBox", 4)
                            ?.apply()
                    }
                    (activity as MyFragMenuButtomsAction).showStarsFragment()
                }
            }
            R.id.item_download_all_audio -> {
                val intent = Intent()
                intent.setClass(requireActivity(), FragBoxDownload::class.java)
                intent.putExtra("openFrag", 4)
                intent.putExtra("version", 4)
                startActivity(intent)
            }
        }
    }

    /**
     * Открываем нужный Хадис
     */
    fun startHadisAct(position: Int) {
        val intent = Intent(requireActivity(), HadisNavaviActivity::class.java)
        // The position is the chapter index taken from a suggestion's _id.
        intent.putExtra("page", position)
        startActivity(intent)
    }

    // Filters chapter names by the query and updates the suggestions cursor
    fun populateAdapter(query: String) {
        // A _id column is required by CursorAdapter, which the suggestions adapter is.
        val c = MatrixCursor(arrayOf(BaseColumns._ID, FROM[0]))
        for (i in glavi.indices) {
            // Case-insensitive substring match on the visible text, markup stripped. An empty query
            // matches every chapter. Both the match and the displayed column use Html.fromHtml.
            if (Html.fromHtml(glavi[i], Html.FROM_HTML_MODE_LEGACY).toString().lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))) c.addRow(
                arrayOf(
                    i,
                    Html.fromHtml(glavi[i], Html.FROM_HTML_MODE_LEGACY)
                )
            )
        }
        // changeCursor closes the previous cursor, so each query leaves only one cursor open.
        mAdapter.changeCursor(c)
    }

    companion object {
        /**
         * Открывает режим заучивания на указанном хадисе
         */
        fun openHadisZubri(sOpenIs: Context?, number: Int) {
            val intent = Intent()
            intent.setClass(sOpenIs!!, HadisZubriActivity::class.java)
            intent.putExtra("page", number)
            sOpenIs.startActivity(intent)
        }
    }

}
