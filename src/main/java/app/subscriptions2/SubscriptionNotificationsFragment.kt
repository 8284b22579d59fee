/*
 * Shows the subscriptions as a list of switches and writes each flip back through
 * SubscriptionsViewModel. The view model is made in onCreate after injection has run. The list is
 * wired in onViewCreated, where uiState decides between the list and the empty view.
 */
package app.subscriptions2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ItemsListBinding
import app.discovery.SubscriptionsViewModel
import app.feed3.SubscriptionsLoadedUiState
import app.ui.BaseFragment
import app.util.toApp
import studio.goodegg.capsule.R
import ui.adapters.ToggleAdapter

/**
 * One switch per subscription that turns its new-episode notifications on or off.
 */
class SubscriptionNotificationsFragment : BaseFragment() {

    private lateinit var subscriptionsViewModel: SubscriptionsViewModel
    private lateinit var toggleAdapter: ToggleAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toApp().appComponent.injectFeatureModel(this)
        subscriptionsViewModel = ViewModelProvider(this, viewModelFactory)[SubscriptionsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.items_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = ItemsListBinding.bind(view)

        toggleAdapter = ToggleAdapter()
        // The callback's third argument is unused; only the subscription and the new switch state
        // go to the view model.
        toggleAdapter.onToggle = { sub, on, _ ->
            subscriptionsViewModel.setSubscriptionNotifications(sub, on)
        }
        binding.itemsList.apply {
            adapter = toggleAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // Tied to viewLifecycleOwner so updates stop when the view is destroyed and the binding
        // captured here is not used after that.
        subscriptionsViewModel.uiState.observe(viewLifecycleOwner) { state ->
            if (state is SubscriptionsLoadedUiState && state.subscriptions.isNotEmpty()) {
                // Only a loaded state with at least one subscription shows the list; any other
                // state, or an empty list, shows noSubsView.
                binding.stateFlipper.setView(binding.itemsList)
                toggleAdapter.subs = state.subscriptions
            } else {
                binding.stateFlipper.setView(binding.noSubsView)
            }
        }
    }
}
