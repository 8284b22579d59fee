/*
 * Builds the latest-items use case from repositories, player, queue, navigator, download manager
 * and settings, and wraps a use case in a LatestViewModelFactory. The factory holds no state, so
 * each call constructs a new instance.
 */
package app.factory

import app.feed4.LatestItemsUseCase
import app.feed4.LatestViewModelFactory
import app.navigation2.Navigator
import app.player.control.PlayerController
import app.pelletor.PlayedRepository
import app.prefs.SettingsStore
import app.queue3.PlayerQueue
import viewmodel.ViewModelFactory
import latest.LatestUseCase
import feed.FeedRepository
import io.drarenor.capsule.download.DownloadManager

class UseCaseFactory {

    /**
     * Returns the LatestItemsUseCase implementation typed as LatestUseCase, passing
     * playedItemsRepository as its playedDao and downloadManager as capsuleDownloadManager.
     */
    fun createLatestUseCase(
        feedItemsRepo: FeedRepository,
        playback: PlayerController,
        queue: PlayerQueue,
        playedItemsRepository: PlayedRepository,
        navigator: Navigator,
        downloadManager: DownloadManager,
        settingsPreferences: SettingsStore
    ): LatestUseCase =
        LatestItemsUseCase(
            feedItemsRepository = feedItemsRepo,
            playback = playback,
            queue = queue,
            playedDao = playedItemsRepository,
            navigator = navigator,
            settingsPreferences = settingsPreferences,
            capsuleDownloadManager = downloadManager
        )

    fun createLatestFeedState(latestUseCase: LatestUseCase): LatestViewModelFactory =
        LatestViewModelFactory(latestUseCase)

}
