/*
 * Base for UI components that containers install, instead of being placed directly into player
 * layers. Registration hands the component to the layout manager as a UI component. Any visibility
 * set before installation is cached in mDelayedVisibility and applied by consumeDelayedVisibility
 * once a container installs the view. bindContainerType limits installation to one exact container
 * class. A view config change rebuilds the view by unregistering and registering again.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 自定义的UI组件基础类，用于提供视图交互处理、数据模型处理等操作，具体视图通过{@link VMTBaseView}子类来实现。
 *
 */
public abstract class VMTBaseUIComponentViewModel extends VMTBaseViewModel {

    /**
     * 构造函数
     *
     * @param plugin 此ViewModel的所属插件对象
     */
    public VMTBaseUIComponentViewModel(@NonNull VMTBasePlugin<?, ?, ?> plugin) {
        super(plugin);
    }

    /**
     * 当UIComponent需要显示在指定的自定义容器中时，可以通过本方法指定实现了{@link VMTBaseContainerView}的子类，
     * 这样只有目标类型的容器才会安装此UIComponent。不指定时，任何支持此组件的容器都可以安装
     *
     * @param containerType 自定义非默认的容器类
     */
    public void bindContainerType(@Nullable Class<? extends VMTBaseContainerView> containerType) {
        // Passing null removes the restriction so any supporting container may install the
        // component.
        mBindContainerType = containerType;
    }

    /**
     * 组件未安装时暂存的可见性
     */
    private Integer mDelayedVisibility;

    /**
     * UI组件被安装到容器中后，被消耗掉
     */
    protected void consumeDelayedVisibility() {
        if (mDelayedVisibility != null) {
            // Goes through the full setVisibility path. Once installed, the value is pushed to the
            // view and the cache is cleared.
            setVisibility(mDelayedVisibility);
        }
    }

    protected Integer getDelayedVisibility() {
        return mDelayedVisibility;
    }

    /**
     * UI组件应该固定安装到容器中
     */
    private Class<? extends VMTBaseContainerView> mBindContainerType;

    /**
     * 当需要注册UIComponent时
     */
    @Override
    protected final boolean onRegisterViewModel() {
        if (getLayoutManager() != null) {
            getLayoutManager().registerUIComponent(mPlugin, this);
            return true;
        }
        return false;
    }

    @Override
    protected final void onUnregisterViewModel() {
        if (getLayoutManager() != null) {
            getLayoutManager().unregisterUIComponent(mPlugin, this);
        }
    }

    /**
     * UIComponent的视图View发生了变化，按照最新的Config进行View的替换，并重新绑定
     */
    @Override
    protected void onViewConfigChanged() {
        if (!mIsRegistered) {
            return;
        }
        if (getViewType() != mCurrentViewType) {
            // An existing cached value wins. Otherwise the current view's visibility is
            // snapshotted before unregistering clears the installed flag.
            if ((mDelayedVisibility == null) && (getVMView() != null)) {
                mDelayedVisibility = getVMView().getVisibility();
            }
            // Order matters: unregistering clears mIsViewInstalled, which clearView requires, and
            // registering again lets the new view type be created and installed.
            unregisterViewModel();
            clearView();
            registerViewModel();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Example: setVisibility(VISIBLE) before install stores VISIBLE. After install,
        // consumeDelayedVisibility reruns this call, reaches this branch and sets the cache to
        // null.
        if (isViewInstalled()) {
            if (getVMView() != null) {
                getVMView().setVisibility(visibility);
            }
            mDelayedVisibility = null;
        } else {
            // UIComponent尚未安装时，缓存可见性，下次被安装到容器的时候，根据值进行操作
            mDelayedVisibility = visibility;
        }
    }

    /**
     * 按照目标容器的 {@link VMTBaseContainerView}指定的类型与当前的视图类型是否一致，进行安装显示处理
     *
     * @param containerType 即将被安装到的目标类名
     * @return true:支持
     */
    boolean supportContainerType(Class<? extends VMTBaseContainerView> containerType) {
        if (mBindContainerType == null) {
            return true;
        } else {
            // Identity comparison: a component bound to class A is rejected by a container of
            // class B, even when B extends A.
            return mBindContainerType == containerType;
        }
    }
}
