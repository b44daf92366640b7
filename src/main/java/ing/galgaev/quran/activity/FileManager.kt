/*
 * Lists every file under a storage folder, including files in nested subfolders, and offers
 * select-all, delete and download buttons. onCreate reads the folder name, isBezinterval,
 * indxChtec and nomerSuri from the intent, builds one flat sorted list with generateList and hands
 * it to FileAdapteRecycler. Clicks go to the adapter or to Start.DownloadFragChteci. onRestart
 * rescans the folder and refreshes the adapter so that changes made elsewhere show up.
 */
package ing.galgaev.quran.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.FileAdapteRecycler
import ing.galgaev.quran.adapters.FileAdapteRecycler.RowOneFile
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.saview.VaiToast

import java.io.File
import java.util.ArrayList

class FileManager : AppCompatActivity(), View.OnClickListener {
   /**
    * This is the running index given to each listed file. It starts at -1 and is incremented
    * before use, so the first file gets 0. generateList does not reset it, so a rescan continues
    * numbering from the last value.
    */
   private var fileInx = -1

   private var nomerSuri = 0
   private var indxChtec = 0
   private var isBezinterval = false
   private var isChecked = false

   lateinit var chteci_value_bezint: Array<String>

   private var files: MutableList<RowOneFile> = ArrayList()
   private var folder: File? = null
   private lateinit var adapter: FileAdapteRecycler
   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      MyApp.loadLocale(this)
      val intent: Intent = intent
      isBezinterval = intent.getBooleanExtra("Bez_intervalnoe_chtenie", false)
      indxChtec = intent.getIntExtra("indxChtec", -1)
      nomerSuri = intent.getIntExtra("nomerSuri", 1)
      val dir_name = intent.getStringExtra("dir_name")
      chteci_value_bezint = getResources().getStringArray(R.array.chteci_value_bezinterval)
      setContentView(R.layout.file_recycle_list)
      val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
      val btChooseNo_All = findViewById<ImageView>(R.id.btChooseNo_All)
      btChooseNo_All.setOnClickListener(this)
      val bt_Delete = findViewById<ImageView>(R.id.bt_Delete)
      bt_Delete.setOnClickListener(this)
      val bt_Download = findViewById<ImageView>(R.id.bt_Download)
      bt_Download.setOnClickListener(this)
      // In isBezinterval mode the download button is hidden when indxChtec lies past the last
      // index of chteci_value_bezint. With 4 entries, an index of 4 or more hides it, while the
      // default -1 leaves it visible.
      if (isBezinterval && indxChtec > chteci_value_bezint.size - 1) bt_Download.visibility =
         View.GONE
      //////////////  Начало главной работы с папкой, если она существует
      val DirPath = VaiFolder.getPath_vaiQuran(this) + dir_name
      folder = File(DirPath)
      // If the folder is missing, a toast names it and finish() is called. finish does not return,
      // so the rest of onCreate still attaches an adapter over the empty list.
      if (folder!!.exists()) {
         generateList()
      } else {
         VaiToast(
            applicationContext,
            getString(R.string.empty_folder, folder!!.name)
         )
         finish()
      }
      val context = recyclerView.context
      recyclerView.layoutManager = LinearLayoutManager(context)
      adapter = FileAdapteRecycler(this, files)
      recyclerView.adapter = adapter
   }

   private fun generateList() {
      files.clear()
      listFilesForFolder(folder)
      // Sorting uses RowOneFile's natural ordering, so rows from nested folders end up in one
      // sorted list.
      files.sort()
   }

   private fun listFilesForFolder(folder: File?) {
      for (fileEntry in folder!!.listFiles()) {

         if (fileEntry.isDirectory) {
            listFilesForFolder(fileEntry)
         } else {
            fileInx++
            files.add(RowOneFile(fileInx, fileEntry))
         }
      }
   }

   override fun onClick(v: View) {
      if (v.id == R.id.bt_Delete) adapter.manyFilesDeleted() else if (v.id == R.id.btChooseNo_All) {
         // isChecked flips on each press, so the same button alternately selects and clears all
         // rows.
         isChecked = !isChecked
         adapter.selectAll(isChecked)
      } else if (v.id == R.id.bt_Download) {
         Start.DownloadFragChteci(
            this,
            0,
            isBezinterval,
            indxChtec,
            nomerSuri
         )
      }
   }

   override fun onRestart() {
      super.onRestart()
      Log.d("myLogs", "AudioDLG - onRestart()")
      generateList()
      adapter.refreshAdapter(files)
   }
}
