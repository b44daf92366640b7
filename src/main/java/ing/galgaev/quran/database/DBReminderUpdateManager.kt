/*
 * Writes changes to single columns of an existing reminder row in reminders_table, addressing the
 * row by its rmd_time_stamp value. Each public setter forwards to one of two private update
 * overloads: one for nullable text, and one for integers widened to Long. Each overload builds a
 * one-column ContentValues and runs an UPDATE. task() rewrites all eleven editable columns from a
 * ReminderTask; it never inserts a row or changes the timestamp column.
 */
package ing.galgaev.quran.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import ing.galgaev.quran.common.Log
import ing.galgaev.quran.objects.ReminderTask

/**
 * Holds only the database handle it is given and never opens or closes it.
 */
class DBReminderUpdateManager(private val database: SQLiteDatabase) {

    /**
     * Редактирование имени напоминания.
     */
    fun title(timeStamp: Long, title: String?) = update("rmd_title", timeStamp, title)

    /**
     * Редактирование заметки напоминания.
     */
    fun link(timeStamp: Long, note: String?) = update("rmd_link", timeStamp, note)

    /**
     * Редактирование типа напоминания.
     */
    fun type(timeStamp: Long, type: Int) = update("rmd_type", timeStamp, type.toLong())

    /**
     * Редактирование действия напоминания.
     */
    fun action(timeStamp: Long, action: Int) = update("rmd_action", timeStamp, action.toLong())

    /**
     * Редактирование режима повторений напоминания.
     */
    fun repeatMode(timeStamp: Long, repeatMode: Int) = update("rmd_repeat", timeStamp, repeatMode.toLong())

    /**
     * Редактирование режима увеличения добавочных минут.
     */
    fun plusMinutes(timeStamp: Long, plusMinutes: Int) = update("rmd_minutes_plus", timeStamp, plusMinutes.toLong())

    /**
     * Редактирование дней недели для повторения.
     */
    fun repeatDaysInWeek(timeStamp: Long, repeatDaysInWeek: Int) {
        Log.d("myLogs", timeStamp.toString() + " Запись Новый int НеделиДни $repeatDaysInWeek")
        // Goes through the Long overload like the other Int setters; the log line above only
        // records the value being written.
        update("rmd_days_in_week", timeStamp, repeatDaysInWeek.toLong())
    }

    /**
     * Дата и время.
     */
    fun date(timeStamp: Long, date: Long) = update("rmd_date", timeStamp, date)

    /**
     * Редактирование приоритета напоминания.
     */
    fun priority(timeStamp: Long, priority: Int) = update("rmd_priority", timeStamp, priority.toLong())

    /**
     * Редактирование статуса напоминания.
     */
    fun status(timeStamp: Long, status: Int) = update("rmd_status", timeStamp, status.toLong())

    /**
     * Настройки напоминания.
     */
    fun preferences(timeStamp: Long, preferences: Int) = update("rmd_prefs", timeStamp, preferences.toLong())

    /**
     * Редактирование напоминания.
     */
    fun task(task: ReminderTask) {
        // Each call is its own UPDATE with no enclosing transaction. If no row has this timestamp,
        // every call affects zero rows and nothing is written.
        title(task.timeStamp, task.title)
        link(task.timeStamp, task.link)
        type(task.timeStamp, task.type)
        action(task.timeStamp, task.action)
        plusMinutes(task.timeStamp, task.minutesPlus)
        repeatMode(task.timeStamp, task.repeatMode)
        repeatDaysInWeek(task.timeStamp, task.intDaysWeek)
        date(task.timeStamp, task.date)
        priority(task.timeStamp, task.priority)
        status(task.timeStamp, task.status)
        preferences(task.timeStamp, task.preferences)
    }

    /**
     * Обновление записи в БД.
     */
    private fun update(column: String, timeStamp: Long, data: String?) {
        val cv = ContentValues()
        // A null string is stored as SQL NULL in the column.
        cv.put(column, data)
        // The Long timestamp is concatenated into the where clause as a plain number, e.g. 42
        // gives "rmd_time_stamp = 42", so no selection arguments are needed.
        database.update("reminders_table", cv, "rmd_time_stamp = " + timeStamp, null)
    }

    /**
     * Обновление записи в БД.
     */
    private fun update(column: String, timeStamp: Long, data: Long) {
        // Int values are widened by the callers, so this single overload serves every numeric
        // column.
        val cv = ContentValues()
        cv.put(column, data)
        database.update("reminders_table", cv, "rmd_time_stamp = " + timeStamp, null)
    }
}
