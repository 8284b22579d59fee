/*
 * Hosts a discovery screen that shows a trending grid, a category list, search results and a
 * horizontal row of radio stations, and switches among them as view-model state changes. A
 * submitted query goes through searchQuery to either discoveryViewModel.search or searchStations.
 * The results come back through LiveData observers, which fill the adapters and pick which child
 * requireBinding().k shows. The fields binding, the adapters and searchView are shared across
 * callbacks. binding exists only between onViewCreated and onDestroy. Whether the j and h
 * recyclers currently have an adapter doubles as the flag for playing the entry animation on the
 * next results.
 */
package app.discovery.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import androidx.transition.AutoTransition
import app.adapters.HeroAdapter
import app.adapters.SearchAdapter
import app.adapters.SectionAdapter
import app.ui.BaseFragment
import ui.compose.CapsuleComposeView
import databinding.DiscoveryBinding
import app.ui2.AdapterListDelegate
import app.ui2.DiffCallback
import app.ui2.applyDefaultOutline
import app.ui2.ImageLoader.loadImageOnPreDraw
import app.ui2.setGone
import app.ui2.setVisible
import feed.Feed
import app.feed3.EmptyState
import app.feed3.IdleState
import app.feed3.LoadingState
import app.feed3.RadioResultsState
import app.feed3.ResultsLoaded
import app.feed3.SearchResultData
import app.feed3.SearchResultsState
import app.feed3.RadioPresenter.RadioResult
import app.feed3.UiModelBase
import app.util.toApp
import app.discovery.DiscoveryViewModel
import io.galletix.core_objects.api.Station
import io.drarenor.capsule.mvvm.feed.FeedActivity
import studio.goodegg.capsule.R

/**
 * Implements the query and action-expand listener interfaces so the search menu item can route
 * submitted text and collapse events into this fragment.
 */
class DiscoveryView : BaseFragment(), SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {
    /**
     * The adapters are created in onViewCreated; touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var searchAdapter: SearchAdapter
    private lateinit var discoveryViewModel: DiscoveryViewModel
    private lateinit var trendingAdapter: HeroAdapter
    private lateinit var categoryAdapter: SectionAdapter
    private lateinit var radioAdapter: RadioAdapter

    /**
     * Assigned in onCreateOptionsMenu, so the query handlers and the episode click handlers depend
     * on the menu having been created first.
     */
    private lateinit var searchView: SearchView
    /**
     * Non-null only from onViewCreated until onDestroy; every view access goes through
     * requireBinding.
     */
    private var binding: DiscoveryBinding? = null

    /**
     * Shared by the trending and search adapters: it builds a shared-element transition keyed on
     * the tapped view, copies item.data fields into a Feed and starts FeedActivity with that
     * transition bundle.
     */
    private val openPodcast: (SearchResultData, View) -> Unit = { item, itemView ->
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), itemView, requireContext().getString(R.string.main_image_transition)).toBundle()
        item.data.let {
            Feed(it.trackTitle, it.slug, it.artist, it.feedUrl, it.imageUrl).also { feed ->
                FeedActivity.start(requireContext(), feed, options)
            }
        }
    }

    /**
     * The !! throws NullPointerException if called before onViewCreated or after onDestroy.
     */
    private fun requireBinding(): DiscoveryBinding = binding!!

    /**
     * Consumes back only while visible and k shows something other than m.trendingRoot; otherwise
     * returns false so the press propagates.
     */
    override fun canHandleBack(): Boolean {
        if (isVisible && requireBinding().k.currentView != requireBinding().m.trendingRoot) {
            requireBinding().k.setView(requireBinding().m.trendingRoot)
            // Detaching these adapters makes the observers take their first-load branch, so the
            // next results replay the entry animation.
            requireBinding().j.adapter = null
            requireBinding().h.adapter = null
            discoveryViewModel.clearSubscriptions()
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked and searchView stays
        // uninitialised.
        setHasOptionsMenu(true)
        // Injection must run before the next line, which reads viewModelFactory.
        toApp().appComponent.injectFeatureModel(this)
        discoveryViewModel = ViewModelProvider(this, viewModelFactory).get(DiscoveryViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Expects the menu to already contain discovery_search_bar with an appcompat SearchView
        // action view; any other type throws ClassCastException.
        searchView = menu.findItem(R.id.discovery_search_bar).actionView as SearchView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to the container here; the binding is made from this view in onViewCreated.
        return inflater.inflate(R.layout.fragment_discover_view, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        // Collapsing the search item always returns k to the trending root; returning true lets
        // the collapse proceed.
        requireBinding().k.setView(requireBinding().m.trendingRoot)
        return true
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Typing triggers nothing; only a submitted query searches.
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        searchView.clearFocus()
        // Null or blank input such as "   " is dropped; anything else goes to searchQuery.
        query?.takeIf(String::isNotBlank)?.let(::searchQuery)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must come first, since every later step calls requireBinding.
        binding = DiscoveryBinding.bind(view)

        requireBinding().b.addView(
            CapsuleComposeView(requireActivity()) {
                // EpsiodeSearchView receives the same view model instance, so it shares state with
                // this fragment.
                EpsiodeSearchView(discoveryViewModel)
            }
        )

        searchAdapter = SearchAdapter()
        categoryAdapter = SectionAdapter()
        trendingAdapter = HeroAdapter()
        radioAdapter = RadioAdapter()

        requireBinding().m.trendingLabel.setOnClickListener(::showLocaleDialog)

        // Runs after the adapters above exist, because it attaches them to the recyclers.
        setupRecyclers()

        trendingAdapter.onItemClick = openPodcast
        searchAdapter.onItemClick = openPodcast
        searchAdapter.onSubscribeClick = { item, _ -> discoveryViewModel.selectPodcast(item) }
        // Returns k to the trending root before loading the category, so the category results land
        // on the visible screen.
        categoryAdapter.onItemClick = { item, _ -> requireBinding().k.setView(requireBinding().m.trendingRoot); discoveryViewModel.loadCategory(item) }
        radioAdapter.clickListener = { item, _ -> discoveryViewModel.startStation(item) }
        // Long-select is wired to selectStation; in RadioViewHolder this fires from the subscribe
        // icon tap.
        radioAdapter.longClickListener = { item, _ -> discoveryViewModel.selectStation(item) }

        // Both retry views re-request the featured data, which is reported back through
        // featuredStations.
        requireBinding().m.noCategoriesView.setOnClickListener(::onNoResultsRetry)
        requireBinding().m.noTrendingView.setOnClickListener(::onTrendingRetry)

        // Observers write into the adapters and binding, so this follows their setup.
        observeViewModel()

        // c and d start hidden; when tapped, each sends the current query to searchStations and
        // shows b.
        requireBinding().c.setGone()
        requireBinding().c.setOnClickListener(::onEpisodesClick)
        requireBinding().d.setGone()
        requireBinding().d.setOnClickListener(::onEpisodesHeading2Click)
    }

    private fun onNoResultsRetry(view: View) {
        discoveryViewModel.subscribeFeatured()
    }

    private fun onTrendingRetry(view: View) {
        discoveryViewModel.subscribeFeatured()
    }

    private fun setupRecyclers() {
        requireBinding().m.categoriesRecycler.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = categoryAdapter
        }
        // j and h get adapters here; the null-adapter branches elsewhere only run after
        // searchQuery or canHandleBack detach them.
        requireBinding().j.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = searchAdapter
        }
        requireBinding().h.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = radioAdapter
            setHasFixedSize(true)
        }

        requireBinding().m.trendingRecycler.apply {
            // Two spans with horizontal orientation give two rows that scroll sideways.
            layoutManager = GridLayoutManager(
                context, 2, RecyclerView.HORIZONTAL, false
            ).apply {
                // The first trending item spans both rows
                spanSizeLookup =
                    object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int =
                            when (position) {
                                // Item 0 spans both rows. With five items, column one holds item
                                // 0, column two holds items 1 and 2, and column three holds items
                                // 3 and 4.
                                0 -> 2
                                else -> 1
                            }
                    }
            }
            setHasFixedSize(true)
            adapter = trendingAdapter
        }
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed,
        // matching the binding's lifetime.
        discoveryViewModel.searchResults.observe(viewLifecycleOwner) { results ->
            updateSearchState(results)
        }
        discoveryViewModel.podcastResults.observe(viewLifecycleOwner) { results ->
            when (results) {
                is RadioResultsState -> {
                    // An attached adapter means the row is already on screen, so only the list is
                    // replaced, with no animation.
                    if (requireBinding().h.adapter != null) {
                        radioAdapter.stations = results.stations
                    } else {
                        requireBinding().h.apply {
                            layoutAnimation = AnimationUtils.loadLayoutAnimation(
                                this@DiscoveryView.context,
                                R.anim.layout_anim_from_right
                            )
                            // Begun before the visibility changes of l and g so that
                            // AutoTransition animates them inside i.
                            TransitionManager.beginDelayedTransition(
                                requireBinding().i,
                                AutoTransition()
                            )
                            requireBinding().l.setVisible()
                            requireBinding().g.setVisible()
                            requireBinding().h.adapter = radioAdapter
                            radioAdapter.stations = results.stations
                            // Plays the from-right layout animation for the children bound from
                            // the new stations.
                            scheduleLayoutAnimation()
                        }
                    }
                }
                // Hides l and g; every state other than RadioResultsState and EmptyState leaves
                // the row unchanged.
                EmptyState -> {
                    requireBinding().l.setGone()
                    requireBinding().g.setGone()
                }
                else -> {}
            }
        }
        discoveryViewModel.featuredStations.observe(viewLifecycleOwner) { results ->
            updateTrendingState(results)
        }

        // Each emitted locale value becomes the trending label text.
        discoveryViewModel.currentLocale.observe(viewLifecycleOwner, requireBinding().m.trendingLabel::setText)
    }

    private fun updateTrendingState(results: UiModelBase) {
        // ResultsLoaded fills both lists, IdleState and EmptyState show the retry views,
        // LoadingState shows spinners, and any other state is ignored.
        when (results) {
            is ResultsLoaded -> {
                requireBinding().m.trendingRecycler.apply {
                    // The layout animation is set before the data, so the scheduleLayoutAnimation
                    // calls below play it for the new children.
                    layoutAnimation = AnimationUtils.loadLayoutAnimation(this@DiscoveryView.context, R.anim.layout_anim_from_right)
                    requireBinding().m.trendingViewFlipper.setView(requireBinding().m.trendingRecycler)
                    trendingAdapter.searchResults = results.data
                }
                requireBinding().m.categoriesRecycler.apply {
                    layoutAnimation = AnimationUtils.loadLayoutAnimation(this@DiscoveryView.context, R.anim.layout_anim_from_bottom)
                    categoryAdapter.categories = results.categories
                    requireBinding().m.categoriesViewFlipper.setView(requireBinding().m.categoriesRecycler)
                }
                requireBinding().m.categoriesRecycler.scheduleLayoutAnimation()
                requireBinding().m.trendingRecycler.scheduleLayoutAnimation()
            }
            IdleState, EmptyState -> {
                requireBinding().m.apply {
                    trendingViewFlipper.setView(noTrendingView)
                    categoriesViewFlipper.setView(noCategoriesView)
                }
            }
            LoadingState -> {
                requireBinding().m.apply {
                    trendingViewFlipper.setView(trendingSpinner)
                    categoriesViewFlipper.setView(categoriesSpinner)
                }
            }
            else -> {
            }
        }
    }

    private fun updateSearchState(results: UiModelBase) {
        // Maps search state to what k shows: IdleState and EmptyState show f, LoadingState shows
        // e, and results show i.
        when (results) {
            IdleState -> {
                requireBinding().k.setView(requireBinding().f)
            }
            LoadingState -> {
                requireBinding().k.setView(requireBinding().e)
            }
            EmptyState -> {
                requireBinding().k.setView(requireBinding().f)
            }
            is SearchResultsState -> {
                requireBinding().j.apply {
                    // A non-null adapter means results are already displayed, so they are swapped
                    // without replaying the animation.
                    if (adapter != null) {
                        searchAdapter.searchResults = results.results
                        requireBinding().k.setView(requireBinding().i)
                    } else {
                        layoutAnimation = AnimationUtils.loadLayoutAnimation(this@DiscoveryView.context, R.anim.layout_anim_from_bottom)
                        adapter = searchAdapter
                        searchAdapter.searchResults = results.results
                        requireBinding().k.setView(requireBinding().i)
                        scheduleLayoutAnimation()
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun onEpisodesHeading2Click(view: View) {
        // query is a CharSequence, turned into a String for searchStations; this handler and
        // onEpisodesClick do the same thing.
        searchView.query?.toString()?.let { discoveryViewModel.searchStations(it) }
        requireBinding().k.setView(requireBinding().b)
    }

    private fun onEpisodesClick(view: View) {
        searchView.query?.toString()?.let { discoveryViewModel.searchStations(it) }
        requireBinding().k.setView(requireBinding().b)
    }

    /**
     * When k is showing b, the query becomes a station search. Otherwise l and g are hidden, the j
     * and h adapters are detached so the next results animate in, and a general search starts.
     */
    private fun searchQuery(query: String) {
        if (requireBinding().k.currentView == requireBinding().b) {
            discoveryViewModel.searchStations(query)
        } else {
            requireBinding().l.setGone()
            requireBinding().g.setGone()
            requireBinding().j.adapter = null
            requireBinding().h.adapter = null
            discoveryViewModel.search(query)
        }
    }

    private fun showLocaleDialog(view: View) {
        val dialog = LocaleMenuPopup()
        // The chosen locale goes to setLocale and comes back through currentLocale to update the
        // trending label.
        dialog.showLocaleMenu(view, discoveryViewModel::setLocale)
    }

    /**
     * The stations list is delegated to AdapterListDelegate, with this adapter passed as both the
     * adapter and its DiffCallback; getChangePayload lets a favourite toggle rebind only the icon.
     */
    class RadioAdapter : RecyclerView.Adapter<RadioAdapter.RadioViewHolder>(), DiffCallback<RadioResult> {
        var stations by AdapterListDelegate<RadioResult>(this, this)

        /**
         * Both listeners are optional and receive the Station, not the wrapping RadioResult.
         */
        var clickListener: ((Station, View) -> Unit)? = null

        var longClickListener: ((Station, View) -> Unit)? = null

        inner class RadioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Set in bind and replaced in updateSubscription, so the click handlers report the
             * station currently shown.
             */
            private lateinit var radioResult: RadioResult

            private val gradientImage = itemView.findViewById<ImageView>(R.id.discovery_gradient_image)
            private val subscribeIcon = itemView.findViewById<ImageView>(R.id.subscribe_icon)
            private val titleView = itemView.findViewById<TextView>(R.id.radio_title)

            init {
                itemView.applyDefaultOutline()

                // The image and the title both report through clickListener; the subscribe icon
                // reports through longClickListener.
                gradientImage.setOnClickListener { onGradientClick(it) }
                titleView.setOnClickListener { onTitleClick(it) }
                subscribeIcon.setOnClickListener { onSubscribeClick(it) }
            }

            private fun onGradientClick(view: View) {
                clickListener?.invoke(radioResult.station, view)
            }

            private fun onTitleClick(view: View) {
                clickListener?.invoke(radioResult.station, view)
            }

            private fun onSubscribeClick(view: View) {
                longClickListener?.invoke(radioResult.station, view)
            }

            /**
             * Full bind: sets the title, loads the image through loadImageOnPreDraw and picks the
             * subscribed or unsubscribed icon from isFavourite.
             */
            fun bind(item: RadioResult) {
                radioResult = item

                titleView.text = item.station.title

                gradientImage.loadImageOnPreDraw(item.station.image)

                subscribeIcon.setImageResource(if (item.isFavourite) R.drawable.subscribed_icon else R.drawable.subscribe_icon)
            }

            /**
             * Partial bind: updates the stored item and the icon but leaves the title and image
             * alone, so the image is not reloaded.
             */
            fun updateSubscription(item: RadioResult) {
                radioResult = item
                subscribeIcon.setImageResource(if (item.isFavourite) R.drawable.subscribed_icon else R.drawable.subscribe_icon)
            }
        }

        override fun getChangePayload(oldItem: RadioResult, newItem: RadioResult): RadioResult? {
            // Returns newItem as a payload only when isFavourite differs. For example, a station
            // going from false to true yields newItem, while an unchanged flag yields null and a
            // full rebind.
            return if (newItem.isFavourite != oldItem.isFavourite) {
                newItem
            } else {
                null
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RadioViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_view_circular_search, parent, false)
            )

        override fun onBindViewHolder(holder: RadioViewHolder, position: Int) {
            holder.bind(stations[position])
        }

        override fun onBindViewHolder(holder: RadioViewHolder, position: Int, payloads: List<Any>) {
            // Only the first payload is checked; an empty list or a payload that is not a
            // RadioResult falls back to the full bind.
            when (val payload = payloads.getOrNull(0) as? RadioResult) {
                null -> onBindViewHolder(holder, position)
                else -> holder.updateSubscription(payload)
            }
        }

        override fun getItemCount() = stations.size
    }
}
