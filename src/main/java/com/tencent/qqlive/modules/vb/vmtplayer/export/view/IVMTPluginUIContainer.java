package com.tencent.qqlive.modules.vb.vmtplayer.export.view;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;

import java.util.List;

/**
 * 能容纳其它插件 UI 组件的容器视图。
 */
public interface IVMTPluginUIContainer {
    /**
     * 容器接受的 UI 组件 ViewModel 类型，null 表示不接受任何组件。
     */
    List<Class<? extends VMTBaseUIComponentViewModel>> getSupportedUIComponentVMs();

    /**
     * 收到一个组件，返回是否已安装到本容器。
     */
    boolean onReceivedUIComponent(VMTBaseUIComponentViewModel component);

    /**
     * 组件被卸载。
     */
    void onDestroyedUIComponent(VMTBaseUIComponentViewModel component);

    /**
     * 把组件的视图放进容器，返回是否成功。
     */
    boolean onInstallUIComponent(VMTBaseUIComponentViewModel component);

    /**
     * 把组件的视图从容器中移除。
     */
    void onUninstallUIComponent(VMTBaseUIComponentViewModel component);
}
