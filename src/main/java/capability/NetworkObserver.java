/*
 * Tracks switches between foreground and background by counting started activities in one
 * lifecycle callback, and notifies Listener observers when the count leaves or reaches zero. The
 * callback and its seed count are set up on the first register call made after the application is
 * available.
 */
package capability;

import android.app.Activity;
import android.app.Application;

import app.capability.AppContext;
import app.capability.ObserverList;

/**
 * 应用切到前台、后台的通知（按已启动的页面数统计），网络类提示在回到前台时据此重试。
 */
public final class NetworkObserver {
    public interface Listener {
        void onSwitchFront();

        void onSwitchBackground();
    }

    private static final ObserverList<Listener> LISTENERS = new ObserverList<>();
    private static boolean sRegistered;
    private static int sStartedActivities;

    private NetworkObserver() {
    }

    public static void register(Listener listener) {
        LISTENERS.add(listener);
        // If the application is not set yet, the listener is stored, but nothing is registered
        // until a later register call.
        registerLifecycle();
    }

    public static void unregister(Listener listener) {
        LISTENERS.remove(listener);
    }

    private static synchronized void registerLifecycle() {
        Application application = AppContext.getApplication();
        if (sRegistered || application == null) {
            return;
        }
        sRegistered = true;
        // Seeds 1 when the process is already visible, so the first stop can report background.
        sStartedActivities = VideoVisibilityUtils.isVisible(application) ? 1 : 0;
        application.registerActivityLifecycleCallbacks(new WindowModeHelper.ActivityLifecycleAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Example: starting A (0 to 1) fires onSwitchFront; starting B (1 to 2) and
                // stopping A (2 to 1) fire nothing; stopping B (1 to 0) fires onSwitchBackground.
                if (sStartedActivities++ == 0) {
                    LISTENERS.notifyObservers(Listener::onSwitchFront);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The > 0 check keeps the count from going negative when a stop arrives for a
                // start that was never counted.
                if (sStartedActivities > 0 && --sStartedActivities == 0) {
                    LISTENERS.notifyObservers(Listener::onSwitchBackground);
                }
            }
        });
    }
}
