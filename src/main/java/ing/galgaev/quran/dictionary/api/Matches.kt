/*
 * Holds one entry from the matches list of a translation response. Gson fills it from JSON, and
 * @SerializedName maps the hyphenated keys onto camel-case properties, since Kotlin names cannot
 * contain hyphens.
 */
package ing.galgaev.quran.dictionary.api

import com.google.gson.annotations.SerializedName

data class Matches(
    var id: String,
    var segment: String,
    var translation: String,
    var source: String,
    var target: String,
    var quality: Int,
    var reference: String,
    @SerializedName("usage-count")
    var usageCount: Int,
    var subject: String,
    @SerializedName("created-by")
    var createdBy: String,
    @SerializedName("last-updated-by")
    var lastUpdatedBy: String,
    @SerializedName("create-date")
    var createDate: String,
    @SerializedName("last-update-date")
    var lastUpdateDate: String,
    var match: Float,
    var model: String
)
