/*
 * Pairs a stopping sign with its description, and toString prints both.
 */
package ing.galgaev.quran.objects

class StoppingSign(
    val sign: String,
    val description: String
) {
    override fun toString() = "StoppingSign(sign=$sign, description=$description)"
}
