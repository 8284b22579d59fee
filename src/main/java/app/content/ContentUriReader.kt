/*
 * Opens the picked content URI through the ContentResolver and walks the XML with a pull parser,
 * collecting the outline xmlUrl values. The stream is closed when parsing ends or throws.
 */
package app.content

import android.content.ContentResolver
import android.net.Uri
import android.util.Xml
import app.imports.ImportUri
import app.imports.PodcastImporter
import org.xmlpull.v1.XmlPullParser

/** Reads an OPML file the person picked: the xmlUrl of every outline, in order. */
class ContentUriReader(private val contentResolver: ContentResolver) : PodcastImporter {

    override fun importFrom(importUri: ImportUri): Iterable<String> {
        // A provider that returns no stream becomes an IllegalArgumentException rather than an
        // empty result.
        val input = contentResolver.openInputStream(Uri.parse(importUri.uri))
            ?: throw IllegalArgumentException("Cannot open ${importUri.uri}")
        return input.use { stream ->
            val parser = Xml.newPullParser()
            parser.setInput(stream, null)
            val urls = mutableListOf<String>()
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name.equals("outline", ignoreCase = true)) {
                    // The tag name is matched ignoring case but the xmlUrl attribute name is not;
                    // missing or blank values are skipped and duplicates are kept.
                    parser.getAttributeValue(null, "xmlUrl")?.takeIf { it.isNotBlank() }?.let { urls.add(it) }
                }
            }
            urls
        }
    }
}
