// Stand-in for the Vizbee casting SDK (tv.vizbee, not served here). init keeps what the app hands
// it; smartPlay casts a video to the connected stand-in screen once the app's adapter resolves its
// GUID; smartHelp records that the casting help was shown.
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

    private int smartHelpShown;

    /** The casting help the SDK shows once; here it is only counted. */
    public void smartHelp(android.content.Context context) { smartHelpShown++; }

    public int getSmartHelpShown() { return smartHelpShown; }

    /**
     * Plays [video] on the connected screen from [startPositionMs]: the screen asks the app's
     * adapter for the video by its GUID first. Returns false when no screen is connected.
     */
    public boolean smartPlay(android.app.Activity activity, VizbeeVideo video, long startPositionMs) {
        tv.vizbee.api.session.VizbeeSession session = sessionManager.getCurrentSession();
        if (session == null || session.getVideoClient() == null || appAdapter == null) return false;
        appAdapter.getVideoInfoByGUID(video.getGuid(), new tv.vizbee.utils.ICommandCallback() {
            @Override public void onSuccess(Object result) { session.getVideoClient().load(video, startPositionMs); }

            @Override public void onFailure(tv.vizbee.utils.VizbeeError error) { session.getVideoClient().fail(video); }
        });
        return true;
    }
}
