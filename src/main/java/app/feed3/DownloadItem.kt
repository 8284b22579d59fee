/*
 * One download row: the download plus its player, status and queue state.
 */
package app.feed3

import app.model.Download

data class DownloadItem(
    val download: Download,
    val playerState: Int,
    val downloadStatus: Int,
    val inQueue: Boolean,
) :
    DownloadRowBase() {
    override val id = download.id
}
