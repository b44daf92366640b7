/*
 * Turns the ids saved in the stars string set into Star items with readable titles and passes them
 * to a callback. The ver string picks the title source: the hadis chapter array, name data from
 * IsmModel, or a fixed placeholder. removeOneStar deletes one id, saves the set and reloads the
 * list through the same callback.
 */
package ing.galgaev.quran.stars

import android.content.Context
import android.content.SharedPreferences
import ing.galgaev.quran.R
import ing.galgaev.quran.name.data.IsmModel
import ing.galgaev.quran.objects.Star

class StarsModel(
    ctx: Context,
    private val sPref: SharedPreferences,
    private val ver: String
) {

    private lateinit var names: List<IsmModel.IsmItem>
    private val hadis: Array<String> by lazy { ctx.resources.getStringArray(R.array.hadis_names_chapter) }
    private lateinit var conterNamesMassive: Array<String>
    private var stars: MutableSet<String>? = null
    private val sb = StringBuilder()

    /**
     * Name data is loaded only for pref_Names, and getTitle reads names and conterNamesMassive
     * only in that branch.
     */
    init {
        if (ver == "pref_Names") {
            val model = IsmModel(ctx)
            names = model.getChapters(ctx)
            conterNamesMassive = model.divideOnePageData
        }
    }

    interface LoadStarsCallback {
        fun onLoad(starsList: List<Star>)
    }

    fun loadStars(callback: LoadStarsCallback) {
        stars = sPref.getStringSet("stars", LinkedHashSet())
        val list = ArrayList<Star>()

        if (stars != null && stars!!.isNotEmpty()) {

            for (s in stars!!) {
                // Each entry must be a numeric string, since parseInt throws on any other. The id
                // then serves directly as an index into the title source.
                val id = Integer.parseInt(s)

                val model = Star()
                model.name = getTitle(id)
                model.openPage = id
                model.type = 5

                list.add(model)
            }
        }
        // The callback runs synchronously and receives an empty list when no stars are saved.
        callback.onLoad(list)
    }

    private fun getTitle(id: Int): String {

        return when (ver) {

            "pref_SorokHadisov" -> {
                hadis[id]
            }

            "pref_Names" -> {

                // Entry holds comma-separated 1-based name numbers; build an HTML list of them
                val cur = conterNamesMassive[id]
                // For "3,5," the split gives "3", "5" and "", and dropLastWhile removes the
                // trailing empty part. Names 3 and 5 then map to indices 2 and 4, joined by one
                // <br/>.
                val list = cur.split(",".toRegex()).dropLastWhile { it.isEmpty() }

                val massive = list.toTypedArray()
                val l = massive.size
                // The builder is shared across calls, so it is cleared first; delete clamps the
                // end to the current length.
                sb.delete(0, Integer.MAX_VALUE)

                (0 until l).forEach { i ->
                    if (i != 0) sb.append("<br/>")
                    val j = massive[i].toInt() - 1

                    sb.append("<small><font face=\"serif\">")
                        .append(names[j].trans).append("</font></tt> - ")
                        .append(names[j].ru).append("</small>")
                }
                sb.toString()
            }

            else -> {
                "- - -"
            }
        }

    }

    fun removeOneStar(star: Star, callback: LoadStarsCallback) {
        // Work on a copy: the set returned by getStringSet must not be modified in place
        stars = stars?.let { LinkedHashSet(it) }
        stars?.remove(star.openPage.toString())
        sPref.edit().putStringSet("stars", stars).apply()

        // apply updates the in-memory preferences at once, so this reload reads the set without
        // the removed id.
        loadStars(callback)
    }
}
