/*
 * Shows one podcast feed: a header with title, artist, hero image and summary, a list of episodes,
 * a search box, and a bottom sheet of per-feed settings. The Feed passed in through create() is
 * read in onCreate, where the view model is built. onViewCreated then binds the views, wires each
 * click to a view model call and subscribes to its LiveData. The first feed load waits for the
 * activity's shared element enter transition when animate is set, and the postponed enter
 * transition resumes only after the hero image loads. renderState turns each feed state into the
 * visible child of the state flipper, and canHandleBack unwinds search, empty results and the
 * settings sheet before back navigation is allowed.
 */
package io.drarenor.capsule.mvvm.feed

import android.graphics.Rect
import android.os.Bundle
import android.transition.Transition
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import io.galletix.core_objects.api.PodcastFeedItem
import com.squareup.picasso.RequestCreator
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import studio.goodegg.capsule.R
import app.binding.PodcastDetailBinding
import app.discovery.FeedViewModel
import feed.Feed
import app.feed.FeedAdapter
import app.feed3.FeedStateError as FeedErrorUiEvent
import app.feed3.FeedStateHidden
import app.feed3.FeedStateLoading
import app.feed3.NoResultsUiEvent
import app.feed3.PlayerUiBase
import app.feed3.SuccessFeedUiEvent
import app.ui.BaseFragment
import app.ui.EpisodeSortActionController
import app.ui.FeedViewModelFactory
import app.ui2.dimAndSetEnabled
import app.ui2.isVisibleOnScreen
import app.feed3.FeedItem
import app.ui2.resolveThemeColor
import app.ui2.setCheckedSilently
import app.ui2.setGone
import app.ui2.setVisible
import app.ui2.undimAndEnable
import outline.CornerOutline
import app.util.toApp
import app.util.tintByState

/**
 * Acts as its own SearchView listener, so the query and close callbacks below are the only path
 * from the search box to the view model.
 */
class FeedFragment : BaseFragment(), SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    /**
     * Set in onCreate and also reached from FeedTransitionListener, so it must exist before any
     * transition callback fires.
     */
    private lateinit var feedViewModel: FeedViewModel
    private lateinit var feedAdapter: FeedAdapter
    private lateinit var episodeSortActionController: EpisodeSortActionController
    /**
     * Assigned in onViewCreated; handleOutsideTouch and canHandleBack treat any state other than
     * STATE_HIDDEN as open.
     */
    private lateinit var settingsSheet: BottomSheetBehavior<View>

    /**
     * Read from the arguments in onCreate; a missing parcelable fails there on the null assertion.
     */
    private lateinit var feed: Feed

    /**
     * Non-null only between onViewCreated and onDestroyView; b asserts non-null, so touching it
     * outside that window throws.
     */
    private var binding: PodcastDetailBinding? = null
    private val b: PodcastDetailBinding get() = binding!!

    // Whether to wait for the shared element enter transition before loading the feed
    private var animate: Boolean = true
    /**
     * When false, turning auto download off clears the shared transitions.
     */
    private var stableAnimation: Boolean = true

    companion object {

        /**
         * The argument keys written here must match the ones read back in onCreate.
         */
        fun create(feed: Feed, animate: Boolean = true,
                        stableAnimation: Boolean = false): FeedFragment =
                FeedFragment().also {
                    it.arguments = Bundle().apply {
                        putParcelable("FEED_ITEM", feed)
                        putBoolean("ANIMATE", animate)
                        putBoolean("STABLE_ANIMATION", stableAnimation)
                    }
                }
    }

    /**
     * Defers the first loadFeed call until the activity's shared element enter transition has
     * finished.
     */
    class FeedTransitionListener(
            private val transition: Transition,
            private val fragment: FeedFragment
    ) : Transition.TransitionListener {
        /**
         * Removes itself before loading so the listener does not stay attached to the window's
         * transition.
         */
        override fun onTransitionEnd(transition: Transition) {
            this.transition.removeListener(this)
            fragment.feedViewModel.loadFeed(fragment.feed)
        }

        override fun onTransitionResume(transition: Transition) { }
        override fun onTransitionPause(transition: Transition) { }
        override fun onTransitionStart(transition: Transition) { }
        /**
         * A cancelled transition still loads the feed, so the screen gets content whichever way
         * the transition stops.
         */
        override fun onTransitionCancel(transition: Transition) {
            this.transition.removeListener(this)
            fragment.feedViewModel.loadFeed(fragment.feed)
        }
    }

    /**
     * Drops the return and reenter transitions and the hero image's transition name, so leaving
     * this screen runs no shared element animation back.
     */
    private fun clearSharedTransitions() {
        requireActivity().window.sharedElementReturnTransition = null
        requireActivity().window.sharedElementReenterTransition = null
        b.heroImage.transitionName = null
    }

    // Suspends until the image is loaded, or returns at once when there is no url or the view already has a drawable
    private suspend fun awaitImageLoad(imageView: ImageView, url: String?) =
            suspendCancellableCoroutine<Unit> { continuation ->

                if (url.isNullOrBlank() || imageView.drawable != null) {

                    continuation.resume(Unit)

                } else {

                    imageView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            imageView.viewTreeObserver.removeOnPreDrawListener(this)
                            // Runs at pre-draw so the view has been measured and its width is
                            // known; the request is resized to that width, height follows the
                            // aspect ratio, and the image is never scaled up.
                            val request = Picasso.get().loadSized(url!!, imageView.width).onlyScaleDown()
                            request.noFade()
                            request.into(imageView, object : Callback {
                                // Success and error both resume, so a failed image never blocks
                                // the code waiting on it.
                                override fun onSuccess() {
                                    continuation.resume(Unit)
                                }

                                override fun onError(e: Exception) {
                                    continuation.resume(Unit)
                                }
                            })
                            // Returning true lets the current frame draw while the image loads.
                            return true
                        }
                    })

                    // If the waiting coroutine is cancelled, the pending Picasso request for this
                    // view is dropped too.
                    continuation.invokeOnCancellation { Picasso.get().cancelRequest(imageView) }

                }

            }

    /**
     * Collapses the app bar when the search field gains focus; losing focus changes nothing.
     */
    private fun onSearchFocusChanged(view: View?, focus: Boolean) {

        if (focus) {

            b.appBarLayout.setExpanded(false)

        }

    }

    private fun onSummaryClicked(view: View) {

        feedViewModel.toggleExpanded()

    }

    private fun onRefresh() {

        feedViewModel.refreshFeed()

    }

    /**
     * The chip's click plays or downloads all episodes; subscribing is bound to the share button
     * through onTertiaryButtonClicked.
     */
    private fun onSubscribeClicked(view: View) {

        feedViewModel.playOrDownloadAll()

    }

    private fun onTertiaryButtonClicked(view: View) {

        feedViewModel.subscribeToFeed()

    }

    private fun onSortClicked(view: View) {

        // Shows the sort menu anchored to the tapped view along with the view model's
        // loadProgress; the choice arrives through the callback set in onViewCreated.
        episodeSortActionController.showOptionsMenu(view, feedViewModel.loadProgress)

    }

    private fun onRetryClicked(view: View) {

        // Tapping the error view retries by asking the view model to load more.
        feedViewModel.loadMore()

    }

    /**
     * Dims and disables the feed and app bar while the sheet is open; onSettingsCollapsed,
     * handleOutsideTouch and canHandleBack each reverse this same pair of calls.
     */
    private fun onSettingsClicked(view: View) {

        b.stateFlipper.dimAndSetEnabled(true)
        b.appBarLayout.dimAndSetEnabled(true)

        settingsSheet.state = BottomSheetBehavior.STATE_EXPANDED

    }

    private fun onSettingsCollapsed(view: View) {

        b.stateFlipper.undimAndEnable(true)
        b.appBarLayout.undimAndEnable(true)

        settingsSheet.state = BottomSheetBehavior.STATE_HIDDEN

    }

    /**
     * Must run after the binding and adapter exist, since the observers write to views and
     * renderState sets adapter items; observers use viewLifecycleOwner so they stop with the view.
     */
    private fun bindViewModel() {

        val vm = feedViewModel

        vm.bindFeed(feed)

        vm.autoDownload.observe(viewLifecycleOwner) { autoDownload ->

            b.subscribeChip.apply {

                isChecked = autoDownload

                if (autoDownload) {

                    b.podcastSettingsButton.setVisible()
                    text = getString(R.string.subscribed_button_text)

                } else {

                    // Only when stableAnimation is false does switching auto download off drop the
                    // shared transitions.
                    if (!stableAnimation) clearSharedTransitions()

                    b.podcastSettingsButton.setGone()
                    text = getString(R.string.subscribe_button_text)

                }

            }

        }

        vm.expanded.observe(viewLifecycleOwner) { expanded ->

            updateSummaryState(expanded)

        }

        // Built once here and handed to bindToggles on each metadata emission.
        val notificationToggleListener = CompoundButton.OnCheckedChangeListener(::onNotificationsToggled)
        val autoDownloadToggleListener = CompoundButton.OnCheckedChangeListener(::onAutoDownloadToggled)

        vm.metadata.observe(viewLifecycleOwner) {

            bindToggles(autoDownloadToggleListener, notificationToggleListener, it)

        }

        vm.feedState.observe(viewLifecycleOwner) { renderState(it) }

    }

    private fun updateSummaryState(expanded: Boolean) {

        b.summaryText.apply { if (expanded) setVisible() else setGone() }

        // Turns the expand arrow to 180 degrees while the summary is shown and back to 0 when
        // hidden.
        b.summaryButton.rotation = if (expanded) 180F else 0F

    }

    private fun onNotificationsToggled(buttonView: CompoundButton?, toggleOn: Boolean) {

        feedViewModel.setFeedNotifications(toggleOn)

    }

    private fun onAutoDownloadToggled(buttonView: CompoundButton?, toggleOn: Boolean) {

        feedViewModel.updateFeedSetting(toggleOn)

    }

    /**
     * metadata.first drives the notifications toggle and metadata.second the download toggle, each
     * passed to setCheckedSilently with its own listener.
     */
    private fun bindToggles(autoDownloadListener: CompoundButton.OnCheckedChangeListener,
                            notificationListener: CompoundButton.OnCheckedChangeListener,
                            metadata: Pair<Boolean, Boolean>) {

        b.notificationsToggle.setCheckedSilently(metadata.first, notificationListener)
        b.downloadToggle.setCheckedSilently(metadata.second, autoDownloadListener)

    }

    // Connect the feed state changes in the view model to the rendered feed
    private fun renderState(state: PlayerUiBase) {

        // The pull-to-refresh indicator shows only while the state is FeedStateHidden; each other
        // state turns it off.
        b.feedPullRefresh.isRefreshing = state is FeedStateHidden

        when (state) {
            FeedStateLoading -> {

                b.stateFlipper.setView(b.loadingSpinner)

            }

            // The hidden state leaves the flipper on whatever view it already shows.
            FeedStateHidden -> Unit

            is SuccessFeedUiEvent -> {

                b.stateFlipper.setView(b.feedListLayout)

                b.titleText.text = state.feed.title
                b.artistText.text = state.feed.author
                b.summaryText.text = state.feed.summary ?: ""

                b.summaryButton.setVisible()

                b.subscribeChip.undimAndEnable()

                // The image load runs in its own coroutine, so the list below is filled without
                // waiting for it.
                lifecycleScope.launch {

                    awaitImageLoad(b.heroImage, state.feed.image)

                }

                feedAdapter.feedItems = state.feed.items

                b.sortButton.apply {

                    setVisible()

                    // The sort button is tinted whenever the order is anything other than 100.
                    tintByState(state.order != 100)

                }

            }

            is NoResultsUiEvent -> {

                b.stateFlipper.setView(b.noResultsView)

            }

            is FeedErrorUiEvent -> {

                Log.e("FeedView", "Error loading feed:", state.error)

                b.stateFlipper.setView(b.noFeedView)

            }

        }

    }

    /**
     * Takes touch events in screen coordinates; returns true only when an open settings sheet was
     * touched outside its bounds and got closed, so the caller can consume the event. A hidden
     * sheet returns false at once.
     */
    fun handleOutsideTouch(event: MotionEvent) : Boolean {

        if (settingsSheet.state == BottomSheetBehavior.STATE_HIDDEN) return false

        val outRect = Rect()

        b.settingsSheet.getGlobalVisibleRect(outRect)

        // rawX and rawY are screen coordinates, the same space as the global visible rect they are
        // tested against.
        if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {

            settingsSheet.state = BottomSheetBehavior.STATE_HIDDEN

            b.stateFlipper.undimAndEnable(true)
            b.appBarLayout.undimAndEnable(true)

            return true

        }

        return false

    }

    /**
     * Typing does nothing; a search runs only on submit.
     */
    override fun onQueryTextChange(newText: String?) = true

    /**
     * Scrolls to the top before searching so the filtered list starts at its first item.
     */
    override fun onQueryTextSubmit(query: String?) = true.also {

        b.feedRecycler.scrollToPosition(0)
        feedViewModel.searchFeed(query)

    }

    override fun onClose(): Boolean {

        b.feedRecycler.scrollToPosition(0)
        b.appBarLayout.setExpanded(true)

        feedViewModel.searchFeed(null)

        // Returning false lets the SearchView run its default close behavior.
        return false

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        feed = requireArguments().getParcelable("FEED_ITEM")!!
        animate = requireArguments().getBoolean("ANIMATE", true)
        // Unlike the default in create, a missing flag here falls back to true.
        stableAnimation = requireArguments().getBoolean("STABLE_ANIMATION", true)

        val viewModelFactory = FeedViewModelFactory(toApp().appComponent, feed)

        toApp().appComponent.injectFeatureModel(this)

        feedViewModel = ViewModelProvider(this, viewModelFactory).get()

        episodeSortActionController = EpisodeSortActionController()

        setHasOptionsMenu(true)

        // Started again once the hero image has loaded
        postponeEnterTransition()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(
            R.layout.fragment_feed_view,
            container,
            false
    )

    override fun onDestroyView() {

        super.onDestroyView()

        episodeSortActionController.setOnSortSelected(null)

        // After this, b throws until onViewCreated binds a view again.
        binding = null

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding = PodcastDetailBinding.bind(view)

        val searchView = view.findViewById<SearchView>(R.id.search_view)

        b.settingsSheet.outlineProvider = CornerOutline()

        settingsSheet = BottomSheetBehavior.from(b.settingsSheet)

        settingsSheet.state = BottomSheetBehavior.STATE_HIDDEN

        searchView.setOnQueryTextListener(this)
        searchView.setOnCloseListener(this)

        searchView.setOnQueryTextFocusChangeListener(::onSearchFocusChanged)

        // The chip starts dimmed and is re-enabled when a SuccessFeedUiEvent is rendered.
        b.subscribeChip.dimAndSetEnabled()

        b.summaryButton.setOnClickListener(::onSummaryClicked)

        lifecycleScope.launch {

            awaitImageLoad(b.heroImage, feed.imageUrl)

            // A short pause after the image is in place before the postponed enter transition
            // resumes.
            delay(150)

            startPostponedEnterTransition()

        }

        // Filled from the passed Feed so the header shows before the full feed loads; renderState
        // later sets them from the loaded feed.
        b.titleText.text = feed.title
        b.artistText.text = feed.artist

        feedAdapter = FeedAdapter(feedViewModel)

        b.feedRecycler.apply {

            layoutManager = LinearLayoutManager(context)

            adapter = feedAdapter

            setHasFixedSize(true)

        }

        b.subscribeChip.setOnClickListener(::onSubscribeClicked)
        b.shareButton.setOnClickListener(::onTertiaryButtonClicked)
        b.sortButton.setOnClickListener(::onSortClicked)

        // The adapter reports items untyped, so each callback casts to the type its view model
        // method takes; an item of another type throws ClassCastException.
        feedAdapter.setOnItemClickListener { item, _ -> feedViewModel.onFeedItemClicked(item as FeedItem) }
        b.noFeedView.setOnClickListener(::onRetryClicked)

        feedAdapter.setOnDownloadClickListener { item, _ -> feedViewModel.playItem(item as FeedItem) }
        feedAdapter.setOnDetailsClickListener { item, _ -> feedViewModel.openEpisode(item as PodcastFeedItem) }
        feedAdapter.setOnQueueClickListener { item, _ -> feedViewModel.addToQueue(item as FeedItem) }
        feedAdapter.setOnFrontQueueClickListener { item, _ -> feedViewModel.enqueueNext(item as FeedItem) }
        feedAdapter.setOnRemoveQueueClickListener { item, _ -> feedViewModel.removeFromQueue(item as FeedItem) }
        // Queue-all filters out entries that are not FeedItem instead of casting them.
        feedAdapter.setOnQueueAllClickListener { items, _ -> feedViewModel.addItems((items as List<*>).filterIsInstance<FeedItem>()) }
        feedAdapter.setOnMarkPlayedClickListener { item, _ -> feedViewModel.downloadItem(item as PodcastFeedItem) }

        bindViewModel()

        // Returning true marks the sort selection as handled.
        episodeSortActionController.setOnSortSelected {

            feedViewModel.onScrolledTo(it)

            true

        }

        // With animate, the first load waits for the shared element transition; otherwise it
        // starts at once.
        if (animate) {

            val sharedEnterTransition = requireActivity().window.sharedElementEnterTransition

            sharedEnterTransition.addListener(FeedTransitionListener(sharedEnterTransition, this))

        } else {

            feedViewModel.loadFeed(feed)

        }

        b.podcastSettingsButton.setOnClickListener(::onSettingsClicked)
        b.settingsHeading.setCollapseListener(::onSettingsCollapsed)

        b.feedPullRefresh.setColorSchemeColors(requireActivity().resolveThemeColor(android.R.attr.colorAccent))

        b.feedPullRefresh.setOnRefreshListener(::onRefresh)

    }

    /**
     * Handles back in priority order, each step consuming the press: empty search results clear
     * the search, an open search field collapses, an open settings sheet closes. Only when none
     * apply does it return false so navigation goes ahead.
     */
    override fun canHandleBack(): Boolean {

        if (feedViewModel.feedState.value is NoResultsUiEvent) {

            feedViewModel.searchFeed(null)

            return true

        }

        if (!b.searchView.isIconified) {

            b.searchView.isIconified = true

            return true

        }

        val settingsIsOpen = settingsSheet.state != BottomSheetBehavior.STATE_HIDDEN

        if (settingsIsOpen) {

            b.stateFlipper.undimAndEnable(true)
            b.appBarLayout.undimAndEnable(true)

            settingsSheet.state = BottomSheetBehavior.STATE_HIDDEN

            return true

        }

        // Detaches the adapter before leaving, and drops the shared transitions when the hero
        // image is off screen.
        b.feedRecycler.adapter = null

        if (!b.heroImage.isVisibleOnScreen()) clearSharedTransitions()

        return false

    }

}

/** A request for the image scaled to the given width (height keeps the aspect ratio). */
private fun Picasso.loadSized(url: String, width: Int): RequestCreator = load(url).resize(width, 0)
