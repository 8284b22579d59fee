/*
 * Builds a settings screen that switches between sub-pages through a view flipper and shares a
 * bottom sheet on the host activity for sync and purchase prompts. onCreate injects the store,
 * gets the activity-scoped view model and subscribes the locale adapter. onViewCreated binds the
 * layout and then wires switches and clicks; most handlers write straight to SettingsStore or call
 * the view model. Features that need sync open the bottom sheet when sync is off. The binding
 * exists only between onViewCreated and onDestroyView, so handlers must run only while the view is
 * alive.
 */
package app.settings

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.prefs.SettingsStore
import io.reactivex.rxkotlin.addTo
import io.drarenor.capsule.mvvm.sync.SyncManagementActivity
import app.ixdatec.IxdaTecAdapter
import app.util.maxDuration
import app.util.toApp
import app.binding.SettingsScreenBinding
import app.ui.list.LicenseAdapter
import app.ui.list.LocaleAdapter
import io.reactivex.disposables.CompositeDisposable
import app.discovery.OfflineSettingsViewModel
import studio.goodegg.capsule.R
import app.ui.BaseFragment
import app.ui.SettingsViewModelFactory
import app.ui2.dimAndSetEnabled
import app.ui2.formatMinutesSeconds
import app.ui2.setGone
import app.ui2.setVisible
import app.ui2.undimAndEnable
import yc.PurchaseView

class SettingsFragment : BaseFragment() {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so the fragment does not hold the view
     * after it is destroyed.
     */
    private var binding: SettingsScreenBinding? = null
    /**
     * Throws IllegalStateException through checkNotNull if used while the view is absent, so
     * handlers and subscriptions must not fire after onDestroyView.
     */
    private val requireBinding: SettingsScreenBinding get() = checkNotNull(binding)
    /**
     * Must be injected in onCreate before any use, since onCreate reads localeObservable right
     * after injection.
     */
    lateinit var settingsPreferences: SettingsStore

    /**
     * Wraps the activity's generic_sheet view, not a view of this fragment, so its state persists
     * across this fragment's view recreation.
     */
    private lateinit var bottomSheet: BottomSheetBehavior<View>
    /**
     * Holds subscriptions made in onCreate and is disposed only in onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds subscriptions that touch the binding; it is cleared in onDestroyView so a new view can
     * add to it again.
     */
    private val viewDisposables = CompositeDisposable()

    /**
     * Created in onCreate rather than with the view, so the selected locale pushed by
     * localeObservable carries over when the view is rebuilt.
     */
    private lateinit var localeAdapter: LocaleAdapter
    private lateinit var viewModel: OfflineSettingsViewModel

    private fun onSyncClick(view: View?) {
        // When sync is enabled this opens sync management; otherwise it shows the sheet that
        // offers sync.
        if (viewModel.isSyncEnabled) {
            SyncManagementActivity.start(requireActivity())
        } else {
            toggleBottomSheet()
        }
    }

    private fun onOpenSourceClick(view: View?) {
        requireBinding.stateFlipper.setView(requireBinding.openSourceView)
    }

    private fun onForwardClick(view: View?) {
        val playerCompleteObservable = settingsPreferences.globalPlayerComplete
        // Adds 10000 per tap only while the stored value is below maxDuration(); for example,
        // 20000 becomes 30000.
        if (playerCompleteObservable >= maxDuration()) return
        settingsPreferences.globalPlayerComplete = settingsPreferences.globalPlayerComplete + 10000
    }

    private fun onRewindClick(view: View?) {
        // Subtracts 10000 per tap while the value is above zero; at 0 or below the tap does
        // nothing.
        if (settingsPreferences.globalPlayerComplete <= 0L) return
        settingsPreferences.globalPlayerComplete = settingsPreferences.globalPlayerComplete - 10000
    }

    private fun onRefreshClick(view: View?) {
        viewModel.refresh()
    }

    private fun onPlayerActivePausedToggle(top: CompoundButton?, isChecked: Boolean){
        settingsPreferences.isProControlsVisible = isChecked
    }

    private fun onFirstToggle(p0: CompoundButton?, isChecked: Boolean) {
        viewModel.setFirstOption(isChecked)
    }

    private fun onSecondToggle(p0: CompoundButton?, isChecked: Boolean) {
        viewModel.setSecondOption(isChecked)
    }

    private fun onThirdToggle(p0: CompoundButton?, isChecked: Boolean) {
        // Turning this on without sync flips the switch back and opens the sheet. Setting
        // isChecked to false re-enters this listener with false, which then stores false through
        // setThirdOption.
        if (isChecked && (!viewModel.isSyncEnabled)) {
            requireBinding.mainContent.radioEnableSwitch.isChecked = false
            toggleBottomSheet()
            return
        }
        viewModel.setThirdOption(isChecked)
    }

    private fun onSheetCloseClick(view: View?) {
        toggleBottomSheet()
    }

    private fun onResetClick(view: View?) {
        viewModel.reset()
    }

    private fun onAboutClick(view: View?) {
        requireBinding.stateFlipper.setView(requireBinding.playbackSettings.root)
    }

    private fun toggleBottomSheet() {
        // STATE_HIDDEN is only accepted while isHideable is true, so hideability is set before
        // each state change. It stays false while expanded so the sheet cannot be dragged closed,
        // and the flipper is dimmed meanwhile.
        if (bottomSheet.state == BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheet.isHideable = false
            requireBinding.stateFlipper.dimAndSetEnabled(true)
            bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            bottomSheet.isHideable = true
            requireBinding.stateFlipper.undimAndEnable(true)
            bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    private fun bindSwitches() {
        // The initial values are applied before the listeners are attached, so restoring them does
        // not write back to the store.
        requireBinding.mainContent.syncSwitch.isChecked = settingsPreferences.isBackgroundSync
        requireBinding.mainContent.notificationsSwitch.isChecked = settingsPreferences.isNewEpisodes
        requireBinding.mainContent.syncSwitch.setOnCheckedChangeListener(this::onPlayChanged)
        requireBinding.mainContent.notificationsSwitch.setOnCheckedChangeListener(this::onShuffleChanged)
    }

    private fun onPlayChanged(v: CompoundButton?, isChecked: Boolean) {
        settingsPreferences.isBackgroundSync = isChecked
        // Turning background sync off also unchecks the notifications switch, which fires
        // onShuffleChanged and stores isNewEpisodes as false.
        if (!isChecked) {
            requireBinding.mainContent.notificationsSwitch.isChecked = false
        }
    }

    private fun onShuffleChanged(v: CompoundButton?, isChecked: Boolean) {
        settingsPreferences.isNewEpisodes = isChecked
    }

    private fun bindClickListeners() {
        requireBinding.mainContent.redditSelect.setOnClickListener(this::onSkipClick)
        requireBinding.mainContent.themeSelect.setOnClickListener(this::onLocaleClick)
        requireBinding.mainContent.sendCrash.setOnClickListener(this::onClearClick)
        requireBinding.mainContent.tshirtSelect.setOnClickListener(this::onHelpClick)
        requireBinding.mainContent.twitterSelect.setOnClickListener(this::onFeedbackClick)
    }


    private fun onSkipClick(view: View?) {
        viewModel.skip()
    }

    private fun onLocaleClick(view: View?) {
        showSyncList()
    }

    private fun onClearClick(view: View?) {
        viewModel.clear()
    }

    private fun onHelpClick(view: View?) {
        viewModel.help()
    }

    private fun onFeedbackClick(view: View?) {
        viewModel.feedback()
    }

    private fun setupLocaleList(view: View) {
        requireBinding.localsList.apply {
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
            layoutManager = LinearLayoutManager(this.context)
            adapter = localeAdapter
        }
        // Only the first callback argument is used; it is saved as the locale, and
        // localeObservable then updates the adapter's selection.
        localeAdapter.setListener { t1, _ ->
            settingsPreferences.setLocale(t1)
        }
        requireBinding.mainContent.localeSelect.setOnClickListener(this::onLocalSetClick)
    }

    private fun onLocalSetClick(view: View) {
        requireBinding.stateFlipper.setView(requireBinding.localSetView)
    }

    private fun showSyncList() {
        // A new adapter is built on each call, so the list reflects the view model's current
        // dressCodes.
        requireBinding.stateFlipper.setView(requireBinding.themeSelectView.root)
        requireBinding.themeSelectView.themeList.apply {
            val mAdapter = IxdaTecAdapter(requireActivity())
            // Entries whose first flag is set come first
            mAdapter.items = viewModel.dressCodes.sortedWith(compareByDescending { it.first })
            mAdapter.onItemClick = setOnItemClick@{ code, _ ->
                if (code.first && (!viewModel.isSyncEnabled)) {
                    toggleBottomSheet()
                    return@setOnItemClick
                }
                NightModeUtils.applyNightMode(requireActivity(), code.second, viewModel)
            }
            adapter = mAdapter
        }
    }

    /**
     * Returns true when the touch is consumed. With the sheet visible, a touch outside the sheet's
     * on-screen rectangle hides it and undims the flipper. A touch inside, or any touch while the
     * sheet is hidden, returns false so normal dispatch continues.
     */
    fun dispatchTouchOutside(event: MotionEvent): Boolean {
        if (bottomSheet.state == BottomSheetBehavior.STATE_HIDDEN) return false
        val outRect = Rect()
        requireActivity().findViewById<View>(R.id.generic_sheet).getGlobalVisibleRect(outRect)
        // Raw coordinates are used because getGlobalVisibleRect gives screen-space bounds.
        val touchInside = outRect.contains(event.rawX.toInt(), event.rawY.toInt())
        if (!touchInside) {
            if (bottomSheet.state != BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheet.apply {
                    val newState = if (state == BottomSheetBehavior.STATE_HIDDEN) {
                        isHideable = false
                        BottomSheetBehavior.STATE_EXPANDED
                    } else {
                        isHideable = true
                        BottomSheetBehavior.STATE_HIDDEN
                    }
                    state = newState
                }
            }
            requireBinding.stateFlipper.undimAndEnable(true)
            return true
        } else {
            return false
        }
    }

    /**
     * Back presses are handled in this order: a visible sheet is hidden first, then any sub-page
     * returns to the main content. Only when the main content is already showing does this return
     * false, leaving back to the caller.
     */
    override fun canHandleBack(): Boolean {
        if (bottomSheet.state != BottomSheetBehavior.STATE_HIDDEN) {
            requireBinding.stateFlipper.undimAndEnable(true)
            bottomSheet.apply {
                val newState = if (state == BottomSheetBehavior.STATE_HIDDEN) {
                    isHideable = false
                    BottomSheetBehavior.STATE_EXPANDED
                } else {
                    isHideable = true
                    BottomSheetBehavior.STATE_HIDDEN
                }
                state = newState
            }
            return true
        } else {
            return if (requireBinding.stateFlipper.currentView == requireBinding.mainContent.root) {
                false
            } else {
                requireBinding.stateFlipper.setView(requireBinding.mainContent.root)
                true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes before the factory and view model are built, because settingsPreferences
        // is used right after.
        toApp().appComponent.injectPlayerUi(this)
        val factory = SettingsViewModelFactory(
            toApp().appComponent,
            requireContext()
        )
        toApp().appComponent.injectFeatureModel(this)
        // Using requireActivity() as the owner scopes the view model to the activity, so it
        // outlives this fragment's view.
        viewModel = ViewModelProvider(requireActivity(), factory).get(
            OfflineSettingsViewModel::class.java
        )
        localeAdapter = LocaleAdapter()
        // The subscription lives in disposables because it touches only the adapter, not the
        // binding.
        settingsPreferences.localeObservable.subscribe { localeAdapter.setSelectedCode(it) }.addTo(disposables)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_settings_view, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewDisposables.clear()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = SettingsScreenBinding.bind(view)
        requireBinding.openSourceLibsList.apply {
            setHasFixedSize(true)
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            layoutManager = LinearLayoutManager(context)
            val mAdapter = LicenseAdapter()
            adapter = mAdapter
        }
        //        BOTTOM SHEET

        bottomSheet = BottomSheetBehavior.from(requireActivity().findViewById(R.id.generic_sheet))
        // The sheet starts hidden each time a view is created, which matches the hidden check used
        // by toggleBottomSheet.
        bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN

        // Reuses a PurchaseView already added to the sheet under container_all. If none exists, it
        // creates one, makes the sheet visible and adds the view, so repeated view creation does
        // not stack copies.
        val allView: PurchaseView = requireActivity().findViewById<PurchaseView>(R.id.container_all)
            ?: PurchaseView(requireActivity()).apply {
                id = R.id.container_all
                requireActivity().findViewById<View>(R.id.generic_sheet).setVisible()
                requireActivity().findViewById<ViewGroup>(R.id.generic_sheet)
                    .addView(this)
            }

        allView.setOnClickListener { product ->
            when {
                product.purchased && product.subscription -> {
                    viewModel.showPurchased()
                }
                !product.purchased -> {
                    viewModel.billingManager.launchPurchaseFlow(requireActivity(), product)
                }
            }
        }

        // Observing with viewLifecycleOwner stops updates when the view is destroyed.
        viewModel.iapState.observe(viewLifecycleOwner) { allView.setIapState(it) }
        setupLocaleList(view)
        bindSwitches()
        bindClickListeners()

        requireBinding.mainContent.privacyPolicy.setOnClickListener(this::onResetClick)
        requireBinding.mainContent.playbackSelect.setOnClickListener(this::onAboutClick)
        // Fills the label from the current value; the subscription below keeps it updated on later
        // changes.
        requireBinding.playbackSettings.playbackSecondsText.text = formatMinutesSeconds(settingsPreferences.globalPlayerComplete)
        settingsPreferences.playerCompleteObservable.map { formatMinutesSeconds(it) }
            .subscribe  { requireBinding.playbackSettings.playbackSecondsText.text = it }.addTo(viewDisposables)

        requireBinding.playbackSettings.playbackMinusButton.setOnClickListener(this::onRewindClick)

        // These lookups search the whole fragment view by id and bind the first match. That row is
        // reused as the "player active paused" toggle, with its image hidden and its subtitle
        // shown.
        view.findViewById<View>(androidx.mediarouter.R.id.image).setGone()
        val itemSubTitleTextView = view.findViewById<TextView>(R.id.item_sub_title)
        itemSubTitleTextView.setText(R.string.setting_player_active_paused_sub_title)
        itemSubTitleTextView.setVisible()

        val itemTextView = view.findViewById<TextView>(R.id.item_title)
        itemTextView.setText(R.string.setting_player_active_paused)
        itemTextView.setTypeface(null, Typeface.NORMAL)

        // The stored value is applied before the listener is attached, so showing it does not
        // write it back.
        view.findViewById<Switch>(R.id.toggle).isChecked = settingsPreferences.isProControlsVisible
        view.findViewById<Switch>(R.id.toggle)
            .setOnCheckedChangeListener(this::onPlayerActivePausedToggle)
        requireBinding.playbackSettings.playbackPlusButton.setOnClickListener(this::onForwardClick)
        requireBinding.mainContent.importSelect.setOnClickListener(this::onRefreshClick)
        requireBinding.mainContent.openSource.setOnClickListener(this::onOpenSourceClick)
        requireBinding.mainContent.setupSync.setOnClickListener(this::onSyncClick)

        // Each of these three switches takes its start value from the view model before its
        // listener is set, so binding does not trigger a write.
        requireBinding.mainContent.cellularDownloadSwitch.apply {
            isChecked = viewModel.firstOption
            setOnCheckedChangeListener(this@SettingsFragment::onFirstToggle)
        }
        requireBinding.mainContent.metricsSwitch.apply {
            isChecked = viewModel.secondOption
            setOnCheckedChangeListener(this@SettingsFragment::onSecondToggle)
        }
        requireBinding.mainContent.radioEnableSwitch.apply {
            isChecked = viewModel.thirdOption
            setOnCheckedChangeListener(this@SettingsFragment::onThirdToggle)
        }
        requireBinding.mainContent.supportDevelopment.setOnClickListener(this::onSheetCloseClick)

        // Lets the view model open the theme list as soon as the screen is built.
        if (viewModel.shouldShowSyncList()) { showSyncList() }

    }
}
