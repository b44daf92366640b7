/*
 * Lets the user pick a start and end aya within a length passed in the fragment arguments, either
 * on a two-thumb range slider or by typing into two edit fields. Slider drags write text into the
 * fields, and the fields' text watchers route every edit through setStart/setEnd, which clamp the
 * numbers and push them back to the slider. The range actually delivered is read from the slider,
 * not from the fields, and goes to the host activity through OnRangeSelectedListener before the
 * dialog closes. firstInit runs from onResume, so the fields and slider are reset from the
 * arguments each time the dialog resumes.
 */
package ing.galgaev.quran.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.slider.RangeSlider
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.saview.VaiToast

class DialogChooseRange : BottomSheetDialogFragment(), View.OnClickListener {
   private var openStart = 1 // aya start of the last open
   private var openEnd = 1 // aya end of the last open

   private var newStart = 1 // input value start
   private var newEnd = 1 // input value end

   private var lenght = 3
   private var configActivity = 0
   private lateinit var etStart: EditText
   private lateinit var etEnd: EditText
   private lateinit var multiSlider: RangeSlider

   private fun firstInit() {
      // If arguments are absent every value falls back to 3/1/3/0; if only "end_aya" is missing,
      // the end defaults to the supplied length instead.
      lenght = arguments?.getInt("all_lenght", 3) ?: 3
      openStart = arguments?.getInt("bigin_aya", 1) ?: 1
      openEnd = arguments?.getInt("end_aya", lenght) ?: 3
      configActivity = arguments?.getInt("open_mode", 0) ?: 0

      // setText fires the text watchers, so setStart and setEnd already run here with ok = false,
      // clamping against whatever newStart/newEnd held before.
      etStart.setText(openStart.toString())
      etEnd.setText(openEnd.toString())
      etEnd.hint = openEnd.toString()

      Log.my(openStart, openEnd)

      if (openStart > openEnd) { // invalid range: fall back to the whole length
         openStart = 1
         openEnd = lenght
      }
      // Reassigned after the watchers ran so the working range equals the (possibly corrected)
      // opened range rather than the watcher-clamped values.
      newStart = openStart
      newEnd = openEnd
      setViewRangeValues(openStart, openEnd)

      multiSlider.valueFrom = 1f
      multiSlider.valueTo = lenght.toFloat()
   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      dialog?.setTitle(getString(R.string.menu_select_range))
      val v = inflater.inflate(R.layout.quran_zubri_range, container, false)
      v.findViewById<Button>(R.id.bt_ok)!!.setOnClickListener(this)
      v.findViewById<Button>(R.id.bt_cancel)!!.setOnClickListener(this)

      etStart = v.findViewById(R.id.et_start)
      etEnd = v.findViewById(R.id.et_end)

      multiSlider = v.findViewById(R.id.slider)
      // Only user drags are copied into the fields; setViewRangeValues changes the slider
      // programmatically (fromUser false), so a field edit never echoes back into its own text.
      multiSlider.addOnChangeListener { slider, value, fromUser ->
         if (fromUser) {
            val values = slider.values
            Log.my(values[0], values[1])

            // Float values print as e.g. "12.0"; stripping ".0" gives "12" so the field parses
            // with toInt in setStart/setEnd.
            etStart.setText(values[0].toString().replace("\\.0".toRegex(), ""))
            etEnd.setText(values[1].toString().replace("\\.0".toRegex(), ""))
         }
      }

      etStart.addTextChangedListener(object : TextWatcher {
         override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
         override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            setStart(charSequence.toString(), false)
         }

         override fun afterTextChanged(editable: Editable) {}
      })
      // IME "Done" commits the typed value and returns the range; returning false leaves the
      // editor's default handling in place.
      etStart.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
         if (actionId == EditorInfo.IME_ACTION_DONE) {
            setStart(etStart.text.toString(), true)
         }
         false
      }
      etEnd.addTextChangedListener(object : TextWatcher {
         override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
         override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            setEnd(charSequence.toString(), false)
         }

         override fun afterTextChanged(editable: Editable) {}
      })
      etEnd.setOnEditorActionListener(OnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
         if (actionId == EditorInfo.IME_ACTION_DONE) {
            setEnd(etEnd.text.toString(), true)
         }
         false
      })
      return v
   }

   private fun setStart(input: String, ok: Boolean) {
      // Empty input or four or more characters is rejected with a toast, so only up to three
      // characters reach toInt.
      if (input.isNotEmpty() && input.length < 4) {
         newStart = input.toInt()
         if (newStart < 1) newStart = 1
         // The start never passes the current end: with newEnd = 7, typing "9" gives newStart = 7.
         if (newStart > newEnd) newStart = newEnd
         setViewRangeValues(newStart, newEnd)
         if (ok) {
            returnRangeToActivity()
         }
      } else {
         VaiToast.showShort(requireContext(), getString(R.string.incorrect_data))
      }
   }

   private fun setEnd(input: String, ok: Boolean) {
      if (input.isNotEmpty() && input.length < 4) {
         newEnd = input.toInt()
         if (newStart < 1) newStart = 1
         // The end is kept within [newStart, lenght]: with lenght = 20 and newStart = 5, input
         // "25" becomes 20 and input "3" becomes 5.
         if (newEnd > lenght) newEnd = lenght
         if (newEnd < newStart) newEnd = newStart
         setViewRangeValues(newStart, newEnd)
         if (ok) {
            returnRangeToActivity()
         }
      } else {
         VaiToast.showShort(requireContext(), getString(R.string.incorrect_data))
      }
   }

   private fun setViewRangeValues(ayaStart: Int, ayaEnd: Int) {
      Log.my("setViewRangeValues() ayaStart $ayaStart ayaEnd $ayaEnd")
      val values: MutableList<Float> = ArrayList()
      values.add(ayaStart.toFloat())
      values.add(ayaEnd.toFloat())
      multiSlider.values = values
   }

   private fun returnRangeToActivity() {
      // The range comes from the slider thumbs, which setViewRangeValues keeps equal to
      // newStart/newEnd after each accepted edit.
      val values = multiSlider.values
      (requireActivity() as OnRangeSelectedListener).rangeSelected(values[0].toInt(), values[1].toInt(), configActivity)
      dismiss()
   }

   override fun onResume() {
      firstInit()
      super.onResume()
   }

   override fun onClick(view: View) {
      if (view.id == R.id.bt_ok) {
         returnRangeToActivity()
      }
      if (view.id == R.id.bt_cancel) {
         dismiss()
      }
   }

   override fun onCancel(dialogInterface: DialogInterface) {
      super.onCancel(dialogInterface)
      Log.my("Dialog 1: onCancel")
   }

   /**
    * Implemented by the hosting activity to receive the chosen start, end and the mode the dialog
    * was opened with.
    */
   interface OnRangeSelectedListener {
      fun rangeSelected(start: Int, end: Int, mode: Int)
   }

   companion object
}
