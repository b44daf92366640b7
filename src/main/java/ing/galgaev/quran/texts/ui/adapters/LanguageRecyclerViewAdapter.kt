/*
 * Shows a fixed list of language titles in a RecyclerView, each title taken from one of the MyApp
 * language arrays at the index MyApp.LANG_TITLE. onCreateViewHolder inflates one row layout, and
 * onBindViewHolder fills in the text and puts the progress bar back to its layout state. A tap on
 * a row shows a toast, reveals that row's spinner and passes the title string to the AdapterClick
 * listener. After layout, the row at position 1 takes focus.
 */
package ing.galgaev.quran.texts.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.saview.VaiToast

class LanguageRecyclerViewAdapter(private var listner: AdapterClick) :
        RecyclerView.Adapter<LanguageRecyclerViewAdapter.ViewHolder>() {

    /**
     * The same index is used for every language array, so all the titles come from the same slot
     * of their arrays.
     */
    private val x = MyApp.LANG_TITLE

    private val listLangsUI: List<String> = listOf(
        MyApp.LANG_AZ[x],
        MyApp.LANG_ENG[x],
        MyApp.LANG_DEU[x],
        MyApp.LANG_UZ_CYR[x],
        MyApp.LANG_UZ_LAT[x],
        MyApp.LANG_TUR[x],
        MyApp.LANG_ING[x],
        MyApp.LANG_CHE[x],
        MyApp.LANG_RU[x],
        MyApp.LANG_TGK[x],
        MyApp.LANG_KZ[x])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_language_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val str = listLangsUI[position]

        holder.contentView.text = str
        // Holders are recycled, so a spinner revealed by an earlier click would otherwise stay
        // visible on whatever row reuses the holder.
        holder.progressBar.visibility = holder.initialProgressVisibility
        holder.itemView.setOnClickListener {
            VaiToast.show(holder.itemView.context, str)
            holder.progressBar.visibility=View.VISIBLE
            listner.clickItem(str)
        }

        holder.itemView.isFocusable=true
        // post defers the focus change until the view is attached. Only position 1, which is the
        // MyApp.LANG_ENG entry in listLangsUI, gets focus; clearFocus first lets requestFocus run
        // again on a rebind.
        if (position==1) holder.itemView.post {
            holder.itemView.clearFocus()
            holder.itemView.requestFocus()
        }
    }

    override fun getItemCount(): Int = listLangsUI.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val contentView: TextView = view.findViewById(R.id.content)
        val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
        /**
         * This is read once when the holder is created, before any click changes it, so
         * onBindViewHolder can restore the inflated visibility.
         */
        val initialProgressVisibility: Int = progressBar.visibility
    }

    interface AdapterClick {
        fun clickItem(otKogoPrishol: String)
    }

}
