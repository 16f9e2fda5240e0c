/*
 * Takes any error while the device reports no network connection, ignoring the ErrorInfo itself,
 * and builds a no-network tip with a retry button whose click hides the tip and requests a reopen.
 */
package com.tencent.qqlive.plugin.playererror.errorhandler;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.ErrorInfo;
import com.tencent.qqlive.plugin.playererror.R;
import com.tencent.qqlive.plugin.tipsmanager.statetip.QMTErrorTipInfo;
import com.tencent.qqlive.utils.AndroidUtils;

import app.capability.AppContext;
import app.capability.NetworkStatus;

public class NetWorkNotConnectErrorHandler extends AbstractErrorHandler {
    @Override
    public boolean needHandle(ErrorInfo errorInfo) {
        // Checks the live network state, not the error details, so this handler matches whatever
        // error arrives while offline.
        return !NetworkStatus.isNetworkConnected(AppContext.getApplication());
    }

    @Override
    public QMTErrorTipInfo createErrorTipInfo(ErrorInfo errorInfo) {
        return showWifiStatusErrorTip(AndroidUtils.getString2(R.string.no_network_message), AndroidUtils.getString2(R.string.error_retry_btn));
    }
}
