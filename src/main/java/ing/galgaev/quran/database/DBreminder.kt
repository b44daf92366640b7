/*
 * Keeps reminders in an SQLite file named reminder_notif inside the app's database directory, and
 * fills it with six default reminders the first time the file is created. Constructing the class
 * opens the database at once, which runs onCreate on a new file. It then hands the readable and
 * writable handles to a query manager and an update manager, which callers reach through query()
 * and update(). saveTask and removeTask work on the table directly, with rmd_time_stamp being the
 * value removeTask matches. A schema version change drops the table and reseeds it, and
 * deleteBaseFile removes the file so the next construction starts fresh.
 */
package ing.galgaev.quran.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.objects.ReminderTask
import java.io.File
import java.util.Calendar

class DBreminder(private val ctx: Context) : SQLiteOpenHelper(
    ctx, ctx.getDatabasePath("reminder_notif").path, null, 1
) {
    private val queryManager: DBReminderQueryManager
    private val updateManager: DBReminderUpdateManager

    init {
        // Getting readableDatabase here creates the file and runs onCreate, so seeding happens
        // during construction rather than on the first query; both managers keep these handles for
        // the life of this object.
        queryManager = DBReminderQueryManager(readableDatabase)
        updateManager = DBReminderUpdateManager(writableDatabase)
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            ("CREATE TABLE reminders_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "rmd_title TEXT NOT NULL, "
                    + "rmd_date LONG, "
                    + "rmd_type INTEGER, "
                    + "rmd_action INTEGER, "
                    + "rmd_minutes_plus INTEGER, "
                    + "rmd_repeat INTEGER, "
                    + "rmd_days_in_week INTEGER, "
                    + "rmd_priority INTEGER, "
                    + "rmd_status INTEGER, "
                    + "rmd_link TEXT, "
                    + "rmd_prefs INTEGER, "
                    + "rmd_time_stamp LONG);")
        )

        // Seeding writes through the db passed to onCreate; calling writableDatabase from inside
        // onCreate would make SQLiteOpenHelper fail with a recursive open error.
        setDefualtTask(db)

        Log.d("myLogs", "Создал базу напоминаний ")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // No migration: every stored reminder, user-created ones included, is discarded and only
        // the six defaults come back.
        db.execSQL("DROP TABLE reminders_table")
        onCreate(db)
    }

    /**
     * The _id column is left to autoincrement; rmd_time_stamp is copied from the task and is what
     * removeTask later matches, though the table does not require it to be unique.
     */
    fun saveTask(task: ReminderTask) {
        task.let {
            val cv = ContentValues()

            cv.put("rmd_title", it.title)
            cv.put("rmd_type", it.type)
            cv.put("rmd_action", it.action)
            cv.put("rmd_repeat", it.repeatMode)
            cv.put("rmd_days_in_week", it.intDaysWeek)
            cv.put("rmd_minutes_plus", it.minutesPlus)
            cv.put("rmd_link", it.link)
            cv.put("rmd_date", it.date)
            cv.put("rmd_status", it.status)
            cv.put("rmd_priority", it.priority)
            cv.put("rmd_prefs", it.preferences)

            cv.put("rmd_time_stamp", it.timeStamp)

            writableDatabase.insert("reminders_table", null, cv)
        }
    }

    fun query(): DBReminderQueryManager {
        return queryManager
    }

    fun update(): DBReminderUpdateManager {
        return updateManager
    }

    /**
     * Deletes every row whose rmd_time_stamp equals time, so two tasks saved with the same stamp
     * go together; a stamp with no match deletes nothing.
     */
    fun removeTask(time: Long) {
        writableDatabase.delete(
            "reminders_table",
            "rmd_time_stamp = ?",
            arrayOf(time.toString())
        )
    }

    // напоминания по умолчанию при создании базы
    private fun setDefualtTask(db: SQLiteDatabase) {
        // Starts from the current date and time and pins the clock fields; milliseconds are not
        // reset, so each seeded stamp keeps the creation moment's millisecond part. Example:
        // created at 14:23:05.417, the first row gets today 10:00:00.417.
        val calSetDef = Calendar.getInstance()
        calSetDef[Calendar.HOUR_OF_DAY] = 10
        calSetDef[Calendar.MINUTE] = 0
        calSetDef[Calendar.SECOND] = 0

        var cv = ContentValues()
        // поля
        cv.put("rmd_time_stamp", calSetDef.timeInMillis)
        cv.put("rmd_type", 0)
        cv.put("rmd_title", ctx.getString(R.string.every_word_reward))
        cv.put("rmd_link", "random")
        cv.put("rmd_repeat", 0)
        cv.put("rmd_status", 1)
        // Every seeded row stores 400 here and puts the same millisecond value in both
        // rmd_time_stamp and rmd_date.
        cv.put("rmd_prefs", 4 * 100)
        cv.put("rmd_priority", 5)
        cv.put("rmd_date", calSetDef.timeInMillis)
        // вставляем запись
        db.insert("reminders_table", null, cv)

        // The same Calendar is reused and only the hour changes, so the minute stays 0 and this
        // row is today at 18:00.
        calSetDef[Calendar.HOUR_OF_DAY] = 18
        cv = ContentValues()
        // поля
        cv.put("rmd_time_stamp", calSetDef.timeInMillis)
        cv.put("rmd_type", 0)
        cv.put("rmd_title", ctx.getString(R.string.read_one_ayah))
        cv.put("rmd_link", "random")
        cv.put("rmd_repeat", 0)
        cv.put("rmd_status", 1)
        cv.put("rmd_prefs", 4 * 100)
        cv.put("rmd_priority", 5)
        cv.put("rmd_date", calSetDef.timeInMillis)
        // вставляем запись
        db.insert("reminders_table", null, cv)


        //Джума

        calSetDef[Calendar.HOUR_OF_DAY] = 10
        // Hour was 18 and minute 0; both are moved, giving 10:45 today. Only rows with rmd_repeat
        // 1 also set rmd_days_in_week, and the others leave it null.
        calSetDef[Calendar.MINUTE] = 45
        cv = ContentValues()
        // поля
        cv.put("rmd_time_stamp", calSetDef.timeInMillis)
        cv.put("rmd_type", 0)
        cv.put("rmd_title", ctx.getString(R.string.today_friday))
        cv.put("rmd_link", "62,9")
        cv.put("rmd_repeat", 1)
        cv.put("rmd_days_in_week", 32)
        cv.put("rmd_status", 2)
        cv.put("rmd_prefs", 4 * 100)
        cv.put("rmd_priority", 5)
        cv.put("rmd_date", calSetDef.timeInMillis)
        // вставляем запись
        db.insert("reminders_table", null, cv)

        //Пост

        calSetDef[Calendar.HOUR_OF_DAY] = 7
        // 7:30 today; the minute must be set explicitly because it still holds 45 from the
        // previous row.
        calSetDef[Calendar.MINUTE] = 30

        cv = ContentValues()
        // поля
        cv.put("rmd_time_stamp", calSetDef.timeInMillis)
        cv.put("rmd_type", 1)
        cv.put("rmd_title", ctx.getString(R.string.day_for_fasting))
        cv.put("rmd_link", "186")
        cv.put("rmd_repeat", 1)
        cv.put("rmd_days_in_week", 18)
        cv.put("rmd_prefs", 4 * 100)
        cv.put("rmd_status", 2)
        cv.put("rmd_priority", 1)
        cv.put("rmd_date", calSetDef.timeInMillis)
        // вставляем запись
        db.insert("reminders_table", null, cv)


        // Утренний Азкар

        calSetDef[Calendar.HOUR_OF_DAY] = 6
        // Minute reset from 30, otherwise this row would land at 6:30 instead of 6:00.
        calSetDef[Calendar.MINUTE] = 0

        // подготовим данные для вставки
        cv = ContentValues()
        // поля
        cv.put("rmd_time_stamp", calSetDef.timeInMillis)
        cv.put("rmd_title", ctx.getString(R.string.morning_alert))
        cv.put("rmd_type", 1)
        cv.put("rmd_link", "74")
        cv.put("rmd_repeat", 0)
        cv.put("rmd_status", 2)
        cv.put("rmd_prefs", 4 * 100)
        cv.put("rmd_priority", 1)
        cv.put("rmd_date", calSetDef.timeInMillis)
        // вставляем запись
        db.insert("reminders_table", null, cv)

        // Вечерний Азкар

        calSetDef[Calendar.HOUR_OF_DAY] = 15
        // 15:00 today; the six seeded rows get 10:00, 18:00, 10:45, 7:30, 6:00 and 15:00, so their
        // stamps stay apart for removeTask.
        calSetDef[Calendar.MINUTE] = 0

        // подготовим данные для вставки
        cv = ContentValues()
        // поля
        cv.put("rmd_time_stamp", calSetDef.timeInMillis)
        cv.put("rmd_title", ctx.getString(R.string.evening_alert))
        cv.put("rmd_type", 1)
        cv.put("rmd_link", "74")
        cv.put("rmd_repeat", 0)
        cv.put("rmd_status", 2)
        cv.put("rmd_prefs", 4 * 100)
        cv.put("rmd_priority", 1)
        cv.put("rmd_date", calSetDef.timeInMillis)
        // вставляем запись
        db.insert("reminders_table", null, cv)
    }

    companion object {
        fun deleteBaseFile(ctx: Context) {
            // Builds the same path the constructor gives SQLiteOpenHelper, so it targets this
            // helper's file; nothing happens when the file is absent.
            val fileDB = File(ctx.getDatabasePath("reminder_notif").path)
            if (fileDB.exists()) {
                Log.my("DB_Reminder.DATABASE  Delete ")
                fileDB.delete()
            }
        }
    }
}
