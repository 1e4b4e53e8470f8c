// Stand-in for the Vizbee casting SDK (tv.vizbee, not served here). No casting devices exist:
// the session manager reports "no device" and never connects; init keeps what the app hands it.
package tv.vizbee.api;

import android.app.Application;
import tv.vizbee.api.analytics.VizbeeAnalyticsManager;
import tv.vizbee.api.session.VizbeeSessionManager;

public final class VizbeeContext {
    private static final VizbeeContext INSTANCE = new VizbeeContext();

    private final VizbeeAnalyticsManager analyticsManager = new VizbeeAnalyticsManager();
    private final VizbeeSessionManager sessionManager = new VizbeeSessionManager();
    private Application application;
    private VizbeeAppAdapter appAdapter;
    private VizbeeOptions options;

    private VizbeeContext() {}

    public static VizbeeContext getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId, VizbeeAppAdapter appAdapter, VizbeeOptions options) {
        if (appId == null || appId.trim().isEmpty()) throw new IllegalArgumentException("appId is blank");
        this.application = application;
        this.appAdapter = appAdapter;
        this.options = options;
    }

    public Application getApplication() { return application; }

    public VizbeeAppAdapter getAppAdapter() { return appAdapter; }

    public VizbeeOptions getOptions() { return options; }

    public VizbeeAnalyticsManager getAnalyticsManager() { return analyticsManager; }

    public VizbeeSessionManager getSessionManager() { return sessionManager; }
}
