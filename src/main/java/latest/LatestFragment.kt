/*
 * Hosts the Compose latest screen and routes the intentions it emits to the view model or the item
 * action controller. onCreate injects and builds the view model before onCreateView composes.
 * While the fragment is started, one coroutine collects intentions, and showing a hidden fragment
 * refreshes data.
 */
package latest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.DisposableEffect
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.navigation.Intention
import app.navigation.IntentionHandlerLocal as LocalIntentionHandler
import javax.inject.Inject
import latest.di.LatestComponent
import latest.ui.LatestScreen
import viewmodel.ViewModelFactory
import ui.compose.CapsuleComposeView
import ui.compose.ScrollListener
import viewholder.ItemActionController

class LatestFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var itemActionController: ItemActionController

    private lateinit var viewModel: LatestViewModel

    var onAction: ScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (requireActivity().applicationContext as LatestComponent).inject(this)

        // viewModelFactory is filled by the inject call just above, so this lookup must stay after
        // it; scoped to this fragment, the view model survives configuration changes.
        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(LatestViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return requireActivity().run {
            CapsuleComposeView(this) {

                val intentionHandler = LocalIntentionHandler.current

                // Uses the fragment's lifecycle scope, not the activity's
                // One collector per handler, cancelled when the content leaves the composition.
                DisposableEffect(intentionHandler) {
                    // launchWhenStarted suspends collection while the fragment is below STARTED
                    // and resumes it afterwards; the returned Job is what onDispose cancels.
                    val collector = this@LatestFragment.lifecycleScope.launchWhenStarted {
                        // MainContent and OverFlow intentions with a null item are dropped, while
                        // Play and Download pass their item straight to the view model.
                        intentionHandler.events().collect { intention ->
                            when (intention) {
                                is Intention.MainContent -> intention.item?.let(itemActionController::open)
                                is Intention.Play -> viewModel.play(intention.item)
                                is Intention.OverFlow -> intention.item?.let {
                                    itemActionController.showOptionsMenu(intention.view, it)
                                }
                                is Intention.Download -> viewModel.download(intention.item)
                            }
                        }
                    }
                    onDispose { collector.cancel() }
                }

                // onAction is a plain property, not Compose state, so a listener assigned after
                // this composes is read only on a later recomposition.
                LatestScreen(viewModel, onScroll = onAction)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            viewModel.refresh()
        }
    }
}
