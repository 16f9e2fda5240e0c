package profile;

import android.content.Context;

/** The application context the profile module works in. */
public class AppContextHolder {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
