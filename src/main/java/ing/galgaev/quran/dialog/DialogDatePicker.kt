/*
 * Shows a date picker that starts on today's date and reports the chosen date to its target
 * fragment through onActivityResult with RESULT_OK.
 */
package ing.galgaev.quran.dialog

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar

class DialogDatePicker : DialogFragment(), DatePickerDialog.OnDateSetListener {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the current date as the default date in the picker
        val calendar: Calendar = Calendar.getInstance()
        val year: Int = calendar.get(Calendar.YEAR)
        val month: Int = calendar.get(Calendar.MONTH)
        // Calendar.MONTH is zero-based (January = 0), matching what DatePickerDialog expects, so
        // no adjustment is needed.
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)

        // Create a new instance of DatePickerDialog and return it
        return DatePickerDialog(requireActivity(), this, year, month, day)
    }

    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {

        val intent = Intent()
        // The month in "monthOfYear" stays zero-based, so a receiver must add 1 for a calendar
        // month number.
        intent.putExtra("year", year)
        intent.putExtra("monthOfYear", monthOfYear)
        intent.putExtra("dayOfMonth", dayOfMonth)
        // A target fragment must be set before showing, or the !! throws NullPointerException.
        targetFragment!!.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
    }

    companion object
}
