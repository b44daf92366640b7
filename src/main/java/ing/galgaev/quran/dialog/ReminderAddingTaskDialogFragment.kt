/*
 * Shows a form for building a ReminderTask from a title, type and link passed in through the
 * fragment arguments, then schedules it through NotifLoader and reports it to the host activity
 * through AddingTaskListener. onCreateDialog inflates the layout, creates the task and calendar,
 * and wires the spinners, switches and pickers, each of which writes straight into the shared task
 * or calendar. Date and time come back from the picker fragments through onActivityResult with
 * request codes 1 and 2. On OK the calendar's time becomes task.date. OK stays disabled while the
 * title or time field is empty.
 */
package ing.galgaev.quran.dialog

import android.app.Activity
import android.app.AlertDialog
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

import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputLayout

import ing.galgaev.quran.R
import ing.galgaev.quran.activity.ReminderAddOneActivity
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.UtilsTime
import ing.galgaev.quran.notif.NotifLoader
import ing.galgaev.quran.objects.ReminderTask
import ing.galgaev.quran.saview.VaiToast

import java.util.Arrays
import java.util.Calendar

/**
 * A DialogFragment that displays a dialog for adding a reminder task.
 */
class ReminderAddingTaskDialogFragment : DialogFragment() {

    /**
     * Guards the repeat spinner's first onItemSelected callback, which the framework fires after
     * the initial setSelection. It is set true just before the spinners are built and cleared by
     * that callback, so the initial repeat mode is not applied as if the user had picked it. Only
     * the repeat spinner reads it.
     */
    private var isFirstInitSpinners = false

    /**
     * The host activity must implement this, because onCreateDialog and the cancel button cast the
     * activity to it.
     */
    interface AddingTaskListener {
        fun onTaskAdded(task: ReminderTask)
        fun onTaskAddingCancel()
    }

    private var addingTaskListener: AddingTaskListener? = null
    /**
     * Kept only so it can be saved under "level" in onSaveInstanceState and read back in
     * onCreateDialog; nothing else in this class reads it.
     */
    private var mStackLevel = 0
    private var etTime: EditText? = null
    private var etDate: EditText? = null
    /**
     * tilDate starts INVISIBLE and is shown only when the repeat mode is 2, the one-time mode.
     */
    private lateinit var tilDate: TextInputLayout
    /**
     * Assigned in uiSpinnerRepeat, so firstValuesUI, setRepeatValues and onActivityResult must not
     * run before it.
     */
    private lateinit var tvHijra: TextView
    private lateinit var task: ReminderTask
    /**
     * Receives the picked date and time fields; its millisecond value, not the text in etDate or
     * etTime, becomes task.date when OK is pressed.
     */
    private lateinit var calendar: Calendar



    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("level", mStackLevel)
    }

    /**
     * Order matters here: the views and the task must exist before the ui* helpers run, and
     * uiSpinnerRepeat must run before firstValuesUI because it assigns tvHijra. The OK button's
     * real handler is installed in the show listener, after the AlertDialog has created its
     * buttons.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        addingTaskListener = activity as AddingTaskListener?

         // Restore saved stack level.
        if (savedInstanceState != null) {
            mStackLevel = savedInstanceState.getInt("level")
        }

        var typeLink = 0
        var title: String? = null
        var link: String? = null
        // Without arguments the task keeps type 0 and a null title and link.
        if (arguments != null) {
            typeLink = requireArguments().getInt("reminder_format")
            title = requireArguments().getString("title")
            link = requireArguments().getString("link")
        }
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.dialog_title)

        val inflater = requireActivity().layoutInflater
        val promptsView = inflater.inflate(R.layout.dialog_add_reminder, null)

        val tilTitle = promptsView.findViewById<TextInputLayout>(R.id.tilDialogTaskTitle)
        val etTitle = tilTitle.editText
        etTitle?.setText(title)
        tilDate = promptsView.findViewById(R.id.tilDialogTaskDate)
        etDate = tilDate.editText
        tilDate.visibility = View.INVISIBLE
        val tilTime = promptsView.findViewById<TextInputLayout>(R.id.tilDialogTaskTime)
        etTime = tilTime.editText

        tilTitle.hint = resources.getString(R.string.task_title)
        tilDate.hint = resources.getString(R.string.task_date)
        tilTime.hint = resources.getString(R.string.task_time)

        builder.setView(promptsView)


        task = ReminderTask()
        task.title = title
        task.type = typeLink
        task.link = link
        // Starting bit mask for the task's notification options; uiOtherPreferences reads bits
        // from it to set the switches and the importance spinner before any user change.
        task.preferences = 400
        calendar = Calendar.getInstance()

        // init UI атрибуты создаются и цепляются на окно и через функцию инициализируются пробрасываю в нужный спинер
        isFirstInitSpinners = true // флаг предотвращающий выполнение блока кода при первой инициализации например спинера
        uiSpinnerRepeat(promptsView)
        uiSpinnerType(promptsView)
        uiSpinnerColor(promptsView)
        uiOtherPreferences(promptsView)
        firstValuesUI()

        // диалоги при нажатии на поле даты, времени
        etDate!!.setOnClickListener{ showDialogSelectData() }
        etTime!!.setOnClickListener{ showDialogSelectTime() }

        // Добавляю кнопки
        val onOkListener = DialogInterface.OnClickListener { dialog, _ -> // Добавляю событие по нажатии кнопки Ok
            task.title = etTitle!!.text.toString()
            task.status = 1

            // In weekly mode (repeatMode 1) at least one weekday must be set; an intDaysWeek of 0
            // means no day was picked, so the task is not saved.
            if (task.repeatMode == 1) { // Проверяю было ли задано ограничение для недельного режима
                if (task.intDaysWeek == 0) {
                    VaiToast(activity, getString(R.string.not_specified_week_day))
                    return@OnClickListener
                }
            }

            VaiToast(activity, getString(R.string.reminder_added), Gravity.TOP, 100)
            // The calendar holds the last values returned by the pickers, which is why task.date
            // is taken from it here rather than from the text fields.
            task.date = calendar.timeInMillis
            NotifLoader.setOneNotification(requireActivity() , task)
            addingTaskListener!!.onTaskAdded(task)
            dialog.dismiss()
        }
        builder.setPositiveButton(R.string.dialog_ok, onOkListener)
        builder.setNegativeButton(R.string.dialog_cancel) { dialog, _ ->
            dialog.cancel()
            (requireActivity() as AddingTaskListener).onTaskAddingCancel()
        }

        val dialog = builder.create()
        // The buttons exist only once the dialog is shown, so the button override and the field
        // validation are set up here rather than on the builder.
        dialog.setOnShowListener {

            // получаю кнопку для добавления событий
            val defaultNegativeButton = (it as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            // Replacing the default click handler stops AlertDialog from dismissing on every
            // click; onOkListener then dismisses only after the checks pass.
            defaultNegativeButton.setOnClickListener { _ -> onOkListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE) }

            // анализирую на пустое поле
            if (etTitle!!.length() == 0) { // если поле пустое
                defaultNegativeButton.isEnabled = false
                tilTitle.error = resources.getString(R.string.dialog_error_empty_title)
            }
            if (etTime!!.length() == 0) { // если поле пустое
                defaultNegativeButton.isEnabled = false
                tilTime.error = resources.getString(R.string.dialog_error_empty_time)
            }

            // Добавляю динамическое событие при вводе текста в поле Время
            etTime!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    // isBlank, not isEmpty, so the single space written by showDialogSelectTime,
                    // or the empty string written by dateOff, still counts as no time. OK is
                    // enabled only when the title is also non-empty.
                    if (charSequence.isBlank()) {
                        defaultNegativeButton.isEnabled = false
                        tilTime.error = resources.getString(R.string.dialog_error_empty_time)
                    } else {
                        defaultNegativeButton.isEnabled = etTitle.length() != 0
                        tilTime.isErrorEnabled = false
                    }
                }
                override fun afterTextChanged(editable: Editable) {}
            })

            // Добавляю динамическое событие при вводе текста в поле заголовок
            etTitle.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    // The title uses isEmpty, so a title of only spaces passes, unlike the time
                    // field.
                    if (charSequence.isEmpty()) {
                        defaultNegativeButton.isEnabled = false
                        tilTitle.error = resources.getString(R.string.dialog_error_empty_title)
                    } else {
                        defaultNegativeButton.isEnabled = etTime!!.text.isNotBlank()
                        tilTitle.isErrorEnabled = false
                    }
                }
                override fun afterTextChanged(editable: Editable) {}
            })
        }
        return dialog
    }

    private fun showDialogSelectTime() {
        // Показать диалог выбора времени
        if (etTime!!.length() == 0) {
            // The single space fires the time TextWatcher, which keeps the positive button disabled
            // until a time has been picked.
            etTime!!.setText(" ") // заполняю пробелом чтобы инициировать событие TextWatcher
        }
        val dialogTime = DialogTimePicker()
        // Request code 2 sends the picked hour and minute back to onActivityResult as the time
        // branch.
        dialogTime.setTargetFragment(this@ReminderAddingTaskDialogFragment, 2)
        dialogTime.show(parentFragmentManager, "TimePickerFragment")
    }

    private fun showDialogSelectData() {
        // Показать диалог выбора даты
        if (etDate!!.length() == 0) {
            etDate!!.setText(" ")
        }
        val dialogDate = DialogDatePicker()
        // Request code 1 sends the picked year, month and day back to onActivityResult as the date
        // branch.
        dialogDate.setTargetFragment(this@ReminderAddingTaskDialogFragment, 1)
        dialogDate.show(parentFragmentManager, "DatePickerFragment")
    }

    private fun firstValuesUI() { // начальные значения интерфейса
        tvHijra.text = ""
    }

    private fun uiSpinnerColor(v: View) {
        // Выбор цвета
        val s = v.findViewById<Spinner>(R.id.spDialogTaskColor)
        val adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_dropdown_item, ReminderTask.getColorTitle(requireContext()))
        s.adapter = adapter //устанавливаю адаптер
        // The initial selection is task.priority, which the code here never sets before this
        // point.
        s.setSelection(task.priority) // устанавливаю текущее значение
        s.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, itemSelected: View, selectedItemPosition: Int, selectedId: Long) {
                Log.d("myLogs", " spColor $selectedItemPosition")
                task.priority = selectedItemPosition
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) { // ничего не выбрано
            }
        }
    }

    /**
     * Writes one bit of task.preferences: true becomes 1 and false becomes 0 at bitPosition,
     * through NotifLoader.modifyBit.
     */
    private fun setNewPreferenceValue(switchValue2: Boolean, bitPosition: Int) {
        val newValue = if (switchValue2) 1 else 0
        val newPrefer = NotifLoader.modifyBit(task.preferences, bitPosition, newValue)
        task.preferences = newPrefer
    }

    private fun uiOtherPreferences(v: View) {
        // Поставновка чекбоксов или ползунков и сохранение их в поле preference
        Log.d("myLogs", " Настройки из базы ${task.preferences}" )
        val swVibration = v.findViewById<Switch>(R.id.swVibration)
        // Bit 7 holds vibration and bit 8 holds lights; both switches are set from the mask before
        // their listeners are attached, so the initial state does not write back.
        swVibration.isChecked = NotifLoader.getBitInPos(task.preferences, 7)
        swVibration.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            setNewPreferenceValue (isChecked, 7)// Если галочка видна то 1
        })

        val cbLights = v.findViewById<Switch>(R.id.swLights)
        cbLights.isChecked = NotifLoader.getBitInPos(task.preferences, 8)
        cbLights.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            setNewPreferenceValue (isChecked, 8)
        })

        val s = v.findViewById<Spinner>(R.id.spDialogTaskImportance)
        val adapter1 = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_dropdown_item, ReminderTask.getImportanceTitles(requireContext()))
        s.adapter = adapter1 //устанавливаю адаптер
        // The spinner index is the position of the set bit among bits 0 to 5, the same range the
        // selection handler below clears.
        val ii = NotifLoader.getTrueBitPosInRange(task.preferences, 0, 5)
        s.setSelection(ii)
        s.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, itemSelected: View, selectedItemPosition: Int, selectedId: Long) {
                // Shifting right and then left by 6 clears bits 0 to 5 and keeps the higher bits
                // such as vibration and lights. For example, 453 (binary 111000101) becomes 7 and
                // then 448 (binary 111000000).
                var prefer = task.preferences shr 6 shl 6 // очистка старых чекбоксов по зачению
                prefer = NotifLoader.setTrueInDigit(prefer, selectedItemPosition) // используется для отключения всех значений в диапазоне и установка только одного
                task.preferences = prefer
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) { // ничего не выбрано
            }
        }
    }

    private fun uiSpinnerRepeat(v: View) {
        // инициализация спинера повтора
        val s = v.findViewById<Spinner>(R.id.spDialogRepeat)
        // tvHijra does two jobs: it shows the Hijri date for a one-time reminder, and in weekly
        // mode it acts as the button that reopens the weekday picker.
        tvHijra = v.findViewById(R.id.tvHijra)
        tvHijra.setOnClickListener{
            if (task.repeatMode == 1) { showDialogSelectDaysInWeek() } }
        val adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_dropdown_item, ReminderTask.getRepeatTitles(requireContext()))
        s.adapter = adapter //устанавливаю адаптер
        s.setSelection(task.repeatMode) // устанавливаю текущее значение
        s.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, itemSelected: View, selectedItemPosition: Int, selectedId: Long) {
                Log.d("myLogs", " spRepeat $selectedItemPosition")
                // The first callback comes from the initial setSelection during setup, so it is
                // skipped. Every later selection runs setRepeatValues.
                if (!isFirstInitSpinners) { // если не первая инициализация спинера во время создания диалога
                    Log.d("myLogs", "spRepeat TRUE $selectedItemPosition")
                    setRepeatValues(selectedItemPosition)
                }
                isFirstInitSpinners = false
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) { // ничего не выбрано
            }
        }
    }

    /**
     * pos 0 clears both the date and the weekdays; pos 1 clears the date and opens the weekday
     * picker; pos 2 clears the weekdays, opens the date picker and shows the date field. Because
     * dateOff empties etTime, choosing 0 or 1 fires the time watcher and disables OK until a time
     * is picked again.
     */
    private fun setRepeatValues(pos: Int) {
        tilDate.visibility = View.INVISIBLE // убираю дату в диалог для того чтобы отобразить только одну дату при выборе однократного режима
        if (pos == 0) {
            dateOff() // сброс значений
            weekOff()
        }
        if (pos == 1) {
            dateOff()
            setWeekText()
            showDialogSelectDaysInWeek()
        }
        if (pos == 2) {
            showDialogSelectData()
            weekOff() // сброс значений
            tilDate.visibility = View.VISIBLE // отобразить дату в диалоге для однократного повтора
            // A task.date of 0 means no date has been picked, which is the value dateOff leaves,
            // so the fields are only pre-filled when an earlier pick exists.
            if (task.date != 0L) {
                etDate!!.setText(UtilsTime.getDate(task.date))
                etTime!!.setText(UtilsTime.getTime(task.date))
                tvHijra.text = UtilsTime.getDateHijraDMY_G(activity ,task.date, " ")
            }
        }
        // Set last, after the branch above has run; the OK handler's weekday check reads this
        // value.
        task.repeatMode = pos
    }

    private fun setWeekText() {
        tvHijra.text = Html.fromHtml("<b>" + getString(R.string.pick_days) + "</b>", Html.FROM_HTML_MODE_LEGACY)
    }

    private fun uiSpinnerType(v: View) {
        val moreLayout = v.findViewById<RelativeLayout>(R.id.rlMorePrefer)
        val tvMorePreferer = v.findViewById<TextView>(R.id.tvMorePref)
        tvMorePreferer.setOnClickListener {
            if (moreLayout.visibility == View.GONE) {
                moreLayout.visibility = View.VISIBLE
            } else {
                moreLayout.visibility = View.GONE
            }
        }

        val tvHint = v.findViewById<TextView>(R.id.tvLink)
        tvHint.text = getString(R.string.reference)
        val s = v.findViewById<Spinner>(R.id.spDialogTypeReminder)
        val adapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_dropdown_item, ReminderTask.REMINDER_TYPS)
        s.adapter = adapter //устанавливаю адаптер
        // The initial selection equals task.type, so the first callback finds no change and keeps
        // the link from the arguments.
        s.setSelection(task.type) // устанавливаю текущее значение
        s.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, itemSelected: View, selectedItemPosition: Int, selectedId: Long) {
                Log.d("myLogs", " spType $selectedItemPosition")
                // Any real change of type replaces the passed-in link with "random".
                if (task.type != selectedItemPosition) {
                    task.link = "random"
                    Log.d("myLogs", " тип изменели был ${task.type} стала $selectedItemPosition")
                }
                task.type = selectedItemPosition
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) { // ничего не выбрано
            }
        }
    }

    private fun dateOff() {
        tvHijra.text = ""
        etTime?.setText("")
        etDate?.setText("")
        // Only task.date is reset; the calendar keeps its fields, and on OK task.date is read from
        // it again.
        task.date = 0
    }

    private fun weekOff() {
        tvHijra.text = ""
        task.intDaysWeek = 0
        // intDaysWeek 0 is the value the OK handler treats as no weekday picked.
        task.buffWeekDay = 0
    }

    private fun showDialogSelectDaysInWeek() {
        val boolArrWeekDays = task.boolArrWeekDays
        Log.d("myLogs", "${task.intDaysWeek} Перед открытием недели которые загрузили ${Arrays.toString(boolArrWeekDays)}")
        // Диалог для выбора недельных дней
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.pick_days))

        val inflater = layoutInflater
        val view =  inflater.inflate(R.layout.dialog_select_day_of_week, null)

        // cb1 to cb6 map to indexes 1 to 6 and cb7 maps to index 0, so the array is indexed with
        // cb7 at the start and cb1 to cb6 after it.
        val onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            when (buttonView.id) {
                R.id.cb1 -> boolArrWeekDays[1] = isChecked
                R.id.cb2 -> boolArrWeekDays[2] = isChecked
                R.id.cb3 -> boolArrWeekDays[3] = isChecked
                R.id.cb4 -> boolArrWeekDays[4] = isChecked
                R.id.cb5 -> boolArrWeekDays[5] = isChecked
                R.id.cb6 -> boolArrWeekDays[6] = isChecked
                R.id.cb7 -> boolArrWeekDays[0] = isChecked
            }
        }

        val cbMon = view.findViewById<CheckBox>(R.id.cb1)
        // Each box is checked before its listener is attached, so loading the saved state does not
        // call the listener.
        cbMon.isChecked = boolArrWeekDays[1]
        cbMon.setOnCheckedChangeListener(onCheckedChangeListener)

        val cbTue = view.findViewById<CheckBox>(R.id.cb2)
        cbTue.isChecked = boolArrWeekDays[2]
        cbTue.setOnCheckedChangeListener(onCheckedChangeListener)

        val cbWed = view.findViewById<CheckBox>(R.id.cb3)
        cbWed.isChecked = boolArrWeekDays[3]
        cbWed.setOnCheckedChangeListener(onCheckedChangeListener)

        val cbThu = view.findViewById<CheckBox>(R.id.cb4)
        cbThu.isChecked = boolArrWeekDays[4]
        cbThu.setOnCheckedChangeListener(onCheckedChangeListener)

        val cbFri = view.findViewById<CheckBox>(R.id.cb5)
        cbFri.isChecked = boolArrWeekDays[5]
        cbFri.setOnCheckedChangeListener(onCheckedChangeListener)

        val cbSat = view.findViewById<CheckBox>(R.id.cb6)
        cbSat.isChecked = boolArrWeekDays[6]
        cbSat.setOnCheckedChangeListener(onCheckedChangeListener)

        val cbSun = view.findViewById<CheckBox>(R.id.cb7)
        cbSun.isChecked = boolArrWeekDays[0]
        cbSun.setOnCheckedChangeListener(onCheckedChangeListener)

        builder.setView(view)

        // добавляем кнопки
        val onWeekOkListener = DialogInterface.OnClickListener { dialog, which ->
            task.convertSetWeekBoolArrToInt(boolArrWeekDays)
            if (task.intDaysWeek != 0) {
                Log.d("myLogs", "${task.intDaysWeek} Дни недели которые отметили ${Arrays.toString(task.boolArrWeekDays)}")
                dialog.dismiss()
            } else {
                VaiToast(activity, getString(R.string.pick_week_days))
            }
        }
        builder.setPositiveButton(R.string.dialog_ok, onWeekOkListener)
        builder.setNegativeButton(R.string.dialog_cancel) { dialog, which ->
            // события при нажатии отмены отсутствуют
            dialog.dismiss()
        }
        builder.create()
        val weekDialog = builder.show()
        // Overriding the shown dialog's OK button stops AlertDialog from auto-dismissing, which
        // lets onWeekOkListener keep the dialog open when no day is checked.
        weekDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { onWeekOkListener.onClick(weekDialog, DialogInterface.BUTTON_POSITIVE) }
        Log.d("myLogs", "${task.intDaysWeek} После открытии ${Arrays.toString(boolArrWeekDays)}")
    }

    /**
     * Both branches write the picked values into the shared calendar, update the visible field and
     * copy the result into task.date. A missing extra falls back to -1 before it is written to the
     * calendar.
     */
    override fun onActivityResult(reqCode: Int, resultCode: Int, dateTime: Intent?) {
        // Получение данных из диалоговых окон
        when (reqCode) {
            1 -> {
                // ResId = 1 | получить дату
                if (resultCode == Activity.RESULT_OK) {
                    val year = dateTime?.getIntExtra("year", -1) ?: -1
                    val monthOfYear = dateTime?.getIntExtra("monthOfYear", -1) ?: -1
                    val dayOfMonth = dateTime?.getIntExtra("dayOfMonth", -1) ?: -1
                    // Calendar.MONTH is zero-based, so monthOfYear is stored as received, and the
                    // same values are passed to the Hijri formatter.
                    calendar[Calendar.YEAR] = year
                    calendar[Calendar.MONTH] = monthOfYear
                    calendar[Calendar.DATE] = dayOfMonth
                    etDate!!.setText(UtilsTime.getDate(calendar.timeInMillis))
                    tvHijra.text = UtilsTime.getDateHijraDMY_G(activity, year, monthOfYear, dayOfMonth)
                    task.date = calendar.timeInMillis
                }
            }
            2 -> {
                // ResId = 2 | получить время
                if (resultCode == Activity.RESULT_OK) {
                    val hourOfDay = dateTime?.getIntExtra("hourOfDay", -1) ?: -1
                    val minute = dateTime?.getIntExtra("minute", -1) ?: -1
                    calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                    calendar[Calendar.MINUTE] = minute
                    // Seconds are zeroed so that, for example, picking 07:30 at 10:15:42 stores
                    // 07:30:00 rather than 07:30:42.
                    calendar[Calendar.SECOND] = 0
                    etTime!!.setText(UtilsTime.getTime(calendar.timeInMillis))
                    task.date = calendar.timeInMillis
                }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // When hosted by ReminderAddOneActivity, whose only content is this dialog, detaching the
        // fragment also closes that activity.
        if(activity is ReminderAddOneActivity) requireActivity().finish()
        Log.d("myLogs", "ReminderAddingTaskDialogFragment onDetach()")
    }

    companion object {

        /**
         * The keys written here, "title", "reminder_format" and "link", are the ones
         * onCreateDialog reads back; typeForm becomes the task's type and the type spinner's first
         * selection.
         */
        fun newInstance(title: CharSequence?, typeForm: Int, link: String?) : ReminderAddingTaskDialogFragment {
            val bundle = Bundle()
            bundle.putCharSequence("title", title)
            bundle.putInt("reminder_format", typeForm)
            bundle.putString("link", link)
            val fragment = ReminderAddingTaskDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
