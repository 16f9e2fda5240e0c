/*
 * Wraps one Android view for a view model. A container or layout calls performCreateView once to
 * obtain the view from onCreateView, and the view is forced INVISIBLE until its view model decides
 * visibility. Subclasses move model data in and out through onBindViewModel and onUnbindViewModel.
 * The Activity is reached through a callback that the view model installs.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 功能组件的UI视图的基础类定义，主要是约束对应组件所具备的生命周期中应处理的逻辑，至于对应的视图组件业务和数据，就由具体的子类进行实现
 *
 */
public abstract class VMTBaseView<ViewModel extends VMTBaseViewModel> {
    private static final String TAG = "VMTBaseView";

    /**
     * Null until performCreateView and again after clear(); most getters fall back to defaults
     * while it is null.
     */
    private View mView;

    /**
     * 用于获取Activity，一般是在生命周期方法中使用
     */
    private ActivityCallback mGetActivityCallback;

    /**
     * 绑定数据
     *
     * @param data 数据
     */
    protected abstract void onBindViewModel(ViewModel data);

    /**
     * 创建UIComponent视图，将视图返回
     *
     * @param inflater views的LayoutInflater
     * @param parent 父容器
     * @return 将布局初始化完成的视图返回
     */
    @NonNull
    protected abstract View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent);

    /**
     * 当视图被从容器中移除时，进行的Unbind处理
     */
    protected abstract void onUnbindViewModel();

    /**
     * 视图清理，将所有的视图引用置空，
     */
    protected void clear() {
        mView = null;
    }

    /**
     * 获取Activity上下文
     *
     * @return activity上下文
     */
    @Nullable
    public Activity getActivity() {
        // Returns null when no callback was set; otherwise it asks the callback on each call.
        return mGetActivityCallback == null ? null : mGetActivityCallback.get();
    }

    /**
     * 获取当前的视图ID
     *
     * @return 如果视图存在，则直接获取，否则返回-1
     */
    public int getID() {
        // View.NO_ID is -1.
        return mView != null ? mView.getId() : View.NO_ID;
    }

    @Nullable
    public View getView() {
        return this.mView;
    }

    public int getVisibility() {
        // GONE is returned when no view exists. View models rely on this when they snapshot
        // visibility before replacing a view.
        return mView == null ? View.GONE : mView.getVisibility();
    }

    /**
     * 创建视图，被子类的视图作为ViewModel的一部分，由VM层来控制视图的创建、显隐以及绑定
     *
     * @param inflater 用于将自定义视图的布局进行解析
     * @param parent 自定义视图所要绑定到的容器
     */
    void performCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        new StringBuilder().append("VMTBaseView.performCreateView: view=").append(this.getClass().getSimpleName());
        // A second call keeps the existing view, so an installed view is never silently replaced.
        if (null != mView) {
            // 不要进行视图的重新创建
            return;
        }
        mView = onCreateView(inflater, parent);

        // 父容器的设置，由VMTPlayerLayout进行父容器的设置，而不是View组件自行的设置。
        new StringBuilder().append("View<").append(this).append("> can not set parent!");

        if (null != mView && null != mView.getParent()) {
            // 这里不通过onCreateView来设置初始状态，应该通过各View的ViewModel调setVisibility方法来控制显隐
        }
        if (mView != null) {
            // 这里有必要设置一下初始显隐状态，否则如果View在addView时默认可见，会出现加入布局时闪现，再进行隐藏的情况
            mView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置一个获取Activity的回调
     */
    void setActivityCallback(ActivityCallback callCallback) {
        this.mGetActivityCallback = callCallback;
    }

    /**
     * 对当前安装的View进行显隐处理
     *
     * @param visibility 显隐类型
     */
    public void setVisibility(int visibility) {
        // No-op before the view exists, and skips setting a value the view already has.
        if ((mView != null) && visibility != mView.getVisibility()) {
            mView.setVisibility(visibility);
        }
    }

    public interface ActivityCallback {

        /**
         * 获取Activity上下文
         *
         * @return 返回Activity
         */
        @Nullable
        Activity get();
    }
}
