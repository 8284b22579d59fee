/*
 * Stand-in for Google Cast (play-services-cast-framework), which no registry here serves. Only the
 * members the app calls; no Cast device is ever found, so there is never a session and playback
 * stays on the local player.
 */
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps what a receiver would play; there is no receiver to send it to. */
public class RemoteMediaClient {
    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    private final Map<ProgressListener, Long> progressListeners = new ConcurrentHashMap<>();
    private MediaInfo mediaInfo;
    private long positionMs;
    private boolean playing;

    public boolean addProgressListener(ProgressListener listener, long periodMs) {
        return progressListeners.put(listener, periodMs) == null;
    }

    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    public void load(MediaInfo info, MediaLoadOptions options) {
        mediaInfo = info;
        positionMs = options.getPlayPosition();
        playing = true;
        notifyProgress();
    }

    public void seek(long position) {
        positionMs = position;
        notifyProgress();
    }

    public void play() {
        playing = mediaInfo != null;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        mediaInfo = null;
        positionMs = 0;
    }

    private void notifyProgress() {
        for (ProgressListener listener : progressListeners.keySet()) {
            listener.onProgressUpdated(positionMs, 0);
        }
    }
}
