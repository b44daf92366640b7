/*
 * Connects an activity's player panel to a bound ZubriService that plays suras or bookmark groups
 * in repeat modes. The constructor stores the screen data, binds the service and loads settings
 * from one of two SharedPreferences files. When the connection arrives, it passes that data to the
 * service's init. After that, user actions on the panel (play/pause, stop, mode, repeat count,
 * seek, range, save, go-to) are relayed to the service. The service calls back through iCallbackUI
 * to switch icons, colour list items, build word-by-word spans and show download progress, with
 * view work routed through runOnUiThread. Many members dereference playerService with !!, so they
 * rely on onServiceConnected having already run.
 */
package ing.galgaev.quran.player

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Color
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.SavePreferListActivity
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.WordByWordFlexTahrir
import ing.galgaev.quran.dialog.DialogGoTo
import ing.galgaev.quran.dialog.DialogSoundPWRFX
import ing.galgaev.quran.intrface.PlayerSyncUiFace
import ing.galgaev.quran.intrface.PlayerZubriFace
import ing.galgaev.quran.intrface.PlayerZubriPanelFace
import ing.galgaev.quran.objects.CounterItem
import ing.galgaev.quran.objects.Saver
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Txt

/**
 * Serves as the seek-bar listener for karetkaAya, carries out the PlayerZubriFace commands the
 * activity issues, and receives ZubriService.iCallbackUI callbacks; each screen builds it with one
 * of the two constructors.
 */
class ZubriServiceWrap : SeekBar.OnSeekBarChangeListener, PlayerZubriFace,
    ZubriService.iCallbackUI {

    /**
     * Receives list-side work such as colouring, scrolling and counters; restoreStatePlayQuran
     * replaces it with the new activity.
     */
    private var iAdapter: PlayerSyncUiFace? = null
    /**
     * The activity cast in commonValues; used for panel sizing and the dialogs opened from the
     * buttons.
     */
    private var panelFace: PlayerZubriPanelFace? = null
    /**
     * Main-looper handler, so seek-bar updates and delayed restores always run on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Sura mode: stores sura and counter list, binds the service and reads the pref_Quran_Zubri
     * settings. playerService is assigned only in onServiceConnected, so the null-safe service
     * calls made during firstPrefLoad may do nothing.
     */
    constructor(
        activity: AppCompatActivity, adapter: PlayerSyncUiFace, posSura: Int,
        quranCounterArray: ArrayList<out CounterItem?>
    ) {
        Log.my("!!!!!!!! Zubri_Service_Wrap: sura $posSura")
        // Decides which init overload onServiceConnected calls later.
        isZakladkiVal = false
        // The same list instance is shared with the screen's adapter, whether its items are
        // declared nullable or not.
        @Suppress("UNCHECKED_CAST")
        this.quranCounterArray = quranCounterArray as ArrayList<CounterItem?>
        // Must run before bindServicePlayer and getSharedPreferences, because both dereference act
        // with !!.
        commonValues(activity, adapter)
        this.posSura = posSura
        bindServicePlayer()
        // sPref is lateinit and is read by sPrefLoad and initPlayerPanel, so it must be set before
        // firstPrefLoad.
        sPref = act!!.getSharedPreferences(SP_Q_ZUBRI, Context.MODE_PRIVATE)
        firstPrefLoad()
    }

    /**
     * Bookmark-group mode: keeps the groups, page group number and per-page repeat counts for the
     * bookmark init, and takes its settings from pref_qGroups instead.
     */
    constructor(
        activity: AppCompatActivity, adapter: PlayerSyncUiFace,
        groupsList: ArrayList<*>, pageGroupNum: Int, nomerListElement: Int, allPagesRepeatCounts: List<*>
    ) {
        Log.my("★★★★★★★ Zubri_Service_Wrap zakladki: $nomerListElement")
        isZakladkiVal = true
        zakladkiGroupsList = groupsList
        this.pageGroupNum = pageGroupNum
        this.nomerListElement = nomerListElement
        this.allPagesRepeatCounts = allPagesRepeatCounts
        commonValues(activity, adapter)
        bindServicePlayer()

        sPref = act!!.getSharedPreferences(SP_QGROUPS, Context.MODE_PRIVATE)
        firstPrefLoad()
    }

    /**
     * Updates the local fields first, so a connection that arrives later still passes the new sura
     * to init; a connected service stops and releases playback before it receives the new data.
     */
    override fun setNewSura(posSura: Int, quranCounterArray: ArrayList<CounterItem?>) {
        this.posSura = posSura
        this.quranCounterArray = quranCounterArray
        playerService?.stopAndRelease()
        playerService?.setNewSura(posSura, quranCounterArray)
    }

    /**
     * Throws ClassCastException if the activity does not implement PlayerZubriPanelFace.
     */
    private fun commonValues(ctx: AppCompatActivity, iAdap: PlayerSyncUiFace) {
        iAdapter = iAdap
        act = ctx
        res = ctx.resources
        panelFace = ctx as PlayerZubriPanelFace
        modeTitle = res.getStringArray(R.array.zubri_mode_title)
    }

    /**
     * stateStop goes through runOnUiThread, which runs at once on the UI thread and is queued from
     * any other thread; after it, the service is told isPlaySameAya(-1) and stopAction.
     */
    override fun stopClicked() {
        stateStop()
        playerService?.isPlaySameAya(-1)
        playerService?.stopAction()
    }

    override fun listItemLongClicked(glAyaNum: Int, chtecPos: Int) {
        playerService?.listItemLongClicked(glAyaNum, chtecPos)
    }

    /**
     * The service is torn down while playerService is still reachable, and only then is the
     * binding released.
     */
    override fun destroyPlayer() {
        playerService?.destroyPlayer()
        unBindService()
    }

    /**
     * The seek bar is hidden only when enabled in settings, so a disabled one keeps the INVISIBLE
     * state set in bottomsInit.
     */
    private fun setPanelFull() {
        if (karetkaIsVisible)
            karetkaAya.visibility = View.INVISIBLE
        panelFace!!.setPanelFull()
    }

    /**
     * Reverses setPanelFull and also hides the custom app bar.
     */
    override fun setPanelNormal() {
        if (karetkaIsVisible)
            karetkaAya.visibility = View.VISIBLE
        panelFace!!.setPanelNormal()
        panelFace!!.hideCustAppBar()
    }

    // moves the aya seek bar along with the playback position
    private val moveSeekBarThread: Runnable = object : Runnable {
        // Re-posts itself every 7 ms only while the service reports playing, so it stops by itself
        // once playback halts; the !! calls throw when no service is connected.
        override fun run() {
            if (playerService?.isPlaying()!!) {
                // Uses the same units as the max taken from duration in seekBarStart.
                val mCurrentPosition = playerService?.currentPlayerPosition!!.toInt()
                karetkaAya.progress = mCurrentPosition
                mHandler.postDelayed(this, 7)
            }
        }
    }

    /**
     * Does nothing when the seek bar is disabled; otherwise it sets max from the track duration
     * and starts the updater after 100 ms.
     */
    private fun seekBarStart() {
        if (karetkaIsVisible) {
            Log.my("seekBarStart()  max" + playerService?.duration!!.toInt())
            karetkaAya.max = playerService?.duration!!.toInt()
            mHandler.postDelayed(moveSeekBarThread, 100)
        }
    }

    /**
     * posSura changes locally too, so loadWords, go-to and save use the new sura; the counters are
     * then redrawn.
     */
    override fun setRange(sura: Int, fromAya: Int, toAya: Int) {
        posSura = sura
        playerService?.setRange(sura, fromAya, toAya)
        refreshAllCountersUI()
    }

    // ---------- TEMPO ---------------
    override fun setNewValueTempo(newVal: Float) {
        playerService?.setNewValueTempo(newVal)
    }

    // --------- BOTTOMS LISTNER  -------

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    /**
     * Stops the updater while the user drags, so it cannot move the thumb under the finger.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        if (isPlayingNow) {
            mHandler.removeCallbacks(moveSeekBarThread)
        }
    }

    /**
     * Sends the dragged position to the service and restarts the updater; the updater exits at
     * once if nothing plays.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        playerService?.seekBarChanged(seekBar.progress)

        mHandler.postDelayed(moveSeekBarThread, 100)
    }

    // colours a word of the aya and opens it on click
    private inner class VaiSpan
        (private val nAya: Int, private val nWord: Int, private val color: Int) : ClickableSpan() {
        // Opens the tapped word using the aya and word index captured when the span was built,
        // together with the current posSura.
        override fun onClick(widget: View) {
            Start.ShowOtherWord(act!!, posSura, nAya, nWord)
        }

        // ClickableSpan's default drawing applies the link colour and an underline; the next two
        // lines override both.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = color
        }
    }

    /**
     * Builds one aya's word-by-word text. Each entry of ss is parsed as HTML, given a VaiSpan and
     * followed by four spaces. The entry whose index equals numWord is blue; the rest use
     * colorArabic. Passing -1 colours no word blue. Example: three words with numWord 1 give word
     * 0 in colorArabic, word 1 in blue and word 2 in colorArabic.
     */
    private fun collectAyaSpaned(
        ss: Array<String>,
        numAya: Int,
        numWord: Int
    ): SpannableStringBuilder {
        val sb = SpannableStringBuilder()
        // Each caller reaches this only inside a branch that matches wordsMushafVer, so the when
        // below assigns spn.
        var spn: SpannableString? = null
        for (i in ss.indices) {
            // Both word-by-word types are parsed the same way.
            when (wordsMushafVer) {
                WORD_BY_WORD_SIMPLE -> {
                    spn = SpannableString(Html.fromHtml(ss[i], Html.FROM_HTML_MODE_LEGACY))
                }
                WORD_BY_WORD_TAJVID -> {
                    spn = SpannableString(Html.fromHtml(ss[i], Html.FROM_HTML_MODE_LEGACY))
                }
            }


            // The else belongs to the inner if, so it runs for every word except numWord; the
            // target word gets both a blue ForegroundColorSpan and a blue VaiSpan.
            if (spn != null) if (i == numWord) {
                spn.setSpan(ForegroundColorSpan(Color.BLUE), 0, spn.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spn.setSpan(
                    VaiSpan(numAya, i, Color.BLUE),
                    0,
                    spn.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                spn.setSpan(
                    VaiSpan(numAya, i, colorArabic),
                    0,
                    spn.length,
                    Spannable.SPAN_PRIORITY
                )
            }
            sb.append(spn)
            // The separators carry no span, so taps between words open nothing.
            sb.append("    ")
        }

        return sb
    }

    /**
     * With act null the runnable is dropped and never runs.
     */
    private fun runUiPotok(runnable: Runnable) {
        act?.runOnUiThread(runnable)
    }

    // * LOADING PANEL
    private fun loadingPanelInit(text: String) {
        // The three views are looked up once and cached; each call shows the panel again, replaces
        // the text and resets progress to 0.
        runUiPotok {
            if (loadingPanel == null) {
                loadingPanel = act!!.findViewById(R.id.linLay_loading_panel)
                myProgressBar = act!!.findViewById(R.id.progressBarLoading)
                tvStatus = act!!.findViewById(R.id.tv_statusLoading)
            }
            loadingPanel!!.visibility = View.VISIBLE
            tvStatus!!.text = text
            myProgressBar!!.progress = 0
        }
    }

    /**
     * Relies on loadingPanelInit having run, since loadingPanel is assigned only there.
     */
    override fun hideDownloadPanel() {
        runUiPotok {
            loadingPanel!!.visibility = View.GONE
        }
    }

    /**
     * Like hideDownloadPanel, this needs the views cached by loadingPanelInit.
     */
    override fun progressDownload(progress: Int) {
        runUiPotok {
            myProgressBar!!.progress = progress
        }

    }


    /**
     * The inner runUiPotok in loadingPanelInit runs directly, since this block already runs on the
     * UI thread; the text shows the service's current ayaPos.
     */
    override fun startDownload() {
        runUiPotok {
            loadingPanelInit(act!!.getString(R.string.downloading_audio, "" + playerService?.ayaPos))
        }


    }


    private fun coloringListItem(i: Int) {
        iAdapter!!.coloringListItem(i)
    }

    /**
     * position is the zero-based list index and the aya number is position + 1; for example,
     * position 4 loads the words of aya 5. For word-by-word text, the aya is rebuilt with numWord
     * -1, so no word stays blue. For other text spn stays null and the adapter receives null.
     */
    override fun removeColorListItem(position: Int) {
        var spn: SpannableStringBuilder? = null
        if (isWords) {
            when (wordsMushafVer) {
                WORD_BY_WORD_SIMPLE -> {
                    spn = collectAyaSpaned(loadWords(position + 1), position + 1, -1)
                }
                WORD_BY_WORD_TAJVID -> {
                    spn = collectAyaSpaned(loadWords(position + 1), position + 1, -1)
                }
            }
        }
        iAdapter?.removeColorListItem(position, spn)

    }

    override fun setGreyBackAllListItems() {
        iAdapter!!.setGreyBackAllListItems()
    }

    override fun changeVisualCounter(pagerPos: Int) {
        iAdapter!!.changeVisualCounter(pagerPos)
    }

    override fun refreshAllCountersUI() {
        iAdapter!!.refreshAllCountersUI()
    }

    /**
     * Switches the icon to pause and starts the seek-bar updater.
     */
    override fun statePlay() {
        Log.my("Wrap statePlay()")
        statePLAY()
        seekBarStart()
    }

    /**
     * Saver.split reads back the array built in mpSaveClickListener: index 3 is the mode and index
     * 4 is the spinner position. For example, the array data_array, values_array, 2, 1, 3, addr
     * restores mode 1 and position 3. parseInt throws on non-numeric fields. loadPalyerMode first
     * selects the mode's default count, and setPanelQuantity then replaces it with the saved
     * position.
     */
    override fun setNewParams(params: String) {
        val cloneArr = Saver.split(params)
        playerService?.mode = Integer.parseInt(cloneArr[3])
        loadPalyerMode()
        setPanelQuantity(Integer.parseInt(cloneArr[4]))
    }

    override fun setNewCounterList(counterList: ArrayList<CounterItem?>) {
        playerService?.setNewCounterList(counterList)
    }

    override fun listItemClicked(glAyaNum: Int, chtecPos: Int) {
        playerService?.listItemClicked(glAyaNum, chtecPos)
    }

    /**
     * Changes only the icon; the playback UI is left as it is.
     */
    override fun statePause() {
        runUiPotok {
            btPlayPause!!.setImageResource(icPlayResID)
        }
        Log.my("Bottom state: PLAY (icon Pause)")
    }

    /**
     * Resets icon, seek bar, word box and playing aya, then redraws the list.
     */
    override fun stateStop() {
        runUiPotok {
            btPlayPause!!.setImageResource(icPlayResID)
            Log.my("Bottom state: STOP (icon Play)")
            karetkaAya.progress = 0
            iAdapter!!.wordBoxClear()
            iAdapter!!.setPlayingAyaNow(-1)
            iAdapter!!.notifyDataSetChanged()
            // With no service, mode is null, which differs from MODE_TOUCH, so the panel still
            // expands.
            if (playerService?.mode != MODE_TOUCH) setPanelFull()
        }

    }


    private fun statePLAY() {
        runUiPotok {
            btPlayPause!!.setImageResource(icPauseResID)
        }
        Log.my("Bottom state: PLAY (icon Pause)")
    }

    /**
     * Once restoreStatePlayQuran sets isRestoredNow it is never cleared here, so from then on mode
     * changes leave the service's values untouched.
     */
    private fun resetZubriValues() {
        if (!isRestoredNow) playerService?.resetZubriValues()
    }

    /**
     * pagerPosition is a one-based aya number, and the list index is one lower. When isPlaySameAya
     * returns false, the list scrolls (if following is enabled) and all items turn grey. The item
     * is coloured in both cases. The !! throws when no service is connected.
     */
    override fun showAya(pagerPosition: Int) {
        _logPlay("showAya() $pagerPosition")
        runUiPotok {
            if (!playerService?.isPlaySameAya(pagerPosition)!!) {
                if (iSledovatZaChtec)
                    scrolLV(pagerPosition - 1)
                iAdapter!!.setGreyBackAllListItems()
            } else {
                _logPlay(" играет drugoi аят $pagerPosition")
            }
            coloringListItem(pagerPosition - 1)
        }
    }

    private fun scrolLV(posItem: Int) {
        iAdapter!!.scrolLV(posItem)
    }


    /**
     * setSelection triggers spinQuantityListner, which passes the matching COUNTERS value to the
     * service.
     */
    private fun setPanelQuantity(cntPos: Int) {
        spinQuantity.setSelection(cntPos)
    }

    /**
     * Routed through runUiPotok so the service may call it from any thread.
     */
    override fun showToast(msg: String) {
        runUiPotok {
            VaiToast(act, msg, Gravity.BOTTOM, 100, 0)
        }

    }

    override fun setNewGroupsZakladki(newGroups: ArrayList<*>, allPagesRepeatCounts: List<*>) {
        playerService?.setNewGroupsZakladki(newGroups, allPagesRepeatCounts)
    }

    /**
     * Runs on the UI thread because the adapter redraws its counters.
     */
    override fun restoreCounter(allZakladkiPagesRepeat: List<*>) {
        runUiPotok {
            iAdapter!!.restoreCounter(allZakladkiPagesRepeat)
        }
    }

    // MODES & BOTTOMS

    override fun isPlayingNow(): Boolean =
        playerService?.isPlaying()!!

    /**
     * Branches on the service's state code; any other code, or a null service, leaves the click
     * without effect.
     */
    private var onPlayPauseClickListener = View.OnClickListener {
        Log.my("WRAP onClick posAya: " + playerService?.ayaPos)
        when (playerService?.state) {
            // paused: resume playing
            3 -> {
                Log.my(
                    "WRAP  ZubriService.MP_PAUSE: " + playerService?.isPlaying()
                )
                // Resumes only when the player is not already playing, then scrolls to ayaPos - 1
                // and shrinks the panel.
                if (!playerService?.isPlaying()!!) {
                    playerService?.playerPlay()
                    seekBarStart()
                    scrolLV(playerService?.ayaPos!! - 1)
                    statePLAY()
                    setPanelNormal()
                }
            }
            // playing: pause
            1 -> {
                Log.my("WRAP ZubriService.MP_PLAY: ")
                // Only the service is paused here; this branch changes no icon.
                playerService?.playerPause()
            }
            // stopped: start from the first aya that still has repeats
            2 -> {
                Log.my("WRAP ZubriService.MP_STOP: ")
                // ayaPos is reset to 1 before the mode check, so touch mode also starts from aya
                // 1.
                playerService?.ayaPos = 1
                if (playerService?.mode == MODE_TOUCH)
                    VaiToast(act!!, act!!.getString(R.string.touch_for_play), Gravity.CENTER, 0)
                else {
                    // The search starts at aya 1; a null service maps to NO_POS_FOUND and goes to
                    // the stop-and-toast branch.
                    val findedPos = playerService?.findNextCounter(1) ?: NO_POS_FOUND
                    if (findedPos != NO_POS_FOUND) {
                        setGreyBackAllListItems()
                        playerService?.ayaPos = findedPos
                        Log.my(
                            "first Bottom  Play posAya: "
                                    + playerService?.ayaPos
                        )
                        playerService?.playLOGIC(playerService?.ayaPos ?: 1)
                        setPanelNormal()
                        // seekBarStart reads duration for the seek-bar max 500 ms later rather
                        // than at once.
                        mHandler.postDelayed({ seekBarStart() }, 500)
                    } else {
                        stateStop()
                        VaiToast(act!!, act!!.getString(R.string.pick_ayah), Gravity.CENTER, 0)
                    }
                }

            }
        }
    }

    private var onStopClickListener = View.OnClickListener { stopClicked() }
    /**
     * By default it uses posSura and the first visible item + 1. In bookmark mode the service maps
     * that list position to a sura and aya pair, and the -1 pair covers a null result.
     * isZakladki!! throws first when no service is connected.
     */
    private var onGoToClickListner = View.OnClickListener {
        var cmdSura = posSura
        var gotoPos = iAdapter!!.visibleListFirstElement + 1
        if (playerService?.isZakladki!!) {
            val nums = playerService?.getOneZakladkaNums(
                iAdapter!!.visibleListFirstElement + 1
            ) ?: intArrayOf(-1, -1)
            cmdSura = nums[0]
            gotoPos = nums[1]
        }
        DialogGoTo.show((act as FragmentActivity).supportFragmentManager, cmdSura, gotoPos)
    }

    /**
     * Works only outside bookmark mode; it opens the save list with request code 100 and passes
     * the packed data array together with the service's recycle list.
     */
    private var mpSaveClickListener = View.OnClickListener {
        if (!playerService?.isZakladki!!) {
            val intent =
                Intent(act, SavePreferListActivity::class.java)
            intent.putExtra(
                "otKogoPrishel",
                SP_Q_ZUBRI
            )
            val to = posSura.toString()
            val mode = playerService?.mode.toString()
            val cnt = spinQuantity.selectedItemPosition.toString()

            // Order matters: setNewParams reads mode at index 3 and spinner position at index 4.
            // For example, sura 2, mode 1 and position 2 give data_array, values_array, 2, 1, 2,
            // then the reciter address, or an empty string when it is null.
            val data_array = listOf(
                "data_array",
                "values_array", to, mode, cnt,
                playerService?.chtecKoranaAdr ?: ""
            ).toTypedArray()
            intent.putExtra("data_array", Saver.combine(data_array))
            intent.putExtra(
                "values_array",
                recycleListToSavePref
            )
            act!!.startActivityForResult(intent, 100)
            VaiToast(act!!, act!!.getString(R.string.menu_item_save_zubri))
        } else {
            VaiToast(act!!, act!!.getString(R.string.msg_only_for_zubri))
        }
    }
    /**
     * Returns an empty string when no service is connected.
     */
    override fun getRecycleListToSavePref(): String =
        playerService?.recycleListToSavePref ?: ""

    private var onRangeClickListener = View.OnClickListener { panelFace!!.showDialogRange() }

    /**
     * Swapped by statePLAY, statePause and stateStop.
     */
    private var icPlayResID = R.drawable.ic_mp_play2_white_24dp
    private var icPauseResID = R.drawable.ic_mp_pause2_white_24dp

    /**
     * Each mode answers to three view IDs, covering both panel layouts and the rl_ rows. The icon
     * always becomes play first. Cycle stops playback before switching; cycle and touch also reset
     * the service's values unless a restore happened. Sequence switches without stopping.
     */
    private var oneMpModeChangeClickListener = View.OnClickListener { v ->
        statePause()
        when (v.id) {
            R.id.mp_mode_sequenceSEC, R.id.mp_mode_sequence, R.id.rl_mode_sequence -> {
                setZubriModeSequence()
                showToast(modeTitle[MODE_SEQUENCE])
            }
            R.id.mp_mode_cycleSEC, R.id.mp_mode_cycle, R.id.rl_mode_cycle -> {
                playerService?.stopAction()
                setZubriModeCycle()
                resetZubriValues()
                showToast(modeTitle[MODE_CYCLE])
            }
            R.id.mp_mode_tochSEC, R.id.mp_mode_toch, R.id.rl_mode_toch -> {
                setZubriModeToch()
                resetZubriValues()
                showToast(modeTitle[MODE_TOUCH])
            }
        }
        // Stored in whichever preferences file the constructor chose; the !! throws when no
        // service is connected.
        sPref
            .edit()
            .putInt("last_mode", playerService?.mode!!)
            .apply()

    }

    /**
     * position indexes ZubriService.COUNTERS, and selections made before the service connects are
     * ignored. Picking the last entry in cycle mode first sends that counter, then shows a toast
     * and reselects the second-to-last entry. That reselection fires this listener again and
     * replaces the counter. For example, with six entries, index 5 is sent and then index 4.
     */
    private var spinQuantityListner: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                Log.my(" spinQuantityListner spinQuantityListner spinQuantityListner spinQuantityListner spinQuantityListner spinQuantityListner  ")
                if (playerService != null) {
                    playerService?.setCounter(ZubriService.COUNTERS[position])
                    val isLast = position == ZubriService.COUNTERS.size - 1
                    // the cycle mode has no endless repeat
                    if (isLast && playerService?.mode == MODE_CYCLE) {
                        VaiToast(act, act!!.getString(R.string.repeat_mode_no_infinity), Gravity.CENTER, 0)
                        spinQuantity.setSelection(ZubriService.COUNTERS.size - 2)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    /**
     * Clears all three backgrounds so that setModeIconBack marks only one.
     */
    private fun resetModeBottoms() {
        btModeSequence?.setBackgroundResource(0)
        btModeCycle?.setBackgroundResource(0)
        btModeTouch?.setBackgroundResource(0)
    }

    /**
     * A null or unknown mode leaves every button unmarked.
     */
    private fun setModeIconBack() {
        val back = R.drawable.mp_zubri_mode_back
        when (playerService?.mode) {
            MODE_SEQUENCE -> btModeSequence?.setBackgroundResource(back)
            MODE_CYCLE -> btModeCycle?.setBackgroundResource(back)
            MODE_TOUCH -> btModeTouch?.setBackgroundResource(back)
        }
    }

    /**
     * The mode is assigned before the spinner moves, so the listener checks the new mode; sequence
     * defaults to the second-to-last count, which is never refused.
     */
    private fun setZubriModeSequence() {
        resetModeBottoms()
        Log.my("setZubriModeSequence НАСТРОЙКИ ПЛЕЕРА")
        playerService?.mode = MODE_SEQUENCE
        setPanelQuantity(ZubriService.COUNTERS.size - 2)
        setModeIconBack()
    }

    /**
     * Cycle mode defaults to spinner position 2.
     */
    private fun setZubriModeCycle() {
        resetModeBottoms()
        Log.my("setZubriModeCycle НАСТРОЙКИ ПЛЕЕРА")
        playerService?.mode = MODE_CYCLE
        setPanelQuantity(2)
        setModeIconBack()
    }

    /**
     * Touch mode defaults to spinner position 0.
     */
    private fun setZubriModeToch() {
        resetModeBottoms()
        Log.my("setZubriModeToch НАСТРОЙКИ ПЛЕЕРА")
        playerService?.mode = MODE_TOUCH
        setPanelQuantity(0)
        setModeIconBack()
    }

    /**
     * Chooses the layout's ID set; it runs again in restoreStatePlayQuran against the new
     * activity.
     */
    private fun initPlayerPanel() {
        isSecondPanel = sPref.getBoolean("SecondMPanel", false)
        if (isSecondPanel) {
            setSecondPanel()
        } else {
            setFirstPanel()
        }
    }

    /**
     * Throws ClassCastException unless the application object is MyApp.
     */
    private fun killMainServicePlayer() {
        val appState = act!!.applicationContext as MyApp
        appState.mainPlayerKill()
    }

    /**
     * Applies the panel state for the service's current mode; cycle also copies the counter list
     * for recycling. A null service or any other mode changes nothing.
     */
    private fun loadPalyerMode() {
        if (playerService?.mode == MODE_SEQUENCE) {
            setZubriModeSequence()
        } else if (playerService?.mode == MODE_CYCLE) {
            setZubriModeCycle()
            playerService?.cloneCounterListToRecycle()
        } else if (playerService?.mode == MODE_TOUCH) setZubriModeToch()

    }

    /**
     * sPrefLoad must come first, because bottomsInit reads karetkaIsVisible.
     */
    private fun firstPrefLoad() {
        sPrefLoad()
        initPlayerPanel()
        killMainServicePlayer()
    }

    /**
     * The resource name is resNameRoot + sura + "_" + aya; for sura 2 and aya 5 the suffix is 2_5.
     * A missing resource gives id 0 and an empty array, which builds empty text.
     */
    override fun loadWords(ayaNum: Int): Array<String> {
        val resId = KoranResInst.getResArrayID(
            resNameRoot + posSura + "_" + ayaNum
        )
        return if (resId != 0) {
            res.getStringArray(resId)
        } else {
            arrayOf()
        }
    }

    /**
     * Re-reads the display settings. Tajweed words are the default when the key is absent.
     */
    override fun sPrefLoad() {
        Log.my("ОБНОВИЛ НАСТРОЙКИ ПЛЕЕРА")
        resNameRoot = if (sPref.getBoolean(KEY_WORDS_TAJVID, true))
            RES_WORDS_TJVD
        else
            RES_WORDS
        karetkaIsVisible = sPref.getBoolean("karetkaAyaTime", true)

        // The fallback is an opaque ARGB colour.
        colorArabic = sPref.getInt("colorFont_arab", 0xFF323232.toInt())

        iSledovatZaChtec = sPref.getBoolean("Sledovat_chtec", true)

        // The Elvis fallback covers a null result from getString.
        val typeChtec = sPref.getString(
            KEY_QURAN_TYPE,
            Mushaf.Q_UTHMAN_TJVD.key
        ) ?: Mushaf.Q_UTHMAN_TJVD.key
        isWords = Txt.isWordByWord(typeChtec)
        // wordsMushafVer changes only for word-by-word text, so a non-word choice keeps the
        // previous value.
        if (isWords) {
            wordsMushafVer = WordByWordFlexTahrir.getWordsType(typeChtec)
        }
    }

    /**
     * Follows the current setting value.
     */
    override fun karetkaVisibleOnOFF() {
        karetkaAya.visibility = if (karetkaIsVisible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Passed to the service's bookmark init in onServiceConnected.
     */
    fun getPageGroupNum(): Int {
        return pageGroupNum
    }

    /**
     * With act null, only the flag is reset. It also unbinds when no connection ever arrived and
     * the flag is false. When isBoundPlayService is true, it unbinds and then clears the flag.
     */
    private fun unBindService() {
        isLinkActivityOnTop = false
        if (act != null) {
            _logBind(act!!.javaClass.name + "  Zubri_Service_Wrap unBindService() isWasConnectedOneTime - " + isWasConnectedOneTime)
            if (!isWasConnectedOneTime && !isBoundPlayService)
                act!!.applicationContext.unbindService(sConn)
            _logBind(act!!.javaClass.name + "  Zubri_Service_Wrap unBindService() isBoundPlayService - " + isBoundPlayService)
            if (!isBoundPlayService) return
            act!!.applicationContext.unbindService(sConn)
            _logBind(act!!.javaClass.name + "  Zubri_Service_Wrap -unBindService() BIND! - ОТКЛЮЧАЕМ")
        }
        isBoundPlayService = false
    }

    /**
     * The binding is held by the application context, so it outlives act until unBindService runs.
     * BIND_AUTO_CREATE creates the service if needed, and the return value seeds
     * isBoundPlayService.
     */
    private fun bindServicePlayer() {// создаем  и подключаемся к сервису
        isLinkActivityOnTop = true
        _logBind(act!!.javaClass.name + "-> Zubri_Service_Wrap ??? Service ----- ПРОВЕРКА bind -----")
        val gIntent = Intent(act, ZubriService::class.java)
        isBoundPlayService = act!!.applicationContext.bindService(
            gIntent,
            sConn,
            Context.BIND_AUTO_CREATE
        )
    }

    private fun _logBind(msg: String) {
        Log.d("myBind", msg)
    }

    private fun _logPlay(msg: String) {
        Log.d("myLogs", msg)
    }

    /**
     * Throws when no service is connected.
     */
    override fun isZakladki(): Boolean =
        playerService?.isZakladki!!

    /**
     * Re-attaches to a recreated activity, which must implement both interfaces. It restores the
     * counters and marks the restore, which disables resetZubriValues. It rebuilds the panel, then
     * shows the playing or stopped state, with highlighting after 200 ms and mode buttons after
     * 300 ms.
     */
    override fun restoreStatePlayQuran(ctx: Context, adapterChange: PlayerSyncUiFace) {
        act = ctx as Activity
        iAdapter = ctx as PlayerSyncUiFace
        panelFace = ctx as PlayerZubriPanelFace
        // The !! requires a connected service with bookmark repeat data.
        restoreCounter(playerService?.allZakladkiPagesRepeat!!)
        isRestoredNow = true
        initPlayerPanel()
        Log.my("restoreStatePlayQuran()")
        if (isPlayingNow) {
            statePlay()
            mHandler.postDelayed({
                Log.my("isPlayingNow()")
                setGreyBackAllListItems()
                coloringListItem(playerService?.ayaPos!! - 1)
            }, 200)
        } else {
            stateStop()
        }
        restoreBottoms()
    }

    /**
     * Runs after the 200 ms highlight; setPanelQuantity fires the listener, so counterINX is sent
     * back to the service.
     */
    private fun restoreBottoms() {
        mHandler.postDelayed({
            setModeIconBack()
            setPanelQuantity(playerService?.counterINX!!)
        }, 300)
    }

    private var isRestoredNow = false
    private var isLinkActivityOnTop = false
    /**
     * Set in onServiceConnected and read by unBindService.
     */
    var isWasConnectedOneTime = false

    /**
     * Assigned only in onServiceConnected and never cleared, even on disconnect.
     */
    private var playerService: ZubriService? = null
    /**
     * Only assigns IDs before bottomsInit; rFull keeps its previous value because only the second
     * panel uses it.
     */
    override fun setFirstPanel() {
        rPanClose = R.id.mp_close_panel
        rRightPanel = R.id.mp_left_panel
        rSeek = R.id.seekBarZubri
        rPlayPause = R.id.mp_play_pause
        rStop = R.id.mp_stop
        rRange = R.id.mp_range
        rSave = R.id.mp_save_range
        rSettings = R.id.mp_audio_setting
        rMushaf = R.id.iv_mushaf
        rSequence = R.id.mp_mode_sequence
        rCycle = R.id.mp_mode_cycle
        rToch = R.id.mp_mode_toch
        rQuantity = R.id.spinnerQuantity
        rGoTo = R.id.mp_go_to
        bottomsInit()
    }

    /**
     * rPanClose keeps its previous value because only the first panel has a close button.
     */
    override fun setSecondPanel() {
        rFull = R.id.mp_size_panelSEC
        rPlayPause = R.id.mp_play_pauseSEC
        rStop = R.id.mp_stopSEC
        rRange = R.id.mp_rangeSEC
        rSave = R.id.mp_save_rangeSEC
        rSettings = R.id.mp_audio_settingSEC
        rMushaf = R.id.iv_mushafSEC
        rSequence = R.id.mp_mode_sequenceSEC
        rCycle = R.id.mp_mode_cycleSEC
        rToch = R.id.mp_mode_tochSEC
        rQuantity = R.id.spinnerQuantitySEC
        rRightPanel = R.id.mp_right_panelSEC
        rGoTo = R.id.mp_go_toSEC
        rSeek = R.id.seekBarZubri
        bottomsInit()
    }

    private var rFull = 0
    private var rPanClose = 0
    private var rPlayPause = 0
    private var rStop = 0
    private var rRange = 0
    private var rSave = 0
    private var rCycle = 0
    private var rSequence = 0
    private var rToch = 0
    private var rQuantity = 0
    private var rMushaf = 0
    private var rRightPanel = 0
    private var rSettings = 0
    private var rSeek = 0
    private var rGoTo = 0

    /**
     * Assigned in bottomsInit; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var karetkaAya: SeekBar
    private var btPlayPause: ImageView? = null
    private lateinit var spinQuantity: Spinner
    private var btModeSequence: ImageView? = null
    private var btModeCycle: ImageView? = null
    private var btModeTouch: ImageView? = null
    private lateinit var sPref: SharedPreferences
    private var isSecondPanel = false
    /**
     * With act null it returns before any lookup, leaving the lateinit views unset. The seek bar
     * gets the listener only when enabled and is otherwise made invisible.
     */
    private fun bottomsInit() {
        if (act == null) return
        Log.my("Кнопкииииии")
        karetkaAya = act!!.findViewById(rSeek)
        if (karetkaIsVisible)
            karetkaAya.setOnSeekBarChangeListener(this)
        else
            karetkaAya.visibility = View.INVISIBLE
        // setView returns null for IDs missing from the layout; the cast keeps null but throws if
        // the view is not an ImageView.
        btPlayPause = setView(rPlayPause, onPlayPauseClickListener) as ImageView?

        setView(rStop, onStopClickListener)
        setView(rRange, onRangeClickListener)
        setView(rSave, mpSaveClickListener)
        setView(rGoTo, onGoToClickListner)
        btModeSequence = setView(rSequence, oneMpModeChangeClickListener) as ImageView?
        btModeCycle = setView(rCycle, oneMpModeChangeClickListener) as ImageView?
        btModeTouch = setView(rToch, oneMpModeChangeClickListener) as ImageView?
        setView(R.id.rl_mode_sequence, oneMpModeChangeClickListener)
        setView(R.id.rl_mode_cycle, oneMpModeChangeClickListener)
        setView(R.id.rl_mode_toch, oneMpModeChangeClickListener)
        setView(
            R.id.rl_mushaf
        ) { panelFace!!.showDialogMushaf(CHOOSE_QURAN_TEXT) }
        setView(R.id.rl_save_range, mpSaveClickListener)
        setView(R.id.rl_range, onRangeClickListener)
        setView(
            R.id.rl_audio_setting
        ) { panelFace!!.showChteciMenu() }

        setView(
            rMushaf
        ) { panelFace!!.showDialogMushaf(CHOOSE_QURAN_TEXT) }
        setView(
            rPanClose
        ) { panelFace!!.setPanelDown() }
        setView(
            rRightPanel
        ) { panelFace!!.showLeftMenu() }
        setView(R.id.mp_fx) { panelFace!!.showPowerFXdialog() }
        setView(rSettings) { panelFace!!.showChteciMenu() }


        // Spinner
        spinQuantity = act!!.findViewById(rQuantity)
        // Focusing the spinner expands the panel.
        spinQuantity.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setPanelFull()
            }
        }

        val adapterQuantity = ArrayAdapter(
            act!!, R.layout.spinner_style,
            act!!.resources.getStringArray(R.array.zubri_quantity_title)
        )
        adapterQuantity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        spinQuantity.adapter = adapterQuantity
        spinQuantity.onItemSelectedListener = spinQuantityListner

        // Reads the same key as initPlayerPanel, so the extra controls match the chosen ID set.
        isSecondPanel = sPref.getBoolean("SecondMPanel", false)
        if (isSecondPanel) {
            val LPanel =
                act!!.findViewById<RelativeLayout>(R.id.sec_panel_other_part)
            setView(rFull) {
                val visible = LPanel.visibility == View.VISIBLE
                LPanel.setVisibility(if (visible) View.GONE else View.VISIBLE)
                Log.my("expand button $visible")
            }
            val seekTempo = act!!.findViewById<SeekBar>(R.id.sbTempo)
            // Runs 2 s later and needs a connected service by then; progress = speedVal × 100 −
            // 50, so 1.0 gives 50 and 1.5 gives 100.
            seekTempo.postDelayed({
                seekTempo.progress = ((playerService!!.speedVal * 100) - 50).toInt()
            }, 2000)
            seekTempo.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Fires on the programmatic set above as well, so that value is also written to
                // preferences.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    DialogSoundPWRFX.pwrPlayerSetTempo(sPref.edit(), progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        }
    }

    private lateinit var res: Resources
    private var posSura = 0
    private var isBoundPlayService = false
    private var act: Activity? = null
    private var quranCounterArray: ArrayList<CounterItem?> = ArrayList()
    private var zakladkiGroupsList: ArrayList<*> = ArrayList<Any>()

    private var pageGroupNum = 0
    private var nomerListElement = 0
    var isZakladkiVal = false
        private set
    private var isWords = false

    private lateinit var modeTitle: Array<String>
    private var tvStatus: TextView? = null
    private var myProgressBar: ProgressBar? = null
    private var loadingPanel: LinearLayout? = null
    private var iSledovatZaChtec = false
    private var wordsMushafVer = 0
    private var karetkaIsVisible = false
    private var allPagesRepeatCounts: List<*> =
        ArrayList<Any>()

    private val RES_WORDS = Mushaf.QW_WORDS.key
    private var resNameRoot = ""
    private var colorArabic = 0
    /**
     * Only the rl_mode_sequence and rl_mode_toch rows also expand the panel on focus. Returns null
     * when the ID is not in the layout.
     */
    private fun setView(id: Int, listener: View.OnClickListener): View? {
        val view: View? = act?.findViewById(id)
        if ((id == R.id.rl_mode_sequence || id == R.id.rl_mode_toch) && view != null) {
            view.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    setPanelFull()
                }
            }
        }
        view?.setOnClickListener(listener)
        return view
    }

    /**
     * nWord is compared with zero-based word indexes, so nWord 2 turns the third word blue. For
     * text that is not word-by-word, null is handed to the adapter.
     */
    override fun highlightWord(nAya: Int, nWord: Int) {
        act?.runOnUiThread {
            val spn: SpannableStringBuilder? = when (wordsMushafVer) {
                WORD_BY_WORD_SIMPLE -> {
                    collectAyaSpaned(loadWords(nAya), nAya, nWord)
                }
                WORD_BY_WORD_TAJVID -> {
                    collectAyaSpaned(loadWords(nAya), nAya, nWord)
                }
                else -> null
            }
            iAdapter!!.changeWordColor(nAya, nWord, spn)
        }
    }

    /**
     * Also stands in for a null service in the play handler.
     */
    private val NO_POS_FOUND = -1
    /**
     * Handles the binding lifecycle; each callback logs with act!!, so act must still be set.
     */
    private val sConn: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            _logBind(act!!.javaClass.name)
            _logBind("Zubri_Service_Wrap  --------- !!!!!!onService Connected!!!!!!! --------- " + binder.isBinderAlive)
            isBoundPlayService = true
            isWasConnectedOneTime = true
            // Throws ClassCastException if the binder is not ZubriService.MyBinder.
            playerService = (binder as ZubriService.MyBinder).service
            if (isZakladkiVal) {
                playerService?.init(
                    this@ZubriServiceWrap, zakladkiGroupsList, getPageGroupNum(),
                    allPagesRepeatCounts
                )
            } else {
                playerService?.init(
                    this@ZubriServiceWrap, posSura,
                    quranCounterArray
                )
            }
            // Runs after init, so the panel reflects the mode the service holds.
            loadPalyerMode()
            _logBind("ZubriService.isPlaying() " + playerService?.isPlaying() + " isZakladki " + isZakladkiVal)
        }

        // Only the flag is cleared; playerService keeps its old reference.
        override fun onServiceDisconnected(name: ComponentName) {
            _logBind(act!!.javaClass.name + " Zubri_Service_Wrap --------########onService Disconnected#######-------")
            isBoundPlayService = false
        }

        override fun onBindingDied(name: ComponentName) {
            isBoundPlayService = false
            _logBind(act!!.javaClass.name + " Zubri_Service_Wrap --------{}{}{}{} onBindingDied {}{}{}{}-------")
        }

        override fun onNullBinding(name: ComponentName) {
            isBoundPlayService = false
            _logBind(act!!.javaClass.name + " Zubri_Service_Wrap --------{}{}{}{} onNullBinding {}{}{}{}-------")
        }
    }

    /**
     * These preferences files hold the sura-mode and bookmark-mode settings respectively.
     */
    private val SP_Q_ZUBRI = "pref_Quran_Zubri"
    private val SP_QGROUPS = "pref_qGroups"
    private val KEY_QURAN_TYPE = "Choose_Quran_text"
    /**
     * Same string as KEY_QURAN_TYPE; this one is passed to showDialogMushaf.
     */
    private val CHOOSE_QURAN_TEXT = "Choose_Quran_text"
    private val KEY_WORDS_TAJVID = "WordsTajweedChb"

    /**
     * Compared with WordByWordFlexTahrir.getWordsType.
     */
    private val WORD_BY_WORD_SIMPLE = 1
    private val WORD_BY_WORD_TAJVID = 2
    /**
     * The mode values also index modeTitle, so the resource array must list titles in this order.
     */
    private val MODE_SEQUENCE = 0
    private val MODE_CYCLE = 1
    private val MODE_TOUCH = 2

    companion object {
        private val RES_WORDS_TJVD = Mushaf.QW_WORDS_TJVD.key
    }

    /**
     * Ignored until the service connects.
     */
    override fun setPagerPos(position: Int) {
        if (playerService != null)
            playerService!!.setPagerPos(position)
    }

}
