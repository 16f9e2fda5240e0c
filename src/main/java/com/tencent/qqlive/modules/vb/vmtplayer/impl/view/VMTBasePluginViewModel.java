/*
 * Base for plugin view models whose views the layout manager places into logical layers. Ordering,
 * z order, visibility and registration are each forwarded to the manager from getLayoutManager,
 * and are silently skipped when it returns null, for example before the plugin is initialised.
 * Registering hands this model to the manager as a plugin view model. Visibility reaches the
 * manager only once registration has succeeded. onViewConfigChanged replaces the view when the
 * configured view type differs from the one already built, carrying the old visibility over.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 扩展其它播放器功能的抽象基类，通过布局管理对视图进行添加、层级控制和显隐处理
 *
 */
public abstract class VMTBasePluginViewModel extends VMTBaseViewModel {

    /**
     * 构造函数
     *
     * @param plugin 此ViewModel的所属插件对象
     */
    public VMTBasePluginViewModel(@NonNull VMTBasePlugin<?, ?, ?> plugin) {
        super(plugin);
    }

    /**
     * 将视图置于同一层级的底部
     */
    public final void bringToEnd() {
        VMTLayoutManagerImpl layoutManager = getLayoutManager();
        if (layoutManager != null) {
            layoutManager.bringViewToEnd(this);
        }
    }

    /**
     * 将目标view置顶显示
     */
    public final void bringToFront() {
        VMTLayoutManagerImpl layoutManager = getLayoutManager();
        if (layoutManager != null) {
            layoutManager.bringViewToFront(this);
        }
    }

    /**
     * 将目标view置顶(已弃用)
     */
    @Deprecated
    public void bringToTop() {
        VMTLayoutManagerImpl layoutManager = getLayoutManager();
        if (layoutManager != null) {
            layoutManager.bringViewToTop(this);
        }
    }

    /**
     * 当有必要时，指定该视图所存在的层级，如果layer为null，则采用默认层级
     *
     * @return 此视图定义的层级
     */
    @Nullable
    protected abstract VMTLayerEnum getLayer();

    /**
     * 当视图配置发送变化时（主要是用于参考对应的配置参数来选择使用何种显示View）
     */
    @Override
    protected void onViewConfigChanged() {
        VMTLayoutManagerImpl layoutManager = getLayoutManager();
        if (mIsViewCreated && layoutManager != null) {

            // getViewType() is recomputed from the plugin's current view config, while
            // mCurrentViewType is the type recorded when the view object was built.
            if (getViewType() != mCurrentViewType) {
                // 视图类型与配置不一致时，对视图进行替换

                // 先保存旧View的可见性，待新View被创建后再使用
                int currentVisibility = getVMView().getVisibility();

                // 删除旧View，清理后对新创建的View设置可见性来进行显示处理
                layoutManager.removePluginView(this);
                // clearView does nothing while the view is still installed, so in that case the
                // old view object is kept.
                clearView();
                // Reapplies the saved value through the manager so the new view shows in the same
                // state. A view object without an Android view reports GONE.
                layoutManager.setVisibility(this, currentVisibility);
            }
        }
    }

    /**
     * 将目标view从顶层恢复(已弃用)
     */
    @Deprecated
    public void restoreFromTop() {
        VMTLayoutManagerImpl layoutManager = getLayoutManager();
        if (layoutManager != null) {
            layoutManager.restoreViewFromTop(this);
        }
    }

    @CallSuper
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        VMTLayoutManagerImpl layoutManager = getLayoutManager();
        // super.setVisibility has already attempted registration, except for GONE on an
        // unregistered model or an uninitialised plugin, so this check reflects that attempt.
        if (mIsRegistered && layoutManager != null) {
            layoutManager.setVisibility(this, visibility);
        }
    }

    /**
     * 设置视图的Z序，从而影响View可见的层级
     *
     * @param zOrder Z序数值
     */
    @Deprecated
    public void setZOrder(float zOrder) {
        VMTLayoutManagerImpl layoutManager = getLayoutManager();
        if (layoutManager != null) {
            // Forwards the raw z value; layer order itself is left to the manager.
            layoutManager.setViewZ(this, zOrder);
        }
    }

    /**
     * 当前显示View是否显示在Split层(匹配Split动画的控件，可以设定为true)
     *
     * @return true:显示在Split层，false：不显示在Split层
     */
    protected boolean showInSplitLayer() {
        // Only the split subclass forces this to true.
        return false;
    }

    /**
     * 注册ViewModel时调用，将本ViewModel注册到布局管理中
     */
    @Override
    protected final boolean onRegisterViewModel() {
        VMTLayoutManagerImpl layoutManager = getLayoutManager();
        if (layoutManager != null) {
            // Called while mIsRegistered is still false, so getLayoutManager fetches a fresh
            // manager here. The true result becomes mIsRegistered in registerViewModel.
            layoutManager.registerPluginViewModel(mPlugin, this);
            return true;
        }
        return false;
    }

    /**
     * 解注册ViewModel时调用，将本ViewModel从布局管理中解注册
     */
    @Override
    protected final void onUnregisterViewModel() {
        VMTLayoutManagerImpl layoutManager = getLayoutManager();
        if (layoutManager != null) {
            // Runs before unregisterViewModel clears mIsRegistered, so the cached manager is the
            // one used to unregister.
            layoutManager.unregisterPluginViewModel(mPlugin, this);
        }
    }
}
