/*
 * Shared state for every view model, held in three flags. It is created when a view object has
 * been built by reflection from the configured type, registered with the layout manager service,
 * and installed once the view has been placed. setVisibility drives registration, and subclasses
 * decide in onRegisterViewModel where registration goes. clearView resets creation only while the
 * view is not installed, so a view type swap must uninstall or unregister first. The constructor
 * records each view model class's group names in VMTMutexGroupIndex once per class. The layout
 * manager is cached only while registered.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.mutexgroupplugin.impl.MutexGroupView;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTPlayerContext;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.mutexgroup.VMTMutexGroupIndex;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

import java.util.List;

import app.groups.GroupName;

/**
 * 用于将视图显隐时的VM层处理逻辑统一进行管理
 *
 */
public abstract class VMTBaseViewModel extends MutexGroupView {
    /**
     * 视图对应的所属插件对象
     */
    final VMTBasePlugin<?, ?, ?> mPlugin;
    /**
     * 当前已经绑定过的视图类型
     */
    Class<? extends VMTBaseView<?>> mCurrentViewType;
    /**
     * 缓存的布局管理对象
     */
    VMTLayoutManagerImpl mLayoutManager;
    /**
     * 当前View是否已经创建完成
     */
    protected boolean mIsViewCreated;

    /**
     * 当前View是否已经安装，对使用方提供 {@link #isViewInstalled()}方法进行判断
     */
    protected boolean mIsViewInstalled;

    /**
     * 当前View是否已经注册到了布局管理中
     */
    boolean mIsRegistered = false;

    /**
     * 构造ViewModel的基本实现，用于提供控制View显隐的动作，包括获取View类型的提供
     *
     * @param plugin ViewModel方法所属的Plugin
     */
    public VMTBaseViewModel(@NonNull VMTBasePlugin<?, ?, ?> plugin) {
        // 提前将此ViewModel所对应的class和组别名建立映射关系
        // 此处的好处是，提前建立对应的映射关系，后续布局管理时，就不必每次配置处理的时候，都去解析该ViewModel所属的别名设置
        if (!VMTMutexGroupIndex.contains(this.getClass())) {
            // 这里代表还未存在此ViewModel的别名信息，需要进行解析，并加入
            // 获取关联信息组别名
            Class<?> clazz = this.getClass();
            // The annotation is read only for a class not yet indexed; later instances of the same
            // class skip it.
            GroupName groupName = clazz.getAnnotation(GroupName.class);
            if (groupName != null) {
                String[] groups = groupName.groupName();
                for (String s : groups) {
                    // Adds one entry per declared group name.
                    VMTMutexGroupIndex.put(clazz, s);
                }
            } else {
                // A class without the annotation is recorded with a null group so it also counts
                // as indexed.
                VMTMutexGroupIndex.put(clazz, null);
            }
        }
        this.mPlugin = plugin;
    }

    /**
     * 插件已初始化时，校验当前执行的代码块是否处于主线程中
     */
    protected final void assertMainThread() {
        // Thread checks are skipped until the plugin is initialised and has a context.
        if (mPlugin.isInited()) {
            // 如果插件已经初始化完成，则进行执行判断
            IVMTPlayerContext context = mPlugin.getContext();
            if (context != null) {
                context.assertMainThread(null);
            }
        }
    }

    /**
     * 清理掉当前的VMTBaseView对象，用于视图类型发生变化后重新创建视图
     */
    protected final void clearView() {
        // 如果视图已经被使用了，则先不执行清理操作
        if (mIsViewInstalled) {
            // An installed view is left in place; callers uninstall or unregister first to force a
            // rebuild.
            return;
        }
        // 需要先将原有的view给删除掉，这样才可以进行新建
        mIsViewCreated = false;
        // Resetting the created flag, the view object and the type together makes the next
        // createVMView build a fresh view.
        mBindingView = null;
        mCurrentViewType = null;
    }

    /**
     * 清空ViewModel对象中与视图安装、注册及布局管理相关的状态
     */
    public final void clearViewModel() {
        // Resets manager and flags only. The view object and created flag are kept.
        mLayoutManager = null;
        mIsViewInstalled = false;
        mIsRegistered = false;
    }

    /**
     * 创建视图，用于后续的绑定，并赋默认值
     */
    protected void createVMView() {
        // Idempotent: the view object is built at most once until clearView.
        if (mIsViewCreated) {
            return;
        }

        // 创建视图对象
        mCurrentViewType = getViewType();
        // A null view type still marks the view as created, with no view object.
        if (mCurrentViewType != null) {
            try {
                @SuppressWarnings("all")
                Class<? extends VMTBaseView<?>> viewClass = mCurrentViewType;
                // Reflection needs an accessible no-argument constructor on the view class.
                mBindingView = viewClass.newInstance();
                // The Activity is resolved from the plugin context each time the view asks, not
                // captured now.
                mBindingView.setActivityCallback(() -> mPlugin.getContext().getActivityContext());
            } catch (IllegalAccessException | InstantiationException e) {
                VMTPlayerLogger.e("VMTBaseUIComponentViewModel", "Failed to create the UIComponent object using reflection！", e, mPlugin.getContext());
                // Returns before setting mIsViewCreated, so the next call tries again;
                // mCurrentViewType stays set.
                return;
            }
        }
        mIsViewCreated = true;
    }

    /**
     * 获取当前ViewModel所对应的布局管理对象
     *
     * @return 布局管理的实现对象
     */
    final VMTLayoutManagerImpl getLayoutManager() {
        // 为了避免重复调用getContext来进行获取，所以此处进行缓存
        if (mPlugin == null || !mPlugin.isInited()) {
            return null;
        }
        // 未注册时不复用缓存的布局管理对象
        if (!mIsRegistered) {
            // While unregistered the cache is dropped, so each call fetches the current service.
            // Once registered, the same manager is reused.
            mLayoutManager = null;
        }
        if (mLayoutManager == null) {
            mLayoutManager = (VMTLayoutManagerImpl) this.mPlugin.getContext().getPlayerService("LayoutManager");
        }
        return mLayoutManager;
    }

    /**
     * 获取当前VM层控制实际的实现View
     *
     * @return 当前绑定的视图对象
     */
    final VMTBaseView<? extends VMTBaseViewModel> getVMView() {
        return mBindingView;
    }

    /**
     * 获取VM层持有的真正显示的界面View
     *
     * @return 真正显示在界面上的View
     */
    @Nullable
    public final View getView() {
        return mBindingView == null ? null : mBindingView.getView();
    }

    /**
     * 获取当前对应VM的视图类型，按照预设条件进行选择
     *
     * @return 此ViewModel所对应的视图显示类
     */
    protected Class<? extends VMTBaseView<?>> getViewType() {
        // Example: if the config's supported list is [A] and this is B, the default type is kept.
        // A null list lets every class use a type from the config, and a null config type also
        // keeps the default.
        Class<? extends VMTBaseView<?>> viewType = getDefaultViewType();
        VMTBasePluginViewConfig vmtBasePluginViewConfig = mPlugin.getViewConfig();
        if (vmtBasePluginViewConfig != null) {
            List<Class<? extends VMTBaseViewModel>> supportedSets = vmtBasePluginViewConfig.getSupportedCustomizableViews();
            if (supportedSets == null || supportedSets.contains(this.getClass())) {
                Class<? extends VMTBaseView<?>> newType = vmtBasePluginViewConfig.getViewType(this.getClass());
                if (newType != null) {
                    viewType = newType;
                }
            }
        }
        return viewType;
    }

    /**
     * 当前的可见性状态
     *
     * @return 视图已安装时返回视图的可见性，否则返回GONE
     */
    public final int getVisibility() {
        // Reports GONE until installed, even if a view object already exists.
        if (mBindingView != null && mIsViewInstalled) {
            return mBindingView.getVisibility();
        } else {
            return View.GONE;
        }
    }

    /**
     * 当前视图是否已经安装
     *
     * @return true:已经安装
     */
    public final boolean isViewInstalled() {
        return this.mIsViewInstalled;
    }

    /**
     * ViewModel是否已经被注册到布局管理中
     *
     * @return true:已经注册
     */
    public final boolean isViewModelRegistered() {
        return mIsRegistered;
    }

    /**
     * 当UIComponent初始化完成后，通知组件被初始化完成
     */
    protected void onViewInstalled() {
        mIsViewInstalled = true;
    }

    /**
     * 当UIComponent被卸载后，通知组件被卸载完成
     */
    protected void onViewUninstalled() {
        mIsViewInstalled = false;
    }

    /**
     * 注册ViewModel，该方法的调用有利于View更加方便的使用VMTLayoutManagerImpl进行显示View的协调工作
     */
    protected boolean registerViewModel() {
        if (!mIsRegistered) {
            // 由子类的onRegisterViewModel实现将自身注册到布局管理中
            if (!(mIsRegistered = onRegisterViewModel())) {
                // 当未注册过时，需要将mLayoutManager置空，否则注册是播放器尚未准备完成，会导致在onRegisterViewModel获取的布局管理，是一个播放器销毁前的对象，而最终View显示在了销毁的布局View上
                mLayoutManager = null;
            }
            if (mBindingView != null) {
                // A newly registered view starts hidden, so it stays out of sight until its
                // visibility is applied.
                mBindingView.setVisibility(View.INVISIBLE);
            }
        }
        return mIsRegistered;
    }

    /**
     * 设置此View的显隐，统一管理当前View的显隐调用
     *
     * @param visibility 可见性
     */
    public void setVisibility(int visibility) {
        if (!mPlugin.isInited()) {
            // 插件尚未初始化时，不进行视图操作
            return;
        }
        assertMainThread();

        // 当设置为隐藏时，当这个View已经处于未注册状态，则不会进行注册相关操作，也就不会进行布局和View的显示动作
        if ((View.GONE == visibility) && !mIsRegistered) {
            // Hiding an unregistered model needs no work, so it is not registered just to be
            // hidden.
            return;
        }

        // 判断是否重新创建View
        if (!mIsViewInstalled && mIsViewCreated) {
            // An uninstalled view whose class no longer matches the configured type is discarded
            // so registration can build the new one.
            if (mBindingView.getClass() != this.getViewType()) {
                // 只要和配置不一致，就进行删除操作，然后就可以进行新View的重新创建与显示了
                clearView();
            }
        }
        // Only registration happens here; subclass overrides apply the actual visibility
        // afterwards.
        registerViewModel();
    }

    /**
     * 解注册本VM，并且执行 {@link #onUnregisterViewModel()}
     */
    public void unregisterViewModel() {
        if (mIsRegistered) {
            // The subclass hook runs while still registered, so it can reuse the cached manager;
            // both flags are cleared afterwards.
            onUnregisterViewModel();
            mIsRegistered = false;
            mIsViewInstalled = false;
        }
    }

    /**
     * 获取当前ViewModel默认对应的视图类
     *
     * @return 此ViewModel所对应的默认视图类
     */
    @SuppressWarnings("all")
    public abstract Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType();

    /**
     * 将本ViewModel注册到布局管理中
     *
     * @return 是否注册成功
     */
    protected abstract boolean onRegisterViewModel();

    /**
     * 当VM被解除注册状态
     */
    protected abstract void onUnregisterViewModel();

    /**
     * 视图配置发生变化时调用
     */
    protected abstract void onViewConfigChanged();
}
