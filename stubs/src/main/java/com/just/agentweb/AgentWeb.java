/*
 * Stand-in for AgentWeb (com.just.agentweb, not served): a small replacement on a plain android.webkit.WebView that
 * the builder puts into the given parent, with a thin progress line, the page client, JavaScript objects, lifecycle and
 * back navigation. Only the members the app calls.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class AgentWeb {
    public enum SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public IAgentWebSettings getAgentWebSettings() {
        return mWebView::getSettings;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return (name, object) -> mWebView.addJavascriptInterface(object, name);
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override public void onPause() { mWebView.onPause(); }
            @Override public void onResume() { mWebView.onResume(); }
            @Override public void onDestroy() {
                if (mWebView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                }
                mWebView.destroy();
            }
        };
    }

    /** Goes one page back; false when there is none. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public interface IAgentWebSettings { WebSettings getWebSettings(); }

    public interface JsInterfaceHolder { void addJavaObject(String name, Object object); }

    public interface WebLifeCycle {
        void onPause();
        void onResume();
        void onDestroy();
    }

    public static final class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mParams;
        private boolean mIndicator;
        private android.webkit.WebViewClient mClient;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            mParent = parent;
            mParams = params;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            mIndicator = true;
            return this;
        }

        /**
         * This method, setSecurityType, setOpenOtherPageWays and interceptUnkownUrl ignore their
         * input here, so this builder never intercepts or reroutes links as AgentWeb does; only
         * the WebViewClient that is passed in sees them.
         */
        public AgentBuilder closeWebViewClientHelper() { return this; }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            mClient = client;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) { return this; }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) { return this; }

        public AgentBuilder interceptUnkownUrl() { return this; }

        public PreAgentWeb createAgentWeb() {
            FrameLayout frame = new FrameLayout(mActivity);
            WebView webView = new WebView(mActivity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(mClient != null ? mClient : new android.webkit.WebViewClient());
            frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
            if (mIndicator) {
                ProgressBar progress = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
                frame.addView(progress, new FrameLayout.LayoutParams(-1, (int) (2 * mActivity.getResources().getDisplayMetrics().density)));
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override public void onProgressChanged(WebView view, int newProgress) {
                        progress.setProgress(newProgress);
                        progress.setVisibility(newProgress >= 100 ? ProgressBar.GONE : ProgressBar.VISIBLE);
                    }
                });
            }
            mParent.addView(frame, mParams);
            return new PreAgentWeb(new AgentWeb(webView), webView);
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb mAgentWeb;
        private final WebView mWebView;

        PreAgentWeb(AgentWeb agentWeb, WebView webView) {
            mAgentWeb = agentWeb;
            mWebView = webView;
        }

        /**
         * ready() does nothing here, whereas in AgentWeb it sets up the WebView before loading;
         * this builder does its set-up in createAgentWeb instead.
         */
        public PreAgentWeb ready() { return this; }

        public AgentWeb go(String url) {
            if (url != null) {
                mWebView.loadUrl(url);
            }
            return mAgentWeb;
        }
    }
}
