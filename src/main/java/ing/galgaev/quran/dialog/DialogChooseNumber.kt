/*
 * Lets the user pick one whole number from 1 to a size given in the arguments, using a slider and
 * a text field kept in step, and returns it to the hosting activity. onCreateView sets a default
 * title and wires the listeners. onResume then reads the arguments and puts the start value into
 * both controls, so arguments take effect only after the views exist. OK clamps the typed value
 * and passes it, with the open_mode value, to the activity through OnNumberSelectedListener, which
 * the activity must implement.
 */
package ing.galgaev.quran.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.slider.Slider
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.saview.VaiToast

class DialogChooseNumber : BottomSheetDialogFragment(), View.OnClickListener {

    lateinit var title: String
    private var begin: Int = 0
    private var cur_start: Int = 0

    private var config: Int = 0
    private var size: Int = 114
    private lateinit var etBegin: EditText
    private lateinit var slider: Slider

    /**
     * Reads size, start, open_mode and title from the arguments and keeps the current values when
     * a key is absent. Title falls back to the default set in onCreateView, so that must run
     * first. The slider range is set before setValue so the start value lands inside it.
     */
    private fun firstInint() {

            size = arguments?.getInt("size", size) ?: size
            begin = arguments?.getInt("start", 1) ?: 1
            config = arguments?.getInt("open_mode", 0) ?: 0
            title = arguments?.getString("title", title) ?: title
            view?.findViewById<TextView>(R.id.tvTitle)?.text = title
            dialog?.setTitle(title)
                Log.my("DialogChooseNumber() lenght $size openStart $begin configActivity $config title $title")
            etBegin.setText(begin.toString())
            Log.my(begin)
            slider.valueFrom = 1.0f
            slider.valueTo = size.toFloat()

            setValue(begin.toFloat())
    }

    /**
     * Moves the slider to c only when it lies in 1..size. Otherwise the slider stays where it is
     * and a toast reports bad data; with size 114, for example, 0 and 115 are both rejected.
     */
    fun setValue (c: Float) {
        if(c < 1f || c > size) {
            VaiToast(requireActivity(),getString(R.string.incorrect_data))
            return
        }
        slider.value = c
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        title = getString(R.string.menu_select_range)
        dialog?.setTitle(title)

        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.dialog_choose_number, container, false)
        val btOK = v.findViewById<Button>( R.id.bt_ok)
        val btCancel = v.findViewById<Button>(R.id.bt_cancel)
        val tvTitle = v.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = title

        etBegin = v.findViewById(R.id.et_start)
        slider = v.findViewById(R.id.slider)


        // listener
        slider.addOnChangeListener { _, value, fromUser ->
            // slider change
            if (fromUser) {
                Log.my(value)
                // The slider gives floats, so 5.0 is written into the field as 5.
                etBegin.setText(value.toString().replace("\\.0".toRegex(), ""))
            }
        }

        etBegin.addTextChangedListener (object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) setValue(s.toString().toFloat())
                Log.my("editText change set etBegin $cur_start")
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        btOK.setOnClickListener(this)
        btCancel.setOnClickListener(this)

        return v
    }

    /**
     * Runs on every resume, so the field and slider go back to the start argument each time the
     * sheet returns to the foreground.
     */
    override fun onResume() {
        firstInint()
        super.onResume()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.bt_ok) {
            returnRangeToActivity()
        }
        if (v.id == R.id.bt_cancel) {
            dismiss()
        }
    }

    private fun returnRangeToActivity() {
        // An empty field yields 1, values below 1 are raised to 1, and values above size are
        // lowered to size.
        var number = 1


        if (etBegin.text.toString().isNotEmpty()) {
            number = etBegin.text.toString().toInt()
            if (number < 1) number = 1
            if (number > size) number = size

        }

        // config is the open_mode argument, passed back unchanged alongside the number.
        val onNumberSelectedListener: OnNumberSelectedListener = requireActivity() as OnNumberSelectedListener
        onNumberSelectedListener.numberSelected(number, config)

        dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        Log.my("Dialog 1: onCancel")
    }

    interface OnNumberSelectedListener {
        fun numberSelected(
            strings: Int,
            config: Int
        )
    }

    companion object

}
