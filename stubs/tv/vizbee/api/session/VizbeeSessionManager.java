// Stand-in for the Vizbee casting SDK's session manager (not served here). There are no devices,
// so the state is "no device" (1) and there is never a current session.
package tv.vizbee.api.session;

import java.util.concurrent.CopyOnWriteArrayList;

public final class VizbeeSessionManager {
    public static final int NO_DEVICES_AVAILABLE = 1;
    public static final int NOT_CONNECTED = 2;
    public static final int CONNECTING = 3;
    public static final int CONNECTED = 4;

    private final CopyOnWriteArrayList<SessionStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int sessionState = NO_DEVICES_AVAILABLE;

    public int getSessionState() { return sessionState; }

    public VizbeeSession getCurrentSession() { return null; }

    public boolean isConnected() { return sessionState == CONNECTED; }

    public void addSessionStateListener(SessionStateListener listener) {
        listeners.add(listener);
        listener.onSessionStateChanged(sessionState);
    }

    public void removeSessionStateListener(SessionStateListener listener) {
        listeners.remove(listener);
    }

    public void disconnectSession() {
        if (sessionState == CONNECTED || sessionState == CONNECTING) {
            sessionState = NOT_CONNECTED;
            for (SessionStateListener listener : listeners) listener.onSessionStateChanged(sessionState);
        }
    }
}
