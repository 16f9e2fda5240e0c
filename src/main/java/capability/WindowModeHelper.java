/*
 * Reports multi-window mode changes by checking each activity as it resumes against the last mode
 * seen. The lifecycle callback is registered once, on the first listener added after the
 * application is available. ActivityLifecycleAdapter supplies empty callbacks and is also used by
 * NetworkObserver.
 */
package capability;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.capability.AppContext;
import app.capability.ObserverList;

/**
 * 多窗口模式的查询与变化通知：页面回到前台时，若多窗口状态与上次不同则通知监听者。
 */
public final class WindowModeHelper {
    public interface MultiWindowModeListener {
        void onMultiWindowModeChanged(boolean inMultiWindowMode);
    }

    private static final ObserverList<MultiWindowModeListener> LISTENERS = new ObserverList<>();
    private static boolean sRegistered;
    /**
     * Starts false, so the first resume in multi-window mode notifies true, while a first resume
     * in full screen notifies nothing.
     */
    private static boolean sLastMode;

    private WindowModeHelper() {
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return MultiWindowUtils.isInMultiWindowMode(activity);
    }

    public static void addMultiWindowModeListener(MultiWindowModeListener listener) {
        LISTENERS.add(listener);
        // If the application is not set yet, the listener is kept, but no callback exists until a
        // later add call.
        registerLifecycle();
    }

    public static void removeMultiWindowModeListener(MultiWindowModeListener listener) {
        LISTENERS.remove(listener);
    }

    private static synchronized void registerLifecycle() {
        Application application = AppContext.getApplication();
        if (sRegistered || application == null) {
            return;
        }
        sRegistered = true;
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                boolean mode = isInMultiWindowMode(activity);
                // One shared value covers every activity. Resuming A in split screen and then B in
                // full screen fires true, then false.
                if (mode != sLastMode) {
                    sLastMode = mode;
                    LISTENERS.notifyObservers(listener -> listener.onMultiWindowModeChanged(mode));
                }
            }
        });
    }

    /** Empty lifecycle callbacks to override selectively. */
    static class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
}
