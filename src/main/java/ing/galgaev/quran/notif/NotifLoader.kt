package ing.galgaev.quran.notif

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabaseCorruptException
import android.database.sqlite.SQLiteException
import ing.galgaev.lamaz.helper.Lamz
import ing.galgaev.lamaz.helper.PrefLamz
import ing.galgaev.quran.MyBroadReceivStartOS
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.database.DBreminder
import ing.galgaev.quran.objects.ReminderTask

object NotifLoader {

    /**
     * фоновая установка будильников намаза и напоминаний
     *
     * @param ctx контекст приложения
     */
    fun setAlarms(ctx: Context) {

        // Database and alarm work runs on a separate thread, off the caller's thread. Solat alarms
        // are always set before reminders.
        Thread{
            setAllSolatIfNotExist(ctx)
            setAllReminderIfNotExist(ctx)
        }.start()
    }

    // если время намаза не задано, то будильники намаза не ставятся
    private fun setAllSolatIfNotExist(context: Context) {

        if (PrefLamz.isLamazTimeSetted())
            Lamz(context).setAlarmIfNotExist()

        // The boot receiver is enabled even when no solat time is set, so reminders are also
        // restored after a reboot.
        setRebootBroadcastReceiver(context, true)
    }

    // загружаю из базы все напоминания
    private fun setAllReminderIfNotExist(context: Context) {

        val tasks = loadReminderTasks(context)

        if (!tasks.isEmpty()) {
            val iSize = tasks.size

            for (i in 0 until iSize) {
                val task = tasks[i]
                // просто игнарирую заршённые(status == 2)
                if (task.status != 2)
                    // Only alarms that are not already registered are set, so repeated calls add
                    // just the missing ones.
                    if (!NotifScheduler.isAlarmReminderExist(context, task))
                        setOneNotification(context, task)
            }
        }
    }

    /**
     * @param context .
     * @return ArrayList all saved tasks from DB
     */
    private fun loadReminderTasks(context: Context): List<ReminderTask> {

        val reminderBase = DBreminder(context)

        val tasks = try {
            ArrayList(reminderBase.query().getTasks("", arrayOf(""), ""))

        } catch (e: SQLiteException) {
            // A database that cannot be read is treated as holding no tasks. Only a corrupt file
            // is deleted; a locked or busy one keeps its reminders for the next load.
            reminderBase.close()
            if (e is SQLiteDatabaseCorruptException) DBreminder.deleteBaseFile(context)
            return ArrayList()
        }

        reminderBase.close()

        return tasks
    }

    /**
     * ВКЛ/ВЫКЛ BroadcastReceiver для автозапуска программы при перезагрузке операционки
     *
     * @param context контекст приложения
     * @param enable  true для включения
     */
    private fun setRebootBroadcastReceiver(context: Context, enable: Boolean) {

        val state =
            if (enable) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        val myBroadReceivStartOSComponent =
            ComponentName(context, MyBroadReceivStartOS::class.java)

        // DONT_KILL_APP keeps the running process alive while the receiver's state changes.
        context.packageManager.setComponentEnabledSetting(
            myBroadReceivStartOSComponent, state, PackageManager.DONT_KILL_APP)
    }


    /**
     * удаляю все старые будильники соответствующей напоминалки
     *
     * @param ctx     .
     * @param task напоминание
     */
    fun removeOldNotification(ctx: Context, task: ReminderTask) {

        val tStamp = task.timeStamp

        if (1 != task.repeatMode)
            NotifScheduler.removeAlarmTaskReminder(ctx, tStamp)
        else {

            // Weekly tasks use timeStamp+0 to timeStamp+6 as alarm ids, the same scheme
            // setOneNotification uses. All seven ids are removed whether or not that weekday was
            // chosen.
            val setAlarmCount = 7 // 7 дней в неделе
            var i = 0
            while (i < setAlarmCount) {
                // For example, tStamp 1000 clears ids 1000 to 1006.
                val notifID = i + tStamp
                NotifScheduler.removeAlarmTaskReminder(ctx, notifID)
                i++
            }
        }
    }


    /**
     * Основная установка будильника
     *
     * @param ctx app context
     * @param task напоминание
     */
    fun setOneNotification(ctx: Context, task: ReminderTask) {

        // Completed tasks (status 2) never get an alarm.
        if (task.status != 2) {
            // если напоминание не повторяется по дням недели, то ставлю один будильник
            if (1 != task.repeatMode)
                NotifScheduler.setAlarmTaskReminder(ctx, task)
            else {

                // если напоминание повторяется по дням недели, то
                // будильник ставится на каждый выбранный день недели
                Log.my(" setOneNotification() REPEAT_DAYOFWEEK дни недели " + task.title)

                val daysInWeek = task.boolArrWeekDays

                val stampOriginTimeStamp =
                    task.timeStamp // сохраняю изначально созданное время в милисеках
                var j = 0
                while (j < 7) {

                    // boolArrWeekDays must hold at least 7 entries.
                    if (daysInWeek[j]) {

                        Log.my(" setOneNotification() REPEAT_DAYOFWEEK   $j")

                        // buffWeekDay is 1-based, so index 0 becomes 1.
                        task.buffWeekDay = j + 1
                        // Adding the day index gives each weekday alarm its own id, and
                        // removeOldNotification relies on this offset.
                        task.timeStamp = j + stampOriginTimeStamp

                        NotifScheduler.setAlarmTaskReminder(ctx, task)
                    }
                    j++
                }
                // после передачи массива дней недели тому кто создаёт задание в AlarmManager
                // возвращаю изначальное значение времени в милисеках
                task.timeStamp = stampOriginTimeStamp
            }
        }
    }


    /**
     * преобразование битовой маски в Array[7] boolean[]
     *
     * @param bitNum
     * @return массив флагов битов
     */
    private fun intToBooleanArr(bitNum: Int): BooleanArray {

        val binarArr = BooleanArray(7)

        for (i in 0..6)
            // Bit i maps to index i, so 0b101 gives true, false, true and then false for the rest.
            // Bits above 6 are ignored.
            binarArr[i] = (1 shl i) and bitNum != 0
        return binarArr
    }


    /**
     * возвращает последнюю найденную иcтину с заданной позиции и до занаданного лимита
     *
     * @param binarNum сам бинар число
     * @param begin    с какой позиции
     * @param limit    до какой позиции
     * @return номер позиции найденной единицы
     */
    fun getTrueBitPosInRange(binarNum: Int, begin: Int, limit: Int): Int {

        val boolArr = intToBooleanArr(binarNum)
        var boolNumber = 0

        // Range is inclusive and must lie within 0..6. For example, 0b1010010 with 0..5 returns 4.
        // The result is 0 both when only bit 0 is set and when no bit is set.
        for (i in begin..limit)
            if (boolArr[i])
                boolNumber = i

        return boolNumber
    }


    fun getBitInPos(a: Int, num: Int): Boolean {
        // Parsed as ((a shr num) and 1) == 1, so a=5, num=2 gives true.
        return a shr num and 1 == 1
    }

    /**
     * @param a
     * @param num  позиция
     * @param bit  единица или ноль ставится в заданую позицию
     */
    fun modifyBit(a: Int, num: Int, bit: Int): Int {
        var a = a
        val s = 1 shl num
        // Clear the target bit first so that writing 0 also takes effect.
        a = a and s.inv()
        // Only the lowest bit of bit counts, so 3 acts as 1. For example, modifyBit(0b101, 0, 0)
        // gives 0b100.
        val b = bit and 0x01
        val n = b shl num  // vse v pravo pripisi num нулей

        a = a or n
        return a
    }


    /**
     * Callers pass the mask first and the bit number second.
     *
     * @param mask сумма флагов (2 в степени n)
     * @param n    номер бита, который ставится в mask
     */
    fun setTrueInDigit(mask: Int, n: Int): Int {
        var mask = mask
        val t = 1
        mask = (t shl n) or mask
        // With mask 0 this returns 1 shl n, for example n=2 gives 4.
        return mask
    }
}
