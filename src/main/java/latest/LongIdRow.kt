/*
 * Sealed row subtype built from a Long creation value, as WhatsNewPromotion is.
 */
package latest

sealed class LongIdRow(private val created: Long) : LatestRow()
