/*
 * Holds every plugin's view models, grouped by plugin class, and installs their views into a
 * VMTPlayerLayout. In split mode it can instead install them into a split layer stacked above that
 * layout inside one root FrameLayout. Registering a view model only records it; the view is
 * created by installPluginView or by the first setVisibility call that is not GONE, and is then
 * added to the model's layer. UI components go through a PluginUIComponentManager, and any
 * installed view that is a plugin UI container becomes a target for them. Visibility changes go
 * through the MutexGroupManager. Unregistering, uninstalling a plugin or calling release tears
 * views and models back down.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view;

import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.modules.vb.mutexgroupplugin.impl.MutexGroupManager;
import com.tencent.qqlive.modules.vb.vmtplayer.R;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.IVMTPluginUIContainer;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTPlayerContext;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerTraceUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTViewUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.splitlayout.SplitLayoutConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.splitlayout.SplitLayoutHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 播放器的布局管理类
 */
public class VMTLayoutManagerImpl implements IVMTLayoutManager {

    // 所有的Plugin ViewModel集合
    private final Map<Class<? extends VMTBasePlugin>, List<VMTBasePluginViewModel>> pluginModelsByClass;

    private final IVMTPlayerContext playerContext;
    /**
     * Created once in initViews; layer operations and view installs target it.
     */
    private VMTPlayerLayout playerLayout;
    /**
     * Holds playerLayout and then splitLayer, and is the view handed out by getRootView.
     */
    private FrameLayout rootView;
    /**
     * Created on the first install and reused after that.
     */
    private LayoutInflater layoutInflater;
    private final PluginUIComponentManager componentManager;
    private final MutexGroupManager mutexGroupManager;
    private SplitLayoutHelper splitLayoutController;
    /**
     * Views placed here bypass the layer slots and are added and removed directly.
     */
    private FrameLayout splitLayer;

    public VMTLayoutManagerImpl(IVMTPlayerContext vmtPlayerContext,
                                MutexGroupManager mutexGroupManager,
                                SplitLayoutConfig splitLayoutConfig) {
        this.playerContext = vmtPlayerContext;
        this.pluginModelsByClass = new ArrayMap<>();
        this.componentManager = new PluginUIComponentManager();
        this.mutexGroupManager = mutexGroupManager;
        // initViews reads the app context from playerContext, so it runs after that field is set.
        initViews(splitLayoutConfig);
    }

    private void initViews(SplitLayoutConfig splitLayoutConfig) {
        playerLayout = new VMTPlayerLayout(playerContext.getAppContext());
        playerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        splitLayer = new FrameLayout(playerContext.getAppContext());

        rootView = new FrameLayout(playerContext.getAppContext());
        rootView.addView(playerLayout);
        // FrameLayout draws later children on top, so splitLayer, added second, is drawn over
        // playerLayout.
        rootView.addView(splitLayer);

        splitLayoutController = new SplitLayoutHelper(splitLayoutConfig, splitLayer, playerLayout);
    }

    /**
     * 当插件卸载时，将该插件内所有View移除
     */
    public void onPluginUninstalled(VMTBasePlugin plugin) {
        new StringBuilder()
            .append("VMTLayoutManager.onPluginUninstalled: plugin=")
            .append(plugin.getClass().getSimpleName());
        // Components are removed first, then the plugin class's view models. Both are keyed by
        // class, so every instance of that plugin class loses its registrations.
        componentManager.removePlugin(plugin);

        // 在此处，根据插件ViewModel对象的列表，将已经添加的View全部移除
        List<VMTBasePluginViewModel> pluginViewModels = pluginModelsByClass.remove(plugin.getClass());
        // A plugin that never registered a view model has nothing more to remove.
        if (pluginViewModels == null) {
            return;
        }

        for (VMTBasePluginViewModel viewModel : pluginViewModels) {
            // For each model, the view is removed and the model cleared, then the utility check
            // runs for the plugin.
            detachPluginView(plugin, viewModel);
            VMTViewUtils.checkActivityOnVmUnregisted(plugin, viewModel);
        }
    }

    @Override
    public void bringViewToEnd(VMTBasePluginViewModel pluginViewModel) {
        playerContext.assertMainThread("VMTLayoutManager.bringViewToEnd must be called on the main thread ");
        VMTBaseView vmtView = pluginViewModel.getVMView();
        // Does nothing until installPluginView has created the view.
        if (vmtView != null && vmtView.getView() != null) {
            // Reordering stays within the model's own layer.
            playerLayout.bringChildToEnd(vmtView.getView(), pluginViewModel.getLayer());
        }
    }

    @Override
    public void bringViewToFront(VMTBasePluginViewModel pluginViewModel) {
        playerContext.assertMainThread("VMTLayoutManager.bringViewToFront must be called on the main thread ");
        VMTBaseView vmtView = pluginViewModel.getVMView();
        if (vmtView != null && vmtView.getView() != null) {
            playerLayout.bringChildToFront(vmtView.getView(), pluginViewModel.getLayer());
        }
    }

    /**
     * 当插件的配置信息发生改变时，通知插件View更新
     */
    public void onPluginConfigChanged(VMTBasePlugin plugin) {
        List<VMTBasePluginViewModel> pluginViewModels = pluginModelsByClass.get(plugin.getClass());
        if (pluginViewModels != null){
            for (VMTBasePluginViewModel viewModel : pluginViewModels){
                viewModel.onViewConfigChanged();
            }
        }
        // Plain view models are notified first, then the plugin's UI components.
        componentManager.notifyPluginConfigChanged(plugin);
    }

    public void restoreViewFromTop(VMTBasePluginViewModel pluginViewModel) {
        playerContext.assertMainThread("VMTLayoutManager.restoreViewFromTop must be called on the main thread ");
        // Zero is the default value, undoing the Float.MAX_VALUE set by bringViewToTop.
        setViewZ(pluginViewModel, 0.0f);
    }

    /**
     * 注册Plugin的视图View界面
     */
    @Override
    public void registerPluginViewModel(VMTBasePlugin plugin, VMTBasePluginViewModel pluginViewModel) {
        // Keyed by the plugin's class, so models registered by different instances of one class
        // end up in one list.
        List<VMTBasePluginViewModel> pluginViewModels = pluginModelsByClass.get(plugin.getClass());
        if (pluginViewModels == null) {
            pluginViewModels = new ArrayList<>();
            pluginModelsByClass.put(plugin.getClass(), pluginViewModels);
        }

        // 没有重复添加的进行添加
        if (!pluginViewModels.contains(pluginViewModel)) {
            // Registration only records the model; no view is created here.
            pluginViewModels.add(pluginViewModel);
            String.format("VMTLayoutManager.registerPluginView: plugin=%s, viewModel=%s, layer=%s",
                plugin.getClass().getSimpleName(), pluginViewModel.getClass().getSimpleName(),
                    pluginViewModel.getLayer());
        }
    }

    /**
     * 注册插件UI组件 (组件依赖于PluginUIContainer)
     */
    @Override
    public void registerUIComponent(VMTBasePlugin pluginOwner, VMTBaseUIComponentViewModel componentViewModel) {
        new StringBuilder()
            .append("VMTLayoutManager.registerUIComponent: plugin=")
            .append(pluginOwner.getClass().getSimpleName())
            .append(" component=")
            .append(componentViewModel.getClass().getSimpleName());
        componentManager.addComponent(pluginOwner, componentViewModel);
    }

    @Override
    public void setSplitAnimationProgress(VMTBaseSplitPluginViewModel pluginViewModel, float progress) {
        splitLayoutController.setSplitAnimationProgress(pluginViewModel, progress);
    }

    @Override
    public void setVisibility(VMTBasePluginViewModel pluginViewModel, int visibility) {
        playerContext.assertMainThread("VMTLayoutManager.setVisibility must be called on the main thread ");

        // 切分屏模式处理
        if (pluginViewModel instanceof VMTBaseSplitPluginViewModel) {
            // A split view model first updates the split helper. A false result ends the call with
            // no visibility change.
            if (!splitLayoutController.setSplitMode((VMTBaseSplitPluginViewModel)pluginViewModel,
                    visibility == View.VISIBLE)) {
                return;
            }
            // 隐藏可直接处理；显示时，须在切分屏模式下才能显示
            if (splitLayoutController.isInSplitMode() || visibility == View.GONE) {
                // 继续处理
            } else {
                // Reached only when a visibility other than GONE, including INVISIBLE, is
                // requested outside split mode. The request is dropped after logging with a stack
                // trace.
                VMTPlayerLogger.e("VMTLayoutManager", "VMTLayoutManager.setVisibility can not show SplitPluginViewModel",
                        new Throwable());
                return;
            }
        }

        new StringBuilder()
                .append("VMTLayoutManager.setVisibility: ViewModel=")
                .append(pluginViewModel.getClass().getSimpleName())
                .append(" Visibility=")
                .append(visibility);
        // Views are created lazily. Any visibility other than GONE installs the view first, while
        // GONE on an uninstalled model creates nothing.
        if (!pluginViewModel.isViewInstalled() && visibility != View.GONE) {
            installPluginView(pluginViewModel);
        }

        // Models that need no view skip the mutex group; it receives every visibility change of
        // models that do have one.
        if (pluginViewModel.getVMView() != null) {
            mutexGroupManager.setViewVisibility(pluginViewModel, visibility);
        }
    }

    /**
     * 卸载Plugin视图界面
     */
    @Override
    public void unregisterPluginViewModel(VMTBasePlugin plugin, VMTBasePluginViewModel pluginViewModel) {
        List<VMTBasePluginViewModel> pluginViewModels = pluginModelsByClass.get(plugin.getClass());
        // Only a model registered under this plugin's class is torn down; an unknown model is
        // ignored.
        if (pluginViewModels != null && pluginViewModels.remove(pluginViewModel)) {
            detachPluginView(plugin, pluginViewModel);
            VMTViewUtils.checkActivityOnVmUnregisted(plugin, pluginViewModel);
        }
    }

    /**
     * 取消注册插件UI组件
     */
    @Override
    public void unregisterUIComponent(VMTBasePlugin pluginOwner, VMTBaseUIComponentViewModel componentViewModel) {
        new StringBuilder()
            .append("VMTLayoutManager.unregisterUIComponent: plugin=")
            .append(pluginOwner.getClass().getSimpleName())
            .append(" component=")
            .append(componentViewModel.getClass().getSimpleName());
        componentManager.removeComponent(pluginOwner, componentViewModel);
    }

    public void release() {
        VMTPlayerLogger.i("VMTLayoutManager", "VMTLayoutManager.release invoked", playerContext);
        // Opens two trace sections, the second nested inside the first; the two endSection calls
        // close them inner first.
        VMTPlayerTraceUtils.beginSection("vmtlayout_release");

        // 把缓存的Plugin ViewModel进行清理
        for (List<VMTBasePluginViewModel> pluginViewModels: pluginModelsByClass.values()) {
            for (VMTBasePluginViewModel viewModel : pluginViewModels) {
                // View models are cleared, and the component manager emptied, before the views are
                // removed from the player layout.
                viewModel.clearViewModel();
            }
        }
        pluginModelsByClass.clear();

        componentManager.clear();

        // 把所有播放器相关在View从UI上移除
        VMTPlayerTraceUtils.beginSection("vmtlayout_removeViews");
        playerLayout.removeAllViews();

        VMTPlayerTraceUtils.endSection();
        VMTPlayerTraceUtils.endSection();
    }


    private void detachPluginView(VMTBasePlugin plugin, VMTBasePluginViewModel pluginViewModel) {
        new StringBuilder()
            .append("VMTLayoutManager.unregisterPluginView : plugin=")
            .append(plugin.getClass().getSimpleName())
            .append(" ViewModel=")
            .append(pluginViewModel.getClass().getSimpleName());
        // The view is removed before the model is cleared, while the model can still report its
        // view and layer.
        removePluginView(pluginViewModel);
        pluginViewModel.clearViewModel();
    }

    /**
     * 安装插件视图View
     */
    public void installPluginView(VMTBasePluginViewModel pluginViewModel) {
        playerContext.assertMainThread("VMTLayoutManaager.installPluginView must be called on the main thread ");
        // Repeated calls after the first install do nothing.
        if (pluginViewModel.isViewInstalled()) {
            return;
        }

        // The model is marked installed before its view is created. A model whose createVMView
        // yields no view therefore still counts as installed and is not retried by setVisibility.
        pluginViewModel.onViewInstalled();
        pluginViewModel.createVMView();
        VMTBaseView vmtView = pluginViewModel.getVMView();

        // 创建View
        if (vmtView == null) {
            // 说明该Plugin不需要对应的View视图
            return;
        }

        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(playerContext.getAppContext());
        }

        // The player layout is passed as the parent during creation even when the view later goes
        // to the split layer.
        vmtView.performCreateView(layoutInflater, playerLayout);
        View view = vmtView.getView();

        // 把View添加到布局中
        if (view != null) {
            // 判断是否在切分屏模式，则存放到不同的container中
            if (splitLayoutController.isInSplitMode() && pluginViewModel.showInSplitLayer()) {
                // Only in split mode, and only for models that opt in, does the view skip the
                // layer slots and go straight into splitLayer.
                splitLayer.addView(view);
            } else {
                playerLayout.addView(pluginViewModel);
            }
            // 添加调试UITree信息需要
            view.setTag(R.id.vmt_view_identifier, pluginViewModel.getDefaultViewIdentify());

            // 绑定Model, 让ViewModel和View 互相引用
            vmtView.onBindViewModel(pluginViewModel);
            // The container is registered after binding, because addContainer immediately offers
            // it every pending component.
            if (vmtView instanceof IVMTPluginUIContainer) {
                componentManager.addContainer((IVMTPluginUIContainer) vmtView);
            }
        } else {
            // A view object without an Android view is still bound to its model.
            vmtView.onBindViewModel(pluginViewModel);
        }

        String.format("installPluginView: view=%s, layer=%s", vmtView.getClass().getSimpleName(),
            pluginViewModel.getLayer());
    }

    /**
     * 将View显示到所有View的最上面
     */
    public void bringViewToTop(VMTBasePluginViewModel pluginViewModel) {
        playerContext.assertMainThread("VMTLayoutManager.bringViewToTop must be called on the main thread ");
        // The Float.MAX_VALUE Z value draws this view above every sibling regardless of its child
        // index or layer; restoreViewFromTop undoes it.
        setViewZ(pluginViewModel, Float.MAX_VALUE);
    }

    public void setViewZ(VMTBasePluginViewModel pluginViewModel, float zValue) {
        VMTBaseView vmtView = pluginViewModel.getVMView();
        final View vmtViewV = vmtView != null ? vmtView.getView() : null;
        if (vmtViewV != null) {
            vmtViewV.setZ(zValue);
        }
    }


    public void onPluginInstalled(VMTBasePlugin plugin) {
        new StringBuilder()
            .append("VMTLayoutManager.onPluginInstalled: plugin=")
            .append(plugin.getClass().getSimpleName());
        componentManager.onPluginInstalled(plugin);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 移除视图界面
     */
    public void removePluginView(VMTBasePluginViewModel pluginViewModel) {
        if (pluginViewModel == null) {
            return;
        }

        new StringBuilder()
            .append("VMTLayoutManager.removePluginView: viewModel=")
            .append(pluginViewModel.getClass().getSimpleName());

        VMTBaseView vmtView = pluginViewModel.getVMView();
        // Removing the container first returns its components to the pending queue before the view
        // goes away.
        if (vmtView instanceof IVMTPluginUIContainer) {
            componentManager.removeContainer((IVMTPluginUIContainer) vmtView);
        }

        View view = vmtView != null ? vmtView.getView() : null;
        // The view is removed from its layer slot and from splitLayer, since installPluginView may
        // have put it in either. Removing a view that is not a child of splitLayer does nothing.
        if (view != null) {
            VMTLayerEnum layer = pluginViewModel.getLayer();
            if (layer != null) {
                playerLayout.removeView(view, layer);
            }
            // 移除切分屏层上对应的视图
            splitLayer.removeView(view);
        }

        if (vmtView != null) {
            vmtView.onUnbindViewModel();
        }

        // Marking the model uninstalled lets a later setVisibility with a value other than GONE
        // reinstall it. The mutex group is then told the view has detached.
        pluginViewModel.onViewUninstalled();
        mutexGroupManager.onViewDetached(pluginViewModel);
    }

    public LayoutListenerRegistry getLayoutListeners() {
        // Returns the listener registry supplied by the player layout.
        return playerLayout.observeRootView();
    }
}
