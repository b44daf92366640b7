/*
 * Top-level translation reply, nesting one ResponseData and a Matches list beside status and quota
 * fields.
 */
package ing.galgaev.quran.dictionary.api

data class ResponseTranslate(
    var responseData: ResponseData,
    var quotaFinished: Boolean,
    var mtLangSupported: String?,
    var responseDetails: String,
    var responseStatus: Int,
    var responderId: String?,
    var exception_code: String?,
    var matches: List<Matches>
)
