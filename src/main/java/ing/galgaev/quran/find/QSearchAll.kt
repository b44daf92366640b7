/*
 * Activity that runs a text search and lists the hits. onCreate creates a FindAyaLogic with itself
 * as context and listener, and gives the adapter the logic's sborFaindsovForList, so both share
 * one list. The query comes from the SearchView or an incoming ACTION_SEARCH intent and goes to
 * the logic, which reports progress through the iFindEvents callbacks. Those callbacks update the
 * count label and notify the adapter. Tapping a row opens QListMiX at that sura and aya.
 */
package ing.galgaev.quran.find

import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.QListMiX
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.QuranSearchAdapteRecyle
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.tab_frags.WrapContentLinearLayoutManager

class QSearchAll : Activity(), SearchView.OnQueryTextListener, MyAdapterClickListner,
    FindAyaLogic.iFindEvents {

    private lateinit var tvCountFinds: TextView
    private lateinit var logic: FindAyaLogic
    lateinit var query: String
    lateinit var adapter: QuranSearchAdapteRecyle
    lateinit var searchView: SearchView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApp.loadLocale(this)
        setContentView(R.layout.find_list)
        tvCountFinds = findViewById(R.id.tv_list_kol)
        searchView = findViewById(R.id.searchView)
        findViewById<ImageView>(R.id.ic_settings).setOnClickListener { settings() }
        logic = FindAyaLogic( this,this)

        // настройка листа
        val recycleSearchrView = findViewById<RecyclerView>(R.id.recycleSearchrView)
        recycleSearchrView.layoutManager = WrapContentLinearLayoutManager(recycleSearchrView.context)
        // The adapter reads the logic's list directly; new rows appear only once findAddUI
        // notifies the insertion.
        adapter = QuranSearchAdapteRecyle(logic.sborFaindsovForList, this)
        recycleSearchrView.adapter = adapter

        // обработка входящего поиска
        val intent = intent
        if (Intent.ACTION_SEARCH == intent.action) {
            query = intent.getStringExtra(SearchManager.QUERY).toString()
            // Passing false fills the field without firing onQueryTextSubmit, so findInThread
            // starts the only search.
            searchView.setQuery(query, false)
            logic.findInThread(query)
        }


        //второстепенное
        setupSearchView();
    }
    private fun settings() {
        Start.MainMenu(this, "search_frag")
    }
    private fun setupSearchView() {
        // Keeps the search field expanded instead of shown as an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this)
        searchView.setSubmitButtonEnabled(true)
        searchView.setQueryHint(getString(R.string.menu_item_find))
    }

    // обработка нажатия на строке в списке с передачей данных и открытием сураты для отобоажения найденой аяте
    override fun simpleClick(pos: Int, v: View) {
        // pos indexes the same list the adapter shows. The sura, aya and mushaf key come from that
        // row, and the query is the current text in the field.
        startActivity(
            Intent(this, QListMiX::class.java)
                .putExtra("nomerSuri", logic.getSura(pos))
                .putExtra("nomerAya", logic.getAya(pos))
                .putExtra("query", searchView.query.toString())
                .putExtra("open_txt", logic.sborFaindsovForList[pos].mushaf.key)
        )
    }

    override fun longClick(pos: Int, v: View) {}


    // для FindAyaLogic
    override fun findAddUI(surok: Int, findsCount: Int, pos: Int) {
        // Each iFindEvents callback posts its work through runOnUiThread, so FindAyaLogic may call
        // it from any thread.
        runOnUiThread {
            tvCountFinds.text = getString(R.string.search_chapter_book, surok, findsCount)
            adapter.notifyItemInserted(pos)
        }
    }
    override fun findChangeCountUI(surok: Int, findsCount: Int) {
        runOnUiThread { tvCountFinds.text = getString(R.string.search_chapter_book, surok, findsCount)}
    }
    override fun findComplete(surokov: Int) {
        runOnUiThread { tvCountFinds.text = getString(R.string.search_chapter_count, surokov) }
    }
    override fun findClear(countofend: Int) {
        runOnUiThread {
            // The adapter is reset for the new query first, then told that countofend rows from
            // position 0 were removed.
            adapter.searchNewQuery()
            adapter.notifyItemRangeRemoved(0, countofend)
        }
    }

    // для SearchView.OnQueryTextListener
    override fun onQueryTextChange(newText: String): Boolean {
        logic.queryChange(newText)

        // Below three characters the label asks for a longer query, though queryChange still
        // receives the text.
        if ( newText.length < 3 )
            tvCountFinds.text = getString(R.string.clarify)
        // Returning false leaves the event to the SearchView's default handling.
        return false;
    }
    override fun onQueryTextSubmit(query: String): Boolean {
        logic.querySubmit(query)
        return false
    }

}
