/*
 * Reads a task title, reminder format (default 1) and link from the launching intent, and shows
 * the task-adding dialog fragment over this activity with them. The dialog reports back through
 * the listener callbacks: an added task is saved through DBreminder and a cancel finishes the
 * activity. The done, restore and edit callbacks are implemented with empty bodies.
 */
package ing.galgaev.quran.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.database.DBreminder
import ing.galgaev.quran.dialog.ReminderAddingTaskDialogFragment
import ing.galgaev.quran.dialog.ReminderEditTaskDialogFragment
import ing.galgaev.quran.fragments.ReminderDoneFragment
import ing.galgaev.quran.fragments.ReminderNowFragment
import ing.galgaev.quran.objects.ReminderTask

/**
 * For showing ReminderAddingTaskDialogFragment
 */
class ReminderAddOneActivity : AppCompatActivity(),
    ReminderAddingTaskDialogFragment.AddingTaskListener,
    ReminderNowFragment.OnTaskDoneListener,
    ReminderDoneFragment.OnTaskRestoreListener,
    ReminderEditTaskDialogFragment.EditingTaskListener
     {
         // Created in onCreate before the dialog is shown, so it exists by the time onTaskAdded
         // can be called.
         private lateinit var dbReminder: DBreminder

         override fun onCreate(savedInstanceState: Bundle?) {
             super.onCreate(savedInstanceState)
             MyApp.loadLocale(this)

             val taskTitle = intent.getStringExtra("title")
             val taskFormat = intent.getIntExtra("reminder_format", 1)
             val taskLink = intent.getStringExtra("link")

             val mContext = applicationContext

             dbReminder = DBreminder(mContext)
             val mFragmentManager = supportFragmentManager
             ReminderAddingTaskDialogFragment.newInstance(
                 taskTitle, taskFormat, taskLink
             ).show(mFragmentManager, "AddingTaskDialogFragment")

             // A touch outside the activity's window finishes the activity, the same way a cancel
             // from the dialog does.
             this.setFinishOnTouchOutside(true)
         }

         // Only saves the task; the activity is not finished here, so closing is left to the
         // cancel callback or an outside touch.
         override fun onTaskAdded(newTask: ReminderTask) {
             dbReminder.saveTask(newTask)
         }

         override fun onTaskAddingCancel() {
             finish()
         }

         // These three callbacks do nothing here.
         override fun onTaskDone(task: ReminderTask?) {}

         override fun onTaskRestore(task: ReminderTask) {}

         override fun onTaskEdited(updatedTask: ReminderTask) {}
}
