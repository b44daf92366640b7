package ing.galgaev.quran.objects

/**
 * One row of a bookmark (star) list: the title to show (may hold HTML), the kind of book it
 * belongs to, and the page or item index that opens when it is tapped.
 */
class Star {
    var name: String = ""
    var type: Int = 0
    var openPage: Int = 0
}
