/*
 * Fallback error handler: needHandle accepts every error, including null. createErrorTipInfo
 * builds the tip text, then passes it with the retry button label to showWifiStatusErrorTip from
 * the base class.
 */
package com.tencent.qqlive.plugin.playererror.errorhandler;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.ErrorInfo;
import com.tencent.qqlive.plugin.playererror.ErrorManager;
import com.tencent.qqlive.plugin.playererror.R;
import com.tencent.qqlive.plugin.tipsmanager.statetip.QMTErrorTipInfo;
import com.tencent.qqlive.utils.AndroidUtils;

/**
 * 默认的错误处理器：处理所有错误，提示“视频加载失败，请稍后重试”并带上错误码，提供重试按钮。
 */
public class CommonErrorHandler extends AbstractErrorHandler {

    @Override
    public boolean needHandle(ErrorInfo errorInfo) {
        return true;
    }

    @Override
    public QMTErrorTipInfo createErrorTipInfo(ErrorInfo errorInfo) {
        // With no ErrorInfo, the fixed load-failed message is used. Otherwise ErrorManager builds
        // the text from the error's model and its what code.
        String tip = errorInfo == null
                ? AndroidUtils.getString2(R.string.video_load_failed_retry)
                : ErrorManager.getPlayerErrorTip(errorInfo.getModel(), errorInfo.getWhat());
        return showWifiStatusErrorTip(tip, AndroidUtils.getString2(R.string.error_retry_btn));
    }
}
