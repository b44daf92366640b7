/*
 * Stores search suggestions as Gson JSON in SharedPreferences under the key "suggestions".
 * saveSuggestions sorts the list newest first by time, wraps it in PackSuggest and writes it
 * through put. loadSuggestions reads that key back and returns a fresh list.
 */
package ing.galgaev.quran.common

import android.content.SharedPreferences
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import ing.galgaev.quran.find.history.model.SuggestItem

object JSN {

    data class PackSuggest(@SerializedName("sugitems") val sugitems: ArrayList<SuggestItem>)


    fun put(o: Any?, sPref: SharedPreferences, key: String) {
        val jsonObj: String = GsonBuilder().create().toJson(o)
        sPref.edit().putString(key, jsonObj).apply()
    }


    fun loadSuggestions(spMenu: SharedPreferences): ArrayList<SuggestItem> {
        val jsonObj = spMenu.getString("suggestions", null)
        val pack = GsonBuilder().create().fromJson(jsonObj, PackSuggest::class.java)
        // When nothing is stored, getString returns null and fromJson gives null for it, so an
        // empty list comes back.
        return ArrayList(pack?.sugitems ?: arrayListOf())
    }

    fun saveSuggestions(sPref: SharedPreferences, suggestions: ArrayList<SuggestItem>) {
        put(PackSuggest(ArrayList(suggestions.sortedByDescending { it.time })), sPref, "suggestions")
    }

}
