package app.settings

import app.navigation2.BugReportScreen
import app.navigation2.ImportExportScreen
import app.navigation2.Navigator
import app.navigation2.OpenLinkScreen
import app.navigation2.PrivacyPolicyScreen
import app.navigation2.Screen
import app.prefs.SettingsStore
import feed.SubscriptionsRepository
import io.drarenor.capsule.startup.initialisers.IxdaTecInitialiser
import io.reactivex.disposables.Disposable
import ixdatec.IxdaTecManager
import app.navigation2.MessagePresenter
import metrics.Event
import metrics.Metrics
import studio.goodegg.capsule.R

/**
 * Option A is downloading over mobile data, option B the radio preview (for backers, WhatsNew; the
 * view model keeps it off without a purchase), option C notifications. The six actions open the import
 * and export screen, the privacy policy, the three community links and the bug report.
 */
class SettingsInteractor(
    private val navigator: Navigator,
    private val messagePresenter: MessagePresenter,
    private val metrics: Metrics,
    private val settingsStore: SettingsStore,
    private val subscriptionsRepository: SubscriptionsRepository
) : SettingsUseCase {

    /** Notifications count as on while any subscription asks for them. */
    private var anyNotify = true

    override fun observe(): Disposable =
        subscriptionsRepository.observeSubscriptions().subscribe({ subs -> anyNotify = subs.any { it.notify } }, {})

    override fun isOptionEnabled() = settingsStore.isAllowCellularDownload

    override fun isFlagEnabled() = settingsStore.isRadioPreview

    override fun isNotificationsEnabled() = settingsStore.isNotificationsPermission && anyNotify

    private fun open(name: String, screen: Screen): Disposable {
        metrics.track(Event.Named(name))
        return navigator.navigate(screen).subscribe({}, {})
    }

    // The community pages' addresses are not in the code.
    override fun toggleOptionA() = open("settings_import", ImportExportScreen)
    override fun toggleOptionB() = open("settings_privacy", PrivacyPolicyScreen)
    override fun toggleOptionC() = open("settings_reddit", OpenLinkScreen("https://reddit.example/r/capsule"))
    override fun toggleOptionD() = open("settings_bug_report", BugReportScreen(settingsStore.lastCrash))
    override fun toggleOptionE() = open("settings_tshirts", OpenLinkScreen("https://shop.example/capsule"))
    override fun toggleOptionF() = open("settings_twitter", OpenLinkScreen("https://twitter.example/capsule"))

    override fun setOptionA(enable: Boolean) {
        settingsStore.isAllowCellularDownload = enable
    }

    override fun setOptionB(enable: Boolean) {
        settingsStore.isRadioPreview = enable
    }

    override fun setOptionC(enable: Boolean) {
        settingsStore.isNotificationsPermission = enable
    }

    override fun selectTheme(index: Int) {
        val theme = IxdaTecInitialiser.themes[index].second
        metrics.track(Event.Named("theme_" + theme.key))
        IxdaTecManager.saveIxdaTec(theme.key)
    }

    override fun showPurchased() {
        messagePresenter.showMessage(R.string.purchase_already_owned)
    }
}
