/*
 * Connects the player context to QMTDefinitionPlugin. On attach it registers itself as the
 * plugin's controller and adds an interceptor that records each requested definition on the plugin
 * before letting the request continue; on detach it removes that interceptor. Subscribed events
 * drive the plugin's seamless-switch toasts: the trigger event may show a switching toast, success
 * replaces it with a done toast, failure asks to hide it, and a refresh event changes their
 * visibility. Tip queries go to the tips manager's plugin info.
 */
package com.tencent.qqlive.plugin.definition;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition.OnSeamlessSwitchDefinitionEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition.OnSeamlessSwitchDefinitionFailEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition.OnSeamlessSwitchDefinitionSuccessEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition.RequestChangeDefinitionEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptorCallback;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.definition.event.RequestQMTRefreshDefinitionToastsEvent;
import com.tencent.qqlive.plugin.tipsmanager.QMTTipsManagerPluginInfo;
import com.tencent.qqlive.plugin.tipsmanager.toasttip.IQMTToastTip;

import org.greenrobot.eventbus.Subscribe;

public class QMTDefinitionBasePluginReceiver<Plugin extends QMTDefinitionPlugin> extends VMTBasePluginReceiver<Plugin> implements IDefinitionPluginController {


    //后续如有需求可以重载该方法.
    @Override
    public boolean isSaveAsDefaultDefinition() {
        return true;
    }

    //后续如有需求可以重载该方法.
    @Override
    public boolean isNeedToShowSwitchToOtherDefToast(VMTDefinition oldDefn, VMTDefinition currentDefn) {
        return true;
    }

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        mAttachedPlugin.setController(this);
        // mChangeDefinitionInterceptor is an instance field set at construction, so it is already
        // non-null here even though it is declared below.
        mPlayerContext.addInterceptor(mAttachedPlugin, mChangeDefinitionInterceptor);
    }

    private final IVMTIntentInterceptor<RequestChangeDefinitionEvent> mChangeDefinitionInterceptor = new IVMTIntentInterceptor<RequestChangeDefinitionEvent>() {
        @Override
        public void process(RequestChangeDefinitionEvent intent, IVMTIntentInterceptorCallback callback) {
            // Stores the wanted and current definitions on the plugin before the change proceeds;
            // the toasts later read the wanted one for their text. onContinue lets the request
            // through unchanged.
            mAttachedPlugin.onRequestSwitchDefinition(intent.getDefinition());
            callback.onContinue();
        }
    };

    @Override
    protected void onDetachedFromPlayer() {
        // Skips removal when there is no player context; removal runs before the base detach.
        if (mPlayerContext != null){
            mPlayerContext.removeInterceptor(mChangeDefinitionInterceptor);
        }
        super.onDetachedFromPlayer();
    }

    @Override
    public boolean isToastTipShowing(IQMTToastTip iqmtToastTip) {
        QMTTipsManagerPluginInfo tipsManager = mPlayerContext.getPluginInfo(QMTTipsManagerPluginInfo.class);
        // With no tips manager plugin info available, no tip counts as showing.
        if (tipsManager != null){
            return tipsManager.isToastTipShowing(iqmtToastTip);
        }
        return false;
    }

    @Subscribe
    public void onRefreshDefinitionToastsEvent(RequestQMTRefreshDefinitionToastsEvent event) {
        // The plugin caches this visibility, so toasts created later use it too.
        mAttachedPlugin.refreshDefinitionTips(event.getTipShowVisibility());
    }

    @Subscribe
    public void onSeamlessSwitchDefnFailEvent(OnSeamlessSwitchDefinitionFailEvent event) {
        mAttachedPlugin.onSeamlessSwitchDefinitionFail();
    }

    @Subscribe
    public void onSeamlessSwitchDefnDoneEvent(OnSeamlessSwitchDefinitionSuccessEvent event) {
        mAttachedPlugin.onSeamlessSwitchDefinitionSuccess();
    }

    @Subscribe
    public void onSeamlessSwitchDefnTriggerEvent(OnSeamlessSwitchDefinitionEvent event) {
        // Only a seamless switch shows the switching toast; a false flag leaves the plugin silent.
        mAttachedPlugin.onSwitchingDefinitionSeamlessly(event.isSupportSeamlessDefinitionChange());
    }

}
