/*
 * Carries a single integer counter that can be passed between Android components as a Parcelable.
 * writeToParcel writes the counter, and the protected constructor reads it back in the same order.
 * The CREATOR companion object is what Android uses to rebuild instances, and subclasses can reuse
 * the protected constructor.
 */
package ing.galgaev.quran.objects

import android.os.Parcel
import android.os.Parcelable

open class CounterItem() : Parcelable {
    var counter: Int = 0

    protected constructor(parcel: Parcel) : this() {
        counter = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(counter)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CounterItem> {
        override fun createFromParcel(parcel: Parcel): CounterItem {
            return CounterItem(parcel)
        }

        override fun newArray(size: Int): Array<CounterItem?> {
            return arrayOfNulls(size)
        }
    }
}
