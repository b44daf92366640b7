/*
 * Models a dua entry with its titles, texts, date, priority and status. Through ItemDua it always
 * reports itself as a dua. It maps priority and status to a colour resource, and the companion
 * supplies three colour names.
 */
package ing.galgaev.quran.objects

import android.content.Context
import ing.galgaev.quran.R
import ing.galgaev.quran.intrface.ItemDua
import java.util.Date

class ModelDua(): ItemDua {

    var dateStatus       :Int = 0
    var title            : String = ""
    var arabic       : String = ""
    var perevod      : String = ""
    var transliteration      : String = ""
    var comment      : String = ""
    /**
     * The default -1 is neither 0 nor 1, so a new entry gets the "selected" colour variant until a
     * status is set.
     */
    var status       :Int = -1
    /**
     * Defaults to the creation time in epoch milliseconds, unless the secondary constructor
     * overwrites it.
     */
    var timeStamp       :Long = Date().time
    var date       :Long = 0
    var priority          :Int = 0

    /**
     * dateStatus is not a parameter here, so it stays at 0.
     */
    constructor(title: String, arabic: String, perevod: String, trans: String, comment: String, date: Long,
                priority: Int, status: Int, timeStamp: Long): this() {

        this.title = title
        this.arabic = arabic
        this.perevod = perevod
        this.transliteration = trans
        this.comment = comment
        this.date = date
        this.priority = priority
        this.status = status
        this.timeStamp = timeStamp
    }


    override fun isDua(): Boolean {
        return true
    }
    // Status 0 or 1 uses the plain priority colour, any other status the "selected" variant
    fun getPriorityColor():Int{
        return when (priority) {
            // For example, priority 2 with status 3 falls through to the third branch and returns
            // R.color.priority_high_selected.
            0 -> if(status==1||status==0) R.color.priority_low else R.color.priority_low_selected
            1 -> if(status==1||status==0) R.color.priority_normal else R.color.priority_normal_selected
            2 -> if(status==1||status==0) R.color.priority_high else R.color.priority_high_selected
            else ->0
        }
    }
    companion object {
        /**
         * Returns the blue, green and red names in that order, reading them from the given Context
         * on each call.
         */
        fun getPriorityColor(c:Context):Array<String>{
            return arrayOf(
                    c.getString(R.string.colour_blue),
                    c.getString(R.string.colour_green),
                    c.getString(R.string.colour_red))
        }
    }




}
