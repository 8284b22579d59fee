/*
 * A JSON body with one string, t; Moshi generates its adapter.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SeedResult(val t: String)
