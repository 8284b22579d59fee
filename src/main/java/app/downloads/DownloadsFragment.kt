/*
 * Shows the download list. onCreate gets a DownloadsViewModel through a factory built from the app
 * component, and onCreateView inflates the layout. onViewCreated finds the flipper, the empty view
 * and the list, wires the adapter's callbacks to the view model, and observes its downloads state.
 * Each state picks which child the flipper shows, and the options menu item resumes downloads.
 */
package app.downloads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.discovery.DownloadsViewModel
import app.feed3.EmptyHolder
import app.feed3.ListHolder
import app.feed3.NoInstanceHolder
import app.ui.BaseFragment
import app.ui.DownloadsViewModelFactory
import app.util.toApp
import io.drarenor.belrevia.views.InfoView
import io.drarenor.belrevia.views.StateViewFlipper
import studio.goodegg.capsule.R

/**
 * The downloads screen: downloads grouped by date with their progress, hosted by DownloadsActivity.
 */
class DownloadsFragment : BaseFragment() {
    private lateinit var viewModel: DownloadsViewModel
    private lateinit var stateFlipper: StateViewFlipper
    private lateinit var noDownloadsView: InfoView
    private lateinit var downloadsList: RecyclerView
    private lateinit var downloadsAdapter: DownloadsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu is not invoked, so the resume item
        // would not appear.
        setHasOptionsMenu(true)
        val factory = DownloadsViewModelFactory(toApp().appComponent)
        // Scoped to the fragment, so the same view model survives view recreation and
        // configuration changes.
        viewModel = ViewModelProvider(this, factory).get(DownloadsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_downloads_view, container, false)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.downloads_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) =
        if (item.itemId == R.id.action_queue_all) {
            viewModel.resumeDownloads()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is rebuilt with each new view, but every adapter shares the one view model.
        downloadsAdapter = DownloadsAdapter(viewModel)
        stateFlipper = view.findViewById(R.id.state_flipper)
        noDownloadsView = view.findViewById(R.id.no_downloads_view)
        downloadsList = view.findViewById(R.id.downloads_list)

        downloadsList.run {
            adapter = downloadsAdapter
            layoutManager = LinearLayoutManager(context)
        }

        downloadsAdapter.onItemClick = { item, _ -> viewModel.onItemAction(item) }
        downloadsAdapter.onActionClick = { item, _ -> viewModel.toggleDownload(item) }
        // The clicked overflow view anchors the options menu for the row's download.
        downloadsAdapter.onMenuClick = { item, v -> itemActionController.showOptionsMenu(v, item.download) }

        // Observing on viewLifecycleOwner drops the observer when the view is destroyed, so a
        // recreated view does not get duplicate callbacks.
        viewModel.downloads.observe(viewLifecycleOwner) { handleState(it) }
    }

    private fun handleState(state: NoInstanceHolder) {
        // The when has no else, so any other NoInstanceHolder leaves the screen unchanged.
        when (state) {
            is ListHolder -> {
                stateFlipper.setView(downloadsList)
                downloadsAdapter.downloadItems = state.items
            }
            EmptyHolder -> stateFlipper.setView(noDownloadsView)
        }
    }
}
