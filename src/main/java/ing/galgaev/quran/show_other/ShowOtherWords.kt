package ing.galgaev.quran.show_other

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.database.DBcorpus
import ing.galgaev.quran.database.DbDoshlorg
import ing.galgaev.quran.database.DbLocalWords
import ing.galgaev.quran.show_other.adapters.ShowWordsPageObjAdapter2
import ing.galgaev.quran.texts.Mushaf

/**
 * The words of one aya, one page per word (ShowWordsPageObjAdapter2): the word, its translation
 * from the chosen word-by-word text, its grammar from the corpus and the dictionary entry.
 * Extras (Start.ShowOtherWord, WordByWord): "nomerSuri", "nomerAya" (1-based) and "nomerSlova",
 * the 0-based index of the tapped word, which is the page shown first.
 */
class ShowOtherWords : AppCompatActivity() {

    private lateinit var dbSlovar: DbDoshlorg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApp.loadLocale(this)

        val sura = intent.getIntExtra("nomerSuri", 1)
        val aya = intent.getIntExtra("nomerAya", 1)
        val wordNum = intent.getIntExtra("nomerSlova", 0)

        // The words of the aya as WordByWord shows them; the marker "۞" opening some ayas is not a word.
        val resId = KoranResInst.getResArrayID(Mushaf.QW_WORDS.key + sura + "_" + aya)
        var ayaWords: Array<String> = if (resId != 0) resources.getStringArray(resId) else arrayOf()
        if (ayaWords.isNotEmpty() && ayaWords[0] == "\u06de") ayaWords = ayaWords.copyOfRange(1, ayaWords.size)

        val wordsText = getSharedPreferences("shower_words_pref", MODE_PRIVATE)
            .getString("Choose_Quran_Words_text", Mushaf.QW_WORDS_TRANS_RU.key) ?: Mushaf.QW_WORDS_TRANS_RU.key
        val dbWords = DbLocalWords(this, wordsText)
        dbWords.checkAndOpen()
        val ayaWordsTrans = dbWords.getDoshSuraAyaArray(sura, aya)
        dbWords.close()

        val dbCorpus = DBcorpus(this)
        dbCorpus.checkAndOpen()
        val ayaGrammar = dbCorpus.getGrammarAyaArray(sura, aya)
        dbCorpus.close()

        dbSlovar = DbDoshlorg(this)
        dbSlovar.checkAndOpen()

        val pager = ViewPager(this)
        pager.id = View.generateViewId()
        setContentView(pager)
        pager.adapter = ShowWordsPageObjAdapter2(this, ayaWords, ayaWordsTrans, dbSlovar, ayaGrammar)
        // The pages run from the last word to the first (right to left), so word i is page size - 1 - i.
        if (ayaWords.isNotEmpty()) pager.currentItem = (ayaWords.size - 1 - wordNum).coerceIn(0, ayaWords.size - 1)
    }

    override fun onDestroy() {
        if (::dbSlovar.isInitialized) dbSlovar.close()
        super.onDestroy()
    }
}
