/*
 * Shows the tasks stored in DBreminder with rmd_status 2 as one flat list ordered by date.
 * checkAdapter lazily creates the adapter, and if needed the activity's DBreminder, then fills the
 * adapter from the database. addTaskFromDB and findTasks feed each loaded row through addTask,
 * which places it by date. moveTask reschedules a dated task's notification and hands the task
 * back to the host activity.
 */
package ing.galgaev.quran.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.ReminderAllListActivity
import ing.galgaev.quran.adapters.ReminderDoneAdapter
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.database.DBreminder
import ing.galgaev.quran.notif.NotifLoader
import ing.galgaev.quran.objects.ReminderTask

class ReminderDoneFragment : ReminderTaskFragment() {
    /**
     * The host activity must implement this: moveTask casts requireActivity() to it, which throws
     * ClassCastException otherwise.
     */
    interface OnTaskRestoreListener {
        fun onTaskRestore(task: ReminderTask)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("myLogs", "ReminderDoneFragment onCreateView")
        val root = inflater.inflate(R.layout.reminder_done_task, container, false)

        recyclerView = root.findViewById(R.id.rvDoneTasks)
        layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager

        adapter = ReminderDoneAdapter(this)
        recyclerView.adapter = adapter
        return root
    }

    override fun addTask(newTask: ReminderTask, insertIntoDB: Boolean) {
        checkAdapter()

        var position = -1
        var isFound = false
        // Inserts before the first task with a strictly later date, skipping non-task rows; with
        // dates 10, 20, 30 a new date of 25 stops at index 2, and an equal date lands after the
        // existing ones.
        for (i in 0 until adapter!!.itemCount) {
            if (adapter!!.getItem(i).isTask) {
                if (newTask.date < (adapter!!.getItem(i) as ReminderTask).date) {
                    position = i
                    isFound = true
                    break
                }
            }
        }

        if (isFound) {
            adapter!!.addItem(position, newTask)
        } else {
            //нет таски с более поздней датой - добавляем в конец
            adapter!!.addItem(newTask)
        }

        // Rows coming from the database pass false here so they are not written back.
        if (insertIntoDB) {
            reminderActivity?.dbReminder?.saveTask(newTask)
        }
    }

    override fun findTasks(title: String) {
        checkAdapter()

        if (adapter != null) {
            adapter!!.removeAllItems()
        }
        val dbReminder = reminderActivity?.dbReminder
        // Matches rows whose title contains the text anywhere, since it is wrapped in LIKE
        // wildcards; results are re-sorted by addTask anyway.
        val tasks =
            dbReminder!!.query()
                .getTasks(
                    "rmd_status = ? AND rmd_title LIKE ?",
                    arrayOf<String?>("2", "%$title%"),
                    "rmd_date"
                )

        for (i in tasks) {
            addTask(i, false)
        }
    }

    /**
     * Its call to addTaskFromDB re-enters here, but the adapter is already set by then, so the
     * recursion stops.
     */
    fun checkAdapter() {
        if (adapter == null) {
            if (reminderActivity == null) {
                reminderActivity = requireActivity() as ReminderAllListActivity

                reminderActivity?.dbReminder = DBreminder(requireActivity().applicationContext)
            }

            //выполненные показываем по дате
            adapter = ReminderDoneAdapter(this)

            if (adapter != null) {
                adapter!!.removeAllItems()
            }
            addTaskFromDB()
        }
    }


    override fun addTaskFromDB() {
        checkAdapter()

        val dbReminder = reminderActivity?.dbReminder
        val tasks =
            dbReminder!!.query()
                .getTasks(
                    "rmd_status = ?", arrayOf<String?>("2"),
                    "rmd_date"
                )

        for (i in tasks) {
            addTask(i, false)
        }
    }

    override fun moveTask(task: ReminderTask) {
        // A date of 0 gets no notification scheduled.
        if (task.date != 0L) {
            NotifLoader.setOneNotification(requireContext(), task)
        }
        (requireActivity() as OnTaskRestoreListener).onTaskRestore(task)
    }
}
