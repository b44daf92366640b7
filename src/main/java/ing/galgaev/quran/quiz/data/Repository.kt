/*
 * Builds the question sets for several quiz kinds from Quran text caches, a word-transliteration
 * database, string-array resources, a list of divine names and a JSON asset. Most builders return
 * a QuizData whose allPagesList holds one QuizModel per question: a prompt, a list of answer
 * options and the index of the correct option within that list. The drag-and-drop builders instead
 * return ordered DragDropQuizRow lists. The multiple-choice builders follow one pattern: a
 * shuffled index permutation picks the prompts, distractors are drawn from the same pool while
 * skipping duplicates and the correct answer, and the correct answer goes into a random slot. The
 * private helpers for randomness, sura length and range clamping are shared by all of them.
 */
package ing.galgaev.quran.quiz.data

import android.content.Context
import com.google.android.gms.common.util.ArrayUtils
import ing.galgaev.quran.activity.HadisZubriActivity
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.database.DbLocalWords
import ing.galgaev.quran.name.data.IsmModel
import ing.galgaev.quran.quiz.adapters.DragDropAdapter
import ing.galgaev.quran.quiz.constants.QuizConst
import ing.galgaev.quran.quiz.models.QuizCategoryModel
import ing.galgaev.quran.quiz.models.QuizData
import ing.galgaev.quran.quiz.models.QuizModel
import ing.galgaev.quran.quiz.models.Word
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Replacer
import ing.galgaev.quran.texts.Txt
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Arrays
import java.util.Random
import java.util.regex.Pattern
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps no fields, so every call reads fresh data from preferences, resources, assets or the
 * database.
 */
object Repository {

    /**
     * moreData is passed to getWordsFromDB as [sura, first aya, last aya]. Each question shows the
     * Arabic word and offers its translation among up to valAnswers - 1 other translations.
     */
    fun makeWordsList(ctx: Context, categoryModel: QuizCategoryModel): QuizData {
        Log.my("loadWords() ")
        val quizData = QuizData()
        quizData.words = getWordsFromDB(ctx, categoryModel.moreData)
        val words = quizData.words
        // A shuffled permutation of word positions, so the first N entries give N distinct random
        // prompt words.
        quizData.randomInxForList = getRandomArray(words.size)
        val questionValues = categoryModel.lenghtQuiz
        val wordsQ = quizData.words.size
        // The number of distractors wanted, which is one fewer than the total number of options.
        val qiuz_var_Q_field = categoryModel.valAnswers - 1
        // Caps the number of questions at the number of words, so a short aya range yields fewer
        // questions than lenghtQuiz.
        for (i in 0 until min(wordsQ, questionValues)) {
            val index_main_array = quizData.randomInxForList[i]
            val word = quizData.words[index_main_array].wordAr
            var transl = quizData.words[index_main_array].wordRu
            // Empty translations become "!!!" so that blanks compare equal and at most one
            // placeholder can appear among the options.
            if (transl.isEmpty()) {
                transl = "!!!"
            }
            val randomVarAnswersList = ArrayList<String>()
            // A fresh permutation per question, walked by ij_index_Var, so every candidate
            // distractor is examined at most once.
            val indArray = getRandomArray(wordsQ)
            var ij_index_Var = 0
            var var_100_empty_flag = 1
            var answerCount = 0
            while (var_100_empty_flag == 1 && answerCount < qiuz_var_Q_field) {
                // Заполняем массив случайными вариантами ответа
                val index_Var_array = indArray[ij_index_Var]
                var variant_Transl = quizData.words[index_Var_array].wordRu
                if (variant_Transl.isEmpty()) {
                    variant_Transl = "!!!"
                }
                // Skips candidates already chosen or equal to the correct translation. If the
                // permutation runs out, the question keeps only the distractors found so far.
                while (randomVarAnswersList.contains(variant_Transl) || variant_Transl == transl) {
                    ij_index_Var++
                    if (ij_index_Var >= wordsQ) {
                        var_100_empty_flag = 0
                        break
                    }
                    variant_Transl = quizData.words[indArray[ij_index_Var]].wordRu
                    Log.my(" - ? $variant_Transl")
                    if (variant_Transl.isEmpty()) {
                        variant_Transl = "!!!"
                    }
                }
                if (var_100_empty_flag == 0) break
                randomVarAnswersList.add(variant_Transl)
                ij_index_Var++
                if (ij_index_Var >= wordsQ) {
                    var_100_empty_flag = 0
                    break
                }
                answerCount++
            }
            // Добавляем верный ответ на случайную позицию
            val variantTranslThereIs = getRandInt(randomVarAnswersList.size + 1)
            randomVarAnswersList.add(variantTranslThereIs, transl)
            quizData.allPagesList.add(QuizModel(word, randomVarAnswersList, variantTranslThereIs, categoryModel.categoryId))
        }
        return quizData
    }

    /**
     * Returns one Word for every bracketed fragment in ayas aya_begin..aya_end of the chosen
     * meanings text, tagged with the sura number and its 1-based aya number.
     */
    fun predWordMeanList(ctx: Context, numSura: Int, aya_begin: Int, aya_end: Int): ArrayList<Word> {
        val sp = ctx.getSharedPreferences("quiz_pref", Context.MODE_PRIVATE)
        // The preference selects which meanings text is read. When it is absent, the empty string
        // is passed as the book name.
        val wordsMeaningsBookChosen = sp.getString("Choose_Quran_Word_Meanings_text", "") ?: ""
        Log.my("wordsMeaningsBookChosen " + wordsMeaningsBookChosen)
        val wordsArray = ArrayList<Word>()
        var textOneSura = KoranResInst.getInstance(ctx).getOneSuraFromDB(wordsMeaningsBookChosen, numSura)
        val ayaFinal = getSuraLength(ctx, numSura)
        // Slices only when the range is narrower than the whole sura. copyOfRange(begin - 1, end)
        // turns the 1-based, inclusive range 3..5 into array indices 2, 3 and 4.
        if (aya_begin > 1 || aya_end < ayaFinal)  //Выделяем Аяты если нужно определить диапазон
            textOneSura = Arrays.copyOfRange(textOneSura, aya_begin - 1, aya_end)
        // Group 1 takes the text from U+FD3F up to the nearest U+FD3E, brackets included, which
        // becomes the Arabic word. Group 2 takes the rest of that line as its meaning.
        val p = Pattern.compile("(\uFD3F[\\s\\S]*?\uFD3E)(.+)")
        var numberAyaList = aya_begin - 1
        for (s in textOneSura) {
            // Incremented before the empty-line check, so blank ayas still advance the numbering
            // and later words keep their true aya numbers.
            numberAyaList++
            if (s.isEmpty()) continue
            val m = p.matcher(s)
            while (m.find()) {
                val word = Word()
                var word_field: String? = m.group(1)
                if (word_field == null) word_field = ""
                word.wordAr = word_field
                var word_trans: String? = m.group(2)
                if (word_trans == null) word_trans = ""
                word.wordRu = word_trans
                word.sura = numSura
                word.aya = numberAyaList
                wordsArray.add(word)
            }
        }
        return wordsArray
    }

    /**
     * moreData holds [sura, first aya, last aya] for predWordMeanList. This follows the same
     * distractor scheme as makeWordsList, but the distractor count is clamped to the pool size.
     */
    fun makeWordMeaningsList(ctx: Context, categoryModel: QuizCategoryModel): QuizData {
        val wordsMeaningsArray = predWordMeanList(
                ctx,
                categoryModel.moreData[0],
                categoryModel.moreData[1],
                categoryModel.moreData[2]
        )
        Log.my("load WordMeanings() " + wordsMeaningsArray.size)
        val quizData = QuizData()
        quizData.isArabic = true
        quizData.words = wordsMeaningsArray
        val wordsArray = wordsMeaningsArray
        val wordsSize = wordsArray.size
        quizData.randomInxForList = getRandomArray(wordsArray.size)
        val questionValues = categoryModel.lenghtQuiz
        var varAnswer = categoryModel.valAnswers - 1
        val qiuz_var_Q_field = wordsArray.size
        // An out-of-range distractor count falls back to pool size - 1. For example, with 4 words
        // and valAnswers 10, varAnswer becomes 9 and then 3, so the other three meanings are all
        // offered.
        if (varAnswer >= qiuz_var_Q_field || varAnswer < 1) varAnswer = qiuz_var_Q_field - 1
        var questionInx = 0
        val minQuiz = min(wordsSize, questionValues)
        while (questionInx < wordsSize && questionInx < minQuiz) {
            val index_main_array = quizData.randomInxForList[questionInx]
            val word = wordsArray[index_main_array].wordAr
            var transl = wordsArray[index_main_array].wordRu
            if (transl.isEmpty()) transl = "!!!"
            val randomVarAnswersList = ArrayList<String>()
            val indArray = getRandomArray(wordsSize)
            var ij_index_Var = 0
            var var_100_empty_flag = 1
            var answerCount = 0
            while (var_100_empty_flag == 1 && answerCount < varAnswer) {
                // Заполняем массив случайными вариантами ответа
                var variant_Transl = wordsArray[indArray[ij_index_Var]].wordRu
                if (variant_Transl.isEmpty()) variant_Transl = "!!!"
                while (randomVarAnswersList.contains(variant_Transl) || variant_Transl == transl) {
                    ij_index_Var++
                    if (ij_index_Var >= wordsSize) {
                        var_100_empty_flag = 0
                        break
                    }
                    variant_Transl = wordsArray[indArray[ij_index_Var]].wordRu
                    if (variant_Transl.isEmpty()) variant_Transl = "!!!"
                }
                if (var_100_empty_flag == 0) break
                randomVarAnswersList.add(variant_Transl)
                ij_index_Var++
                if (ij_index_Var >= wordsSize) {
                    var_100_empty_flag = 0
                    break
                }
                answerCount++
            }
            // Добавляем верный ответ на случайную позицию
            val variantTranslThereIs = getRandInt(randomVarAnswersList.size + 1)
            randomVarAnswersList.add(variantTranslThereIs, transl)
            quizData.allPagesList.add(QuizModel(word, randomVarAnswersList, variantTranslThereIs, categoryModel.categoryId))
            questionInx++
        }
        return quizData
    }

    /**
     * Returns the questions from the asset whose quiz_category equals categoryIdMain, in shuffled
     * order. The correct index comes from the JSON rather than from a random slot.
     */
    fun loadJson(ctx: Context, categoryIdMain: String): QuizData {
        Log.my("load Json()")
        val sb = StringBuilder()
        var reader: BufferedReader? = null
        try { //Читаем файл с вопросами
            // Lines are joined without separators, which does not change the JSON structure.
            reader = BufferedReader(InputStreamReader(ctx.assets.open("json/quiz/question_set.json")))

            // do reading, usually loop until end of file reading
            var mLine = reader.readLine()
            while (mLine != null) {
                sb.append(mLine)
                mLine = reader.readLine()
            }
        } catch (e: IOException) {
            // If reading fails, sb stays partial or empty. JSONObject then throws JSONException
            // and an empty or shorter QuizData is returned.
            e.fillInStackTrace()
        } finally {
            if (reader != null) try {
                reader.close()
            } catch (e: Exception) {
                e.fillInStackTrace()
            }
        }

        val qd = QuizData()
        //Now retrieve the JSON array from the JSON Obejct
        try {
            val jObjRoot = JSONObject(sb.toString())
            val array = jObjRoot.getJSONArray("questionnaires")
            val length = array.length()
            for (i in 0 until length) {
                val single = array.getJSONObject(i)

                val question = single.getString("question")
                val correctNUmberStr = single.getString("correct_answer")
                // correct_answer is stored as a string in the JSON and is converted here to the
                // option index.
                val correctNUmber = correctNUmberStr.toInt()
                val quizCategory = single.getString("quiz_category")
                val actArray = single.getJSONArray("answers")
                val actArraylength = actArray.length()
                val answersList = ArrayList<String>()
                for (ii in 0 until actArraylength) {
                    val singleAnsw = actArray[ii]
                    answersList.add(singleAnsw.toString())
                }
                // Every entry is parsed, but only entries matching the requested category are
                // kept.
                if (categoryIdMain == quizCategory) qd.allPagesList.add(QuizModel(question, answersList, correctNUmber, quizCategory))
            }
            qd.allPagesList.shuffle()
        } catch (e: JSONException) {
            e.fillInStackTrace()
        }
        return qd
    }

    /**
     * qizData is [sura, first aya, last aya]. A last aya of -1 selects the default ayas 1..3, and
     * the range end is clamped to the sura length.
     */
    private fun getWordsFromDB(context: Context, qizData: IntArray): MutableList<Word> {
        // The text key chosen in preferences names the transliteration database. The
        // QW_WORDS_TRANS_RU key serves as the fallback passed to textAvailableCheck.
        val transliteBookName = Txt.textAvailableCheck(context, context.getSharedPreferences("quiz_pref", Context.MODE_PRIVATE), "Choose_Quran_text", Mushaf.QW_WORDS_TRANS_RU.key)
        val dbLocalWords = DbLocalWords(context, transliteBookName)
        dbLocalWords.checkAndOpen()
        val sura = qizData[0]
        // The map is read while the database is open; the database is closed right after.
        val transliterations = dbLocalWords.getDoshSuraArray(sura)
        dbLocalWords.close()
        var aya_begin = 1
        var aya_end = 3
        val suraEnd = getSuraLength(context, sura)
        if (qizData[2] != -1) {
            aya_begin = qizData[1]
            aya_end = qizData[2]
        }
        aya_end = if (aya_end > suraEnd) suraEnd else aya_end
        val wordsArray = ArrayList<Word>()
        for (aya in aya_begin..aya_end) {
            val aWords = getWordsCountInOneAya(context, sura, aya)
            val offset = if ("\u06de" == aWords[0]) 1 else 0
            val aWordsLenght = aWords.size - offset
            var ii = 0
            while (ii < aWordsLenght) {
                val c_new = StringBuilder(aWords[ii + offset])
                var word_transl_field = getTransliteWord(transliterations, sura, aya, ii)
                val i_offset = ii + 1
                val transliteNext = getTransliteWord(transliterations, sura, aya, i_offset)
                // A following word whose transliteration starts with "*" is glued onto the current
                // Arabic word. The merge continues while further words also start with "*". The
                // translation stays the one for the first word of the group.
                if (transliteNext != null && transliteNext.indexOf("*") == 0) {
                    ii = i_offset
                    while (true) {
                        c_new.append(" ")
                        c_new.append(aWords[ii + offset])
                        val word_transl_new = getTransliteWord(transliterations, sura, aya, ii + 1)
                        if (!isUNTword(aWordsLenght, ii, word_transl_new)) break
                        ii++
                    }
                }
                val word = Word()
                word.wordAr = c_new.toString()
                if (word_transl_field == null) word_transl_field = ""
                word.wordRu = word_transl_field
                word.sura = sura
                word.aya = aya
                // After the increment, ii is the 1-based position of the last word in the group.
                // For example, with no merge word 1 gets 1, and a two-word group starting at word
                // 1 gets 2.
                ii++
                word.wordBegin = ii
                wordsArray.add(word)
            }
        }
        return wordsArray
    }

    // Слово продолжает предыдущее, если его транслитерация начинается с «*»
    private fun isUNTword(aWordsLenght: Int, ii: Int, word_transl_new: String?): Boolean {
        return ii < aWordsLenght && word_transl_new != null && word_transl_new.indexOf("*") == 0
    }

    /**
     * Keys are "sura_aya_word" with the word number 1-based, so i = 2 in sura 2, aya 1 looks up
     * "2_1_3". It returns null when no such key exists.
     */
    private fun getTransliteWord(transliterations: Map<String, String>, sura: Int, aya: Int, i: Int): String? {
        return transliterations[sura.toString() + "_" + aya + "_" + (i + 1)] //"2_1_3"
    }

    /**
     * Returns the words of one aya from a string-array resource looked up by the name
     * QW_WORDS_TJVD key + "sura_aya".
     */
    private fun getWordsCountInOneAya(context: Context, sura: Int, aya: Int): Array<String> {
        Log.my("getWordsCountInOneAya() numSura $sura numAya $aya")
        val resId = KoranResInst.getResArrayID(Mushaf.QW_WORDS_TJVD.key + sura + "_" + aya)
        return context.resources.getStringArray(resId)
    }

    /**
     * Each question shows one aya and asks for its neighbour. Category "1000" wants the preceding
     * aya and every other category the following one. The options are other ayas from the same
     * range.
     */
    fun makeAyaList(ctx: Context, categoryModel: QuizCategoryModel): QuizData {
        Log.my("Load FindAya()")
        val quizData = QuizData()
        quizData.isArabic = true
        //Считываем настройки тестирования
        val questionValues = categoryModel.lenghtQuiz
        var varitantQ_Field = categoryModel.valAnswers
        var aya_begin = 1
        val moreData = categoryModel.moreData
        var suraId = moreData[0]
        // Номер суры должен быть от 1 до 114
        if (suraId < 1 || suraId >= 115) {
            categoryModel.moreData = QuizConst.DEF_DATA
            suraId = 1
        }
        val quranTextMapArr = KoranResInst.getInstance(ctx).getTextFromCacheByNameKey(Mushaf.Q_UTHMAN_ME.key, suraId)
        // From here on, aya_end is a count of ayas starting at aya_begin, not an aya number.
        var aya_end = quranTextMapArr.size
        if (moreData[2] != -1) {
            aya_begin = moreData[1]
            var ayaLast = moreData[2]
            val textLength = ayaLast - aya_begin
            aya_end = textLength + 1
            // A single-aya range (textLength 0) is widened to two ayas so a neighbour exists. At
            // the sura end the start moves back one aya. For example, the range 5..5 in a 7-aya
            // sura becomes ayas 5 and 6.
            if (aya_end < 2) {
                if (ayaLast >= quranTextMapArr.size) aya_begin-- else ayaLast++
                aya_end = textLength + 2
            }
            Log.my(" Кол аятов $aya_end Аяты $aya_begin - $ayaLast")
        }
        val qiuz_var_Q_field = aya_end
        // At most count - 1 options, because the question aya itself can never be offered.
        varitantQ_Field = if (varitantQ_Field >= qiuz_var_Q_field) qiuz_var_Q_field - 1 else varitantQ_Field

        val indexArray: MutableList<Int> = ArrayList()
        for (i in 0 until qiuz_var_Q_field) indexArray.add(i + aya_begin) //Получаем случайный массив
        indexArray.shuffle()
        Log.my("Массив " + indexArray.size + " ;Вопросы - " + categoryModel.lenghtQuiz + " ; сумма - " + qiuz_var_Q_field)
        // The offset from the question aya to its answer aya: -1 means previous and +1 means next.
        val oporniyInt = if ("1000" == categoryModel.categoryId) -1 else 1
        for (i in 0 until min(qiuz_var_Q_field, questionValues)) {
            val index_main_array = indexArray[i]
            Log.my("Массив " + indexArray[i])
            // For "1001", the last aya of the range (aya_begin + aya_end - 1) has no following
            // aya, so it is skipped. For "1000", aya 1 has no predecessor. Skipped picks are not
            // replaced, so fewer questions may result.
            if ("1001" == categoryModel.categoryId && index_main_array == aya_end + aya_begin - 1) {
                Log.my("избегаем аят  $index_main_array")
                continue
            }
            if ("1000" == categoryModel.categoryId && index_main_array == 1) continue
            val word_1 = Replacer.replaceHarf(quranTextMapArr[index_main_array - 1])
            val word_2 = Replacer.replaceHarf(quranTextMapArr[index_main_array - 1 + oporniyInt])
            // The distinct texts of the other ayas in the range, minus the correct answer. Its
            // size limits the slot count, so that enough unique distractors exist.
            val others = (aya_begin - 1 until aya_begin - 1 + qiuz_var_Q_field).filter { it != index_main_array - 1 }
                    .map { Replacer.replaceHarf(quranTextMapArr[it]) }.toSet() - word_2
            val slots = min(varitantQ_Field, others.size + 1)
            val indexMainNumberSCorrectAnswer = getRandInt(slots)
            val randomVarAnswersList = arrayOfNulls<String>(slots)
            randomVarAnswersList[indexMainNumberSCorrectAnswer] = word_2
            var ii = 0
            while (ii < slots) {
                if (ii == indexMainNumberSCorrectAnswer) {
                    ii++
                    continue
                }
                // A random 0-based index within the range. The question aya itself is rejected,
                // and texts already placed are rejected through ArrayUtils.contains.
                val seria = getRandInt(qiuz_var_Q_field) + aya_begin - 1
                if (seria != index_main_array - 1) {
                    val w = Replacer.replaceHarf(quranTextMapArr[seria])
                    if (!ArrayUtils.contains(randomVarAnswersList, w)) {
                        randomVarAnswersList[ii] = w
                        ii++
                    }
                }
            }
            quizData.allPagesList.add(QuizModel(word_1, toList(randomVarAnswersList.filterNotNull().toTypedArray()),
                    indexMainNumberSCorrectAnswer, categoryModel.categoryId))
        }
        return quizData
    }

    /**
     * A new Random is made on every call. The result is uniform over 0..limitNumber - 1, and
     * nextInt throws when limitNumber is zero or negative.
     */
    private fun getRandInt(limitNumber: Int): Int {
        return Random().nextInt(limitNumber)
    }

    /**
     * A shuffled permutation of 0..limitNumber - 1; empty for 0.
     */
    private fun getRandomArray(limitNumber: Int): List<Int> {
        val randomArray: MutableList<Int> = ArrayList()
        for (i in 0 until limitNumber) randomArray.add(i)
        randomArray.shuffle()
        return randomArray
    }

    private fun <T> toList(array: Array<T>): ArrayList<T> {
        return ArrayList(listOf(*array))
    }

    /**
     * countAyaInSurah is indexed from 0, so sura 1 reads element 0.
     */
    private fun getSuraLength(ctx: Context, sura: Int): Int {
        val arr = KoranResInst.getInstance(ctx).countAyaInSurah
        return arr[sura - 1]
    }

    /**
     * Questions cover the positions moreData[1]..moreData[2], clamped to 1..items.size. Each
     * position maps through a shuffled permutation, so the questions are distinct random names.
     */
    fun makeNamesList(ctx: Context, categoryModel: QuizCategoryModel): QuizData {
        Log.my("Load Names()")
        val items = IsmModel.getItems(ctx)
        val quizData = QuizData()

        quizData.randomInxForList = getRandomArray(items.size)
        var valAnswers = categoryModel.valAnswers
        // Falls back to 5 options when the requested count is below 2 or exceeds the number of
        // names.
        if (valAnswers > items.size || valAnswers < 2) valAnswers = 5
        var numberBegin = categoryModel.moreData[1]
        if (numberBegin < 1) numberBegin = 1
        var numberEnd = categoryModel.moreData[2]
        if (numberEnd > items.size) numberEnd = items.size
        for (ii in numberBegin - 1 until numberEnd) {
            val index_main_array = quizData.randomInxForList[ii]
            val ism = items[index_main_array]
            val list = items.toMutableList()
            // Removes the name being asked, so it cannot also be drawn as a distractor.
            list.remove(ism)
            val randomList = list.shuffled().take(valAnswers - 1)
            val listAnswerStr = ArrayList<String>()
            for (n in randomList) {
                listAnswerStr.add(n.ru)
            }
            // The distractor list has valAnswers - 1 entries, so slots 0 to valAnswers - 1 are all
            // valid insertion points.
            val randInt = getRandInt(valAnswers)
            listAnswerStr.add(randInt, ism.ru)
            val question = ism.ar
            quizData.allPagesList.add(QuizModel(question, listAnswerStr, randInt, categoryModel.categoryId))
        }
        return quizData
    }

    /**
     * Produces one row per word of aya stepInx in sura moreData[0]. A sura outside 1..114 becomes
     * 1. Each row's pos keeps the word's original order.
     */
    fun makeAyaDDList(ctx: Context, categoryModel: QuizCategoryModel): MutableList<DragDropAdapter.DragDropQuizRow> {
        val categoryId = categoryModel.moreData[0]
        val index_main_array = categoryModel.stepInx
        var sura = categoryId
        sura = checkCorrectNumber(sura, 114)
        val rowDDList: MutableList<DragDropAdapter.DragDropQuizRow> = ArrayList()
        val aWords = getWordsCountInOneAya(ctx, sura, index_main_array)
        val lenght = aWords.size
        for (ii in 0 until lenght) {
            val row = DragDropAdapter.DragDropQuizRow()
            row.pos = ii
            row.text = " " + aWords[ii]
            rowDDList.add(row)
        }
        return rowDDList
    }

    /**
     * The hadith resource array is read in triples of [time, text, translation]. For example, 9
     * entries give 3 rows, whose pos values are 0, 1 and 2.
     */
    fun makeHadithDDList(ctx: Context, categoryModel: QuizCategoryModel): MutableList<DragDropAdapter.DragDropQuizRow> {
        // stepInx outside 1..42 becomes 1, and the value is used as a 1-based index into
        // ID_HADIS_ZUBRI_ARR.
        val hadithNumber = checkCorrectNumber(categoryModel.stepInx, 42)
        val idListArray = HadisZubriActivity.ID_HADIS_ZUBRI_ARR
        val arrText = ctx.resources.getStringArray(idListArray[hadithNumber - 1])
        Log.my("pos " + categoryModel.stepInx + " after correct " + hadithNumber)
        var pos = 0
        var ii = 1
        var r = 2
        var time = 0
        val rowDDList: MutableList<DragDropAdapter.DragDropQuizRow> = ArrayList()
        while (ii < arrText.size) {
            val row = DragDropAdapter.DragDropQuizRow()
            row.pos = pos
            row.text = " " + arrText[ii]
            row.textRu = " " + arrText[r]
            row.time = arrText[time]
            rowDDList.add(row)
            time += 3
            ii += 3
            r += 3
            pos++
        }
        return rowDDList
    }

    /**
     * Returns numberValue when it lies in 1..limit, and 1 otherwise; for example, both 0 and 115
     * become 1 when limit is 114.
     */
    private fun checkCorrectNumber(numberValue: Int, limit: Int): Int {
        var numberValue = numberValue
        val none = 1
        if (numberValue > limit || numberValue < 1) numberValue = none
        return numberValue
    }
}
