/*
 * Shows files as checkable rows with share and delete buttons, but draws only rows whose path
 * contains ".mp3". Each RowOneFile carries its own checked flag: checkbox clicks write it,
 * selectAll sets it on every row, and manyFilesDeleted reads it. Both single and bulk deletion
 * remove files from disk and rows from the list. When the list ends up empty, the parent directory
 * is removed, a toast is shown, RESULT_OK is set and the activity finishes, so ctx must be an
 * Activity.
 */
package ing.galgaev.quran.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Sharing
import ing.galgaev.quran.saview.VaiToast
import java.io.File
import java.io.IOException

class FileAdapteRecycler(
        private val ctx: Context
        , rowsList: MutableList<RowOneFile>
) : RecyclerView.Adapter<FileAdapteRecycler.ViewHolder>() {
    var rowsList = rowsList
        private set

    /**
     * Strips leading zeros but always keeps the last character: "007" becomes "7" and "000"
     * becomes "0".
     */
    private val reg0Del = "^0+(?!$)"

    /**
     * Swaps the whole list reference and redraws every row.
     */
    fun refreshAdapter(rows: MutableList<RowOneFile>) {
        this.rowsList = rows
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.file_item, viewGroup, false) // Create a new view.
        return ViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val rowOneFile = rowsList[position]
        val path = rowsList[position].file.path
        // Non-mp3 rows still take a position and count in getItemCount, but they are hidden with
        // GONE.
        if (path.contains(".mp3")) {
            viewHolder.itemView.visibility = View.VISIBLE
            viewHolder.name.text = prepare(rowOneFile.file.name)
            viewHolder.cb.isChecked = rowOneFile.isChecked
            // The tags give the shared click listener the row each view belongs to.
            viewHolder.cb.tag = rowOneFile
            viewHolder.ivDelete.tag = rowOneFile
            viewHolder.ivShare.tag = rowOneFile
        } else {
            viewHolder.itemView.visibility = View.GONE
        }
    }

    private fun prepare(s: String): String {
        if (s.contains(".mp3")) {
            var s1 = s.replace(".mp3", "")
            // A six-character name is read as two three-digit parts, so "002255.mp3" is shown as
            // "2 : 255". Any other length only loses its leading zeros, so "01.mp3" is shown as
            // "1".
            if (s1.length == 6) {
                s1 = s1.substring(0, 3).replaceFirst(reg0Del.toRegex(), "") + " : " +
                        s1.substring(3).replaceFirst(reg0Del.toRegex(), "")
                return s1
            } else return s1.replaceFirst(reg0Del.toRegex(), "")
        }
        return s
    }

    override fun getItemCount() = rowsList.size

    fun selectAll(isChecked: Boolean) {
        for (i in rowsList.indices) {
            rowsList[i].isChecked = isChecked
        }
        notifyDataSetChanged()
    }

    fun manyFilesDeleted() {
        // The directory is taken from the first row before the loop, so this needs at least one
        // row or it throws.
        val dir = rowsList[0].file.parentFile
        var i = 0
        while (i < rowsList.size) {
            val row = rowsList[i]
            val file = row.file
            Log.d("myLogs", file.name + " " + row.isChecked)
            if (row.isChecked) {
                try {
                    // Deletion is tried in three ways: the path as given, then the canonical path,
                    // then the app's private files by name.
                    file.delete()
                    if (file.exists()) {
                        file.canonicalFile.delete()// файл удаляем, если файл еще существует
                        if (file.exists()) {
                            ctx.applicationContext.deleteFile(file.name)
                        }
                    }
                    // The post-decrement cancels the i++ below, so the row that shifts into slot i
                    // is checked next and not skipped.
                    rowsList.removeAt(i--)
                } catch (e: IOException) {
                    e.fillInStackTrace()
                }

            }
            i++
        }
        notifyDataSetChanged()
        deleteDirIfLastFile(dir!!)
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        val name: TextView = v.findViewById(R.id.tvFindResult)
        val cb: CheckBox = v.findViewById(R.id.checkBox)
        /**
         * One listener serves all three views, dispatching on view id and reading the row from the
         * tag set in onBindViewHolder.
         */
        private val clickListener = View.OnClickListener { view ->
            val row = view.tag as RowOneFile
            when (view.id) {
                R.id.checkBox -> row.isChecked = (view as CheckBox).isChecked
                R.id.ivShare -> Sharing.shareFileByType(ctx, "audio/mp3", row.file.path, ctx.getString(R.string.quran_tafsir))
                R.id.ivDelete -> {
                    // The parent is captured before the row is removed, so the directory can still
                    // be checked afterwards.
                    val dir = row.file.parentFile
                    row.file.delete()
                    rowsList.remove(row)
                    notifyDataSetChanged()
                    deleteDirIfLastFile(dir!!)
                }
            }
        }
        val ivDelete: ImageView = v.findViewById(R.id.ivDelete)
        val ivShare: ImageView = v.findViewById(R.id.ivShare)

        init {
            cb.setOnClickListener(clickListener)
            ivDelete.setOnClickListener(clickListener)
            ivShare.setOnClickListener(clickListener)
        }
    }

    /**
     * File.delete on a directory succeeds only if it is empty. The activity result carries
     * "value_params" = 1.
     */
    private fun deleteDirIfLastFile(dir: File) {
        if (rowsList.isEmpty() && dir.isDirectory) {
            dir.delete()
            VaiToast.show(ctx, ctx.getString(R.string.deleted))
            (ctx as Activity).setResult(Activity.RESULT_OK, Intent().putExtra("value_params", 1))
            ctx.finish()
        }
    }

    /**
     * Ordering compares file names only, so a sorted list runs in name order.
     */
    class RowOneFile(private val inx: Int, val file: File) : Comparable<RowOneFile> {
        var isChecked: Boolean = false

        override operator fun compareTo(other: RowOneFile): Int {
            return file.name.compareTo(other.file.name)
        }
    }
}
