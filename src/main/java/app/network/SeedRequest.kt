/*
 * Holds three values that toSeedBody writes out as the JSON keys t, i and r.
 */
package app.network

data class SeedRequest(val t: String, val i: Long, val r: Long)
