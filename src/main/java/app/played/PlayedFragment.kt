/*
 * Shows the played-items list. onCreate builds a PlayedViewModelFactory from the app component and
 * gets a PlayedItemsViewModel. onViewCreated binds the views, routes adapter callbacks to that
 * view model and observes playedLiveData. Each HistoryState that arrives switches the
 * StateViewFlipper between the list, whose items it replaces, and the empty InfoView. The view
 * model must be created before onViewCreated, because the listeners and the observer use it.
 */
package app.played

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.discovery.PlayedItemsViewModel
import app.feed3.EmptyState
import app.feed3.HistoryState
import app.feed3.PlayedState
import app.played2.PlayedItemsAdapter
import app.ui.BaseFragment
import app.ui.PlayedViewModelFactory
import app.util.toApp
import com.google.android.material.snackbar.Snackbar
import io.drarenor.belrevia.views.InfoView
import io.drarenor.belrevia.views.StateViewFlipper
import studio.goodegg.capsule.R

class PlayedFragment: BaseFragment() {
    private lateinit var viewModel: PlayedItemsViewModel
    private lateinit var stateFlipper: StateViewFlipper
    private lateinit var noPlayedView: InfoView
    private lateinit var playedAdapter: PlayedItemsAdapter
    private lateinit var playedItemsList: RecyclerView
    private lateinit var mainView: CoordinatorLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The also block runs injectFeatureModel on this fragment after the factory is built and
        // before the view model is requested.
        val factory = PlayedViewModelFactory(toApp().appComponent).also {
            toApp().appComponent.injectFeatureModel(this)
        }
        // The provider is scoped to this fragment, so the same view model instance survives
        // configuration changes.
        viewModel = ViewModelProvider(this, factory)
            .get(PlayedItemsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_played_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        playedAdapter = PlayedItemsAdapter()
        stateFlipper = view.findViewById(R.id.state_flipper)
        noPlayedView = view.findViewById(R.id.no_played_view)
        playedItemsList = view.findViewById(R.id.played_list)
        // Looked up in the host activity, not in this fragment's view, so the mark-as-played
        // Snackbar attaches to the activity's layout.
        mainView = requireActivity().findViewById(R.id.activity_main)

        playedItemsList.run {
            adapter = playedAdapter
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
        }

        playedAdapter.run {
            // A tap forwards the item to updatePlaybackState, and mark-as-played saves the item
            // before confirming with a short Snackbar.
            setOnItemClickListener { played, _ -> viewModel.updatePlaybackState(played) }
            setOnMarkAsPlayedListener { played, _ ->
                viewModel.savePlayed(played)
                Snackbar.make(mainView, R.string.marked_as_played_confirmation, Snackbar.LENGTH_SHORT).show()
            }
            setOnMoreClickListener { played, v ->
                itemActionController.showOptionsMenu(v, played.played)
            }
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // handleState never touches views that are gone.
        viewModel.playedLiveData.observe(viewLifecycleOwner) {
            handleState(it)
        }
    }

    private fun handleState(state: HistoryState) {
        when (state) {
            is PlayedState -> {
                stateFlipper.setView(playedItemsList)
                playedAdapter.playedItems = state.items
            }
            EmptyState -> stateFlipper.setView(noPlayedView)
        }
    }
}
