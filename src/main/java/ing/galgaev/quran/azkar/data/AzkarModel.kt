/*
 * Immutable record of one azkar list entry, with its page number.
 */
package ing.galgaev.quran.azkar.data

data class AzkarModel(val ver:String, val title:String, val shortTitle:String, val pageNumber:Int);
