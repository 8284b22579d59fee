/*
 * Runs podcast import, save and export, and reports progress as state objects on one shared
 * PublishSubject. Each entry method pushes states into stateSubject while its work runs on
 * RxJava's io scheduler or the IO dispatcher, and observers read them through state. Import turns
 * a URI into feed references, fetches each feed and maps it to an ImportItem. Save writes the
 * items flagged subscribe into the subscription DAO, and export hands the same flagged items to
 * the exporter. States pushed before anyone subscribes to state are not replayed.
 */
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
import app.subscriptions.dao.SubscriptionsDao as SubscriptionDao
import io.galletix.core_objects.api.PodcastFeed
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.BackpressureStrategy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class PodcastImporting(
    private val podcastAPI: PodcastApi,
    private val podcastImporter: PodcastImporter,
    private val subscriptionDao: SubscriptionDao,
    private val podcastExporter: PodcastExporter
) : ImportingUseCase {
    /**
     * Single sink for every state. A PublishSubject keeps no value, so only current subscribers of
     * state see an emission.
     */
    private val stateSubject = PublishSubject.create<Any>()

    /**
     * On success this publishes ImportFailed with the location the exporter returns. Any
     * Throwable, including an exporter failure, publishes ImportUnavailable instead.
     */
    override suspend fun exportSelected(imports: List<ImportItem>) {
        withContext(Dispatchers.IO) {
            try {
                val exportLocation = podcastExporter.export(imports.filter { it.subscribe })
                stateSubject.onNext(ImportFailed(exportLocation))
            } catch (ex: Throwable) {
                stateSubject.onNext(ImportUnavailable)
            }
        }
    }

    /**
     * Publishes ImportLoading at once, then persists in the background, and the returned
     * Disposable lets the caller cancel. A successful insert publishes ImportEmpty with the saved
     * items, and an error publishes ImportCompleted.
     */
    override fun saveSelected(imports: List<ImportItem>): Disposable {
        stateSubject.onNext(ImportLoading)
        return Single.create<List<ImportItem>> { emitter ->
            emitSelectedImports(imports, emitter)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { stateSubject.onNext(ImportEmpty(it)) },
                { stateSubject.onNext(ImportCompleted) }
            )
    }

    /**
     * Maps each subscription list from the DAO to ImportItems, copying artist into author and
     * imageUrl into feedImage.
     */
    override fun loadSubscriptions(): Disposable {
        stateSubject.onNext(ImportLoading)
        return subscriptionDao.getAll()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { subs ->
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
            .doOnNext {
                // An empty list publishes ImportDenied, and so does an error from the DAO stream.
                if (!it.isNullOrEmpty()) {
                    stateSubject.onNext(ImportItemsReady(it))
                } else {
                    stateSubject.onNext(ImportDenied)
                }
            }
            .subscribe({}, { stateSubject.onNext(ImportDenied) })
    }

    /**
     * Publishes ImportLoading, expands the URI into feed references through the importer, fetches
     * every feed and collects the results into one list.
     */
    override fun importFromUri(importUri: String): Disposable {
        stateSubject.onNext(ImportLoading)

        return Flowable.just(ImportUri(importUri))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map {
                podcastImporter.importFrom(it)
            }
            .flatMapIterable { it }
            .flatMap {
                podcastAPI
                    .getFeed(it)
                    .toFlowable()
                    // a feed that fails to load is skipped
                    .onErrorResumeNext { _: Throwable -> Flowable.empty<PodcastFeed>() }
            }
            .map(::toImportItem)
            .toList()
            .subscribe(
                {
                    // If every feed failed, the list is empty and ImportStarted is published. An
                    // error from importFrom itself leads to the same state.
                    if (!it.isNullOrEmpty()) {
                        stateSubject.onNext(ImportsLoaded(it))
                    } else {
                        stateSubject.onNext(ImportStarted)
                    }
                },
                { stateSubject.onNext(ImportStarted) }
            )
    }

    /**
     * Each read builds a new stream that emits ImportIdle first with no delay, then subject states
     * debounced by 300 ms. A state followed by another within 300 ms is dropped, so ImportLoading
     * and then a result 100 ms later delivers only the result.
     */
    override val state: Flowable<Any>
        get() = stateSubject.toFlowable(BackpressureStrategy.LATEST)
            .debounce(300L, TimeUnit.MILLISECONDS)
            .startWith(ImportIdle)
            .onErrorResumeNext { _: Throwable -> Flowable.just<Any>(ImportIdle) }

    /**
     * Keeps only items with subscribe set, so 5 items with 2 flagged insert 2 subscriptions and
     * report those 2. An exception from insertAll is thrown inside Single.create, so it reaches
     * the error branch of saveSelected rather than onSuccess.
     */
    private fun emitSelectedImports(
        imports: List<ImportItem>,
        emitter: SingleEmitter<List<ImportItem>>
    ) {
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
        subscriptionDao.insertAll(subscriptions)
        emitter.onSuccess(selectedImports)
    }

    /**
     * Copies the feed fields one to one and passes no value for subscribe.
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
