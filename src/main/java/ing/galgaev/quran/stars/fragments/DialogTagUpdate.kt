/*
 * Dialog that renames an existing group. It reads the group id and current name from its arguments
 * and puts that name in the edit field. On click it sends the edited name with the same id to
 * editGroup and closes. Cancelling only writes a log line.
 */
package ing.galgaev.quran.stars.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.stars.StarsData
import ing.galgaev.quran.stars.StarsViewModel
import ing.galgaev.quran.stars.StarsViewModelFactory

class DialogTagUpdate : AppCompatDialogFragment() {
    private lateinit var model: StarsViewModel
    private lateinit var edName: EditText
    private var id_Tag: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        dialog?.setTitle(getString(R.string.enter_new_name))
        // arguments!! throws if the dialog was shown without a Bundle; a missing "id_tag" falls
        // back to -1, which is then sent to editGroup as the id.
        val args = arguments!!
        val oldID = args.getInt("id_tag", -1)
        id_Tag = oldID

        val old_tag = args.getString("old_tag")

        val rootView = inflater.inflate(R.layout.dialog_tag_update,
            container, false)
        edName = rootView.findViewById<EditText>(R.id.et_update)
        edName.setText(old_tag)
        val btnUpdate : Button = rootView.findViewById<Button>(R.id.btnUpdate)
        btnUpdate.setOnClickListener {
            // The text is sent as typed, with no empty check, so an empty name is passed to
            // editGroup as well.
            model.editGroup(StarsData(edName.text.toString(), id_Tag))
            dismiss()
        }

        val fm2 = requireActivity()
        val app2 = requireActivity().application
        val factory = StarsViewModelFactory(app2, "")
        // model is lateinit and assigned only here, after the click listener was registered; a
        // click cannot arrive before onCreateView returns, so it is set by then.
        model = ViewModelProvider(fm2, factory).get(StarsViewModel::class.java)


        return rootView
    }


    /**
     * Runs when the dialog is dismissed by back press or an outside touch; nothing is saved, only
     * logged.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        Log.my("DialogTagUpdate: onCancel")
    }

}
