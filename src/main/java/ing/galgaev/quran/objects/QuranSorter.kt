package ing.galgaev.quran.objects

import android.content.Context
import ing.galgaev.quran.R

/**
 * Order of the sura list. In the standard order a list position is the sura index itself.
 * Chrono lists all 114 suras in the order of revelation; Mekka and Medina list only the suras
 * revealed there, in their mushaf order. All positions and results are 0-based sura indices.
 */
class QuranSorter {

    private var mode = STANDART
    private var order: IntArray = IntArray(0)

    val isStandart: Boolean
        get() = mode == STANDART
    val isChrono: Boolean
        get() = mode == CHRONOLOGIC
    val isMekka: Boolean
        get() = mode == MEKKA
    val isMedina: Boolean
        get() = mode == MEDINA

    fun setChrono() {
        mode = CHRONOLOGIC
        order = IntArray(CHRONO.size)
        // CHRONO gives the revelation number of each sura, so each sura goes to its number - 1.
        for (suraIndex in CHRONO.indices) order[CHRONO[suraIndex] - 1] = suraIndex
    }

    fun setMekka() {
        mode = MEKKA
        order = CHRONO.indices.filter { isMekkaSura(it) }.toIntArray()
    }

    fun setMedina() {
        mode = MEDINA
        order = CHRONO.indices.filter { !isMekkaSura(it) }.toIntArray()
    }

    fun setNoneSelected() {
        mode = STANDART
        order = IntArray(0)
    }

    /**
     * The number of suras in the sorted list; the standard order has all 114.
     */
    fun getCount(): Int = if (isStandart) CHRONO.size else order.size

    /**
     * The sura index shown at list position i.
     */
    fun getPos(i: Int): Int = if (isStandart) i else order[i]

    companion object {
        private const val STANDART = 0
        private const val CHRONOLOGIC = 1
        private const val MEKKA = 2
        private const val MEDINA = 3

        /**
         * Suras with revelation numbers up to this one were revealed in Mecca, the later ones in
         * Medina (86 Meccan and 28 Medinan suras).
         */
        private const val LAST_MEKKA_ORDER = 86

        /**
         * The place of each sura in the order of revelation (the standard Egyptian order), indexed
         * by sura index: CHRONO[0] = 5 means Al-Fatiha was the fifth sura revealed.
         */
        val CHRONO: IntArray = intArrayOf(
            5, 87, 89, 92, 112, 55, 39, 88, 113, 51,
            52, 53, 96, 72, 54, 70, 50, 69, 44, 45,
            73, 103, 74, 102, 42, 47, 48, 49, 85, 84,
            57, 75, 90, 58, 43, 41, 56, 38, 59, 60,
            61, 62, 63, 64, 65, 66, 95, 111, 106, 34,
            67, 76, 23, 37, 97, 46, 94, 105, 101, 91,
            109, 110, 104, 108, 99, 107, 77, 2, 78, 79,
            71, 40, 3, 4, 31, 98, 33, 80, 81, 24,
            7, 82, 86, 83, 27, 36, 8, 68, 10, 35,
            26, 9, 11, 12, 28, 1, 25, 100, 93, 14,
            30, 16, 13, 32, 19, 29, 17, 15, 18, 114,
            6, 22, 20, 21
        )

        private fun isMekkaSura(suraIndex: Int): Boolean = CHRONO[suraIndex] <= LAST_MEKKA_ORDER

        /**
         * Where the sura was revealed, as a text for the user.
         */
        fun getPlace(ctx: Context, suraIndex: Int): String =
            ctx.getString(if (isMekkaSura(suraIndex)) R.string.sura_place_mekka else R.string.sura_place_medina)
    }
}
