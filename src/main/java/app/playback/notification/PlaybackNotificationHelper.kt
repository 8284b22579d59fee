/*
 * Builds the callback a PlaybackService uses to post its media notification. The closure caches
 * one artwork bitmap keyed by source URL. Each call posts a notification at once, using the cached
 * art if it matches the current item and no art otherwise. When art is missing, a coroutine loads
 * it on the IO dispatcher, caches it, and reposts on the main thread if the item is unchanged.
 * Each call also starts the service in the foreground and drops foreground status when not
 * playing.
 */
package app.playback.notification

import android.app.NotificationManager
import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat
import app.player.control.PlayerController
import app.ui2.ImageLoader.loadBitmapSuspend
import io.drarenor.capsule.player.service.PlaybackService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import player.PlayerItem

/**
 * One fixed ID means each post replaces the previous notification.
 */
private const val NOTIFICATION_ID = 103323232

fun PlaybackService.createNotificationCallback(
    notificationManager: NotificationManager,
    playbackDispatcher: PlayerController
): (MediaSessionCompat, Boolean) -> Unit {
    // Holds at most one (sourceUrl, bitmap) pair; a new load overwrites it.
    var cachedBitmapInState: Pair<String, Bitmap>? = null

    // Checks the player's item at the time of the call, not the item a load was started for.
    fun hasCachedBitmap(): Boolean =
        cachedBitmapInState?.first == player.currentItem.sourceUrl

    suspend fun loadArtwork(playerItem: PlayerItem): Bitmap? {
        return withContext(Dispatchers.IO) {
            // Uses the cache when it matches the current item; otherwise it loads the passed
            // item's imageUrl.
            cachedBitmapInState?.takeIf { hasCachedBitmap() }?.second
                ?: loadBitmapSuspend(playerItem.imageUrl)
        }
    }

    return { mediaSession: MediaSessionCompat, isPlaying: Boolean ->

        val playerItem = player.currentItem
        val artwork: Bitmap? = cachedBitmapInState?.second?.takeIf { hasCachedBitmap() }

        // Without cached art, the notification below is posted at once with no artwork. When
        // loading ends, it is reposted under the same ID if the item is still current, still with
        // no art if loading failed.
        if (artwork == null) {
            // Each call without cached art starts its own load, so repeated calls for one item can
            // load in parallel.
            launch {
                val loadedArtwork = loadArtwork(playerItem)

                // Cache the artwork only if it's loaded
                if (loadedArtwork != null) {
                    cachedBitmapInState = playerItem.sourceUrl to loadedArtwork
                }

                // Move UI-related operations to the main thread
                withContext(Dispatchers.Main) {
                    // Stops a slow load for an earlier track from replacing the current track's
                    // notification.
                    if (player.currentItem.sourceUrl != playerItem.sourceUrl) return@withContext
                    notificationManager.notify(
                        NOTIFICATION_ID,
                        NotificationHelper.buildNotification(
                            applicationContext,
                            playerItem,
                            loadedArtwork,
                            mediaSession,
                            player.playerState.currentState,
                            isPlaying,
                            playbackDispatcher.hasCurrentItem()
                        )
                    )
                }
            }
        }

        val notification =
            NotificationHelper.buildNotification(
                applicationContext,
                playerItem, artwork,
                mediaSession,
                player.playerState.currentState,
                isPlaying, playbackDispatcher.hasCurrentItem()
            )

        startForeground(NOTIFICATION_ID, notification)

        if (!isPlaying) {
            // Passing false ends foreground status but leaves the paused notification showing.
            stopForeground(false)
        }
    }
}
