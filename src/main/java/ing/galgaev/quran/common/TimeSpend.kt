/*
 * Logs, under a tag, a running count of during() calls and the milliseconds since construction,
 * not since the previous call.
 */
package ing.galgaev.quran.common

class TimeSpend {
    private var tag:String = ""

    private var startTime:Long = System.currentTimeMillis()

    private var inx:Int = 0

    constructor(tag:String){
        this.tag = tag
        Log.my("∑ $tag start")
    }
    fun during(){
        inx++
        var finish = System.currentTimeMillis() - startTime
        Log.my("∑ $inx $tag throughout $finish")
    }
}
