/*
 * Builds the playlist objects: a PlaylistQueueInteractor serves as the PlaylistUseCase, and that
 * use case feeds a new PlaylistViewModelFactory.
 */
package work

import app.navigation2.Navigator
import app.player.control.PlayerController
import app.playlist.PlaylistQueueInteractor
import app.playlist.PlaylistViewModelFactory
import app.queue3.PlayerQueue
import playlist.PlaylistUseCase

class WorkModule {

    /**
     * Each call returns a new interactor over the given dependencies.
     */
    fun providePlaylistUseCase(
        playerQueue: PlayerQueue,
        playerController: PlayerController,
        navigator: Navigator
    ): PlaylistUseCase = PlaylistQueueInteractor(playerQueue, playerController, navigator)

    fun providePlaylistController(playlistUseCase: PlaylistUseCase): PlaylistViewModelFactory =
        PlaylistViewModelFactory(playlistUseCase)
}
