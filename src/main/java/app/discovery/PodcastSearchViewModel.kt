/*
 * Looks up a podcast by text query and places the first episode of the first matching feed at
 * position 0 of the player queue. Each new search replaces the previously tracked subscription,
 * and onCleared disposes whatever search is still pending.
 */
package app.discovery

import androidx.lifecycle.ViewModel
import app.feed3.PlaybackViewModel
import app.network.PodcastApi
import app.util.toTrack
import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PodcastSearchViewModel(
    private val playerInteractor: PlaybackViewModel,
    private val podcastAPI: PodcastApi
) : ViewModel() {

    private val disposables = CompositeDisposable()

    private var searchSubscription: Disposable? = null

    override fun onCleared() {
        disposables.dispose()
    }

    fun search(searchQuery: String?) {
        // A null query returns without starting a search or cancelling the previous one.
        if (searchQuery == null)
            return

        // Takes the first search result's feed and puts its first item at position 0
        val subscribe: Disposable = podcastAPI.searchPodcasts(searchQuery)
            .subscribeOn(Schedulers.io())
            .toObservable()
            .map { it.results?.firstOrNull() }
            .flatMap { podcastAPI.getPodcast(it!!.slug).toObservable() }
            .map { it.items.firstOrNull() }
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ item ->
                if (item != null)
                    playerInteractor.setPlayerItemAt(0, item.toTrack())
            }, { err -> }) // Errors, e.g. when no podcast is found, are ignored
        // CompositeDisposable.remove also disposes, so an unfinished earlier search is cancelled
        // and cannot overwrite position 0 after this one.
        searchSubscription?.let { disposables.remove(it) }
        searchSubscription = subscribe
        subscribe.addTo(disposables)
    }
}
