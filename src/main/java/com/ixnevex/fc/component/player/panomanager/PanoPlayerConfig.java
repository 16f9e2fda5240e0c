/*
 * Supplies the plugin setup the player framework reads when it builds a panoramic player: the
 * plugin set, the page plugin class, the interceptor factory and the data source provider.
 * PanoPlayerManager.init passes a new instance to Player.initPlayer. Later, enableScaling and
 * enableVrMode add or remove the scale and VR vision plugins from the player's current config and
 * reinstall it.
 */
package com.ixnevex.fc.component.player.panomanager;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision.QMTVRVisionPlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTInterceptorPriorityConfigFactory;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.plugin.gesture.QMTPlayerGesturePlugin;
import com.tencent.qqlive.plugin.keepscreenon.QMTKeepScreenOnPlugin;
import com.tencent.qqlive.plugin.network.QMTNetworkPlugin;
import com.tencent.qqlive.plugin.networkinterrupt.NetworkInterruptPlugin;
import com.tencent.qqlive.plugin.playerarbiterplugin.QMTPlayerArbiterPlugin;
import com.tencent.qqlive.plugin.scale.ShortVideoScalePlugin;
import com.tencent.qqlive.plugin.scale.ShortVideoScalePluginReceiver;
import com.tencent.qqlive.plugin.screenmanager.QMTScreenModePlugin;
import com.tencent.qqlive.svpplayer.IntentInterceptorFactoryKt;
import com.tencent.qqlive.svpplayer.PlayerConfig;
import com.tencent.qqlive.svpplayer.pageplugin.PagePlugin;

import java.util.HashSet;
import java.util.Set;

/**
 * 全景播放器的插件配置
 */
public class PanoPlayerConfig extends PlayerConfig<PanoPlayerDataSourceProvider> {
    @Override
    public Set<VMTPluginItem> pluginItemListWithScreenMode(int screenMode) {
        // The same set is built for every screenMode value, because the parameter is never read.
        HashSet<VMTPluginItem> pluginItemHashSet = new HashSet<>();

        // The scale plugin is the only entry registered with a receiver class. The others use the
        // single-argument constructor.
        pluginItemHashSet.add(new VMTPluginItem(ShortVideoScalePlugin.class, ShortVideoScalePluginReceiver.class, null));

        pluginItemHashSet.add(new VMTPluginItem(QMTKeepScreenOnPlugin.class));
        pluginItemHashSet.add(new VMTPluginItem(QMTPlayerArbiterPlugin.class));
        pluginItemHashSet.add(new VMTPluginItem(QMTNetworkPlugin.class));
        pluginItemHashSet.add(new VMTPluginItem(NetworkInterruptPlugin.class));
        pluginItemHashSet.add(new VMTPluginItem(QMTVRVisionPlugin.class));
        pluginItemHashSet.add(new VMTPluginItem(QMTPlayerGesturePlugin.class));
        pluginItemHashSet.add(new VMTPluginItem(QMTScreenModePlugin.class));
        return pluginItemHashSet;
    }

    @Override
    public Class<? extends PagePlugin> pagePluginClass() {
        // Returns the base PagePlugin class itself rather than a subclass.
        return PagePlugin.class;
    }

    @Override
    public IVMTInterceptorPriorityConfigFactory interceptorConfigFactory() {
        return IntentInterceptorFactoryKt.createInterceptorFactory();
    }

    @Override
    public PanoPlayerDataSourceProvider dataSourceProvider() {
        return null;
    }

}
