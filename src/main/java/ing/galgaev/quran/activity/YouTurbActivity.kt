/*
 * Plays one of several fixed lists of YouTube videos full screen, and lets the user move through
 * the list with a spinner, previous and next buttons, or adapter clicks. The intent extra
 * "chanel_list" picks the list, and "video_num" picks the starting position; if "video_num" is
 * absent, the position last saved for that list is used. The player exists only after its onReady
 * callback stores it, so until then setVideoURL just logs. Every navigation path ends in
 * setVideoURL, which turns a list position into the id at index position*2+1 and saves the
 * position under a key for that list.
 */
package ing.galgaev.quran.activity

import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.YouTubeSpinnerAdapter
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.objects.GroupStarObj

/**
 * Implementing MyAdapterClickListner lets an adapter report taps through simpleClick and
 * longClick.
 */
class YouTurbActivity : AppCompatActivity(), View.OnClickListener, MyAdapterClickListner {
    /**
     * Current position counted in titles, not array indices. onClick keeps it between 0 and the
     * last title when stepping.
     */
    private var posVideo: Int = 0
    /**
     * Selects the video list and is also part of the preference key: list 3, for example, saves
     * its position under "video_num3".
     */
    private var chaneList = 0
    /**
     * Starting position. -1 marks that the intent carried no "video_num".
     */
    private var openVideoNum = 0
    private lateinit var spinner: Spinner
    /**
     * Stays null until the player view calls onReady. Every load before then is only logged.
     */
    private var youtubePlayer: YouTubePlayer? = null
    /**
     * Holds the lesson list until onCreate replaces it with the chosen list.
     */
    private var videoList = tjvLinks
    private lateinit var sPref: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen flag is set before setContentView, so the first layout already hides the
        // status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        chaneList = intent.getIntExtra("chanel_list",1)
        openVideoNum = intent.getIntExtra("video_num",-1)
        sPref = getSharedPreferences("ing.galgaev.quran_preferences", MODE_PRIVATE)
        // Falls back to the position saved for this list, or 0 if none was ever saved.
        if(openVideoNum == -1) openVideoNum = sPref.getInt("video_num$chaneList", 0)
        posVideo = openVideoNum
        // Values 1 to 5 map to the five companion arrays. Any other value shows the lesson list.
        videoList = when (chaneList) {
            1-> tjvLinks
            2-> helpLinks
            3-> qiraaHamzahLinks
            4 -> tvMekka
            5-> tvMedina
            else -> tjvLinks
        }

        setContentView(R.layout.you_turb_activity)
        Log.d("myLogs", "open_video_num $openVideoNum")
        val youTubePlayerView: YouTubePlayerView = findViewById(R.id.youtubeplayer)
        // Registering the view as a lifecycle observer lets the player follow the activity's
        // lifecycle without manual release calls.
        lifecycle.addObserver(youTubePlayerView)
        youTubePlayerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                        this@YouTurbActivity.youtubePlayer = youTubePlayer
                        // The odd index after the title holds the video id. Starting position 2,
                        // for example, loads element 5, the id paired with the third title, from 0
                        // seconds.
                        youTubePlayer.loadVideo(videoList[openVideoNum * 2+1], 0f)
                }
        })

        findViewById<ImageView>(R.id.lesson_previous).setOnClickListener(this)
        findViewById<ImageView>(R.id.lesson_next).setOnClickListener(this)
        spinner = findViewById(R.id.spinner)
        val list = makeSpinnerList()
        spinner.adapter = YouTubeSpinnerAdapter(this,0,list)
        // The selection is set before the listener is attached. Once the spinner is laid out, the
        // listener can still report this position, which then goes through setVideoURL.
        spinner.setSelection(openVideoNum)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // previous and next step from the lesson chosen here
                posVideo = position
                // The spinner's only child is the view of the selected item. It is null before
                // layout, and then neither the title nor the video is updated.
                val layout: RelativeLayout? = parent.getChildAt(0) as RelativeLayout?
                if (layout != null) {
                    val tvFindResult: TextView = layout.findViewById(R.id.tvFindResult)
                    tvFindResult.gravity = Gravity.CENTER
                    tvFindResult.setTextColor(Color.WHITE)
                    tvFindResult.textSize = 19f
                    // The title is restyled and rewritten on every selection, so the closed
                    // spinner always shows the formatted title instead of the adapter's plain one.
                    tvFindResult.text = getSpinTitle(position)
                    setVideoURL(position)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun getSpinTitle(position: Int): String {
        // For list 1 it prefixes "Урок " to the title read straight from tjvLinks, which is the
        // active list in that case. Other lists return their raw title. For example, position 0 in
        // list 1 gives "Урок 1.  Алфавит".
        return if(chaneList == 1)  "Урок "+ tjvLinks[position*2] else videoList[position*2]
    }

    // Titles are at even indices, video ids follow each title.
    private fun makeSpinnerList(): java.util.ArrayList<GroupStarObj> {
        val groupStar = java.util.ArrayList<GroupStarObj>()
        // Stepping by 2 visits indices 0, 2, 4 and so on, so spinner position p always matches
        // title index 2p.
        for (i in videoList.indices step 2) {
            val group = GroupStarObj()
            group.setTitle(videoList[i])
            group.setSelected(false)
            groupStar.add(group)
        }
        return groupStar
    }

    override fun onClick(v: View) {
        // Previous is ignored at position 0.
        if (v.id == R.id.lesson_previous && posVideo > 0) {
            nextPrevActtion(posVideo - 1)
        }
        // size/2 - 1 is the last position. tjvLinks has 86 entries, so 43 titles and a last
        // position of 42. tvMekka has 2 entries, so next never moves.
        if (v.id == R.id.lesson_next && posVideo < videoList.size / 2 - 1) {
            nextPrevActtion(posVideo + 1)
        }
    }

    /**
     * posVideo is updated before setSelection, so the spinner callback and the buttons agree on
     * the current position.
     */
    private fun nextPrevActtion(pos: Int) {
        posVideo = pos
        spinner.setSelection(posVideo)
        setVideoURL(posVideo)
    }

    private fun setVideoURL(cell: Int) {
        Log.my("setVideoURL = ", cell)
        // Maps a position to its video id: position 3 gives index 7.
        var number = cell * 2 + 1
        // An index past the end falls back to index 1, the first video. In tjvLinks, position 50
        // gives index 101, which is at least 86, so index 1 is used.
        if (videoList.size <= number) number = 1
        if (youtubePlayer != null) {
            youtubePlayer!!.loadVideo(videoList[number], 0f)
            // The position is saved only once a player exists. The next opening without
            // "video_num" resumes from it.
            sPref.edit().putInt("video_num$chaneList", cell).apply()
        } else Log.my(videoList[number]," NULL inx=", number)

    }

    /**
     * Adapter taps follow the same path as the buttons: they load the video, save the position and
     * move the spinner.
     */
    override fun simpleClick(position: Int, v: View) {
        posVideo = position
        setVideoURL(posVideo)
        spinner.setSelection(posVideo)
    }

    /**
     * Long clicks do nothing here.
     */
    override fun longClick(position: Int, v: View) {}

    /**
     * Each array alternates a title with the YouTube video id that follows it. Array order fixes
     * the spinner positions and the saved preference values, so reordering entries changes what a
     * saved position opens.
     */
    companion object
    {

        // List 4 has a single entry, so previous and next never move from it.
        private val tvMekka = arrayOf(
                "Makkah",
                "Y_dx0eXCRXE"
        )

       // List 5 also has a single entry.
       private val tvMedina = arrayOf(
               "Medina",
               "NfEglaLYDwc"
        )

       // List 2. Its titles are shown as they are, without the lesson prefix.
       private val helpLinks = arrayOf(
                "Как сменить: Мусхаф, Смысловой перевод, Тафсир",
                "3pz-Xc1nIHQ",
                "Не открывается Тафсир - сбросить настройки",
                "EoSf_zL4pCI",
                "Коран - Изменить режим чтения",
                "EkzfhFVkZnM",
                "Подключить текст в всплывающем окне",
                "IkBa8lCB4_8",
                "Как отключить плавающею панель в режиме Тафсир",
                "7jGosqm6jPU",
                "Как отключить Уведомления",
                "hKLsHPk2qfU",
                "Как переключить режим плеера? (Без\\Интервальный)",
                "5Kbj7oDcLIE",
                "Разрешения для работы Аудиоплеера",
                "nYlPHSRY4J0",
                "Экран гаснет во время чтения, что делать?",
                "AuVYUCbpnIc",
                "Где в азкарах ссылка на хадис?",
                "9mL-8chtjHA",
                "Как скачать целиком аудио тафсир?",
                "pnJmZee9Pt0",
                "\"Возможно битый файл\", что делать?",
                "i0HXU4P5HIU",
                "Как увеличить текст и сохранить таким?",
                "1PEAXdsCUi0",
                "Хочу изменить тему, но Коран читается тяжелее",
                "DPTVNvIcvh4",
                "Перейти на следующую Суру",
                "U6pcBLzZk-g",
                "Инструкция для Заучивания Корана",
                "hnKDqqoLQEU",
                "Закладки",
                "Nht0uK_c_rQ",
                "При включении экрана мешается программа",
                "bxqV0Fy4U_A",
                "Разрешения для работы Аудиоплеера",
                "nYlPHSRY4J0",
                "При включении экрана мешается программа",
                "bxqV0Fy4U_A"
        )

       // List 1 and the fallback for unknown list values. Its titles already carry numbers, and
       // getSpinTitle adds "Урок " in front of them.
       private val tjvLinks = arrayOf(
                "1.  Алфавит",
                "qbuuEYNWbus",
                "2.  Алфавит",
                "VZ9KnESEu6A",
                "3.  Харакаты (Огласовки)",
                "nhnPhLHzehA",
                "4.  Харакаты (продолжение)",
                "ee1mhUNF_pA",
                "5.  Сукун",
                "sZjPwkcoOgc",
                "6.  МАД",
                "qT0z5QaBXJU",
                "7.  МАД, практика",
                "OrlYPHtfzZE",
                "8.  МАД, практика, продолжение",
                "fKaS2Yj96WA",
                "9.  Написание букв в слове 1",
                "OeHAiBoqwBI",
                "10. Написание букв в слове 2",
                "b-qs_NoMpH0",
                "11. Написание букв в слове 3",
                "z-HN4lpAdAk",
                "12. Написание букв в слове 4",
                "geMXYBGi0W4",
                "13. Танвин и Шадда",
                 "vmy131hhbtE",
                "14. Хамза",
                "vNZEip6EVY4",
                "15. Та Марбута",
                "R9fVM8PZWus",
                "16. Твердые буквы",
                "4v9dQ9Jwra0",
                "17. Произнесение имени Аллаха",
                "jtjKWIHh_UA",
                "18. Чтение буквы \"Ро\" твердое",
                "8pGxELpA6zs",
                "19. Чтение буквы \"Ро\" мягкое",
                "_yHjsQEACRU",
                "20. Солнечные и лунные буквы 1",
                "EyTuhrwzk2o",
                "21. Солнечные и лунные буквы 2",
                "kO4WpHexFA8",
                "22. Изхар",
                "D6Ax2xyhZW8",
                "23. Идгам с гунной",
                "rauYm8fQmpc",
                "24. Идгам без гунны",
                "tZZ0QuF10q4",
                "25. Икляб" ,
                "gVE0O6dphm0",
                "26. Ихфа",
                "Zbw6x9DP7I8",
                "27. Подсказки на правила",
                "LBW8F2sv_hk",
                "28. МИМ сакина. Ихфа",
                "9GRlvDfRH28",
                "29. МИМ сакина. Идгам",
                "2XpSLash8Hs",
                "30. МИМ сакина. Изхар",
                "h-EZNY8REBM",
                "31. Удвоенные МИМ и НУН",
                "2uch9_gllv8" ,
                "32. Мад обычный",
                "FPG8m3Dqewc",
                "33. Мад Муттасыль и Мунфасыль",
                "zxBrL8MIUc4",
                "34. Мад Аарид ли Ссукун",
                "u6vley0Fsus" ,
                "35. Мад Лязим.",
                "V6PWGycfthc",
                "36. Мад после местоимения ه",
                "bp_W1-QNfWw",
                "37. Мад Аль-Лин",
                "hYEibPPmzAw",
                "38. Калькаля",
                "xHTb3I1HCTQ",
                "39. Чтение Фатихи 1",
                "yJfCXShRpWQ",
                "40. Чтение Фатихи 2",
                "Jk15OfmMcxw",
                "41. Чтение суры Ан-Нас",
                "YQDIANUb6Sw",
                "42. Чтение суры Аль-Фаляк",
                "iBMFa0gbCL0",
                "43. Чтение суры Аль-Ихлас",
                "CqFQcUr1l-o"
        )

       // List 3. Its titles are shown as they are.
       private val qiraaHamzahLinks = arrayOf(
                "1 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "n1ekVupvcTw",
                "2 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "uzFCwsETTE8",
                "3 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "AI5BRxzh8SM",
                "4 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "wVMsf5SYghE",
                "5 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "CVi2fNgZYRM",
                "6 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "nCyRCR1nH3Y",
                "7 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "EJKesKLPp0s",
                "8 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "hm8ppJPrKRM",
                "9 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "tYyjiOsM6F0",
                "10 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "NAiEbU1B3go",
                "11 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "AKoNrUDJdxo",
                "12 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "9x7S4MoS1jE",
                "13 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "wH0z3x3cCuU",
                "14 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "XGB8kdVVpcs",
                "15 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "WUKzbDnseZc",
                "16 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "bxNdd1EcVKM",
                "17 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "Sij5jsrgtzI",
                "18 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "s5ii_8DRhaY",
                "19 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "6eqc_TXVg9Q",
                "20 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "Bjj3Z-ict34",
                "21 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "nXizu37cBOM",
                "22 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "9OecxTcCuO4",
                "23 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "mek1Ro6J-LY",
                "24 تلاوة تعليمية برواية خلف عن حمزة من طريق الشاطبية",
                "W1u2VI2irJc",
                "درس خاص بسكت خلف",
                "0awHrHODZ_o",
                "درس خاص بالفتح والامالة وبين اللفظين",
                "q6EsZc5vYdE",
                "درس خاص بوقف حمزة على الهمز",
                "9GasOok0_Y8"
        )
    }
}
