package app.importing

import app.exports.PodcastExporter
import app.imports.ImportUri
import app.imports.PodcastImporter
import app.model.Subscription
import app.network.PodcastApi
import app.podcast.importer.ImportCompleted
import app.podcast.importer.ImportDenied
import app.podcast.importer.ImportEmpty
import app.podcast.importer.ImportFailed
import app.podcast.importer.ImportIdle
import app.podcast.importer.ImportItem
import app.podcast.importer.ImportItemsReady
import app.podcast.importer.ImportLoading
import app.podcast.importer.ImportStarted
import app.podcast.importer.ImportUnavailable
import app.podcast.importer.ImportsLoaded
import app.podcast.importer.ImportingUseCase
import app.subscriptions.SubscriptionDao
import io.galletix.core_objects.api.PodcastFeed
import k9.b_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import l8.d_2
import l8.q_2
import l8.r_2
import o8.c_2
import java.util.concurrent.TimeUnit

class PodcastImporting(
    private val podcastAPI: PodcastApi,
    private val podcastImporter: PodcastImporter,
    private val subscriptionDao: SubscriptionDao,
    private val podcastExporter: PodcastExporter
) : ImportingUseCase {
    private val stateSubject = b_2.X<Any>()

    override suspend fun exportSelected(imports: List<ImportItem>) {
        withContext(Dispatchers.IO) {
            try {
                // Only items with subscribe set are exported. An empty selection is still passed
                // on to the exporter.
                val exportLocation = podcastExporter.export(imports.filter { it.subscribe })
                stateSubject.d(ImportFailed(exportLocation))
            } catch (ex: Throwable) {
                // Any failure during export is reported through the state stream instead of being
                // thrown to the caller.
                stateSubject.d(ImportUnavailable)
            }
        }
    }

    override fun saveSelected(imports: List<ImportItem>): c_2 {
        // Loading is pushed as soon as this is called, before the returned work has produced
        // anything.
        stateSubject.d(ImportLoading)
        return q_2.d<List<ImportItem>> { emitter ->
            emitSelectedImports(imports, emitter)
        }
            .o(j9.a_2.c())
            .j(j9.a_2.c())
            .m(
                { stateSubject.d(ImportEmpty(it)) },
                { stateSubject.d(ImportCompleted) }
            )
    }

    override fun loadSubscriptions(): c_2 {
        stateSubject.d(ImportLoading)
        return subscriptionDao.getAll()
            .o(j9.a_2.c())
            .j(j9.a_2.c())
            .i { subs ->
                subs.map { subscription ->
                    ImportItem(
                        title = subscription.title,
                        feedUrl = subscription.feedUrl,
                        author = subscription.artist,
                        feedImage = subscription.imageUrl,
                        slug = subscription.slug
                    )
                }
            }
            .f {
                // A null list and an empty list are treated alike and both report ImportDenied.
                if (!it.isNullOrEmpty()) {
                    stateSubject.d(ImportItemsReady(it))
                } else {
                    stateSubject.d(ImportDenied)
                }
            }
            .l()
    }

    override fun importFromUri(importUri: String): c_2 {
        stateSubject.d(ImportLoading)

        return d_2.L(ImportUri(importUri))
            .k0(j9.a_2.c())
            .P(j9.a_2.c())
            .M {
                podcastImporter.importFrom(it)
            }
            .D { it }
            .A {
                podcastAPI
                    .getFeed(it)
                    .p()
                    // a feed that fails to load is skipped
                    .V { _: Throwable -> d_2.z<PodcastFeed>() }
            }
            .M(::toImportItem)
            .r0()
            .m(
                {
                    // An empty result reports ImportStarted, which is the same state the error
                    // branch sends. This also covers the case where every feed was skipped.
                    if (!it.isNullOrEmpty()) {
                        stateSubject.d(ImportsLoaded(it))
                    } else {
                        stateSubject.d(ImportStarted)
                    }
                },
                { stateSubject.d(ImportStarted) }
            )
    }

    /**
     * Each read of this property builds a new chain over the same stateSubject.
     */
    override val state: d_2<Any>
        get() = stateSubject.T(l8.a_2.LATEST)
            .o(300L, TimeUnit.MILLISECONDS)
            .d0(ImportIdle)
            .V { _: Throwable -> d_2.L<Any>(ImportIdle) }

    private fun emitSelectedImports(
        imports: List<ImportItem>,
        emitter: r_2<List<ImportItem>>
    ) {
        // Unselected items are neither stored nor emitted. With no selection, insertAll gets an
        // empty list and an empty list is emitted.
        val selectedImports = imports.filter { it.subscribe }
        val subscriptions = selectedImports.map {
            it.run {
                Subscription(
                    feedUrl = feedUrl,
                    title = title,
                    artist = author,
                    imageUrl = feedImage,
                    slug = slug
                )
            }
        }
        // The insert runs before success is emitted. If insertAll throws, onSuccess is never
        // reached.
        subscriptionDao.insertAll(subscriptions)
        emitter.onSuccess(selectedImports)
    }

    /**
     * Subscription stores the author as artist, but here author maps straight across.
     */
    private fun toImportItem(feed: PodcastFeed): ImportItem {
        return ImportItem(
            title = feed.title,
            feedUrl = feed.feedUrl,
            author = feed.author,
            feedImage = feed.feedImage,
            slug = feed.slug
        )
    }
}
