/*
 * A dictionary search screen that sends SearchView input to DictionaryViewModel, and the view
 * model's itemsWords LiveData refills the RecyclerView adapter. Each text change calls findWord
 * with the text alone, while a submit adds true as a second argument. A switch sets the view
 * model's local-request flag and resubmits the current query, and a button hands an Arabic query
 * to Start.WordRootInQuran. setAdapter runs before the observer is attached because the observer
 * writes to adapter.
 */
package ing.galgaev.quran.dictionary

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.databinding.ActivityDictionaryBinding
import ing.galgaev.quran.dictionary.room.DictionaryRepository
import ing.galgaev.quran.dictionary.viewUI.DicRecyclerAdapter
import ing.galgaev.quran.dictionary.viewmodel.DicVMFactory
import ing.galgaev.quran.dictionary.viewmodel.DictionaryViewModel
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.texts.utils.hasArabic

/*
Здесь SearchView поставлен не в Item а в Activity
 */
class DictionaryActivity : AppCompatActivity(), SearchView.OnQueryTextListener {
    private var _binding: ActivityDictionaryBinding? = null
    /**
     * This throws if it is read before onCreate assigns _binding.
     */
    private val binding get() = _binding!!
    lateinit var searchView: SearchView
    private lateinit var dicViewModel: DictionaryViewModel
    private lateinit var adapter: DicRecyclerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityDictionaryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        findUI()
        Log.my("DictionaryActivity")

        binding.ivMoreQuran.setOnClickListener {
            if (::searchView.isInitialized) {
                val query: String = searchView.query.toString()
                // The same query is passed as both arguments, and a query without Arabic only
                // shows a toast.
                if (query.hasArabic()) Start.WordRootInQuran(this, query, query)
                else VaiToast.show(this, "${getString(R.string.arab_font)}  ${getString(R.string.Style_Number_summary_on)}")
            }
        }
        val repository = DictionaryRepository(application)
        val isSng: Boolean = MyApp.isSNG(this)
        val lang: String = MyApp.loadLang(baseContext)
        val dicVMFactory = DicVMFactory(repository, isSng, lang)
        // ViewModelProvider keeps one DictionaryViewModel for this activity across configuration
        // changes, so the factory's repository, isSng and lang are used only when the view model
        // is first created.
        dicViewModel = ViewModelProvider(this, dicVMFactory).get(DictionaryViewModel::class.java)
        setAdapter()

        // The observer is bound to the activity lifecycle. A null list is ignored, and otherwise
        // the whole list replaces the adapter data.
        dicViewModel.itemsWords.observe(this) { words ->
            words?.let {
                adapter.setData(it)
                Log.my("items - ${words.size}")
            }
        }

        binding.switchCompat.setOnCheckedChangeListener { buttonView, isChecked ->
            Log.my("isChecked $isChecked")
            dicViewModel.setLocalRequest(isChecked)
            val toastText: String = if (isChecked) getString(R.string.language_short) else getString(R.string.all)
            VaiToast.show(this, toastText)
            // Rerunning the current query applies the new local flag at once, and an empty query
            // is skipped inside onQueryTextSubmit.
            if (::searchView.isInitialized) onQueryTextSubmit(searchView.query.toString())
        }
    }


    private fun setAdapter() {
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = DicRecyclerAdapter()
        recyclerView.adapter = adapter
    }

    private fun findUI() {
        searchView = binding.searchView
        searchView.clearFocus()
        searchView.setOnQueryTextListener(this)
    }

    override fun onQueryTextSubmit(query: String?): Boolean {

        if (query != null && query.isNotEmpty()) {
            Log.my("onQueryTextSubmit $query")
            dicViewModel.findWord(query.toString(), true)
        }
        // Returning false lets the SearchView also perform its default submit action.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Unlike submit, empty text is forwarded here too, for example after the field is cleared.
        if (newText != null) dicViewModel.findWord(newText)
        return true
    }

}
