/*
 * Main screen activity that hosts four tab fragments (subscriptions, latest, discovery, listen)
 * behind a bottom navigation bar. onCreate injects dependencies, reads the onboarding flag,
 * detaches any fragments the fragment manager restored, then adds fresh instances of all four
 * fragments in a hidden state. onPostCreate selects a tab (the saved one or a default), and that
 * selection runs onNavigationItemSelected, which shows one fragment, hides the other three and
 * invalidates the options menu. onCreateOptionsMenu then shows or hides the search and bell items
 * for that tab, and configureSearch routes search text to the visible fragment. Media
 * play-from-search intents go to the search view model, and onResume starts the download service
 * unless the network policy blocks it.
 */
package io.drarenor.capsule

import android.Manifest
import android.app.SearchManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.binding.ActivityMainBinding
import app.discovery.ui.DiscoveryView
import connectivity.ConnectionPolicy
import io.drarenor.capsule.download.DownloadManager
import io.drarenor.capsule.mvvm.onboarding.OnBoardingActivity
import io.drarenor.capsule.mvvm.settings.SettingsActivity
import io.drarenor.capsule.mvvm.subscriptions.SubscriptionNotificationsActivity
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import latest.LatestFragment
import ui.listen.ListenFragment
import app.navigation2.Navigator
import app.prefs.SettingsStore
import app.discovery.PodcastSearchViewModel
import studio.goodegg.capsule.R
import app.subscriptions2.SubscriptionFragment
import app.theme.ThemeHelper
import app.util.setTextFromRes
import app.util.toApp
import app.navigation.Intention
import app.ui.ViewModelFactory

/**
 * Registers itself as the bottom navigation listener, so every tab change goes through
 * onNavigationItemSelected.
 */
class MainActivity : BasePlayerActivity(), BottomNavigationView.OnNavigationItemSelectedListener {

    init {
        // The Cast setup waits until the lifecycle reaches CREATED. runCatching catches and
        // discards any exception from getSharedInstance, so a device where Cast cannot start does
        // not stop the activity.
        lifecycleScope.launchWhenCreated {
            launch {
                runCatching {
                    // Initialise Cast async...
                    CastContext.getSharedInstance(this@MainActivity)
                }
            }
        }
    }

    @Inject
    lateinit var downloadsManager: DownloadManager
    private lateinit var mainViewModel: PodcastSearchViewModel
    private lateinit var binding: ActivityMainBinding
    /**
     * The four fragment fields are created anew in every onCreate, after detachFragments has
     * cleared any instances the fragment manager restored.
     */
    private lateinit var subscriptionView:SubscriptionFragment
    private lateinit var discoveryView: DiscoveryView
    private lateinit var listenView: ListenFragment
    private lateinit var latestView: LatestFragment
    private lateinit var actionBarTitleText: TextView
    private lateinit var appBar: AppBarLayout
    private lateinit var searchView: SearchView
    private lateinit var searchItem: MenuItem

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var sessionStore: Navigator

    @Inject
    lateinit var settingsPreferences: SettingsStore

    /**
     * Overwritten from settings in onCreate and read in onPostCreate to choose the default tab
     * when there is no saved state.
     */
    private var onboardingDone = true

    /**
     * Fragments are added hidden so that only onNavigationItemSelected decides which one is
     * visible. The isAdded check stops the same instance from being added twice.
     */
    private fun addFragment(view: Fragment, name: String) {
        if (view.isAdded) {
            // Already added
            return
        }
        supportFragmentManager
            .beginTransaction()
            .add(R.id.container, view, name)
            .hide(view)
            .commit()
    }

    /**
     * Only the media play-from-search action is handled. The query extra may be null and is passed
     * on unchanged.
     */
    private fun handleSearchIntent(intent: Intent) {
        if (MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            mainViewModel!!.search(query)
        }
    }

    /**
     * On recreation, for example after rotation, the fragment manager restores the old fragments.
     * Detaching them keeps them from showing alongside the new instances.
     * commitNowAllowingStateLoss runs synchronously, so the detach finishes before addFragment
     * adds the replacements.
     */
    private fun detachFragments() {
        val ft =
            supportFragmentManager.beginTransaction()
        for (fragment in supportFragmentManager.fragments) {
            ft.detach(fragment)
        }
        ft.commitNowAllowingStateLoss()
    }

    /**
     * The runtime notification permission exists only on API 33 (TIRAMISU) and above, so older
     * versions return at once.
     */
    private fun requestNotificationPermission() {
        if (VERSION.SDK_INT < VERSION_CODES.TIRAMISU) {
            return
        }
        val permissionStatus = checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
        var showRequest = !settingsPreferences!!.isNotificationsPermission
        // The stored flag is set to true in the callback whatever isGranted is, so a denial also
        // stops later prompts. The launcher is registered during onCreate, before the activity is
        // started, as registerForActivityResult requires.
        if (permissionStatus != PackageManager.PERMISSION_GRANTED && showRequest) {
            val requestPermissionLauncher =
                registerForActivityResult(
                    ActivityResultContracts.RequestPermission(),
                    ActivityResultCallback { isGranted: Boolean ->
                            settingsPreferences.isNotificationsPermission = true
                    })
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * Points the search view at the fragment of the current tab. For example, on the subscriptions
     * tab, typed text and expand or collapse events go to subscriptionView with the subscriptions
     * hint. On the other tabs, listeners are cleared and the hint is empty.
     */
    private fun configureSearch(searchItem: MenuItem) {
        val queryHint: String

        when (binding.bottomNavigation!!.selectedItemId) {
            R.id.action_search -> {
                queryHint = getString(R.string.search_discovery_query_hint)
                searchView.setOnQueryTextListener(discoveryView)
                searchItem.setOnActionExpandListener(discoveryView)
            }
            R.id.action_subscriptions -> {
                queryHint = getString(R.string.search_subscriptions_query_hint)
                searchView.setOnQueryTextListener(subscriptionView)
                searchItem.setOnActionExpandListener(subscriptionView)
            }
            else -> {
                queryHint = ""
                searchView.setOnQueryTextListener(null)
                searchItem.setOnActionExpandListener(null)
            }
        }
        searchView.queryHint = queryHint
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and view model creation come before super.onCreate, so viewModelFactory and
        // settingsPreferences are ready before anything reads them.
        toApp().appComponent.injectMainActivity(this)
        mainViewModel = ViewModelProvider(this, viewModelFactory).get(PodcastSearchViewModel::class.java)
        onboardingDone = settingsPreferences!!.isTshirts
        // The onboarding screen is started on top, but this activity keeps going through onCreate
        // and stays underneath.
        if (!onboardingDone) {
            OnBoardingActivity.start(this)
        }
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(
            layoutInflater
        )
        // Runs before the new fragments are added, so the restored fragments are out of the
        // container first.
        detachFragments()

        setContentView(binding.getRoot())
        actionBarTitleText =
            findViewById(androidx.mediarouter.R.id.action_bar_title)
        appBar = findViewById(R.id.app_bar_layout)
        setSupportActionBar(findViewById<Toolbar>(R.id.main_toolbar))
        val actionBar = supportActionBar
        actionBar?.setDisplayShowTitleEnabled(false)
        ThemeHelper.getIxdaTec(this)
        subscriptionView = SubscriptionFragment()
        discoveryView = DiscoveryView()
        listenView = ListenFragment()
        latestView = LatestFragment()
        // The latest tab's scroll-direction callback drives the app bar through onLatestAction.
        latestView.onAction = { granted ->
            onLatestAction(
                granted
            )
        }
        // The tags are only names in the fragment manager. Visibility is controlled through the
        // fields, not by looking up these tags.
        addFragment(subscriptionView, "SUB_VIEW")
        addFragment(latestView, "LATE_VIEW")
        addFragment(discoveryView, "DISC_VIEW")
        addFragment(listenView, "DOWN_VIEW")

        // No tab is selected here. Selection happens in onPostCreate, after the listener is in
        // place, so that the listener runs for it.
        binding.bottomNavigation.setOnNavigationItemSelectedListener(this)
        val intent = intent
        handleSearchIntent(intent)
        requestNotificationPermission();
    }

    /**
     * Called again after each invalidateOptionsMenu from a tab switch, so the menu always matches
     * the selected tab.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.discovery_menu, menu)
        searchItem = menu.findItem(R.id.discovery_search_bar)
        searchView = searchItem!!.actionView as SearchView
        CastButtonFactory.setUpMediaRouteButton(
            applicationContext,
            menu,
            R.id.media_route_menu_item
        )
        // Search is shown only on the discovery and subscriptions tabs, the two tabs that
        // configureSearch wires to a fragment.
        var searchVisible = true
        when (binding.bottomNavigation!!.selectedItemId) {
            R.id.action_search -> {}
            R.id.action_subscriptions -> {}
            else -> searchVisible = false
        }
        searchItem!!.setVisible(searchVisible)
        // The notifications bell appears only on the subscriptions tab.
        menu.findItem(R.id.bell_menu_item).isVisible = binding.bottomNavigation!!.selectedItemId == R.id.action_subscriptions
        configureSearch(searchItem!!)
        return true
    }

    /**
     * Each branch sets the heading, expands the app bar, rebuilds the menu and hides the other
     * three fragments. The shared show and commit below then reveal the chosen fragment. An
     * unknown item returns false and changes nothing.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val ft: FragmentTransaction
        val fragment: Fragment
        when (item.itemId) {
            R.id.action_download -> {
                actionBarTitleText.setTextFromRes(R.string.listen_heading_text)
                appBar!!.setExpanded(true, true)
                invalidateOptionsMenu()
                ft = supportFragmentManager.beginTransaction()
                ft.hide(subscriptionView)
                ft.hide(discoveryView)
                ft.hide(latestView)
                fragment = listenView
            }
            R.id.action_latest -> {
                appBar!!.setExpanded(true, true)
                actionBarTitleText.setTextFromRes(R.string.latest_heading_text)
                invalidateOptionsMenu()
                ft = supportFragmentManager.beginTransaction()
                ft.hide(listenView)
                ft.hide(discoveryView)
                ft.hide(subscriptionView)
                fragment = latestView
            }
            R.id.action_search -> {
                actionBarTitleText.setTextFromRes(R.string.discover_heading_text)
                appBar!!.setExpanded(true, true)
                invalidateOptionsMenu()
                ft = supportFragmentManager.beginTransaction()
                ft.hide(subscriptionView)
                ft.hide(listenView)
                ft.hide(latestView)
                fragment = discoveryView
            }
            R.id.action_subscriptions -> {
                appBar!!.setExpanded(true, true)
                actionBarTitleText.setTextFromRes(R.string.subscriptions_heading_text)
                invalidateOptionsMenu()
                ft = supportFragmentManager.beginTransaction()
                ft.hide(listenView)
                ft.hide(discoveryView)
                ft.hide(latestView)
                fragment = subscriptionView
            }
            else -> return false
        }
        // commit is asynchronous, so the hide and show are applied on a later pass of the main
        // thread.
        ft.show(fragment).commit()
        return true
    }

    /**
     * The latest tab reports the direction its list scrolls: the app bar collapses while it scrolls
     * down and comes back when it scrolls up.
     */
    private fun onLatestAction(isDown: Boolean) {
        // For example, scrolling down gives isDown = true, which calls setExpanded(false) and
        // collapses the bar with animation.
        appBar.setExpanded(!isDown, true)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // When an already running instance receives a new intent, any play-from-search query in it
        // is handled here.
        handleSearchIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.settings_menu_item -> {
                SettingsActivity.start(this)
                true
            }
            R.id.bell_menu_item -> {
                SubscriptionNotificationsActivity.start(this)
                // Returning from inside the when branch gives the same true result as the settings
                // branch.
                return true
            }
            else -> false
        }
    }

    /**
     * Change tab after the state is restored,
     * e.g. after device rotated.
     *
     * @param savedInstanceState Bundle
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Setting selectedItemId runs onNavigationItemSelected, which shows the matching fragment.
        // A restored bundle gives back the saved tab. On a fresh start the default is
        // subscriptions when onboarding is done, and discovery search otherwise.
        binding.bottomNavigation!!.selectedItemId = savedInstanceState?.getInt(LAST_TAB)
            ?: if (onboardingDone) R.id.action_subscriptions else R.id.action_search;
    }

    override fun onResume() {
        super.onResume()
        // The download service is not started when cellular downloads are off and
        // the active network is metered.
        if (
            !settingsPreferences.isAllowCellularDownload
            && ConnectionPolicy.isMetered(this)
        ) {
            return
        }
        // ensureServiceRunning is launched on the main dispatcher in the activity's lifecycle
        // scope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            downloadsManager.ensureServiceRunning()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The selected tab id is read back in onPostCreate to restore the same tab.
        outState.putInt(LAST_TAB, binding.bottomNavigation!!.selectedItemId)
    }

    companion object {
        /**
         * Bundle key for the selected bottom navigation item id.
         */
        private const val LAST_TAB = "LAST_TAB"
    }
}
