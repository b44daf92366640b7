/*
 * Runs a drag-and-drop quiz step by step over a range of ayahs or hadiths taken from the category
 * model in the intent. onCreate wires the view model's timer, then initVar reads the category and
 * range, and initViews builds the current step's rows through makeAdapterList and hands them to
 * DragDropAdapter. Answers come back through simpleClick; score, wrong answers, skips and a
 * per-answer result list build up in fields. When the timer finishes, lives reach zero or nextStep
 * passes the last step, startResultActivity sends these counts to the result screen. initVar must
 * run before initViews, because the category id and range drive list building, layout and sound.
 */
package ing.galgaev.quran.quiz

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mta.tehreer.widget.TLabel
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.player.PlayHadisQuiz
import ing.galgaev.quran.player.PlayQuranMAIN
import ing.galgaev.quran.player.PlayWord
import ing.galgaev.quran.quiz.adapters.DragDropAdapter
import ing.galgaev.quran.quiz.data.Repository
import ing.galgaev.quran.quiz.data.preference.getPrefBoolean
import ing.galgaev.quran.quiz.data.preference.setQuizQuestionsCount
import ing.galgaev.quran.quiz.data.preference.setQuizResult
import ing.galgaev.quran.quiz.models.QuizCategoryModel
import ing.galgaev.quran.quiz.models.ResultModel
import ing.galgaev.quran.quiz.utilities.StartQuiz
import ing.galgaev.quran.quiz.viewmodel.QuizViewModel
import ing.galgaev.quran.quiz.viewmodel.QuizViewModelFactory
import ing.galgaev.quran.tab_frags.AllFunctionsFragment
import java.util.Collections

class QuizDragDropActivity :
    QuizBaseActivity(), DialogQuiz.OnCompleteQuizListener, DragDropAdapter.ClickListner {
    /**
     * Rows of the current step; makeAdapterList replaces the reference each step, and onMove swaps
     * entries of it in place while dragging.
     */
    private var quiz: MutableList<DragDropAdapter.DragDropQuizRow> = mutableListOf()
    private lateinit var adapter: DragDropAdapter

    private var mScore = 0
    private var mWrongAns = 0
    /**
     * Incremented by nextStep for each step left with rows still present, and by
     * leftAnswersCalculate for every step not reached when the test ends early.
     */
    private var mSkip = 0

    private lateinit var viewModel: QuizViewModel

    private lateinit var recyclerView: RecyclerView

    private lateinit var tvTitle: TextView
    private lateinit var tvTimer: TextView
    private lateinit var tvLifeCount: TextView


    /**
     * moreData is read at index 0 as the surah number for the players, index 1 as the first step
     * and index 2 as the last step.
     */
    private var cModel = QuizCategoryModel("", "", 0)
    private var isSoundON = true

    // for result activity push data
    private val resultList = arrayListOf<ResultModel>()
    /**
     * Set by simpleClick on a correct answer and cleared after each ResultModel is recorded, so
     * each record carries only its own answer's flags.
     */
    private var isCorrectAnsw = false
    private var isSkipped = false
    /**
     * True when the list holds exactly one row at click time; this makes playSound play the whole
     * step instead of a single word.
     */
    private var isLastPos = false
    /**
     * The span end - start is scaled by 10 into the difficulty value, so a range of 1 to 8 gives
     * 70.
     */
    private var start = 0
    private var end = 0

    /**
     * "1004" selects ayah lists, a grid layout and the word player; "1040" selects hadith lists
     * and the hadith player.
     */
    private lateinit var mCategoryId: String

    private var playWord: PlayWord? = null
    private var playHadis: PlayHadisQuiz? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        MyApp.loadLocale(this)
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(
            this,
            QuizViewModelFactory(this.application, "")
        )[QuizViewModel::class.java]

        // tvTimer is assigned later in initViews, but LiveData delivers values only once the
        // activity is started, which is after onCreate returns.
        viewModel.timerText.observe(this) { time: String ->
            tvTimer.text = time
        }

        viewModel.timerIsFinished.observe(this) { isFinished: Boolean ->
            Log.my("****  QuizViewModel isFinished ")
            // A finished timer counts the unreached steps as skipped before showing results.
            if (isFinished) autoFinishTest()
        }

        initVar()
        initViews()

        // Back presses open the close prompt instead of finishing; a confirmed "close" comes back
        // through onComplete.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            quizActivityClosePrompt()
        }
    }

    /**
     * Dispatches dialog answers by tag: a confirmed "close" finishes, a confirmed "skip" advances
     * like the next button, and a declined "reward" opens results and stores the score and the
     * current list's size under the category id.
     */
    override fun onComplete(Yes: Boolean, viewIdText: String) {
        Log.my("onComplete() isPressed" + Yes + " viewIdText " + viewIdText)

        if (Yes) {
            if (viewIdText == "close") {
                finish()
            } else if (viewIdText == "skip")
                nextStep()
        } else {
            if (viewIdText == "reward") { // after the rewarded ad close
                startResultActivity()
                setQuizResult(this, cModel.categoryId, mScore)
                setQuizQuestionsCount(this, cModel.categoryId, quiz.size)
            }
        }
    }

    private fun initVar() {
        colorIcon = Theme.fetchThemeColor(android.R.attr.colorPrimary, this)
        invertThemeColor = Theme.fetchThemeColor(R.attr.colorTxtPrimary, this)

        if (intent != null) {
            // A missing extra falls back to an empty category model.
            cModel = intent.getParcelableExtra("index") ?: QuizCategoryModel("", "", 0)
            mCategoryId = cModel.categoryId
            start = cModel.moreData[1]
            end = cModel.moreData[2]
        }

        isSoundON = getPrefBoolean(this, "sound", true)
        // The step counter starts at the range start; the title shows it against moreData[2] as
        // "step | end".
        cModel.stepInx = cModel.moreData[1] //start
        Log.my("init step " + cModel.stepInx)

        if ("1004" == mCategoryId) {
            if (isSoundON) playWord = PlayWord(this, cModel.moreData[0]) // surNum
        }

        if ("1040" == mCategoryId) {
            if (isSoundON) playHadis = PlayHadisQuiz(this)
        }
    }

    // Life Count and timer init
    private fun initViews() {
        // The layout is set here, so every findViewById in this method has to come after it.
        setContentView(R.layout.quiz_activity_drag_drop)
        tvLifeCount = findViewById(R.id.tvLifeCount)
        tvTimer = findViewById(R.id.tvTimer)

        val fab: FloatingActionButton = findViewById(R.id.fab)

        fab.backgroundTintList = ColorStateList.valueOf(invertThemeColor)
        fab.setImageDrawable(
            DrawableCompat.wrap(
                VectorDrawableCompat.create(
                    this@QuizDragDropActivity.resources, R.drawable.ic_menu_next_24dp, null
                )!!
            ).apply {
                DrawableCompat.setTint(mutate(), colorIcon)
            })

        // Advancing by the button counts the current step as skipped if it still has rows.
        fab.setOnClickListener { nextStep() }

        tvTitle = findViewById(R.id.tvTitle)
        val tlCollect: TLabel = findViewById(R.id.tlCollect)
        // The label asks the adapter to step back and returns the list to its top.
        tlCollect.setOnClickListener {
            adapter.stepBack()
            recyclerView.scrollToPosition(0)
        }
        // The list is built before the adapter is created so the adapter receives the filled rows;
        // tvTitle is already assigned because makeAdapterList writes to it.
        makeAdapterList()

        recyclerView = findViewById(R.id.recyclerView)
        adapter = DragDropAdapter(
            quiz,
            cModel,
            tlCollect,
            this
        )

        // Only ayah quizzes get a grid here, with as many columns as fit items about 150 units
        // wide.
        if ("1004" == mCategoryId) {
            val columns: Int = AllFunctionsFragment.calculateColumnCount(this@QuizDragDropActivity, 150f)
            recyclerView.layoutManager = GridLayoutManager(this, columns)
        }

        recyclerView.adapter = adapter

        // Dragging is enabled in all four directions while swipe directions are zero, so items can
        // only be moved.
        val touchHelper = ItemTouchHelper(simpleCallback)
        touchHelper.attachToRecyclerView(recyclerView)
    }

    private fun setDifficultyLevel() {
        viewModel.setDifficultyLevel(cModel, (end - start) * 10)
        tvLifeCount.text = viewModel.getLifeCount_2()
    }

    // make List and add Header
    private fun makeAdapterList() {
        // For any other category id the previous list is kept unchanged.
        if (mCategoryId == "1004") {
            quiz =
                Repository.makeAyaDDList(this, cModel)
        } else if ("1040" == mCategoryId) {
            quiz =
                Repository.makeHadithDDList(this, cModel)
        }
        tvTitle.text = cModel.stepInx.toString() + " | " + cModel.moreData[2]

        setDifficultyLevel()
    }

    // callback from adapter item click
    override fun simpleClick(pos: Int, v: View, isCorrect: Boolean, correctAnsText: String, userAnsText: String) {
        isLastPos = false
        if (quiz.size == 1) isLastPos = true
        Log.my("simpleClick() - " + quiz.size + " pos " + pos)

        Log.my("simpleClick() - userAnsw $userAnsText  -  correctAnsText $correctAnsText")
        if (isCorrect) {
            mScore++
            isCorrectAnsw = true
        } else {
            viewModel.lifeCount--
            tvLifeCount.text = viewModel.getLifeCount_2()

            mWrongAns++
        }
        updateResultSet(correctAnsText, userAnsText)

        // Reaching zero lives ends the test at once, so no sound plays for the answer that used
        // the last life.
        if (viewModel.lifeCount == 0) {
            autoFinishTest()
            return
        }

        playSound(pos)
    }

    private val simpleCallback: ItemTouchHelper.SimpleCallback =
        object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP.or(
                ItemTouchHelper.DOWN.or(
                    ItemTouchHelper.START
                ).or(ItemTouchHelper.END)
            ), 0
        ) {
            // called when an item is dragged onto another position
            override fun onMove(
                recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition
                // The swap is applied to the activity's list and the adapter is told of the move;
                // returning false means ItemTouchHelper does not call onMoved.
                Collections.swap(quiz, fromPosition, toPosition)
                recyclerView.adapter?.notifyItemMoved(fromPosition, toPosition)

                return false
            }

            // swiping is disabled (no swipe directions)
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
            }
        }

    private fun autoFinishTest() {
        leftAnswersCalculate()
        startResultActivity()
    }

    // counts the remaining questions as skipped when the test ends early
    private fun leftAnswersCalculate() {
        val leu = end - cModel.stepInx
        // This adds the steps after the current one to mSkip. For example, step 2 and end 8
        // add 6 skips.
        mSkip += leu
    }

    private fun playSound(pos: Int) {
        if (isSoundON) {
            val surNumber: Int = cModel.moreData[0]

            if (playWord != null) {
                if (isLastPos) {
                    // On the last row the main player plays the current step as a range starting
                    // and ending at the same step.
                    PlayQuranMAIN.startPlayerRange(
                        this,
                        surNumber,
                        cModel.stepInx,
                        surNumber,
                        cModel.stepInx,
                        109
                    )
                } else playWord!!.startMediaPlayer(
                    surNumber, cModel.stepInx, pos, 1
                )
            }

            // The hadith player receives the row position shifted down by one.
            if (playHadis != null) playHadis!!.playAudioFileByNum(cModel.stepInx, pos - 1)
        }
    }

    private fun nextStep() {
        // The skip counter is incremented inside the log expression, so it rises only when the
        // list is not empty, and removing this log would stop counting skips.
        if (quiz.size > 0) Log.my(" skipped " + ++mSkip + " times")
        cModel.stepInx += 1
        // With moreData[2] of 8, leaving step 8 makes the index 9, which goes to the results
        // instead of building another list.
        if (cModel.stepInx > cModel.moreData[2]) {
            startResultActivity()
            return
        }
        makeAdapterList()
        // The adapter gets the rebuilt list, because makeAdapterList replaced the reference it was
        // created with.
        adapter.setNewData(quiz)
    }

    // Result set list update
    private fun updateResultSet(correctAnsText: String, userAnsText: String) {
        Log.my("updateResultSet() - isCorrect " + isCorrectAnsw + " isSkipped " + isSkipped)
        // The correct text is passed as both the first and the third argument, with the user's
        // text in between.
        resultList.add(
            ResultModel(
                correctAnsText, userAnsText, correctAnsText,
                isCorrectAnsw, isSkipped
            )
        )
        isCorrectAnsw = false
        isSkipped = false
    }

    private fun startResultActivity() {
        // The question count sent is the size of the current step's list, not a total over all
        // steps.
        StartQuiz.scoreCardActivity(
            this, QuizResultActivity::class.java, quiz.size, mScore, mWrongAns, mSkip,
            cModel, resultList, true
        )
        setQuizResult(this, cModel.categoryId, mScore)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both players are released if they were created, since each exists only for its own
        // category with sound on.
        if (playWord != null) playWord!!.killWordPlayer()
        if (playHadis != null) playHadis!!.killPlayer()
    }
}
