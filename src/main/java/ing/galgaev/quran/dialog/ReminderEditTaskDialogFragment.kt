/*
 * Edits one reminder task in a dialog and returns it to the host activity. newInstance copies the
 * task's fields into arguments, and onCreateDialog rebuilds a ReminderTask from them. Spinners,
 * switches and pickers then change that task in place. Date and time come back from
 * DialogDatePicker and DialogTimePicker through onActivityResult, are written into the shared
 * calendar and are copied into task.date. The repeat mode decides which inputs show: mode 2 shows
 * the date field, mode 1 turns tvHijra into a week-day button, and mode 0 clears both. OK
 * validates the task, re-registers its notification through NotifLoader and passes the task to the
 * activity's EditingTaskListener.
 */
package ing.galgaev.quran.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputLayout

import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.UtilsTime
import ing.galgaev.quran.notif.NotifLoader
import ing.galgaev.quran.objects.ReminderTask
import ing.galgaev.quran.saview.VaiToast

import java.util.Arrays
import java.util.Calendar

/**
 * The host activity must implement EditingTaskListener. The dialog works on the single task field
 * and sends it back only from the OK handler.
 */
class ReminderEditTaskDialogFragment : DialogFragment() {

    /**
     * Called once per successful OK. This happens after the old notification for the task is
     * removed and a new one is set.
     */
    interface EditingTaskListener {
        fun onTaskEdited(task: ReminderTask)
    }

    /**
     * Assigned by casting the activity in onCreateDialog. A host that does not implement the
     * interface fails there with ClassCastException.
     */
    private lateinit var editingTaskListener: EditingTaskListener
    /**
     * True from dialog setup until the repeat spinner's first onItemSelected. During that time the
     * programmatic setSelection does not run setRepeatValues, which would clear the date or open a
     * picker.
     */
    private var isFirstInitSpinners = false
    /**
     * Nullable because TextInputLayout.editText is nullable. Both fields are set in onCreateDialog
     * before any listener can use them.
     */
    private var etDate: EditText? = null
    private var etTime: EditText? = null
    private lateinit var tilDate: TextInputLayout
    private lateinit var tvHijra: TextView
    /**
     * Holds the date and time being edited. It starts at the current moment, or at task.date when
     * that is set. Each picker result changes only its own fields, and task.date is then copied
     * from the whole calendar.
     */
    private lateinit var calendar: Calendar
    /**
     * The working copy that every control writes into. It is handed to the listener as is.
     */
    private lateinit var task: ReminderTask

    companion object {

        /**
         * The keys written here must match the ones onCreateDialog reads back. A task field
         * without a key here does not reach the dialog.
         */
        fun newInstance(task: ReminderTask): ReminderEditTaskDialogFragment {
            val f = ReminderEditTaskDialogFragment()

            val args = Bundle()
            args.putString("title", task.title)
            args.putInt("type", task.type)
            args.putInt("action", task.action)
            args.putInt("repeat", task.repeatMode)
            args.putInt("minutesPlus", task.minutesPlus)
            args.putInt("intWeekDays", task.intDaysWeek)
            args.putLong("date", task.date)
            args.putInt("priority", task.priority)
            args.putInt("preferences", task.preferences)
            args.putLong("time_stamp", task.timeStamp)
            args.putString("link", task.link)
            f.arguments = args
            return f
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        editingTaskListener = requireActivity() as EditingTaskListener
        // Throws when the fragment was not created through newInstance, because arguments are then
        // null.
        val args = arguments!!
        val itemTitle = args.getString("title")
        val itemType = args.getInt("type", 0)
        val itemAction = args.getInt("action", 0)
        val itemRepeat = args.getInt("repeat", 0)
        val itemMinutesPlus = args.getInt("minutesPlus", 0)
        val itemWeekDays = args.getInt("intWeekDays", 0)
        val itemDate = args.getLong("date", 0)
        val itemPriority = args.getInt("priority", 0)
        val itemTimeStamp = args.getLong("time_stamp", 0)
        val itemLink = args.getString("link")
        val itemPreferences = args.getInt("preferences", 0)

        Log.d("myLogs", "$itemRepeat repeat mode")
        Log.d("myLogs", "intWeekDays - Дни недели число $itemWeekDays")
        Log.d("myLogs", " time_stamp $itemTimeStamp")

        // The ninth constructor argument is passed as 0 rather than read from the bundle. The
        // task's other fields come from the keys read above.
        task = ReminderTask(itemTitle, itemType, itemAction, itemRepeat, itemMinutesPlus, itemWeekDays, itemDate, itemPriority, 0, itemTimeStamp, itemLink, itemPreferences)

        val adb = AlertDialog.Builder(requireActivity())
        adb.setTitle(R.string.dialog_editing_title)

        val inflater = requireActivity().layoutInflater
        val dialog_layout = inflater.inflate(R.layout.reminder_edit_task, null)

        val tilTitle: TextInputLayout = dialog_layout.findViewById(R.id.tilDialogTaskTitle)
        val etTitle = tilTitle.editText!!
        tilDate = dialog_layout.findViewById(R.id.tilDialogTaskDate)
        etDate = tilDate.editText
        val tilTime: TextInputLayout = dialog_layout.findViewById(R.id.tilDialogTaskTime)
        etTime = tilTime.editText

        etTitle.setText(task.title)
        // place the cursor at the end of the title
        etTitle.setSelection(etTitle.length())
        calendar = Calendar.getInstance()
        // A date of 0 means no moment is set yet. The calendar then keeps the current time.
        if (task.date != 0L) {
            calendar.timeInMillis = task.date
        }

        tilTitle.hint = resources.getString(R.string.task_title)
        tilDate.hint = resources.getString(R.string.task_date)
        tilTime.hint = resources.getString(R.string.task_time)

        adb.setView(dialog_layout)

        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val hour = calendar[Calendar.HOUR]
        val minute = calendar[Calendar.MINUTE]
        Log.d("myLogs", "3 Год $year месяц $month День $day время $hour:$minute")

        // Set right before the repeat spinner is wired, so its first callback is skipped.
        isFirstInitSpinners = true
        // Order matters: uiSpinnerRepeat assigns tvHijra, which firstValuesUI writes to right
        // after.
        uiSpinnerRepeat(dialog_layout)
        uiSpinnerType(dialog_layout)
        uiSpinnerColor(dialog_layout)
        uiOtherPreferences(dialog_layout)
        firstValuesUI()
        // Clicks open the pickers. Their results arrive in onActivityResult with request codes 1
        // and 2.
        etDate!!.setOnClickListener { showDialogSelectData() }
        etTime!!.setOnClickListener { showDialogSelectTime() }

        // Add action buttons
        val positiveListener = DialogInterface.OnClickListener { dialog, id ->
            val task_title: String = etTitle.text.toString()
            // The title and status are written before validation. A rejected OK still leaves them
            // changed on the task.
            task.title = task_title
            task.status = 1
            // A weekly repeat needs at least one day. Returning keeps the dialog open, because the
            // show listener replaces the button's default dismiss.
            if (task.repeatMode == 1) {
                if (task.intDaysWeek == 0) {
                    VaiToast(requireActivity(), getString(R.string.pick_dayinweek_not_pick))
                    return@OnClickListener
                }
            }

            // A time must have been picked. The old notification is removed before the new one is
            // set, so at most one stays scheduled for the task. The dismiss is explicit because
            // the replaced click handler no longer closes the dialog.
            if (task.date != 0L) {
                VaiToast(requireActivity(), getString(R.string.pick_dayinweek_refresh), Gravity.TOP, 100)
                NotifLoader.removeOldNotification(requireActivity(), task)
                NotifLoader.setOneNotification(requireActivity(), task)
                editingTaskListener.onTaskEdited(task)
                dialog.dismiss()
            } else {
                VaiToast.show(requireActivity(), getString(R.string.pick_time_not_pick))
            }
        }
        adb.setPositiveButton(R.string.dialog_ok, positiveListener)
        adb.setNegativeButton(R.string.dialog_cancel) { dialog, id -> dialog.cancel() }

        val dialog = adb.create()
        // The dialog's buttons exist only once it is shown, so the OK button is looked up and
        // rerouted here.
        dialog.setOnShowListener { dialogInterface ->
            val okButton = (dialogInterface as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
            // Replaces AlertDialog's own handler, which would close the dialog before validation
            // could keep it open.
            okButton.setOnClickListener { positiveListener.onClick(dialogInterface, DialogInterface.BUTTON_POSITIVE) }
            // enable dialog button on input text title
            if (etTitle.length() == 0) {
                okButton.isEnabled = false
                tilTitle.error = resources.getString(R.string.dialog_error_empty_title)
            }
            // OK starts disabled until both the title and the time field hold text.
            if (etTime!!.length() == 0) {
                okButton.isEnabled = false
                tilTime.error = resources.getString(R.string.dialog_error_empty_time)
            }
            // Each watcher enables OK only when its own field and the other field are both
            // non-empty. For example, title "Fajr" with an empty time field leaves OK disabled and
            // shows the time error.
            etTime!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(sequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    if (sequence.isEmpty()) {
                        okButton.isEnabled = false
                        tilTime.error = resources.getString(R.string.dialog_error_empty_time)
                    } else {
                        okButton.isEnabled = etTitle.length() != 0
                        tilTime.isErrorEnabled = false
                    }
                }

                override fun afterTextChanged(editable: Editable) {}
            })
            etTitle.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(sequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    if (sequence.isEmpty()) {
                        okButton.isEnabled = false
                        tilTitle.error = resources.getString(R.string.dialog_error_empty_title)
                    } else {
                        okButton.isEnabled = etTime!!.length() != 0
                        tilTitle.isErrorEnabled = false
                    }
                }

                override fun afterTextChanged(editable: Editable) {}
            })
        }
        return dialog
    }

    /**
     * Shown when either picker returns RESULT_CANCELED. The field values stay as they were.
     */
    private fun showCanceled() {
        VaiToast.show(requireActivity(), getString(R.string.cancel))
    }

    /**
     * Request code 1 carries year, monthOfYear and dayOfMonth, and code 2 carries hourOfDay and
     * minute. A missing extra or a null intent becomes -1, which is written into the calendar as
     * is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.my("onActivityResult() requestCode $requestCode resultCode $resultCode")
        when (requestCode) {
            1/*DATE*/ -> when (resultCode) {
                Activity.RESULT_OK -> {
                    val year = data?.getIntExtra("year", -1) ?: -1
                    val monthOfYear = data?.getIntExtra("monthOfYear", -1) ?: -1
                    val dayOfMonth = data?.getIntExtra("dayOfMonth", -1) ?: -1
                    // Only the day fields change here. The hour and minute already in the calendar
                    // are kept, so task.date joins the new day with the earlier time.
                    calendar[Calendar.YEAR] = year
                    calendar[Calendar.MONTH] = monthOfYear
                    calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                    etDate!!.setText(UtilsTime.getDate(calendar.timeInMillis))
                    // The Hijri label is built from the picked year, month and day, not from the
                    // calendar.
                    tvHijra.text = UtilsTime.getDateHijraDMY_G(tvHijra.context, year, monthOfYear, dayOfMonth)
                    Log.my("Date was " + task.date)
                    task.date = calendar.timeInMillis
                    Log.my("Date now " + task.date)
                }
                Activity.RESULT_CANCELED -> showCanceled()
            }
            2/*TIME*/ -> when (resultCode) {
                Activity.RESULT_OK -> {
                    val hourOfDay = data?.getIntExtra("hourOfDay", -1) ?: -1
                    val minute = data?.getIntExtra("minute", -1) ?: -1
                    // HOUR_OF_DAY is the 24-hour field, so 18:30 sets 18 and 30. Seconds are
                    // zeroed so the notification fires on the minute.
                    calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                    calendar[Calendar.MINUTE] = minute
                    calendar[Calendar.SECOND] = 0
                    etTime!!.setText(UtilsTime.getTime(calendar.timeInMillis))
                    Log.my("Time was " + task.date)
                    // Runs in every repeat mode. With the date hidden, task.date holds the picked
                    // time on whatever day the calendar already has.
                    task.date = calendar.timeInMillis
                    Log.my("Time now " + task.date)
                }
                Activity.RESULT_CANCELED -> showCanceled()
            }
        }
    }

    private fun showDialogSelectTime() {
        // Writes a single space into an empty field. The time watcher then counts the field as
        // filled, so OK can enable before a time is picked; the task.date check at OK still
        // applies.
        if (etTime != null && etTime!!.length() == 0) {
            etTime!!.setText(" ")
        }
        val dt = DialogTimePicker()
        // The target fragment and request code 2 route the picker's result back to
        // onActivityResult.
        dt.setTargetFragment(this, 2)

        dt.show(parentFragmentManager, dt.tag)
    }

    private fun showDialogSelectData() {
        if (etDate != null && etDate!!.length() == 0) {
            etDate!!.setText(" ")
        }
        val dp = DialogDatePicker()
        // Request code 1 marks the result as a date in onActivityResult.
        dp.setTargetFragment(this, 1)

        dp.show(parentFragmentManager, dp.tag)
    }

    /**
     * Sets the controls from the loaded task. tvHijra serves as the Hijri date label in mode 2 and
     * as the week-day button in mode 1. The date field is INVISIBLE, so it keeps its layout space,
     * in every mode except 2. The time is shown whenever a date is stored.
     */
    private fun firstValuesUI() {
        tvHijra.text = ""
        if (task.repeatMode == 1) {
            setWeekText()
        }
        if (task.repeatMode != 2) {
            tilDate.visibility = View.INVISIBLE
        } else {
            tilDate.visibility = View.VISIBLE
        }

        if (task.date != 0L) {
            if (task.repeatMode == 2) {
                tvHijra.text = UtilsTime.getDateHijraDMY_G(requireActivity(), task.date, " ")
                etDate!!.setText(UtilsTime.getDate(task.date))
            }
            etTime!!.setText(UtilsTime.getTime(task.date))
        }
    }

    /**
     * The spinner position equals task.priority both ways, so the list order of getColorTitle
     * defines the priority values.
     */
    private fun uiSpinnerColor(dialog: View) {
        val typeSpinner = dialog.findViewById<Spinner>(R.id.spDialogTaskColor)
        val adapter = ArrayAdapter(requireActivity(),
                android.R.layout.simple_spinner_dropdown_item, ReminderTask.getColorTitle(requireContext()))
        typeSpinner.adapter = adapter
        typeSpinner.setSelection(task.priority)
        typeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, itemSelected: View, selectedItemPosition: Int, selectedId: Long) {
                task.priority = selectedItemPosition
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Turns the switch state into 1 or 0 and writes it into the preferences bit at the given
     * position via NotifLoader.modifyBit.
     */
    private fun setNewPreferenceValue(check: Boolean, position: Int) {
        val trueFalse = if (check) {
            1
        } else {
            0
        }
        val modifyInt = NotifLoader.modifyBit(task.preferences, position, trueFalse)
        task.preferences = modifyInt
    }

    /**
     * task.preferences packs the flags: bit 7 is vibration, bit 8 is lights, and the low six bits
     * hold the importance. The importance spinner starts at the position
     * NotifLoader.getTrueBitPosInRange finds in bits 0 to 5.
     */
    private fun uiOtherPreferences(dialog: View) {
        Log.d("myLogs", " Настройки из базы ${task.preferences}")
        val vibrationSwitch = dialog.findViewById<Switch>(R.id.swVibration)
        vibrationSwitch.isChecked = NotifLoader.getBitInPos(task.preferences, 7)
        vibrationSwitch.setOnCheckedChangeListener { _, isChecked -> setNewPreferenceValue(isChecked, 7) }
        val lightsSwitch = dialog.findViewById<Switch>(R.id.swLights)
        lightsSwitch.isChecked = NotifLoader.getBitInPos(task.preferences, 8)
        lightsSwitch.setOnCheckedChangeListener { _, isChecked -> setNewPreferenceValue(isChecked, 8) }

        val importanceSpinner = dialog.findViewById<Spinner>(R.id.spDialogTaskImportance)
        val adapter = ArrayAdapter(requireActivity(),
                android.R.layout.simple_spinner_dropdown_item, ReminderTask.getImportanceTitles(requireContext()))
        importanceSpinner.adapter = adapter
        importanceSpinner.setSelection(NotifLoader.getTrueBitPosInRange(task.preferences, 0, 5))
        importanceSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, itemSelected: View, selectedItemPosition: Int, selectedId: Long) {
                // clear the low six importance bits before setting the selected one
                val bufferPreferences = task.preferences shr 6 shl 6
                // For example, 388 (bits 8, 7 and 2 set) becomes 6 after shr 6 and 384 after shl
                // 6. Vibration and lights survive, the old importance bit is gone, and the
                // selected position is then set.
                val modifyInt = NotifLoader.setTrueInDigit(bufferPreferences, selectedItemPosition)
                task.preferences = modifyInt
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Also binds tvHijra, whose click opens the week-day chooser only while the task is in repeat
     * mode 1.
     */
    private fun uiSpinnerRepeat(dialog: View) {
        val typeSpinner = dialog.findViewById<Spinner>(R.id.spDialogRepeat)
        tvHijra = dialog.findViewById(R.id.tvHijra)
        tvHijra.setOnClickListener {
            if (task.repeatMode == 1) {
                showDialogSelectDaysInWeek()
            }
        }
        val adapter = ArrayAdapter(requireActivity(),
                android.R.layout.simple_spinner_dropdown_item, ReminderTask.getRepeatTitles(requireContext()))
        typeSpinner.adapter = adapter
        typeSpinner.setSelection(task.repeatMode)
        typeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, itemSelected: View, selectedItemPosition: Int, selectedId: Long) {
                // Skips the callback caused by setSelection during setup. Later user choices go to
                // setRepeatValues.
                if (!isFirstInitSpinners) {
                    Log.d("myLogs", " TRUE $selectedItemPosition")
                    setRepeatValues(selectedItemPosition)
                }
                Log.d("myLogs", " POS $selectedItemPosition")
                // Cleared on every callback, so only the first one is ignored.
                isFirstInitSpinners = false
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Hides the date field first; only mode 2 shows it again. Modes 0 and 1 clear the date and
     * time, and modes 0 and 2 clear the week days. task.repeatMode changes last, so the helpers
     * above still see the previous mode.
     */
    private fun setRepeatValues(repeatModeNew: Int) {
        tilDate.visibility = View.INVISIBLE
        when (repeatModeNew) {
            0 -> {
                dateOff()
                weekOff()
            }
            2 -> {
                // Opens the date picker at once. A task.date kept from before is still shown below
                // until the picker returns.
                showDialogSelectData()
                weekOff()
                tilDate.visibility = View.VISIBLE
                if (task.date != 0L) {
                    etDate!!.setText(UtilsTime.getDate(task.date))
                    etTime!!.setText(UtilsTime.getTime(task.date))
                    tvHijra.text = UtilsTime.getDateHijraDMY_G(requireActivity(), task.date, " ")
                }
            }
            1 -> {
                dateOff()
                setWeekText()
                // The week-day chooser opens right away. Its OK stores the days into
                // task.intDaysWeek.
                showDialogSelectDaysInWeek()
            }
        }
        task.repeatMode = repeatModeNew
    }

    /**
     * Puts a bold "pick days" label in tvHijra. The label then acts as the button for the week-day
     * chooser.
     */
    private fun setWeekText() {
        tvHijra.text = Html.fromHtml("<b>" + getString(R.string.pick_days_bt) + "</b>", Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Also wires the toggle that shows or hides the extra preferences block (GONE and VISIBLE) and
     * sets the link label text.
     */
    private fun uiSpinnerType(dialog: View) {
        val layoutPref = dialog.findViewById<RelativeLayout>(R.id.rlMorePrefer)
        val morePreferButton = dialog.findViewById<TextView>(R.id.tvMorePref)
        morePreferButton.setOnClickListener {
            if (layoutPref.visibility == View.GONE) layoutPref.visibility = View.VISIBLE else layoutPref.visibility = View.GONE
        }
        val linkButton = dialog.findViewById<TextView>(R.id.tvLink)
        linkButton.text = getString(R.string.reference)
        val typeSpinner = dialog.findViewById<Spinner>(R.id.spDialogTypeReminder)
        val adapter = ArrayAdapter(requireActivity(),
                android.R.layout.simple_spinner_dropdown_item, ReminderTask.REMINDER_TYPS)
        typeSpinner.adapter = adapter
        // The spinner position is used directly as task.type, in the order of
        // ReminderTask.REMINDER_TYPS.
        typeSpinner.setSelection(task.type)
        typeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, itemSelected: View, selectedItemPosition: Int, selectedId: Long) {
                // A change of type clears task.link, so a link does not carry over to another type.
                if (task.type != selectedItemPosition) task.link = null
                task.type = selectedItemPosition
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Clearing etTime fires the time watcher, which disables OK until a new time is picked.
     * Setting task.date to 0 makes the OK check reject the task until then.
     */
    private fun dateOff() {
        tvHijra.text = ""
        etTime?.setText("")
        etDate?.setText("")
        task.date = 0
    }

    /**
     * Clears the stored week days in both forms, so an earlier weekly choice does not survive a
     * mode change.
     */
    private fun weekOff() {
        tvHijra.text = ""
        task.intDaysWeek = 0
        task.buffWeekDay = 0
    }

    /**
     * Opens a checkbox dialog seeded from task.boolArrWeekDays. Checkbox changes edit checkArray,
     * and only OK converts it back into task.intDaysWeek through convertSetWeekBoolArrToInt.
     */
    private fun showDialogSelectDaysInWeek() {
        val checkArray = task.boolArrWeekDays
        val bufferIntBit = task.intDaysWeek
        val boolArray = Arrays.toString(checkArray)
        Log.d("myLogs", "$bufferIntBit Перед открытием недели $boolArray")

        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.pick_days))
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_select_day_of_week, null)
        // cb7 is stored at index 0
        val listener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            when (buttonView.id) {
                // cb1 to cb6 map to indices 1 to 6 of checkArray.
                R.id.cb1 -> checkArray[1] = isChecked
                R.id.cb2 -> checkArray[2] = isChecked
                R.id.cb3 -> checkArray[3] = isChecked
                R.id.cb4 -> checkArray[4] = isChecked
                R.id.cb5 -> checkArray[5] = isChecked
                R.id.cb6 -> checkArray[6] = isChecked
                R.id.cb7 -> checkArray[0] = isChecked
            }
        }
        val cb1 = dialogView.findViewById<CheckBox>(R.id.cb1)
        cb1.isChecked = checkArray[1]
        cb1.setOnCheckedChangeListener(listener)
        val cb2 = dialogView.findViewById<CheckBox>(R.id.cb2)
        cb2.isChecked = checkArray[2]
        cb2.setOnCheckedChangeListener(listener)
        val cb3 = dialogView.findViewById<CheckBox>(R.id.cb3)
        cb3.isChecked = checkArray[3]
        cb3.setOnCheckedChangeListener(listener)
        val cb4 = dialogView.findViewById<CheckBox>(R.id.cb4)
        cb4.isChecked = checkArray[4]
        cb4.setOnCheckedChangeListener(listener)
        val cb5 = dialogView.findViewById<CheckBox>(R.id.cb5)
        cb5.isChecked = checkArray[5]
        cb5.setOnCheckedChangeListener(listener)
        val cb6 = dialogView.findViewById<CheckBox>(R.id.cb6)
        cb6.isChecked = checkArray[6]
        cb6.setOnCheckedChangeListener(listener)
        val cb7 = dialogView.findViewById<CheckBox>(R.id.cb7)
        cb7.isChecked = checkArray[0]
        cb7.setOnCheckedChangeListener(listener)

        builder.setView(dialogView)
        builder.setPositiveButton(R.string.dialog_ok) { dialog, which ->
            task.convertSetWeekBoolArrToInt(checkArray)
            // With no day checked, intDaysWeek stays 0 and a toast asks the user to pick a day.
            // The main OK then keeps refusing the weekly task.
            if (task.intDaysWeek != 0) {
                val afterCheckInt = task.intDaysWeek
                val afterCheckArray = Arrays.toString(task.boolArrWeekDays)
                Log.d("myLogs", "$afterCheckInt Дни недели которые отметили $afterCheckArray")
                dialog.dismiss()
            } else {
                VaiToast(requireActivity(), getString(R.string.pick_dayinweek))
            }
        }
        builder.setNegativeButton(R.string.dialog_cancel) { dialog, which -> dialog.dismiss() }
        builder.create()
        builder.show()
        // show() returns before the user chooses, so this logs the values from before any choice
        // in the chooser.
        val afterCheckInt = task.intDaysWeek
        val afterCheckArray = Arrays.toString(checkArray)
        Log.d("myLogs", "$afterCheckInt После открыти $afterCheckArray")
    }
}
