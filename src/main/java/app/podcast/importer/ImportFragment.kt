/*
 * Drives the podcast import screen by turning the view model's states into which panel the state
 * flipper shows: the button panel, a loading spinner, the item list or a result view. A picked
 * document's URI goes from the picker's events through FeedUrlParser.parse into
 * viewModel.selectUrl. The view model then posts states that handleState renders, and the list
 * buttons send the adapter's current selection back to it. onCreate must build the view model,
 * adapter and picker before onViewCreated binds views and wires them up.
 */
package app.podcast.importer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ImportAdapter
import app.databinding.ImportBinding
import app.feeds.FeedUrlParser
import importing.ImportingUtils.inject
import app.ui2.PickerHandle as ContentPicker
import app.ui2.animateAlpha
import app.ui2.pickContent
import app.importing.viewmodel.ImportingViewModel as ImportViewModel
import app.importing.viewmodel.ViewModelFactory as ImportViewModelFactory
import javax.inject.Inject
import studio.goodegg.capsule.R

class ImportFragment : Fragment() {

    /**
     * Filled in by inject() in onCreate; it must be set before the ViewModelProvider call reads
     * it.
     */
    @Inject
    lateinit var viewModelFactory: ImportViewModelFactory

    private lateinit var viewModel: ImportViewModel
    private lateinit var importAdapter: ImportAdapter
    private lateinit var selectImport: ContentPicker

    private var binding: ImportBinding? = null
    /**
     * Throws if read before onViewCreated assigns binding, because of the non-null assertion.
     */
    private val getBinding: ImportBinding get() = binding!!

    /**
     * Only starts the picker; the result arrives later through events(), which onViewCreated
     * collects.
     */
    private fun onSelectImportClicked(view: View) {
        selectImport.launch()
    }

    private fun onStartClicked(view: View) {
        viewModel.start()
    }

    /**
     * Each state picks the flipper's visible child. In the two list states, the action button's
     * label and click handler are replaced every time, so ImportItemsReady makes it import the
     * selection and ImportsLoaded makes it select all.
     */
    private fun handleState(state: ImportState) {
        when (state) {
            is ImportItemsReady, is ImportsLoaded -> {
                // The outer branch admits only these two types, so the else case exists only to
                // complete the when expression.
                val items = when (state) {
                    is ImportItemsReady -> {
                        getBinding.stateFlipper.setView(getBinding.importItemsContainer)
                        getBinding.actionButton.text =
                            getString(R.string.import_action_label)
                        getBinding.secondaryButton.text =
                            getString(R.string.import_secondary_label)
                        getBinding.actionButton.setOnClickListener(::onImportClicked)
                        state.items
                    }
                    is ImportsLoaded -> {
                        getBinding.stateFlipper.setView(getBinding.importItemsContainer)
                        getBinding.actionButton.text =
                            getString(R.string.import_select_all_label)
                        getBinding.secondaryButton.text =
                            getString(R.string.import_loaded_secondary_label)
                        getBinding.actionButton.setOnClickListener(::onSelectAllClicked)
                        state.items
                    }
                    else -> emptyList()
                }

                // Replaces the adapter's list with the items of whichever list state arrived last.
                importAdapter.submitList(items)
            }
            ImportLoading -> getBinding.stateFlipper.setView(getBinding.loadingSpinner)
            ImportIdle -> getBinding.stateFlipper.setView(getBinding.importExportButtons)
            ImportStarted -> {
                getBinding.stateFlipper.setView(getBinding.importExportButtons)
                Toast
                    .makeText(
                        requireContext(),
                        R.string.import_started_toast,
                        Toast.LENGTH_LONG
                    ).show()
            }
            ImportCompleted -> {
                getBinding.stateFlipper.setView(getBinding.importExportButtons)
                Toast
                    .makeText(
                        requireContext(),
                        R.string.import_completed_toast,
                        Toast.LENGTH_LONG
                    ).show()
            }
            is ImportEmpty -> {
                // Shows the result view with its heading and info text. When the alpha animation
                // ends, the flipper returns to the button panel and alpha is restored to 1f, so
                // the view is opaque the next time it is shown.
                getBinding.successView.heading =
                    getString(R.string.import_empty_heading)
                getBinding.successView.infoText =
                    getString(R.string.import_empty_info)
                getBinding.stateFlipper.setView(getBinding.successView)
                getBinding.successView.animateAlpha(false, onEnd = {
                    getBinding.stateFlipper.setView(getBinding.importExportButtons)
                    getBinding.successView.alpha = 1f
                })


            }
            is ImportFailed -> {
                getBinding.successView.heading =
                    getString(R.string.import_failed_heading)
                getBinding.successView.infoText =
                    getString(R.string.import_failed_info)
                getBinding.stateFlipper.setView(getBinding.successView)
                getBinding.successView.animateAlpha(false, onEnd = {
                    getBinding.stateFlipper.setView(getBinding.importExportButtons)
                    getBinding.successView.alpha = 1f
                })

            }
            ImportUnavailable -> {
                getBinding.stateFlipper.setView(getBinding.importExportButtons)
                Toast
                    .makeText(
                        requireContext(),
                        R.string.import_unavailable_toast,
                        Toast.LENGTH_LONG
                    ).show()
            }
            ImportDenied -> {
                getBinding.stateFlipper.setView(getBinding.importExportButtons)
                Toast
                    .makeText(
                        requireContext(),
                        R.string.import_denied_toast,
                        Toast.LENGTH_LONG
                    ).show()
            }
        }
    }

    /**
     * Passes whatever the adapter currently reports as selected; the view model decides what
     * selecting all means.
     */
    private fun onSelectAllClicked(view: View) {
        viewModel.selectAll(importAdapter.selectedItems())
    }

    /**
     * Sends the adapter's current selection to importItems.
     */
    private fun onImportClicked(view: View) {
        viewModel.importItems(importAdapter.selectedItems())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the ViewModelProvider line, which reads the injected factory.
        inject()


        viewModel = ViewModelProvider(this, viewModelFactory)[ImportViewModel::class.java]
        importAdapter = ImportAdapter()
        // Created once per fragment instance, before any view exists, so each recreated view can
        // collect its events again.
        selectImport = pickContent(title = getString(R.string.import_picker_title))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here; onViewCreated binds this view to ImportBinding.
        return inflater.inflate(R.layout.fragment_import, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = ImportBinding.bind(view)
        getBinding.selectImportButton.setOnClickListener(::onSelectImportClicked)
        // Collection pauses while the view is below STARTED. Results with no data URI, such as
        // a cancelled pick, are ignored.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            selectImport.events().collect { result ->
                result.data?.data?.toString()?.let { url ->
                    viewModel.selectUrl(FeedUrlParser.parse(url))
                }
            }
        }
        getBinding.startButton.setOnClickListener(::onStartClicked)
        getBinding.importList.apply {
            // setHasFixedSize tells the RecyclerView that item changes do not alter its own size.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = importAdapter
        }
        // The observer is tied to the view's lifecycle, so handleState runs only while this view
        // exists and receives the latest state when observation begins.
        viewModel.state.observe(viewLifecycleOwner, ::handleState)
    }
}
