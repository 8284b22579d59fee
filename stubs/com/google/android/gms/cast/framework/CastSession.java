/*
 * Stand-in for Google Cast (play-services-cast-framework), which no registry here serves. Only the
 * members the app calls; no Cast device is ever found, so there is never a session and playback
 * stays on the local player.
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    @Override
    public boolean isConnected() {
        return false;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }
}
