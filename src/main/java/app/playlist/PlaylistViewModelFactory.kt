package app.playlist

import androidx.lifecycle.ViewModel
import playlist.PlaylistUseCase
import playlist.PlaylistViewModel
import viewmodel.ViewModelFactoryBase

class PlaylistViewModelFactory(
    private val playlistUseCase: PlaylistUseCase
) : ViewModelFactoryBase() {

    /**
     * Only PlaylistViewModel is supported. Any other class throws with no message.
     */
    override fun create(modelClass: Class<*>): ViewModel {
        if (modelClass == PlaylistViewModel::class.java) return PlaylistViewModel(playlistUseCase)
        throw IllegalArgumentException()
    }
}
