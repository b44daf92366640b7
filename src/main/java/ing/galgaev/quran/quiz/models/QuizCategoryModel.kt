/*
 * Describes one quiz category: its answer count, quiz length, difficulty, icon, timer and extra
 * int data, and lets it travel through a Parcel. The parcel constructor must read fields in
 * exactly the order writeToParcel writes them. stepInx and timer are never parcelled, so a
 * restored object always starts at stepInx 0 with the default timer of 60000.
 */
package ing.galgaev.quran.quiz.models

import android.os.Parcel
import android.os.Parcelable
import ing.galgaev.quran.quiz.constants.QuizConst

class QuizCategoryModel : Parcelable {
    val categoryId: String
    val categoryName: String
    var valAnswers = 4
    /**
     * Quiz length; it changes only through lenghtQuiz, which guards the lower bound.
     */
    private var valLenghTest = 10
    var difficultyLevel = 2
    var iconId: Int
        private set
    var stepInx: Int
    var timer:Long = 60000
    var moreData = QuizConst.DEF_DATA

    constructor( categoryId:String,  categoryName:String, iconId:Int){
        this.categoryId = categoryId
        this.categoryName = categoryName
        this.iconId = iconId
        this.stepInx =0
    }

    constructor( categoryId:String,  categoryName:String, iconId:Int,  data:IntArray){
        this.categoryId = categoryId
        this.categoryName = categoryName
        this.iconId = iconId
        this.stepInx =0
        this.moreData = data
    }

    constructor(parcel: Parcel) {
        // If readString returns null, Kotlin's toString on a null yields the text "null" rather
        // than throwing.
        categoryId = parcel.readString().toString()
        categoryName = parcel.readString().toString()
        valLenghTest = parcel.readInt()
        valAnswers = parcel.readInt()
        difficultyLevel = parcel.readInt()
        iconId = parcel.readInt()
        stepInx = 0
        // A null array falls back to DEF_DATA, so moreData is never null.
        moreData = parcel.createIntArray() ?: QuizConst.DEF_DATA
    }

    var lenghtQuiz: Int
        get() {
            return valLenghTest
        }
        set(leng) {
            // Values below 2 are ignored silently: setting 1 keeps the old length, while setting 2
            // is stored.
            if (leng >= 2) valLenghTest = leng
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(categoryId)
        dest.writeString(categoryName)
        dest.writeInt(valLenghTest)
        dest.writeInt(valAnswers)
        dest.writeInt(difficultyLevel)
        dest.writeInt(iconId)
        // Written last because the parcel constructor reads it last.
        dest.writeIntArray(moreData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuizCategoryModel> {
        override fun createFromParcel(parcel: Parcel): QuizCategoryModel {
            return QuizCategoryModel(parcel)
        }

        override fun newArray(size: Int): Array<QuizCategoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
