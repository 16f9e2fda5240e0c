/*
 * Registers the shared NetworkStateReceiver for connectivity-change broadcasts the first time any
 * activity is created, so network watching starts with the app's UI. Every other lifecycle
 * callback does nothing.
 */
package profile;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

/** Starts watching the network for the profile uploads once the app shows its first activity. */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private boolean registered;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The flag limits registration to the first created activity; without it, each new
        // activity would register the same receiver again. The application context ties the
        // registration to the app rather than to that activity.
        if (!registered) {
            registered = true;
            activity.getApplicationContext().registerReceiver(NetworkStateReceiver.getInstance(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
