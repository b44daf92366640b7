/*
 * Holds a tag's database id and name, counts two tags as equal only when both fields match, prints
 * itself as the name, and moves through Parcel by writing the id and then the name and reading
 * them back in that order.
 */
package ing.galgaev.quran.bookmarks

import android.os.Parcel
import android.os.Parcelable

class Tag : Parcelable {

    val id: Int
    var name: String = ""
        private set

    constructor(id: Int, name: String) {
        this.id = id
        this.name = name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact classes, so only another Tag can be equal.
        if (other == null || other::class != Tag::class) return false

        other as Tag

        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        return (id xor (id ushr 32)) * 31 + name.hashCode()
    }

    override fun toString(): String {
        return name
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a null name becomes empty.
     */
    constructor(parcel: Parcel) {
        id = parcel.readInt()
        name = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.id)
        parcel.writeString(this.name)
    }

    companion object CREATOR : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel): Tag {
            return Tag(parcel)
        }

        override fun newArray(size: Int): Array<Tag?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
