/*
 * Times pages in a map from page name to start time, and turns tmfstat URLs loaded by a web page
 * into statistics calls. begin records a start time; end removes it, reports the page, the
 * callback's current page name as referrer and the elapsed milliseconds, then makes the ended page
 * the current name. handleWebViewUrl decodes the JSON in the data parameter according to the
 * action, and the two intercept methods wrap it for two WebView response types. The app's page
 * hooks feed the same begin and end pair.
 */
package com.tencent.tmf.statistics.impl.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.tencent.tmf.statistics.impl.StatManager;
import com.tencent.tmf.statistics.impl.web.model.CustomEvent;
import com.tencent.tmf.statistics.impl.web.model.PageRecord;
import com.tencent.tmf.statistics.impl.web.model.TimedEvent;
import com.tencent.tmf.statistics.impl.web.model.UserProfile;
import com.tencent.tmf.statistics.impl.xlog.internal.json.JsonCodec;

import java.io.ByteArrayInputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * Times the pages the app names itself (fragments, tabs, web pages) and handles the statistics calls a web page
 * makes through URLs of the form {@code tmfstat://<action>?data=<json>}: pageBegin/pageEnd ({@link PageRecord}),
 * event ({@link CustomEvent}), timedEvent ({@link TimedEvent}) and userId ({@link UserProfile}).
 */
public class WebViewInterceptor {
    public static final String SCHEME = "tmfstat";

    public interface WebViewCallback {
        void setPageName(String pageName);

        String getPageName();

        void onPageTracked(String pageName, String refPage, long duration);
    }

    private final WebViewCallback callback;
    /**
     * Keyed by page name and safe for concurrent updates; a second begin for the same page
     * replaces its start time.
     */
    private final Map<String, Long> pageStarts = new ConcurrentHashMap<>();

    public WebViewInterceptor(WebViewCallback callback) {
        this.callback = callback;
    }

    private void begin(String page, long ts) {
        if (page != null) {
            pageStarts.put(page, ts);
        }
    }

    private void end(String page, long ts) {
        // Say "home" begins at 1000 and ends at 4000: this reports ("home", previous page name,
        // 3000), and "home" becomes the current name. An end with no matching begin, or a second
        // end, reports nothing, because remove gives null.
        Long start = page == null ? null : pageStarts.remove(page);
        if (start != null) {
            callback.onPageTracked(page, callback.getPageName(), ts - start);
            callback.setPageName(page);
        }
    }

    public boolean handleWebViewUrl(Context context, String url, String refPage) {
        Uri uri = url == null ? null : Uri.parse(url);
        // A null URL or any other scheme returns false, leaving the URL to the WebView.
        if (uri == null || !SCHEME.equals(uri.getScheme())) {
            return false;
        }
        String data = uri.getQueryParameter("data");
        String action = uri.getHost();
        if ("pageBegin".equals(action) || "pageEnd".equals(action)) {
            PageRecord r = JsonCodec.fromJson(data, PageRecord.class);
            if (r != null) {
                // A ts above 0 in the JSON is used as the page's own time; otherwise the current
                // time is taken.
                long ts = r.ts > 0 ? r.ts : System.currentTimeMillis();
                if ("pageBegin".equals(action)) {
                    begin(r.pageName, ts);
                } else {
                    end(r.pageName, ts);
                }
            }
        } else if ("event".equals(action)) {
            CustomEvent e = JsonCodec.fromJson(data, CustomEvent.class);
            if (e != null) {
                // The last argument, 1, is passed as the hybridH5 flag, marking the event as
                // coming from a web page.
                StatManager.trackCustomKVEvent(context, e.eventId, e.lbl, e.map, 1);
            }
        } else if ("timedEvent".equals(action)) {
            TimedEvent e = JsonCodec.fromJson(data, TimedEvent.class);
            if (e != null) {
                StatManager.trackCustomKVTimeIntervalEvent(context, e.eventId, e.duration, e.lbl, e.map, 1);
            }
        } else if ("userId".equals(action)) {
            UserProfile p = JsonCodec.fromJson(data, UserProfile.class);
            if (p != null) {
                StatManager.setCustomUserId(context, p.userId, p.lbl, 1);
            }
        } else {
            // An unknown action under the scheme counts as not handled.
            return false;
        }
        return true;
    }

    public WebResourceResponse shouldInterceptRequest(Context context, String url) {
        // A handled URL gets an empty text/plain response, so the WebView loads nothing for it;
        // null lets the request go ahead as usual.
        return handleWebViewUrl(context, url, callback.getPageName())
                ? new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0])) : null;
    }

    public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptX5Request(Context context,
                                                                                                    String url) {
        // Same as shouldInterceptRequest, but builds the response type of the other WebView
        // engine.
        return handleWebViewUrl(context, url, callback.getPageName())
                ? new com.tencent.smtt.export.external.interfaces.WebResourceResponse("text/plain", "utf-8",
                new ByteArrayInputStream(new byte[0])) : null;
    }

    /** Ends the page shown before and starts the selected one. */
    public void onPageSelected(String pageName, String refPage) {
        // One timestamp serves both calls, so the old page ends at the instant the new one starts.
        // Ending refPage first reports it with the prior page as referrer and makes refPage the
        // current name before pageName starts.
        long now = System.currentTimeMillis();
        end(refPage, now);
        begin(pageName, now);
    }

    public void onFragmentDestroy(String pageName) {
        end(pageName, System.currentTimeMillis());
    }

    /**
     * A resume and the pause that follows time an activity shown as a named page.
     */
    public void onActivityResume(String pageName) {
        begin(pageName, System.currentTimeMillis());
    }

    public void onActivityPause(String pageName) {
        end(pageName, System.currentTimeMillis());
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity, String pageName) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
