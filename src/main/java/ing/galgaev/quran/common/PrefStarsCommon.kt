/*
 * Keeps bookmarked page numbers as a string set under the "stars" key, in the SharedPreferences
 * file named by the constructor argument. addOrRemoveStar toggles a page, writes the set back and
 * shows a toast. The two properties re-read the stored set as a sorted copy. starsPagesNums also
 * refills the sorted int array that removeStarInList and getStarCorrectedNum index into, so list
 * indexes refer to the order from its last read.
 */
package ing.galgaev.quran.common

import android.content.Context
import android.content.SharedPreferences
import ing.galgaev.quran.R
import ing.galgaev.quran.saview.VaiToast
import java.util.Random
import java.util.TreeSet

class PrefStarsCommon(private val ctx: Context, prisholOt: String) {
    private lateinit var sPref: SharedPreferences
    private lateinit var stars: MutableSet<String>
    private var starsINT = IntArray(0)
    private val key = P_KEY


    companion object {
        val P_KEY = "stars"
    }


    init {
        openPref(prisholOt)
    }


    private fun openPref(s: String) {
        sPref = ctx.getSharedPreferences(s, Context.MODE_PRIVATE)
        stars = getSortedSetFromPref()
    }

    private fun getSortedSetFromPref(): MutableSet<String> {
        stars = sPref.getStringSet(key, HashSet()) ?: HashSet()
        return TreeSet(stars)
    }




    /**
     * @param page правильный номер
     */
    fun addOrRemoveStar(page: Int) {
        val pageStr = page.toString()
        if(!stars.contains(pageStr)){
            stars.add(pageStr)
            showToast(ctx.getString(R.string.bookmark_added))
        }else{
            stars.remove(pageStr)
            showToast(ctx.getString(R.string.bookmark_deleted, pageStr))
        }
        // Along with the set, a random value from 0 to 999 is written under "trick".
        sPref.edit().putStringSet(key, stars).putInt("trick", Random().nextInt(1000)).apply()
    }

    fun removeStarInList(index: Int){
        // index points into starsINT as last filled by starsPagesNums, so index 0 removes the
        // smallest page.
        stars.remove(starsINT[index].toString())
        sPref.edit().putStringSet(key, stars).apply()
    }




    val starsPagesSet: Set<String>
        get() {
        return getSortedSetFromPref().also {
            stars = it
        }
    }

    val starsPagesNums: IntArray
        get() {
        stars = getSortedSetFromPref()
        if (stars.isNotEmpty()) {
            starsINT = IntArray(stars.size)
            // The TreeSet orders strings, so pages "10" and "2" come out as "10", "2". The sort
            // below turns the ints into 2, 10.
            stars.forEachIndexed { it, st ->
                starsINT[it] = st.toInt()
            }
            starsINT.sort()
        } else {
            starsINT = IntArray(0)
        }
        return starsINT
    }

    /** @param index номер в списке */
    fun getStarCorrectedNum(index: Int): Int {
        starsPagesNums
        // Returns -1 when there are no bookmarks; otherwise index must be below the bookmark
        // count.
        return if (starsINT.size != 0) {
            starsINT[index]
        } else -1

    }

    fun showToast(s: String) {
        VaiToast(ctx, s,80, 70)
    }
}
