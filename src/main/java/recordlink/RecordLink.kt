/*
 * Pairs a record with the signed-in user's relation to it. isCheckout comes from loan alone, so it
 * is true whenever any loan is present, whatever its format or streaming flag.
 */
package recordlink

import reading.Loan

/**
 * A record as the signed-in user reaches it: its page in the library's catalogue ([url]), its
 * format, whether a copy is free, and the user's own loan of it and favourite mark.
 */
data class RecordLink(
    val recordId: String,
    val title: String,
    val url: String?,
    val format: String,
    val available: Boolean,
    val loan: Loan?,
    val favorite: Boolean
) {
    val isCheckout: Boolean get() = loan != null
}
