/*
 * Holds one ayah's sura and ayah numbers together with its Arabic text, translation and tafsir
 * strings; after construction, only the tafsir text can be replaced, through setTxtTafsir.
 */
package ing.galgaev.quran.objects

class ModelShareQuran(
        private val nSura: Int,
        private val nAya: Int,
        private  val keyAyah: String?,
        val oneTxtAya: String?,
        val keyPerevod: String?,
        var txtPerevod: String?,
        val keyTfs: String?,
        oneTxtTafsir: String?
) {

    var oneTxtTafsir: String? = oneTxtTafsir
        private set

    fun get_nSura(): Int {
        return nSura
    }

    fun get_nAya(): Int {
        return nAya
    }

    fun setTxtTafsir(txtTafsir: String) {
        this.oneTxtTafsir = txtTafsir
    }

}
