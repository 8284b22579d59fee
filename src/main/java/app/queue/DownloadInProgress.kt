/*
 * Pairs a Download with the integer progress value reported for it.
 */
package app.queue

import app.model.Download

data class DownloadInProgress(val download: Download, val progress: Int)
