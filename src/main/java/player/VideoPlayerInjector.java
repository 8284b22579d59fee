package player;

import io.drarenor.capsule.mvvm.player.CapsuleBasicVideoPlayer;
import playback.CastSessionListener;

/**
 * Static setters called by ComponentImpl. Each writes one CapsuleBasicVideoPlayer field directly.
 */
public abstract class VideoPlayerInjector {
  public static void injectPlaybackController(CapsuleBasicVideoPlayer instance, CastSessionListener playbackMediator) {
    instance.playbackMediator = playbackMediator;
  }
}
