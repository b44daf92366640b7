package ing.galgaev.quran.find.history.model

import com.google.gson.annotations.SerializedName

/***
 *  кроме самого текста сохраняем еще и время и comment
 */
data class SuggestItem(
    @SerializedName("time")  val time:Long,
    @SerializedName("text")  val text:String,
    @SerializedName("comment")  val comment:String=""
)
