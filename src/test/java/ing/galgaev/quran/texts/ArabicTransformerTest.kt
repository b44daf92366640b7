package ing.galgaev.quran.texts

import org.junit.Assert.assertEquals
import org.junit.Test

/** The normalisation that the dictionary lookup and the search without harakat rest on. */
class ArabicTransformerTest {

    @Test
    fun changeAllReducesAWordToItsBareLetters() {
        // أَكْبَرُ with hamza on alif and harakat: the lookup key is the bare اكبر
        assertEquals("\u0627\u0643\u0628\u0631", ArabicTransformer.changeAll("\u0623\u064e\u0643\u0652\u0628\u064e\u0631\u064f"))
        // tatweel and the superscript alif go too: لَـٰه to له
        assertEquals("\u0644\u0647", ArabicTransformer.changeAll("\u0644\u064e\u0640\u0670\u0647"))
    }

    @Test
    fun removeHarakaKeepsPrecomposedHamzaWhileCollectRestoresIt() {
        // إِنَّ: harakat go, the hamza below the alif stays
        assertEquals("\u0625\u0646", ArabicTransformer.removeHaraka("\u0625\u0650\u0646\u0651\u064e"))
        val split = ArabicTransformer.divide("\u0625\u0623\u0622\u0626\u0624")
        assertEquals("\u0627\u0655\u0627\u0654\u0627\u0653\u064a\u0654\u0648\u0654", split)
        assertEquals("\u0625\u0623\u0622\u0626\u0624", ArabicTransformer.collect(split))
    }
}
