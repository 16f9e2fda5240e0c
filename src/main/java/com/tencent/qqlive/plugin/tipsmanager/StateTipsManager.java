/*
 * Decides which loading tip and which error tip are on screen. A show request uses the caller's
 * tip when it has a view, or else a reused default view bound to the tip info; it adds that view
 * through the tips view model and records it in the plugin info. Loading and error exclude each
 * other: when one is shown, the recorded tip of the other kind is hidden. delayOnShowLoading opens
 * a delay window that holds back loading requests, and when the window ends the held request is
 * shown only if the player is still buffering. The delay handler posts to the main looper, so the
 * state here is read and written on the main thread.
 */
package com.tencent.qqlive.plugin.tipsmanager;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTVideoInfoUtils;
import com.tencent.qqlive.plugin.tipsmanager.statetip.IQMTStateTip;
import com.tencent.qqlive.plugin.tipsmanager.statetip.QMTDefaultErrorTipView;
import com.tencent.qqlive.plugin.tipsmanager.statetip.QMTDefaultLoadingTipView;
import com.tencent.qqlive.plugin.tipsmanager.statetip.QMTErrorTipInfo;
import com.tencent.qqlive.plugin.tipsmanager.statetip.QMTLoadingTipInfo;

public class StateTipsManager {
    /**
     * True from delayOnShowLoading until its posted callback runs; while it is set, showLoading
     * only records its arguments.
     */
    private boolean mIsDelayLoading = false;
    /**
     * These two fields hold the loading that is pending for the end of the delay window.
     * hideLoading and hideCurrentLoading clear them, so a loading hidden during the window is not
     * brought back.
     */
    private IQMTStateTip mDelayedUserLoading;
    private QMTLoadingTipInfo mDelayedDefaultLoading;
    private final Handler mDelayHandler = new Handler(Looper.getMainLooper());
    private final QMTTipsVM mTipsVM;
    private final QMTTipsManagerPluginInfo mPluginInfo;
    private final QMTTipsManagerPlugin mPlugin;

    // 默认Loading tips view，懒加载后复用
    private QMTDefaultLoadingTipView mDLoadingTipView;
    // 默认Error tips view，懒加载后复用
    private QMTDefaultErrorTipView mDErrorTipView;

    protected StateTipsManager(QMTTipsManagerPlugin plugin, QMTTipsVM tipsVM, QMTTipsManagerPluginInfo pluginInfo){
        mTipsVM = tipsVM;
        mPluginInfo = pluginInfo;
        mPlugin = plugin;
    }


    /**
     * True only when there is a current video and it is offline or local; showLoading then hides
     * the default loading view's speed text. A null current video gives false.
     */
    private boolean isNeedHideSpeed(){
        VMTPlayerInfo playerInfo = mPlugin.getPlayerInfo();
        VMTVideoInfo videoInfo = playerInfo.getCurrentVideoInfo();
        return videoInfo != null && (VMTVideoInfoUtils.isOffLine(videoInfo) || VMTVideoInfoUtils.isLocalVideo(videoInfo));
    }

    /**
     * 延时显示loading，在指定毫秒后检测是否还需要显示loading
     * @param delayTime 延时时间
     */
    protected void delayOnShowLoading(long delayTime) {
        // Dropping every pending callback makes a repeated call restart the window instead of
        // stacking timers. For example, calls at 0 ms and 300 ms with a 500 ms delay leave one
        // callback, at 800 ms.
        mDelayHandler.removeCallbacksAndMessages(null);
        mIsDelayLoading = true;
        mDelayedDefaultLoading = null;
        mDelayedUserLoading = null;
        if (mPluginInfo.isShowingLoading()) {
            // The showing tips are saved before hideCurrentLoading because that call nulls the
            // pending fields; they are restored as pending right after, so the hidden loading
            // returns after the delay if buffering goes on.
            final IQMTStateTip oldUserLoading = mPluginInfo.mShowingLoading;
            final QMTLoadingTipInfo oldDLoading = mPluginInfo.mShowingDefaultLoading;
            // 隐藏正在显示的loading，在延时到了再显示
            hideCurrentLoading();
            mDelayedUserLoading = oldUserLoading;
            mDelayedDefaultLoading = oldDLoading;
        }

        // The flag is cleared before showLoading so that call takes the real show path instead of
        // parking the request again. If buffering has ended, nothing is shown. If both pending
        // values are null, showLoading shows nothing.
        mDelayHandler.postDelayed(() -> {
            mIsDelayLoading = false;
            if(mPlugin.isPlayerBuffering()){
                showLoading(mDelayedUserLoading, mDelayedDefaultLoading);
            }
        }, delayTime);
    }

    /**
     * 隐藏当前显示的Error tips
     */
    protected void hideCurrentError() {
        hideError(mPluginInfo.mShowingError, mPluginInfo.mShowingDefaultError);
    }

    /**
     * 隐藏当前显示的Loading tips
     */
    protected void hideCurrentLoading() {
        // Clearing the pending tips means a running delay window will show nothing for a loading
        // that has been hidden.
        hideLoading(mPluginInfo.mShowingLoading, mPluginInfo.mShowingDefaultLoading);
        mDelayedUserLoading = null;
        mDelayedDefaultLoading = null;
    }

    /**
     * 隐藏默认Error UI，手动调用。
     *
     * @param info Error tips 信息。
     */
    protected void hideDefaultErrorUI( QMTErrorTipInfo info) {
        mTipsVM.removeView(mDErrorTipView);
        mPluginInfo.onErrorHidden();
        if (info.onVisibilityChangedListener != null) {
            info.onVisibilityChangedListener.onTipVisibilityChanged(info, View.GONE);
        }
    }

    /**
     * 隐藏默认Loading UI，手动调用。
     *
     * @param info Loading tips 信息。
     */
    protected void hideDefaultLoadingUI(QMTLoadingTipInfo info) {
        mTipsVM.removeView(mDLoadingTipView);
        mPluginInfo.onLoadingHidden();
        if (info.onVisibilityChangedListener != null) {
            info.onVisibilityChangedListener.onTipVisibilityChanged(info, View.GONE);
            mDLoadingTipView.hide();
        }
    }

    /**
     * 隐藏显示的Error tips。
     *
     * @param errorTip     用户Error UI对象。
     * @param defaultErrorTipInfo 默认Error tips。
     */
    protected void hideError(IQMTStateTip errorTip, QMTErrorTipInfo defaultErrorTipInfo) {
        // The caller's tip is checked first; the default info is used only when the caller's tip
        // is not the recorded error.
        if (mPluginInfo.isErrorShowing(errorTip)) {
            hideUserErrorUI(errorTip);
        } else if (mPluginInfo.isErrorShowing(defaultErrorTipInfo)) {
            hideDefaultErrorUI(defaultErrorTipInfo);
        }
    }

    /**
     * 隐藏loading tips
     */
    public void hideLoading(IQMTStateTip tip, QMTLoadingTipInfo defaultTipInfo) {
        if (mPluginInfo.isLoadingShowing(tip)) {
            hideUserLoadingUI(tip);
        } else if (mPluginInfo.isLoadingShowing(defaultTipInfo)) {
            hideDefaultLoadingUI(defaultTipInfo);
        }
        // Besides hiding, this drops a matching pending tip, so a loading hidden inside the delay
        // window is not shown by the callback.
        if (mDelayedUserLoading == tip) {
            mDelayedUserLoading = null;
        }
        if (mDelayedDefaultLoading == defaultTipInfo) {
            mDelayedDefaultLoading = null;
        }
    }

    /**
     * 隐藏Loading和Error tips。
     */
    protected void hideStateTips() {
        hideCurrentError();
        hideCurrentLoading();
    }

    /**
     * 隐藏用户自定义Error UI
     *
     * @param stateTip （调用前统一判空）
     */
    protected void hideUserErrorUI(IQMTStateTip stateTip) {
        // Its view leaves the view model before the plugin info forgets the error, and listeners
        // then hear GONE.
        mTipsVM.removeView(stateTip.getView());
        mPluginInfo.onErrorHidden();
        if (stateTip.getVisibilityChangedListener() != null) {
            stateTip.getVisibilityChangedListener().onTipVisibilityChanged(stateTip, View.GONE);
        }
    }


    /**
     * 隐藏用户自定义loading UI
     *
     * @param stateTip   （调用前统一判空）
     */
    protected void hideUserLoadingUI(IQMTStateTip stateTip) {
        mTipsVM.removeView(stateTip.getView());
        mPluginInfo.onLoadingHidden();
        if (stateTip.getVisibilityChangedListener() != null) {
            stateTip.getVisibilityChangedListener().onTipVisibilityChanged(stateTip, View.GONE);
        }
    }

    /**
     * 检测并显示默认Error UI。默认Error tips是复用的，多个错误提示互斥。
     */
    protected boolean showDefaultErrorUI(QMTErrorTipInfo info) {
        // The single default error view is created on first use and rebound to each info, so only
        // one default error can be on screen at a time.
        boolean showDD = false;
        if (mDErrorTipView == null) {
            mDErrorTipView = new QMTDefaultErrorTipView(mPlugin.getAppContext());
        }
        mDErrorTipView.bind(info);
        mDErrorTipView.setLayoutParams(QMTTipsLayoutParamHelper.fullScreenLayoutParam());
        // Recording and the VISIBLE callback happen only when the view model reports a fresh add
        // with a listener present. If the view is already listed, the rebind still changes its
        // content, but false is returned.
        if (mTipsVM.addView(mDErrorTipView)) {
            mDErrorTipView.setZ(2.1474836E09F);
            showDD = true;
            mPluginInfo.onErrorShowing(info);
            if (info.onVisibilityChangedListener != null) {
                info.onVisibilityChangedListener.onTipVisibilityChanged(info, View.VISIBLE);
            }
        }
        return showDD;
    }

    /**
     * 默认loading ui管理，默认loading tips是复用的，多个loading提示互斥。
     */
    protected boolean showDefaultLoadingUI(QMTLoadingTipInfo info) {
        boolean showDD = false;
        if (mDLoadingTipView == null) {
            mDLoadingTipView = new QMTDefaultLoadingTipView(mPlugin.getAppContext());
        }
        mDLoadingTipView.bind(info);
        mDLoadingTipView.setLayoutParams(QMTTipsLayoutParamHelper.centerLayoutParam());
        if (mTipsVM.addView(mDLoadingTipView)) {
            showDD = true;
            mPluginInfo.onLoadingShowing(info);
            if (info.onVisibilityChangedListener != null) {
                info.onVisibilityChangedListener.onTipVisibilityChanged(info, View.VISIBLE);
            }
        }
        return showDD;
    }

    /**
     * 检测并显示Error，流程：
     * 1.已经存在showingError时不处理。
     * 2.优先显示用户自定义Error UI，否则显示默认Error。
     * 3.Error显示成功后，隐藏showingLoading。
     *
     * @param errorTip     用户自定义error UI
     * @param defaultErrorTipInfo 默认Error传递的UI信息
     */
    protected void showError(IQMTStateTip errorTip, QMTErrorTipInfo defaultErrorTipInfo) {
        // Only one error is shown at a time: a request made while any error is recorded is
        // dropped, even if it is for a different tip.
        if (mPluginInfo.isShowingError()) {
            return;
        }
        boolean isShowError = false;
        // 用户自定义错误
        if (errorTip != null && errorTip.getView() != null) {
            isShowError = showUserErrorUI(errorTip);
        } else if (defaultErrorTipInfo != null) {
            isShowError = showDefaultErrorUI(defaultErrorTipInfo);
        }
        if (isShowError) {
            IQMTStateTip preUserLoading = mPluginInfo.mShowingLoading;
            QMTLoadingTipInfo preDLoading = mPluginInfo.mShowingDefaultLoading;
            //Error显示成功，需要移除Loading
            hideLoading(preUserLoading, preDLoading);
        }
    }


    /**
     * 检测并显示Loading，流程：
     * 1.延时loading期间只记录待显示的loading。
     * 2.广告播放时不显示。
     * 3.优先显示用户自定义Loading UI，否则显示默认Loading。
     * 4.Loading显示成功后，隐藏showingError。
     *
     * @param userLoading         用户自定义Loading UI
     * @param defaultLoadingInfo 默认Loading传递的UI信息
     */
    protected void showLoading(IQMTStateTip userLoading, QMTLoadingTipInfo defaultLoadingInfo) {
        if (mIsDelayLoading) {
            // 延时loading，等待
            mDelayedUserLoading = userLoading;
            mDelayedDefaultLoading = defaultLoadingInfo;
            return;
        }
        VMTPlayerInfo playerInfo = mPlugin.getPlayerInfo();
        // During ad playback the request is neither shown nor held as pending, so it is lost.
        if (playerInfo.isADPlaying()){
            return;
        }
        boolean isShowLoading = false;
        if (userLoading != null && userLoading.getView() != null) {
            // 用户设置了自定义Loading
            isShowLoading = showUserLoadingUI(userLoading);
        } else if (defaultLoadingInfo != null) {
            isShowLoading = showDefaultLoadingUI(defaultLoadingInfo);
            // This runs after the show attempt, so the speed text is hidden even when the default
            // view was already listed and the show returned false. mDLoadingTipView is non-null
            // here because showDefaultLoadingUI creates it.
            if (isNeedHideSpeed()){
                mDLoadingTipView.hideSpeedText();
            }
        }
        if (isShowLoading) {
            IQMTStateTip preUserError = mPluginInfo.mShowingError;
            QMTErrorTipInfo preDError = mPluginInfo.mShowingDefaultError;
            hideError(preUserError, preDError);
        }
    }


    /**
     * 显示自定义Error，注意：显示前置检测，重复的情况下不执行该方法。
     */
    protected boolean showUserErrorUI(IQMTStateTip stateTip) {
        // The plugin info records the tip as the showing error only when the view model accepted
        // its view.
        boolean isSuccess = showUserTipUI(stateTip);
        if (isSuccess) {
            mPluginInfo.onErrorShowing(stateTip);
        }
        return isSuccess;
    }

    /**
     * 显示loading UI
     */
    protected boolean showUserLoadingUI(IQMTStateTip userLoading) {
        boolean isSuccess = showUserTipUI(userLoading);
        if (isSuccess) {
            mPluginInfo.onLoadingShowing(userLoading);
        }
        return isSuccess;
    }

    /**
     * The tip's own layout params take priority. If it has none and the view has none, centered
     * params are set; params already on the view are kept. The VISIBLE callback fires only on a
     * fresh add, which is also the result returned.
     */
    protected boolean showUserTipUI(IQMTStateTip stateTip) {
        // 用户设置了自定义布局
        if (stateTip.getLayoutParam() != null) {
            stateTip.getView().setLayoutParams(stateTip.getLayoutParam());
        }
        if (stateTip.getView().getLayoutParams() == null){
            stateTip.getView().setLayoutParams(QMTTipsLayoutParamHelper.centerLayoutParam());
        }
        
        boolean show = mTipsVM.addView(stateTip.getView());
        if (show) {
            if (stateTip.getVisibilityChangedListener() != null) {
                stateTip.getVisibilityChangedListener().onTipVisibilityChanged(stateTip, View.VISIBLE);
            }
        }
        return show;
    }

    /**
     * 更新开放播放器默认缓冲UI上显示的网速。
     *
     * @param playerInfo 播放器Info。
     */
    protected void updateSpeed(VMTPlayerInfo playerInfo) {
        // The speed is updated only while the default loading view exists and is visible; custom
        // loading views never receive it.
        if (mDLoadingTipView != null && mDLoadingTipView.getVisibility() == View.VISIBLE) {
            mDLoadingTipView.setNetSpeed(playerInfo.getDownloadSpeed());
        }
    }
}
