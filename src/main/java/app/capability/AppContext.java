/*
 * Holds the process-wide Application and startup values set by init; other helpers read the
 * Application through getApplication, so init must run before them.
 */
package app.capability;

import android.app.Application;

public class AppContext {
    private static Application application;
    private static int appVersion;
    private static String channel;

    public static void init(Application application,boolean debug,final int appVersion, String channel) {
        AppContext.application = application;
        AppContext.appVersion = appVersion;
        AppContext.channel = channel;
        VisibilityState.setState(debug);
    }

    public static Application getApplication() {
        return application;
    }
}
