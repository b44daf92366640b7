/*
 * Carries the main translated text and its Float match score.
 */
package ing.galgaev.quran.dictionary.api

data class ResponseData(
    var translatedText: String,
    var match: Float
)
