/*
 * Supplies a FeedRepository through a PlayerItemFactory. get pulls a PodcastApi and a PodcastStore
 * from their providers and hands them to createRepository, which calls provideFeedRepository and
 * rejects a null result. createSource only stores the three inputs; nothing is built until get
 * runs.
 */
package feed;

import app.feed2.PodcastStore;
import app.network.PodcastApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the FeedRepository from PlayerItemFactory.provideFeedRepository, resolving its
 * providers again on each get().
 */
public final class FeedModule implements Provider<FeedRepository> {
  private final PlayerItemFactory module;

  private final Provider<? extends PodcastApi> podcastApiProvider;

  private final Provider<? extends PodcastStore> podcastStoreProvider;

  private FeedModule(PlayerItemFactory module, Provider<? extends PodcastApi> podcastApiProvider,
      Provider<? extends PodcastStore> podcastStoreProvider) {
    this.module = module;
    this.podcastApiProvider = podcastApiProvider;
    this.podcastStoreProvider = podcastStoreProvider;
  }

  @Override
  public FeedRepository get() {
    // Nothing is cached here: each get builds a new repository from whatever the two providers
    // return at that moment.
    return createRepository(module, podcastApiProvider.get(), podcastStoreProvider.get());
  }

  public static FeedModule createSource(PlayerItemFactory module,
      Provider<? extends PodcastApi> podcastApiProvider,
      Provider<? extends PodcastStore> podcastStoreProvider) {
    return new FeedModule(module, podcastApiProvider, podcastStoreProvider);
  }

  public static FeedRepository createRepository(PlayerItemFactory module, PodcastApi podcastApi,
      PodcastStore podcastStore) {
    // checkNotNullFromProvides throws NullPointerException when provideFeedRepository returns
    // null.
    return Preconditions.checkNotNullFromProvides(module.provideFeedRepository(podcastApi, podcastStore));
  }
}
