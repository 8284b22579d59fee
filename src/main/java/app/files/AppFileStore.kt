/*
 * Serialises the items with Android's XML serializer as an OPML 2.0 document, with one rss outline
 * per item that uses its title as both text and title and its feedUrl as xmlUrl. The file name is
 * fixed, so each export overwrites the previous one.
 */
package app.files

import android.content.Context
import android.util.Xml
import app.exports.PodcastExporter
import app.podcast.importer.ImportItem
import java.io.File

/** Writes the subscriptions as an OPML file in the app's files folder and returns its path. */
class AppFileStore(private val context: Context) : PodcastExporter {

    override fun export(items: List<ImportItem>): String {
        // getExternalFilesDir returns null when external storage is unavailable, and internal
        // storage is used instead.
        val folder = context.getExternalFilesDir(null) ?: context.filesDir
        val file = File(folder, "capsule_subscriptions.opml")
        file.outputStream().use { stream ->
            val xml = Xml.newSerializer()
            xml.setOutput(stream, "UTF-8")
            xml.startDocument("UTF-8", null)
            xml.startTag(null, "opml").attribute(null, "version", "2.0")
            xml.startTag(null, "head").startTag(null, "title").text("Capsule subscriptions")
                .endTag(null, "title").endTag(null, "head")
            xml.startTag(null, "body")
            items.forEach {
                xml.startTag(null, "outline").attribute(null, "type", "rss").attribute(null, "text", it.title)
                    .attribute(null, "title", it.title).attribute(null, "xmlUrl", it.feedUrl).endTag(null, "outline")
            }
            xml.endTag(null, "body").endTag(null, "opml")
            xml.endDocument()
        }
        return file.absolutePath
    }
}
