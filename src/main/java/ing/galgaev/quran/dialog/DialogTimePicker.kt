/*
 * Opens the system time picker set to the current hour and minute, using 24-hour or 12-hour style
 * to match the device setting. The chosen time is passed back to the target fragment.
 */
package ing.galgaev.quran.dialog

import android.app.Activity
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * Диалог выбоа времени
 */
class DialogTimePicker : DialogFragment(), TimePickerDialog.OnTimeSetListener {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // текущее время
        val cal = Calendar.getInstance()
        val hour = cal[Calendar.HOUR_OF_DAY]
        val minute = cal[Calendar.MINUTE]
        // создаем диалог
        return TimePickerDialog(activity, this, hour, minute,
                DateFormat.is24HourFormat(requireContext()))
    }

    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        val intent = Intent()
        intent.putExtra("hourOfDay", hourOfDay)
        intent.putExtra("minute", minute)
        // The result goes through onActivityResult with RESULT_OK, in the extras "hourOfDay" (0 to
        // 23) and "minute". A target fragment has to be set before the dialog is shown.
        targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
    }

    companion object
}
