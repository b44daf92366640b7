package ing.galgaev.quran.player

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.AudioChtecActivity
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.database.DbLocalTimings
import ing.galgaev.quran.download.DownloadInet
import ing.galgaev.quran.download.MyFileChecker
import ing.galgaev.quran.func.isOnline
import ing.galgaev.quran.intrface.DownloadSteps
import ing.galgaev.quran.objects.CounterItem
import ing.galgaev.quran.objects.Saver
import ing.galgaev.quran.objects.StarsChild
import ing.galgaev.quran.objects.StarsGroup
import ing.galgaev.quran.service.stopRelease
import ing.galgaev.quran.texts.viewmodel.LoadFileData
import java.io.File

/**
 * The memorising player behind ZubriServiceWrap (QNaizust and the bookmark groups screen). Every
 * aya of the list has a repeat counter (CounterItem, shared with the list adapter): the player
 * plays only ayat whose counter is above 0 and counts them down.
 *
 * Modes: MODE_SEQUENCE repeats each marked aya its counter times before going on; MODE_CYCLE plays
 * the marked ayat one after another and repeats the whole pass until every counter is used up;
 * MODE_TOUCH plays the aya the user taps, its counter times, then stops.
 * When playback ends the counters are put back from the copy kept in the recycle list, so the same
 * selection can be played again (and saved, recycleListToSavePref).
 *
 * Audio: one file per aya, <VaiFolder>/<reciter>/SSSAAA.mp3 of the interval reciter
 * ("SelectedChtecInterval"), downloaded first when missing. Words are highlighted from the word
 * timings in dosh.ha for the reciters that have them.
 */
class ZubriService : Service() {

    /** What the player tells the screen (ZubriServiceWrap implements it). */
    interface iCallbackUI {
        fun setPanelNormal()
        fun hideDownloadPanel()
        fun progressDownload(progress: Int)
        fun startDownload()
        fun removeColorListItem(position: Int)
        fun setGreyBackAllListItems()
        fun changeVisualCounter(pagerPos: Int)
        fun refreshAllCountersUI()
        fun statePlay()
        fun statePause()
        fun stateStop()
        fun showAya(pagerPosition: Int)
        fun showToast(msg: String)
        fun restoreCounter(allZakladkiPagesRepeat: List<*>)
        fun loadWords(ayaNum: Int): Array<String>
        fun highlightWord(nAya: Int, nWord: Int)
    }

    inner class MyBinder : Binder() {
        val service: ZubriService
            get() = this@ZubriService
    }

    private val binder = MyBinder()
    private val handler = Handler(Looper.getMainLooper())
    private var cb: iCallbackUI? = null
    private lateinit var sPref: SharedPreferences
    private lateinit var playConst: Play_Const
    private lateinit var fileChecker: MyFileChecker

    private var player: MediaPlayer? = null
    private var isPrepared = false

    // ---- list data
    private var posSura = 1
    private var counters: MutableList<CounterItem?> = ArrayList()
    private var recycle = ArrayList<Int>()
    var isZakladki = false
        private set
    private var zakladkiGroups: ArrayList<*> = ArrayList<Any>()
    private var pageGroupNum = 0
    private var allPagesRepeatCounts: List<*> = ArrayList<Any>()

    // ---- player state
    /** MP_PLAY, MP_STOP or MP_PAUSE. */
    var state = MP_STOP
        private set

    /** 1-based position in the list of the aya that plays (or plays next). */
    var ayaPos = 1

    /** MODE_SEQUENCE (0), MODE_CYCLE (1) or MODE_TOUCH (2). */
    var mode = MODE_SEQUENCE

    /** The value a tap puts on an aya; its index in COUNTERS is counterINX. */
    private var counterValue = COUNTERS[0]
    var counterINX = 0
        private set
    var speedVal = 1f
        private set
    var chtecKoranaAdr: String? = null
        private set

    private var lastShownAya = -1
    private var isTouchPlay = false
    private var download: DownloadInet? = null
    private var wordTimes: Map<String, Int> = HashMap()
    private var wordTimesSura = -1
    private var wordTimesIndex = -1
    private var lastWord = -1

    override fun onCreate() {
        super.onCreate()
        playConst = Play_Const(this)
        fileChecker = MyFileChecker(this)
        sPref = getSharedPreferences(SP_Q_ZUBRI, Context.MODE_PRIVATE)
    }

    override fun onBind(intent: Intent): IBinder = binder

    override fun onDestroy() {
        releasePlayer()
        cancelDownload()
        cb = null
        super.onDestroy()
    }

    // ============================== init from the wrapper

    /** One sura: one counter per aya. */
    fun init(callback: iCallbackUI, posSura: Int, counterList: ArrayList<CounterItem?>) {
        cb = callback
        isZakladki = false
        sPref = getSharedPreferences(SP_Q_ZUBRI, Context.MODE_PRIVATE)
        this.posSura = posSura
        counters = counterList
        cloneCounterListToRecycle()
        loadPrefs()
    }

    /** Bookmark groups: one page (group) at a time, one counter list per page. */
    fun init(callback: iCallbackUI, groups: ArrayList<*>, pageGroupNum: Int, allPagesRepeatCounts: List<*>) {
        cb = callback
        isZakladki = true
        sPref = getSharedPreferences(SP_QGROUPS, Context.MODE_PRIVATE)
        zakladkiGroups = groups
        this.allPagesRepeatCounts = allPagesRepeatCounts
        setPage(pageGroupNum)
        loadPrefs()
    }

    private fun loadPrefs() {
        mode = sPref.getInt("last_mode", MODE_SEQUENCE)
        speedVal = sPref.getFloat("slowdownTempo", 1f)
        chtecKoranaAdr = sPref.getString("SelectedChtecInterval", "Alafasy_128kbps")
    }

    @Suppress("UNCHECKED_CAST")
    private fun setPage(page: Int) {
        pageGroupNum = page
        counters = if (page in allPagesRepeatCounts.indices)
            allPagesRepeatCounts[page] as MutableList<CounterItem?>
        else ArrayList()
        cloneCounterListToRecycle()
    }

    // ============================== lists

    val allZakladkiPagesRepeat: List<*>
        get() = if (isZakladki) allPagesRepeatCounts else listOf(counters)

    /** The user's counters as saved with a range ("values_array"): "n;n;n;". */
    val recycleListToSavePref: String?
        get() = Saver.combine(recycle.map { it.toString() }.toTypedArray())

    fun cloneCounterListToRecycle() {
        recycle = ArrayList(counters.map { it?.counter ?: 0 })
    }

    private fun restoreFromRecycle() {
        for (i in counters.indices) counters[i]?.counter = if (i < recycle.size) recycle[i] else 0
        cb?.refreshAllCountersUI()
    }

    /** Puts the user's counters back (after a mode change). */
    fun resetZubriValues() {
        restoreFromRecycle()
    }

    fun setNewSura(posSura: Int, counterList: ArrayList<CounterItem?>) {
        this.posSura = posSura
        counters = counterList
        ayaPos = 1
        lastShownAya = -1
        cloneCounterListToRecycle()
    }

    fun setNewCounterList(counterList: ArrayList<CounterItem?>) {
        stopAction()
        counters = counterList
        cloneCounterListToRecycle()
        cb?.refreshAllCountersUI()
    }

    fun setNewGroupsZakladki(groups: ArrayList<*>, allPagesRepeatCounts: List<*>) {
        stopAction()
        zakladkiGroups = groups
        this.allPagesRepeatCounts = allPagesRepeatCounts
        setPage(if (pageGroupNum < groups.size) pageGroupNum else 0)
    }

    fun setPagerPos(pos: Int) {
        if (!isZakladki || pos == pageGroupNum) return
        stopAction()
        cb?.stateStop()
        setPage(pos)
    }

    /** Sura and aya of list element listPos (1-based) of the open bookmark group. */
    fun getOneZakladkaNums(listPos: Int): IntArray? {
        val child = childAt(listPos) ?: return null
        return intArrayOf(child.suraNum, child.ayaNum)
    }

    private fun childAt(listPos: Int): StarsChild? {
        val group = zakladkiGroups.getOrNull(pageGroupNum) as? StarsGroup ?: return null
        return group.childs.getOrNull(listPos - 1)
    }

    /** Sura and aya to play for list position pos (1-based). */
    private fun suraAyaOf(pos: Int): IntArray? {
        if (!isZakladki) return intArrayOf(posSura, pos)
        return getOneZakladkaNums(pos)
    }

    private fun counterAt(pos: Int): Int = counters.getOrNull(pos - 1)?.counter ?: 0

    /** First list position from `from` (1-based) on whose counter is above 0, or -1. */
    fun findNextCounter(from: Int): Int {
        for (p in from.coerceAtLeast(1)..counters.size) {
            if (counterAt(p) > 0) return p
        }
        return -1
    }

    fun setCounter(value: Int) {
        counterValue = value
        counterINX = COUNTERS.indexOf(value).coerceAtLeast(0)
    }

    private fun putCounter(index0: Int, value: Int) {
        val item = counters.getOrNull(index0) ?: return
        item.counter = value
        while (recycle.size <= index0) recycle.add(0)
        recycle[index0] = value
        cb?.changeVisualCounter(index0)
    }

    /** Marks the ayat fromAya..toAya with the current counter value and clears the others. */
    fun setRange(sura: Int, fromAya: Int, toAya: Int) {
        stopAction()
        if (!isZakladki) posSura = sura
        for (i in counters.indices) {
            val v = if (i + 1 in fromAya..toAya) counterValue else 0
            counters[i]?.counter = v
        }
        cloneCounterListToRecycle()
    }

    // ============================== list taps

    fun listItemClicked(sura: Int, position: Int) {
        if (mode == MODE_TOUCH) {
            // The tapped aya plays at once, its counter times.
            stopAction()
            putCounter(position, counterValue)
            isTouchPlay = true
            playLOGIC(position + 1)
        } else {
            // A tap marks or unmarks the aya.
            putCounter(position, if (counterAt(position + 1) > 0) 0 else counterValue)
        }
    }

    /** A long tap marks the aya and every aya after it. */
    fun listItemLongClicked(sura: Int, position: Int) {
        for (i in position until counters.size) {
            counters[i]?.counter = counterValue
            while (recycle.size <= i) recycle.add(0)
            recycle[i] = counterValue
        }
        cb?.refreshAllCountersUI()
    }

    /** Returns true when pagerPosition is the aya shown last; remembers it. -1 forgets it. */
    fun isPlaySameAya(pagerPosition: Int): Boolean {
        val same = pagerPosition == lastShownAya
        lastShownAya = pagerPosition
        return same
    }

    // ============================== playback

    fun isPlaying(): Boolean {
        return try {
            player != null && isPrepared && player!!.isPlaying
        } catch (e: IllegalStateException) {
            false
        }
    }

    val currentPlayerPosition: Int
        get() = try {
            if (isPrepared) player?.currentPosition ?: 0 else 0
        } catch (e: IllegalStateException) {
            0
        }

    val duration: Int
        get() = try {
            if (isPrepared) player?.duration ?: 0 else 0
        } catch (e: IllegalStateException) {
            0
        }

    fun playerPlay() {
        val mp = player
        if (mp != null && isPrepared) {
            mp.start()
            applyTempo()
            state = MP_PLAY
            handler.post(wordWatcher)
        } else {
            playLOGIC(ayaPos)
        }
    }

    fun playerPause() {
        try {
            player?.pause()
        } catch (e: IllegalStateException) {
            e.fillInStackTrace()
        }
        state = MP_PAUSE
        handler.removeCallbacks(wordWatcher)
        cb?.statePause()
    }

    fun seekBarChanged(progress: Int) {
        try {
            if (isPrepared) player?.seekTo(progress)
        } catch (e: IllegalStateException) {
            e.fillInStackTrace()
        }
    }

    fun setNewValueTempo(value: Float) {
        speedVal = value
        applyTempo()
    }

    private fun applyTempo() {
        val mp = player ?: return
        try {
            if (isPrepared && mp.isPlaying) mp.playbackParams = mp.playbackParams.setSpeed(speedVal)
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    /** Plays list position pos (1-based). */
    fun playLOGIC(pos: Int) {
        val nums = suraAyaOf(pos)
        if (nums == null || counters.isEmpty()) {
            stopAction()
            cb?.stateStop()
            return
        }
        ayaPos = pos
        if (state == MP_PAUSE) state = MP_PLAY
        chtecKoranaAdr = sPref.getString("SelectedChtecInterval", "Alafasy_128kbps")
        val dir = chtecKoranaAdr ?: "Alafasy_128kbps"
        val path = VaiFolder.getPath_vaiQuran(this) + dir + "/" +
                Play_Const.xxx_or_yyyxxx_mp3_file(false, nums[0], nums[1])
        val file = File(path)
        if (file.exists() && file.length() > 0 && fileChecker.checkHashFile(path) == -1L) {
            playFile(path, nums[0], nums[1])
        } else {
            downloadAndPlay(path, dir, nums[0], nums[1])
        }
    }

    private fun playFile(path: String, sura: Int, aya: Int) {
        releasePlayer()
        loadWordTimes(sura)
        val mp = MediaPlayer()
        player = mp
        try {
            mp.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            mp.setDataSource(path)
            mp.setOnPreparedListener { p ->
                isPrepared = true
                lastWord = -1
                if (state == MP_PAUSE) return@setOnPreparedListener
                p.start()
                applyTempo()
                state = MP_PLAY
                lastWord = -1
                cb?.showAya(ayaPos)
                cb?.statePlay()
                handler.post(wordWatcher)
            }
            mp.setOnCompletionListener { ayaFinished() }
            mp.setOnErrorListener { _, _, _ ->
                File(path).delete()
                stopAction()
                cb?.stateStop()
                cb?.showToast(getString(R.string.file_not_exist) + " $sura:$aya")
                true
            }
            mp.prepareAsync()
        } catch (e: Exception) {
            File(path).delete()
            stopAction()
            cb?.stateStop()
            cb?.showToast(getString(R.string.file_not_exist) + " $sura:$aya")
        }
    }

    private fun downloadAndPlay(path: String, dir: String, sura: Int, aya: Int) {
        if (!isOnline(this, getString(R.string.quiz_no_internet))) {
            stopAction()
            cb?.stateStop()
            return
        }
        cancelDownload()
        File(path).parentFile?.mkdirs()
        val d = DownloadInet(this, LoadFileData(path, false))
        download = d
        d.setDownloadListner(object : DownloadSteps {
            override fun onStart() {
                cb?.startDownload()
            }

            override fun onProgress(vararg values: Long) {
                if (values.isNotEmpty()) cb?.progressDownload(values[0].toInt())
            }

            override fun onDownloadComplete(fileData: LoadFileData) {
                handler.post {
                    if (download !== d) return@post
                    download = null
                    cb?.hideDownloadPanel()
                    // Paused while downloading: the finished aya's player is dropped, so the next
                    // play goes through playLOGIC and plays the downloaded file.
                    if (state == MP_PAUSE) { releasePlayer(); return@post }
                    if (fileData.codeHTML in 200..206 && File(path).exists()) {
                        playFile(path, sura, aya)
                    } else {
                        stopAction()
                        cb?.stateStop()
                        cb?.showToast(getString(R.string.file_not_exist) + " $sura:$aya")
                    }
                }
            }

            override fun onUnzipped(fileData: LoadFileData) {}
            override fun onCancelled(fileData: LoadFileData) {}
        }, ayaPos)
        d.start(playConst.generateURL(false, dir, "", "", 1, sura, aya))
    }

    /** Counts the aya down and picks what plays next, following the mode. */
    private fun ayaFinished() {
        handler.removeCallbacks(wordWatcher)
        val index0 = ayaPos - 1
        val left = counterAt(ayaPos)
        if (left in 1 until INFINITY) {
            counters.getOrNull(index0)?.counter = left - 1
            cb?.changeVisualCounter(index0)
        }
        val next: Int = when {
            mode == MODE_TOUCH || isTouchPlay -> if (counterAt(ayaPos) > 0) ayaPos else -1
            mode == MODE_CYCLE -> {
                val n = findNextCounter(ayaPos + 1)
                if (n != -1) n else findNextCounter(1)
            }
            else -> if (counterAt(ayaPos) > 0) ayaPos else findNextCounter(ayaPos + 1)
        }
        if (next != ayaPos) cb?.removeColorListItem(index0)
        if (next == -1) {
            stopAction()
            cb?.stateStop()
        } else {
            playLOGIC(next)
        }
    }

    /** Stops playback; the user's counters come back from the recycle list. */
    fun stopAction() {
        cancelDownload()
        val wasActive = state != MP_STOP
        releasePlayer()
        state = MP_STOP
        isTouchPlay = false
        if (wasActive) restoreFromRecycle()
    }

    fun stopAndRelease() {
        stopAction()
        lastShownAya = -1
    }

    fun destroyPlayer() {
        stopAndRelease()
        cb = null
        stopSelf()
    }

    private fun releasePlayer() {
        handler.removeCallbacks(wordWatcher)
        val mp = player ?: return
        player = null
        isPrepared = false
        stopRelease(mp)
    }

    private fun cancelDownload() {
        val d = download ?: return
        download = null
        try {
            d.cancel(false)
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
        cb?.hideDownloadPanel()
    }

    // ============================== word highlight

    /** Word start times of the reciter ("sura_aya_word" -> ms), when dosh.ha has them. */
    private fun loadWordTimes(sura: Int) {
        val index = sPref.getInt("Indx_Chtec_Interval", -1)
        if (sura == wordTimesSura && index == wordTimesIndex) return
        wordTimesSura = sura
        wordTimesIndex = index
        wordTimes = HashMap()
        if (!AudioChtecActivity.CHTECI_WORDS_INDX.contains(index)) return
        val db = DbLocalTimings(this)
        try {
            db.open()
            wordTimes = db.getTimingArray(sura, index)
        } catch (e: Exception) {
            e.fillInStackTrace()
        } finally {
            db.close()
        }
    }

    private val wordWatcher: Runnable = object : Runnable {
        override fun run() {
            if (wordTimes.isEmpty() || !isPlaying()) return
            val nums = suraAyaOf(ayaPos) ?: return
            val pos = currentPlayerPosition
            var word = -1
            var k = 1
            while (true) {
                val t = wordTimes["${nums[0]}_${nums[1]}_$k"] ?: break
                if (t > pos) break
                word = k - 1
                k++
            }
            if (word != -1 && word != lastWord) {
                lastWord = word
                cb?.highlightWord(ayaPos, word)
            }
            handler.postDelayed(this, 50)
        }
    }

    companion object {
        /** Repeat counts of the quantity spinner (zubri_quantity_title); the last is endless. */
        val COUNTERS = intArrayOf(1, 2, 3, 5, 10, 20, 99999)
        private const val INFINITY = 99999

        const val MP_PLAY = 1
        const val MP_STOP = 2
        const val MP_PAUSE = 3

        const val MODE_SEQUENCE = 0
        const val MODE_CYCLE = 1
        const val MODE_TOUCH = 2

        private const val SP_Q_ZUBRI = "pref_Quran_Zubri"
        private const val SP_QGROUPS = "pref_qGroups"
    }
}
