/*
 * Hosts the sync compose screen over a TokenViewModel and passes it deep-link tokens. onCreate
 * injects the factory through the application's SyncComponent, builds the view model, then imports
 * at most one link: a parked pendingLink first, otherwise a token from the arguments that
 * SyncManagementViewFactory writes.
 */
package syncmanagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import link.SyncLink
import syncui.SyncManagementScreen
import tc.SyncComponent
import ui.compose.CapsuleComposeView
import ui.tokens.AppViewModelFactory
import ui.tokens.TokenViewModel

/**
 * The sync management screen: hosts SyncManagementScreen over a TokenViewModel and hands deep-link
 * SyncLinks to it.
 */
class SyncManagementView : Fragment() {

    /**
     * Set by the inject call at the start of onCreate; it is public so SyncManagementViewInjector
     * can write it.
     */
    lateinit var viewModelFactory: AppViewModelFactory

    private lateinit var viewModel: TokenViewModel

    // A link that arrives before onCreate is imported once the view model exists.
    private var pendingLink: SyncLink? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as SyncComponent).inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(TokenViewModel::class.java)
        (pendingLink ?: arguments?.getString(ARG_TOKEN)?.let {
            // The timestamp defaults to 0 when it is missing; arguments sync_token=abc and
            // sync_timestamp=5 import SyncLink(abc, 5).
            SyncLink(it, requireArguments().getLong(ARG_TIMESTAMP))
        })?.let(viewModel::importToken)
        // Cleared so a later onCreate does not import the parked link a second time.
        pendingLink = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return CapsuleComposeView(requireActivity()) {
            SyncManagementScreen(viewModel)
        }
    }

    fun handleSyncLink(syncLink: SyncLink?) {
        if (syncLink == null) return
        // Before onCreate the link is parked, and a second early call replaces the first.
        if (::viewModel.isInitialized) viewModel.importToken(syncLink) else pendingLink = syncLink
    }

    companion object {
        const val ARG_TOKEN = "sync_token"
        const val ARG_TIMESTAMP = "sync_timestamp"
    }
}
