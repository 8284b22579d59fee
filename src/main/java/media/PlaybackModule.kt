package media

import android.content.Context
import app.download.dao.DownloadsDao
import app.network.FeedFetchApi
import app.queue.OperationQueue
import io.drarenor.capsule.download.DownloadManager

class PlaybackModule(private val context: Context) {

    /**
     * Each call builds a DownloadManager with its own operation queue; the component keeps one.
     */
    fun provideDownloadManager(downloadsDao: DownloadsDao, feedFetchApi: FeedFetchApi): DownloadManager =
        DownloadManager(context, OperationQueue(), downloadsDao, feedFetchApi)
}
