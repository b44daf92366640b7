/*
 * Fills a fixed table of 28 Arabic letters and hands it to LetterTypesAdapter, which shows each
 * letter as one row of four glyph views in a vertical RecyclerView. Each entry pairs a localized
 * letter name from string resources with four glyph strings written as Unicode escapes. The array
 * index of an entry is also its row position, and the adapter looks up the audio and description
 * for a tapped row in DataProvider.abcList_1 by that same position, so the two orders have to
 * agree.
 */
package ing.galgaev.quran.part_alphabet

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.quran.R
import ing.galgaev.quran.objects.LetterModel

class LetterTypesActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_letters_types)
        // The array is sized for exactly 28 entries and starts all null; every index from 0 to 27
        // is assigned below, which is what lets the adapter unwrap each entry with !! without
        // failing.
        val categories = arrayOfNulls<LetterModel>(28)

        // The first argument is the localized name, so it follows the app's language, while the
        // four glyph strings are fixed and are drawn with the adapter's alph.ttf font.
        categories[0] = LetterModel(
            getString(R.string.letter_name_alif),
            "\uFE8D", "\uFE8E", "\uFE8E", "\uFE8D"
        )
        categories[1] =
            LetterModel(
                getString(R.string.letter_name_ba),
                "\uFE8F", "\uFE90", "\uFE92", "\uFE91"
            )
        categories[2] =
            LetterModel(
                getString(R.string.letter_name_ta),
                "\uFE95", "\uFE96", "\uFE98", "\uFE97"
            )
        categories[3] = LetterModel(
            getString(R.string.letter_name_tha),
            "\uFE99", "\uFE9A", "\uFE9C", "\uFE9B"
        )
        categories[4] =
            LetterModel(
                getString(R.string.letter_name_jim),
                "\uFE9D", "\uFE9E", "\uFEA0", "\uFE9F"
            )//جيم
        categories[5] = LetterModel(
            getString(R.string.letter_name_ha),
            "\uFEA1", "\uFEA2", "\uFEA4", "\uFEA3"
        )
        categories[6] = LetterModel(
            getString(R.string.letter_name_kha),
            "\uFEA5", "\uFEA6", "\uFEA8", "\uFEA7"
        )
        // For this letter, as for alif, dhal, ro, za and waw, the second and third glyph strings
        // are the same, and so are the first and fourth, so two pairs of the four views in its row
        // show identical text.
        categories[7] =
            LetterModel(
                getString(R.string.letter_name_dal),
                "\uFEA9", "\uFEAA", "\uFEAA", "\uFEA9"
            )
        categories[8] =
            LetterModel(
                getString(R.string.letter_name_dhal),
                "\uFEAB", "\uFEAC", "\uFEAC", "\uFEAB"
            )
        categories[9] =
            LetterModel(
                getString(R.string.letter_name_ro),
                "\uFEAD", "\uFEAE", "\uFEAE", "\uFEAD"
            )
        categories[10] =
            LetterModel(
                getString(R.string.letter_name_za),
                "\uFEAF", "\uFEB0", "\uFEB0", "\uFEAF"
            )
        categories[11] = LetterModel(
            getString(R.string.letter_name_sin),
            "\uFEB1", "\uFEB2", "\uFEB4", "\uFEB3"
        )//سين,
        categories[12] = LetterModel(
            getString(R.string.letter_name_shin),
            "\uFEB5", "\uFEB6", "\uFEB8", "\uFEB7"
        )//شين,
        categories[13] = LetterModel(
            getString(R.string.letter_name_sod),
            "\uFEB9", "\uFEBA", "\uFEBC", "\uFEBB"
        )//صاد,
        categories[14] =
            LetterModel(
                getString(R.string.letter_name_dod),
                "\uFEBD", "\uFEBE", "\uFEC0", "\uFEBF"
            )//ضاد,
        categories[15] = LetterModel(
            getString(R.string.letter_name_t1o),
            "\uFEC1", "\uFEC2", "\uFEC4", "\uFEC3"
        )//طاء,
        categories[16] = LetterModel(
            getString(R.string.letter_name_zo),
            "\uFEC5", "\uFEC6", "\uFEC8", "\uFEC7"
        )//ظاء,
        categories[17] = LetterModel(
            getString(R.string.letter_name_ayn),
            "\uFEC9", "\uFECA", "\uFECC", "\uFECB"
        )//عين,
        categories[18] = LetterModel(
            getString(R.string.letter_name_ghayn),
            "\uFECD", "\uFECE", "\uFED0", "\uFECF"
        )//غين,
        categories[19] =
            LetterModel(
                getString(R.string.letter_name_fa),
                "\uFED1", "\uFED2", "\uFED4", "\uFED3"
            )//فاء,
        categories[20] =
            LetterModel(
                getString(R.string.letter_name_qof),
                "\uFED5", "\uFED6", "\uFED8", "\uFED7"
            )//قاف,
        categories[21] =
            LetterModel(
                getString(R.string.letter_name_kaf),
                "\uFED9", "\uFEDA", "\uFEDC", "\uFEDB"
            )//كاف,
        categories[22] = LetterModel(
            getString(R.string.letter_name_lam),
            "\uFEDD", "\uFEDE", "\uFEE0", "\uFEDF"
        )//لام,
        categories[23] = LetterModel(
            getString(R.string.letter_name_mim),
            "\uFEE1", "\uFEE2", "\uFEE4", "\uFEE3"
        )//ميم,
        categories[24] =
            LetterModel(
                getString(R.string.letter_name_nun),
                "\uFEE5", "\uFEE6", "\uFEE8", "\uFEE7"
            )//نون,
        // Waw sits at index 25 and the letter named hya at 26; swapping them would also change
        // which abcList_1 entry a tap on those rows plays and describes.
        categories[25] =
            LetterModel(
                getString(R.string.letter_name_waw),
                "\uFEED", "\uFEEE", "\uFEEE", "\uFEED"
            )//واو,
        categories[26] =
            LetterModel(
                getString(R.string.letter_name_hya),
                "\uFEE9", "\uFEEA", "\uFEEC", "\uFEEB"
            )//هاء,
        categories[27] =
            LetterModel(
                getString(R.string.letter_name_ya),
                "\uFEF1", "\uFEF2", "\uFEF4", "\uFEF3"
            )//ياء,


        // The nullable array is passed as it is; the adapter keeps the reference and reports its
        // size, 28, as the item count.
        val adapter = LetterTypesAdapter(categories)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // A LinearLayoutManager with default settings lays the rows out vertically, one letter per
        // row.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }
}
