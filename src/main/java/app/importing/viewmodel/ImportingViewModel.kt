package app.importing.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.podcast.importer.ImportState
import app.podcast.importer.ImportingUseCase
import app.podcast.importer.PodcastFeedUrl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

/**
 * The import and export screen. start lists the subscriptions for export, selectUrl reads a picked
 * file for import; with the export list shown the action button (importItems) writes the file,
 * with the import list shown it (selectAll) subscribes the chosen feeds.
 */
class ImportingViewModel(private val importing: ImportingUseCase) : ViewModel() {
    private val disposables = CompositeDisposable()

    val state = MutableLiveData<ImportState>()

    init {
        disposables.add(
            importing.state.observeOn(AndroidSchedulers.mainThread())
                .subscribe { (it as? ImportState)?.let { value -> state.value = value } }
        )
    }

    fun start() {
        disposables.add(importing.loadSubscriptions())
    }

    fun selectUrl(url: PodcastFeedUrl) {
        disposables.add(importing.importFromUri(url.url))
    }

    fun selectAll(items: List<app.podcast.importer.ImportItem>) {
        disposables.add(importing.saveSelected(items))
    }

    fun importItems(items: List<app.podcast.importer.ImportItem>) {
        viewModelScope.launch { importing.exportSelected(items) }
    }

    override fun onCleared() {
        disposables.clear()
    }
}
