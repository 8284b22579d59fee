/*
 * Builds a cache key by joining parentFeed and created with a hyphen.
 */
package podcast

import io.galletix.core_objects.api.PodcastFeedItem

fun PodcastFeedItem.cacheKey() = "${parentFeed}-${created}"
