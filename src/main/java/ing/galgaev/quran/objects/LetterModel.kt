/*
 * Holds a letter's name and its start, middle, end and standalone forms.
 */
package ing.galgaev.quran.objects

 data  class LetterModel(
        val letterName: String,
        val pos_start: String,
        val pos_middle: String,
        val pos_end: String,
        val pos_alone: String
)
