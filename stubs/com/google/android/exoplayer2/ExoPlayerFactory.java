/*
 * Stand-in for ExoPlayer 2.11's ExoPlayerFactory, which was removed in 2.12; the app builds on
 * ExoPlayer 2.14.2, so the call is handed on to its SimpleExoPlayer.Builder.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
    }
}
