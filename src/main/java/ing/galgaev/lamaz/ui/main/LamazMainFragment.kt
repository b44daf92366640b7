/*
 * Shows the day's six prayer times over a chosen background and clock layout, and lets the user
 * adjust each prayer's alarm. It takes times, a countdown, location fixes and weather from an
 * activity-scoped SolatViewModel and writes user choices to LamzSettings. When solatTimes emits,
 * setInView fills the six TextViews and highlights the current slot. Weather data starts
 * weatherRun, which alternates each label between its time and that hour's temperature. Touching a
 * time opens an offset popup, and tapping an icon switches that prayer on or off; both ask the
 * ViewModel to rebuild alarms.
 */
package ing.galgaev.lamaz.ui.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.snackbar.Snackbar
import ing.galgaev.lamaz.helper.Lamz
import ing.galgaev.lamaz.helper.LamzSettings
import ing.galgaev.lamaz.helper.LocationData
import ing.galgaev.lamaz.rest.data.ResponseWeather
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.azkar.fragments.KrepostGridFragment
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.saview.VaiToast
import java.util.Random

class LamazMainFragment : Fragment() {

    companion object {
        /**
         * Nine wallpapers; the saved wallpaper index and the background menu item both index into
         * this array, so valid indices are 0..8.
         */
        val ID_BACK_PIC = intArrayOf(
            R.drawable.lamz_ing_back1, R.drawable.lamz_ing_back2, R.drawable.lamz_ing_back3, R.drawable.lamz_ing_back4,
            R.drawable.lamz_ing_back5, R.drawable.lamz_ing_back6, R.drawable.lamz_ing_back7, R.drawable.lamz_ing_back8,
            R.drawable.lamz_ing_back9
        )

        /**
         * The cast throws if nav_host_fragment is missing or is not a NavHostFragment.
         */
        fun getNavController(act: FragmentActivity): NavController {
            val navHost = act.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            return navHost.navController
        }

    }

    private lateinit var tvDhuhr: TextView
    private lateinit var tvAsr: TextView
    private lateinit var tvMagrib: TextView
    private lateinit var tvIsha: TextView
    private lateinit var tvCountdownVal: TextView
    private lateinit var tvCountdownTitle: TextView
    /**
     * ivArr, ivwArr and tvArr all use the prayer-slot order fadjr, sunrise, dhuhr, asr, maghrib,
     * isha, so one index means the same prayer in each array and in Lamz.SolatDay.
     */
    private lateinit var ivArr: Array<ImageView>
    private lateinit var ivwArr: Array<ImageView?>
    private lateinit var tvFadjr: TextView
    private lateinit var tvSunrise: TextView
    private lateinit var tvArr: Array<TextView>
    /**
     * Counts calls to highlightBack; it is incremented inside the log string there, so that log
     * call must stay.
     */
    private var inxSetInView = 0
    private var isFragVisible = false

    /**
     * Weather time matched for slot 0 in the last weather pass; -1 after new weather arrives.
     */
    private var lastHourDt = 0L
    private lateinit var responseWeather: ResponseWeather
    private lateinit var lastTimes: Lamz.SolatDay
    /**
     * Parity picks what weatherRun shows: odd passes show temperatures, even passes show prayer
     * times.
     */
    private var count = 0
    private val ivALPHA = 0.3f

    /**
     * Reposts itself on tvArr[0] for as long as isFragVisible is true, so the labels keep
     * alternating until onDestroyView clears the flag and removes the callback.
     */
    private val weatherRun: Runnable = object : Runnable {
        // показ наизменные.текущ Время Проиод / Погода
        override fun run() {
            count++
            for (i in 0 until 6) {

                if (isFragVisible) {
                    if (count % 2 == 0) {
                        tvArr[i].text = Lamz.timeFormat(lastTimes, i)
                        showInMillis = 4000
                        ivwArr[i]?.visibility = View.GONE
                    } else {
                        val wthr = Lamz.getWeatherBySolatTime(responseWeather, lastTimes.timesInMillis[i])
                        // A toast is shown when the weather record found for isha has the same
                        // hour as the one found for fadjr in this pass.
                        if (i == 5 && wthr.time == lastHourDt) // wrong done
                            VaiToast.show(tvArr[0].context, getString(R.string.incorrect_time))
                        if (i == 0)
                            lastHourDt = wthr.time

                        tvArr[i].text = "" + wthr.temperature_2m + 0x00B0.toChar() // "\u00B0"

                        showInMillis = 2000
                    }
                }
            }
            // repeat
            if (isFragVisible)
                // The delay is whatever the last branch set: times stay for 4000 ms and
                // temperatures for 2000 ms.
                tvArr[0].postDelayed(this, showInMillis.toLong())
        }
    }

    /**
     * Background of a time's parent as inflated, saved so highlightBack can clear the green
     * highlight from every slot.
     */
    private var backNoGreenSelect: Drawable? = null // drawable for Frame().background hight backgroud
    private lateinit var root: View
    private var backgroundINX = 0

    private lateinit var themeLayoutVer: String

    lateinit var pref: LamzSettings
    lateinit var viewModel: SolatViewModel

    /**
     * Delay before the next weatherRun pass, set on each pass.
     */
    private var showInMillis = 2000

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.my("LamazMainFragment onCreateView()")
        pref = LamzSettings.getInstance(requireContext())
        themeLayoutVer = pref.clockTheme

        root = inflater.inflate(getThemeClock(themeLayoutVer), container, false)

        // The stored wallpaper string must parse as an Int in 0..8, or this line or the next
        // throws.
        backgroundINX = pref.wallpaper.toInt()
        root.setBackgroundResource(ID_BACK_PIC[backgroundINX])

        tvFadjr = root.findViewById(R.id.tv_fadjr)
        tvSunrise = root.findViewById(R.id.tv_sunrise)
        tvDhuhr = root.findViewById(R.id.tv_dhuhr)
        tvAsr = root.findViewById(R.id.tv_asr)
        tvMagrib = root.findViewById(R.id.tv_maghrib)
        tvIsha = root.findViewById(R.id.tv_isha)
        tvArr = arrayOf(tvFadjr, tvSunrise, tvDhuhr, tvAsr, tvMagrib, tvIsha)


        // Read from the sunrise slot only; highlightBack puts it back on all six parents.
        backNoGreenSelect = (tvSunrise.parent as ViewGroup).background
        Log.my("onCreateView backNoGreenSelect  " + backNoGreenSelect + " " + tvSunrise.parent.javaClass::getName)

        ivArr = arrayOf(
            root.findViewById(R.id.iv_fadjr), root.findViewById(R.id.iv_sunrise), root.findViewById(R.id.iv_dhuhr),
            root.findViewById(R.id.iv_asr), root.findViewById(R.id.iv_maghrib), root.findViewById(R.id.iv_isha)
        )

        ivwArr = arrayOf(
            root.findViewById(R.id.ivw_fadjr), root.findViewById(R.id.ivw_sunrise), root.findViewById(R.id.ivw_dhuhr),
            root.findViewById(R.id.ivw_asr), root.findViewById(R.id.ivw_maghrib), root.findViewById(R.id.ivw_isha)
        )

        //
        // Touch on TextViews - offset popup
        //
        for (i in tvArr.indices) {
            val tv = tvArr[i]
            // Converts the touch point to screen coordinates so the popup opens next to the
            // finger, for example view at (100, 400) touched at (20, 10) gives (120, 410).
            tv.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val pos = IntArray(2)
                    val screen = IntArray(2)
                    v.getLocationOnScreen(screen)
                    val x = event.x.toInt()
                    val y = event.y.toInt()
                    pos[0] = screen[0] + x
                    pos[1] = screen[1] + y
                    showPopup(pos, i)
                }
                // Returning false leaves the event unconsumed, so normal touch handling goes on
                // after the popup opens.
                false
            }
        }

        //
        // TOUCH on IV view - switch on/off solat
        //
        for (k in ivArr.indices) {
            val iv = ivArr[k]
            // The icon shows the saved on/off state: full alpha when on, 0.3 when off.
            iv.alpha = if (pref.isSolatOnOff(0)[k]) 1f else ivALPHA
            iv.tag = k
            iv.setOnClickListener {
                val position = iv.tag as Int
                // switchSolat returns the toggled state, which is then saved and shown.
                val isON = pref.switchSolat(0, position)
                pref.setSolatOnOff(position, 0, isON)
                iv.alpha = if (isON) 1f else ivALPHA

                VaiToast.showCentreShort(requireActivity(), getString(R.string.quiz_pref_notification_summ))

                // Alarms are rebuilt so the change takes effect at once.
                viewModel.refreshAlarms()
            }
        }

        tvCountdownVal = root.findViewById(R.id.tv_countdown)
        tvCountdownTitle = root.findViewById(R.id.tv_countdown_title)

        viewModelObservers()

        return root
    }

    private fun viewModelObservers() {
        // Scoped to the activity, so other fragments of the same activity share this ViewModel and
        // its data.
        viewModel = ViewModelProvider(requireActivity()).get(SolatViewModel::class.java)

        viewModel.solatTimes.observe(viewLifecycleOwner) {
            Log.my("getSolatTimes().observe()")
            if (it != null) {
                setInView(it)
            }
        }

        // The timer value is read as a two-element list: a title, then the countdown text.
        viewModel.timer.observe(viewLifecycleOwner) {
            tvCountdownTitle.text = it[0]
            tvCountdownVal.text = it[1]
        }

        viewModel.location.observe(viewLifecycleOwner) {
            Log.my("getLocation().observe() lat " + it.latitude + " long - " + it.longitude)

            // Each location fix also fetches weather, which later reaches the weather observer.
            viewModel.httpWeather()

            LocationData.getCityName(requireContext(), it) {lcStr -> setActivityTitle(lcStr) }
        }

        // Bound to the activity, not the view, so a fix taken while the place picker is open still
        // sets the country's method. The observer of an earlier view is removed first.
        viewModel.locationChange.removeObservers(requireActivity())
        viewModel.locationChange.observe(requireActivity()) {
            Log.my("getLocationChange().observe() lat " + it.latitude + " long - " + it.longitude)

            viewModel.rebuildAlarmData()

            viewModel.httpWeather()

            // City lookup is asynchronous; alarms are rebuilt again on the UI thread once the
            // country's calculation and asr methods are set.
            LocationData.getCityName(requireContext(), it) { lcStr ->
                setCountryCityMethod(lcStr)
                requireActivity().runOnUiThread { viewModel.rebuildAlarmData() }
                setActivityTitle(lcStr)
            }
        }

        // Null weather is ignored; otherwise the rotation restarts from a time-showing state.
        viewModel.weather.observe(viewLifecycleOwner) {
            Log.my("getWeather().observe()")
            if (it != null) {
                responseWeather = it
                switchWeatherText()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view lifecycle at RESUMED, so the menu is only shown while this fragment is
        // resumed and is removed with its view.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.lamz_solat_time, menu)

                Theme.setMenuIconsColor(requireActivity(), menu, R.color.white)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.item_select_place -> getNavController(requireActivity()).navigate(R.id.action_nav_home_to_nav_picker)
                    R.id.item_compass -> getNavController(requireActivity()).navigate(R.id.action_nav_home_to_nav_compass2)
                    R.id.item_background -> {
                        // Cycles the wallpaper: index 8 plus one wraps to 0.
                        if (++backgroundINX > ID_BACK_PIC.size - 1)
                            backgroundINX = 0
                        root.setBackgroundResource(ID_BACK_PIC[backgroundINX])

                        pref.wallpaper = backgroundINX.toString()

                        // Also picks a random clock layout and recreates the activity, so the new
                        // wallpaper and layout come from onCreateView reading the saved settings.
                        setTheme()
                    }
                }
                return false
            }

        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // After 800 ms the azkar reminder is offered only if solatTimes has already delivered a
        // day; otherwise it is skipped for this view.
        root.postDelayed({
            if (::lastTimes.isInitialized)
                doYouWantReadAzkars(lastTimes.nowSolatPos)
        }, 800)
    }

    /**
     * lcStr holds the country at index 0 and the city at index 1; the first matching branch
     * decides, and countries not listed leave the saved methods as they are.
     */
    private fun setCountryCityMethod(lcStr: Array<String>) {
        val country = lcStr[0]
        val city = lcStr[1]
        val pref = LamzSettings.getInstance(requireContext())

        Log.my("main Fragment set country $country city $city")

        // For Moscow, matched in either spelling and ignoring case, the country branches are
        // skipped and fixed coordinates are passed to Lamz instead.
        if (city.matches(Regex("Moscow|Москва", RegexOption.IGNORE_CASE)))
            Lamz(requireContext()).externalSetNewCoord("tab_time_moscow", 55.751244, 37.618423)

        else if (country.equals(MyApp.LANG_KZ[0], true)) {
            pref.setCalcMethodFor(0, 12)
            pref.setAsrMethodFor(0, 1)
        } else if (country.equals(MyApp.LANG_UZ_CYR[0], true)) {
            pref.setCalcMethodFor(0, 13)
            pref.setAsrMethodFor(0, 1)
        } else if (country.equals(MyApp.LANG_RU[0], true)) {
            pref.setCalcMethodFor(0, 1)
            pref.setAsrMethodFor(0, 0)
        } else if (country.equals("sa", true)) {
            pref.setCalcMethodFor(0, 3)
            pref.setAsrMethodFor(0, 0)
        }
    }

    //
    // PopUp menu for Offset Minutes
    //
    private fun showPopup(pos: IntArray, i: Int) {
        Log.my("inx view $i")

        val layout = requireActivity().findViewById<ConstraintLayout>(R.id.lamaz_popup_context)
        val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView: View = inflater.inflate(R.layout.lamaz_popup_menu, layout)

        val blackBack: Drawable? = null
        val popupWindow = PopupWindow(requireActivity())
        popupWindow.contentView = popupView
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(blackBack)

        // The popup is placed 30 px right of and below the touch point.
        popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, pos[0] + 30, pos[1] + 30)

        //
        // PopUp Menu
        //
        val key = LamzSettings.getKey(LamzSettings.Key.LAMAZ_OFFSET_SHORT[i], 0)
        val minutes = pref.getInt(key)

        val bar = popupView.findViewById<SeekBar>(R.id.sbTimeOffset)

        popupView.findViewById<ImageView>(R.id.ivPlus).setOnClickListener {
            // Changing progress fires onProgressChanged, which refreshes the label; the saved
            // value is the seek bar's clamped progress minus 60.
            bar.progress = bar.progress + 1    // OnSeekChange renew value
            pref.set(key, bar.progress - 60)

            viewModel.rebuildAlarmData()
        }

        popupView.findViewById<ImageView>(R.id.ivMinus).setOnClickListener {
            bar.progress = bar.progress - 1  // OnSeekChange renew value
            pref.set(key, bar.progress - 60)

            viewModel.rebuildAlarmData()
        }

        val tvSeek = popupView.findViewById<TextView>(R.id.tvSeek)
        tvSeek.text = mins(minutes)
        // The seek bar stores the offset shifted by 60, so progress 55 means -5 minutes and
        // progress 60 means no offset.
        bar.progress = minutes + 60
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val minutes = progress - 60
                tvSeek.text = mins(minutes)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // The offset is saved and alarms rebuilt only when dragging ends, not on every step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                pref.set(key, bar.progress - 60)

                viewModel.rebuildAlarmData()
            }
        })
    }

    /**
     * Adds a plus sign only to positive values: 7 gives "+7 min", 0 gives "0 min", -5 gives "-5
     * min".
     */
    fun mins(mins: Int): String {
        return (if (mins > 0) "+" else "") + mins + " min"
    }

    private fun setActivityTitle(ss: Array<String>) {
        if (ss.isEmpty())
            return

        // Index 1 is the city; when it equals "unknow", the country at index 0 is used instead.
        var title = ss[1]
        if (title == "unknow")
            title = ss[0]

        requireActivity().runOnUiThread {
            (requireActivity() as AppCompatActivity).supportActionBar?.title = title
        }
    }

    /**
     * Any theme string not listed, null included, falls back to the first clock layout.
     */
    private fun getThemeClock(themeLayoutVer: String?): Int {
        return when (themeLayoutVer) {
            "clock_1" -> R.layout.lamz_fragment_main_time
            "clock_2" -> R.layout.lamz_fragment_main_time_2
            "clock_3" -> R.layout.lamz_fragment_main_time_3
            "clock_4" -> R.layout.lamz_fragment_main_time_4
            "clock_5" -> R.layout.lamz_fragment_main_time_5
            "clock_6" -> R.layout.lamz_fragment_main_time_6
            "clock_7" -> R.layout.lamz_fragment_main_time_7
            else -> R.layout.lamz_fragment_main_time
        }
    }

    /**
     * From the second call on, every slot's background is reset before the current slot is
     * painted; on the first call the inflated backgrounds are still in place.
     */
    private fun highlightBack(inx: Int) {
        // backg color reset
        Log.my("${++inxSetInView} highlightBack pos $inx" + " last pos ${getTVpos(inx - 1)}")

        // switch back color
        if (inxSetInView > 1)
            for (k in tvArr.indices) { // restore main back color
                var parent: ViewParent = tvArr[k].parent
                // In the clock_7 layout the highlighted container is the TextView's grandparent,
                // not its parent.
                if (themeLayoutVer == "clock_7")
                    parent = parent.parent
                (parent as ViewGroup).background = backNoGreenSelect
                Log.my("backNoGreenSelect RESET")
            }
        else
            Log.my("backNoGreenSelect null")

        // set last back color
        var parent: ViewParent = tvArr[getTVpos(inx)].parent
        // Same clock_7 rule as the reset loop above, applied to the current slot.
        if (themeLayoutVer == "clock_7")
            parent = parent.parent
        (parent as ViewGroup).setBackgroundResource(R.drawable.lamz_widget_back_1)
    }

    private fun setInView(gLastTimes: Lamz.SolatDay) {
        lastTimes = gLastTimes

        for (k in tvArr.indices) {
            tvArr[k].text = Lamz.timeFormat(gLastTimes, k)
        }
        highlightBack(gLastTimes.nowSolatPos)
    }

    /**
     * Wraps an index into 0..5: 6 gives 0 and -1 gives 5.
     */
    private fun getTVpos(inx: Int): Int {
        return when {
            // check next and prev setAlpha range
            inx >= tvArr.size -> 0
            inx < 0 -> tvArr.size - 1
            else -> inx
        }
    }

    /**
     * Positions follow tvArr order: fadjr or sunrise offer morning azkar, asr offers evening
     * azkar, and every other position shows nothing.
     */
    private fun doYouWantReadAzkars(pos: Int) {
        when (pos) {
            0, 1 -> showSnakbar(R.string.morning_azkar, 0)
            3 -> showSnakbar(R.string.evening_azkar, 1)
        }
    }

    /**
     * The action opens the azkar content screen, passing 0 for morning or 1 for evening.
     */
    private fun showSnakbar(textId: Int, actionIntent: Int) {
        val showSbar = Snackbar.make(root, getString(R.string.menu_item_reminder), Snackbar.LENGTH_LONG)
        showSbar.setAction(getString(textId)) {
            KrepostGridFragment.openContentActivity(requireActivity(), actionIntent)
        }
        showSbar.show()
    }


    /**
     * Drops any pending pass before scheduling one, so repeated weather updates never run two
     * loops; the first pass runs after 4000 ms and shows temperatures.
     */
    private fun switchWeatherText() {
        tvArr[0].removeCallbacks(weatherRun)
        lastHourDt = -1L
        tvArr[0].postDelayed(weatherRun, 4000)
    }

    private fun setTheme() {
        // nextInt(7) gives 0..6, so the theme is clock_1 to clock_7.
        val ver = Random().nextInt(7) + 1

        val clockTheme = "clock_$ver"
        pref.setClockTheme(clockTheme)

        requireActivity().recreate()
    }

    override fun onResume() {
        super.onResume()

        // weatherRun only updates and reposts while this flag is true.
        isFragVisible = true
    }

    override fun onDestroyView() {
        // Cleared before the callback is removed, so a pass already running does not repost itself
        // onto the destroyed view.
        isFragVisible = false
        tvArr[0].removeCallbacks(weatherRun)
        super.onDestroyView()
    }
}
