/*
 * Holds a titled value with its directory, index and selection and existence flags.
 */
package ing.galgaev.quran.objects

data class ChtecItem(
        var title: String = "",
        var value: String = "",
        var dir: String = "",
        var indxPos: Int = 0,
        var isSelected: Boolean = false,
        var isDirExist: Boolean = false
)
