/*
 * Moshi adapter that reads a JSON string into a plain-text PodcastSummary and writes a summary
 * back the same way. In both directions, the first 200 characters are parsed as HTML with
 * paragraph line breaks.
 */
package app.json

import android.text.Html
import io.galletix.core_objects.api.PodcastSummary
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class PodcastSummaryAdapter : JsonAdapter<PodcastSummary>() {
    override fun fromJson(reader: JsonReader): PodcastSummary? {
        // Returns null without reading when the reader has no next element. The 200-character cut
        // counts raw markup, so tags shorten the visible text.
        val string = reader.takeIf { it.hasNext() }?.nextString()
        return string?.let { PodcastSummary(Html.fromHtml(string.take(200), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH).toString()) }
    }

    override fun toJson(writer: JsonWriter, value: PodcastSummary?) {
        writer.run {
            if(value != null) {
                writePodcastSummary(writer, value)
            }
        }
    }

    private fun writePodcastSummary(writer: JsonWriter, value: PodcastSummary) {
        writer.run {
            writer.value(Html.fromHtml(value.summary.take(200), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH).toString())
        }
    }

}
