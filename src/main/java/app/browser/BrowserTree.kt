/*
 * Serves a media browser tree to connected clients from local stores and network APIs. onGetRoot
 * admits only callers the package validator accepts and picks one of two root ids. onLoadChildren
 * then routes each requested id to a loader. Each loader maps its source into MediaItems and sends
 * them through the detached Result, adding its subscription to the caller's CompositeDisposable.
 * Browsable entries from Subscriptions, Trending and search carry a slug as their id, so opening
 * one comes back through onLoadChildren and loadFeed. Playable entries carry a "player_item"
 * parcelable in their extras.
 */
package app.browser

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import androidx.media.MediaBrowserServiceCompat.BrowserRoot
import androidx.media.MediaBrowserServiceCompat.Result
import app.download.dao.DownloadsDao
import app.feed2.PodcastStore
import app.network.DiscoveryApi
import app.network.PodcastApi
import app.pelletor.PlayedRepository
import app.util.toTrack
import app.validation.PackageValidator
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Holds no mutable state of its own; every subscription it starts is owned by the
 * CompositeDisposable the caller passes in, so disposing that bag cancels any load still in
 * flight.
 */
class BrowserTree(
    private val playedItemsRepository: PlayedRepository,
    private val downloadsDao: DownloadsDao,
    private val feedItemsDao: PodcastStore,

    private val podcastApi: PodcastApi,
    private val trendingAPI: DiscoveryApi,
    private val packageValidator: PackageValidator
) {

    /**
     * Sends up to 100 downloaded episodes as playable items, or an empty list if the query fails.
     */
    private fun loadDownloads(
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>,
        disposeBag: CompositeDisposable
    ) {

        // Built once per call and used only as a template; each item copies it, so adding
        // "player_item" to one item never leaks into another.
        val extras = Bundle()
        // Marks every item as already downloaded, so a client can show it as available offline.
        extras.putLong("android.media.extra.DOWNLOAD_STATUS", MediaDescriptionCompat.STATUS_DOWNLOADED)

        // Downloads
        downloadsDao.getAllOnce()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { downloads ->
                downloads.take(100).map { download ->
                    MediaDescriptionCompat.Builder()
                        .setMediaUri(Uri.parse(download.fileLocation))
                        .setIconUri(Uri.parse(download.imageUrl))
                        .setTitle(download.title)
                        .setSubtitle(download.artist)
                        .setMediaId("downloads:${download.fileLocation}")
                        // Each item gets its own copy of the shared extras
                        .setExtras(Bundle(extras).apply {
                            // The media id is the download's file location with a "downloads:"
                            // prefix, so two downloads of the same file produce the same id.
                            putParcelable("player_item", download.toTrack())
                        })
                        .build().let {
                            // Playable only, never browsable, so a client cannot descend into a
                            // download.
                            MediaBrowserCompat.MediaItem(
                                it,
                                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                            )
                        }
                }
            }
            .subscribe({ items -> result.sendResult(items.toMutableList()) },
                { result.sendResult(mutableListOf()) }
            )
            .addTo(disposeBag)
    }

    /**
     * Sends one browsable entry per stored podcast, with its slug as the id, so opening it goes
     * through loadFeed; a failure sends an empty list.
     */
    private fun loadLatest(
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>,
        disposeBag: CompositeDisposable
    ) {
        // Latest
        val pushDisposable = feedItemsDao.getAll()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { items ->

                items.map {

                    // The icon comes from the podcast's first item's image; a podcast with no
                    // items gets no icon at all.
                    MediaDescriptionCompat.Builder()
                        .setIconUri(
                            if (it.items.firstOrNull() != null) Uri.parse(
                                it.items.firstOrNull()?.image ?: ""
                            ) else null
                        )
                        .setTitle(it.title)
                        .setMediaId(it.slug)
                        .build().run {
                            // Unlike the list size in loadDownloads, no cap is applied here; every
                            // stored podcast is sent.
                            MediaBrowserCompat.MediaItem(
                                this,
                                MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                            )
                        }
                }

            }
            .subscribe(
                { items ->
                    result.sendResult(items.toMutableList())
                },
                { result.sendResult(mutableListOf()) }
            )

        // Added to the bag so the store query is cancelled along with the other loads.
        pushDisposable.addTo(disposeBag)

    }

    /**
     * Sends up to 100 partly played tracks as playable items, or an empty list on failure.
     */
    private fun loadProgress(
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>,
        disposeBag: CompositeDisposable
    ) {
        // In Progress
        playedItemsRepository.getNonBlankSnapshot().subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { items ->

                items.take(100).map { track ->

                    val extras = Bundle()

                    // A missing image URL leaves the icon unset, and the media id is the source
                    // URL with a "progress:" prefix.
                    MediaDescriptionCompat.Builder()
                        .setIconUri(track.imageUrl?.let { Uri.parse(it) })
                        .setMediaUri(Uri.parse(track.sourceUrl))
                        .setTitle(track.title)
                        .setSubtitle(track.author)
                        .setMediaId("progress:${track.sourceUrl}")
                        .setExtras(extras.apply {
                            // A fresh Bundle per track, so each item carries only its own
                            // "player_item".
                            putParcelable("player_item", track.toTrack())
                        }).build().let {
                            // Playable only, matching the downloads list.
                            MediaBrowserCompat.MediaItem(
                                it,
                                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                            )
                        }

                }

            }
            .subscribe({ items -> result.sendResult(items.toMutableList()) },
                { result.sendResult(mutableListOf()) }
            )
            .addTo(disposeBag)
    }

    /**
     * Answers the recents root, which onGetRoot hands out when the client asks for recent media;
     * the reply holds at most one track.
     */
    private fun loadRecents(
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>,
        disposeBag: CompositeDisposable
    ) {
        // Recents
        playedItemsRepository.createEmitterOnIo().subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { track ->
                val extras = Bundle()

                // Built the same way as in loadProgress, including the "progress:" id prefix, so a
                // recent track and its in-progress entry share one media id.
                MediaDescriptionCompat.Builder()
                    .setIconUri(track.imageUrl?.let { Uri.parse(it) })
                    .setMediaUri(Uri.parse(track.sourceUrl))
                    .setTitle(track.title)
                    .setSubtitle(track.author)
                    .setMediaId("progress:${track.sourceUrl}")
                    .setExtras(extras.apply {
                        // A new Bundle per emission, so the item carries only its own
                        // "player_item".
                        putParcelable("player_item", track.toTrack())
                    }).build().let {
                        // take(1) ends the stream after the first track, and toList then gathers
                        // it. If the source completes without a track, the list is empty.
                        MediaBrowserCompat.MediaItem(it, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
                    }
            }
            .take(1) // Just grab the first
            .toList()
            .subscribe({ items -> result.sendResult(items) },
                { result.sendResult(mutableListOf()) })
            .addTo(disposeBag)
    }

    /**
     * Sends the four top-level folders at once, with no subscription. Each id matches a branch in
     * onLoadChildren: "capsule.browser.latest" routes to loadLatest, for example.
     */
    private fun loadRootItems(result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // Root Items: Build essential items
        val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()

        // The order items are added here is the order a client shows them: Subscriptions,
        // Trending, In Progress, Downloads.
        MediaDescriptionCompat.Builder()
            .setTitle("Subscriptions")
            .setMediaId("capsule.browser.latest")
            .build()
            .apply {
                // Browsable, so selecting the folder requests its children with this id.
                mediaItems.add(
                    MediaBrowserCompat.MediaItem(
                        this,
                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                    )
                )
            }

        MediaDescriptionCompat.Builder()
            .setTitle("Trending")
            .setMediaId("capsule.browser.discover")
            .build()
            .apply {
                // Its id routes to loadDiscover.
                mediaItems.add(
                    MediaBrowserCompat.MediaItem(
                        this,
                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                    )
                )
            }

        MediaDescriptionCompat.Builder()
            .setTitle("In Progress")
            .setMediaId("capsule.browser.progress")
            .build()
            .apply {
                // Its id routes to loadProgress.
                mediaItems.add(
                    MediaBrowserCompat.MediaItem(
                        this,
                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                    )
                )
            }

        MediaDescriptionCompat.Builder()
            .setTitle("Downloads")
            .setMediaId("capsule.browser.downloads")
            .build()
            .apply {
                // Its id routes to loadDownloads.
                mediaItems.add(
                    MediaBrowserCompat.MediaItem(
                        this,
                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                    )
                )
            }
        // Sent after onLoadChildren has already detached the result, which is still allowed for a
        // synchronous reply.
        result.sendResult(mediaItems)
    }

    /**
     * Treats the id as a podcast slug, fetches that podcast and sends its first 20 items as
     * playable entries. A failure sends null instead of a list.
     */
    private fun loadFeed(
        mediaId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>,
        disposeBag: CompositeDisposable
    ) {
        // Podcasts: any other media id is loaded as a podcast feed

        val podCastDisposable = this.podcastApi.getPodcast(mediaId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { feed ->
                feed.items.take(20).map { feedItem ->
                    val extras = Bundle()
                    // The id joins the parent slug and media with ":::" between them: parentSlug
                    // "abc" and media "ep1.mp3" give "slug:abc:::ep1.mp3".
                    MediaDescriptionCompat.Builder()
                        .setMediaUri(Uri.parse(feedItem.media))
                        .setIconUri(if (feedItem.image != null) Uri.parse(feedItem.image) else null)
                        .setTitle(feedItem.title)
                        .setSubtitle(feedItem.description)
                        .setMediaId("slug:" + feedItem.parentSlug + ":::${feedItem.media}")
                        .setExtras(extras.apply {
                            // A fresh Bundle per feed item holds its "player_item".
                            putParcelable("player_item", feedItem.toTrack())
                        })
                        .build().let {
                            // Playable only, so the episode list is the deepest level of the tree.
                            MediaBrowserCompat.MediaItem(
                                it,
                                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                            )
                        }
                }
            }
            .subscribe({ feedItems -> result.sendResult(feedItems.toMutableList()) },
                { result.sendResult(null) })

        // Tied to the caller's bag like every other load.
        podCastDisposable.addTo(disposeBag)
    }

    /**
     * Sends at most 100 entries. Each is browsable with its slug as the id, so opening it goes
     * through loadFeed. A failed request still sends an empty list.
     */
    private fun loadDiscover(
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>,
        disposeBag: CompositeDisposable
    ) {
        // Discovery
        val pushDisposable = this.trendingAPI.getDiscovery()
            .map { it.trending.take(100) }
            .map { podcasts ->
                podcasts.map {

                    // The title comes from the entry's track field, and its slug becomes the id
                    // that loadFeed later receives.
                    MediaDescriptionCompat.Builder()
                        .setIconUri(Uri.parse(it.imageUrl))
                        .setTitle(it.track)
                        .setMediaId(it.slug)
                        .build().run {
                            // Browsable rather than playable, so opening it asks for its children.
                            MediaBrowserCompat.MediaItem(
                                this,
                                MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                            )
                        }
                }
            }
            .subscribe(
                { items ->
                    result.sendResult(items.toMutableList())
                },
                {
                    // The error is dropped and the client sees an empty folder.
                    result.sendResult(mutableListOf())
                }
            )

        // There is no subscribeOn or observeOn here, so the mapping runs on whatever thread the
        // discovery stream uses.
        pushDisposable.addTo(disposeBag)
    }

    /**
     * Returns null for callers the validator rejects, which refuses the connection. Otherwise it
     * returns a root whose extras declare content style support and the two style hints.
     */
    fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        // Only validated callers get a root
        return if (packageValidator.isAllowedCaller(clientPackageName, clientUid)) {
            // A new extras Bundle is built per call and attached to whichever root is returned.
            val extras = Bundle()
            extras.putBoolean("android.media.browse.CONTENT_STYLE_SUPPORTED", true)
            // Browsable and playable nodes get separate style values, taken from the constants at
            // the end of the file.
            extras.putInt(
                STYLE_HINT_KEY, STYLE_HINT
            )
            extras.putInt(
                ITEM_STYLE_HINT_KEY, ITEM_STYLE_HINT
            )

            // A null hint bundle or a missing flag compares as not true, so those callers get the
            // normal root.
            if (rootHints?.getBoolean(BrowserRoot.EXTRA_RECENT) == true) {

                // This id routes to loadRecents in onLoadChildren.
                BrowserRoot("capsule.recents_root", extras)
            } else {
                // This id routes to loadRootItems.
                BrowserRoot("capsule.browser.root", extras)
            }
        } else {
            // Unknown callers are refused
            null
        }
    }

    /**
     * Dispatches a requested parent id to its loader. Every branch sends exactly one reply through
     * result, either now or once its subscription finishes.
     */
    fun onLoadChildren(
        id: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>,
        disposable: CompositeDisposable
    ) {
        // Detaching before returning is needed because most loaders reply later from another
        // thread. Without it, the framework would expect the result to be sent before this method
        // returns.
        result.detach()
        // Any id not listed falls through to loadFeed. The browsable items from Subscriptions,
        // Trending and search use a slug as their id, so opening them loads that podcast.
        when (id) {
            "capsule.browser.root" -> loadRootItems(result)
            "capsule.recents_root" -> loadRecents(result, disposable)
            "capsule.browser.progress" -> loadProgress(result, disposable)
            "capsule.browser.downloads" -> loadDownloads(result, disposable)
            "capsule.browser.discover" -> loadDiscover(result, disposable)
            "capsule.browser.latest" -> loadLatest(result, disposable)
            else -> loadFeed(id, result, disposable)
        }

    }

    // Now, we will search for Podcasts
    fun onSearch(query: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>, disposeBag: CompositeDisposable) {
        // Null results count as an empty list, and at most 20 podcasts are sent. Each is browsable
        // by its slug, and a failure sends an empty list.
        podcastApi.searchPodcasts(query)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map {

                (it.results ?: emptyList()).take(20)
                    .map {
                        // Built the same way as a Trending entry, so a search hit opens through
                        // loadFeed by its slug.
                        MediaDescriptionCompat.Builder()
                            .setIconUri((Uri.parse(it.imageUrl)))
                            .setTitle(it.track)
                            .setMediaId(it.slug)
                            .build()
                            .let { built ->
                                MediaBrowserCompat.MediaItem(
                                    built,
                                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                                )
                            }

                    }
            }
            .subscribe({ items -> result.sendResult(items.toMutableList()) },
                { result.sendResult(mutableListOf()) })
            .addTo(disposeBag)

    }
}

// Content style hints for media browsers such as Android Auto: browsable nodes as a grid, playable
// items as a list.
private const val STYLE_HINT_KEY = "android.media.browse.CONTENT_STYLE_BROWSABLE_HINT"
/**
 * Put into the root extras by onGetRoot under STYLE_HINT_KEY.
 */
private const val STYLE_HINT = 2
private const val ITEM_STYLE_HINT_KEY = "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT"
/**
 * Put into the root extras by onGetRoot under ITEM_STYLE_HINT_KEY.
 */
private const val ITEM_STYLE_HINT = 1
