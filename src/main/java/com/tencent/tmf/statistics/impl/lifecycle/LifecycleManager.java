/*
 * Singleton that turns Application activity callbacks into app-level events for its registered
 * listeners. It counts started and created activities to find the transitions into foreground,
 * into background and to no activities left. It holds the current page name, which is passed on as
 * refPage when an activity pauses. Web page tracking goes to a WebViewInterceptor, which reports
 * back through pageCallback. init must run before addListener, because the listener list is
 * created there.
 */
package com.tencent.tmf.statistics.impl.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebResourceResponse;

import com.tencent.tmf.statistics.impl.web.WebViewInterceptor;

import java.util.ArrayList;
import java.util.List;

public class LifecycleManager {

    /**
     * Makes repeat calls to init return early, so the callbacks are registered only once.
     */
    private boolean initialized;
    private List<LifecycleListener> listeners;
    /**
     * Number of started but not stopped activities; its changes to 1 and to 0 mark the foreground
     * and background changes.
     */
    private int startedCount = 0;
    private int createdCount = 0;
    /**
     * The last page name, set by setPageName or by the web callback. It is read as refPage on
     * every pause.
     */
    private String pageName;
    private WebViewInterceptor webTracker;
    /**
     * Lets the interceptor read and write the same pageName field and send its page records into
     * reportPage.
     */
    private WebViewInterceptor.WebViewCallback pageCallback = new WebViewInterceptor.WebViewCallback() {
        @Override
        public void setPageName(String pageName) {
            LifecycleManager.this.pageName = pageName;
        }

        @Override
        public String getPageName() {
            return pageName;
        }

        @Override
        public void onPageTracked(String pageName, String refPage,
                long dura) {
            reportPage(pageName, refPage, dura);
        }
    };

    private LifecycleManager() {
        webTracker = new WebViewInterceptor(pageCallback);
    }

    public static LifecycleManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    private static final class InstanceHolder {

        private static final LifecycleManager INSTANCE = new LifecycleManager();
    }

    /**
     * listeners stays null until this runs. Calling addListener earlier throws a
     * NullPointerException.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        listeners = new ArrayList<>();
        registerLifecycleCallbacks(context);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Expects the application context to be an Application, so the cast holds. The callbacks
     * registered here then stay for the life of the process.
     */
    private void registerLifecycleCallbacks(Context context) {
        ((Application) context.getApplicationContext())
                .registerActivityLifecycleCallbacks(
                        new Application.ActivityLifecycleCallbacks() {
                            @Override
                            public void onActivityCreated(Activity activity,
                                    Bundle savedInstanceState) {
                                createdCount += 1;
                            }

                            @Override
                            public void onActivityStarted(Activity activity) {
                                startedCount = startedCount + 1;
                                dispatchForeground();
                            }

                            @Override
                            public void onActivityResumed(Activity activity) {
                                notifyResumed(activity);
                                webTracker.onActivityResumed(activity);
                            }

                            @Override
                            public void onActivityPaused(Activity activity) {
                                // The native listeners go first and the interceptor second, both
                                // with the same refPage. A listener that updates pageName during
                                // notifyPaused changes what the interceptor receives.
                                notifyPaused(activity, pageName);
                                webTracker.onActivityPaused(activity, pageName);
                            }

                            @Override
                            public void onActivityStopped(Activity activity) {
                                startedCount = startedCount - 1;
                                dispatchBackground();
                            }

                            @Override
                            public void onActivitySaveInstanceState(Activity activity,
                                    Bundle outState) {
                            }

                            @Override
                            public void onActivityDestroyed(Activity activity) {
                                createdCount = createdCount - 1;
                                dispatchAllDestroyed();
                                webTracker.onActivityDestroyed(activity);
                            }
                        });
    }

    private void notifyResumed(Activity activity) {
        for (LifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onActivityResumed(activity);
            }
        }
    }

    private void notifyPaused(Activity activity, String refPage) {
        for (LifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onPagePaused(activity, refPage);
            }
        }
    }

    private void dispatchForeground() {
        // Runs only on the change from 0 to 1. With A started (1), then B started (2), then A
        // stopped (1), only the first step reports foreground.
        if (startedCount == 1) {
            // 应用前台后台切换，需要回调
            for (LifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onForeground();
                }
            }
        }
    }

    private void dispatchBackground() {
        // Runs only when the last started activity stops. The count can go from 1 to 0 on every
        // switch to the background.
        if (startedCount == 0) {
            for (LifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onBackground();
                }
            }
        }
    }

    /**
     * Only AbstractPageTracker listeners get web page records, and they are tagged with isWebView
     * 1. Other listener types ignore them.
     */
    private void reportPage(String pageName, String refPage, long duration) {
        for (LifecycleListener listener : listeners) {
            if (listener != null && listener instanceof AbstractPageTracker) {
                ((AbstractPageTracker) listener).trackPage(pageName, refPage, duration, 1);
            }
        }
    }

    private void dispatchAllDestroyed() {
        // Tells listeners once the count of created but not destroyed activities drops to zero.
        if (createdCount == 0) {
            for (LifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onAllDestroyed();
                }
            }
        }
    }

    /**
     * Null listeners and listeners already in the list, judged by equals, are ignored. Each
     * listener is therefore called once per event.
     */
    public void addListener(LifecycleListener listener) {
        if (listener != null) {
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }
    }

    /**
     * The web tracking calls below all go unchanged to the single WebViewInterceptor built in the
     * constructor.
     */
    public WebResourceResponse shouldInterceptRequest(Context context, String url) {
        return webTracker.shouldInterceptRequest(context, url);
    }

    public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptX5Request(
            Context context, String url) {
        return webTracker.shouldInterceptX5Request(context, url);
    }

    public boolean handleWebViewUrl(Context context, String url, String refPage) {
        return webTracker.handleWebViewUrl(context, url, refPage);
    }

    /**
     * 当切换到新的page「pageName」需要回调
     *
     * @param pageName 切换到的page
     */
    public void onPageSelected(String pageName, String refPage) {
        webTracker.onPageSelected(pageName, refPage);
    }

    public void onFragmentDestroy(String pageName) {
        webTracker.onFragmentDestroy(pageName);
    }

    public void onActivityResume(String pageName) {
        webTracker.onActivityResume(pageName);
    }

    public void onActivityPause(String pageName) {
        webTracker.onActivityPause(pageName);
    }


    /**
     * The callbacks that LifecycleManager sends to its listeners. The foreground and background
     * callbacks are sent only on count changes, not for each activity.
     */
    public interface LifecycleListener {

        void onActivityResumed(Activity activity);

        void onPagePaused(Activity activity, String refPage);

        void onForeground();

        void onBackground();

        void onAllDestroyed();
    }
}
