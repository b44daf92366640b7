/*
 * Shows quiz categories in a two-column vertical grid and opens a quiz prompt for the one tapped.
 * onCreate attaches the adapter to an empty category list and then runs initVar, loadData and
 * initListener in that order. initVar must come first: it reads the sura data array and category
 * id from the intent. The list entries are built from that data, and the category id decides
 * whether the extra categories are added.
 */
package ing.galgaev.quran.quiz

import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.func.isTv
import ing.galgaev.quran.func.logViewName
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.quiz.adapters.CategoryAdapter
import ing.galgaev.quran.quiz.constants.QuizConst
import ing.galgaev.quran.quiz.models.QuizCategoryModel
import ing.galgaev.quran.quiz.utilities.StartQuiz

class QuizCategoryActivity : QuizBaseActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var categoryList: ArrayList<QuizCategoryModel>
    private lateinit var adapter: CategoryAdapter
    private var categoryId = ""
    /**
     * Stays at QuizConst.DEF_DATA when the intent has no "sura_data_array" extra.
     */
    private var data = QuizConst.DEF_DATA

    private fun initVar() {
        if (intent != null) {
            // getIntArrayExtra returns null for a missing key, so the elvis falls back to the
            // default array instead of storing null.
            data = intent.getIntArrayExtra("sura_data_array") ?: QuizConst.DEF_DATA
            categoryId = intent.getStringExtra("quiz_title") ?: ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.quiz_category_main)
        recyclerView = findViewById(R.id.rvContent)
        recyclerView.layoutManager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)
        if (isTv(this)) {
            // Only on TV, each focus change anywhere in this view tree logs the newly focused
            // view; a null new focus is ignored.
            recyclerView.viewTreeObserver?.addOnGlobalFocusChangeListener { _, newFocus ->
                newFocus?.let {
                    logViewName(this, newFocus)
                }
            }
        }
        categoryList = ArrayList()
        adapter = CategoryAdapter(categoryList, invertThemeColor)
        recyclerView.adapter = adapter
        initVar()
        loadData()
        initListener()
    }

    private fun loadData() {
        makeUserList()
    }

    private fun makeUserList() {
        // Each of these five categories carries the sura data array. The two optional ones below
        // are built without it, so they use the model's default for data.
        categoryList.add(QuizCategoryModel("1001", getString(R.string.quiz_next_aya), R.drawable.ic_menu_next_aya_24dp, data = data))
        categoryList.add(QuizCategoryModel("1000", getString(R.string.quiz_prev_aya), R.drawable.ic_menu_prev_aya_24dp, data = data))
        categoryList.add(QuizCategoryModel("1004", getString(R.string.quiz_collect_aya), R.drawable.ic_menu_puzzle, data = data))
        categoryList.add(QuizCategoryModel("1005", getString(R.string.quiz_sura_words), R.drawable.ic_atom, data = data))
        categoryList.add(QuizCategoryModel("1006", getString(R.string.quiz_word_meanings), R.drawable.ic_atom, data = data))
        if (isShowMoreCategory()) {
            // This icon comes from the main menu's icon lookup for Panel.BOOK_NAMES rather than a
            // fixed drawable.
            categoryList.add(QuizCategoryModel("1099", getString(R.string.names_of_God), getIconId(Panel.BOOK_NAMES)))
            categoryList.add(QuizCategoryModel("1040", getString(R.string.hadis_navavi), R.drawable.ic_menu_hadith_2_24dp))
        }
    }

    private fun getIconId(panelBookNames: Panel): Int {
        return MenuFMainUI.getIcon(panelBookNames, this)
    }

    // Extra categories are shown only for SNG users and not for category "100"
    private fun isShowMoreCategory() =
        MyApp.isSNG(this) && !(categoryId.isNotEmpty() && categoryId == "100")

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up/home closes this screen, and returning true marks the item as handled.
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initListener() {
        // The click position indexes categoryList directly, so the list order must match the
        // adapter's display order.
        adapter.setItemClickListener { position, _ ->
            StartQuiz.commonActivity(this, QuizPromptActivity::class.java, categoryList[position], false)
        }
    }
}
