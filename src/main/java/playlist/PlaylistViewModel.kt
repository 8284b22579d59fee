/*
 * Relays the use case's queue-state stream into LiveData for the fragment and passes clear, play
 * and reorder requests on to the use case. The subscription starts at construction and is disposed
 * when the view model is cleared.
 */
package playlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class PlaylistViewModel @Inject constructor(
    private val playlistUseCase: PlaylistUseCase
) : ViewModel() {

    private val queueLiveData = MutableLiveData<PlaylistState>()

    private val disposables = CompositeDisposable()

    init {
        disposables.add(
            playlistUseCase.observeQueueState().subscribe {
                // postValue accepts emissions from any thread, and LiveData then delivers them to
                // observers on the main thread.
                queueLiveData.postValue(it)
            }
        )
    }
    override fun onCleared() {
        disposables.clear()
    }
    
    val queue: MutableLiveData<PlaylistState>
        get() = queueLiveData

    fun clearQueue(){
        playlistUseCase.clearQueue()
    }

    fun playItem(queueItem: QueueItem){
        playlistUseCase.playFromQueue(queueItem)
    }

    fun reorder(newOrder: List<QueueItem>){
        playlistUseCase.reorderQueue(newOrder)
    }
}
