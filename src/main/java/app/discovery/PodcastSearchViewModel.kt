package app.discovery

import androidx.lifecycle.ViewModel
import app.feed3.PlaybackViewModel
import app.network.PodcastApi
import app.util.toTrack
import i9.a
import o8.b_2
import o8.c_2

class PodcastSearchViewModel(
    private val playerInteractor: PlaybackViewModel,
    private val podcastAPI: PodcastApi
) : ViewModel() {

    private val disposables = b_2()

    override fun onCleared() {
        disposables.f()
    }

    /**
     * A null query returns at once and sends no request.
     */
    fun search(searchQuery: String?) {
        if (searchQuery == null)
            return

        // Takes the first search result's feed and puts its first item at position 0
        val subscribe: c_2 = podcastAPI.searchPodcasts(searchQuery)
            .o(j9.a_2.c())
            .r()
            .y { it.results?.firstOrNull() }
            .Q { podcastAPI.getPodcast(it!!.slug).r() }
            .y { it.items.firstOrNull() }
            .H()
            .j(n8.a_2.a())
            .m({ item ->
                if (item != null)
                    // A feed with no items yields a null item here, so the player is left
                    // unchanged in that case.
                    playerInteractor.setPlayerItemAt(0, item.toTrack())
            }, { err -> }) // Errors, e.g. when no podcast is found, are ignored
        // Added to disposables, which onCleared acts on.
        subscribe.a(disposables)
    }
}
