/*
 * Shows a list that mixes heading rows and download rows in a RecyclerView. Reads and writes of
 * downloadItems go through an AdapterListDelegate built with this adapter as its DiffCallback, and
 * getChangePayload supplies the payloads for changed rows. The partial bind uses those payloads to
 * recolor the title, refresh progress and update the queue marker without a full rebind. Download
 * rows whose status is 2 subscribe to the view model's progress stream. Those subscriptions are
 * pooled in viewModelDisposables, removed when a holder is recycled and cleared when the adapter
 * leaves its RecyclerView.
 */
package app.downloads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.discovery.DownloadsViewModel
import app.feed3.DownloadHeading
import app.feed3.DownloadItem
import app.feed3.DownloadRowBase
import app.model.Download
import app.queue.DownloadInProgress
import app.ui2.AdapterListDelegate
import app.ui2.DiffCallback
import app.ui2.ImageLoader
import app.ui2.setGone
import app.ui2.setVisible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import app.util.applyTextColor
import io.drarenor.capsule.widgets.CardedOutlineProvider
import io.drarenor.belrevia.views.IconHeadingView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import studio.goodegg.capsule.R
import viewholder.DownloadViewHolder

class DownloadsAdapter constructor(private val downloadsViewModel: DownloadsViewModel)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    DiffCallback<DownloadRowBase> {

    /**
     * These callbacks are read when a row is bound and passed into its holder, so a row keeps the
     * callbacks it had at its last full bind until it is fully bound again.
     */
    var onActionClick: ((DownloadItem, View) -> Unit)? = null
    var onItemClick: ((DownloadItem, View) -> Unit)? = null
    var onMenuClick: ((DownloadItem, View) -> Unit)? = null

    /**
     * onCreateViewHolder treats every view type other than ITEM_VIEW_TYPE as a heading.
     */
    private val HEADING_VIEW_TYPE = 1200
    private val ITEM_VIEW_TYPE = 1000

    /**
     * Holds every live progress subscription made by download holders, whichever holder created
     * it.
     */
    private val viewModelDisposables = CompositeDisposable()
    private val differ = AdapterListDelegate(this, this)
    var downloadItems: List<DownloadRowBase> by differ

    // Payload: (player state changed, download status changed, new item)
    override fun getChangePayload(oldItem: DownloadRowBase,
                                  newItem: DownloadRowBase): Any? {
        // Returning null for headings gives no payload, so those rows get a full bind.
        if (oldItem !is DownloadItem) return null
        if (newItem !is DownloadItem) return null
        val playerChanged = oldItem.playerState != newItem.playerState
        val statusChanged = oldItem.download.status != newItem.download.status
        // For example, a download whose status changed but whose player state did not yields
        // Triple(false, true, newItem).
        return Triple(playerChanged, statusChanged, newItem)
    }

    override fun getItemCount(): Int = downloadItems.size

    override fun getItemViewType(position: Int): Int {
        return when (downloadItems[position]) {
            is DownloadHeading -> HEADING_VIEW_TYPE
            else -> ITEM_VIEW_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = downloadItems[position]) {
            is DownloadHeading -> (holder as HeadingViewHolder).bindHeading(item)
            is DownloadItem -> (holder as DownloadItemViewHolder)
                    .bindDownloadItem(item, onActionClick, onItemClick, onMenuClick)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                  position: Int,
                                  payloads: List<Any>) {
        // Merged payloads are combined, newest item last; a missing or non-Triple payload falls
        // back to a full bind.
        val merged = payloads.map { it as? Triple<Boolean, Boolean, DownloadItem> }
        val payload = merged.lastOrNull()
        if (payload == null || merged.any { it == null }) {
            onBindViewHolder(holder, position)
            return
        }
        val downloadItem = payload.third
        // The flags are ORed across merged payloads: [(true,false,a), (false,true,b)] sets both
        // flags and binds item b.
        val playerChanged = merged.any { it!!.first }
        val statusChanged = merged.any { it!!.second }
        if (playerChanged) {
            (holder as? DownloadItemViewHolder)?.setProgressText(downloadItem.playerState)
        }
        if (statusChanged) {
            (holder as? DownloadItemViewHolder)?.bindProgress(downloadItem.download)
        }
        (holder as? DownloadItemViewHolder)?.rebind(downloadItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE ->
                DownloadItemViewHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_imaged_podcast_item, parent, false))
            else ->
                HeadingViewHolder(IconHeadingView(parent.context))
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // clear() disposes every pooled subscription but leaves the container usable, so holders
        // bound after a later reattach can still add to it.
        viewModelDisposables.clear()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? DownloadItemViewHolder)?.clearProgress()
    }

    inner class HeadingViewHolder constructor(view: View)
        : RecyclerView.ViewHolder(view) {

        /**
         * The cast relies on onCreateViewHolder building heading holders around an
         * IconHeadingView.
         */
        private val headingView = itemView as IconHeadingView

        init {
            // The icon is set once per holder; each bind changes only the text.
            headingView.setIcon(R.drawable.ic_calendar)
        }

        fun bindHeading(downloadHeading: DownloadHeading) {
            headingView.setText(downloadHeading.heading)
        }
    }

    inner class DownloadItemViewHolder constructor(view: View)
        : DownloadViewHolder(view) {

        private var progressSubscription: Disposable? = null
        /**
         * The click listeners read this field when a click happens, so rebind can switch items
         * without installing new listeners.
         */
        private lateinit var _downloadItem: DownloadItem

        fun bindDownloadItem(item: DownloadItem,
                             onActionClick: ((DownloadItem, View) -> Unit)?,
                             onItemClick: ((DownloadItem, View) -> Unit)?,
                             onMenuClick: ((DownloadItem, View) -> Unit)?) {
            _downloadItem = item
            titleView.text = item.download.title
            titleView.applyTextColor(item.playerState)
            ImageLoader.loadImageOnPreDraw(artView, item.download.imageUrl)
            setSize(item.download.fileSize)
            setDuration(item.download.duration)
            subtitleView.setOnClickListener { view ->
                onMenuClick?.invoke(_downloadItem, view)
            }
            downloadingView.setOnClickListener {
                onActionClick?.invoke(_downloadItem, itemView)
            }
            itemView.setOnClickListener { view ->
                onItemClick?.invoke(_downloadItem, view)
            }
            itemView.outlineProvider = CardedOutlineProvider("middle")
            bindProgress(_downloadItem.download)
            updateSelection(item)
        }

        fun bindProgress(download: Download) {
            downloadingView.state = download.status
            // Only an in-progress download (status 2) is observed for progress
            if (download.status != 2) return
            // A subscription that is still live is kept, so rebinding does not stack duplicates;
            // after clearProgress the field is null and a new one is made.
            if (progressSubscription?.isDisposed == false) return
            // A null stream from the view model means there is nothing to observe, and the holder
            // stays unsubscribed.
            val subscription = downloadsViewModel.observeDownload(download) ?: return
            progressSubscription = subscription
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { inProgress: DownloadInProgress ->
                    downloadingView.progress = inProgress.progress
                }.addTo(viewModelDisposables)
        }

        fun clearProgress() {
            progressSubscription?.let {
                viewModelDisposables.remove(it)
            }
            progressSubscription = null
        }

        /**
         * Used by the partial bind: unlike bindDownloadItem it leaves the title, image, size,
         * duration and listeners as they are.
         */
        fun rebind(item: DownloadItem) {
            _downloadItem = item
            updateSelection(_downloadItem)
            bindProgress(item.download)
        }

        fun setProgressText(state: Int) {
            // Only the title color changes here, based on the player state.
            titleView.applyTextColor(state)
        }

        private fun updateSelection(item: DownloadItem) {
            // The action view is shown only for items that are in the queue, and collapsed
            // otherwise.
            if (item.inQueue) {
                actionView.setVisible()
            } else {
                actionView.setGone()
            }
        }
    }
}
