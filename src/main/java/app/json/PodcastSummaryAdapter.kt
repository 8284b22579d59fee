package app.json

import android.text.Html
import io.galletix.core_objects.api.PodcastSummary
import v4.f_2
import v4.k_2
import v4.o_2

class PodcastSummaryAdapter : f_2<PodcastSummary>() {
    override fun c(reader: k_2): PodcastSummary? {
        val string = reader.takeIf { it.z() }?.U()
        // The 200-character cut happens before HTML rendering, so markup counts toward the limit.
        return string?.let { PodcastSummary(Html.fromHtml(string.take(200), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH).toString()) }
    }

    override fun i(writer: o_2, value: PodcastSummary?) {
        writer.run {
            // A null summary writes nothing, not even the key.
            if(value != null) {
                writePodcastSummary(writer, value)
            }
        }
    }

    private fun writePodcastSummary(writer: o_2, value: PodcastSummary) {
        writer.run {
            J("summary").o0(Html.fromHtml(value.summary.take(200), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH).toString())
        }
    }

}
