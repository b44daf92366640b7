package ing.galgaev.quran.fragments

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.ReminderAllListActivity
import ing.galgaev.quran.adapters.ReminderTaskAdapter
import ing.galgaev.quran.dialog.ReminderEditTaskDialogFragment
import ing.galgaev.quran.notif.NotifLoader
import ing.galgaev.quran.objects.ReminderTask

/**
 * A tab of ReminderAllListActivity: a list of reminders read from the activity's DBreminder.
 * The subclasses decide which tasks the tab holds and where a task goes when it is moved.
 */
abstract class ReminderTaskFragment : Fragment() {

    var adapter: ReminderTaskAdapter? = null
    lateinit var recyclerView: RecyclerView
    var layoutManager: RecyclerView.LayoutManager? = null
    var reminderActivity: ReminderAllListActivity? = null

    /** The hosting list activity, or null while the fragment is detached. */
    val activity_2: ReminderAllListActivity?
        get() = activity as? ReminderAllListActivity

    abstract fun addTask(newTask: ReminderTask, insertIntoDB: Boolean)

    abstract fun findTasks(title: String)

    abstract fun addTaskFromDB()

    abstract fun moveTask(task: ReminderTask)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ReminderAllListActivity) reminderActivity = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView gives a fresh, empty adapter; it is filled from the database here.
        addTaskFromDB()
    }

    /**
     * The actions on one task, shown where the row was touched (the row's tag holds the screen
     * point): mark done or restore, edit, delete.
     */
    fun showPopupMenu(v: View, th: ReminderTaskAdapter.TaskViewHolder) {
        val position = th.layoutPosition
        if (position < 0 || adapter == null) return
        val task = adapter!!.getItem(position) as? ReminderTask ?: return

        val xy = v.tag as? IntArray ?: IntArray(2).also { v.getLocationOnScreen(it) }

        val popupView = LayoutInflater.from(requireContext()).inflate(R.layout.reminder_popup_menu, null)
        val popupWindow = PopupWindow(
            popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
        )

        val tvDone = popupView.findViewById<TextView>(R.id.tvPopupDone)
        tvDone.setText(if (task.status == 2) R.string.reminder_popup_restore else R.string.reminder_popup_done)
        tvDone.setOnClickListener {
            popupWindow.dismiss()
            adapter?.zipTask(th, task)
        }
        popupView.findViewById<TextView>(R.id.tvPopupEdit).setOnClickListener {
            popupWindow.dismiss()
            ReminderEditTaskDialogFragment.newInstance(task)
                .show(requireActivity().supportFragmentManager, "EditTaskDialogFragment")
        }
        popupView.findViewById<TextView>(R.id.tvPopupDelete).setOnClickListener {
            popupWindow.dismiss()
            removeTaskDialog(task)
        }

        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, xy[0], xy[1])
    }

    private fun removeTaskDialog(task: ReminderTask) {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.dialog_removing_message)
            .setPositiveButton(R.string.dialog_ok) { dialog, _ ->
                NotifLoader.removeOldNotification(requireContext(), task)
                activity_2?.dbReminder?.removeTask(task.timeStamp)
                val pos = adapter?.items?.indexOf(task) ?: -1
                if (pos >= 0) adapter?.removeItem(pos)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.dialog_cancel) { dialog, _ -> dialog.cancel() }
            .show()
    }
}
