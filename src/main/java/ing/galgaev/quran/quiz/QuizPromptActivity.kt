/*
 * Shows the settings screen a user sees before starting a quiz in one category. The incoming
 * QuizCategoryModel supplies the sura and verse range, and the category id decides which settings
 * rows appear and what the defaults are. Picker dialogs write back through rangeSelected and
 * numberSelected, and rowAction records which row opened the number picker. A LiveData observer
 * receives the chosen word-meanings text, and the start button copies the on-screen values into
 * the model before launching either the drag-and-drop quiz or the regular quiz.
 */
package ing.galgaev.quran.quiz

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.dialog.DialogChooseNumber
import ing.galgaev.quran.dialog.DialogChooseRange
import ing.galgaev.quran.quiz.constants.QuizConst
import ing.galgaev.quran.quiz.data.Repository
import ing.galgaev.quran.quiz.models.QuizCategoryModel
import ing.galgaev.quran.quiz.utilities.StartQuiz
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Txt
import ing.galgaev.quran.texts.ui.DialogMushaf
import ing.galgaev.quran.texts.ui.MushafResult
import ing.galgaev.quran.texts.viewmodel.DownloadTxtViewModel
import ing.galgaev.quran.texts.viewmodel.MushafDownloadFactory

class QuizPromptActivity : QuizBaseActivity(), DialogChooseRange.OnRangeSelectedListener,
    DialogChooseNumber.OnNumberSelectedListener {
    /**
     * Which settings row opened the last dialog, one of the ROW_* constants, or 0 after a sura is
     * set; numberSelected and getMaxEndValue both branch on it.
     */
    private var rowAction = 0
    private lateinit var tvAnswers: TextView
    private lateinit var tvQuestions: TextView
    private lateinit var tvNumSura: TextView
    private lateinit var tvRange: TextView
    private lateinit var ivSettings: ImageView
    private var valAnswers = 0
    private var valQuestions = 20
    private var numSura = 1
    private var valStart = 1
    /**
     * Placeholder until initVar overwrites it from the third element of the model's moreData.
     */
    private var valEnd = -1
    private lateinit var score: String
    private lateinit var questionsCount: String
    private lateinit var qModel: QuizCategoryModel
    private lateinit var sPref: SharedPreferences
    private lateinit var titleSura: TextView
    private lateinit var titleRange: TextView
    private lateinit var tvWordMushaf: TextView
    private lateinit var tvWordMushafName: TextView
    private lateinit var mBtnBegin: Button

    private lateinit var swAudio: SwitchCompat
    private lateinit var tvAudio: TextView
    /**
     * Mushaf key whose title is shown in tvWordMushaf; setCategory and the download observer
     * replace it with the stored or newly chosen text.
     */
    private var verWordsTitle = Mushaf.T_GHAREEB_ALMUYASSAR_AR.key


    private lateinit var dlgMushaf: AppCompatDialogFragment
    private lateinit var wordsMeanChosenTxt: String

    /**
     * The observer is registered before initVar, but its lambda reads qModel only when a result
     * arrives, by which point onCreate has finished.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val transFactory = MushafDownloadFactory(application, "")
        val model = ViewModelProvider(this, transFactory)[DownloadTxtViewModel::class.java]
        model.getSelected().observe(this) { item: MushafResult ->
            if (item.dbVer.isNotEmpty() && item.dbVer != "error") {
                // Only the word-meanings category stores the choice, under the same key as
                // WORDS_MEAN_VERSION, and recounts questions; other categories just dismiss the
                // dialog.
                if (qModel.categoryId == "1006") {
                    wordsMeanChosenTxt = item.dbVer
                    verWordsTitle = item.dbVer
                    tvWordMushaf.text = getString(Mushaf.getByKey(verWordsTitle).titleID)
                    //записываем выбор мусхафа
                    sPref.edit().putString("Choose_Quran_Word_Meanings_text", item.dbVer).apply()
                    prepareWordMeaning()
                }
                // The isAdded check avoids dismissing a dialog fragment that is not currently
                // attached.
                if (dlgMushaf.isAdded) dlgMushaf.dismiss()
            }
        }

        initVar()
        initView()
        initListener()
    }

    /**
     * Must run before initView, because initView reads qModel, score and questionsCount.
     */
    private fun initVar() {
        sPref = getSharedPreferences("quiz_pref", Context.MODE_PRIVATE)
        if (intent != null) {
            // A missing extra falls back to an empty model, but moreData is still read by index
            // next, so it must hold at least three values: sura, first verse and last verse.
            qModel = intent.getParcelableExtra<QuizCategoryModel>("index") ?: QuizCategoryModel("", "", 0)
            numSura = qModel.moreData[0]
            valStart = qModel.moreData[1]
            valEnd = qModel.moreData[2]
            // The question count defaults to the size of the inclusive range; for example,
            // moreData [2, 1, 286] gives 286 - 1 + 1 = 286 questions.
            valQuestions = valEnd - valStart + 1
            // The last score and question count are stored under the category id and the category
            // id plus "questions_count"; both must be non-empty for the results text to appear
            // further down.
            score = sPref.getString(qModel.categoryId, "") ?: ""
            questionsCount = sPref.getString(qModel.categoryId + "questions_count", "") ?: ""
        }
    }

    private fun initView() {
        setContentView(R.layout.quiz_activity_quiz_prompt)

        Theme.setColorAllTextIv(findViewById<ViewGroup>(R.id.rl_root), invertThemeColor)

        //Диалог выбора числа
        dlgRange = DialogChooseRange()
        dlgNumber = DialogChooseNumber()

        //Диалог выбора книги
        dlgMushaf = DialogMushaf()

        mBtnBegin = findViewById(R.id.btn_yes)
        mBtnBegin.setBackgroundColor(Theme.littleChangeColor(colorIcon))

        swAudio = findViewById(R.id.swAudio)
        tvAudio = findViewById(R.id.tvAudio)
        // Sound defaults to on when nothing is stored, and the switch writes each change straight
        // back to the same key.
        val isSound = sPref.getBoolean("sound", true)
        swAudio.isChecked = isSound
        swAudio.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            sPref.edit().putBoolean("sound", isChecked).apply()
        }

        val toptext = findViewById<TextView>(R.id.first_text)
        val third_text = findViewById<TextView>(R.id.third_text)
        third_text.visibility = View.GONE

        ivSettings = findViewById(R.id.iv_settings)

        val ivLight: ImageView = findViewById(R.id.quiz_light)
        // Tapping the category icon acts as the start button, but only while that button is
        // enabled.
        ivLight.setOnClickListener { v: View -> if (mBtnBegin.isEnabled) clickBegin.onClick(v) }
        ivLight.setImageResource(qModel.iconId)

        ivLight.setColorFilter(invertThemeColor, PorterDuff.Mode.SRC_IN)
        ivSettings.setColorFilter(invertThemeColor, PorterDuff.Mode.SRC_IN)

        //Заголовки
        titleSura = findViewById(R.id.tvSuraTitle)
        titleRange = findViewById(R.id.tvRangeTitle)

        //Выбранное значение текста
        tvNumSura = findViewById(R.id.tvSuraVal)
        tvRange = findViewById(R.id.tvRangeVal)
        tvQuestions = findViewById(R.id.tvQuestionsVal)
        tvAnswers = findViewById(R.id.tvAnswersVal)

        //Слова
        tvWordMushaf = findViewById(R.id.tvValWordMushaf)
        tvWordMushafName = findViewById(R.id.tvWordMushafName)
        // Set again after setCategory, because setCategory may replace verWordsTitle with a stored
        // choice.
        tvWordMushaf.text = getString(Mushaf.getByKey(verWordsTitle).titleID)

        //Обработчик
        tvRange.setOnClickListener { v: View -> showDialogRange() }
        tvNumSura.text = numSura.toString()
        // Each row passes its ROW_* constant, which showDialogNumber stores in rowAction so the
        // returned number goes to the right field.
        tvNumSura.setOnClickListener { v: View? -> showDialogNumber(ROW_SURA) }
        tvQuestions.setOnClickListener { v: View? -> showDialogNumber(ROW_QUEST) }
        tvAnswers.setOnClickListener { v: View? -> showDialogNumber(ROW_ANSWER) }

        val spinner = findViewById<Spinner>(R.id.spinner)
        val list: MutableList<String> = ArrayList()
        for (i in QuizConst.DIFFICULTY_TITLE_ID) list.add(getString(i))

        val arrayAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, list)
        spinner.adapter = arrayAdapter
        // The spinner position is used directly as the difficulty level, so the order of
        // QuizConst.DIFFICULTY_TITLE_ID must match the level numbers.
        spinner.setSelection(qModel.difficultyLevel)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                val selectedItem = parent.getItemAtPosition(position).toString()
                Log.my("selectedItem $selectedItem")
                qModel.difficultyLevel = position
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        setCategory()
        tvWordMushaf.text = getString(Mushaf.getByKey(verWordsTitle).titleID)

        //заголовок
        toptext.text = qModel.categoryName

        if (score.isNotEmpty() && questionsCount.isNotEmpty()) {
            toptext.text = getString(R.string.quiz_quiz_promt_first_text, score, questionsCount)
            third_text.setText(R.string.quiz_quiz_promt_third_text)
        }

        _initToolbar(true)
        _setToolbarTitle(qModel.categoryName)
        _enableUpButton()
    }

    /**
     * Sets the visible rows and the default answer count, question count and range for each
     * category id. Later blocks override earlier ones; for example, "1005" first gets 4 answers
     * and then 6, and "1006" ends with 3.
     */
    private fun setCategory() {

        val rlSettings: RelativeLayout = findViewById(R.id.rlSettings)
        //Список слов
        if (qModel.categoryId == "1006") {
            tvWordMushaf.setOnClickListener { v: View -> showDialogMushaf(WORDS_MEAN_VERSION) }
            tvWordMushafName.setText(R.string.quiz_word_meanings_chosen_book)
            // If no word-meanings text is stored, or its database file is gone, the stored key is
            // cleared, the book picker opens and the start button is disabled.
            wordsMeanChosenTxt = sPref.getString(WORDS_MEAN_VERSION, "") ?: ""
            //Проверяем наличие файла
            if (wordsMeanChosenTxt.isEmpty()) textNotExist()
            else {
                val mFile = Txt.getDbFile(this, wordsMeanChosenTxt)
                if (!mFile.exists()) {
                    wordsMeanChosenTxt = ""
                    //записываем выбор мусхафа
                    sPref.edit().putString(WORDS_MEAN_VERSION, "").apply()
                    textNotExist()
                } else {
                    verWordsTitle = wordsMeanChosenTxt
                    buttonEnable(true)
                }
            }
        } else {
            tvWordMushafName.setText(R.string.language_text)
            verWordsTitle = sPref.getString("Choose_Quran_text", Mushaf.QW_WORDS_TRANS_RU.key)
                ?: Mushaf.QW_WORDS_TRANS_RU.key
            tvWordMushaf.setOnClickListener { v: View -> showDialogMushaf(WORDS_VERSION) }
        }

        ivSettings.setOnClickListener { v: View ->
            if (rlSettings.visibility == View.VISIBLE) rlSettings.visibility = View.GONE
            else rlSettings.visibility = View.VISIBLE
        }

        val llAudio: ConstraintLayout = findViewById(R.id.llPrefQuran)
        val llSuras: ConstraintLayout = findViewById(R.id.ll_range)
        val llWords: ConstraintLayout = findViewById(R.id.llWordMushaf)
        llWords.visibility = View.GONE

        //Количество вопросов.
        val llAmount: ConstraintLayout = findViewById(R.id.llAmount)

        //Количество ответов.
        val llAnswers: ConstraintLayout = findViewById(R.id.llSetAnswers)

        // A substring test: "1004", "1005" and "1006" match, but "1040" and "1099" do not, so
        // those two hide the audio row and are set up by the blocks below.
        if (qModel.categoryId.contains("100")) {
            valAnswers = 4
            setValues()
            tvSetRange()

            if ("1005" == qModel.categoryId) {
                valAnswers = 6
                setValues()
                llWords.visibility = View.VISIBLE
            }

            if ("1006" == qModel.categoryId) {
                audioVisible(View.GONE)

                valAnswers = 3
                setValues()
                prepareWordMeaning()

                llWords.visibility = View.VISIBLE
            } else {
                audioVisible(View.VISIBLE)
            }
        } else {

            llAudio.visibility = View.GONE
        }

        // Names of God: a fixed range of 1 to 99 with six answers, and the question-count row
        // hidden.
        if ("1099" == qModel.categoryId) {
            titleRange.text = getString(R.string.ninety_nine_names_of_God_short)
            llAmount.visibility = View.GONE
            valStart = 1
            valEnd = 99
            valAnswers = 6
            setValues()
            tvSetRange()
        }

        // Hadith: a fixed range of 1 to 42, with the question and answer rows hidden, so the
        // default counts are used.
        if ("1040" == qModel.categoryId) {
            titleRange.text = getString(R.string.hadith)
            llAmount.visibility = View.GONE
            llAnswers.visibility = View.GONE
            valStart = 1
            valEnd = 42
            setValues()
            tvSetRange()
        }
    }

    private fun textNotExist() {
        VaiToast.show(this, getString(R.string.quiz_word_meanings_choose_book))
        showDialogMushaf(WORDS_MEAN_VERSION)
        buttonEnable(false)
    }

    private fun audioVisible(z: Int) {
        tvAudio.visibility = z
        swAudio.visibility = z
    }

    /**
     * Asks the repository for the word-meaning entries in the current sura and range, and uses
     * their number as the question count; it does nothing until a text has been chosen.
     */
    private fun prepareWordMeaning() {
        if (wordsMeanChosenTxt.isEmpty()) return
        val mNumSura = tvNumSura.text.toString().toInt()
        val query = Repository.predWordMeanList(this@QuizPromptActivity, mNumSura, valStart, valEnd)
        valQuestions = query.size
        setValues()

        // The start button is enabled only when there are at least two entries; one entry or none
        // disables it.
        if (valQuestions > 1) buttonEnable(true)
        else buttonEnable(false)
    }

    private fun buttonEnable(status: Boolean) {
        if (status) {
            mBtnBegin.isEnabled = true
            mBtnBegin.setTextColor(Color.BLUE)
        } else {
            mBtnBegin.isEnabled = false
            mBtnBegin.setTextColor(Color.RED)
        }
    }

    /**
     * Keeps the model and the two value labels in step. clickBegin later reads the labels again,
     * so values from the number dialog reach the model there.
     */
    private fun setValues() {
        qModel.lenghtQuiz = valQuestions
        qModel.valAnswers = valAnswers
        tvQuestions.text = "" + valQuestions
        tvAnswers.text = "" + valAnswers
    }

    private fun tvSetRange() {
        tvRange.text = "$valStart - $valEnd"
    }

    //Слушатель для кнопок
    private fun initListener() {
        mBtnBegin.setOnClickListener(clickBegin)
    }

    /**
     * Parses the labels back into the model and packs moreData as sura, first verse and last
     * verse, the same layout initVar reads. The sura label must hold a number or parsing throws.
     */
    private val clickBegin =
        View.OnClickListener { _: View? ->
            Log.d("myLogs", "количество вопросов " + tvQuestions.text)
            if (tvQuestions.text.toString().isNotEmpty())
                qModel.lenghtQuiz = tvQuestions.text.toString().toInt()

            if (tvAnswers.text.toString().isNotEmpty())
                qModel.valAnswers = tvAnswers.text.toString().toInt()

            qModel.moreData = intArrayOf(
                tvNumSura.text.toString().toInt(),
                valStart,
                valEnd
            )

            openTest()
        }

    private fun openTest() {
        //соответствия в Драг Дроп
        if (qModel.categoryId == "1004" || qModel.categoryId == "1040") {
            StartQuiz.commonActivity(
                this, QuizDragDropActivity::class.java, qModel,
                true
            )
        } else {
            StartQuiz.commonActivity(this, QuizActivity::class.java, qModel, true)
        }
    }

    /**
     * Обработчик нажатий Актионбара
     *
     * @param item Элемент нажатия
     * @return Вернуть истина
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            invokeCategory()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Запускаем активити выхора категорий
     */
    private fun invokeCategory() {
        StartQuiz.newActivity(this, QuizCategoryActivity::class.java, true)
    }

    //Диалог выбора книги
    fun showDialogMushaf(what: String) {
        // The dialog is told to use the "quiz_pref" preferences file, the same one sPref opens,
        // and is given the preference key under which the chosen text is stored.
        val args = Bundle()
        args.putString("otKogoPrishel", "quiz_pref") //Название SharPreferense
        args.putString("audio_pref", "audio_nastr")
        args.putString("whatext", what)
        dlgMushaf.arguments = args
        dlgMushaf.show(supportFragmentManager, dlgMushaf.tag)
    }

    /**
     * The resource array is indexed from zero, so sura 1 reads index 0; a sura outside 1 to 114
     * would fall outside the array.
     */
    private fun getSuraSize(sura: Int): Int {
        val suraSize = resources.getIntArray(R.array.kol_ayatov)
        return suraSize[sura - 1]
    }

    /**
     * Upper limit for a picker. For the "100" categories, the sura row gets 114; every other row
     * gets the verse count of the given sura. Hadith and Names of God use fixed limits of 42 and
     * 99.
     */
    private fun getMaxEndValue(sura: Int): Int {
        return when {
            qModel.categoryId.contains("100") -> {
                // Кол-во аятов в выбранной суре
                if (rowAction == ROW_SURA) 114 else getSuraSize(sura)
            }
            "1040" == qModel.categoryId -> {
                42
            }
            "1099" == qModel.categoryId -> {
                99
            }
            else -> {
                getSuraSize(sura)
            }
        }
    }

    //Диалог выбора первого и последнего аята
    private lateinit var dlgRange: AppCompatDialogFragment
    /**
     * Passes the upper limit together with the current first and last values, so the range dialog
     * opens on the current selection.
     */
    private fun showDialogRange() {
        rowAction = ROW_RANGE
        val mNumSura = tvNumSura.text.toString().toInt()
        val args = Bundle()
        args.putInt("all_lenght", getMaxEndValue(mNumSura))// Кол-во аятов в выбранной суре
        args.putInt("bigin_aya", valStart)
        args.putInt("end_aya", valEnd)
        dlgRange.arguments = args
        dlgRange.show(supportFragmentManager, dlgRange.tag)
    }

    /**
     * Обработчик возвращенного значения диалога
     *
     * @param ayaStart Начальный аят
     * @param ayaEnd   конечный аят
     * @param suraNum  Номер Суры
     */
    override fun rangeSelected(ayaStart: Int, ayaEnd: Int, suraNum: Int) {
        setRange(ayaStart, ayaEnd)
        //Если Хадисы то переустанавливаем кнопку суры на кнопку хадиса
        if ("1040" == qModel.categoryId) tvNumSura.text = "" + ayaStart
        if ("1006" == qModel.categoryId) prepareWordMeaning()
    }

    private fun setRange(start: Int, end: Int) {
        valStart = start
        valEnd = end
        tvSetRange()
    }

    //Вспомогательный диалог для установки количества ответов и вопросов
    private lateinit var dlgNumber: AppCompatDialogFragment
    /**
     * The dialog is seeded with the row's upper limit, its current value and its title, all chosen
     * through rowAction, which is set first so the helpers below read the right row.
     */
    private fun showDialogNumber(action: Int) {
        rowAction = action
        val mNumSura = tvNumSura.text.toString().toInt()
        val args = Bundle()
        args.putInt("size", getMaxEndValue(mNumSura))
        args.putInt("start", getSartValue())
        args.putString("title", getTitleValue())
        dlgNumber.arguments = args
        Log.my("MAX_VALUE " + getMaxEndValue(mNumSura) + " START_VALUE " + getSartValue())
        dlgNumber.show(supportFragmentManager, dlgNumber.tag)
    }

    private fun getTitleValue(): String {
        return when (rowAction) {
            ROW_SURA -> titleSura.text.toString()
            ROW_QUEST -> getString(R.string.questions)
            ROW_ANSWER -> getString(R.string.answers)
            else -> ""
        }
    }

    /**
     * Rows other than the three number rows fall back to a start value of 5.
     */
    private fun getSartValue(): Int {
        return when (rowAction) {
            ROW_SURA -> tvNumSura.text.toString().toInt()
            ROW_QUEST -> valQuestions
            ROW_ANSWER -> valAnswers
            else -> 5
        }
    }

    /**
     * Обработчик вернувшегося значения диалога
     *
     * @param number Вернувшееся целое число
     * @param act    Положение диалога
     */
    override fun numberSelected(number: Int, act: Int) {
        // The dispatch uses the stored rowAction, not the act argument.
        if (rowAction == ROW_SURA) setSura(number)
        if (rowAction == ROW_QUEST) setQuestions(number)
        if (rowAction == ROW_ANSWER) setAnswers(number)
    }

    /**
     * Установка значений ответов
     *
     * @param number Число
     */
    private fun setAnswers(number: Int) {
        tvAnswers.text = "" + number
    }

    /**
     * Установка значений вопросов
     *
     * @param number Число
     */
    private fun setQuestions(number: Int) {
        tvQuestions.text = "" + number
    }

    /**
     * Установка значений Суры
     *
     * @param number Число
     */
    private fun setSura(number: Int) {
        tvNumSura.text = "" + number
        qModel.lenghtQuiz = number
        // Reset before getMaxEndValue so that a "100" category gets the sura's verse count, not
        // 114; for example, choosing sura 2 gives the range 1 to 286.
        rowAction = 0

        //Если выбраны Хадисы то
        val start = if ("1040" == qModel.categoryId) number else 1
        setRange(start, getMaxEndValue(number))
        if ("1006" == qModel.categoryId) prepareWordMeaning()
    }

    companion object {
        // Какая строка настроек открыла диалог
        private const val ROW_SURA = 1
        private const val ROW_RANGE = 2
        private const val ROW_ANSWER = 3
        private const val ROW_QUEST = 4

        // Ключи выбора текста для диалога мусхафа
        private const val WORDS_MEAN_VERSION = "Choose_Quran_Word_Meanings_text"
        private const val WORDS_VERSION = "Choose_Quran_Words_text"
    }

}
