/*
 * Creates PlaylistViewModel with the given use case; any other requested class throws
 * IllegalArgumentException, so this factory serves only that one view model.
 */
package app.playlist

import androidx.lifecycle.ViewModel
import playlist.PlaylistUseCase
import playlist.PlaylistViewModel
import viewmodel.ViewModelFactory as ViewModelFactoryBase

class PlaylistViewModelFactory(
    private val playlistUseCase: PlaylistUseCase
) : ViewModelFactoryBase() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass == PlaylistViewModel::class.java) return PlaylistViewModel(playlistUseCase) as T
        throw IllegalArgumentException()
    }
}
