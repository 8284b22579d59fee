/*
 * Marker type with two data-free states, Downloaded and NotDownloaded.
 */
package app.queue

sealed class DownloadStatus

object Downloaded : DownloadStatus()

object NotDownloaded : DownloadStatus()
