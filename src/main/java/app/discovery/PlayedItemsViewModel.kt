/*
 * Exposes played-item history from PlayedItemsPresenter as LiveData and forwards save and
 * playback-state changes to it. The presenter stream is subscribed once in init and held in a
 * CompositeDisposable until onCleared, while saves run in coroutines on the IO dispatcher.
 */
package app.discovery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.feed3.HistoryState
import app.feed3.PlayedItem
import app.feed3.PlayedItemsPresenter
import io.reactivex.rxkotlin.addTo
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers

class PlayedItemsViewModel(private val playedInteractor: PlayedItemsPresenter) : ViewModel(), CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    private val disposables = CompositeDisposable()
    val playedLiveData = MutableLiveData<HistoryState>()

    init {
        // postValue allows the presenter to emit from any thread.
        val subscribe = playedInteractor.observePlayed().subscribe { playedLiveData.postValue(it) }
        subscribe.addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
    }

    fun savePlayed(played: PlayedItem) {
        launch {
            playedInteractor.savePlayed(played)
        }
    }

    fun updatePlaybackState(played: PlayedItem){
        // State 4 does nothing, and any state other than 0, 1 or 4 passes played.played to
        // updatePlayed.
        when(played.playerState){
            0 -> playedInteractor.clearPlayed()
            1 -> playedInteractor.resetPlayback()
            4 -> {}
            else -> playedInteractor.updatePlayed(played.played)
        }
    }
}
