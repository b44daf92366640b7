/*
 * Drives the quiz flow under Robolectric. Each test reaches the category list either through the
 * start screen's grid or through a hand-built intent, taps a category row to get the prompt, and
 * presses yes to start the quiz. It then answers by reading the screen and looking the right aya
 * up in the sura string arrays. Every move between screens is caught as the intent the previous
 * activity started, and the next activity is built from it with Robolectric.buildActivity. An
 * answering loop runs until the quiz activity starts something, and that intent is checked to be
 * the results screen with its score, wrong and skip counts.
 */
package ing.galgaev.quran.learning

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mta.tehreer.widget.TLabel
import ing.galgaev.quran.R
import ing.galgaev.quran.learning.Learning.app
import ing.galgaev.quran.learning.Learning.idle
import ing.galgaev.quran.learning.Learning.row
import ing.galgaev.quran.learning.Learning.hasStarted
import ing.galgaev.quran.learning.Learning.startedBy
import ing.galgaev.quran.name.data.IsmModel
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.quiz.QuizActivity
import ing.galgaev.quran.quiz.QuizCategoryActivity
import ing.galgaev.quran.quiz.QuizDragDropActivity
import ing.galgaev.quran.quiz.QuizPromptActivity
import ing.galgaev.quran.quiz.QuizResultActivity
import ing.galgaev.quran.quiz.models.ResultModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Quizzes: categories, prompt, questions, drag and drop, results. */
@RunWith(RobolectricTestRunner::class)
class QuizTest {

    /**
     * Empties Learning.played and installs the MediaPlayer info provider before each test, so the
     * sound log starts clean; no test in this class reads it.
     */
    @Before
    fun sounds() = Learning.recordSounds()

    /**
     * The grid tap on the start screen gives an intent, and the category activity is built and set
     * up from that intent.
     */
    private fun categories(): QuizCategoryActivity {
        val intent = Learning.openFromGrid(Learning.startScreen(), Panel.SECTION_QUIZ)
        return Robolectric.buildActivity(QuizCategoryActivity::class.java, intent).setup().get()
    }

    /**
     * Scrolls the row at position into view and clicks its container, then builds the prompt from
     * the intent the category screen started; the !! fails the test if the tap started nothing.
     */
    private fun prompt(categories: QuizCategoryActivity, position: Int): QuizPromptActivity {
        row(categories.findViewById(R.id.rvContent), position).findViewById<View>(R.id.lytContainer).performClick()
        val intent = startedBy(categories)!!
        return Robolectric.buildActivity(QuizPromptActivity::class.java, intent).setup().get()
    }

    /**
     * The idle after setup lets posted work run before the caller reads views, and the class
     * assertion catches a category that opens the other kind of quiz, e.g. category row 2 must
     * give QuizDragDropActivity.
     */
    private fun <T : Activity> begin(prompt: QuizPromptActivity, expected: Class<T>): T {
        prompt.findViewById<Button>(R.id.btn_yes).performClick()
        val intent = startedBy(prompt)!!
        assertEquals(expected.name, intent.component!!.className)
        return Robolectric.buildActivity(expected, intent).setup().get().also { idle() }
    }

    /**
     * Renders through Html.fromHtml and trims, so TLabel spans and resource strings compare as the
     * same plain text.
     */
    private fun plain(s: CharSequence?) = Html.fromHtml(s.toString(), 0).toString().trim()

    // ---- a question page of QuizActivity

    private class Page(val quiz: QuizActivity) {
        val list: RecyclerView = quiz.findViewById(R.id.rvQuiz)
        // Rendered the same way as the aya arrays in nextAya, so the question can be found in them
        // with indexOf.
        val question get() = Html.fromHtml(quiz.findViewById<TLabel>(R.id.tlTextAR).spanned.toString(), 0).toString()
        val lives get() = quiz.findViewById<TextView>(R.id.tvLifeCount).text.toString()
        // Scrolls each answer row into view in turn, because only bound rows have a view holder.
        fun answers() = (0 until list.adapter!!.itemCount).map { i ->
            val r = row(list, i)
            val t = r.findViewById<TLabel>(R.id.tl_answer_text)
            // A row shows its answer either in the TLabel or in the plain TextView, and whichever
            // is visible is read.
            if (t.visibility == View.VISIBLE) t.spanned.toString() else r.findViewById<TextView>(R.id.answer_text).text.toString()
        }
        fun tap(i: Int) { row(list, i).findViewById<View>(R.id.card_view).performClick(); idle() }
        // The row background must be a ColorDrawable, or the cast fails; the tests compare it with
        // the green and red colours.
        fun colour(i: Int) = (row(list, i).background as ColorDrawable).color
        // The fab moves on to the next question; pressing it before any tap counts the question as
        // skipped.
        fun next() { quiz.findViewById<View>(R.id.fab).performClick(); idle() }
    }

    /** Category 1001: the right answer is the aya after the question's aya (the placeholder texts "1:a آية"). */
    private fun nextAya(question: String): String {
        // The question is looked up in sura 1's array rendered the same way as the page, and the
        // entry after it is returned, e.g. a question at index 2 gives the entry at index 3.
        val ayas = app.resources.getStringArray(R.array.SuraUthmaniMe1).map { Html.fromHtml(it, 0).toString() }
        return ayas[ayas.indexOf(question) + 1]
    }

    /**
     * Getters, so each read resolves the colour from the app context at the time of use.
     */
    private val green get() = app.getColor(R.color.quiz_green)
    private val red get() = app.getColor(R.color.quiz_red)

    /**
     * Takes the next intent the activity started and asserts it targets the results screen; the !!
     * fails if nothing was started.
     */
    private fun result(from: Activity): Intent {
        val intent = startedBy(from)!!
        assertEquals(QuizResultActivity::class.java.name, intent.component!!.className)
        return intent
    }

    @Test
    fun theGridOpensTheQuizzesAndANextAyaQuizEndsOnItsResults() {
        val categories = categories()
        val rows = categories.findViewById<RecyclerView>(R.id.rvContent)
        assertEquals(7, rows.adapter!!.itemCount)     // five Quran quizzes, names and hadith in the Russian zone
        assertEquals(categories.getString(R.string.quiz_next_aya), row(rows, 0).findViewById<TextView>(R.id.titleText).text.toString())

        val prompt = prompt(categories, 0)
        // The prompt for sura 1 shows seven questions with four answers each before the quiz
        // starts.
        assertEquals("7", prompt.findViewById<TextView>(R.id.tvQuestionsVal).text.toString())
        assertEquals("4", prompt.findViewById<TextView>(R.id.tvAnswersVal).text.toString())
        val page = Page(begin(prompt, QuizActivity::class.java))

        var asked = 0
        // hasStarted only peeks, leaving the intent on the list so result can take it once the
        // loop ends.
        while (!hasStarted(page.quiz)) {
            val answers = page.answers()
            assertEquals(4, answers.size)
            page.tap(answers.indexOf(nextAya(page.question)))
            page.next()
            asked++
        }
        assertEquals(6, asked)     // ayas 1..7: the last one has no next aya
        val result = result(page.quiz)
        // Six right answers out of six questions give score 6, and the same score is saved as a
        // string under the category key "1001".
        assertEquals(6, result.getIntExtra("score", -1))
        val card = Robolectric.buildActivity(QuizResultActivity::class.java, result).setup().get()
        val head = row(card.findViewById(R.id.rvContentScore), 0)
        assertEquals("6", head.findViewById<TextView>(R.id.txt_score).text.toString())
        assertEquals("0", head.findViewById<TextView>(R.id.txt_wrong).text.toString())
        assertEquals(card.getString(R.string.quiz_greeting_text3), head.findViewById<TextView>(R.id.summation_text).text.toString())
        assertEquals("6", app.getSharedPreferences("quiz_pref", Context.MODE_PRIVATE).getString("1001", null))

        // play again: back to the prompt of the same category
        head.findViewById<View>(R.id.btn_play_again).performClick()
        // The results card starts the prompt again instead of the quiz itself.
        val again = startedBy(card)!!
        assertEquals(QuizPromptActivity::class.java.name, again.component!!.className)
    }

    @Test
    fun answersAreCheckedScoredAndSkippedAndWrongOnesCostALife() {
        val page = Page(begin(prompt(categories(), 0), QuizActivity::class.java))
        // The lives text begins with the count and a space, e.g. "5 " at the start of a quiz.
        assertTrue(page.lives.startsWith("5 "))

        page.next()                                   // no answer yet: a skip

        val right = page.answers().indexOf(nextAya(page.question))
        // Picks a different answer among the four, wrapping at the end: right 3 gives wrong 0.
        val wrong = (right + 1) % 4
        page.tap(wrong)
        // A wrong tap colours the tapped row red and reveals the right one in green.
        assertEquals(red, page.colour(wrong))
        assertEquals(green, page.colour(right))
        // That wrong tap also took one of the five lives.
        assertTrue(page.lives.startsWith("4 "))
        page.tap(right)                               // a second tap on the same question counts for nothing
        assertEquals(red, page.colour(wrong))
        assertTrue(page.lives.startsWith("4 "))
        page.next()

        while (!hasStarted(page.quiz)) {
            val r = page.answers().indexOf(nextAya(page.question))
            page.tap(r)
            assertEquals(green, page.colour(r))
            page.next()
        }
        assertTrue(page.lives.startsWith("4 "))
        val result = result(page.quiz)
        // Six questions: the first skipped, the second wrong, four right, giving score 4, wrong 1
        // and skip 1.
        assertEquals(4, result.getIntExtra("score", -1))
        assertEquals(1, result.getIntExtra("wrong_ans", -1))
        assertEquals(1, result.getIntExtra("skip", -1))
        // One ResultModel per question, in order; the skipped one records the skip text as the
        // given answer.
        val items = result.getParcelableArrayListExtra<ResultModel>("item")!!
        assertEquals(listOf(false, false, true, true, true, true), items.map { it.isCorrect })
        assertEquals(listOf(true, false, false, false, false, false), items.map { it.isSkipped })
        assertEquals(app.getString(R.string.quiz_skipped_text), items[0].givenAns)
    }

    @Test
    fun theLastLifeEndsTheQuizAndTheRestCountsAsSkipped() {
        val prompt = prompt(categories(), 1)          // 1000: the aya before
        prompt.findViewById<Spinner>(R.id.spinner).setSelection(4)   // very hard: one life
        idle()
        val page = Page(begin(prompt, QuizActivity::class.java))
        assertTrue(page.lives.startsWith("1 "))

        val ayas = app.resources.getStringArray(R.array.SuraUthmaniMe1).map { Html.fromHtml(it, 0).toString() }
        // For category 1000 the right answer is the aya before the question's, one index lower in
        // the array.
        val right = page.answers().indexOf(ayas[ayas.indexOf(page.question) - 1])
        page.tap(right)
        page.next()
        // After one right answer, the quiz is still running.
        assertTrue(!hasStarted(page.quiz))
        // A wrong tap on the only life ends the quiz at once, without pressing next.
        page.tap(page.answers().indexOf(ayas[ayas.indexOf(page.question) - 1]).let { (it + 1) % 4 })

        val result = result(page.quiz)
        assertEquals(1, result.getIntExtra("score", -1))
        assertEquals(1, result.getIntExtra("wrong_ans", -1))
        assertEquals(4, result.getIntExtra("skip", -1))     // 6 questions: 1 right, 1 wrong, the rest skipped
        assertEquals(6, result.getIntExtra("questions_count", -1))
    }

    // ---- drag and drop: the words of an aya, shown shuffled, tapped in their order

    private fun ddRows(dd: QuizDragDropActivity): List<Pair<View, String>> {
        // Pairs each remaining word row with its plain text; a row disappears once its word is
        // taken.
        val list = dd.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.adapter!!.itemCount).map { i ->
            val r = row(list, i)
            r to plain(r.findViewById<TLabel>(R.id.tlTextAR).spanned)
        }
    }

    @Test
    fun collectingAnAyaTakesItsWordsInOrderAndAWrongTapCostsALife() {
        val dd = begin(prompt(categories(), 2), QuizDragDropActivity::class.java)   // 1004: collect the aya
        val title = dd.findViewById<TextView>(R.id.tvTitle)
        val lives = dd.findViewById<TextView>(R.id.tvLifeCount)
        val collected = dd.findViewById<TLabel>(R.id.tlCollect)
        // The title shows the current aya and the number of ayas, here aya 1 of 7.
        assertEquals("1 | 7", title.text.toString())
        // The aya's words in their right order; both sides are sorted because the rows are
        // shuffled.
        val words = app.resources.getStringArray(R.array.S_WordsTjvd1_1).map { plain(it) }
        assertEquals(words.sorted(), ddRows(dd).map { it.second }.sorted())

        ddRows(dd).first { it.second == words[1] }.first.performClick()   // out of order
        assertTrue(lives.text.startsWith("4 "))
        // The wrong tap removes no row: all three words stay.
        assertEquals(3, ddRows(dd).size)

        ddRows(dd).first { it.second == words[0] }.first.performClick()
        ddRows(dd).first { it.second == words[1] }.first.performClick()
        assertEquals(words.take(2).joinToString(" "), plain(collected.spanned))
        collected.performClick()                                           // a step back
        assertEquals(words[0], plain(collected.spanned))
        // The step back returns the last word to the list, so two of the three rows are left.
        assertEquals(2, ddRows(dd).size)
        // Taps the words from the second on in their order, the first already being collected.
        for (w in words.drop(1)) ddRows(dd).first { it.second == w }.first.performClick()
        assertEquals(0, ddRows(dd).size)
        assertEquals(words.joinToString(" "), plain(collected.spanned))
        // Right taps cost no life; only the one wrong tap did.
        assertTrue(lives.text.startsWith("4 "))

        val fab = dd.findViewById<View>(R.id.fab)
        fab.performClick()
        // The fab moves to aya 2 after the aya is completed.
        assertEquals("2 | 7", title.text.toString())
        while (!hasStarted(dd)) fab.performClick()                  // ayas 2..7 skipped
        val result = result(dd)
        assertEquals(4, result.getIntExtra("score", -1))    // three words and the one taken again after the step back
        assertEquals(1, result.getIntExtra("wrong_ans", -1))
        assertEquals(6, result.getIntExtra("skip", -1))
    }

    @Test
    fun theNamesAndHadithCategoriesOpenTheirQuizzes() {
        val categories = categories()
        val names = Page(begin(prompt(categories, 5), QuizActivity::class.java))      // 1099
        val answers = names.answers()
        // The names quiz offers six answers instead of four.
        assertEquals(6, answers.size)
        // the question is a name in Arabic, the right answer its translation
        val name = IsmModel.getItems(app).first { Html.fromHtml(it.ar, 0).toString() == names.question }
        // The right answer is the Russian text, the language the start screen saved.
        val right = answers.indexOf(Html.fromHtml(name.ru, 0).toString())
        names.tap(right)
        assertEquals(green, names.colour(right))
        assertTrue(names.lives.startsWith("5 "))

        val hadith = begin(prompt(categories, 6), QuizDragDropActivity::class.java)   // 1040
        // The hadith drag and drop counts 42 items instead of a sura's ayas, and its first item
        // has two word rows.
        assertEquals("1 | 42", hadith.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(2, ddRows(hadith).size)
    }

    @Test
    fun theMemorisingScreensQuizAsksOnTheSuraPartItHandsOver() {
        // QNaizust's exit: category "100" and the sura part [sura, first aya, last aya]
        val intent = Intent(app, QuizCategoryActivity::class.java)
            .putExtra("quiz_title", "100").putExtra("sura_data_array", intArrayOf(2, 5, 9))
        // Built directly from the intent the memorising screen would send, without going through
        // the grid.
        val categories = Robolectric.buildActivity(QuizCategoryActivity::class.java, intent).setup().get()
        assertEquals(5, categories.findViewById<RecyclerView>(R.id.rvContent).adapter!!.itemCount)   // no names, no hadith

        val prompt = prompt(categories, 0)
        // The prompt shows the handed-over part: sura 2, ayas 5 to 9, and one question per aya.
        assertEquals("2", prompt.findViewById<TextView>(R.id.tvSuraVal).text.toString())
        assertEquals("5 - 9", prompt.findViewById<TextView>(R.id.tvRangeVal).text.toString())
        assertEquals("5", prompt.findViewById<TextView>(R.id.tvQuestionsVal).text.toString())
        val page = Page(begin(prompt, QuizActivity::class.java))
        val ayas = app.resources.getStringArray(R.array.SuraUthmaniMe2).map { Html.fromHtml(it, 0).toString() }
        var asked = 0
        while (!hasStarted(page.quiz)) {
            val at = ayas.indexOf(page.question)
            assertTrue(at + 1 in 5..8)                  // ayas 5..8 are asked; 9 has no next aya in the part
            page.tap(page.answers().indexOf(ayas[at + 1]))
            page.next()
            asked++
        }
        // Five ayas in the part give four questions, all answered right.
        assertEquals(4, asked)
        assertEquals(4, result(page.quiz).getIntExtra("score", -1))
    }

    /** A range of one aya, the sura's last: the quiz is still built, with that aya as the answer. */
    @Test
    fun aOneAyaRangeOnTheSurasLastAyaStillMakesAQuestion() {
        val prompt = prompt(categories(), 0)
        // Calls the prompt's range callback directly, with first and last aya both 7 and a third
        // argument of 1.
        prompt.rangeSelected(7, 7, 1)
        val page = Page(begin(prompt, QuizActivity::class.java))
        assertTrue(page.answers().contains(nextAya(page.question)))
    }
}
