/*
 * Holds a named group of starred children and moves it through a Parcel with its children
 * included. The field order is name, origName, id and then the list, in both reading and writing.
 */
package ing.galgaev.quran.objects

import android.os.Parcel
import android.os.Parcelable

class StarsGroup() : Parcelable {

    var name = ""
    /**
     * Defaults to SIMPLE_KEY but may be null, because the parcel constructor stores readString
     * without a fallback.
     */
    var origName: String? = "SIMPLE_KEY"
    var childs = mutableListOf<StarsChild>()
        private set
    var id = 0

    private constructor(par: Parcel) : this() {
        name = par.readString() ?: ""
        origName = par.readString()
        id = par.readInt()
        childs = mutableListOf()
        // Reads the children with StarsChild.CREATOR, matching writeTypedList in writeToParcel.
        par.readTypedList(childs, StarsChild.CREATOR)
    }

    /**
     * Stores the given list itself as childs.
     */
    fun setSpisokChildov(Items: ArrayList<StarsChild>) {
        childs = Items
    }

    override fun writeToParcel(par: Parcel, p1: Int) {
        par.writeString(name)
        par.writeString(origName)
        par.writeInt(id)
        par.writeTypedList(childs)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<StarsGroup> {
        override fun createFromParcel(par: Parcel): StarsGroup = StarsGroup(par)
        override fun newArray(size: Int): Array<StarsGroup?> = arrayOfNulls(size)
    }
}
