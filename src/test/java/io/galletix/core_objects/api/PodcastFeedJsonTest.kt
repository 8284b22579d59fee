/*
 * Reads a feed document with the Moshi adapter from StorageUtils.client and checks the fields it
 * fills, including episode values the JSON does not carry. It also checks a write-and-read round
 * trip and the rejection of a document that lacks a required field.
 */
package io.galletix.core_objects.api

import app.files.StorageUtils
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class PodcastFeedJsonTest {
    private val adapter = StorageUtils.client.adapter(PodcastFeed::class.java)

    /**
     * trimMargin removes everything up to and including each leading "|" but keeps the line
     * breaks. The feed-level "author":"Ada", therefore ends its line just before "imageUrl", the
     * exact text the replace in the second test looks for.
     */
    private val feedJson = """{"title":"Night Owls","feed":"https://feeds.example/night-owls.xml","author":"Ada",
        |"imageUrl":"https://media.example/artwork.png","slug":"night-owls","episodes":[{"title":"First light",
        |"author":"Ada","created":1700000000000,"media":"https://media.example/first.wav","fileSize":16044,
        |"duration":2000,"parentFeed":"https://feeds.example/night-owls.xml","description":{"summary":"Dawn"}}]}""".trimMargin()

    @Test
    fun feedIsReadAndWrittenBackThroughTheProjectAdapters() {
        val feed = adapter.fromJson(feedJson)!!
        assertEquals("night-owls", feed.slug)
        val episode = feed.items.single()
        // The episode JSON has no mediaType, so this is the value the adapter supplies on its own.
        assertEquals("audio/mpeg", episode.mediaType)
        assertEquals("Dawn", episode.summary?.summary)
        // Built from the title and created: "First light" and 1700000000000 give
        // "first-light-1700000000000".
        assertEquals("first-light-1700000000000", episode.slug)

        assertEquals(feed, adapter.fromJson(adapter.toJson(feed)))
    }

    @Test
    fun documentMissingARequiredFieldIsRejected() {
        // Only the feed's author is followed by a line break and then "imageUrl". The episode's
        // author is followed by "created", so it stays.
        val withoutAuthor = feedJson.replace("\"author\":\"Ada\",\n\"imageUrl\"", "\"imageUrl\"")
        val error = assertThrows(JsonDataException::class.java) { adapter.fromJson(withoutAuthor) }
        assertEquals(true, error.message!!.contains("author"))
    }
}
