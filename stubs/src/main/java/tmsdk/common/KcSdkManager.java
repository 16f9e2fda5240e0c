/* Stand-in for the Tencent King Card SDK (tmsdk / dualsim): a carrier data-plan service, not rebuilt here. It
   initialises and always reports "not subscribed" (kingcard 0). */
package tmsdk.common;

import android.content.Context;

import dualsim.common.IKcApplyViewer;
import dualsim.common.IKingCardInterface;
import dualsim.common.OrderCheckResult;
import dualsim.common.PhoneInfoBridge;

import java.util.ArrayList;
import java.util.List;

public class KcSdkManager {
    private static final KcSdkManager INSTANCE = new KcSdkManager();

    private final OrderCheckResult mResult = new OrderCheckResult();
    private final List<IKingCardInterface.OnChangeListener> mListeners = new ArrayList<>();
    private boolean mLogEnable;
    private ILogPrint mLogPrint;
    private boolean mInitialized;

    public static KcSdkManager getInstance() {
        return INSTANCE;
    }

    public void setLogEnable(boolean enable) {
        mLogEnable = enable;
    }

    public void setLogPrint(ILogPrint logPrint) {
        mLogPrint = logPrint;
    }

    /**
     * The context, the debug flag and the bridge are ignored, and init returns true every time,
     * while the real SDK sets itself up from them.
     */
    public boolean init(Context context, boolean debug, PhoneInfoBridge bridge) {
        mInitialized = true;
        log("KcSdk init");
        return true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /** The state is checked again; it stays "not subscribed" and listeners hear it. */
    public void onPermissionStateChanged(boolean granted) {
        for (IKingCardInterface.OnChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onChanged(mResult);
        }
    }

    public IKingCardInterface getKingCardManager(Context context) {
        return new IKingCardInterface() {
            @Override
            public void registerOnChangeListener(OnChangeListener listener) {
                if (!mListeners.contains(listener)) {
                    mListeners.add(listener);
                }
            }

            @Override
            public OrderCheckResult getResult() {
                return mResult;
            }

            @Override
            public IKcApplyViewer generateApplyViewer(Context ctx) {
                // getWebView gives null here and startLoad does nothing, so no apply page appears;
                // the SDK's viewer hands out a WebView that loads that page.
                return new IKcApplyViewer() {
                    @Override
                    public android.webkit.WebView getWebView() {
                        return null;
                    }

                    @Override
                    public void startLoad() {
                    }

                    @Override
                    public void onDestroy() {
                    }
                };
            }
        };
    }

    private void log(String msg) {
        if (mLogEnable && mLogPrint != null) {
            mLogPrint.print(msg);
        }
    }

    public interface ILogPrint {
        void print(String msg);
    }
}
