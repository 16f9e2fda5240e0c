/*
 * Hands plugin UI component view models to UI containers and records where each one ended up. A
 * new component is offered to the registered containers in order, and the first that accepts it is
 * recorded in containerByComponent. A component no container accepts waits in pendingComponents
 * until a later container takes it. Removing a container sends its components back to pending,
 * while removing a component or a whole plugin tears it down through detachComponent. Components
 * are grouped by the plugin's runtime class, so all plugin instances of one class share one list.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view;

import android.util.ArrayMap;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.IVMTPluginUIContainer;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginUIComponentManager {

    /**
     * Kept in the order added, which is the order components are offered to containers.
     */
    private final List<IVMTPluginUIContainer> containers = new ArrayList<>();
    // 未添加到ui容器中的PluginUIComponent
    private final List<VMTBaseUIComponentViewModel> pendingComponents = new ArrayList<>();

    /**
     * Keyed by plugin.getClass(), not by plugin instance.
     */
    private final Map<Class<?>, List<VMTBaseUIComponentViewModel>> componentsByPluginClass = new ArrayMap<>();
    /**
     * While registered, a component sits either here, mapped to the container that accepted it, or
     * in pendingComponents.
     */
    private final Map<VMTBaseUIComponentViewModel, IVMTPluginUIContainer> containerByComponent = new ArrayMap<>();

    public void onPluginInstalled(VMTBasePlugin plugin) {

    }

    public void addComponent(VMTBasePlugin plugin, VMTBaseUIComponentViewModel componentViewModel) {
        List<VMTBaseUIComponentViewModel> componentViewModels = modelsOf(plugin);
        // Duplicates are ignored, so a component is offered to containers only once per
        // registration.
        if (!componentViewModels.contains(componentViewModel)) {
            componentViewModels.add(componentViewModel);
            attachComponent(componentViewModel);
        }
    }

    /**
     * 添加UI容器
     */
    public void addContainer(IVMTPluginUIContainer container) {
        containers.add(container);

        // 找到没有view添加到布局上的组件，开始执行添加操作，并将这部分数据移除
        Iterator<VMTBaseUIComponentViewModel> it = pendingComponents.iterator();
        while (it.hasNext()) {
            VMTBaseUIComponentViewModel vm = it.next();
            // Accepted components leave the queue through the iterator, which avoids a
            // ConcurrentModificationException. Rejected ones stay pending for the next container.
            if (container.onReceivedUIComponent(vm)) {
                it.remove();
                containerByComponent.put(vm, container);
            }
        }
    }

    /**
     * 移除UI容器
     */
    public void removeContainer(IVMTPluginUIContainer container) {
        containers.remove(container);

        // Takes a snapshot first, because the loop removes entries from containerByComponent,
        // which iterating the map directly would not allow.
        List<VMTBaseUIComponentViewModel> vms = componentsOf(container);
        for (VMTBaseUIComponentViewModel vm : vms) {
            container.onDestroyedUIComponent(vm);
            vm.onViewUninstalled();
            containerByComponent.remove(vm);

            // Returned to the queue so that a container added later can take it again.
            pendingComponents.add(vm);
        }
    }

    public void notifyPluginConfigChanged(VMTBasePlugin plugin) {
        List<VMTBaseUIComponentViewModel> componentViewModels = componentsByPluginClass.get(plugin.getClass());
        if (componentViewModels == null) {
            return;
        }

        // Iterates over an array copy, so changes made to the list during onViewConfigChanged do
        // not affect this loop.
        int count = componentViewModels.size();
        VMTBaseUIComponentViewModel[] componentVMArray = new VMTBaseUIComponentViewModel[count];
        componentViewModels.toArray(componentVMArray);

        for (int i = 0 ; i< componentVMArray.length; ++i) {
            VMTBaseUIComponentViewModel vm = componentVMArray[i];
            vm.onViewConfigChanged();
        }
    }

    public void clear() {
        // Only clears each view model; containers get no onDestroyedUIComponent call before the
        // collections are emptied.
        for (List<VMTBaseUIComponentViewModel> vmList: componentsByPluginClass.values()) {
            for (VMTBaseUIComponentViewModel vm: vmList) {
                vm.clearViewModel();
            }
        }

        pendingComponents.clear();
        containers.clear();
        containerByComponent.clear();
        componentsByPluginClass.clear();
    }

    public void removeComponent(VMTBasePlugin plugin, VMTBaseUIComponentViewModel componentViewModel) {
        // modelsOf creates and stores an empty list when the plugin class has none, so this call
        // can leave an empty entry behind.
        List<VMTBaseUIComponentViewModel> componentViewModels = modelsOf(plugin);
        if (componentViewModels.remove(componentViewModel)) {
            detachComponent(componentViewModel);
            VMTViewUtils.checkActivityOnVmUnregisted(plugin, componentViewModel);
        }
    }

    private void detachComponent(VMTBaseUIComponentViewModel componentViewModel) {

        // A pending component was never accepted by a container, so only a component that was
        // accepted is removed from the map and reported to its container.
        if (!pendingComponents.remove(componentViewModel)) {
            IVMTPluginUIContainer container = containerByComponent.remove(componentViewModel);
            if (container != null) {
                container.onDestroyedUIComponent(componentViewModel);
            }
        }

        // Both paths end with the component uninstalled and its view model cleared.
        componentViewModel.onViewUninstalled();
        componentViewModel.clearViewModel();
    }

    public void removePlugin(VMTBasePlugin plugin) {
        // Removes the whole list for the plugin's class, detaching components registered by any
        // instance of that class.
        List<VMTBaseUIComponentViewModel> componentViewModels = componentsByPluginClass.remove(plugin.getClass());
        if (componentViewModels != null) {
            for (VMTBaseUIComponentViewModel vm : componentViewModels) {
                detachComponent(vm);
                VMTViewUtils.checkActivityOnVmUnregisted(plugin, vm);
            }
        }
    }

    private void attachComponent(VMTBaseUIComponentViewModel componentViewModel) {
        boolean success = false;
        // The first container that accepts wins, and later containers are not asked.
        for (IVMTPluginUIContainer container: containers) {
            if (container.onReceivedUIComponent(componentViewModel)) {
                containerByComponent.put(componentViewModel, container);
                success = true;
                break;
            }
        }

        if (!success) {
            // 没有对应容器，添加到队列中，下次添加容器时再进行添加
            pendingComponents.add(componentViewModel);
        }
    }

    private List<VMTBaseUIComponentViewModel> componentsOf(IVMTPluginUIContainer container) {
        List<VMTBaseUIComponentViewModel> componentVMList = new ArrayList<>();
        Set<Map.Entry<VMTBaseUIComponentViewModel, IVMTPluginUIContainer>> entries = containerByComponent.entrySet();

        for (Map.Entry<VMTBaseUIComponentViewModel, IVMTPluginUIContainer> entry: entries) {
            // Compares by reference, so only components accepted by this exact container instance
            // are returned.
            if (entry.getValue() == container) {
                componentVMList.add(entry.getKey());
            }
        }

        return componentVMList;
    }

    private List<VMTBaseUIComponentViewModel> modelsOf(VMTBasePlugin plugin) {
        List<VMTBaseUIComponentViewModel> componentViewModels = componentsByPluginClass.get(plugin.getClass());
        if (componentViewModels == null) {
            componentViewModels = new ArrayList<>();
            componentsByPluginClass.put(plugin.getClass(), componentViewModels);
        }

        return componentViewModels;
    }
}
