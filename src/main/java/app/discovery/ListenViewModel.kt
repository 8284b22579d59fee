/*
 * ListenViewModel subscribes to the interactor's listen sections once, at construction, and posts
 * each list to items. The disposables returned by the two open calls go into the same container,
 * and onCleared disposes all of them together. removeListenItem forwards the item to
 * onItemClicked.
 */
package app.discovery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.feed3.ListItem
import app.feed3.ListenSectionBuilder
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class ListenViewModel(private val listenInteractor: ListenSectionBuilder) : ViewModel() {
    private val disposables = CompositeDisposable()
    val items = MutableLiveData<List<ListItem>>()

    init {
        listenInteractor.observeListenSections()
            .subscribe { items.postValue(it) }
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
    }

    fun openDownloads2() {
        listenInteractor.openDownloads().addTo(disposables)
    }

    fun openPlayed2() {
        listenInteractor.openPlayed().addTo(disposables)
    }

    fun removeListenItem(listenItem: ListItem) {
        listenInteractor.onItemClicked(listenItem)
    }

}
