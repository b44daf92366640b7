/*
 * Shows the tasks with rmd_status 1 or 0, grouped by repeatMode, with one separator row heading
 * each group. A full load through addTaskFromDB reads rows sorted by rmd_repeat and simply appends
 * them through myAddTask. Single inserts through addTask and findTasks instead find the task's
 * group and its date slot within it. The adapter's containsSeparator flags are the shared state
 * that stops a second separator of the same type from being added. moveTask cancels the task's
 * alarms and hands it to the host activity through OnTaskDoneListener.
 */
package ing.galgaev.quran.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.ReminderNowAdapter
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.database.DBreminder
import ing.galgaev.quran.notif.NotifLoader
import ing.galgaev.quran.objects.ModelTaskSeparator
import ing.galgaev.quran.objects.ReminderTask

class ReminderNowFragment : ReminderTaskFragment() {
    /**
     * The host activity must implement this; it receives the task that moveTask finishes.
     */
    interface OnTaskDoneListener {
        fun onTaskDone(task: ReminderTask?)
    }

    /**
     * Set in onCreateView from the host activity and read only by moveTask.
     */
    private var onTaskDoneListener: OnTaskDoneListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("myLogs", "ReminderNowFragment onCreateView")
        //надеваем activity интерфейс при создании так как он понадобится при движении тасков
        val root = inflater.inflate(R.layout.reminder_fragment_current_task, container, false)

        recyclerView = root.findViewById(R.id.rvCurrentTasks)
        layoutManager = LinearLayoutManager(inflater.context)
        recyclerView.layoutManager = layoutManager

        adapter = ReminderNowAdapter(this)
        recyclerView.adapter = adapter
        // A null activity gives null here, and an activity that lacks the interface throws
        // ClassCastException.
        onTaskDoneListener = activity as OnTaskDoneListener?
        return root
    }

    /**
     * Creates the adapter and loads it from the database only when none exists; it expects
     * reminderActivity to already hold dbReminder, since addTaskFromDB dereferences it with !!.
     */
    fun checkAdapter() {
        if (adapter == null) {
            adapter = ReminderNowAdapter(this)
            addTaskFromDB()
        }
    }

    // 0 повторяются каждый день, 1 повторяются раз в неделю, 2 - одноразовые
    override fun addTask(newTask: ReminderTask, insertIntoDB: Boolean) {
        checkAdapter()

        //ПРОБЕЖАТЬСЯ ПО АДАПТЕРУ И НАЙТИ ПРОСТО ГРУППУ С ТАКИМ ФЛАГОМ
        var position = -1
        var isFound = false
        var i = 0
        // Finds the index of the first task that shares the new task's repeatMode; separator rows
        // are skipped.
        while (i < adapter!!.itemCount) {
            if (adapter!!.getItem(i).isTask) {
                if (newTask.repeatMode == (adapter!!.getItem(i) as ReminderTask).repeatMode) {
                    position = i
                    isFound = true
                    break
                }
            }
            i++
        }

        //внутри группы найти первую таску с более поздней датой
        if (isFound) {
            i = position
            // Walks from the group's start and moves position past each same-group task that is
            // not later. Example: separator, A(date 5), B(date 9), separator, C(other mode) with a
            // new date of 7 gives position 2, between A and B. A new date of 12 gives position 3,
            // just before the next separator, because rows of other modes never change it.
            while (i < adapter!!.itemCount) {
                if (adapter!!.getItem(i).isTask) {
                    if (newTask.repeatMode == (adapter!!.getItem(i) as ReminderTask).repeatMode) {
                        if (newTask.date < (adapter!!.getItem(i) as ReminderTask).date) {
                            position = i
                            break
                        }
                        // no later task so far: the slot is after this one, the group's last
                        position = i + 1
                    }
                }
                i++
            }
        }

        Log.d("myLogs", "Добавить НАШЕЛ позицию - $position")

        var separatorModel: ModelTaskSeparator? = null

        // Maps repeatMode to a dateStatus and builds a separator only the first time that type
        // appears. A repeatMode other than 0, 1 or 2 gets neither.
        if (newTask.repeatMode == 0) {
            //каждый день
            newTask.dateStatus = ModelTaskSeparator.TYPE_EVERYDAY
            if (!adapter!!.containsSeparatorEveryDay) {
                adapter!!.containsSeparatorEveryDay = true
                separatorModel = ModelTaskSeparator(ModelTaskSeparator.TYPE_EVERYDAY)
            }
        } else if (newTask.repeatMode == 1) {
            //каждый день недели
            newTask.dateStatus = ModelTaskSeparator.TYPE_DAYINWEEK
            if (!adapter!!.containsSeparatorDayInWeek) {
                adapter!!.containsSeparatorDayInWeek = true
                separatorModel = ModelTaskSeparator(ModelTaskSeparator.TYPE_DAYINWEEK)
            }
        } else if (newTask.repeatMode == 2) {
            //одноразовое
            newTask.dateStatus = ModelTaskSeparator.TYPE_ONETIME
            if (!adapter!!.containsSeparatorOneTime) {
                adapter!!.containsSeparatorOneTime = true
                separatorModel = ModelTaskSeparator(ModelTaskSeparator.TYPE_ONETIME)
            }
        }

        // When the slot sits right after a separator and the row two back is a task with the same
        // dateStatus, the slot moves one back, ahead of that separator.
        if (isFound) {
            if (adapter!!.getItem(position - 1).isTask == false) {
                if (position - 2 >= 0 && adapter!!.getItem(position - 2).isTask) {
                    //значит тут тоже таска. верни 2 назад и проверь статус
                    Log.d("myLogs", "от найденной на 2 позиции назад Напоминание? $position")
                    val itemR = adapter!!.getItem(position - 2)
                    if ((itemR as ReminderTask).dateStatus == newTask.dateStatus) {
                        //если статусы совпали, сдвигаем позицию назад
                        position--
                        Log.d("myLogs", "Статусы сошлись $position")
                    }
                }
            }

            // A new separator goes just before the task's slot so that it heads it.
            if (separatorModel != null) adapter!!.addItem(position - 1, separatorModel)
            adapter!!.addItem(position, newTask)
        } else {
            // With no group yet, the separator and the task are appended in that order.
            if (separatorModel != null) adapter!!.addItem(separatorModel)
            adapter!!.addItem(newTask)
            Log.d("myLogs", "Просто добавил в конец $position")
        }

        // Only tasks added from outside are saved; rows replayed from the database pass false.
        if (insertIntoDB) {
            val dbReminder = reminderActivity?.dbReminder
            dbReminder!!.saveTask(newTask)
        }
    }


    override fun findTasks(title: String) {
        checkAdapter()

        adapter!!.removeAllItems()
        val values = arrayOf<String?>(
            "%$title%",
            "1",
            "0"
        )
        val dbReminder: DBreminder? = reminderActivity?.dbReminder
        // Matches titles that contain the text, ordered by date; each row goes through addTask, so
        // it is also placed by group and date.
        var allTasksDB =
            dbReminder!!.query()
                .getTasks(
                    "rmd_title LIKE ? AND (rmd_status = ? OR rmd_status = ?)",
                    values,
                    "rmd_date"
                )

        for (i in allTasksDB) {
            Log.d("data", "Title = " + i.title)
            addTask(i, false)
        }
    }

    override fun addTaskFromDB() {
        checkAdapter()

        //задачи из БД идут по порядку, поэтому добавляются в конец
        val values = arrayOf<String?>(
            "1",
            "0"
        )
        val dbReminder = reminderActivity?.dbReminder
        // Sorting by rmd_repeat keeps each group's rows together, which is what lets myAddTask
        // just append them.
        val allTasksDB =
            dbReminder!!.query().getTasks(
                "rmd_status = ? OR rmd_status = ?",
                values, "rmd_repeat"
            )

        for (i in allTasksDB) {
            myAddTask(i)
        }
    }

    /**
     * Appends with no position search, so it keeps the order it is called in; it relies on the
     * caller supplying rows grouped by repeatMode, as addTaskFromDB does.
     */
    private fun myAddTask(newTask: ReminderTask) {
        var separatorModel: ModelTaskSeparator? = null

        if (newTask.repeatMode == 0) {
            //каждый день
            newTask.dateStatus = ModelTaskSeparator.TYPE_EVERYDAY
            if (!adapter!!.containsSeparatorEveryDay) {
                adapter!!.containsSeparatorEveryDay = true
                separatorModel = ModelTaskSeparator(ModelTaskSeparator.TYPE_EVERYDAY)
            }
        } else if (newTask.repeatMode == 1) {
            //каждый день недели
            newTask.dateStatus = ModelTaskSeparator.TYPE_DAYINWEEK
            if (!adapter!!.containsSeparatorDayInWeek) {
                adapter!!.containsSeparatorDayInWeek = true
                separatorModel = ModelTaskSeparator(ModelTaskSeparator.TYPE_DAYINWEEK)
            }
        } else if (newTask.repeatMode == 2) {
            //одноразовое
            newTask.dateStatus = ModelTaskSeparator.TYPE_ONETIME
            if (!adapter!!.containsSeparatorOneTime) {
                adapter!!.containsSeparatorOneTime = true
                separatorModel = ModelTaskSeparator(ModelTaskSeparator.TYPE_ONETIME)
            }
        }

        if (separatorModel != null) adapter!!.addItem(separatorModel)
        adapter!!.addItem(newTask)
    }

    override fun moveTask(task: ReminderTask) {
        // Cancels the task's alarms (a weekly one has one per day) before handing it to the
        // activity as done. onTaskDoneListener is set only in onCreateView, so this throws if
        // that has not run.
        NotifLoader.removeOldNotification(requireContext(), task)
        onTaskDoneListener!!.onTaskDone(task)
    }
}
