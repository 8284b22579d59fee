/*
 * Shows the user's subscriptions as a draggable three-column grid and their saved radio stations
 * as a horizontal strip, both driven by one SubscriptionsViewModel. onCreate builds the view
 * model, and onViewCreated binds the layout, creates both adapters and routes their callbacks
 * (reorder, tap, station removal) into view-model calls. The view model's uiState LiveData decides
 * which child the state flipper shows and fills both adapters. Search text reaches the view model
 * through the query-listener overrides, and collapsing the search action calls refresh. Binding is
 * usable only between onViewCreated and onDestroyView.
 */
package app.subscriptions2

import ui.adapters.SubscriptionAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseFragment
import app.util.toApp
import app.discovery.SubscriptionsViewModel
import feed.Feed
import io.galletix.core_objects.api.Station
import io.drarenor.capsule.mvvm.feed.FeedActivity
import studio.goodegg.capsule.R
import app.feed3.EmptyState2
import app.feed3.NoStationsUiState
import app.feed3.SubscriptionsLoadedUiState
import app.ui2.AdapterListDelegate
import app.ui2.ImageLoader
import app.ui2.inflateView
import app.ui2.setGone
import app.ui2.setVisible
import app.binding.SubscriptionsBinding

class SubscriptionFragment : BaseFragment(), SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {
    /**
     * Set in onViewCreated and cleared in onDestroyView, so the fragment keeps no view references
     * while its view is gone.
     */
    private var _binding: SubscriptionsBinding? = null
    /**
     * Non-null only between onCreateOptionsMenu and onDestroyOptionsMenu, which is why
     * onQueryTextSubmit reaches it with a null-safe call.
     */
    private var searchView: SearchView? = null

    private lateinit var subscriptionsViewModel: SubscriptionsViewModel
    private lateinit var subscriptionAdapter: SubscriptionAdapter
    private lateinit var radioAdapter: RadioAdapter

    /**
     * Each row shows one station as a circular image, and taps are reported through the two
     * nullable callbacks that the fragment assigns.
     */
    class RadioAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val stationsDelegate = AdapterListDelegate<Station>(this)

        /**
         * Reads and writes of stations go through AdapterListDelegate, which is given this
         * adapter.
         */
        var stations : List<Station> by stationsDelegate

        /**
         * Receives the station and the tapped view; while null, taps do nothing.
         */
        var onStationClick: ((Station, View) -> Unit)? = null
        var onStationLongClick: ((Station, View) -> Unit)? = null

        fun bindStation(holder: StationViewHolder, position: Int) {
            holder.bind(stations[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            StationViewHolder(parent.inflateView(R.layout.view_circular_item))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder creates only StationViewHolder instances.
            bindStation(holder as StationViewHolder, position)
        }

        override fun getItemCount() = stations.size

        inner class StationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val imageView: ImageView = itemView.findViewById(R.id.image)

            fun bind(station: Station) {
                ImageLoader.loadImageOnPreDraw(imageView, station.image)
                // Listeners are set again on every bind, so a recycled holder reports the station
                // it now shows. Returning true consumes the long press, so no click follows it.
                itemView.setOnLongClickListener{ view ->
                    onStationLongClick?.invoke(station, view)
                    true
                }
                itemView.setOnClickListener{ view ->
                    onStationClick?.invoke(station, view)
                }
            }
        }
    }

    /**
     * Throws if read before onViewCreated or after onDestroyView.
     */
    private val binding get() = _binding!!

    private fun onRetryClicked(view: View) {
        subscriptionsViewModel.loadSubscriptions()
    }

    override fun onQueryTextChange(query: String?): Boolean {
        // A null query is sent as an empty string, so the view model always gets a non-null value.
        subscriptionsViewModel.onQueryChanged(query ?: "")
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Clearing focus hides the keyboard. A null or blank submission does only this and leaves
        // the current query unchanged.
        searchView?.clearFocus()

        if (!query.isNullOrBlank()) {
            subscriptionsViewModel.onQueryChanged(query)
        }

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // Injection runs before the provider call so that viewModelFactory is ready when the next
        // line uses it.
        toApp().appComponent.injectFeatureModel(this)
        subscriptionsViewModel = ViewModelProvider(this, viewModelFactory)[SubscriptionsViewModel::class.java]
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Expects the menu to already hold discovery_search_bar with a SearchView action view;
        // otherwise this cast throws.
        searchView = menu.findItem(R.id.discovery_search_bar).actionView as SearchView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_subscription_view, container, false)
    }

    override fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()
        searchView = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
        // Collapsing the search action asks the view model to refresh the data.
        subscriptionsViewModel.refresh()
        return true
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding = SubscriptionsBinding.bind(view)

        subscriptionAdapter = SubscriptionAdapter()
        radioAdapter = RadioAdapter()

        // The drag callback lets users reorder grid items, and the resulting order comes back
        // through onListChanged.
        val dragCallback = SubscriptionDragCallback(subscriptionAdapter, requireContext())
        val touchHelper = ItemTouchHelper(dragCallback)

        binding.subscriptionsList.apply {
            adapter = subscriptionAdapter
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(context, 3)

            touchHelper.attachToRecyclerView(this)
        }

        binding.favouritesList.apply {
            adapter = radioAdapter
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }

        radioAdapter.onStationClick = { station, _ ->
            subscriptionsViewModel.tuneStation(station)
        }

        // A long press opens a popup with one entry, and choosing it removes the pressed station.
        radioAdapter.onStationLongClick = { station, view ->
            PopupMenu(view.context, view).apply {
                menu.add("Remove station")
                setOnMenuItemClickListener {
                    subscriptionsViewModel.removeStation(station)
                    true
                }
            }.show()
        }

        // Sends each reordered list back to the view model.
        subscriptionAdapter.onListChanged = { newList ->
            subscriptionsViewModel.updateSubscriptions(newList)
        }

        // Opens FeedActivity for the tapped subscription, using the tapped view as the shared
        // element for the named image transition.
        subscriptionAdapter.onItemClick = { subscription, view ->
            val activity = requireActivity()
            val openFeed = with(subscription) {
                Feed(
                    title = title,
                    slug = slug,
                    artist = artist,
                    feedUrl = feedUrl,
                    imageUrl = imageUrl
                )
            }
            val transitionName = requireActivity().getString(R.string.main_image_transition)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, transitionName).toBundle()?.apply {
                putBoolean("STABLE_ANIMATION", false)
            }
            FeedActivity.start(requireActivity(), openFeed, options)
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so binding
        // is never read while null.
        subscriptionsViewModel.uiState.observe(viewLifecycleOwner) { state ->
            when(state) {
                is SubscriptionsLoadedUiState -> {
                    // The station strip is hidden when the list is empty, leaving only the grid.
                    if (state.stations.isEmpty()) {
                        binding.favouritesList.setGone()
                    } else {
                        binding.favouritesList.setVisible()
                    }

                    binding.stateFlipper.setView(binding.subscriptionsContent)
                    radioAdapter.stations = state.stations
                    subscriptionAdapter.subscriptions = state.subscriptions
                }
                // The view shown here has an action button that calls onRetryClicked to reload.
                EmptyState2 -> {
                    binding.stateFlipper.setView(binding.noSubscriptionsView)
                }
                NoStationsUiState -> {
                    binding.stateFlipper.setView(binding.noResultsView)
                }
            }
        }

        binding.noSubscriptionsView.setActionButtonClickListener(this::onRetryClicked)
    }
}
