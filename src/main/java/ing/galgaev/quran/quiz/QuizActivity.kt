/*
 * Runs a multiple-choice quiz. It reads a QuizCategoryModel from the launching intent, builds
 * QuizData through Repository according to the category id, and shows one question per page with
 * its answers in a RecyclerView. A tap in onItemClick colors the picked row and the correct row
 * and updates the score, wrong count and the view model's life counter. The floating button then
 * stores a ResultModel and moves to the next page, or counts a skip if nothing was tapped. The
 * view model's timer drives the clock label. Timer finish, zero lives, the last page or a "reward"
 * callback each send the counters and result list to QuizResultActivity.
 */
package ing.galgaev.quran.quiz

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mta.tehreer.widget.TLabel

import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.name.data.PlayName
import ing.galgaev.quran.player.PlayWord
import ing.galgaev.quran.quiz.adapters.QuizAdapter
import ing.galgaev.quran.quiz.constants.QuizConst
import ing.galgaev.quran.quiz.data.Repository
import ing.galgaev.quran.quiz.data.preference.getPrefBoolean
import ing.galgaev.quran.quiz.data.preference.setQuizQuestionsCount
import ing.galgaev.quran.quiz.data.preference.setQuizResult
import ing.galgaev.quran.quiz.listeners.ListItemClickListener
import ing.galgaev.quran.quiz.models.QuizCategoryModel
import ing.galgaev.quran.quiz.models.QuizData
import ing.galgaev.quran.quiz.models.QuizModel
import ing.galgaev.quran.quiz.models.QuizPage
import ing.galgaev.quran.quiz.models.ResultModel
import ing.galgaev.quran.quiz.utilities.QuizUtils
import ing.galgaev.quran.quiz.utilities.StartQuiz
import ing.galgaev.quran.quiz.viewmodel.QuizViewModel
import ing.galgaev.quran.quiz.viewmodel.QuizViewModelFactory
import ing.galgaev.quran.texts.Mushaf

class QuizActivity : QuizBaseActivity(), DialogQuiz.OnCompleteQuizListener, ListItemClickListener {
    /**
     * Per-page flags that updateResultSet copies into the next ResultModel and then resets to
     * false.
     */
    private var isCorrect: Boolean = false
    private var isSkipped: Boolean = false

    private var categoryModel: QuizCategoryModel? = null
    /**
     * Counters for correct, skipped and wrong answers; leftAnswersCalculate assumes their sum
     * equals the number of pages already handled.
     */
    private var mScore = 0
    private var mSkip = 0
    private var mWrongAns: Int = 0
    /**
     * Index of the current page in quiz.allPagesList; only setNextQuestion increments it.
     */
    private var pagePos: Int = 0
    private var adapter: QuizAdapter? = null
    /**
     * The same list instance is handed to QuizAdapter, so updateQuestionsAndAnswers clears and
     * refills it in place instead of replacing it.
     */
    private var onePage: ArrayList<QuizPage> = arrayListOf()
    private var quiz: QuizData? = null
    private var isSoundON = false
    private var viewModel: QuizViewModel? = null

    /**
     * Correct answer index of the current page; -1 makes onItemClick count any tap as correct.
     */
    private val answerPos: Int
        get() = (quiz!!.allPagesList[pagePos] as QuizModel).answerPos

    private lateinit var titleQuestionText: String
    /**
     * Set only by a tap or a skip, so updateResultSet must not run before one of them on a page,
     * or the lateinit access throws.
     */
    private lateinit var userAnsText: String
    private lateinit var correctAnsText: String
    private var resultList: ArrayList<ResultModel> = arrayListOf()
    /**
     * Locks the current page after the first tap: further taps are ignored and the button records
     * and advances instead of skipping.
     */
    private var isUserAlreadyPressed = false
    private var timerCountDown: CountDownTimer? = null
    private var playName: PlayName? = null
    private var playWord: PlayWord? = null
    private lateinit var appBar: AppBarLayout

    private lateinit var subTitleScroll: HorizontalScrollView
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvQuestionTitle: TextView
    private lateinit var tvQuestionReserveText: TextView
    private lateinit var tvTimer: TextView
    private lateinit var tvLifeCount: TextView
    private lateinit var tvSubTitleArabAll: TextView

    /**
     * Back presses go to quizActivityClosePrompt instead of closing the screen directly.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            quizActivityClosePrompt()
        }
    }

    private lateinit var tlQuestionAR: TLabel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = QuizViewModelFactory(application, "")
        viewModel = ViewModelProvider(
            this, factory
        ).get(QuizViewModel::class.java)

        viewModel!!.apply {
            // LiveData delivers values only once the activity is started, which is after initView
            // has assigned tvTimer further down in onCreate.
            timerText.observe(this@QuizActivity) { it ->
                tvTimer.text = it
            }
            timerIsFinished.observe(this@QuizActivity) { isFinished ->
                Log.my("****  QuizViewModel isFinished ")
                // When the view model reports the timer finished, the quiz ends with all
                // unanswered pages counted as skipped.
                if (isFinished) autoFinishTest()
            }
        }
        _enableUpButton()

        Log.my("Quiz_Activity onCreate()")

        // The order matters: initView reads categoryModel, set by initVar, and loadData writes to
        // views and the adapter created by initView.
        initVar() // данные о тесте
        initView()


        loadData() // залили вопросы-ответы
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    private fun autoFinishTest() {
        leftAnswersCalculate()
        startResultActivity()
    }

    // все оставшиеся без ответа вопросы считаются пропущенными
    private fun leftAnswersCalculate() {
        // Example: 10 pages, 3 correct, 2 wrong, 1 skipped gives mSkip += 10 - 1 - 3 - 2, so mSkip
        // becomes 5 and the three counters sum to 10.
        val q = quiz!!.allPagesList.size
        mSkip += q - mSkip - mScore - mWrongAns
    }

    /**
     * The category arrives as a Parcelable under the key "index"; the typed getParcelableExtra
     * overload is used from Android 13 on, the deprecated one before it.
     */
    private fun initVar() {    //данные о тесте
        if (intent != null)
            categoryModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("index", QuizCategoryModel::class.java)!!
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<QuizCategoryModel>("index")!!
            }

        // Reads the first three entries of moreData, which therefore must exist; here they are
        // only logged.
        val catId = categoryModel!!.moreData[0].toString()
        val questNumber = categoryModel!!.moreData[1].toString()
        val moreDataStr = categoryModel!!.moreData[2].toString()
        Log.my("moreData $catId - $questNumber - $moreDataStr")

        val q = categoryModel!!.lenghtQuiz//количество вопросов
        Log.my("количество $q ответов в 1 тесте " + categoryModel!!.valAnswers)
        val diffLev = categoryModel!!.difficultyLevel
        Log.my("difficultyLevel $diffLev")
        // Sound is on unless the "sound" preference has been turned off.
        isSoundON = getPrefBoolean(this, "sound", true)
    }

    private fun initView() {
        setContentView(R.layout.quiz_activity_quiz)

        appBar = findViewById(R.id.app_bar)
        val fabApply = findViewById<FloatingActionButton>(R.id.fab)
        fabApply.backgroundTintList = ColorStateList.valueOf(invertThemeColor)
        fabApply.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_menu_next_24dp))
        // Without a tap, the button acts as a skip through onComplete, which records the page and
        // advances itself; after a tap it records the tapped result and advances.
        fabApply.setOnClickListener {
            if (!isUserAlreadyPressed) {
                onComplete(true, "skip")
            } else {
                updateResultSet() //обновить результаты
                setNextQuestion() // след вопрос
            }
        }

        tvLifeCount = findViewById(R.id.tvLifeCount)
        tvTimer = findViewById(R.id.tvTimer)

        tlQuestionAR = findViewById(R.id.tlTextAR)
        tlQuestionAR.setLineHeightMultiplier(0.7f)
        tlQuestionAR.setTextColor(invertThemeColor)

        tvQuestionTitle = findViewById(R.id.tvQuestionTitle)
        tvQuestionTitle.setTextColor(invertThemeColor)

        tvQuestionReserveText = findViewById(R.id.tvQuestionReserveText)
        tvQuestionReserveText.setTextColor(invertThemeColor)
        tvQuestionReserveText.typeface = MFont.create(this, "fonts/Quran_11.ttf")
        // задняя дорожка для слов
        subTitleScroll = findViewById(R.id.hscrollUP)
        // The aya strip is hidden by default and shown only for categories 1005 and 1006.
        subTitleScroll.visibility = View.GONE
        tvSubTitleArabAll = findViewById(R.id.tv_Q_aya_all)
        tvSubTitleArabAll.typeface = MFont.create(this, "fonts/Quran_1.ttf")
        tvSubTitleArabAll.movementMethod = LinkMovementMethod.getInstance()
        setSpecialCategorySettingsForViews()
        // QuizAdapter
        recyclerView = findViewById<RecyclerView>(R.id.rvQuiz)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        adapter = QuizAdapter(onePage)
        recyclerView.adapter = adapter
        adapter!!.setItemClickListener(this)
    }

    private fun setSpecialCategorySettingsForViews() {
        // Ids without the substring "100" get a larger question font; for example "1005" keeps the
        // size, while "1099" does not contain "100" and is enlarged by 21.
        if (!categoryModel!!.categoryId.contains("100")) tlQuestionAR.textSize += 21f
        if (categoryModel!!.categoryId == "1005" ||
            categoryModel!!.categoryId == "1006") subTitleScroll.visibility =
            View.VISIBLE
    }

    /**
     * Picks the question source by category id: 1099 names with a name player, 1000 and 1001 ayas,
     * 1006 word meanings, 1005 words with a word player for the reciter in moreData[0], and any
     * other id from JSON.
     */
    private fun loadData() {// залили вопросы-ответы

        val catId = categoryModel!!.categoryId
        if (catId == "1099") { //имена allahа
            quiz = Repository.makeNamesList(this, categoryModel!!)
            playName = PlayName()
        } else if (catId == "1001" || catId == "1000") { // Суры и аяты и другое
            quiz = Repository.makeAyaList(this, categoryModel!!)
        } else if (catId == "1006") { // значения и смыслы слов КОРАНа
            quiz = Repository.makeWordMeaningsList(this, categoryModel!!)
        } else if (catId == "1005") { // Слова
            quiz = Repository.makeWordsList(this, categoryModel!!)
            val reciterId = categoryModel!!.moreData[0]
            this.playWord = PlayWord(this, reciterId)
        } else quiz = Repository.loadJson(this, catId) // все другие тесты

        // Lives depend on the difficulty level and the page count, so this needs the loaded quiz;
        // the first page is then shown.
        viewModel!!.setDifficultyLevel(categoryModel!!, quiz!!.allPagesList.size)
        tvLifeCount.text = viewModel!!.getLifeCount_2()
        updateQuestionsAndAnswers()
    }

    private fun updateResultSet() {
        Log.my("updateResultSet() - isCorrect " + isCorrect + " isSkipped " + isSkipped)
        // Appends one entry per handled page; the flags are reset so the next page starts as
        // neither correct nor skipped.
        resultList.add(ResultModel(titleQuestionText, userAnsText, correctAnsText, isCorrect, isSkipped))
        isCorrect = false
        isSkipped = false
    }

    override fun onItemClick(position: Int, view: View) {
        Log.my(" |_| onItemClick() $position already pressed $isUserAlreadyPressed")
        // Only the first tap on a page counts.
        if (isUserAlreadyPressed) return

        //если она вообще есть ??
        if (answerPos != -1) {
            Log.my("getAnswerPos()  != -1")
            // Example with answerPos 2 and a tap on row 0: row 0 turns red, mWrongAns and the lost
            // life are counted, and row 2 turns green and is scrolled into view.
            for (i in onePage.indices) {
                if (i == position && i == answerPos) {
                    Log.my("Correct COLOR_GREEN")
                    userAnsweredCorrect(i)
                } else if (i == position && i != answerPos) {
                    Log.my(" Wrong  COLOR_RED")
                    onePage[i].color = QuizConst.COLOR_RED
                    mWrongAns++
                    viewModel!!.lifeCount--
                    tvLifeCount.text = viewModel!!.getLifeCount_2()
                    // Losing the last life ends the quiz at once through autoFinishTest.
                    if (viewModel!!.lifeCount == 0) {
                        autoFinishTest()
                    }
                    //Color_GREEN для правильной
                } else if (i == answerPos) {
                    Log.my("DONE Correct COLOR_GREEN")
                    onePage[i].color = QuizConst.COLOR_GREEN
                    recyclerView.layoutManager?.scrollToPosition(i)
                }
            }
        } else {  //answerPos==-1 правильный всегда
            userAnsweredCorrect(position)
        }

        // Stores both texts for the result entry, locks the page, and redraws the rows so the new
        // colors appear.
        userAnsText = getAnswerText(position)
        correctAnsText = getAnswerText(answerPos)
        isUserAlreadyPressed = true
        adapter!!.notifyDataSetChanged()
    }

    private fun userAnsweredCorrect(pos: Int) {
        Log.my("userAnsweredCorrect() pos  =  $pos")
        onePage[pos].color = QuizConst.COLOR_GREEN
        // The sound plays only for correct answers and only in categories 1005 and 1099.
        mScore++
        isCorrect = true
        if (isSoundON) playSound()
    }

    /**
     * Answer text at pos for the current page.
     */
    private fun getAnswerText(pos: Int): String =
        (quiz!!.allPagesList[pagePos] as QuizModel).answers[pos]

    private fun playSound() {
        // QW only !!
        if (categoryModel!!.categoryId == "1005") {
            // randomInxForList maps the page index to an index in quiz.words, so this is the word
            // the page asks about, and the player starts at that word's position in its aya.
            val idx = quiz!!.randomInxForList[pagePos]//рендом номер вопроса
            val wo = quiz!!.words[idx]        //слово из тех, на какое спрашивается вопрос
            val indxInAya = wo.wordBegin
            playWord?.startMediaPlayer(wo.sura, wo.aya, indxInAya, 1)
            Log.my("${wo.sura} : ${wo.aya} - $indxInAya")
        }
        // NAMES
        if (categoryModel!!.categoryId == "1099") {
            val pos = quiz!!.randomInxForList[pagePos]
            Log.my("поз Имя $pos")
            // For names, the same mapped index is passed straight to the name player.
            playName?.playAudio(this, pos)
        }
    }

    private fun setNextQuestion() {
        isUserAlreadyPressed = false

        // Example: with 10 pages, pagePos 9 is the last one, so the next press ends the quiz and
        // saves mScore; running out of lives also ends it.
        if (pagePos < quiz!!.allPagesList.size - 1 && viewModel!!.lifeCount > 0) {
            pagePos++
            updateQuestionsAndAnswers()
        } else {
            startResultActivity()
            setQuizResult(this, categoryModel!!.categoryId, mScore)
        }

    }

    private fun updateQuestionsAndAnswers() {
        onePage.clear()

        // The new answers start at the top of the list.
        recyclerView.layoutManager?.scrollToPosition(0)
        val mQuestModel = quiz!!.allPagesList[pagePos] as QuizModel

        // One row per answer, in the same order, so row indices match answerPos.
        for (i in mQuestModel.answers.indices) {
            val qPage = QuizPage()
            qPage.text = mQuestModel.answers[i]
            onePage.add(qPage)
        }
        adapter!!.setContentArabic(quiz!!.isArabic)
        adapter!!.notifyDataSetChanged()

        setTitleQuestion()
    }

    /**
     * The question is HTML and is rendered into the Arabic label; the branches below test the
     * page's own questingCategoryId, not the category from the intent.
     */
    private fun setTitleQuestion() {
        val questText = (quiz!!.allPagesList[pagePos] as QuizModel).question
        titleQuestionText = questText
        val spanned = Html.fromHtml(questText, Html.FROM_HTML_MODE_LEGACY)
        tlQuestionAR.spanned = spanned

        if (isCategory("1005")) {
            val idx = quiz!!.randomInxForList[pagePos]//рендом номер вопроса
            val wo = quiz!!.words[idx]        //слово из тех, на какое спрашивается вопрос

            // выделить Слово и заранее проскрол
            val indxInAyaScrol = wo.wordBegin - 1  //позиция Аята с оч АЯТами
            // The resource name joins the key with sura and aya, and its string array holds the
            // aya's words.
            val words = getWordsFromRes(Mushaf.QW_WORDS.key + wo.sura + "_" + wo.aya)

            tvSubTitleArabAll.text = QuizUtils.collectAyaSpan(indxInAyaScrol, words, invertThemeColor)
            scrollToSubWord(indxInAyaScrol, words.size)
        } else if (isCategory("1006")) {
            val idx = quiz!!.randomInxForList[pagePos]//рендом номер вопроса
            val wo = quiz!!.words[idx]        //слово из тех, на какое спрашивается вопрос
            // The clean text array holds one string per aya of the sura, so the one-based aya
            // number is reduced by one.
            val clean = getWordsFromRes(Mushaf.Q_CLEAN.key + wo.sura)
            val aya = clean[wo.aya - 1]
            val spanned1 = Html.fromHtml(QuizUtils.colorizeText(titleQuestionText, aya), Html.FROM_HTML_MODE_LEGACY)
            tvSubTitleArabAll.text = spanned1
            // Finds the asked word in the aya by character position; -1 leaves the strip
            // unscrolled.
            val indxSpanned = QuizUtils.findWordPos(titleQuestionText, aya)
            scrollToSubWord(indxSpanned, aya.length)
        }

        tvQuestionTitle.text = getString(R.string.quiz_quiz_question_title, pagePos + 1, quiz!!.allPagesList.size)
        // Expands the app bar so the new question is fully visible.
        appBar.setExpanded(true)
    }

    // прокрутка строки аята к выделенному слову
    private fun scrollToSubWord(indxSpanned: Int, length: Int) {
        // The delay gives the strip time to lay out its new text. Example: index 4 of length 20
        // gives (4 + 6) / 20 = 0.5, so with width 1000 it scrolls by 500 pixels.
        if (indxSpanned != -1) {
            subTitleScroll.postDelayed({
                val scrollTo =
                    (indxSpanned + 6) / length.toFloat()
                val width = tvSubTitleArabAll.width
                subTitleScroll.smoothScrollBy(width - (width * scrollTo).toInt(), 0)
            }, 1000)
        }
    }

    private fun getWordsFromRes(resName: String): Array<String> {
        // Maps the resource name to a string-array id through KoranResInst.
        val resArrayID = KoranResInst.getResArrayID(resName)
        return resources.getStringArray(resArrayID)
    }

    private fun isCategory(categoryId: String): Boolean =
        (quiz!!.allPagesList[pagePos] as QuizModel).questingCategoryId == categoryId

    /**
     * "close" closes the screen, "skip" counts a skipped page and advances, and an unpressed
     * "reward" ends the quiz and saves both the score and the question count.
     */
    override fun onComplete(isPressed: Boolean, viewIdText: String) {
        Log.my("onComplete() isPressed$isPressed viewIdText $viewIdText")
        if (isPressed) {
            if (viewIdText == "close") {
                finish()
            }
            if (viewIdText == "skip") {
                mSkip++
                isSkipped = true
                userAnsText = resources.getString(R.string.quiz_skipped_text)
                // The correct text is taken from the page's answers at its answerPos, so the
                // result entry can show it.
                correctAnsText = quiz!!.allPagesList[pagePos].answers[quiz!!.allPagesList[pagePos].answerPos]
                updateResultSet()
                setNextQuestion()
            }
        } else {
            if (viewIdText == "reward") {
                startResultActivity()
                setQuizResult(this, categoryModel!!.categoryId, mScore)
                setQuizQuestionsCount(this, categoryModel!!.categoryId, quiz!!.allPagesList.size)
            }
        }
    }

    private fun startResultActivity() {
        // Hands the total, the three counters, the category and the per-page results to the result
        // screen.
        StartQuiz.scoreCardActivity(
            this,
            QuizResultActivity::class.java,
            quiz!!.allPagesList.size,
            mScore,
            mWrongAns,
            mSkip,
            categoryModel!!,
            resultList,
            true
        )
    }

    /**
     * Releases the media players that loadData may have created.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerCountDown?.cancel()
        timerCountDown = null
        playWord?.killWordPlayer()
        playName?.killPlayer()
    }
}
