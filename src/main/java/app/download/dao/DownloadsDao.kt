package app.download.dao

import app.model.Download
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The `downloads` table, keyed by network location; DownloadDaoImpl holds the queries.
 */
interface DownloadsDao {

    fun insertDownload(download: Download)

    fun updateDownload(download: Download): Int

    fun deleteDownload(download: Download): Int

    fun getAllOnce(): Single<List<Download>>

    fun getAll(): Flowable<List<Download>>

    fun getPendingDownloads(): List<Download>

    suspend fun getFinishedDownloads(): List<Download>

    fun getRequiredByNetworkLocation(networklocation: String): Single<Download>

    fun findByLocationSingle(networkOrLocalLocation: String): Maybe<Download>

    /** Deletes every stored download; DownloadDaoImpl runs this in one transaction. */
    fun runTransaction() {
        getAllOnce().blockingGet().forEach { deleteDownload(it) }
    }

    fun findByLocationInTransaction(networkOrLocalLocation: String): Download? {
        return findByLocation(networkOrLocalLocation)
    }

    fun findByLocation(networkOrLocalLocation: String): Download?
}
