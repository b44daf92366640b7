/*
 * Hosts a four-button bar that swaps one of four star-list fragments into the frgmCont container
 * and remembers the last choice. Each switch begins a transaction in the shared fTrans field and
 * then calls one ui method. That method resets every button background, marks the chosen button
 * pressed and queues a replace, after which the caller commits. The ui methods must therefore only
 * run between beginTransaction and commit. The choice is saved as 1 to 4 under starsLastMenuInBox
 * in pref_Common and is restored when the view is built.
 */
package ing.galgaev.quran.stars

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.stars.fragments.QuranGroupsChapFragment
import ing.galgaev.quran.stars.fragments.StarsHadisiFragment
import ing.galgaev.quran.stars.fragments.StarsKrepostFragment
import ing.galgaev.quran.stars.fragments.StarsNamesFragment

class StarsChooser : Fragment() {
    private lateinit var btQuran: Button

    private lateinit var btKrepost: Button

    private lateinit var btImena: Button

    private lateinit var btHadisi: Button

    private lateinit var fragStarsQGroups: QuranGroupsChapFragment
    private lateinit var fragStrarsKrepost: StarsKrepostFragment
    private lateinit var fragStarsNames: StarsNamesFragment
    private lateinit var fragStarsHadisi: StarsHadisiFragment

    /**
     * Begun in chooseClick or firstVisualLoad, given one replace by a ui method, then committed by
     * the caller.
     */
    private lateinit var fTrans: FragmentTransaction

    private lateinit var sPref: SharedPreferences

    /**
     * Backgrounds for the selected and unselected button. onCreateView replaces these starting
     * values with ones read from the theme.
     */
    private var pressedStateBackStyle: Int = R.drawable.krepost_groups_text_bottom_state_pressed

    private var normalStateBackStyle: Int = R.drawable.krepost_groups_bottom_states

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.stars_box, container, false)

        val ab = (activity as AppCompatActivity).supportActionBar
        ab?.setTitle(R.string.all_stars)

        sPref = requireContext().getSharedPreferences("pref_Common", Context.MODE_PRIVATE)

        // New fragment instances are created each time the view is built, so a rebuilt view does
        // not reuse the earlier ones.
        fragStarsQGroups = QuranGroupsChapFragment.instance(1)
        fragStrarsKrepost = StarsKrepostFragment()
        fragStarsNames = StarsNamesFragment()
        fragStarsHadisi = StarsHadisiFragment()

        // Outside the isSNG case the button panel is hidden and the stored choice is forced to 1,
        // so firstVisualLoad below shows the Quran groups fragment.
        if (!MyApp.isSNG(requireActivity())) {
            sPref.edit().putInt("starsLastMenuInBox", 1).apply()
            rootView.findViewById<LinearLayout>(R.id.linLayPanel).visibility = View.GONE
        }

        btQuran = rootView.findViewById(R.id.btnStarQuran)
        btKrepost = rootView.findViewById(R.id.btnStarKrepost)
        btImena = rootView.findViewById(R.id.btnStarImena)
        btHadisi = rootView.findViewById(R.id.btnStarHadisi)

        // Reads both drawables from theme attributes, passing the same resources the fields start
        // with.
        normalStateBackStyle = Theme.fetchThemeResource(R.attr.themeBoxFragChooserBackDraw_normal, requireActivity(), R.drawable.krepost_groups_bottom_states)
        pressedStateBackStyle = Theme.fetchThemeResource(R.attr.themeBoxFragChooserBackDraw_pressed, requireActivity(), R.drawable.krepost_groups_text_bottom_state_pressed)

        setButtonData(btQuran)
        setButtonData(btKrepost)
        setButtonData(btImena)
        setButtonData(btHadisi)

        // Runs last because it needs the buttons, the theme drawables and the fragments assigned
        // above.
        firstVisualLoad()
        return rootView
    }

    private fun setButtonData(button: Button) {
        button.setOnClickListener(chooseClick)
    }

    /**
     * Maps the clicked button's id to its ui method and its stored number. An unlisted id commits
     * an empty transaction and writes no number.
     */
    private val chooseClick: View.OnClickListener = View.OnClickListener { v ->
        fTrans = childFragmentManager.beginTransaction()
        val editor = sPref.edit()

        when (v.id) {
            R.id.btnStarQuran -> {
                uiQuran()
                editor.putInt("starsLastMenuInBox", 1)
            }
            R.id.btnStarKrepost -> {
                uiKrepost()
                editor.putInt("starsLastMenuInBox", 2)
            }
            R.id.btnStarImena -> {
                uiImena()
                editor.putInt("starsLastMenuInBox", 3)
            }
            R.id.btnStarHadisi -> {
                uiHadisi()
                editor.putInt("starsLastMenuInBox", 4)
            }
        }
        // The replace queued by the ui method takes effect only with this commit. apply then
        // writes the preference without blocking.
        fTrans.commit()
        editor.apply()
    }

    private fun firstVisualLoad() {
        fTrans = childFragmentManager.beginTransaction()
        // Defaults to 1 when nothing is stored. A value outside 1 to 4 matches no branch, which
        // leaves the container empty and no button pressed.
        val lastMenu = sPref.getInt("starsLastMenuInBox", 1)
        when (lastMenu) {
            1 -> uiQuran()
            2 -> uiKrepost()
            3 -> uiImena()
            4 -> uiHadisi()
        }
        fTrans.commit()
    }

    private fun uiQuran() {
        uiRESET()
        btQuran.setBackgroundResource(pressedStateBackStyle)
        fTrans.replace(R.id.frgmCont, fragStarsQGroups)
    }

    private fun uiKrepost() {
        uiRESET()
        btKrepost.setBackgroundResource(pressedStateBackStyle)
        fTrans.replace(R.id.frgmCont, fragStrarsKrepost)
    }

    private fun uiImena() {
        uiRESET()
        btImena.setBackgroundResource(pressedStateBackStyle)
        fTrans.replace(R.id.frgmCont, fragStarsNames)
    }

    private fun uiHadisi() {
        uiRESET()
        btHadisi.setBackgroundResource(pressedStateBackStyle)
        fTrans.replace(R.id.frgmCont, fragStarsHadisi)
    }

    /**
     * Sets every button to normal so that only the one set afterwards appears pressed.
     */
    private fun uiRESET() {
        btQuran.setBackgroundResource(normalStateBackStyle)
        btKrepost.setBackgroundResource(normalStateBackStyle)
        btImena.setBackgroundResource(normalStateBackStyle)
        btHadisi.setBackgroundResource(normalStateBackStyle)
    }

    companion object {
    }

}
