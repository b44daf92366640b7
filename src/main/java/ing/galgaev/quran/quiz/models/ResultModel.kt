package ing.galgaev.quran.quiz.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One answered question of a finished quiz, handed to the result screen: the question, the
 * answer given, the correct answer, and whether it was answered correctly or skipped.
 */
class ResultModel(
    val question: String,
    val givenAns: String,
    val correctAns: String?,
    val isCorrect: Boolean,
    val isSkipped: Boolean
) : Parcelable {

    /**
     * Reads must follow the exact order of writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(question)
        dest.writeString(givenAns)
        dest.writeString(correctAns)
        dest.writeInt(if (isCorrect) 1 else 0)
        dest.writeInt(if (isSkipped) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResultModel> {
        override fun createFromParcel(parcel: Parcel): ResultModel {
            return ResultModel(parcel)
        }

        override fun newArray(size: Int): Array<ResultModel?> {
            return arrayOfNulls(size)
        }
    }
}
