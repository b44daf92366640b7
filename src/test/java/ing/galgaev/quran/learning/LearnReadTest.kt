/*
 * Tests the learn-to-read section through the Learning helpers. The lesson list is opened from the
 * grid, each row's started intent is checked, and its activity is built by Robolectric. Compose
 * cards are found through their semantics nodes and clicked. Sounds are recorded into played, so
 * each tap is verified by the last URL played. The practice tests switch on test mode and answer
 * by matching the last played sound to its letter. They then check the score dialog, and check
 * that closing it in either way ends test mode.
 */
package ing.galgaev.quran.learning

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.learning.Learning.barButtons
import ing.galgaev.quran.learning.Learning.cards
import ing.galgaev.quran.learning.Learning.click
import ing.galgaev.quran.learning.Learning.composeNodes
import ing.galgaev.quran.learning.Learning.idleFor
import ing.galgaev.quran.learning.Learning.played
import ing.galgaev.quran.learning.Learning.raw
import ing.galgaev.quran.learning.Learning.row
import ing.galgaev.quran.learning.Learning.startedBy
import ing.galgaev.quran.learning.Learning.texts
import ing.galgaev.quran.learning.Learning.url
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.part_alphabet.AlphabetMainActivity
import ing.galgaev.quran.part_alphabet.DataProvider
import ing.galgaev.quran.part_alphabet.LearnReadAlphabetActivity
import ing.galgaev.quran.part_alphabet.LearnReadStartActivity
import ing.galgaev.quran.part_alphabet.LetterTypesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Learn to read: the lesson list of LearnReadStartActivity, the Compose lessons, the letter forms, the practice test. */
@RunWith(RobolectricTestRunner::class)
class LearnReadTest {

    /**
     * Records every sound a test plays so that played.last() shows the result of the latest tap.
     */
    @Before
    fun sounds() = Learning.recordSounds()

    /**
     * Fails early if the grid's intent targets any class other than LearnReadStartActivity.
     */
    private fun lessonList(): LearnReadStartActivity {
        val intent = Learning.openFromGrid(Learning.startScreen(), Panel.SECTION_LEARN_READ)
        assertEquals(LearnReadStartActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(LearnReadStartActivity::class.java, intent).setup().get()
    }

    /**
     * Returns only the intent the tapped row started; the caller decides whether and how to build
     * that activity.
     */
    private fun open(list: LearnReadStartActivity, position: Int): Intent {
        row(list.findViewById(R.id.recycler_view), position).performClick()
        return startedBy(list)!!
    }

    /**
     * Idles after setup so the Compose content exists before its semantics nodes are read.
     */
    private fun lesson(intent: Intent): AlphabetMainActivity {
        val activity = Robolectric.buildActivity(AlphabetMainActivity::class.java, intent).setup().get()
        Learning.idle()
        return activity
    }

    @Test
    fun theGridOpensTheLessonsAndEachLessonPlaysItsLetters() {
        val list = lessonList()
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(23, rows.adapter!!.itemCount)
        // over the list: sura 96, its first aya, and its translation
        assertEquals("96:1 آية", list.findViewById<android.widget.TextView>(R.id.tvArabic).text.toString())
        assertEquals("96:1 аят", list.findViewById<android.widget.TextView>(R.id.tvTranslation).text.toString())
        assertTrue(Learning.views<android.widget.TextView>(row(rows, 0)).any { it.text == list.getString(R.string.learn_read_alphabet) })

        // the alphabet: a tap on a card plays the letter and names it
        val alphabet = lesson(open(list, 0))
        val cards = cards(composeNodes(alphabet.window.decorView))
        assertEquals(29, cards.size)
        // Card index 6 is the seventh letter, and the alphabet lesson's audio is named by
        // one-based, two-digit numbers, so it plays url("1_07").
        cards[6].click()
        assertEquals(url("1_07"), played.last())
        assertEquals(alphabet.getString(R.string.letter_name_kha), ShadowToast.getTextOfLatestToast())

        // the letter forms: a row plays its letter
        val forms = open(list, 1)
        assertEquals(LetterTypesActivity::class.java.name, forms.component!!.className)
        val types = Robolectric.buildActivity(LetterTypesActivity::class.java, forms).setup().get()
        val typeRows = types.findViewById<RecyclerView>(R.id.recycler_view)
        // The letter forms list has 28 rows against the alphabet's 29 cards, yet row 6 still plays
        // the same "1_07".
        assertEquals(28, typeRows.adapter!!.itemCount)
        row(typeRows, 6).performClick()
        assertEquals(url("1_07"), played.last())

        // the suras
        val suras = open(list, 22)
        assertEquals(LearnReadAlphabetActivity::class.java.name, suras.component!!.className)
        // Only built, to prove the suras screen sets up without throwing.
        Robolectric.buildActivity(LearnReadAlphabetActivity::class.java, suras).setup()
    }

    @Test
    fun eachRowOpensItsOwnLesson() {
        val list = lessonList()
        // row p past the letter forms shows the cards of DataProvider's abcList_p
        for (position in listOf(2, 5, 19)) {
            val intent = open(list, position)
            assertEquals(position, intent.getIntExtra("pos", -1))
            val cards = cards(composeNodes(lesson(intent).window.decorView))
            cards.first().click()
            assertEquals(url("${position}_01"), played.last())
        }
        for (position in 20..22)
            assertEquals(LearnReadAlphabetActivity::class.java.name, open(list, position).component!!.className)
    }

    @Test
    fun thePracticeAsksEveryLetterOnceCountsWrongTapsAndEnds() {
        // row 4: the 14 cards of abcList_4
        val letters = DataProvider.abcAllLists[3]
        val activity = lesson(Intent(Learning.app, AlphabetMainActivity::class.java).putExtra("pos", 4))
        val nodes = composeNodes(activity.window.decorView)
        val cards = cards(nodes)
        assertEquals(letters.size, cards.size)

        // The first bar button switches on test mode, and the replay button then appears as a
        // second bar button.
        barButtons(nodes).first().click()           // the test switch
        assertEquals(2, barButtons(composeNodes(activity.window.decorView)).size) // and now the replay button
        val asked = mutableListOf<String>()
        // Finds the letter whose audio was played last, which is the letter being asked; it throws
        // if the last sound was not one of these letters.
        fun askedKey() = letters.first { url(it.audioFileName) == played.last() }.audioFileName
        asked += askedKey()

        // a wrong card: the "no" sound, a toast, and the same letter stays asked
        val wrong = letters.indexOfFirst { it.audioFileName != asked.last() }
        cards[wrong].click()
        assertEquals(raw(R.raw.no), played.last())
        assertEquals(activity.getString(R.string.quiz_wrong), ShadowToast.getTextOfLatestToast())

        // Each loop taps the right card. After the last letter it breaks before the "ok" check,
        // because that answer plays "end" instead. Otherwise it waits 600 ms for the next letter
        // to be played. Since both lists sort to the same contents, every letter was asked exactly
        // once.
        while (true) {
            cards[letters.indexOfFirst { it.audioFileName == asked.last() }].click()
            if (asked.size == letters.size) break
            assertEquals(raw(R.raw.ok), played.last())
            idleFor(600)
            asked += askedKey()
        }
        assertEquals(letters.map { it.audioFileName }.sorted(), asked.sorted())
        assertEquals(raw(R.raw.end), played.last())
        idleFor(100)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val texts = composeNodes(dialog.window!!.decorView).flatMap { it.texts() }
        assertTrue(activity.getString(R.string.quiz_score_card) in texts)
        // The one wrong tap made above, so the score text ends with " 1".
        assertTrue(texts.toString(), texts.any { it.endsWith(" 1") }) // the count of wrong taps

        // "repeat from the beginning" ends the test: a tap plays the letter again
        composeNodes(dialog.window!!.decorView).first { n -> n.config.contains(androidx.compose.ui.semantics.SemanticsActions.OnClick) }.click()
        idleFor(100)
        cards[0].click()
        assertEquals(url(letters[0].audioFileName), played.last())
        // With test mode over, a card tap plays its letter and not the "no" sound.
        assertNotEquals(raw(R.raw.no), played.last())
    }

    @Test
    fun closingTheResultWithoutItsButtonAlsoEndsThePractice() {
        // Answers every letter without a wrong tap. Each round first waits 600 ms so that the
        // asked letter has been played before played.last() is read.
        val letters = DataProvider.abcAllLists[3]
        val activity = lesson(Intent(Learning.app, AlphabetMainActivity::class.java).putExtra("pos", 4))
        val cards = cards(composeNodes(activity.window.decorView))
        barButtons(composeNodes(activity.window.decorView)).first().click()
        repeat(letters.size) {
            idleFor(600)
            cards[letters.indexOfFirst { url(it.audioFileName) == played.last() }].click()
        }
        idleFor(100)
        // Closes the result with back rather than its button; the card tap below then plays letter
        // 0, which shows that test mode ended here too.
        ShadowDialog.getLatestDialog().onBackPressed()
        idleFor(100)
        cards[0].click()
        assertEquals(url(letters[0].audioFileName), played.last())
    }
}
