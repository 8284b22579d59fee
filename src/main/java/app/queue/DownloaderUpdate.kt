/*
 * Updates from DownloadOperation: four fixed states, plus Progress carrying a 0–100 percentage.
 */
package app.queue

sealed class DownloaderUpdate

object Idle : DownloaderUpdate()

object Cancelled : DownloaderUpdate()

object Completed : DownloaderUpdate()

object Failed : DownloaderUpdate()

data class Progress(val progress: Int) : DownloaderUpdate()
