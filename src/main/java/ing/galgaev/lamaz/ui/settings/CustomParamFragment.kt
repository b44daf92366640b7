/*
 * Edits the custom prayer-calculation parameters: a fajr angle, plus a maghrib value and an isha
 * value that each have a switch marking them as either minutes or an angle. Stored values are read
 * from LamzSettings slot 0 as a five-element array (fajr angle, maghrib flag, maghrib value, isha
 * flag, isha value) and shown in the fields. Pressing OK writes them back in the same layout.
 * Saving then asks the activity-shared SolatViewModel to rebuild alarm data and pops back.
 */
package ing.galgaev.lamaz.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputLayout

import ing.galgaev.lamaz.LamzMainActivity
import ing.galgaev.lamaz.helper.LamzSettings
import ing.galgaev.lamaz.ui.main.LamazMainFragment
import ing.galgaev.lamaz.ui.main.SolatViewModel
import ing.galgaev.quran.R
import ing.galgaev.quran.saview.VaiToast

class CustomParamFragment : Fragment(), View.OnClickListener {
    private var homeViewModel: SolatViewModel? = null
    private var edFadjr:EditText? =null
    private lateinit var switchMaghrib:SwitchCompat
    private lateinit var tilMaghtib:TextInputLayout
    private var edMaghrib:EditText? =null
    private lateinit var switchIsha:SwitchCompat
    private lateinit var tilIsha:TextInputLayout
    private var edIsha:EditText? =null

    private val idAngle = R.string.lamz_set_angle_value
    private lateinit var pref: LamzSettings

    /**
     * Fires only on user toggles, because it is attached after the stored state is restored. Each
     * toggle replaces the field with a default for the new mode: 10 minutes for maghrib or 90
     * minutes for isha when the switch is checked.
     */
    private var switchListner = CompoundButton.OnCheckedChangeListener { bView, isCh ->
        if (bView.id == R.id.swMaghrib) setMagribText(isCh,10.0,15.0) // если false угол 15
        else if (bView.id == R.id.swIsha) setIshaText(isCh, 90.0,16.0) // если false угол 16
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        pref = LamzSettings.getInstance(requireContext())

        val root = inflater.inflate(R.layout.lamz_custom_params, container, false)
        LamzMainActivity.zipContentNotBackground(requireActivity(), root)
        // Activity-scoped, so rebuildAlarmData acts on the instance shared across the activity's
        // fragments.
        homeViewModel = ViewModelProvider(requireActivity()).get(SolatViewModel::class.java)

        val tilFadjr = root.findViewById<TextInputLayout>(R.id.tilFadjr)
        tilFadjr.hint = getString(idAngle)
        edFadjr= tilFadjr.editText

        switchMaghrib = root.findViewById(R.id.swMaghrib)
        tilMaghtib = root.findViewById(R.id.tilMaghrib)
        edMaghrib = tilMaghtib.editText

        switchIsha = root.findViewById(R.id.swIsha)
        tilIsha = root.findViewById(R.id.tilIsha)
        edIsha = tilIsha.editText

        root.findViewById<Button>(R.id.bt_ok).setOnClickListener(this)

        val customVals = pref.getCustomVals(0)
        edFadjr!!.setText(customVals[0].toString())
        // A flag of exactly 1.0 means minutes mode; any other stored value selects angle mode.
        var magribTimeVal = customVals[1] == 1.0
        switchMaghrib.isChecked = magribTimeVal
        // The stored value is passed as both arguments so that it is shown whichever mode the flag
        // selects.
        setMagribText(magribTimeVal,customVals[2],customVals[2])

        var ishaTimeVal = customVals[3] ==1.0
        switchIsha.isChecked = ishaTimeVal
        setIshaText(ishaTimeVal,customVals[4],customVals[4])

        // Listeners are attached only after the switches get their stored state, so restoring
        // isChecked does not overwrite the stored values with defaults.
        switchMaghrib.setOnCheckedChangeListener(switchListner)

        switchIsha.setOnCheckedChangeListener(switchListner)

        return root
    }

    /**
     * In minutes mode the number is shown truncated to a whole value via rZero; in angle mode the
     * full double is shown.
     */
    private fun setIshaText(isCh: Boolean, d: Double, angle:Double) {
        tilIsha.hint = getString(if(isCh) R.string.lamz_isha_set_time_in_min else  idAngle)
        if (isCh) edIsha!!.setText(d.rZero()) else edIsha!!.setText(angle.toString())
    }

    private fun setMagribText(isCh: Boolean, d: Double, angle:Double) {
        tilMaghtib.hint = getString(if(isCh) R.string.lamz_magrib_set_time_in_min else  idAngle)
        if (isCh) edMaghrib!!.setText(d.rZero()) else edMaghrib!!.setText(angle.toString())
    }

    /**
     * Truncates toward zero, e.g. 10.7 becomes "10" and -2.5 becomes "-2".
     */
    private fun Double.rZero() : String{
        return "${toInt()}"
    }

    private fun showToast(s: String) {
        requireActivity().runOnUiThread(Thread { VaiToast.show(requireContext(), s) })
    }

    override fun onClick(v: View) {
        if (v.id == R.id.bt_ok) {
            try {
                // An empty or non-numeric field throws NumberFormatException before setCustomVals
                // is reached, so nothing is saved and only the error toast is shown.
                val valFadjr = edFadjr!!.text.toString().toDouble()
                val valMaghrib01 = if (switchMaghrib.isChecked) 1.0 else 0.0
                val valMaghrib = edMaghrib?.text.toString().toDouble()
                val valIsha01 = if (switchIsha.isChecked) 1.0 else 0.0
                val valIsha = edIsha!!.text.toString().toDouble()
                pref.setCustomVals(
                    0,
                    doubleArrayOf(valFadjr, valMaghrib01, valMaghrib, valIsha01, valIsha)
                )
                // Runs only after setCustomVals returns; the screen is then closed and a
                // confirmation toast is shown.
                homeViewModel!!.rebuildAlarmData()
                LamazMainFragment.getNavController(requireActivity()).popBackStack()
                showToast("${getString(R.string.lamz_pray_time_lib_header)} ${getString(R.string.lamz_custom_params_sum)}")
            } catch (e: java.lang.NumberFormatException) {
                showToast(getString(R.string.incorrect_data))
            }
        }
    }
}
