/*
 * Lets a page drive playback and hear back from the player. setPreload and stop post request
 * events into the player. The dispatch methods forward player states and errors to a page
 * callback, which VMTBasePagePluginReceiver invokes on state changes. The callback is held only
 * weakly, so dispatches are silently dropped before setCallback is called or after the page object
 * has been collected.
 */
package com.tencent.qqlive.modules.vb.pageplugin.impl;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestChangePreloadStateEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestStopEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.ErrorInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

import java.lang.ref.WeakReference;

public class VMTBasePagePlugin<CALLBACK extends VMTPlayerCallback>
        extends VMTBasePlugin<IVMTPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> {

    private static final String TAG = "VMTBasePagePlugin";
    /**
     * A weak reference keeps this plugin from holding the page alive; get() returns null once the
     * callback is collected.
     */
    private WeakReference<CALLBACK> mPagePluginCallbackRef;

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        // 这个Plugin没有共享信息
        return null;
    }

    @Override
    protected Class<? extends VMTBasePagePluginReceiver<? extends VMTBasePagePlugin<VMTPlayerCallback>>>
            getDefaultReceiverType() {
        return DefaultReceiver.class;
    }

    @Override
    public VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.DISABLE;
    }

    public void setCallback(CALLBACK callback) {
        // Replaces any earlier callback. Passing null acts the same as having no callback.
        mPagePluginCallbackRef = new WeakReference<>(callback);
    }

    /**
     * 设置预加载状态
     */
    public void setPreload(boolean isPreload) {
        VMTPlayerLogger.i(TAG, "setPreload isPreload:" + isPreload, mPlayerContext);
        postEvent(new RequestChangePreloadStateEvent(isPreload));
    }

    /**
     * 停止播放
     */
    public void stop() {
        VMTPlayerLogger.i(TAG, "stop", mPlayerContext);
        postEvent(new RequestStopEvent());
    }

    private CALLBACK getPagePluginCallback() {
        return mPagePluginCallbackRef == null ? null : mPagePluginCallbackRef.get();
    }

    public void dispatchPlayerStateChanged(VMTPlayerState playerState) {
        CALLBACK pluginCallback = getPagePluginCallback();
        if (pluginCallback != null) {
            pluginCallback.onPlayerStateChanged(playerState);
        }
    }

    public void dispatchOnPlayerStateChanged() {
        // Reads the current state from the player context, so this call needs the plugin to be
        // attached.
        dispatchPlayerStateChanged(mPlayerContext.getPlayerInfo().getState());
    }

    public void dispatchOnError(ErrorInfo errorInfo) {
        CALLBACK pluginCallback = getPagePluginCallback();
        if (pluginCallback != null) {
            pluginCallback.onError(errorInfo);
        }
    }

    /**
     * Adds nothing of its own; it gives getDefaultReceiverType a concrete receiver class to
     * return.
     */
    public static class DefaultReceiver extends VMTBasePagePluginReceiver<VMTBasePagePlugin<VMTPlayerCallback>> {

    }
}
