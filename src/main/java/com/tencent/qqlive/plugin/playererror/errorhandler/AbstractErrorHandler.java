/*
 * Base for error handlers that each decide whether they take an ErrorInfo and build the
 * QMTErrorTipInfo shown for it. init must run before any other method, because it supplies the
 * plugin used for events and player info, and the default handler that createErrorTipInfo
 * delegates to when a subclass keeps the base version. Tips built here get a retry button that,
 * when clicked, asks through the plugin to hide the error and then to reopen playback.
 */
package com.tencent.qqlive.plugin.playererror.errorhandler;

import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.ErrorInfo;
import com.tencent.qqlive.plugin.common.event.play.QMTRequestReopenEvent;
import com.tencent.qqlive.plugin.playererror.QMTPlayerErrorPlugin;
import com.tencent.qqlive.plugin.playererror.R;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTHideErrorEvent;
import com.tencent.qqlive.plugin.tipsmanager.statetip.QMTErrorTipInfo;
import com.tencent.qqlive.utils.AndroidUtils;

public abstract class AbstractErrorHandler {

    protected QMTPlayerErrorPlugin mErrorPlugin;
    private AbstractErrorHandler mDefaultErrorHandler;

    abstract public boolean needHandle(ErrorInfo errorInfo);

    /**
     * Subclasses that do not override this hand the work to the default handler passed to init;
     * before init that field is null and the call ends in a NullPointerException.
     */
    public QMTErrorTipInfo createErrorTipInfo(ErrorInfo errorInfo) {
        return mDefaultErrorHandler.createErrorTipInfo(errorInfo);
    }

    QMTErrorTipInfo createErrorTipForReportError(ErrorInfo errorInfo, String errorTitle, String errorResaon) {
        return new QMTErrorTipInfo()
                .setTitle(new QMTErrorTipInfo.TextViewInfo(errorTitle))
                .setReason(new QMTErrorTipInfo.TextViewInfo(errorResaon))
                .setRetryButton(new QMTErrorTipInfo.ButtonInfo(AndroidUtils.getString2(R.string.error_retry_btn), getRetryButtonClickedListener()));
    }

    View.OnClickListener getRetryButtonClickedListener() {
        // The lambda reads mErrorPlugin at click time, not when the listener is built; the hide
        // request is posted before the reopen request.
        return v -> {
            mErrorPlugin.sendEvent(new RequestQMTHideErrorEvent());
            mErrorPlugin.sendEvent(new QMTRequestReopenEvent());
        };
    }

    public final void init(QMTPlayerErrorPlugin errorPlugin, AbstractErrorHandler defaultErrorHandler) {
        this.mDefaultErrorHandler = defaultErrorHandler;
        this.mErrorPlugin = errorPlugin;
    }

    public VMTVideoInfo getVideoInfo() {
        return mErrorPlugin.getPlayerInfo().getCurrentVideoInfo();
    }

    /**
     * Builds the tip but does not display it: the title goes through getErrorTitleAndReason, so a
     * bracketed code in it becomes the reason line.
     */
    protected QMTErrorTipInfo showWifiStatusErrorTip(String mainTitle, String retryTitle) {
        String[] strings = getErrorTitleAndReason(mainTitle);
        return new QMTErrorTipInfo()
                .setTitle(new QMTErrorTipInfo.TextViewInfo(strings[0]))
                .setReason(new QMTErrorTipInfo.TextViewInfo(strings[1]))
                .setRetryButton(new QMTErrorTipInfo.ButtonInfo(retryTitle, getRetryButtonClickedListener()));
    }

    /**
     * Splits at the first '(' through the first ')'. Example: "Load failed(1001)" gives title
     * "Load failed" and reason "(1001)". A '(' at index 0 is not split, because idx must be above
     * zero.
     */
    String[] getErrorTitleAndReason(String mainTitle) {
        // A null title is treated as empty, which yields an empty title and an empty reason.
        String realMainTitle = mainTitle == null ? "" : mainTitle;
        String errorCode = "";
        int idx = realMainTitle.indexOf('(');
        if (idx > 0) {
            errorCode = realMainTitle.substring(idx, realMainTitle.indexOf(')') + 1);
            realMainTitle = realMainTitle.substring(0, idx);
        }
        return new String[]{realMainTitle, errorCode};
    }
}
