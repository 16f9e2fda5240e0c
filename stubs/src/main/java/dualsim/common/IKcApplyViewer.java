/* Stand-in for the Tencent King Card SDK (tmsdk / dualsim): a carrier data-plan service, not rebuilt here. It
   initialises and always reports "not subscribed" (kingcard 0). */
package dualsim.common;

import android.webkit.WebView;

public interface IKcApplyViewer {
    /** The page where the plan is ordered; none here. */
    WebView getWebView();

    void startLoad();

    void onDestroy();
}
