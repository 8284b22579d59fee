/*
 * Stores and reads playback-history rows through PlayedDao. Writers turn a PlayerItem into a
 * Played record in insertPlayedItems, stamped with the current time and saved with insertOrReplace
 * on Dispatchers.IO. Readers hand back DAO streams unchanged, except the two snapshot methods,
 * which drop rows whose sourceUrl is blank.
 */
package app.pelletor

import app.model.Played
import app.network.UserSeedApi
import app.played.dao.PlayedDao
import app.prefs.SettingsStore
import app.sync.TokenSync
import app.util.toTrack
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import player.PlayerItem
import player.isVideoItem

class PlayedRepository(
    private val settingsPreferences: SettingsStore,
    private val syncApi: UserSeedApi,
    private val playedDao: PlayedDao,
    private val tokensRepository: TokenSync
) {

    fun release() {
    }

    fun observeAllPlayed(): io.reactivex.Flowable<MutableList<Played>> {
        return playedDao.observeLiveStatus1()
    }

    fun observePlayedByFeed(feedUrl: String): io.reactivex.Flowable<MutableList<Played>> {
        return playedDao.observeLiveByParentFeedUrl(feedUrl)
    }

    fun observePlayedBySlug(slug: String): io.reactivex.Flowable<MutableList<Played>> {
        return playedDao.observeLiveByParentSlug(slug)
    }

    fun getPlayedByMedia(media: String): MutableList<Played> {
        return playedDao.getPlayedBySourceUrl(media)
    }

    fun observePlayedSummary(): io.reactivex.Flowable<MutableList<Played>> {
        return playedDao.observeLiveStatus0ByPlayedDesc()
    }

    fun findPlayedById(id: String): Maybe<Played> {
        return playedDao.findPlayedBySourceUrl(id)
    }

    /**
     * Snapshot of the DAO's status-1 query, keeping only rows with a non-blank sourceUrl.
     */
    fun getNonBlankEntries(): Single<MutableList<Played>> {
        return playedDao.observeStatus1().map(NonBlankFirstFilter::filterNonBlank)
    }

    fun getNonBlankSnapshot(): Single<MutableList<Played>> {
        return playedDao.observeStatus0ByPlayedDesc().map(NonBlankSecondFilter::filterNonBlank)
    }

    fun observePlayedBySource(sourceUrl: String): io.reactivex.Flowable<MutableList<Played>> {
        return playedDao.observeLiveBySourceUrl(sourceUrl)
    }

    /**
     * Video items and items whose isIncomplete is true are skipped; any other item is saved as
     * completed (1).
     */
    suspend fun syncPlayedItems(position: Int, currentPlayTime: Int, media: PlayerItem) {
        withContext(Dispatchers.IO) {
            if (media.isVideoItem()) return@withContext
            if (media.isIncomplete()) return@withContext
            insertPlayedItems(position, currentPlayTime, media, 1)
        }
    }

    /**
     * The entry is turned back into a PlayerItem with toTrack, and its playbackDuration goes in as
     * currentPlayTime; it is always saved as completed.
     */
    suspend fun savePlayedEntry(played: Played) {
        insertPlayedItems(played.currentPosition, played.playbackDuration, played.toTrack(), 1)
    }

    suspend fun syncPlayedWithLimit(position: Int, currentPlayTime: Int, media: PlayerItem) {
        withContext(Dispatchers.IO) {
            if (media.isIncomplete()) return@withContext
            if (media.isVideoItem()) return@withContext
            // Despite its name this is the time left, total minus position. For example, with
            // currentPlayTime 600000 and position 580000 it is 20000, so a globalPlayerComplete of
            // 30000 marks the item completed.
            val thirtyFivePercent = currentPlayTime - position
            // counts as completed when the remaining time is within the configured threshold
            if (settingsPreferences.globalPlayerComplete >= thirtyFivePercent) {
                insertPlayedItems(position, currentPlayTime, media, 1)
            } else {
                // Otherwise the default completed value of 0 is stored.
                insertPlayedItems(position, currentPlayTime, media)
            }
        }
    }

    /**
     * Builds the row from the item's fields, with completed defaulting to 0 and the played time
     * set to now. It returns the same object it inserted.
     */
    suspend fun insertPlayedItems(position: Int, currentPlayTime: Int, data: PlayerItem, completed: Int = 0): Played {
        return withContext(Dispatchers.IO) {
            val savedItem = Played(
                data.title,
                position,
                currentPlayTime,
                data.imageUrl,
                data.sourceUrl,
                completed,
                System.currentTimeMillis(),
                data.author,
                data.description,
                data.created,
                data.duration,
                data.fileSize,
                data.parentFeed,
                data.parentSlug,
                data.mediaType
            )
            // insertOrReplace overwrites any conflicting row, so saving the same item again
            // updates it rather than adding a duplicate.
            playedDao.insertOrReplace(savedItem)
            savedItem
        }
    }

    private fun emitPlayedItem(emitter: ObservableEmitter<Played>) {
        // Emits the first item only if the DAO returns one and then completes, so an empty table
        // gives an empty Observable.
        playedDao.getFirstPlayedItem()?.apply { emitter.onNext(this) }
        emitter.onComplete()
    }

    fun createEmitterOnIo(): Observable<Played> {
        // subscribeOn runs the DAO query on an io thread, and observeOn keeps delivery on io as
        // well.
        return Observable.create(::emitPlayedItem)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    /**
     * Both filter objects keep only rows with a non-blank sourceUrl and return a new mutable list.
     */
    private object NonBlankFirstFilter {
        fun filterNonBlank(input: MutableList<Played>): MutableList<Played> =
            input.filter { it.sourceUrl.isNotBlank() }.toMutableList()
    }

    private object NonBlankSecondFilter {
        fun filterNonBlank(input: MutableList<Played>): MutableList<Played> =
            input.filter { it.sourceUrl.isNotBlank() }.toMutableList()
    }
}
