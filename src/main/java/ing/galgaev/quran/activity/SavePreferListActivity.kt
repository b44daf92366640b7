/*
 * Shows a list of saved rows kept in a SharedPreferences file whose name comes from the
 * "otKogoPrishel" extra. The "data_array" extra is split by Saver.split: its first element is the
 * key prefix for each row's keys string, and its second is the prefix for each row's values string
 * and for the "_size" count. Rows are read into rowsItems before the adapter is built, the
 * floating button appends one row built from the intent's strings, and onDestroy writes the whole
 * list back. dataSplited must be filled before any load or save, since both index into it.
 */
package ing.galgaev.quran.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.SavePrefListAdapter
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.objects.Saver
import ing.galgaev.quran.saview.VaiToast

class SavePreferListActivity : AppCompatActivity() {

    private val rowsItems: MutableList<Saver> = ArrayList()
    private var adapter: SavePrefListAdapter? = null
    private lateinit var sPref: SharedPreferences
    /**
     * Indices 0 and 1 are used as key prefixes, so the split must yield at least two elements.
     */
    private lateinit var dataSplited: Array<String>
    private var newValueStr = ""
    private var newDataStr = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        // Window features have to be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        MyApp.loadLocale(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pref_save_list)
        //давайте сразу получим имя списка - передал его через интент
        val otKogoPrishel: String? = intent.getStringExtra("otKogoPrishel")
        newDataStr = intent.getStringExtra("data_array") ?: ""
        newValueStr = intent.getStringExtra("values_array") ?: ""

        //инициализация
        dataSplited = Saver.split(newDataStr)
        sPref = this.getSharedPreferences(otKogoPrishel, Context.MODE_PRIVATE)

        val mRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        // Rows are loaded before the adapter is created so that it receives the filled list.
        loadRowsForList()
        adapter = SavePrefListAdapter(this, rowsItems)
        mRecyclerView.adapter = adapter

        val fab = findViewById<FloatingActionButton>(R.id.fab)
        // The button is hidden after one click, so each visit can add at most one row.
        fab.setOnClickListener {
            addNewRow()
            fab.hide()
        }
    }

    /**
     * Reads the count stored under "<prefix1>_size", then for each index i reads "<prefix0>i" and
     * "<prefix1>i". Rows with an empty values string are skipped, so with a size of 3 and index 1
     * empty only two rows are added. Each title is the chapter name followed by the marked aya
     * range.
     */
    private fun loadRowsForList() {
        val keysName = dataSplited[1]
        val size: Int = sPref.getInt(keysName + "_size", 0)
        Log.d("myLogs", "size $size")

        for (i in 0 until size) {
            val keysData: String = sPref.getString(dataSplited[0] + i, "") ?: ""
            Log.d("myLogs", "!!!!!!!!!!$keysData")
            val rowValues: String = sPref.getString(keysName + i, "") ?: ""
            if (rowValues.isNotEmpty()) {
                val saveRow = Saver()
                saveRow.title = getSurName(keysData) + getAyaRange(rowValues)
                saveRow.values = rowValues
                saveRow.keys = keysData
                Log.d("myLogs", "keysData $keysData rowValues $rowValues")
                rowsItems.add(saveRow)
            }
        }
    }

    /**
     * Stores the current list size and rewrites every index from 0, so rows skipped on load end up
     * renumbered without gaps. Indices at or above the new size are left as they were; loading
     * never reads past the stored size.
     */
    private fun zapis() {
        val ed: SharedPreferences.Editor = sPref.edit()
        val keysData = dataSplited[0]
        val keysName = dataSplited[1]
        ed.putInt("${keysName}_size", rowsItems.size)
        for (i in 0 until rowsItems.size) {
            ed.remove("$keysData$i")
            ed.remove("$keysName$i")
            ed.putString("$keysData$i", rowsItems[i].keys)
            ed.putString("$keysName$i", rowsItems[i].values)
            Log.d(
                "myLogs",
                "keysData " + rowsItems[i].keys + " rowValues " + rowsItems[i].values
            )
        }
        ed.apply()
    }

    /**
     * Saving here is what keeps a row added with the floating button, including when addNewRow
     * calls finish.
     */
    override fun onDestroy() {
        super.onDestroy()

        zapis()
    }

    /**
     * Returns "no name" when the split is empty. Otherwise the third element is read as a 1-based
     * chapter number and passed on as a 0-based index, so "3" becomes index 2.
     */
    private fun getSurName(dataPref: String): String {
        val сhapStr: Array<String> = Saver.split(dataPref)
        return if (сhapStr.isEmpty()) {
            "no name"
        } else {
            KoranResInst.getInstance(this)!!
                    .getSurTitleOnePerevod(сhapStr[2].toInt() - 1)
        }
    }

    /**
     * @return String -- numbers of the first and the last marked aya, or an empty string
     */
    private fun getAyaRange(rowValues: String): String {
        val сhapStr: Array<String> = Saver.split(rowValues)
        var ayaS = ""
        var ayaE = ""
        var first = -1

        // Each element is a per-aya mark, and "0" means unmarked. For ["0","1","0","1","0"], the
        // first loop stops at i = 1, giving " 2", and the second stops at j = 3, giving " - 4", so
        // the result is " 2 - 4". A single mark gives " 2" and no marks give "".
        for (i in сhapStr.indices) {
            if (сhapStr[i] != "0") {
                ayaS = " " + (i + 1) //first aya index
                first = i
                break
            }
        }
        // the end of the range is searched only after the first marked aya
        for (j in сhapStr.lastIndex downTo first + 1) {
            if (сhapStr[j] != "0") {
                ayaE = " - " + (j + 1) // last aya index
                break
            }
        }
        return "$ayaS$ayaE"
    }

    private fun addNewRow() {
        // Any marked aya yields at least a space and a digit, so a length below 2 means nothing is
        // marked. In that case a toast is shown and the activity closes without adding a row.
        if (getAyaRange(newValueStr).length < 2) {
            VaiToast(applicationContext,"Для сохранения - отметьте Аяты")

            finish()
        } else {
            val saver = Saver()
            saver.title = getSurName(newDataStr) + getAyaRange(newValueStr)
            saver.values = newValueStr
            saver.keys = newDataStr
            rowsItems.add(saver)
            // Hands the same list, now holding the appended row, back to the adapter.
            adapter!!.setChapList(rowsItems)
        }
    }
}
