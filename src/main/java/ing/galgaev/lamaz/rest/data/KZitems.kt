/*
 * Holds a date string and that day's prayer and sunrise times; SerializedName maps capitalized
 * JSON keys like "Asr" onto lowercase properties.
 */
package ing.galgaev.lamaz.rest.data

import com.google.gson.annotations.SerializedName

data class KZitems(
    @SerializedName("Asr")
    val asr: String,
    @SerializedName("Isha")
    val isha: String,
    @SerializedName("Sunrise")
    val sunrise: String,
    @SerializedName("Maghrib")
    val maghrib: String,
    @SerializedName("date")
    val date: String,
    @SerializedName("Dhuhr")
    val dhuhr: String,
    @SerializedName("Fajr")
    val fajr: String
)
