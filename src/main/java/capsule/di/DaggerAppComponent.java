/*
 * Builds the application's object graph and fills in dependencies on activities, fragments,
 * services, workers and view-model factories. DaggerAppComponent.builder() collects fourteen
 * module objects, and build() checks or defaults them and returns a ComponentImpl as an
 * AppInjector. The constructor runs initializeBindings once, turning the modules into Provider
 * fields; those wrapped in DoubleCheck hand out one shared object per component. Each public
 * inject method calls a private helper that passes values to static Injector setters, mixing
 * shared provider objects with objects the private create helpers build anew on every call.
 * Callers set the modules, call build(), then inject.
 */
package capsule.di;

import analytics.AnalyticsModule;
import analytics.ReporterFactory;
import app.network.DiscoveryApi;
import app.network.PodcastApi;
import app.network.UserSeedApi;
import app.di.AppModule;
import appmodule.AppViewModelFactoryProvider;
import appmodule.SyncManagementUseCaseFactory;
import metrics.Metrics;
import app.browser.BrowserTree;
import app.player.control.PlayerController;
import app.database.DaoProvider;
import database.DownloadsDaoFactory;
import database.EpisodeDaoFactory;
import database.PlayedDaoFactory;
import database.PodcastStoreFactory;
import database.SubscriptionsDaoFactory;
import app.settings.SettingsInteractor;
import app.download.dao.DownloadsDao;
import app.factories.BrowserTreeFactory;
import app.factories.CastSessionListenerFactory;
import app.factories.ExpiryTimerFactory;
import app.factories.PlayedRepositoryFactory;
import app.factories.PlayerControllerFactory;
import app.factories.PlayerModule;
import app.factories.PlayerQueueFactory;
import factory.LatestFactoryProvider;
import factory.LatestInteractorFactory;
import app.factory.UseCaseFactory;
import feed.FeedModule;
import feed.FeedRepository;
import feed.PlayerItemFactory;
import feed.SubscriptionsModule;
import feed.SubscriptionsRepository;
import feed.TokenSyncModule;
import app.podcast.importer.ImportFragment;
import importer.ImportFragmentInjector;
import app.podcast.importer.ImportingUseCase;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;
import app.injection.ImportModule;
import injection.ImportPresenterFactory;
import injection.ImportUseCaseFactory;
import app.feed3.DownloadsInteractor;
import app.feed3.EpisodeDetailsInteractor;
import app.feed3.FeedActions;
import app.feed3.PlayedItemsPresenter;
import io.drarenor.capsule.MainActivity;
import io.drarenor.capsule.download.DownloadManager;
import io.drarenor.capsule.download.DownloadService;
import io.drarenor.capsule.mvvm.onboarding.OnBoardingActivity;
import io.drarenor.capsule.mvvm.player.CapsuleBasicVideoPlayer;
import io.drarenor.capsule.player.service.PlaybackService;
import io.drarenor.capsule.workers.DownloadPurgeWorker;
import io.drarenor.capsule.workers.PeriodicScheduledWorker;
import io.drarenor.capsule.workers.SubscriptionsWorker;
import latest.LatestFragment;
import latest.LatestFragmentInjector;
import latest.LatestUseCase;
import app.feed4.LatestViewModelFactory;
import media.PlaybackControllerFactory;
import playback.PlaybackModule;
import navigation.ActivityContainerFactory;
import navigation.ActivityNavigatorFactory;
import app.navigation2.MessagePresenter;
import navigation.MessagePresenterFactory;
import app.navigation2.NavigationModule;
import app.navigation2.Navigator;
import navigation.TabNavigatorFactory;
import network.ApiFactory;
import network.CacheFactory;
import network.ClientFactory;
import network.NetworkFactory;
import network.NetworkModule;
import network.PodcastApiFactory;
import network.SchedulerFactory;
import onboarding.OnBoardingInjector;
import playback.CastSessionListener;
import app.played.dao.PlayedDao;
import app.pelletor.ExpiryTimer;
import pelletor.PlaybackServiceInjector;
import app.pelletor.PlayedRepository;
import player.VideoPlayerInjector;
import app.queue3.PlayerQueue;
import playlist.PlaylistFragment;
import playlist.PlaylistFragmentInjector;
import playlist.PlaylistUseCase;
import app.playlist.PlaylistViewModelFactory;
import prefs.SettingsPreferencesFactory;
import app.prefs.SettingsStore;
import prefs.SettingsStoreFactory;
import app.prefs.UiPreferences;
import app.prefs.UiPreferencesProvider;
import javax.inject.Provider;
import queue.DownloadServiceInjector;
import scheduling.DownloadPurgeWorkerInjector;
import scheduling.PeriodicWorkerInjector;
import scheduling.SubscriptionsWorkerInjector;
import app.settings.SettingsFragment;
import settings.SettingsFragmentInjector;
import share.ShareFeedAction;
import share.ShareFeedActionCreator;
import share.ShareFeedActionFactory;
import app.feed2.PodcastStore;
import app.subscriptions.dao.SubscriptionsDao;
import app.sync.TokenSync;
import app.syncui.SyncManagementUseCase;
import syncmanagement.SyncManagementView;
import syncmanagement.SyncManagementViewInjector;
import ui.tokens.AppViewModelFactory;
import app.ui.BaseFragment;
import ui.BaseFragmentInjector;
import app.ui.DownloadsViewModelFactory;
import ui.DownloadsViewModelInjector;
import ui.EpisodeDetailsInjector;
import app.ui.EpisodeDetailsViewModelFactory;
import app.ui.FeedViewModelFactory;
import ui.FeedViewModelInjector;
import app.ui.PlayedViewModelFactory;
import ui.PlayedViewModelInjector;
import app.ui.SettingsViewModelFactory;
import ui.SettingsViewModelFactoryInjector;
import app.ui.ViewModelFactory;
import viewholder.ItemActionController;
import app.injection.viewmodel.CombinedProvider;
import app.injection.viewmodel.DownloadsInteractorFactory;
import app.injection.viewmodel.EpisodeDetailsInteractorFactory;
import app.injection.viewmodel.FeedActionsFactory;
import app.injection.viewmodel.ItemActionControllerFactory;
import app.injection.viewmodel.PlayedItemsPresenterFactory;
import app.injection.viewmodel.SettingsInteractorFactory;
import app.injection.viewmodel.ViewModelFactories;
import app.injection.viewmodel.ViewModelFactoryFactory;
import work.PlaylistControllerFactory;
import work.PlaylistUseCaseFactory;
import work.WorkModule;

public abstract class DaggerAppComponent {
  /**
   * Each call returns an independent Builder, so components built from different builders share no
   * Provider state.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Field names do not follow their types: networkModule holds a PlayerModule, authModule a
   * NetworkModule and appModule an ImportModule. Setters are matched to fields by parameter type,
   * not by name.
   */
  public static final class Builder {
    private PlayerModule networkModule;

    private DaoProvider databaseModule;

    private UiPreferencesProvider settingsModule;

    private NavigationModule sessionModule;

    private NetworkModule authModule;

    private PlayerItemFactory contextModule;

    private PlaybackModule playerModule;

    private ViewModelFactories networkServiceModule;

    private ShareFeedActionFactory mediaModule;

    private AnalyticsModule analyticsModule;

    private UseCaseFactory downloadModule;

    private AppModule eventModule;

    private WorkModule workModule;

    private ImportModule appModule;

    private Builder() {
    }

    /**
     * Stores into authModule, the field build() checks as NetworkModule. A null argument makes
     * checkNotNull throw NullPointerException here, not later in build().
     */
    public Builder setNetworkModule(NetworkModule networkModule) {
      this.authModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Setters may be called more than once; the last value wins. Each returns this so calls can be
     * chained.
     */
    public Builder setSessionModule(NavigationModule sessionModule) {
      this.sessionModule = Preconditions.checkNotNull(sessionModule);
      return this;
    }

    public Builder setDatabaseModule(DaoProvider databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public Builder setPlayerModule(PlaybackModule playerModule) {
      this.playerModule = Preconditions.checkNotNull(playerModule);
      return this;
    }

    /**
     * Takes the ImportModule and stores it in appModule, which build() requires.
     */
    public Builder setAuthModule(ImportModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder setDownloadModule(UseCaseFactory downloadModule) {
      this.downloadModule = Preconditions.checkNotNull(downloadModule);
      return this;
    }

    public Builder setAnalyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }

    public Builder setWorkModule(WorkModule workModule) {
      this.workModule = Preconditions.checkNotNull(workModule);
      return this;
    }

    public Builder setSettingsModule(UiPreferencesProvider settingsModule) {
      this.settingsModule = Preconditions.checkNotNull(settingsModule);
      return this;
    }

    public Builder setContextModule(PlayerItemFactory contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder setMediaModule(ShareFeedActionFactory mediaModule) {
      this.mediaModule = Preconditions.checkNotNull(mediaModule);
      return this;
    }

    public Builder setEventModule(AppModule eventModule) {
      this.eventModule = Preconditions.checkNotNull(eventModule);
      return this;
    }

    /**
     * Takes the PlayerModule and stores it in networkModule, the first field build() checks and
     * the one handed to ComponentImpl as PlayerModule.
     */
    public Builder setAppModule(PlayerModule appModule) {
      this.networkModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder setNetworkServiceModule(ViewModelFactories networkServiceModule) {
      this.networkServiceModule = Preconditions.checkNotNull(networkServiceModule);
      return this;
    }

    /**
     * Ten modules go through Preconditions.checkBuilderRequirement. ViewModelFactories, ShareFeedActionFactory,
     * UseCaseFactory and WorkModule fall back to a new no-arg instance when unset. Those defaults
     * are stored back on the builder, so a second build() reuses the same default objects while
     * still creating a new ComponentImpl.
     */
    public AppInjector build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing class. Checks run
      // in this order, so when several required modules are unset only the first one here is
      // reported.
      Preconditions.checkBuilderRequirement(this.networkModule, PlayerModule.class);
      Preconditions.checkBuilderRequirement(this.databaseModule, DaoProvider.class);
      Preconditions.checkBuilderRequirement(this.settingsModule, UiPreferencesProvider.class);
      Preconditions.checkBuilderRequirement(this.sessionModule, NavigationModule.class);
      Preconditions.checkBuilderRequirement(this.authModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(this.contextModule, PlayerItemFactory.class);
      Preconditions.checkBuilderRequirement(this.playerModule, PlaybackModule.class);
      // Defaults are assigned between checks. If a later check such as AnalyticsModule fails, the
      // ViewModelFactories and ShareFeedActionFactory defaults have already been written to the
      // builder.
      if (this.networkServiceModule == null) {
        this.networkServiceModule = new ViewModelFactories();
      }
      if (this.mediaModule == null) {
        this.mediaModule = new ShareFeedActionFactory();
      }
      Preconditions.checkBuilderRequirement(this.analyticsModule, AnalyticsModule.class);
      if (this.downloadModule == null) {
        this.downloadModule = new UseCaseFactory();
      }
      Preconditions.checkBuilderRequirement(this.eventModule, AppModule.class);
      if (this.workModule == null) {
        this.workModule = new WorkModule();
      }
      Preconditions.checkBuilderRequirement(this.appModule, ImportModule.class);
      // All fourteen arguments have distinct types, so passing them in the wrong order fails to
      // compile rather than miswiring.
      return new ComponentImpl(networkModule, databaseModule, settingsModule, sessionModule, authModule, contextModule, playerModule, networkServiceModule, mediaModule, analyticsModule, downloadModule, eventModule, workModule, appModule);
    }
  }

  /**
   * Only the eight modules that the create helpers need after construction are kept in fields.
   * DaoProvider, UiPreferencesProvider, NavigationModule, NetworkModule, PlaybackModule and
   * AnalyticsModule are reachable only through the Provider fields built in initializeBindings.
   */
  private static final class ComponentImpl implements AppInjector {
    private final WorkModule workModule;

    /**
     * Holds the PlayerItemFactory; createMediaQueue, createUserSession and createClockSource all
     * pass it as their first argument.
     */
    private final PlayerItemFactory lifecycleHolder;

    private final ImportModule settingsModule;

    private final ShareFeedActionFactory audioModule;

    /**
     * Holds the PlayerModule, which createWorkerScope and createNavigationPolicy pass to their
     * factories.
     */
    private final PlayerModule appModule;

    private final UseCaseFactory dbModule;

    /**
     * Holds the ViewModelFactories module. It is the first argument of the provide calls in
     * createDownloadScheduler, createCacheManager, createReporter, createAudioRouter,
     * createSyncEngine and createPlaybackController.
     */
    private final ViewModelFactories networkModule;

    private final AppModule serviceModule;

    private final ComponentImpl self = this;

    /**
     * Provider fields are raw types, so get() returns Object and every use casts; a binding of the
     * wrong type shows up only as a ClassCastException at that cast. They are set once in
     * initializeBindings and never reassigned.
     */
    private Provider castSessionListenerProvider;

    private Provider downloadsDaoProvider;

    private Provider playedDaoProvider;

    /**
     * Shared SettingsStore read by seven providers built below and handed directly to several
     * inject methods and create helpers.
     */
    private Provider settingsStoreProvider;

    private Provider userSeedApiProvider;

    /**
     * Used only as a dependency of playedRepositoryProvider and subscriptionsRepositoryProvider.
     * The create helpers build their TokenSync through createClockSource
     * (TokenSyncModule.createSync), not through this provider.
     */
    private Provider clockSourceProvider;

    /**
     * Read only by playerControllerProvider and viewModelFactoryProvider; the create helpers use
     * createWorkerScope instead.
     */
    private Provider playedRepositoryProvider;

    private Provider playerQueueProvider;

    private Provider expiryTimerProvider;

    private Provider activityContainerProvider;

    private Provider apiProvider;

    /**
     * Built by PlaybackControllerFactory and cast to DownloadManager at each use. DownloadService,
     * both workers, MainActivity, the navigator and several interactors therefore share one
     * instance per component.
     */
    private Provider downloadManagerProvider;

    private Provider navigatorProvider;

    private Provider playerControllerProvider;

    private Provider podcastApiProvider;

    private Provider podcastStoreProvider;

    /**
     * Built by SchedulerFactory and cast to DiscoveryApi in createNavigationPolicy;
     * viewModelFactoryProvider also receives it.
     */
    private Provider discoveryApiProvider;

    private Provider subscriptionsDaoProvider;

    /**
     * Feeds only viewModelFactoryProvider. Workers and interactors get a separate FeedRepository
     * from createMediaQueue.
     */
    private Provider feedRepositoryProvider;

    private Provider cacheProvider;

    private Provider tabNavigatorProvider;

    private Provider networkProvider;

    private Provider episodeDaoProvider;

    /**
     * Read only by viewModelFactoryProvider.
     */
    private Provider combinedProvider;

    /**
     * Read only by viewModelFactoryProvider. Other callers get a separate repository from
     * createUserSession.
     */
    private Provider subscriptionsRepositoryProvider;

    private Provider viewModelFactoryProvider;

    private Provider billingManagerProvider;

    private Provider messagePresenterProvider;

    /**
     * Read only by createSyncEngine, cast to UiPreferences.
     */
    private Provider uiPreferencesProvider;

    /**
     * The module fields are stored first, then initializeBindings fills the Provider fields that
     * every inject method reads, so the component is usable as soon as construction ends.
     */
    private ComponentImpl(PlayerModule networkModuleParam,
        DaoProvider databaseModuleParam, UiPreferencesProvider settingsModuleParam,
        NavigationModule sessionModuleParam, NetworkModule authModuleParam,
        PlayerItemFactory contextModuleParam, PlaybackModule playerModuleParam,
        ViewModelFactories networkServiceModuleParam, ShareFeedActionFactory mediaModuleParam,
        AnalyticsModule analyticsModuleParam, UseCaseFactory downloadModuleParam,
        AppModule eventModuleParam, WorkModule workModuleParam, ImportModule appModuleParam) {

      this.appModule = networkModuleParam;
      this.lifecycleHolder = contextModuleParam;
      this.networkModule = networkServiceModuleParam;
      this.dbModule = downloadModuleParam;
      this.workModule = workModuleParam;
      this.settingsModule = appModuleParam;
      this.serviceModule = eventModuleParam;
      this.audioModule = mediaModuleParam;

      initializeBindings(networkModuleParam, databaseModuleParam, settingsModuleParam, sessionModuleParam, authModuleParam, contextModuleParam, playerModuleParam, networkServiceModuleParam, mediaModuleParam, analyticsModuleParam, downloadModuleParam, eventModuleParam, workModuleParam, appModuleParam);

    }

    /**
     * Assignment order follows dependencies: each factory receives Provider fields that must
     * already be set, or it would capture null. For example, clockSourceProvider needs
     * userSeedApiProvider, playedRepositoryProvider needs clockSourceProvider, and
     * viewModelFactoryProvider comes after all thirteen providers it takes.
     */
    private void initializeBindings(PlayerModule networkModuleParam,
        DaoProvider databaseModuleParam, UiPreferencesProvider settingsModuleParam,
        NavigationModule sessionModuleParam, NetworkModule authModuleParam,
        PlayerItemFactory contextModuleParam, PlaybackModule playerModuleParam,
        ViewModelFactories networkServiceModuleParam, ShareFeedActionFactory mediaModuleParam,
        AnalyticsModule analyticsModuleParam, UseCaseFactory downloadModuleParam,
        AppModule eventModuleParam, WorkModule workModuleParam, ImportModule appModuleParam) {

      // Most providers are wrapped in DoubleCheck.provider. clockSource, playedRepository,
      // feedRepository, combined and subscriptionsRepository are stored unwrapped.
      this.castSessionListenerProvider = DoubleCheck.provider(CastSessionListenerFactory.create(networkModuleParam));
      // DoubleCheck defers the wrapped get() to first use and then keeps returning that object,
      // with locking so concurrent callers such as workers and UI code see one instance.
      this.downloadsDaoProvider = DoubleCheck.provider(DownloadsDaoFactory.create(databaseModuleParam));
      this.playedDaoProvider = DoubleCheck.provider(PlayedDaoFactory.create(databaseModuleParam));
      this.settingsStoreProvider = DoubleCheck.provider(SettingsStoreFactory.create(settingsModuleParam));
      this.userSeedApiProvider = DoubleCheck.provider(ClientFactory.create(authModuleParam));
      this.clockSourceProvider = TokenSyncModule.create(contextModuleParam, userSeedApiProvider);
      // networkModuleParam here is the same PlayerModule object kept in the appModule field.
      this.playedRepositoryProvider = PlayedRepositoryFactory.create(networkModuleParam, playedDaoProvider, settingsStoreProvider, userSeedApiProvider, clockSourceProvider);
      this.playerQueueProvider = DoubleCheck.provider(PlayerQueueFactory.create(networkModuleParam));
      this.expiryTimerProvider = DoubleCheck.provider(ExpiryTimerFactory.create(networkModuleParam, settingsStoreProvider));
      this.activityContainerProvider = DoubleCheck.provider(ActivityContainerFactory.create(sessionModuleParam));
      this.apiProvider = DoubleCheck.provider(ApiFactory.create(authModuleParam));
      // Needs downloadsDaoProvider and apiProvider, both assigned above.
      this.downloadManagerProvider = DoubleCheck.provider(PlaybackControllerFactory.create(playerModuleParam, downloadsDaoProvider, apiProvider));
      // Takes activityContainer, settingsStore, downloadManager and playerQueue providers, so all
      // four are set first.
      this.navigatorProvider = DoubleCheck.provider(ActivityNavigatorFactory.create(sessionModuleParam, activityContainerProvider, settingsStoreProvider, downloadManagerProvider, playerQueueProvider));
      // Ends the longest chain in this method: playerController needs navigator, which needs
      // downloadManager, which needs downloadsDao and api.
      this.playerControllerProvider = DoubleCheck.provider(PlayerControllerFactory.create(networkModuleParam, downloadsDaoProvider, playedRepositoryProvider, playerQueueProvider, settingsStoreProvider, expiryTimerProvider, navigatorProvider));
      this.podcastApiProvider = DoubleCheck.provider(PodcastApiFactory.create(authModuleParam));
      this.podcastStoreProvider = DoubleCheck.provider(PodcastStoreFactory.create(databaseModuleParam));
      this.discoveryApiProvider = DoubleCheck.provider(SchedulerFactory.create(authModuleParam));
      this.subscriptionsDaoProvider = DoubleCheck.provider(SubscriptionsDaoFactory.create(databaseModuleParam));
      // Uses FeedModule.createSource, while createMediaQueue uses FeedModule.createRepository, so
      // the two paths do not share a FeedRepository object.
      this.feedRepositoryProvider = FeedModule.createSource(contextModuleParam, podcastApiProvider, podcastStoreProvider);
      this.cacheProvider = DoubleCheck.provider(CacheFactory.create(authModuleParam));
      this.tabNavigatorProvider = DoubleCheck.provider(TabNavigatorFactory.create(sessionModuleParam, activityContainerProvider));
      this.networkProvider = DoubleCheck.provider(NetworkFactory.create(authModuleParam));
      this.episodeDaoProvider = DoubleCheck.provider(EpisodeDaoFactory.create(databaseModuleParam));
      // Depends on networkProvider and episodeDaoProvider, which are used nowhere else, plus the
      // shared playerController and settingsStore.
      this.combinedProvider = CombinedProvider.create(networkServiceModuleParam, networkProvider, episodeDaoProvider, playerControllerProvider, settingsStoreProvider);
      this.subscriptionsRepositoryProvider = SubscriptionsModule.create(contextModuleParam, userSeedApiProvider, subscriptionsDaoProvider, clockSourceProvider, settingsStoreProvider);
      // Assigned after every provider it takes. All its callers receive this one memoized
      // ViewModelFactory.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryFactory.create(networkServiceModuleParam, subscriptionsDaoProvider, playedRepositoryProvider, downloadsDaoProvider, playerControllerProvider, feedRepositoryProvider, podcastApiProvider, discoveryApiProvider, cacheProvider, navigatorProvider, settingsStoreProvider, tabNavigatorProvider, combinedProvider, subscriptionsRepositoryProvider));
      // Built from AnalyticsModule. createReporter and createSyncEngine cast its value to
      // Metrics.
      this.billingManagerProvider = DoubleCheck.provider(ReporterFactory.create(analyticsModuleParam));
      this.messagePresenterProvider = DoubleCheck.provider(MessagePresenterFactory.create(sessionModuleParam, activityContainerProvider));
      // Built from the same UiPreferencesProvider module as settingsStoreProvider, through a
      // different factory.
      this.uiPreferencesProvider = DoubleCheck.provider(SettingsPreferencesFactory.create(settingsModuleParam));
    }

    @Override
    public void injectAppState(LatestFragment latestFragment) {
      injectAppStateMembers(latestFragment);
    }

    /**
     * Builds a new LatestViewModelFactory and ItemActionController. Between them createWorkerScope
     * runs twice, once inside createSubscriptionScheduler and once inside createDownloadScheduler,
     * so providePlayedRepository is called twice per fragment.
     */
    private LatestFragment injectAppStateMembers(LatestFragment instance) {
      LatestFragmentInjector.injectViewModelFactory(instance, createDownloadStore());
      LatestFragmentInjector.injectItemActionController(instance, createDownloadScheduler());
      return instance;
    }

    @Override
    public void injectCommandHandler(PlaylistFragment playlistFragment) {
      injectCommandHandlerMembers(playlistFragment);
    }

    private PlaylistFragment injectCommandHandlerMembers(PlaylistFragment instance) {
      // The PlaylistViewModelFactory from createBillingClient goes in through
      // injectPlaylistUseCase; it wraps a new PlaylistUseCase from createTaskQueue.
      PlaylistFragmentInjector.injectPlaylistUseCase(instance, createBillingClient());
      return instance;
    }

    @Override
    public void injectSettingsHolder(ImportFragment importFragment) {
      injectSettingsHolderMembers(importFragment);
    }

    private ImportFragment injectSettingsHolderMembers(ImportFragment instance) {
      // The import view-model factory is rebuilt per call from the ImportModule and a new
      // ImportingUseCase.
      ImportFragmentInjector.injectImportPresenter(instance, createLoginStateStore());
      return instance;
    }

    @Override
    public void injectAnalyticsTracker(SyncManagementView syncManagementView) {
      injectAnalyticsTrackerMembers(syncManagementView);
    }

    private SyncManagementView injectAnalyticsTrackerMembers(SyncManagementView instance) {
      // The value comes from createAnalyticsSink, which wraps a new SyncManagementUseCase from
      // createEventBus.
      SyncManagementViewInjector.injectViewModelFactory(instance, createAnalyticsSink());
      return instance;
    }

    @Override
    public void injectOnBoardingActivity(OnBoardingActivity onBoardingActivity) {
      injectOnBoardingActivity2(onBoardingActivity);
    }

    private OnBoardingActivity injectOnBoardingActivity2(OnBoardingActivity instance) {
      // Gets only the shared ViewModelFactory, so this injection builds no per-call objects.
      OnBoardingInjector.injectViewModelFactory(instance, (ViewModelFactory) viewModelFactoryProvider.get());
      return instance;
    }

    @Override
    public void injectPlayerUi(SettingsFragment settingsFragment) {
      injectPlayerUiMembers(settingsFragment);
    }

    /**
     * Performs the BaseFragment wiring first, then adds the shared SettingsStore. The
     * ItemActionController is new for each fragment.
     */
    private SettingsFragment injectPlayerUiMembers(SettingsFragment instance) {
      BaseFragmentInjector.injectViewModelFactory(instance, (ViewModelFactory) viewModelFactoryProvider.get());
      BaseFragmentInjector.injectItemActionController(instance, createDownloadScheduler());
      SettingsFragmentInjector.injectSettings(instance, (SettingsStore) settingsStoreProvider.get());
      return instance;
    }

    @Override
    public void injectSessionFlow(SettingsViewModelFactory settingsViewModelFactory) {
      injectSessionFlowMembers(settingsViewModelFactory);
    }

    private SettingsViewModelFactory injectSessionFlowMembers(SettingsViewModelFactory instance) {
      // createReporter builds a new SettingsInteractor each call, including a new
      // SubscriptionsRepository from createUserSession.
      SettingsViewModelFactoryInjector.injectSettingsInteractor(instance, createReporter());
      return instance;
    }

    @Override
    public void injectTrackAction(DownloadsViewModelFactory downloadsViewModelFactory) {
      injectTrackActionMembers(downloadsViewModelFactory);
    }

    private DownloadsViewModelFactory injectTrackActionMembers(DownloadsViewModelFactory instance) {
      // The DownloadsInteractor from createPlaybackController combines the shared PlayerController
      // and DownloadManager with a new PlayedRepository.
      DownloadsViewModelInjector.injectDownloadsInteractor(instance, createPlaybackController());
      return instance;
    }

    @Override
    public void injectVideoPlayer(CapsuleBasicVideoPlayer capsuleBasicVideoPlayer) {
      injectVideoPlayerMembers(capsuleBasicVideoPlayer);
    }

    private CapsuleBasicVideoPlayer injectVideoPlayerMembers(
        CapsuleBasicVideoPlayer instance) {
      // Receives the memoized CastSessionListener, the same object PlaybackService gets, so the
      // video player and the service share one listener per component.
      VideoPlayerInjector.injectPlaybackController(instance,
          (CastSessionListener) castSessionListenerProvider.get());
      return instance;
    }

    @Override
    public void injectFeatureModel(BaseFragment baseFragment) {
      injectFeatureModelMembers(baseFragment);
    }

    /**
     * Shared ViewModelFactory plus a new ItemActionController for each fragment.
     */
    private BaseFragment injectFeatureModelMembers(BaseFragment instance) {
      BaseFragmentInjector.injectViewModelFactory(instance, (ViewModelFactory) viewModelFactoryProvider.get());
      BaseFragmentInjector.injectItemActionController(instance, createDownloadScheduler());
      return instance;
    }

    @Override
    public void injectDownloadService(DownloadService downloadService) {
      injectDownloadServiceMembers(downloadService);
    }

    private DownloadService injectDownloadServiceMembers(DownloadService instance) {
      // Same DownloadManager instance as MainActivity and both workers.
      DownloadServiceInjector.injectDownloadManager(instance, (DownloadManager) downloadManagerProvider.get());
      return instance;
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivityMembers(mainActivity);
    }

    /**
     * The MainActivityInjectors setter names do not match their values: injectNavigator stores the
     * ViewModelFactory, injectPreferences the Navigator and injectAnalytics the SettingsStore. All
     * four values come from memoized providers, so nothing new is built here.
     */
    private MainActivity injectMainActivityMembers(MainActivity instance) {
      MainActivityInjectors.injectNavigator(instance, (ViewModelFactory) viewModelFactoryProvider.get());
      MainActivityInjectors.injectPreferences(instance, (Navigator) navigatorProvider.get());
      MainActivityInjectors.injectAnalytics(instance, (SettingsStore) settingsStoreProvider.get());
      MainActivityInjectors.injectDownloadManager(instance, (DownloadManager) downloadManagerProvider.get());
      return instance;
    }

    @Override
    public void injectNavigationHost(FeedViewModelFactory feedViewModelFactory) {
      injectNavigationHostMembers(feedViewModelFactory);
    }

    private FeedViewModelFactory injectNavigationHostMembers(
        FeedViewModelFactory instance) {
      // createSyncEngine assembles eleven arguments. Its createUserSession and createWorkerScope
      // each call createClockSource, so TokenSyncModule.createSync runs twice per injection.
      FeedViewModelInjector.injectFeedActions(instance, createSyncEngine());
      return instance;
    }

    @Override
    public void injectMediaHelper(EpisodeDetailsViewModelFactory episodeDetailsViewModelFactory) {
      injectMediaHelperMembers(episodeDetailsViewModelFactory);
    }

    private EpisodeDetailsViewModelFactory injectMediaHelperMembers(
        EpisodeDetailsViewModelFactory instance) {
      // createAudioRouter returns a new EpisodeDetailsInteractor built around a fresh
      // PlayedRepository.
      EpisodeDetailsInjector.injectEpisodeInteractor(instance, createAudioRouter());
      return instance;
    }

    @Override
    public void injectDataLayer(PlayedViewModelFactory playedViewModelFactory) {
      injectDataLayerMembers(playedViewModelFactory);
    }

    private PlayedViewModelFactory injectDataLayerMembers(
        PlayedViewModelFactory instance) {
      // The PlayedItemsPresenter from createCacheManager goes in through injectPlayedInteractor.
      PlayedViewModelInjector.injectPlayedInteractor(instance, createCacheManager());
      return instance;
    }

    @Override
    public void injectDownloadPurgeWorker(DownloadPurgeWorker downloadPurgeWorker) {
      injectDownloadPurgeWorkerMembers(downloadPurgeWorker);
    }

    private DownloadPurgeWorker injectDownloadPurgeWorkerMembers(DownloadPurgeWorker instance) {
      // Shared DownloadManager, then a new PlayedRepository from createWorkerScope.
      DownloadPurgeWorkerInjector.injectDownloadManager(instance, (DownloadManager) downloadManagerProvider.get());

      DownloadPurgeWorkerInjector.injectPlayedRepository(instance, createWorkerScope());
      return instance;
    }

    @Override
    public void injectPeriodicWorker(PeriodicScheduledWorker periodicScheduledWorker) {
      injectPeriodicWorkerMembers(periodicScheduledWorker);
    }

    private PeriodicScheduledWorker injectPeriodicWorkerMembers(
        PeriodicScheduledWorker instance) {
      // Gets a new FeedRepository from createMediaQueue, not the instance held by
      // feedRepositoryProvider.
      PeriodicWorkerInjector.injectFeedRepository(instance, createMediaQueue());
      return instance;
    }

    @Override
    public void injectSubscriptionsWorker(SubscriptionsWorker subscriptionsWorker) {
      injectSubscriptionsWorkerMembers(subscriptionsWorker);
    }

    private SubscriptionsWorker injectSubscriptionsWorkerMembers(SubscriptionsWorker instance) {
      // Five values: new SubscriptionsRepository, FeedRepository and PlayedRepository, plus the
      // shared SettingsStore and DownloadManager. createUserSession and createWorkerScope each
      // call createClockSource, so two TokenSync objects are requested per worker.
      SubscriptionsWorkerInjector.injectSubscriptionsRepository(instance, createUserSession());
      SubscriptionsWorkerInjector.injectSettings(instance, (SettingsStore) settingsStoreProvider.get());
      SubscriptionsWorkerInjector.injectFeedRepository(instance, createMediaQueue());
      SubscriptionsWorkerInjector.injectPlayedRepository(instance, createWorkerScope());
      SubscriptionsWorkerInjector.injectDownloadManager(instance, (DownloadManager) downloadManagerProvider.get());
      return instance;
    }

    @Override
    public void injectPlaybackService(PlaybackService playbackService) {
      injectPlaybackServiceMembers(playbackService);
    }

    /**
     * createWorkerScope is called directly and again inside createNavigationPolicy, so
     * PlayedRepositoryFactory.providePlayedRepository and createClockSource each run twice per PlaybackService
     * injection.
     */
    private PlaybackService injectPlaybackServiceMembers(PlaybackService instance) {
      PlaybackServiceInjector.injectPlaybackController(instance, (CastSessionListener) castSessionListenerProvider.get());
      PlaybackServiceInjector.injectPlayerController(instance, (PlayerController) playerControllerProvider.get());
      // This PlayedRepository comes from providePlayedRepository, not from the
      // playedRepositoryProvider that the PlayerController injected above was built with.
      PlaybackServiceInjector.injectWorkerScope(instance, createWorkerScope());
      PlaybackServiceInjector.injectDownloadsDao(instance, (DownloadsDao) downloadsDaoProvider.get());
      PlaybackServiceInjector.injectApi(instance, (PodcastApi) podcastApiProvider.get());
      PlaybackServiceInjector.injectSettings(instance, (SettingsStore) settingsStoreProvider.get());
      PlaybackServiceInjector.injectExpiryTimer(instance, (ExpiryTimer) expiryTimerProvider.get());
      PlaybackServiceInjector.injectBrowserTree(instance, createNavigationPolicy());
      return instance;
    }

    /**
     * Shared Navigator and PlayerQueue with a new PlayedRepository. It is used by the
     * LatestFragment, SettingsFragment and BaseFragment injections.
     */
    private ItemActionController createDownloadScheduler() {
      return ItemActionControllerFactory.provideItemActionController(networkModule, (Navigator) navigatorProvider.get(), (PlayerQueue) playerQueueProvider.get(), createWorkerScope());
    }

    /**
     * Used only by the PlayedViewModelFactory injection.
     */
    private PlayedItemsPresenter createCacheManager() {
      return PlayedItemsPresenterFactory.providePlayedItemsPresenter(networkModule, (PlayerController) playerControllerProvider.get(), createWorkerScope());
    }

    /**
     * The UseCaseFactory in dbModule is passed both here and to LatestInteractorFactory inside
     * createSubscriptionScheduler.
     */
    private LatestViewModelFactory createDownloadStore() {
      return LatestFactoryProvider.create(dbModule, createSubscriptionScheduler());
    }

    /**
     * Combines the WorkModule with three memoized objects, PlayerQueue, PlayerController and
     * Navigator. Only createBillingClient calls it.
     */
    private PlaylistUseCase createTaskQueue() {
      return PlaylistUseCaseFactory.create(workModule, (PlayerQueue) playerQueueProvider.get(), (PlayerController) playerControllerProvider.get(), (Navigator) navigatorProvider.get());
    }

    private PlaylistViewModelFactory createBillingClient() {
      return PlaylistControllerFactory.create(workModule, createTaskQueue());
    }

    /**
     * The return type is fully qualified because app.ui.ViewModelFactory is already imported under
     * the same simple name.
     */
    private app.importing.viewmodel.ViewModelFactory createLoginStateStore() {
      return ImportPresenterFactory.create(settingsModule, createSessionProvider());
    }

    /**
     * Of its eight arguments, the FeedRepository and PlayedRepository are built fresh; the rest
     * are shared provider objects.
     */
    private LatestUseCase createSubscriptionScheduler() {
      return LatestInteractorFactory.create(dbModule, createMediaQueue(), (PlayerController) playerControllerProvider.get(), (PlayerQueue) playerQueueProvider.get(), createWorkerScope(), (Navigator) navigatorProvider.get(), (DownloadManager) downloadManagerProvider.get(), (SettingsStore) settingsStoreProvider.get());
    }

    /**
     * Called from five places, and each call goes to FeedModule.createRepository again with the
     * shared PodcastApi and PodcastStore.
     */
    private FeedRepository createMediaQueue() {
      return FeedModule.createRepository(lifecycleHolder, (PodcastApi) podcastApiProvider.get(), (PodcastStore) podcastStoreProvider.get());
    }

    /**
     * Metrics comes from billingManagerProvider, which is built from AnalyticsModule.
     */
    private SettingsInteractor createReporter() {
      return SettingsInteractorFactory.provideSettingsInteractor(networkModule, (Metrics) billingManagerProvider.get(), (Navigator) navigatorProvider.get(), (MessagePresenter) messagePresenterProvider.get(), (SettingsStore) settingsStoreProvider.get(), createUserSession());
    }

    /**
     * Called from eleven places across the helpers and inject methods, and nothing here caches the
     * result.
     */
    private PlayedRepository createWorkerScope() {
      // Uses PlayedRepositoryFactory.providePlayedRepository with PlayerModule (field appModule) and calls
      // createClockSource each time. playerControllerProvider and viewModelFactoryProvider read
      // playedRepositoryProvider, built with PlayedRepositoryFactory.create.
      return PlayedRepositoryFactory.providePlayedRepository(appModule, (PlayedDao) playedDaoProvider.get(), (SettingsStore) settingsStoreProvider.get(), (UserSeedApi) userSeedApiProvider.get(), createClockSource());
    }

    /**
     * Used only by createLoginStateStore.
     */
    private ImportingUseCase createSessionProvider() {
      return ImportUseCaseFactory.create(settingsModule, (PodcastApi) podcastApiProvider.get(), (SubscriptionsDao) subscriptionsDaoProvider.get());
    }

    /**
     * Built from the ShareFeedActionFactory module and the shared Navigator; only createSyncEngine
     * calls it.
     */
    private ShareFeedAction createHttpCacheStore() {
      return ShareFeedActionCreator.create(audioModule, (Navigator) navigatorProvider.get());
    }

    /**
     * Called from four places. It uses SubscriptionsModule.createRepository, while
     * subscriptionsRepositoryProvider uses SubscriptionsModule.create, so the two are not the same
     * object path.
     */
    private SubscriptionsRepository createUserSession() {
      return SubscriptionsModule.createRepository(lifecycleHolder, (UserSeedApi) userSeedApiProvider.get(), (SubscriptionsDao) subscriptionsDaoProvider.get(), createClockSource(), (SettingsStore) settingsStoreProvider.get());
    }

    /**
     * createClockSource runs three times per call: once directly, once inside createUserSession
     * and once inside createWorkerScope.
     */
    private SyncManagementUseCase createEventBus() {

      return SyncManagementUseCaseFactory.create(serviceModule, createClockSource(), createMediaQueue(), createUserSession(), (SettingsStore) settingsStoreProvider.get(), createWorkerScope());
    }

    /**
     * Used only by the SyncManagementView injection.
     */
    private AppViewModelFactory createAnalyticsSink() {
      return AppViewModelFactoryProvider.create(serviceModule, createEventBus());
    }

    /**
     * Used only by the PlaybackService injection, where it adds a second providePlayedRepository
     * call.
     */
    private BrowserTree createNavigationPolicy() {
      return BrowserTreeFactory.provideBrowserTree(appModule, createWorkerScope(), (DownloadsDao) downloadsDaoProvider.get(), (PodcastStore) podcastStoreProvider.get(), (PodcastApi) podcastApiProvider.get(), (DiscoveryApi) discoveryApiProvider.get());
    }

    /**
     * No caching: every call goes to TokenSyncModule.createSync with the shared UserSeedApi.
     */
    private TokenSync createClockSource() {
      return TokenSyncModule.createSync(lifecycleHolder, (UserSeedApi) userSeedApiProvider.get());
    }

    /**
     * Mixes one new PlayedRepository with the shared PlayerController, DownloadManager, Navigator
     * and PodcastApi.
     */
    private EpisodeDetailsInteractor createAudioRouter() {
      return EpisodeDetailsInteractorFactory.provideEpisodeDetailsInteractor(networkModule, createWorkerScope(), (PlayerController) playerControllerProvider.get(), (DownloadManager) downloadManagerProvider.get(), (Navigator) navigatorProvider.get(), (PodcastApi) podcastApiProvider.get());
    }

    /**
     * Builds four of its arguments fresh: the ShareFeedAction, FeedRepository,
     * SubscriptionsRepository and PlayedRepository.
     */
    private FeedActions createSyncEngine() {
      return FeedActionsFactory.provideFeedActions(networkModule, (DownloadManager) downloadManagerProvider.get(), (PodcastStore) podcastStoreProvider.get(), createHttpCacheStore(), (UiPreferences) uiPreferencesProvider.get(), (Metrics) billingManagerProvider.get(), createMediaQueue(), createUserSession(), createWorkerScope(), (PlayerController) playerControllerProvider.get(), (Navigator) navigatorProvider.get());
    }

    /**
     * Used only by the DownloadsViewModelFactory injection.
     */
    private DownloadsInteractor createPlaybackController() {
      return DownloadsInteractorFactory.provideDownloadsInteractor(networkModule, (PlayerController) playerControllerProvider.get(), createWorkerScope(), (DownloadManager) downloadManagerProvider.get());
    }
  }
}
