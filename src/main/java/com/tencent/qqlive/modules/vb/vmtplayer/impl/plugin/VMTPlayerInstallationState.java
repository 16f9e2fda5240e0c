/*
 * Shared info that tracks where player and plugin installation stand and announces completions on
 * the EventBus it is given. Each will call records a phase, and each did call posts the matching
 * event and clears that phase. The plugin did calls read the plugin class stored by the preceding
 * will call, so they are meant to come in will/did pairs. null in either flag means idle.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTPlayerContext;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.event.OnVMTPlayerInstalledEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.event.OnVMTPluginInstalledEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.event.OnVMTPluginUninstalledEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * VMTPlayer 及其插件的安装状态
 */
public class VMTPlayerInstallationState extends VMTBasePluginInfo {
    private static final String TAG = "VMTPlayerState";

    //>>>>>>>>>>>>>>>>>>>>> 字段 >>>>>>>>>>>>>>>>>>>>>>>>>>//

    private final IVMTPlayerContext mPlayerContext;
    /**
     * Bus on which the installed and uninstalled events are posted.
     */
    private final EventBus    mEventBus;
    /**
     * Three states: null when no plugin operation is in progress, true during install and false
     * during uninstall. getPluginType names the plugin involved.
     */
    private       Boolean     mIsOnInstall           =  null;
    /**
     * Either null or true; set by willPlayerInstall and cleared by didPlayerInstall.
     */
    private       Boolean     mIsInstallingPlayer    =  null;
    private       Class<? extends VMTBasePlugin> mPlugin;

    //<<<<<<<<<<<<<<<<<<<<< 字段 <<<<<<<<<<<<<<<<<<<<<<<<<<//

    //>>>>>>>>>>>>>>>>>>>>> 构造方法 >>>>>>>>>>>>>>>>>>>>>>//

    VMTPlayerInstallationState(IVMTPlayerContext context, EventBus bus) {
        mPlayerContext = context;
        mEventBus = bus;
    }

    //<<<<<<<<<<<<<<<<<<<<< 构造方法 <<<<<<<<<<<<<<<<<<<<<<//

    //>>>>>>>>>>>>>>>>>>>>> 模块方法 >>>>>>>>>>>>>>>>>>>>>>//


    void didInstallPlugin() {
        // Posting before clearing lets subscribers that run synchronously inside post still read
        // isInstallingPlugin and getPluginType for this plugin.
        mEventBus.post(new OnVMTPluginInstalledEvent(mPlugin));
        mIsOnInstall = null;
        mPlugin = null;
    }

    void didPlayerInstall() {
        VMTPlayerLogger.i(TAG,"VMTPluginManager.installPlayer end",mPlayerContext);
        // Cleared before posting, the opposite order from the plugin methods, so synchronous
        // subscribers already see the player as no longer installing.
        mIsInstallingPlayer = null;
        mEventBus.post(new OnVMTPlayerInstalledEvent());
    }

    void didUninstallPlugin() {
        // Same order as didInstallPlugin: the event carries the class stored by
        // willUninstallPlugin.
        mEventBus.post(new OnVMTPluginUninstalledEvent(mPlugin));
        mIsOnInstall = null;
        mPlugin = null;
    }

    //<<<<<<<<<<<<<<<<<<<<< 模块方法 <<<<<<<<<<<<<<<<<<<<<//

    //>>>>>>>>>>>>>>>>>>>> 提供给外部的接口 >>>>>>>>>>>>>>>//

    public Class<?> getPluginType() {
        return mPlugin;
    }

    public Boolean isInstallingPlayer() {
        return mIsInstallingPlayer;
    }

    public Boolean isInstallingPlugin() {
        return mIsOnInstall;
    }

    void willInstallPlugin(Class<? extends VMTBasePlugin> vmtBasePluginClass) {
        VMTPlayerLogger.i(TAG,"VMTPluginManager.installPlugin start: plugin=" + vmtBasePluginClass.getSimpleName(),mPlayerContext);
        mIsOnInstall = true;
        mPlugin = vmtBasePluginClass;
    }

    void willPlayerInstall() {
        VMTPlayerLogger.i(TAG, "VMTPluginManager.installPlayer start", mPlayerContext);
        mIsInstallingPlayer = true;
    }

    void willUninstallPlugin(Class<? extends VMTBasePlugin> vmtBasePluginClass) {
        VMTPlayerLogger.i(TAG,"VMTPluginManager.uninstallPlugin start: plugin=" + vmtBasePluginClass.getSimpleName(),mPlayerContext);
        // false rather than null marks an uninstall in progress, so callers of isInstallingPlugin
        // have to tell it apart from idle.
        mIsOnInstall = false;
        mPlugin = vmtBasePluginClass;
    }

    //<<<<<<<<<<<<<<<<<<<< 提供给外部的接口 <<<<<<<<<<<<<<<//
}
