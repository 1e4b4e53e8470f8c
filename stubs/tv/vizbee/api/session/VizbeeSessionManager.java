// Stand-in for the Vizbee casting SDK's session manager (not served here). The stand-in screens of
// HomeDeviceDiscovery are always found, so the state starts at "not connected" (2); connecting to
// one gives a session (its screen and a video client) and the state "connected" (4).
package tv.vizbee.api.session;

import java.util.concurrent.CopyOnWriteArrayList;
import tv.vizbee.homeos.discovery.HomeDevice;
import tv.vizbee.homeos.discovery.HomeDeviceDiscovery;

public final class VizbeeSessionManager {
    public static final int NO_DEVICES_AVAILABLE = 1;
    public static final int NOT_CONNECTED = 2;
    public static final int CONNECTING = 3;
    public static final int CONNECTED = 4;

    private final CopyOnWriteArrayList<SessionStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int sessionState = HomeDeviceDiscovery.getDevices().isEmpty() ? NO_DEVICES_AVAILABLE : NOT_CONNECTED;
    private volatile VizbeeSession currentSession;

    public int getSessionState() { return sessionState; }

    public VizbeeSession getCurrentSession() { return currentSession; }

    public boolean isConnected() { return sessionState == CONNECTED; }

    public void addSessionStateListener(SessionStateListener listener) {
        listeners.add(listener);
        listener.onSessionStateChanged(sessionState);
    }

    public void removeSessionStateListener(SessionStateListener listener) {
        listeners.remove(listener);
    }

    /** Connects to [device], leaving any screen connected before. */
    public void connect(HomeDevice device) {
        if (isConnected()) disconnectSession();
        setState(CONNECTING);
        currentSession = new VizbeeSession(new VideoClient(), new VizbeeScreen(new ScreenInfo(device.getFriendlyName())));
        setState(CONNECTED);
    }

    public void disconnectSession() {
        if (sessionState == CONNECTED || sessionState == CONNECTING) {
            setState(NOT_CONNECTED);
            currentSession = null;
        }
    }

    private void setState(int state) {
        sessionState = state;
        for (SessionStateListener listener : listeners) listener.onSessionStateChanged(state);
    }
}
