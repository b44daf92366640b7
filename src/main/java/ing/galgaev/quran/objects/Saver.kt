/*
 * Holds a title with keys and values as strings, and converts between arrays and semicolon-joined
 * text.
 */
package ing.galgaev.quran.objects

class Saver {
    var title: String? = null
    var keys: String? = null
    var values: String? = null

    companion object {
        fun split(strToArr: String): Array<String> =
            strToArr.split(";").toTypedArray()

        /**
         * Every element, the last included, gets a trailing semicolon, so [a, b] becomes "a;b;"
         * and splitting that back yields [a, b, ""].
         */
        fun combine(ar: Array<String>) =
            with(StringBuilder()) {
                ar.forEach { append(it).append(";") }
                toString()
            }
    }
}
