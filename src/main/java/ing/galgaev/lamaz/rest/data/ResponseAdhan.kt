/*
 * Response wrapper with a numeric code, status text and a list of AladhanItems.
 */
package ing.galgaev.lamaz.rest.data

data class ResponseAdhan(
    val code: Int,
    val status: String,
    val data: List<AladhanItems>
)
