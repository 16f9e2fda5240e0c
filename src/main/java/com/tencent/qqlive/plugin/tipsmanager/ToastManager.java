/*
 * Shows and hides short-lived toast tips on the floating layer. showToast is the entry point: it
 * fills in the shared top-toast view when needed, then either hands an already tracked view over
 * to the new toast or applies the mutex-group rules and adds the toast. Each shown toast schedules
 * a CANCEL_TOAST message for its duration, keyed by the toast object, which hides it with its out
 * animation. Hiding without animation removes the view, untracks the toast and cancels its
 * message. Tracked toasts live in the plugin info's showing list, which every check reads.
 */
package com.tencent.qqlive.plugin.tipsmanager;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTPluginContext;
import com.tencent.qqlive.plugin.tipsmanager.toasttip.IQMTToastTip;
import com.tencent.qqlive.plugin.tipsmanager.toasttip.QMTPlayerTopToast;
import com.tencent.qqlive.plugin.tipsmanager.toasttip.QMTPlayerTopToastView;

import java.util.List;

public class ToastManager {
    private static final String TAG = "ToastManager";
    private static final int CANCEL_TOAST = 1;
    private final QMTTipsVM mTipsVM;
    private final QMTTipsManagerPluginInfo mPluginInfo;
    private QMTPlayerTopToastView mTopToastView;
    private boolean mIsSmallScreen = true;

    /**
     * This handler runs on the main looper. A CANCEL_TOAST message whose obj is a toast tip hides
     * that toast with animation; any other message returns false and is left unhandled.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == CANCEL_TOAST) {
            if (msg.obj instanceof IQMTToastTip) {
                IQMTToastTip toastTip = (IQMTToastTip) msg.obj;
                hideToast(toastTip, false);
                return true;
            }
        }

        return false;
    });
    private final IVMTPluginContext mContext;

    ToastManager(IVMTPluginContext context, QMTTipsVM vm, QMTTipsManagerPluginInfo info){
        mTipsVM = vm;
        mPluginInfo = info;
        mContext = context;
    }

    /**
     * 检测是否需要隐藏旧toast，显示新toast
     */
    boolean checkIfRepeatShow(IQMTToastTip newIQMTToastTip) {
        // A tracked toast with the same view as the new one means the view is being reused, for
        // example the shared top-toast view for a second top toast. The old toast is untracked,
        // told GONE and loses its pending cancel. The new toast then takes over the view and gets
        // a fresh full duration.
        IQMTToastTip oldToast = mPluginInfo.getToastTip(newIQMTToastTip.getView());
        if (oldToast != null) {
            // 移除旧的toast
            mPluginInfo.removeToastTip(oldToast);
            if (oldToast.getVisibilityChangedListener() != null) {
                oldToast.getVisibilityChangedListener().onTipVisibilityChanged(oldToast, View.GONE);
            }
            mHandler.removeMessages(CANCEL_TOAST, oldToast);

            // 显示新toast
            mPluginInfo.addToastTip(newIQMTToastTip);
            // A view still in the view model is only made visible again, because addView would
            // refuse a view that is already listed.
            if (!mTipsVM.isViewShowing(newIQMTToastTip.getView())) {
                mTipsVM.addView(newIQMTToastTip.getView());
            }else{
                if (newIQMTToastTip.getView().getVisibility() != View.VISIBLE){
                    newIQMTToastTip.getView().setVisibility(View.VISIBLE);
                }
            }

            if (newIQMTToastTip.getVisibilityChangedListener() != null) {
                newIQMTToastTip.getVisibilityChangedListener().onTipVisibilityChanged(newIQMTToastTip, View.VISIBLE);
            }
            mHandler.sendMessageDelayed(mHandler.obtainMessage(CANCEL_TOAST, newIQMTToastTip), newIQMTToastTip.getDuration());
            new StringBuilder().append("ToastManager.chechIfRepeatShow: oldToast=").append(oldToast).append(" newToast=").append(newIQMTToastTip);
            return true;
        }
        return false;
    }

    /**
     * 隐藏当前显示的toast
     */
    void hideShowingToasts(boolean withoutAnimation) {
        hideToasts(mPluginInfo.mShowingToastTips, withoutAnimation);
    }

    /**
     * 隐藏toast
     */
    void hideToast(IQMTToastTip toastTip, boolean withoutAnimation) {
        // A toast that is not in the showing list is ignored, so a late cancel message or a second
        // hide has no effect.
        if (toastTip == null) return;
        if (!mPluginInfo.isToastTipShowing(toastTip)) {
            return;
        }

        if (withoutAnimation) {
            hideToastWithoutAnimation(toastTip);
        } else {
            hideToastWithAnimation(toastTip);
        }
    }

    void hideToastWithAnimation(IQMTToastTip toastTip) {
        // Without an out animation the toast is removed at once. With one, removal waits for
        // OutAnimationListener.onAnimationEnd.
        if (toastTip.getAnimationOut() == null) {
            hideToastWithoutAnimation(toastTip);
        } else {
            if (toastTip.getView() != null) {
                toastTip.getView().clearAnimation();

                OutAnimationListener listener = new OutAnimationListener(toastTip);
                toastTip.getAnimationOut().setAnimationListener(listener);
                toastTip.getView().startAnimation(toastTip.getAnimationOut());
            }
        }
    }

    void hideToastWithoutAnimation(IQMTToastTip toastTip) {
        new StringBuilder().append("ToastManager.hideToastWithoutAnimation: ").append(toastTip);
        // The cancel message is removed first so a pending timer does not hide this toast again.
        // The out animation's listener is cleared last so a reused animation no longer calls back
        // for this toast.
        mHandler.removeMessages(CANCEL_TOAST, toastTip);
        if (toastTip.getView() != null) {
            toastTip.getView().clearAnimation();
        }
        mTipsVM.removeView(toastTip.getView());
        mPluginInfo.removeToastTip(toastTip);
        if (toastTip.getVisibilityChangedListener() != null) {
            toastTip.getVisibilityChangedListener().onTipVisibilityChanged(toastTip, View.GONE);
        }
        if (toastTip.getAnimationOut() != null) {
            toastTip.getAnimationOut().setAnimationListener(null);
        }
    }

    /**
     * 批量隐藏toast
     */
    void hideToasts(List<IQMTToastTip> toastTips, boolean withoutAnimation) {
        // The list is copied into an array because each hide removes its toast from the list being
        // walked.
        IQMTToastTip[] toastTipArray = new IQMTToastTip[toastTips.size()];
        toastTips.toArray(toastTipArray);
        for (IQMTToastTip toastTip : toastTipArray) {
            hideToast(toastTip, withoutAnimation);
        }
    }

    /**
     * 处理新的toast与旧toast的互斥关系
     * 1.互斥组2：已有同组toast显示时，不显示新toast。
     * 2.互斥组3：隐藏同组的旧toast，显示新toast。
     * 3.其他互斥组直接显示。
     *
     * @return 是否可以显示新toast
     */
    boolean processToastsWithMutexGroup(IQMTToastTip newToast) {

        // 新的toast互斥组检测
        if (newToast.getMutexGroup() == 2) {
            // 同组已有toast显示时不显示新toast
            for (IQMTToastTip oldToastTip : mPluginInfo.mShowingToastTips) {
                // A group-2 toast is refused as soon as any showing toast is in the same group, so
                // the first one keeps the screen.
                if (newToast.getMutexGroup() == oldToastTip.getMutexGroup()) {
                    return false;
                }
            }
        } else if (newToast.getMutexGroup() == 3) {
            // The walk runs over a copy because hideToast without animation removes entries.
            // Toasts in any group other than 2 or 3 reach the final true without touching showing
            // toasts, so they stack with each other.
            if (mPluginInfo.mShowingToastTips.size() > 0) {
                IQMTToastTip[] showingArray = new IQMTToastTip[mPluginInfo.mShowingToastTips.size()];
                mPluginInfo.mShowingToastTips.toArray(showingArray);
                for (IQMTToastTip oldToastTip : showingArray) {
                    // 相同的互斥组，隐藏旧toast
                    if (newToast.getMutexGroup() == oldToastTip.getMutexGroup()) {
                        mHandler.removeMessages(CANCEL_TOAST, oldToastTip);
                        hideToast(oldToastTip, true);
                    }
                }
            }
        }

        return true;
    }

    void setSmallScreen(boolean isSmallScreen){
        // The view is told only when the mode actually changes. The flag is stored either way, so
        // a view created later in updateTopToast starts in the current mode.
        if (mTopToastView != null && mIsSmallScreen != isSmallScreen){
            mTopToastView.setSmallScreen(isSmallScreen);
        }
        mIsSmallScreen = isSmallScreen;
    }

    /**
     * 设置toast布局
     */
    void setToastLayoutParam(IQMTToastTip toastTip) {
        // mTopToastView is non-null here for top toasts, because showToast calls updateTopToast
        // first. Its params are reset before the tip's own params, if any, are applied. Otherwise
        // the view's existing params are kept, and centered params are set only when the view has
        // none.
        if (toastTip instanceof QMTPlayerTopToast) {
            mTopToastView.resetLayoutParams();
        }
        if (toastTip.getLayoutParam() != null) {
            //有自定义的布局
            toastTip.getView().setLayoutParams(toastTip.getLayoutParam());
            return;
        }
        if (toastTip.getView().getLayoutParams() == null){
            toastTip.getView().setLayoutParams(QMTTipsLayoutParamHelper.centerLayoutParam());
        }
    }

    /**
     * 显示新的toast
     */
    void showNewToastTip(IQMTToastTip newToast) {
        // toast互斥关系检测，可能隐藏已存在的toast
        if (!processToastsWithMutexGroup(newToast)) return;

        // 设置布局
        setToastLayoutParam(newToast);

        // Tracking, the in animation, the cancel timer and the VISIBLE callback all depend on
        // addView succeeding. When it returns false, the toast is dropped without any of them.
        if (mTipsVM.addView(newToast.getView())) {
            mPluginInfo.addToastTip(newToast);
            // 加入动画
            if (newToast.getAnimationIn() != null) {
                newToast.getView().clearAnimation();
                newToast.getView().startAnimation(newToast.getAnimationIn());
            }
            // 经过duration以后cancel掉
            mHandler.sendMessageDelayed(mHandler.obtainMessage(CANCEL_TOAST, newToast), newToast.getDuration());
            if (newToast.getVisibilityChangedListener() != null) {
                newToast.getVisibilityChangedListener().onTipVisibilityChanged(newToast, View.VISIBLE);
            }

        }
        new StringBuilder().append("ToastManager.showNewToastTip: toast=").append(newToast);
    }

    /**
     * 展示toast，入口方法
     */
    void showToast(IQMTToastTip toast) {
        if (toast == null) return;

        // A top toast gets its view filled in here, so a top toast created without a view still
        // passes the null check below.
        if (toast instanceof QMTPlayerTopToast) {
            //如果是开放型TopToast
            updateTopToast((QMTPlayerTopToast) toast);
        }
        if (toast.getView() == null) {
            // 这种情况暂时无法支持处理
            return;
        }
        // When the new toast reuses a tracked view, it replaces the old toast directly and skips
        // the mutex-group rules.
        if (checkIfRepeatShow(toast)) return;
        showNewToastTip(toast);
    }

    /**
     * 更新或者初始化topToast的view
     */
    void updateTopToast(QMTPlayerTopToast topToast) {
        // One top-toast view is shared by every top toast that arrives without its own view, so
        // showing a second such toast goes through the replacement path in checkIfRepeatShow.
        if (mTopToastView == null) {
            mTopToastView = new QMTPlayerTopToastView(mContext.getAppContext());
            mTopToastView.setSmallScreen(mIsSmallScreen);
        }
        if (topToast.getView() == null) {
            mTopToastView.setText(topToast.getText());
            topToast.setView(mTopToastView);
        } else {
            //如果后续有更新，需要再更新一下
            ((QMTPlayerTopToastView) topToast.getView()).setText(topToast.getText());
        }
    }

    class OutAnimationListener implements Animation.AnimationListener {

        private final IQMTToastTip mToastTip;

        OutAnimationListener(IQMTToastTip toastTip) {
            mToastTip = toastTip;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            new StringBuilder().append("OutAnimationListener.onAnimationEnd: toast=").append(mToastTip);
            // Removal is skipped when the toast was already hidden or replaced while the animation
            // ran.
            if (mPluginInfo.isToastTipShowing(mToastTip)){
                hideToastWithoutAnimation(mToastTip);
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
