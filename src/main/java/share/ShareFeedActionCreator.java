package share;

import app.navigation2.Navigator;
import dagger.internal.Preconditions;

/**
 * Builds the ShareFeedAction through ShareFeedActionFactory.create on each call.
 */
public final class ShareFeedActionCreator {
  private ShareFeedActionCreator() {
  }

  public static ShareFeedAction create(ShareFeedActionFactory module, Navigator navigator) {
    return Preconditions.checkNotNullFromProvides(module.create(navigator));
  }
}
