/*
 * Holds one starred verse record and moves it through an Android Parcel. Only id, the three
 * numbers, note, comment and timestamp cross the parcel, so aya, perevod and tafsir come back
 * empty.
 */
package ing.galgaev.quran.objects

import android.os.Parcel
import android.os.Parcelable

class StarsChild() : Parcelable {
    var aya = ""
    var perevod = ""
    var tafsir = ""
    var note = ""
    var comment = ""
    var timestamp = ""
    var suraNum = 0
    var ayaNum = 0
    var pageNum = 0
    var id = 0

    /**
     * Reads fields in the same order writeToParcel writes them, four ints then three strings; a
     * null string becomes empty.
     */
    protected constructor(par: Parcel) : this() {
        id = par.readInt()
        suraNum = par.readInt()
        ayaNum = par.readInt()
        pageNum = par.readInt()
        note = par.readString() ?: ""
        comment = par.readString() ?: ""
        timestamp = par.readString() ?: ""
    }

    override fun writeToParcel(par: Parcel, p1: Int) {
        par.writeInt(id)
        par.writeInt(suraNum)
        par.writeInt(ayaNum)
        par.writeInt(pageNum)
        par.writeString(note)
        par.writeString(comment)
        par.writeString(timestamp)
    }

    override fun describeContents() = 0

    /**
     * Named CREATOR so that Android and readTypedList in StarsGroup can build instances from a
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<StarsChild> {
        override fun createFromParcel(par: Parcel): StarsChild {
            return StarsChild(par)
        }

        override fun newArray(size: Int): Array<StarsChild?> {
            return arrayOfNulls(size)
        }
    }
}
