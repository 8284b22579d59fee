package app.queue

/**
 * Generic pair; equals, hashCode and copy cover both values.
 */
data class QueuedDownload<A, B>(val first: A, val second: B)
