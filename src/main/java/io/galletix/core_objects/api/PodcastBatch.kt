/*
 * Carries a slug and a Long created value, serialized through Moshi.
 */
package io.galletix.core_objects.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PodcastBatch(val slug: String, val created: Long) {

}
