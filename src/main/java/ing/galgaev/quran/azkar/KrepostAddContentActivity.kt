/*
 * Lists the user's duas in a RecyclerView and handles adding, editing, backing up and restoring
 * them. The floating button opens DialogDuaAddingOne, and the dialog reports back through the
 * AddingDuaListener callbacks at the end of the class, which pass the dua on to the adapter. The
 * menu exports the "user_dua" database, or imports it after a confirmation dialog and then swaps
 * in a fresh adapter. Because the adapter field is reassigned on import, later dialog callbacks
 * reach the new adapter, not the one created in onCreate.
 */
package ing.galgaev.quran.azkar

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.azkar.adapters.KrepostAddDuaTitleAdapter
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.dialog.DialogDuaAddingOne
import ing.galgaev.quran.objects.ModelDua
import ing.galgaev.quran.stars.DbImportExport

class KrepostAddContentActivity : AppCompatActivity(), DialogDuaAddingOne.AddingDuaListener {
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchView: SearchView
    private lateinit var adapter: KrepostAddDuaTitleAdapter
    private lateinit var layoutManager: RecyclerView.LayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApp.loadLocale(this)
        setContentView(R.layout.krepost_add_main)
        recyclerView = findViewById(R.id.rvCurrentTasks)
        searchView = findViewById(R.id.searchView)
        layoutManager = LinearLayoutManager(this)
        recyclerView.setLayoutManager(layoutManager)
        adapter = KrepostAddDuaTitleAdapter(this)
        recyclerView.setAdapter(adapter)
        val toolbarTop = findViewById<Toolbar>(R.id.toolbar)
        toolbarTop.setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        setSupportActionBar(toolbarTop)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Both query callbacks return false, so the SearchView keeps its default handling and
            // the list is not filtered here.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                if (newText.isNotEmpty()) {
                    return false
                }
                return false
            }

        })
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            // The dialog is shown through the fragment manager, and its result comes back through
            // onDuaAdded, onDuaEdited or onDuaAddingCancel, not as a return value.
            val dialog = DialogDuaAddingOne.newInstance(null)
            dialog.show(supportFragmentManager, "DialogDuaAddingOne")
        }
    }


    // Создаем меню
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.main_krepost_user, menu)
        return super.onCreateOptionsMenu(menu)
    }

    // Обрабатываем нажатие на кнопку в меню
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_export_db) {
            var dbPath : String = (getDatabasePath("user_dua").toString())
            Log.d("myLogs",  dbPath)
            // Export receives the full file path from getDatabasePath, while importDB below
            // receives only the database name "user_dua".
            val path = getDatabasePath("user_dua").path
            DbImportExport.exportDB(this, path)
        }
        if (item.itemId == R.id.item_import_db) {
            showAlertDialog()
        }
        // Both menu branches fall through to super, so a handled item still returns the superclass
        // result.
        return super.onOptionsItemSelected(item)
    }

    private fun showAlertDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        // Название диалогового окна (заголовок в самом окне)
        builder.setTitle("Восстановить из резерва")
        // Сообщение
        builder.setMessage("Текущие закладки будут удалены")
        // The confirmation dialog is the only way to reach importDB. Cancelling or dismissing it
        // leaves the current data untouched.
        builder.setPositiveButton("Да") { dialog, id ->
            DbImportExport.importDB(this, "user_dua")
            // A new adapter lists the imported rows.
            adapter = KrepostAddDuaTitleAdapter(this)
            recyclerView.adapter = adapter
        }
        builder.setNegativeButton("Отмена") { dialog, id ->
        }
        builder.setCancelable(true)
        val alert: AlertDialog = builder.create()
        alert.show()
    }

override fun onDuaAdded(newDua: ModelDua) {
    Log.d("myLogs","KrepostAddContent_Activity.onDuaAdded(ModelDua newDua)")
    // The adapter receives the new dua with true as its second argument.
    adapter.addDua(newDua, true)
}

override fun onDuaEdited(updatedDua: ModelDua) {
    Log.d("myLogs","KrepostAddContent_Activity.onDuaEdited(ModelDua updatedDua)")
    // The edited dua is passed to the adapter twice: first to updateDua, then to updateDB.
    adapter.updateDua(updatedDua)
    adapter.updateDB(updatedDua)
}

/**
 * Cancelling the dialog leaves the list unchanged.
 */
override fun onDuaAddingCancel() {
}
}
