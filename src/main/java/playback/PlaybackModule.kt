package playback

import android.content.Context
import app.download.dao.DownloadsDao
import app.network.FeedFetchApi
import app.queue.OperationQueue
import dagger.Module
import dagger.Provides
import io.drarenor.capsule.download.DownloadManager
import javax.inject.Singleton

/**
 * Provides the one DownloadManager, with its own download queue, for the app's context.
 */
@Module
class PlaybackModule(private val context: Context) {

  @Provides
  @Singleton
  fun provideDownloadManager(downloadsDao: DownloadsDao, mp3Downloader: FeedFetchApi): DownloadManager =
    DownloadManager(context, OperationQueue(), downloadsDao, mp3Downloader)
}
