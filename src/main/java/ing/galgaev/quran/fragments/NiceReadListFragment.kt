/*
 * Shows a RecyclerView of rows whose taps either open QVisualAya for a sura and aya range or ask
 * to download or delete that row's local file. A confirmation dialog carries a code (1 for
 * download, 2 for delete) back into dialogYES, and the row chosen is kept in rw between the two
 * calls. Downloads go through an activity-scoped DownloadTxtViewModel. Its observed result
 * refreshes the list unless dbVer is "error". A menu item switches between two list builds, and a
 * warning message is shown once on first use, tracked in SharedPreferences.
 */
package ing.galgaev.quran.fragments

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.QVisualAya
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.NiceReadListAdapter
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.common.VaiDialog
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.texts.viewmodel.DownloadTxtViewModel
import ing.galgaev.quran.texts.viewmodel.LoadFileData
import ing.galgaev.quran.texts.viewmodel.MushafDownloadFactory
import java.io.File

class NiceReadListFragment : Fragment(), MyAdapterClickListner, VaiDialog.iDialogListner {

    /**
     * Row chosen when a dialog opens. dialogYES reads it later, so it must have been set by
     * showDialog first.
     */
    private lateinit var rw: NiceReadListAdapter.NiceReadRow
    /**
     * Picks the list build: 2 uses makeListVideo, and any other value uses makeList.
     */
    private var listVer = 1
    lateinit var adapter: NiceReadListAdapter
    lateinit var model: DownloadTxtViewModel
    lateinit var spMenu: SharedPreferences

    override fun onCreateView(inflater: LayoutInflater,
                                container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        return (inflater.inflate(R.layout.common_recycle_list, container, false)as RecyclerView).apply {

            layoutManager = LinearLayoutManager(context)
            this@NiceReadListFragment.adapter = NiceReadListAdapter(requireActivity(), this@NiceReadListFragment)
            this.adapter = this@NiceReadListFragment.adapter
            // Must be assigned before perviiPuskCheck, which reads it on the next lines.
            spMenu = requireActivity().getSharedPreferences("pref_Quran_Visual", Context.MODE_PRIVATE)

            setHasOptionsMenu(true)
            perviiPuskCheck()

            // Get the ViewModel.
            model = ViewModelProvider(requireActivity(), MushafDownloadFactory(requireActivity().application, "")).get(DownloadTxtViewModel::class.java)

            model.getSelected().observe(this@NiceReadListFragment.viewLifecycleOwner, { wr->

                if (wr.dbVer != "error"){
                    refreshList()
                }

            })
        }
    }

    private fun perviiPuskCheck() {

        // A missing key reads as 0. The flag is saved as 1 before the message is shown, so the
        // message appears only once per install.
        if(spMenu.getInt("showMessageNiceRead", 0) == 0) {
            spMenu.edit().putInt("showMessageNiceRead", 1).apply()
            showMessage()
        }

    }


    companion object {
        /**
         * Copies the row's sura, aya range, reader and video fields into the QVisualAya intent
         * extras.
         */
        fun startAct (ctx: Context, rw: NiceReadListAdapter.NiceReadRow) {
            ctx.startActivity(Intent(ctx, QVisualAya::class.java) //Переход по нажатию
                    .putExtra("nomerSuri", rw.sura)
                    .putExtra("nomerAya", rw.startAya)
                    .putExtra("nomerAyaEND", rw.endAya)
                    .putExtra("chtecQurana", rw.chtec)
                    .putExtra("rolikBackVer", rw.video))
        }

        fun krepost(ctx: Context){
            // Builds a row from fixed values plus the app's folder path from VaiFolder, then opens
            // it like a tapped row.
            val res = NiceReadListAdapter.NiceReadRes(40, 60, 60, "Ничего, кроме высокомерия",
                    "nasser_bin_ali_alqatami", 0, -1)
            startAct(ctx, NiceReadListAdapter.makeNiceRow(ctx, res, VaiFolder.getPath_vaiQuran(ctx)))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.nice_read, menu)
        Theme.setMenuIconsColor(requireContext(), menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.item_video_background) {
            // Flips between 1 and 2 and rebuilds the list at once.
            listVer = if (listVer == 2) 1 else 2
            refreshList()
        }

        if(item.itemId == R.id.item_warning) {
            showMessage()
        }

        // Returns the superclass result even when one of the items above was handled.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding on every resume lets the list pick up changes made while the fragment was
        // hidden.
        refreshList()
    }

    private fun refreshList() {
        if(listVer == 2) adapter.makeListVideo()
        else adapter.makeList()
        // Rebuilding the list data does not redraw on its own, so the whole adapter is notified.
        adapter.notifyDataSetChanged()
    }

    private fun showMessage() {
        Start.vaiMessage(requireContext(), getString(R.string.nice_read_warning))
    }

    override fun simpleClick(position: Int, v: View) {
        // Each clickable view carries its row in its tag, and the view id decides the action.
        val rw = v.tag as NiceReadListAdapter.NiceReadRow
        when (v.id){
            R.id.ivDownload -> showDialog(1, rw)
            R.id.ivDelete -> showDialog(2, rw)
            R.id.tvTitle -> startAct(requireContext(), rw)
        }

    }

    /**
     * The position argument is the dialog kind, not a list index: 1 means download and 2 means
     * delete, and VaiDialog hands it back to dialogYES or dialogNO.
     */
    private fun showDialog(position: Int, Row: NiceReadListAdapter.NiceReadRow) {
        rw = Row

        var icon = R.drawable.ic_menu_download_black_24dp
        var title = getString(R.string.file_not_exist)
        var message = getString(R.string.download_file_from_inet)
        if (position == 2) {
            title = getString(R.string.dialog_removing)
            message = getString(R.string.remove_file_from_sd)
            icon = R.drawable.ic_media_close_black_24dp
        }
        VaiDialog.showDialog(requireActivity(), this, title, message, icon, position)

    }

    override fun longClick(position: Int, v: View) {

    }

    override fun dialogYES(position: Int) {

        if (position == 1){
            rw.localPath.let {
                val folder = File(it).parentFile
                // Creates any missing parent folders of the target path before starting the
                // download.
                if(folder != null && !folder.exists()) folder.mkdirs()
                model.startDownload(requireActivity(), LoadFileData(false, "", rw.dirFileName, rw.url, rw.localPath)) }
        }
        else if (position == 2){
            // isFileExist turns false only when delete succeeds. A failed delete leaves it true.
            rw.localPath.let { rw.isFileExist = !File(it).delete() }
            // Redraws the rows so the changed file state is shown.
            adapter.notifyDataSetChanged()
        }

    }

    override fun dialogNO(position: Int) {

    }

}
