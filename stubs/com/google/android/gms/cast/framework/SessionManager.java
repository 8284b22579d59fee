/*
 * Stand-in for Google Cast (play-services-cast-framework), which no registry here serves. Only the
 * members the app calls; no Cast device is ever found, so there is never a session and playback
 * stays on the local player.
 */
package com.google.android.gms.cast.framework;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionManager {
    private final List<SessionManagerListener<Session>> listeners = new CopyOnWriteArrayList<>();
    private CastSession currentSession;

    /** Null while no session is connected, which is always here. */
    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.add(listener);
    }

    public void endCurrentSession(boolean stopCasting) {
        CastSession session = currentSession;
        if (session == null) {
            return;
        }
        currentSession = null;
        for (SessionManagerListener<Session> listener : listeners) {
            listener.onSessionEnding(session);
            listener.onSessionEnded(session, 0);
        }
    }
}
