/*
 * Routes events between plugins and the player's event bus. Intent events go to the plugin of the
 * receiver class each event names, and a player interceptor chain decides whether that plugin's
 * receiverEvent runs. State events and their cancellation go to the event bus, but only when the
 * calling plugin is an instance of the event's sender class. Receiver plugins are looked up in the
 * player's plugin center and cached by class until removePlugin or clearPlugins drops them.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin;

import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptorCallback;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTEventSender;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerCore;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerTraceUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class VMTEventSender implements IVMTEventSender {

    private final VMTPlayerCore player;

    // 按接收者 class 缓存查找到的插件
    private final HashMap<Class<?>, VMTBasePlugin<?, ?, ?>> pluginsByClass;

    public VMTEventSender(VMTPlayerCore player) {
        this.player = player;
        this.pluginsByClass = new HashMap<>();
    }

    @Override
    public void cancelEventDelivery(VMTBasePlugin<?, ?, ?> plugin, IVMTStateEvent event) {
        // A plugin that is not an instance of the event's sender class cannot cancel the event;
        // the call then does nothing.
        if (event.getSender().isInstance(plugin)) {
            player.getEventBus().cancelEventDelivery(event);
            new StringBuilder().append("VMTEventSender.cancelEventDelivery: event=")
                    .append(event.getClass().getSimpleName());
        }
    }

    @Override
    public synchronized <T extends IVMTIntentEvent> boolean postEvent(final T event) {
        VMTPlayerTraceUtils.beginSection("postIntent_", event.getClass().getSimpleName());
        VMTBasePlugin<?, ?, ?> plugin = this.findPlugin(event.getReceiver());
        if (plugin != null) {
            player.getInterceptorChain().intercept(event, new IVMTIntentInterceptorCallback() {
                @Override
                public void onContinue() {
                    VMTPlayerTraceUtils.beginSection("run_intentEvent_", event.getClass().getSimpleName());
                    plugin.receiverEvent(event);
                    VMTPlayerTraceUtils.endSection();
                }

                @Override
                public void onInterrupt(Throwable throwable) {
                    VMTPlayerLogger.e("VMTEventSender", "VMTEventSender Post Event failed, termination by interceptor", throwable, player);
                }
            });
        }
        VMTPlayerTraceUtils.endSection();
        return plugin != null;
    }

    @Nullable
    protected VMTBasePlugin<?, ?, ?> findPlugin(Class<?> pluginClass) {
        // Only found plugins are cached. A missing receiver is looked up in the plugin center
        // again on every post.
        VMTBasePlugin plugin = pluginsByClass.get(pluginClass);
        if (plugin == null) {
            // The second argument is true, so the plugin center is asked with required set, not
            // for an exact match.
            plugin = player.getPluginCenter().findPlugin(pluginClass, true);
            if (plugin != null) {
                pluginsByClass.put(pluginClass, plugin);
            }
        }
        return plugin;
    }

    public void clearPlugins() {
        pluginsByClass.clear();
    }

    public void removePlugin(@Nullable VMTBasePlugin<?, ?, ?> plugin) {
        if (plugin == null) {
            return;
        }
        // Compares by identity and removes every key that maps to this instance. One plugin can be
        // cached under several receiver classes.
        Iterator<Map.Entry<Class<?>, VMTBasePlugin<?, ?, ?>>> iterator = pluginsByClass.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Class<?>, VMTBasePlugin<?, ?, ?>> entry = iterator.next();
            if (entry.getValue() == plugin) {
                iterator.remove();
            }
        }
    }

    @Override
    public boolean postEvent(VMTBasePlugin<?, ?, ?> plugin, IVMTStateEvent event) {
        boolean isPosted = false;
        // When the check fails, nothing is posted and false is returned, so the caller can tell
        // the event was rejected.
        if (event.getSender().isInstance(plugin)) {
            VMTPlayerTraceUtils.beginSection("postState_", event.getClass().getSimpleName());
            player.getEventBus().post(event);
            VMTPlayerTraceUtils.endSection();
            isPosted = true;
        }
        return isPosted;
    }
}
