/*
 * Reads reminders from reminders_table and turns each row into a ReminderTask built from the same
 * twelve constructor arguments. getTask looks up one row by its rmd_time_stamp value, which acts
 * as the reminder's key. getTasks maps every row of an optional filtered and ordered query into a
 * list. Both methods close their cursor before returning, so callers get plain objects and never
 * an open cursor.
 */
package ing.galgaev.quran.database

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import ing.galgaev.quran.common.Log
import ing.galgaev.quran.objects.ReminderTask

class DBReminderQueryManager(private val database: SQLiteDatabase) {

    /**
     * Returns the reminder whose rmd_time_stamp equals timeStamp, or null when no row matches. If
     * several rows share the timestamp, only the first row the cursor yields is used.
     */
    fun getTask(timeStamp: Long): ReminderTask? {
        val c: Cursor = database.query("reminders_table", null,
                "rmd_time_stamp = ?", arrayOf(timeStamp.toString()),
                null, null, null)

        // Stays null when the cursor is empty, which is how an unknown timestamp reaches the
        // caller.
        var reminderTask: ReminderTask? = null
        if (c.moveToFirst()) {
            // Название напоминания.
            val title = c.getString(c.getColumnIndex("rmd_title"))
            // Тип напоминания.
            val type = c.getInt(c.getColumnIndex("rmd_type"))
            // Действие напоминания.
            val action = c.getInt(c.getColumnIndex("rmd_action"))
            // The rmd_link column holds the note, passed after timeStamp to match the constructor
            // order used in getTasks as well.
            val note = c.getString(c.getColumnIndex("rmd_link"))
            // Режим повторений.
            val repeatMode = c.getInt(c.getColumnIndex("rmd_repeat"))
            // Режим добавочных минут.
            val plusMinutes = c.getInt(c.getColumnIndex("rmd_minutes_plus"))
            // Дни недели для повторения.
            val daysInWeek = c.getInt(c.getColumnIndex("rmd_days_in_week"))
            // Дата и время напоминания.
            val date = c.getLong(c.getColumnIndex("rmd_date"))
            val priority = c.getInt(c.getColumnIndex("rmd_priority"))
            // Статус активности напоминания.
            val status = c.getInt(c.getColumnIndex("rmd_status"))
            // Вид звука.
            val preferences = c.getInt(c.getColumnIndex("rmd_prefs"))

            Log.d("myLogs", timeStamp.toString() + " Чтение  int НеделиДни $daysInWeek")
            // The timestamp comes from the parameter rather than the cursor; the selection
            // guarantees it equals the stored column.
            reminderTask = ReminderTask(title, type, action, repeatMode, plusMinutes, daysInWeek, date,
                    priority, status, timeStamp, note, preferences)
        }
        // Reached on both the found and not-found paths, so the cursor is released before any
        // return.
        c.close()
        return reminderTask
    }

    /**
     * When selection is empty, selectionArgs and orderBy are ignored and every row comes back in
     * whatever order SQLite returns. Otherwise all three go to query, so selection needs one ? per
     * entry in selectionArgs. For example, "rmd_status = ?" with ["1"] and orderBy "rmd_date"
     * lists status-1 reminders sorted by date.
     */
    fun getTasks(selection: String, selectionArgs: Array<out String?>, orderBy: String): MutableList<ReminderTask> {
        // Создадим новый список.
        val reminders: MutableList <ReminderTask> = ArrayList ()

        var c: Cursor
        // Если получаем все напоминания.
        if (selection.isEmpty()) {
            c = database.query("reminders_table", null, null,
                    null, null, null, null)
            // Если получаем выборку напоминаний.
        } else {
            c = database.query("reminders_table", null, selection, selectionArgs,
                    null, null, orderBy)
        }

        // Заполним список записями из БД.
        if (c.moveToFirst()) {
            // The do-while runs only after moveToFirst succeeds, so an empty result returns an
            // empty list, never null.
            do {
                // Название напоминания.
                val title = c.getString(c.getColumnIndex("rmd_title"))
                // Тип напоминания.
                val type = c.getInt(c.getColumnIndex("rmd_type"))
                // Действие напоминания.
                val action = c.getInt(c.getColumnIndex("rmd_action"))
                // Режим повторений.
                val repeatMode = c.getInt(c.getColumnIndex("rmd_repeat"))
                // Режим добавочных минут.
                val plusMinutes = c.getInt(c.getColumnIndex("rmd_minutes_plus"))
                // Дни недели для повторения.
                val daysInWeek = c.getInt(c.getColumnIndex("rmd_days_in_week"))
                // Дата и время напоминания.
                val date = c.getLong(c.getColumnIndex("rmd_date"))
                val priority = c.getInt(c.getColumnIndex("rmd_priority"))
                // Статус активности напоминания.
                val status = c.getInt(c.getColumnIndex("rmd_status"))
                // Уникальный номер напоминания.
                val timeStamp = c.getLong(c.getColumnIndex("rmd_time_stamp"))
                // Заметка.
                val note = c.getString(c.getColumnIndex("rmd_link"))
                // Вид звука.
                val preferences = c.getInt(c.getColumnIndex("rmd_prefs"))
                val reminderTask = ReminderTask(title, type, action, repeatMode, plusMinutes, daysInWeek, date,
                        priority, status, timeStamp, note, preferences)
                reminders.add(reminderTask)
            } while (c.moveToNext())
        }
        c.close()
        return reminders
    }

}
