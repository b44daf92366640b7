/*
 * Dialog that asks for a new group name and adds it through the activity-scoped StarsViewModel. An
 * empty field shows a prompt toast and leaves the dialog open. Otherwise the group is added with
 * id 0, a confirmation toast is shown and the dialog closes.
 */
package ing.galgaev.quran.stars.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider
import ing.galgaev.quran.R
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.stars.StarsData
import ing.galgaev.quran.stars.StarsViewModel
import ing.galgaev.quran.stars.StarsViewModelFactory

@Suppress("DEPRECATION")
class DialogTagAdd : AppCompatDialogFragment() {
    private var model: StarsViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        dialog?.setTitle(getString(R.string.add_group))
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.dialog_tag_add,
            container, false)
        val edName = rootView.findViewById<EditText>(R.id.et_add_star)

        val btnAdd : Button = rootView.findViewById<Button>(R.id.btnAddStar)
        btnAdd.setOnClickListener {
            // Only an exactly empty string is rejected; a name made only of spaces passes this
            // check.
            if (edName.text.toString() == "") {
                showToast(getString(R.string.enter_new_name))
            } else {
                // model is assigned further down in onCreateView, which finishes before any click
                // can reach this listener, so the non-null assertion holds at click time.
                model!!.addGroup(StarsData(edName.text.toString(), 0))
                showToast(getString(R.string.added))
                dismiss()
            }
        }
        // Using the activity as the ViewModelProvider owner returns the StarsViewModel stored for
        // that activity, so the group is added to the view model instance other screens of the
        // same activity get from it.
        val fm2 = requireActivity()
        val app2 = requireActivity().application
        val factory = StarsViewModelFactory(app2, "")
        model = ViewModelProvider(fm2, factory).get(StarsViewModel::class.java)

        return rootView
    }

    /**
     * Shows the message through VaiToast, using the activity the fragment is attached to.
     */
    fun showToast(msg: String) {
        VaiToast(activity, msg)
    }
}
