/*
 * A value holder for a sura and ayah pair, tagged with a text preference key and a comment. equals
 * and hashCode both use all four fields, so two instances match only when every field matches.
 */
package ing.galgaev.quran.dialog

class SuraAyahData(private val text_pref_key: String, val sura: Int, val ayah: Int, private val comment: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is SuraAyahData) {
            return false
        }

        if (text_pref_key != other.text_pref_key) {
            return false
        } else if (sura != other.sura) {
            return false
        } else if (ayah != other.ayah) {
            return false
        }


        return comment == other.comment
    }

    override fun hashCode(): Int {
        var result = text_pref_key.hashCode()
        // This uses the usual multiply-by-31 chaining, so equal objects always get equal hashes.
        result = 31 * result + sura.hashCode()
        result = 31 * result + ayah.hashCode()
        result = 31 * result + comment.hashCode()
        return result
    }

    override fun toString(): String {
        return "SuraAyahData(text_pref_key=$text_pref_key, sura=$sura, ayah=$ayah, comment=$comment)"
    }
}
