package ing.galgaev.quran.part_alphabet.model

/**
 * One lesson card of the alphabet part: its position in the lesson list (from 1), the string
 * resource of its description (0 when it has none), its picture and the name of its sound.
 * No lesson supplies a second picture, so imageID1 shows the card's one picture again.
 */
data class ABClesson(
    val pos: Int,
    val descriptionID: Int,
    val imageID0: Int,
    val audioFileName: String
) {
    val imageID1: Int = imageID0
}
