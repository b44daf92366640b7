/*
 * Formats epoch milliseconds as Gregorian date and time text and converts Gregorian dates to the
 * Umm al-Qura Hijri calendar for display. Every Hijri formatter goes through getHijraCalendar,
 * starting either from a millisecond time or from today. That function reduces the input to year,
 * month and day, builds local midnight in a GregorianCalendar and hands that instant to an
 * UmmalquraCalendar. Month names come from getMonthNameRu, and yearHijra appends the short year
 * label.
 */
package ing.galgaev.quran.common

import android.annotation.SuppressLint
import android.content.Context
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar
import ing.galgaev.quran.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar

object UtilsTime {
    /**
     * Index 0 is Sunday, so a Calendar.DAY_OF_WEEK value, where SUNDAY is 1, needs 1 subtracted
     * before indexing.
     */
    public val WEEK = intArrayOf(
        R.string.week_sun,
        R.string.week_mon,
        R.string.week_tues,
        R.string.week_wednes,
        R.string.week_thurs,
        R.string.week_fri,
        R.string.week_satur
    )

    /**
     * Full day names in the same Sunday-first order as WEEK.
     */
    private val WEEKFULL = intArrayOf(
        R.string.week_sunday,
        R.string.week_monday,
        R.string.week_tuesday,
        R.string.week_wednesday,
        R.string.week_thursday,
        R.string.week_friday,
        R.string.week_saturday
    )


    @SuppressLint("SimpleDateFormat")
    fun getFullDate(time: Long): String {
        val formatter: DateFormat =
            SimpleDateFormat("dd.MM.yy - HH:mm") // Определение формата даты
        return formatter.format(time)
    }

    @SuppressLint("SimpleDateFormat")
    fun getDate(time: Long): String {
        val formatter: DateFormat = SimpleDateFormat("dd.MM.yy") // Определение формата даты
        return formatter.format(time)
    }

    @SuppressLint("SimpleDateFormat")
    fun getTime(time: Long): String {
        val formatter: DateFormat = SimpleDateFormat("HH:mm") // Определение формата даты
        return formatter.format(time)
    }

    fun getHijraTodayCalendar(): Calendar{
        // Only the date in the default time zone is kept. The time of day is dropped by going
        // through getHijraCalendar(year, month, day).
        val calendar: Calendar = Calendar.getInstance()        // gets a calendar using the default time zone and locale.

        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
        val month: Int = calendar.get(Calendar.MONTH) // starts with 0

       return getHijraCalendar(calendar.get(Calendar.YEAR),month,day)
    }

    fun getHijraCalendar(time: Long):Calendar{
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(time)

        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
        val month: Int = calendar.get(Calendar.MONTH) // starts with 0

       return getHijraCalendar(calendar.get(Calendar.YEAR),month,day)
    }

    fun getHijraCalendar(year: Int,month: Int,day: Int): Calendar{
        // month is zero-based as in Calendar, and the calendar is set to local midnight of that
        // day.
        val g: Calendar = GregorianCalendar(year,month, day)

        val hijra: Calendar = UmmalquraCalendar()
        // Only the instant is copied. The Hijri fields are then read from the Umm al-Qura
        // calendar, where MONTH is also zero-based, with Muharram as 0.
        hijra.setTime(g.getTime())

        return hijra
    }


    fun getDateHijraMY(context: Context?, time: Long) : String {
        val hijra = getHijraCalendar(time)

        return getMonthNameRu(context,hijra.get(Calendar.MONTH)) + " " +hijra.get(Calendar.YEAR)
    }

    fun getNowDateHijraPanel(context: Context?) : String {
        val hijra = getHijraTodayCalendar()

        // Produces two lines: the day and month name, then the year with its label.
        return hijra.get(Calendar.DAY_OF_MONTH).toString() + " " +
                getMonthNameRu(context,hijra.get(Calendar.MONTH)) + System.lineSeparator() +
                hijra.get(Calendar.YEAR) + yearHijra(context)
    }

    private fun yearHijra(context: Context?): String {
        // Without a Context the result is a lone space, so the year is still followed by one
        // character.
        return if(context != null) " "+context.getString(R.string.year_higra_short) else " "
    }

    fun getDateHijraDMY_G(context: Context?, time: Long, razdelitel: String) : String {
        val hijra = getHijraCalendar(time)


        // A space goes between the day and the month, and razdelitel between the month and the
        // year.
        return hijra.get(Calendar.DAY_OF_MONTH).toString() + " " + getMonthNameRu(context,hijra.get(Calendar.MONTH))  + razdelitel +
               hijra.get(Calendar.YEAR) + yearHijra(context)
    }

    fun getDateHijraDMY(context: Context?, time: Long) : String {
        val hijra = getHijraCalendar(time)

        return hijra.get(Calendar.DAY_OF_MONTH).toString() +" " + getMonthNameRu(context,hijra.get(Calendar.MONTH))  + " " +hijra.get(Calendar.YEAR)
    }

    /**
     * Takes a Gregorian date with a zero-based month. Unlike the time-based overload, it always
     * puts a space before the year.
     */
    fun getDateHijraDMY_G(context: Context?, year: Int, monthOfYear: Int, dayOfMonth: Int): String {
        val hijra = getHijraCalendar(year,monthOfYear,dayOfMonth)

        return hijra.get(Calendar.DAY_OF_MONTH).toString() + " " + getMonthNameRu(context,hijra.get(Calendar.MONTH))  + " " +  hijra.get(Calendar.YEAR) + yearHijra(context)
    }


    fun getNowDateHijraDMY(context: Context?) : String {
       return getNowDateHijraDMY(context," ")
    }
    fun getNowDateHijraDMY(context: Context?,space:String) : String {

        val hijra = getHijraTodayCalendar()

        // The order here is reversed from the other formatters: year and label, " | ", month name,
        // space, then day.
        return hijra.get(Calendar.YEAR).toString() + yearHijra(context) + " | " + getMonthNameRu(context,hijra.get(Calendar.MONTH)) +space + hijra.get(Calendar.DAY_OF_MONTH).toString()
    }


    private fun getMonthNameRu(context: Context?,monthPos:Int) : String{
        // With no Context the month is given as its 1-based number, so Ramadan (MONTH 8) comes
        // back as "9".
        if(context == null) return  "" + (monthPos+1)

        val monthNamregRu = when(monthPos){
            Calendar.JANUARY -> R.string.month_muharram
            Calendar.FEBRUARY -> R.string.month_safar
            Calendar.MARCH -> R.string.month_rabi_awwal
            Calendar.APRIL -> R.string.month_rabi_thani
            Calendar.MAY -> R.string.month_jumada_awwal
            Calendar.JUNE -> R.string.month_jumada_thani
            Calendar.JULY -> R.string.month_rajab
            Calendar.AUGUST -> R.string.month_shaaban
            Calendar.SEPTEMBER -> R.string.month_ramadhan
            Calendar.OCTOBER -> R.string.month_shawwal
            Calendar.NOVEMBER -> R.string.month_thul_qadah
            Calendar.DECEMBER -> R.string.month_thul_hijjah

          else ->   R.string.task_date
        }
        return  context.getString(monthNamregRu)
    }
}
