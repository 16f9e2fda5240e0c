/*
 * Shared state of the tips plugin. It records which toasts are showing and which loading and error
 * tip is current. Each state slot pairs a custom IQMTStateTip with a default info object. The
 * onXxxShowing setters clear the other member of the pair, so they leave at most one of the two
 * non-null, and the onXxxHidden methods clear both. isErrorShowing and isLoadingShowing compare by
 * reference, not with equals.
 */
package com.tencent.qqlive.plugin.tipsmanager;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.plugin.tipsmanager.statetip.IQMTStateTip;
import com.tencent.qqlive.plugin.tipsmanager.statetip.QMTErrorTipInfo;
import com.tencent.qqlive.plugin.tipsmanager.statetip.QMTLoadingTipInfo;
import com.tencent.qqlive.plugin.tipsmanager.toasttip.IQMTToastTip;

import java.util.ArrayList;
import java.util.List;

public class QMTTipsManagerPluginInfo extends VMTBasePluginInfo {
    /**
     * List of showing toasts in insertion order. addToastTip does not reject duplicates, and
     * removeToastTip removes only the first equal entry.
     */
    List<IQMTToastTip> mShowingToastTips;
    IQMTStateTip mShowingError;
    IQMTStateTip mShowingLoading;
    QMTErrorTipInfo mShowingDefaultError;
    QMTLoadingTipInfo mShowingDefaultLoading;

    public QMTTipsManagerPluginInfo() {
        mShowingToastTips = new ArrayList<>();
    }

    void addToastTip(IQMTToastTip toastTip) {
        mShowingToastTips.add(toastTip);
    }

    public List<IQMTToastTip> getShowingToastTips() {
        return mShowingToastTips;
    }

    /**
     * Returns the first showing toast whose view is this exact view object, or null if none
     * matches.
     */
    IQMTToastTip getToastTip(View view) {
        for (IQMTToastTip tip : mShowingToastTips) {
            if (tip.getView() == view) {
                return tip;
            }
        }
        return null;
    }

    /**
     * A null argument never matches, even when no error is showing, because of the non-null check.
     */
    boolean isErrorShowing(IQMTStateTip tip) {
        if (mShowingError != null && mShowingError == tip) {
            return true;
        } else {
            return false;
        }
    }

    boolean isErrorShowing(QMTErrorTipInfo errorTipInfo) {
        if (mShowingDefaultError != null && mShowingDefaultError == errorTipInfo) {
            return true;
        } else {
            return false;
        }
    }

    boolean isLoadingShowing(IQMTStateTip tip) {
        if (mShowingLoading != null && mShowingLoading == tip) {
            return true;
        } else {
            return false;
        }
    }

    boolean isLoadingShowing(QMTLoadingTipInfo loadingTipInfo) {
        if (mShowingDefaultLoading != null && mShowingDefaultLoading == loadingTipInfo) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isShowingError() {
        return mShowingError != null || mShowingDefaultError != null;
    }

    public boolean isShowingLoading() {
        return mShowingLoading != null || mShowingDefaultLoading != null;
    }

    /**
     * A null argument asks whether any toast is showing at all. Otherwise membership is tested
     * with the list's equals-based contains.
     */
    public boolean isToastTipShowing(IQMTToastTip toastTip) {
        if (toastTip == null) {
            return mShowingToastTips.size() > 0;
        } else {
            return mShowingToastTips.contains(toastTip);
        }
    }

    void onErrorHidden() {
        mShowingDefaultError = null;
        mShowingError = null;
    }

    void onErrorShowing(IQMTStateTip tip) {
        mShowingError = tip;
        mShowingDefaultError = null;
    }

    void onErrorShowing(QMTErrorTipInfo errorTipInfo) {
        mShowingDefaultError = errorTipInfo;
        mShowingError = null;
    }

    void onLoadingHidden() {
        mShowingDefaultLoading = null;
        mShowingLoading = null;
    }

    void onLoadingShowing(IQMTStateTip tip) {
        mShowingLoading = tip;
        mShowingDefaultLoading = null;
    }

    void onLoadingShowing(QMTLoadingTipInfo loadingTipInfo) {
        mShowingDefaultLoading = loadingTipInfo;
        mShowingLoading = null;
    }

    void removeToastTip(IQMTToastTip toastTip) {
        mShowingToastTips.remove(toastTip);
    }
}
