/*
 * Creates and shows at most one visible QMTRestDialog at a time and forwards display data to the
 * most recent one. Each show builds a fresh dialog from the player's activity context with the
 * same cancel listener. hide only dismisses the dialog and keeps the reference.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmodeview;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTPlayerContext;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

public class QMTRestDialogManager {

    private static final String TAG = "QMTRestDialogManager";
    private OnCancelRestViewListener mOnCancelRestViewListener;
    private QMTRestDialog mQMTRestDialog;

    public QMTRestDialogManager(OnCancelRestViewListener onCancelRestViewListener) {
        mOnCancelRestViewListener = onCancelRestViewListener;
    }

    /**
     * 隐藏弹窗
     */
    public void hide() {
        if (mQMTRestDialog != null && mQMTRestDialog.isShowing()) {
            mQMTRestDialog.dismiss();
        }
    }

    /**
     * 是否已显示
     */
    public boolean isShowing() {
        return mQMTRestDialog != null && mQMTRestDialog.isShowing();
    }

    public void setRestViewShowData(RestModeViewShowData data) {
        if (mQMTRestDialog != null) {
            mQMTRestDialog.setRestViewShowData(data);
        }
    }

    /**
     * 展示弹窗
     */
    public void show(IVMTPlayerContext playerServiceProvider) {
        // Calling show while a dialog is already showing does nothing, so dialogs never stack.
        if (isShowing()) {
            return;
        }
        // The dialog needs an activity context. Without one nothing is shown and any earlier
        // dialog reference is kept.
        if (null == playerServiceProvider.getActivityContext()) {
            VMTPlayerLogger.i(TAG, "Dialog getActivityContext null");
            return;
        }
        mQMTRestDialog = new QMTRestDialog(playerServiceProvider.getActivityContext(), mOnCancelRestViewListener);
        mQMTRestDialog.show();
    }

}
