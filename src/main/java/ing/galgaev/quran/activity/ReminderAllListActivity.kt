/*
 * Shows the reminder lists on two pager tabs and passes tasks between them through callbacks from
 * the dialogs and the tab fragments. tabAdapter owns both tab fragments. It is set in onCreate,
 * and every callback goes through it, so they all depend on onCreate having run. dbReminder is
 * opened in onCreate and closed in onDestroy. Each callback checks isAdded before it touches a
 * fragment, except onTaskAdded.
 */
package ing.galgaev.quran.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.ReminderTabAdapter
import ing.galgaev.quran.database.DBreminder
import ing.galgaev.quran.dialog.ReminderAddingTaskDialogFragment
import ing.galgaev.quran.dialog.ReminderEditTaskDialogFragment
import ing.galgaev.quran.fragments.ReminderDoneFragment
import ing.galgaev.quran.fragments.ReminderNowFragment
import ing.galgaev.quran.fragments.ReminderTaskFragment
import ing.galgaev.quran.objects.ReminderTask

/**
 * All reminders in two tabs, current and done (ReminderTabAdapter). The button adds a task,
 * the search field filters both tabs by title. Marking a task done or restoring it moves it to
 * the other tab.
 */
class ReminderAllListActivity : AppCompatActivity(),
    ReminderAddingTaskDialogFragment.AddingTaskListener,
    ReminderNowFragment.OnTaskDoneListener,
    ReminderDoneFragment.OnTaskRestoreListener,
    ReminderEditTaskDialogFragment.EditingTaskListener {

    /**
     * Nullable because it stays null until onCreate runs; writes go through safe calls, so nothing
     * is saved while it is null.
     */
    var dbReminder: DBreminder? = null

    private lateinit var tabAdapter: ReminderTabAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The locale is applied before setContentView, so the layout and titles are inflated with
        // it.
        MyApp.loadLocale(this)
        dbReminder = DBreminder(applicationContext)

        setContentView(R.layout.reminder_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle(R.string.menu_item_reminder)

        tabAdapter = ReminderTabAdapter(this)
        val pager = findViewById<ViewPager2>(R.id.reminder_pager)
        pager.adapter = tabAdapter
        // Only position 1 gets the done label, and every other position is labelled current. For
        // example, position 0 is shown as current.
        TabLayoutMediator(findViewById<TabLayout>(R.id.sliding_tabs), pager) { tab, position ->
            tab.setText(if (position == 1) R.string.reminder_tab_done else R.string.reminder_tab_current)
        }.attach()

        findViewById<FloatingActionButton>(R.id.reminder_fab_add).setOnClickListener {
            // The activity implements AddingTaskListener, and onTaskAdded and onTaskAddingCancel
            // are its callbacks for this dialog.
            ReminderAddingTaskDialogFragment.newInstance(null, 0, null)
                .show(supportFragmentManager, "AddingTaskDialogFragment")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val search = SearchView(this)
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                findInTabs(query)
                return true
            }

            // Filtering runs on every keystroke as well as on submit, and returning true marks the
            // event as handled.
            override fun onQueryTextChange(newText: String): Boolean {
                findInTabs(newText)
                return true
            }
        })
        // COLLAPSE_ACTION_VIEW keeps the SearchView folded behind the search icon until the icon
        // is tapped.
        menu.add(Menu.NONE, R.id.reminder_search, Menu.NONE, R.string.task_title)
            .setIcon(android.R.drawable.ic_menu_search)
            .setActionView(search)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        return super.onCreateOptionsMenu(menu)
    }

    /** Only the tabs already shown have a view and an activity to read from. */
    private fun findInTabs(title: String) {
        for (f in arrayOf<ReminderTaskFragment>(tabAdapter.currentTaskFragment, tabAdapter.doneTaskFragment)) {
            if (f.isAdded) f.findTasks(title)
        }
    }

    override fun onTaskAdded(newTask: ReminderTask) {
        // New tasks always go to the current tab. The second argument is true here, while the move
        // callbacks below pass false.
        tabAdapter.currentTaskFragment.addTask(newTask, true)
    }

    override fun onTaskAddingCancel() {}

    override fun onTaskDone(task: ReminderTask?) {
        // A null task is ignored. If the done tab has not been added yet, the task is not inserted
        // there.
        if (task != null && tabAdapter.doneTaskFragment.isAdded) {
            tabAdapter.doneTaskFragment.addTask(task, false)
        }
    }

    /**
     * This is the opposite move to onTaskDone: a restored task goes back into the current tab if
     * that tab is added.
     */
    override fun onTaskRestore(task: ReminderTask) {
        if (tabAdapter.currentTaskFragment.isAdded) {
            tabAdapter.currentTaskFragment.addTask(task, false)
        }
    }

    /** The edited task is saved and the current list read again, so it lands in its new place. */
    override fun onTaskEdited(task: ReminderTask) {
        // Each safe call skips saving when dbReminder is null.
        dbReminder?.update()?.task(task)
        if (tabAdapter.currentTaskFragment.isAdded) tabAdapter.currentTaskFragment.findTasks("")
        if (tabAdapter.doneTaskFragment.isAdded) tabAdapter.doneTaskFragment.findTasks("")
    }

    override fun onDestroy() {
        // Closes the database helper that onCreate opened, before the activity is torn down.
        dbReminder?.close()
        super.onDestroy()
    }
}
