/*
 * Builds the import feature's objects by hand from the application. The use case needs a file
 * store and a content-URI reader made from the application, and the view model factory wraps a use
 * case passed in, so the use case is made first.
 */
package app.injection

import android.app.Application
import app.content.ContentUriReader
import app.files.AppFileStore
import app.importing.ImportingViewModelFactory
import app.importing.PodcastImporting
import app.network.PodcastApi
import app.podcast.importer.ImportingUseCase
import app.importing.viewmodel.ViewModelFactory
import app.subscriptions.dao.SubscriptionsDao

class ImportModule(private val application: Application) {

    /**
     * A new file store and reader are made on each call, so two calls give use cases that share
     * none of them.
     */
    fun createImportUseCase(podcastAPI: PodcastApi, subscriptionDao: SubscriptionsDao): ImportingUseCase {
        val appFileStore = AppFileStore(application.applicationContext)
        val uriReader = ContentUriReader(application.contentResolver)
        return PodcastImporting(podcastAPI, uriReader, subscriptionDao, appFileStore)
    }

    fun createImportPresenter(importingUseCase: ImportingUseCase): ViewModelFactory {
        return ImportingViewModelFactory(importingUseCase)
    }
}
