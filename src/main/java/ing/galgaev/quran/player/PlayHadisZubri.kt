/*
 * Plays one hadith's audio part by part, so that each list entry's part repeats as many times as
 * its counter in repeatCounterArray says. A list click raises a counter through listItemClicked,
 * and playLogic then picks a part that still has repeats left. playAudioFile loads the local mp3,
 * or downloads it first, and seeks to that part's start time. A background Runnable watches the
 * position and, just before the part's end, lowers the counter and calls playLogic again. The
 * play, stop and spinner controls share the mode, the counters and the nowHadithPart and
 * knopkaRabotaet flags with this loop, and UI changes go through runOnUiThread or ListView.post.
 */
package ing.galgaev.quran.player

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.VaiFolder
import ing.galgaev.quran.download.DownloadInet
import ing.galgaev.quran.func.isOnline
import ing.galgaev.quran.intrface.DownloadSteps
import ing.galgaev.quran.objects.CounterItem
import ing.galgaev.quran.texts.viewmodel.LoadFileData

import java.io.File
import java.io.IOException

/**
 * repeatCounterArray is indexed by list position, one CounterItem per hadith part, and its counter
 * fields are changed in place; adapter is refreshed whenever all counters are reset.
 */
class PlayHadisZubri(
    activity: FragmentActivity,
    private val mainView: View,
    private val adapter: BaseAdapter,
    private val repeatCounterArray: ArrayList<CounterItem>
) : DownloadSteps {


    private val ctx: Context = activity
    /**
     * Main-looper handler, used only to show the download error toast on the UI thread.
     */
    private val h = Handler(Looper.getMainLooper())


    /**
     * Repeats added per click, taken from counterValues by the quantity spinner.
     */
    private var counterQuantity = 1
    /**
     * Index of the part the playback loop works on; it stays -1 until the first list click.
     */
    private var nowHadithPart = -1
    /** часть, которая сейчас проигрывается */
    private var playingPart = 0
    /** нужен в функции PlayAudioFile, при нажатии на ЛистВью  */
    private var hadisNum = 0
    /**
     * End of the current part in milliseconds; the watcher thread pauses playback 200 ms before
     * it.
     */
    private var endWordTime = 0
    /**
     * Set to true to end the watcher loop; playAudioFile sets it back to false before it starts a
     * new watcher.
     */
    private var isStopThread = false
    /** Если пользователь нажал на кнопку в списке хадисов. Но если он нажал на нижний плеер, то надо начинать с начала  */
    private var knopkaRabotaet =false
    private var lastPosElement = 0
    /**
     * Playback mode from the mode spinner: 0 advances to the next part after each pass, 1 repeats
     * the same part until its counter runs out, and 2 repeats only the clicked part and then
     * pauses.
     */
    private var mPlayMODE = 0
    private var mediaPlayer: MediaPlayer? = null
    /** для того, чтобы сбрасывать счетчик, во время переключения хадиса или срабатывания mPlayMODE=2  */
    private var numInListLAST = 0
    private var playingNowPos = 0

    private var btPlayPause: ImageView? = null
    private val lvFrag: ListView = mainView.findViewById(R.id.lvMain)
    /**
     * Starts at STATE_PAUSE, so the first tap on play/pause takes the resume branch.
     */
    private var mPlayerSTATE = 2

    private val vaiQuran: String? = VaiFolder.getPath_vaiQuran(activity)

    /**
     * When the file plays to its real end, the player is released; the watcher then stops at its
     * null check.
     */
    private val onCompletionListener =
        MediaPlayer.OnCompletionListener { releaseMP() }

    /**
     * Для проверки времени аудиофайла, вышло ли оно за пределы. Крайнее чтобы не вышло.
     * И потом применяется плавный переход на другой хадис и его часть
     *
     */
    private val currentAudioPositionMP = Runnable {
        // Busy-polls the player position on a background thread until the end window of the part
        // is reached or isStopThread or a null player ends it.
        while (!isStopThread) {
            if (mediaPlayer == null)
                break
            playingNowPos = mediaPlayer!!.currentPosition

            // Example: with endWordTime 17250, the part is handled once currentPosition reaches
            // 17050.
            if (endWordTime - 200 <= playingNowPos) {
                mediaPlayer!!.pause()

                odinKusokProslushal(playingPart)

                // Only mode 0 moves on to the next index; in modes 1 and 2 playLogic gets the same
                // part again and replays it while its counter stays positive.
                if (mPlayMODE == 0)
                    ++nowHadithPart

                playLogic(nowHadithPart)
                break
            }
        }
    }

    /**
     * Toggles playback according to mPlayerSTATE; pausing also stops the watcher thread.
     */
    private val onPlayPauseClickListener = View.OnClickListener {
        when (mPlayerSTATE) {
            STATE_PLAY -> if (mediaPlayer != null) {
                mediaPlayer!!.pause()
                isStopThread = true
                statePause()
            } else statePause()
            // Resuming calls playLogic, which restarts the current part from its start time rather
            // than from the paused position.
            STATE_PAUSE -> if (knopkaRabotaet) {
                playLogic(nowHadithPart)
                statePlay()
            } else {
                if (mPlayMODE != 2)
                    Toast.makeText(ctx, ctx.getString(R.string.no_choose_some), Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(ctx, ctx.getString(R.string.menu_item_prefer_choose_text), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Clears every repeat counter and the list-click flag, so play/pause will not resume until a
     * new list click.
     */
    private val onStopClickListener = View.OnClickListener {
        obnulitVseCounter()
        adapter.notifyDataSetChanged()
        knopkaRabotaet = false
        if (mediaPlayer != null) {
            mediaPlayer!!.pause()
            isStopThread = true
            statePause()
        }
    }

    private val spinModeListner = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View,
            position: Int,
            id: Long
        ) {
            // The spinner positions map one to one onto the mode values.
            when (position) {
                0 -> mPlayMODE = 0
                1 -> mPlayMODE = 1
                2 -> mPlayMODE = 2
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }

    private val spinQuantityListner = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
            // The spinner position indexes counterValues, so the spinner needs exactly these six
            // entries in this order.
            counterQuantity = counterValues[position]
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * 99999 works as "endless": counters at or above it are never lowered and show as ∞.
     */
    val counterValues = intArrayOf(1,3,5,10,25, 99999)

    /**
     * Number of parts, the size of repeatCounterArray taken once in init; playLogic treats any
     * index at or past it as a wrap back to 0.
     */
    private var sumPartsOfHadith = 0


    init {

        // Without a storage path, neither the buttons nor the spinners get listeners and
        // sumPartsOfHadith stays 0.
        if (vaiQuran != null) {
            val hadisDir = File(vaiQuran, "Hadisi_Navavi")

            if (!hadisDir.exists()) hadisDir.mkdirs()

            sumPartsOfHadith = repeatCounterArray.size
            bottoms()
        }
    }


    /**
     * @param hadisNum номер хадиса
     * @param nowHadithPart номер части хадиса
     */
    fun listItemClicked(hadisNum: Int, nowHadithPart: Int) {

        this.hadisNum = hadisNum // если вдруг нажата кнопка ПЛЕЙ, то надо проиграть те заданные из списка
        this.nowHadithPart = nowHadithPart
        knopkaRabotaet = true

        // Outside mode 2 a click only queues repeats; the index goes back to 0 so that the next
        // play scans the parts from the first one.
        if (mPlayMODE != 2) {
            uvelichitCounter(nowHadithPart)
            this.nowHadithPart = 0 // номер элемента списка
        }

        // если повторы, то сбрасывать на первый повтор хадиса. Плавное переключение между хадисами.
        if (mPlayMODE == 2) {
            // Clicking a different item in mode 2 drops the repeats left on the previously clicked
            // one.
            if (numInListLAST != nowHadithPart) {
               obnulitVseCounter()
                adapter.notifyDataSetChanged()
            }

            if (mediaPlayer != null) {
                // If the player is already running, the extra repeat is picked up when the current
                // pass ends; otherwise playback starts at once on the clicked part.
                if (mediaPlayer!!.isPlaying){
                    uvelichitCounter( nowHadithPart)
                    statePlay()
                } else{
                    uvelichitCounter( nowHadithPart)
                    playLogic(this.nowHadithPart)
                }
            } else{
                uvelichitCounter( nowHadithPart)
                playLogic(this.nowHadithPart)
            }
            numInListLAST = nowHadithPart
        }
    }


    override fun onDownloadComplete(data: LoadFileData) {
        val codeHTML = data.codeHTML
        // HTTP 200 or 206 counts as success and starts playback of the current part from the newly
        // saved file.
        if (codeHTML == 200 || codeHTML == 206)
            playLogic(this.nowHadithPart)
        else
            h.post {
                Toast.makeText(
                    ctx,
                    ctx.getString(R.string.connect_error, codeHTML),
                    Toast.LENGTH_LONG
                ).show()
            }
    }


    /** играет аудио со внешней директории, при отсутствии файла скачивает его  */
    private fun playAudioFile(hadithNum: Int, partNum: Int) {
        // ============ найти время начала и конца каждого
        val inetUrl =
            "https://audio-host.example/mp3/hadith_navavi/$hadithNum.mp3"
        // The path is built by plain concatenation onto vaiQuran, with one file per hadith number.
        val localPath = vaiQuran + "Hadisi_Navavi/hadis" + hadithNum + ".mp3"
        val f = File(localPath)
        val uri = Uri.fromFile(f)

        // A missing file starts a download and shows the pause icon, and playback resumes through
        // onDownloadComplete.
        if (!f.exists()) { downloadFile(ctx, this, localPath, inetUrl); statePlay(); return }

        val contHadis = ctx.resources
        // hadithNum is 1-based, and HADIS_CONTENT holds 42 entries, so it must lie between 1 and
        // 42.
        val contHadis_array = contHadis.getStringArray(HADIS_CONTENT[hadithNum - 1])

        Log.my("Загружаем файл в МР")

        releaseMP()
        // Any earlier player is released first, so only one MediaPlayer exists at a time.
        mediaPlayer = MediaPlayer().apply { setAudioStreamType(AudioManager.STREAM_MUSIC) }
        var prepared = false
        try { mediaPlayer!!.setDataSource(ctx, uri); mediaPlayer!!.prepare(); prepared = true
        } catch (e: IllegalArgumentException) { e.fillInStackTrace()
        } catch (e: SecurityException) { e.fillInStackTrace()
        } catch (e: IllegalStateException) { e.fillInStackTrace()
        } catch (e: IOException) { e.fillInStackTrace() }
        // If setDataSource or prepare threw, the player is dropped and the UI returns to pause.
        if (!prepared) { releaseMP(); statePause(); return }

        // находим время начала и конца проигрывания хадиса НОМЕРА
        val  startM: Float
        // Every part takes three array slots and the first holds "start$end" in seconds; for
        // example, "12.5$17.25" gives a seek to 12500 ms and an endWordTime of 17250.
        val startSplit: String = contHadis_array[partNum * 3]
        val sp: Int = startSplit.indexOf("$", 0, false)
        startM = startSplit.substring(0, sp).toFloat()
        endWordTime = (startSplit.substring(sp + 1).toFloat() * 1000).toInt()

        mediaPlayer!!.seekTo((startM * 1000).toInt())
        mediaPlayer!!.start()
        // The flag is cleared before the watcher thread starts, otherwise the new loop would exit
        // at once.
        isStopThread = false
        playingPart = partNum

        val th1 = Thread(currentAudioPositionMP)
        th1.start()

        Log.my("Тайминги $startSplit endWordTime $endWordTime")
        // The highlight is posted to the ListView because this method can run on the watcher
        // thread.
        mediaPlayer!!.setOnCompletionListener(onCompletionListener)

        // FIXME Надо бы красить только всю единицу
        lvFrag.post { coloringListItem(partNum) }
    }


    /**
     * Resets and releases the player and nulls the field; null-checks elsewhere rely on that null.
     */
    private fun releaseMP() {
        if (mediaPlayer != null) try {
            mediaPlayer!!.reset()
            mediaPlayer!!.release()
            mediaPlayer = null
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }


    /**
     * аутоматически переключаем на повтор следующей части хадиса пока hadis_part или mPlayMODE достигнет нужных рамок
     *
     * @param nowHadithPart начальная часть следующего хадиса.
     * Если части в режиме авто-воспроизведения не закончились, то не меняем. Обычное нажатие из списка запускает перезапуск
     */
    private fun playLogic(nowHadithPart: Int) {
        var nowHadithPart = nowHadithPart
        var nowHadisRepeatCount = 0


        // An index past the last part wraps to 0, and the stop flag ends the current watcher.
        if (nowHadithPart < sumPartsOfHadith) {
            nowHadisRepeatCount = getCounter(nowHadithPart)
            Log.my("now_part_inHadith < sumPartsOfHadith $nowHadisRepeatCount")
        } else {
            isStopThread = true
            nowHadithPart = 0
            Log.my("now_part_inHadith > sumPartsOfHadith 0>$sumPartsOfHadith")
        }
        Log.my("Повторения = $nowHadisRepeatCount")

        // Only this branch plays the requested part; otherwise a later part with repeats left is
        // searched for, unless the mode is 2.
        if (nowHadisRepeatCount > 0)
            playAudioFile(hadisNum, nowHadithPart)
        else {
            // здесь nowHadisRepeatCount <= 0
            if (mPlayMODE == 2) { knopkaRabotaet = false; statePause()// в случае авто-повторения выходим на РАУЗА
            } else {// ищем следующую часть с повторами, если таких нет - пауза
                // Scans forward from begin for the first part with a positive counter; i counts
                // the parts checked.
                val f = count@ { begin: Int, maxPlayHad: Int ->
                    var begin = begin
                    var i = 0
                    while (begin < maxPlayHad) {
                        i++
                        if (getCounter(begin) > 0) {
                            this.nowHadithPart = begin
                            playAudioFile(hadisNum, begin)
                            return@count
                        } else if (i == sumPartsOfHadith) {
                            knopkaRabotaet = false
                            statePause()
                            return@count
                        } else {
                            // Reaching the last part without a hit restarts the search from 0.
                            // Example with counters [0,2,0,0] and a start at 2: parts 2 and 3 are
                            // empty, the search restarts at 0, and part 1 plays.
                            if (begin == maxPlayHad - 1) {
                                this.nowHadithPart = 0
                                playLogic(this.nowHadithPart)
                                return@count
                            }
                            ++begin
                        }
                    }
                }
                // The search starts at the requested part and ends at the last one.
                f(nowHadithPart, sumPartsOfHadith)
            }
        }
    }


    /**
     * один кусок хадиса прослушан: уменьшаем его счётчик повторов
     *
     * @param hadithPart минимум 0, максимум sumPartsOfHadith - 1
     */
    private fun odinKusokProslushal(hadithPart: Int) {
        // With no parts at all, the loop ends and the player is freed instead of indexing an empty
        // list.
        if (repeatCounterArray.size == 0) {
            Log.my("repeatCounterArray.size() == 0")
            stopAction()
            return
        }

        //  когда несколько раз проигрывать
        val nowHadisRepeatCount = getCounter(hadithPart)

        // Endless counters (99999 and above) and zero counters are left unchanged.
        if (nowHadisRepeatCount < 99999  &&  nowHadisRepeatCount > 0) {
            setCOUNTER(hadithPart, nowHadisRepeatCount - 1)
        }

        // обновляем список в UI-потоке
        lvFrag.post{
            // nowHadisRepeatCount is the value read before the decrement, so the ∞ label is not
            // redrawn, while finite counters show their new value.
            removeColorListItem(hadithPart)
            if (nowHadisRepeatCount < 99999)
                changeVisualCounter(hadithPart)
        }
    }

    private fun stopAction() {
        Log.my("StopAction  now part $nowHadithPart")
        isStopThread = true
        obnulitVseCounter()
        releaseMP()
    }


    /** сбрасывает все счётчики повторов  */
    private fun obnulitVseCounter() {
        // Sets to 0 every counter above zero, so afterwards no part has repeats left to play.
        val maxList = repeatCounterArray.size

        for (k in 0 until maxList) {
            if (getCounter(k) > 0) {
                setCOUNTER(k, 0)
            }
        }
    }


    /** Простое увеличение, без всяких проверок незамедлительно.  */
    private fun uvelichitCounter(position: Int) {
        // Adds without any cap; for example, two clicks at 99999 give 199998, which still shows as
        // ∞ and is never lowered.
        val n = getCounter(position) + counterQuantity
        setCOUNTER(position, n)
        changeVisualCounter(position)
    }


    private fun getCounter(position: Int): Int {
        return repeatCounterArray[position].counter
    }

    private fun setCOUNTER(position: Int, n: Int) {
        repeatCounterArray[position].counter = n
    }


    /**
     * Раскрашиваем с учетом первого и последнего элементов.
     *
     * @param position тот, который красится
     */
    private fun coloringListItem(position: Int) {
        // Only rows currently on screen exist as child views, so the list position is turned into
        // a child index; positions off screen are skipped.
        val firstPosition = lvFrag.firstVisiblePosition
        val myPosition = position - firstPosition
        val myEndPosition = lvFrag.childCount

        if (myPosition >= 0 && myPosition < myEndPosition) {
            val v = lvFrag.getChildAt(myPosition)
            val colorColor = 0x1A3F6300

            v.setBackgroundColor(colorColor)
            // The highlighted position is remembered so that removeColorListItem can clear that
            // row later.
            lastPosElement = position
        } else {
            Log.my("Нужная позиция, вне видимости экрана.")
        }
    }


    private fun removeColorListItem(position: Int) {
        Log.my("remove back color item $position")
        val firstPosition = lvFrag.firstVisiblePosition
        val relativeFirstPosition = position - firstPosition
        val myEndPosition = lvFrag.childCount

        //если item для сброса находится на данном экране, производим сброс цвета
        if (relativeFirstPosition >= 0 && relativeFirstPosition < myEndPosition) {

            // Clears the row stored by coloringListItem, and only when both it and the given
            // position are on screen.
            val t = lastPosElement - firstPosition
            if (t < myEndPosition && t >= 0) { //t in view area
                Log.my("Нужная позиция, вне видимости экрана exact $t")
                val v = lvFrag.getChildAt(t)
                v.setBackgroundColor(Color.TRANSPARENT)
            }
        } else
            Log.my("Нужная позиция, вне видимости экрана.")
    }


    /** Обновляет счётчик элемента на экране. Если надо, то заменяет значок спецзначком бесконечность.  */
    private fun changeVisualCounter(counterPosition: Int) {
        val listViewFPosition = lvFrag.firstVisiblePosition // получаем первую видимую позицию
        val relativePosition = counterPosition - listViewFPosition
        val endPosition = lvFrag.childCount

        // Rows that are off screen are skipped; the adapter draws them when they are bound.
        if (relativePosition >= 0 && relativePosition < endPosition) {
            val v = lvFrag.getChildAt(relativePosition)
            val foot = v.findViewById<TextView>(R.id.tvCounter)
            val counterValue = getCounter(counterPosition)

            if (counterValue > 0) {
                foot.visibility = View.VISIBLE
                // Values at or above the 99999 sentinel are shown as the infinity sign, and a zero
                // counter hides the label.
                if (counterValue >= 99999)
                    foot.text = "\u221E"
                else
                    foot.text = counterValue.toString()
            }
            // если  counterValue == 0
            else
                foot.visibility = View.GONE

        } else // заносим ошибку в LogCat
            Log.w("myLogs", "Нужная позиция (Visual), вне видимости экрана.")
    }


    /**
     * Wires the play/pause and stop buttons and both spinners inside mainView; init calls it only
     * when vaiQuran is not null.
     */
    private fun bottoms() {
        btPlayPause = mainView.findViewById(R.id.mp_play_pause)
        btPlayPause!!.setOnClickListener(onPlayPauseClickListener)
        (mainView.findViewById<View>(R.id.mp_stop) as ImageView).setOnClickListener(onStopClickListener)

        val cMode = mainView.findViewById<Spinner>(R.id.spinnerMode)
        val cQant = mainView.findViewById<Spinner>(R.id.spinnerQuantity)

        cMode.onItemSelectedListener = spinModeListner
        cQant.onItemSelectedListener = spinQuantityListner
    }


    /**
     * Both state switches run on the UI thread because the watcher thread and download callbacks
     * also call them.
     */
    private fun statePause() {
        (ctx as Activity).runOnUiThread(Runnable {
            btPlayPause!!.setImageResource(android.R.drawable.ic_media_play)
            mPlayerSTATE = STATE_PAUSE
        })
    }

    private fun statePlay() {
        (ctx as Activity).runOnUiThread(Runnable {
            btPlayPause!!.setImageResource(android.R.drawable.ic_media_pause)
            mPlayerSTATE = STATE_PLAY
        })
    }


    /**
     * Only onDownloadComplete is used here; the other DownloadSteps callbacks do nothing.
     */
    override fun onStart() {
    }

    override fun onProgress(vararg progress: Long) {}

    override fun onUnzipped(data: LoadFileData) {}

    override fun onCancelled(data: LoadFileData) {
    }

    companion object {
        private const val STATE_PLAY = 1
        private const val STATE_PAUSE = 2


        /**
         * String-array resources of timings, one per hadith and ordered by hadith number (index =
         * number − 1).
         */
        val HADIS_CONTENT = intArrayOf(
            R.array.hadis_naizust_cont1, R.array.hadis_naizust_cont2, R.array.hadis_naizust_cont3,
            R.array.hadis_naizust_cont4, R.array.hadis_naizust_cont5, R.array.hadis_naizust_cont6,
            R.array.hadis_naizust_cont7, R.array.hadis_naizust_cont8, R.array.hadis_naizust_cont9,
            R.array.hadis_naizust_cont10, R.array.hadis_naizust_cont11, R.array.hadis_naizust_cont12,
            R.array.hadis_naizust_cont13, R.array.hadis_naizust_cont14, R.array.hadis_naizust_cont15,
            R.array.hadis_naizust_cont16, R.array.hadis_naizust_cont17, R.array.hadis_naizust_cont18,
            R.array.hadis_naizust_cont19, R.array.hadis_naizust_cont20, R.array.hadis_naizust_cont21,
            R.array.hadis_naizust_cont22, R.array.hadis_naizust_cont23, R.array.hadis_naizust_cont24,
            R.array.hadis_naizust_cont25, R.array.hadis_naizust_cont26, R.array.hadis_naizust_cont27,
            R.array.hadis_naizust_cont28, R.array.hadis_naizust_cont29, R.array.hadis_naizust_cont30,
            R.array.hadis_naizust_cont31, R.array.hadis_naizust_cont32, R.array.hadis_naizust_cont33,
            R.array.hadis_naizust_cont34, R.array.hadis_naizust_cont35, R.array.hadis_naizust_cont36,
            R.array.hadis_naizust_cont37, R.array.hadis_naizust_cont38, R.array.hadis_naizust_cont39,
            R.array.hadis_naizust_cont40, R.array.hadis_naizust_cont41, R.array.hadis_naizust_cont42
        )



        /** Скачивает mp3-файл, если есть интернет; результат получает listner  */
        fun downloadFile(ctx: Context, listner: DownloadSteps, localPathMP3: String, inetURL: String) {
            // Nothing happens when isOnline reports no connection; the message for that case is
            // built here and passed to isOnline.
            val stNeNet = ctx.getString(R.string.file_not_exist_no_inet, localPathMP3)
            if (isOnline(ctx, stNeNet)) {
                Log.my("Запускаю AsyncTask для скачивания ")
                val data = LoadFileData(localPathMP3, false)
                val inet = DownloadInet(ctx, data)
                // listner gets the DownloadSteps callbacks, and onDownloadComplete here checks the
                // HTTP code before playing.
                inet.setDownloadListner(listner, 0)
                inet.start(inetURL)
            }
        }
    }

}
