/*
 * Shows a feed of dated headings and episode rows in a RecyclerView, and each episode row has a
 * popup of queue and playback actions. The rows live in feedItems, which is managed by
 * AdapterListDelegate; that delegate receives this adapter both as the adapter and as its
 * DiffCallback. When two episode rows change, the payload pairs a Bundle of changed fields with
 * the new item, so only those views refresh. Click callbacks are stored here and handed to each
 * episode holder when it is created. Download progress subscriptions are held per holder and in
 * one shared CompositeDisposable, and they are released on recycle and on detach.
 */
package app.feed

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.discovery.FeedViewModel
import app.feed3.FeedHeading
import app.feed3.FeedItem
import app.feed3.FeedRowBase
import app.ui2.AdapterListDelegate
import app.ui2.DiffCallback
import app.ui2.inflateView
import app.ui2.setAlphaIfChanged
import app.ui2.setGone
import app.ui2.setVisible
import app.util.applyTextColor
import app.util.formatDayMonth
import io.drarenor.belrevia.views.IconHeadingView
import studio.goodegg.capsule.R
import viewholder.TrackViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

class FeedAdapter(private val feedViewModel: FeedViewModel)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DiffCallback<FeedRowBase> {

    /**
     * Holds the progress subscriptions of all holders, and is cleared when the adapter leaves its
     * RecyclerView.
     */
    private val disposables = CompositeDisposable()
    /**
     * Each click callback is copied into a FeedItemViewHolder when the holder is created, so a
     * setter called later reaches only holders created after it.
     */
    private var onItemClickListener: ((Any?, View) -> Unit)? = null
    private var onDownloadClickListener: ((Any?, View) -> Unit)? = null
    private var onDetailsClickListener: ((Any?, View) -> Unit)? = null
    private var onQueueClickListener: ((Any?, View) -> Unit)? = null
    private var onFrontQueueClickListener: ((Any?, View) -> Unit)? = null
    private var onRemoveQueueClickListener: ((Any?, View) -> Unit)? = null
    private var onQueueAllClickListener: ((Any?, View) -> Unit)? = null
    private var onMarkPlayedClickListener: ((Any?, View) -> Unit)? = null
    var feedItems by AdapterListDelegate(this, this)

    /**
     * Returns null whenever either row is a heading, and the payload bind then falls back to a
     * full bind.
     */
    override fun getChangePayload(oldItem: FeedRowBase, newItem: FeedRowBase): Any? {
        return computeChangePayload(oldItem, newItem)
    }


    override fun getItemCount() = feedItems.size

    /**
     * Episode rows use their layout id as the view type and headings use -1. onCreateViewHolder
     * treats any type other than that layout id as a heading.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = feedItems[position]) {
            is FeedItem -> R.layout.view_dated_podcast_view
            is FeedHeading -> -1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = feedItems[position]) {
            is FeedHeading -> {
                (holder as HeadingViewHolder).bind(item)
            }
            is FeedItem -> {
                (holder as FeedItemViewHolder).bind(item)
            }
        }
    }

    /**
     * Only the first payload is read. A missing payload, anything that is not a Pair, or a heading
     * holder gets a full bind. Otherwise the holder first refreshes its item and progress, then
     * applies the progress text, queue flag and player state from the Bundle.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        val payload = payloads.getOrNull(0) as? Pair<Bundle, FeedItem>
        if (payload == null) {
            onBindViewHolder(holder, position)
            return
        }

        when (holder) {
            !is FeedItemViewHolder -> onBindViewHolder(holder, position)
            else -> {
                val bundle = payload.first
                val item = payload.second
                holder.updateItem(item)
                holder.setProgressText(bundle.getString(PAYLOAD_PROGRESS))
                // The queue flag is only present when it changed
                if (bundle.containsKey(PAYLOAD_QUEUE)) {
                    holder.setQueued(bundle.getBoolean(PAYLOAD_QUEUE))
                }
                // -1 stands for a missing player key. A stored -1 is treated the same way and
                // leaves the title color unchanged.
                bundle.getInt(PAYLOAD_PLAYER, -1).let {
                    if (it != -1) {
                        holder.setPlayer(it)
                    }
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        R.layout.view_dated_podcast_view -> FeedItemViewHolder(parent.inflateView(viewType),
                onItemClickListener,
                onDownloadClickListener,
                onDetailsClickListener,
                onQueueClickListener,
                onFrontQueueClickListener,
                onRemoveQueueClickListener,
                onMarkPlayedClickListener)
        else -> HeadingViewHolder(IconHeadingView(parent.context))
    }

    /**
     * Disposes every progress subscription still held, including those of holders that are still
     * attached.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        disposables.clear()
    }

    /**
     * Drops the holder's progress subscription so that a reused holder can subscribe again for its
     * next item.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? FeedItemViewHolder)?.unbind()
    }


    fun setOnDownloadClickListener(onDownloadClickListener: ((Any?, View) -> Unit)?) {
        this.onDownloadClickListener = onDownloadClickListener
    }

    fun setOnDetailsClickListener(onDetailsClickListener: ((Any?, View) -> Unit)?) {
        this.onDetailsClickListener = onDetailsClickListener
    }

    fun setOnQueueClickListener(onQueueClickListener: ((Any?, View) -> Unit)?) {
        this.onQueueClickListener = onQueueClickListener
    }

    fun setOnFrontQueueClickListener(onFrontQueueClickListener: ((Any?, View) -> Unit)?) {
        this.onFrontQueueClickListener = onFrontQueueClickListener
    }

    fun setOnRemoveQueueClickListener(onRemoveQueueClickListener: ((Any?, View) -> Unit)?) {
        this.onRemoveQueueClickListener = onRemoveQueueClickListener
    }

    fun setOnMarkPlayedClickListener(onMarkPlayedClickListener: ((Any?, View) -> Unit)?) {
        this.onMarkPlayedClickListener = onMarkPlayedClickListener
    }

    /**
     * Holders read this getter at click time, so unlike the other callbacks, a later change here
     * is seen by existing holders.
     */
    fun getOnQueueAllClickListener(): ((Any?, View) -> Unit)? = onQueueAllClickListener

    fun setOnQueueAllClickListener(onQueueAllClickListener: ((Any?, View) -> Unit)?) {
        this.onQueueAllClickListener = onQueueAllClickListener
    }

    fun setOnItemClickListener(onItemClickListener: ((Any?, View) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }




    /**
     * Heading row: sets the title text and a fixed calendar icon.
     */
    inner class HeadingViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        private val headingView = itemView as IconHeadingView
        fun bind(feedHeading: FeedHeading) {
            headingView.setText(feedHeading.title)
            headingView.setIcon(R.drawable.ic_calendar)
        }
    }

    inner class FeedItemViewHolder(itemView: View,
                                   private val onItemClick: ((Any?, View) -> Unit)?,
                                   private val onDownloadClick: ((Any?, View) -> Unit)?,
                                   private val onDetailsClick: ((Any?, View) -> Unit)?,
                                   private val onQueueClick: ((Any?, View) -> Unit)?,
                                   private val onFrontQueueClick: ((Any?, View) -> Unit)?,
                                   private val onRemoveQueueClick: ((Any?, View) -> Unit)?,
                                   private val onMarkPlayedClick: ((Any?, View) -> Unit)?) : TrackViewHolder(itemView) {
        /**
         * When this is non-null and not disposed, a progress subscription is live, and
         * bindProgress uses that to avoid subscribing twice.
         */
        private var progressDisposable: Disposable? = null
        /**
         * Set by bind and updateItem. The click handlers always read whichever item was set last.
         */
        private lateinit var feedItem: FeedItem
        init {
            // Clicks report the current FeedItem together with the whole row view, not the child
            // view that was clicked.
            downloadingView.setOnClickListener({ v -> onDownloadClick?.invoke(feedItem, itemView) })
            itemView.setOnClickListener({ v -> onItemClick?.invoke(feedItem, itemView) })
            // The popup is built on each click, so the menu follows the item's current state.
            // Queue entries show only when the item is not queued, remove shows only when it is
            // queued, mark-played shows unless the progress text is "Complete", and queue-all is
            // always hidden.
            artView.setOnClickListener({ v ->
                val popupMenu = PopupMenu(itemView.context, artView)
                popupMenu.setOnMenuItemClickListener { onMenuItemSelected(itemView, it) }
                popupMenu.inflate(R.menu.episode_options_menu)
                popupMenu.menu.findItem(R.id.action_queue).isVisible = !feedItem.isInQueue
                popupMenu.menu.findItem(R.id.action_front_queue).isVisible = !feedItem.isInQueue
                popupMenu.menu.findItem(R.id.action_queue_all).isVisible = false
                popupMenu.menu.findItem(R.id.action_remove_queue).isVisible = feedItem.isInQueue
                popupMenu.menu.findItem(R.id.action_mark_as_played).isVisible = feedItem.inProgressText != "Complete"
                popupMenu.show()
            })
        }


        /**
         * Collects the FeedItems from this row to the end and skips headings. For example, at
         * position 3 of 10 rows it takes rows 3 to 9.
         */
        private fun queueRemainingEpisodes() {
            val items = feedItems.subList(adapterPosition, feedItems.size).mapNotNull { (it as? FeedItem) }
            getOnQueueAllClickListener()?.invoke(items, itemView)
        }


        fun setPlayer(player: Int) {
            titleView.applyTextColor(player)
        }


        /**
         * actionView is visible only while the item is queued.
         */
        fun setQueued(queued: Boolean) {
            if (queued) setVisible(actionView) else setGone(actionView)
        }

        /**
         * "Complete" hides the duration, shows the play icon and dims the title to 0.4. Null hides
         * both views, and any other text is shown as the duration. Both non-complete cases restore
         * full title alpha.
         */
        fun setProgressText(progressText: String?) {
            if(progressText == "Complete") {
                setGone(durationView)
                setVisible(playIconView)
                titleView.setAlphaIfChanged(.4f)
            } else {
                when (progressText) {
                    null -> {
                        setGone(playIconView)
                        setGone(durationView)
                    }
                    else -> {
                        durationView.text = progressText
                        setVisible(playIconView)
                        setVisible(durationView)
                    }
                }
                titleView.setAlphaIfChanged(1f)
            }
        }


        /**
         * Returns false for unknown ids. Details and mark-played receive the inner item rather
         * than the FeedItem, and the queue action passes titleView instead of the row.
         */
        private fun onMenuItemSelected(itemView: View, item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.action_queue -> onQueueClick?.invoke(feedItem, titleView)
                R.id.action_front_queue -> onFrontQueueClick?.invoke(feedItem, itemView)
                R.id.action_remove_queue -> onRemoveQueueClick?.invoke(feedItem, itemView)
                R.id.action_queue_all -> queueRemainingEpisodes()
                R.id.action_details -> onDetailsClick?.invoke(feedItem.item, itemView)
                R.id.action_mark_as_played -> onMarkPlayedClick?.invoke(feedItem.item, itemView)
                else -> return false
            }
            return true
        }

        /**
         * The download state is always shown, but only state 2 streams progress. An existing live
         * subscription is kept as it is. A null observable from the view model leaves the view
         * without updates. Updates arrive on the main thread, and the subscription also joins the
         * adapter-wide composite.
         */
        private fun bindProgress(feedItem: FeedItem) {
            downloadingView.state = feedItem.downloadState
            when (feedItem.downloadState) {
                // Only this state streams progress updates
                2 -> {
                    if (progressDisposable != null && progressDisposable?.isDisposed == false) return
                    val observable = feedViewModel.observeItem(feedItem.item) ?: return
                    progressDisposable = observable
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { downloadingView.progress = it.progress }.addTo(disposables)

                }
            }

        }

        /**
         * Full bind, used for new rows and whenever no usable payload arrives.
         */
        fun bind(item: FeedItem) {
            feedItem = item
            setPlayer(item.playerState)
            bindProgress(item)
            setProgressText(item.inProgressText)
            setQueued(item.isInQueue)
            item.item.run {
                setSize(fileSize)
                setDuration(duration)
                subtitleView.text = created.formatDayMonth()
                titleView.text = title
            }
        }

        /**
         * Payload path: stores the new item for the click handlers and rechecks progress. The
         * caller sets the other fields from the Bundle.
         */
        fun updateItem(item: FeedItem) {
            feedItem = item
            bindProgress(item)
        }


        /**
         * Removing the subscription from the CompositeDisposable also disposes it.
         */
        fun unbind() {
            progressDisposable?.let {
                disposables.remove(it)
            }
            progressDisposable = null
        }

    }

    /**
     * Progress text and player state are always written, but the queue flag is written only when
     * it changes, so the receiver checks containsKey only for the queue. Example: old queued and
     * new not queued gives queue=false, while both queued gives no queue key.
     */
    private fun computeChangePayload(oldItem: FeedRowBase, newItem: FeedRowBase): Any? {
        if (oldItem !is FeedItem || newItem !is FeedItem) return null
        val bundle = Bundle().apply {
            putString(PAYLOAD_PROGRESS, newItem.inProgressText)
            if(newItem.isInQueue != oldItem.isInQueue)
                putBoolean(PAYLOAD_QUEUE, newItem.isInQueue)
            putInt(PAYLOAD_PLAYER, newItem.playerState)

        }
        return Pair(bundle, newItem)
    }

    companion object {
        private const val PAYLOAD_PROGRESS = "progress"
        private const val PAYLOAD_QUEUE = "queue"
        private const val PAYLOAD_PLAYER = "player"
    }
}

/** Whether the row is in the play queue (FeedItem.inQueue). */
private val FeedItem.isInQueue: Boolean get() = inQueue
