/*
 * Installs UI component view models into this container's own view. onReceivedUIComponent accepts
 * a component only when the container's view exists and the component's exact class is in
 * getSupportedUIComponentVMs. installUIComponent then builds the component's view object, inflates
 * it into this container using the inflater saved by performCreateView, and passes it to the
 * onInstallUIComponent hook. When that hook succeeds, the component is marked installed, bound,
 * and given its cached visibility. onDestroyedUIComponent reverses this through
 * onUninstallUIComponent and unbinding. performCreateView must therefore run before any component
 * can be installed.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.IVMTPluginUIContainer;

import java.util.List;

/**
 * 所有容器视图的基础类定义
 *
 */
public abstract class VMTBaseContainerView<Model extends VMTBasePluginViewModel>
        extends VMTBaseView<Model> implements IVMTPluginUIContainer {

    /**
     * Saved in performCreateView and reused to inflate every component view; it is only read after
     * getView() is confirmed non-null.
     */
    private LayoutInflater mInflater;

    /**
     * 将UIComponent对应的视图安装到视图容器中
     *
     * @param component 将要被安装的UIComponent对象
     */
    private boolean installUIComponent(VMTBaseUIComponentViewModel component) {
        // 容器自身视图不存在时，无法安装
        if (getView() == null) {
            return false;
        }
        // 组件绑定了其它容器类型时，不安装到本容器
        if (!component.supportContainerType(getClass())) {
            return false;
        }

        // 安装视图
        component.createVMView();
        VMTBaseView vmtView = component.getVMView();
        if (vmtView == null) {
            // When the component's view type resolves to no class, no view object exists, and the
            // component counts as accepted without the hook, the installed flag or binding.
            return true;
        }
        // The parent is this container's root view. A view object that already has an Android view
        // is not re-created, and a new one starts INVISIBLE.
        vmtView.performCreateView(mInflater, (ViewGroup) getView());
        boolean result = onInstallUIComponent(component);
        // onViewInstalled must come before consumeDelayedVisibility: the component's setVisibility
        // pushes to the real view only when isViewInstalled() is true, and otherwise just caches
        // the value again.
        if (result) {
            component.onViewInstalled();
            vmtView.onBindViewModel(component);
            // 当UIComponentView被挂载到布局上后，代表可以根据对应的可见性，进行显示或隐藏
            component.consumeDelayedVisibility();
        }
        return result;
    }

    @Override
    public final void onDestroyedUIComponent(VMTBaseUIComponentViewModel component) {
        VMTBaseView vmtView = component.getVMView();
        // Only components that got a view object are uninstalled; the subclass hook runs before
        // the view unbinds its model.
        if (vmtView != null) {
            // 进行卸载操作
            new StringBuilder().append("Receiver<").append(this.getClass()).append("> uninstall component<")
                    .append(component.getClass()).append(">");
            onUninstallUIComponent(component);
            vmtView.onUnbindViewModel();
        }
    }

    @Override
    public final boolean onReceivedUIComponent(VMTBaseUIComponentViewModel component) {
        boolean result = false;

        // 如果视图自身已经不存了，则不对UIComponent进行安装了，也不返回成功，因为在安装时不保证能接收到UIComponent销毁消息
        List<Class<? extends VMTBaseUIComponentViewModel>> componentList = getSupportedUIComponentVMs();
        // A missing view or a null supported list rejects the component outright.
        if ((getView() == null) || (componentList == null)) {
            return result;
        }

        // 安装组件，委托给子类处理
        if (componentList.contains(component.getClass())) {
            // contains() compares exact classes, so a subclass of a listed view model type is not
            // installed unless it is listed itself.
            result = installUIComponent(component);
        }
        if (result) {
            new StringBuilder().append("Receiver<").append(this.getClass()).append("> installed component<")
                    .append(component.getClass()).append(">");
        }
        return result;
    }

    @Override
    void performCreateView(LayoutInflater inflater, ViewGroup parent) {
        super.performCreateView(inflater, parent);
        // Stored after the super call so the inflater is available for later component installs.
        mInflater = inflater;
    }
}
