package link

/**
 * A sync deep link: the token (t) and the timestamp (r) the link carries.
 */
data class SyncLink(val token: String, val timestamp: Long)
