/*
 * Switches playback definition and shows the toasts around a seamless switch. A selection goes
 * through switchDefinitionIfNeeded, which skips unknown or unchanged definitions and posts a
 * RequestChangeDefinitionEvent; the receiver's interceptor then calls onRequestSwitchDefinition,
 * storing the wanted definition. Receiver events follow: a seamless trigger shows a 15-second
 * switching toast, success shows a 1-second done toast only while the switching toast is still
 * held, and failure asks to hide it. Both toast fields clear themselves when their toast turns
 * GONE, and refreshDefinitionTips applies a cached visibility to current and future toasts.
 */
package com.tencent.qqlive.plugin.definition;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.definition.RequestChangeDefinitionEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTVideoInfoUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.definition.event.OnQMTShowDefinitionToastEvent;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTHideToastsEvent;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTShowToastEvent;
import com.tencent.qqlive.plugin.tipsmanager.toasttip.QMTPlayerTopToast;
import com.tencent.qqlive.utils.AndroidUtils;

public class QMTDefinitionPlugin extends VMTBasePlugin<IVMTPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> {


    private static final String TAG = "QMTDefinitionPlugin";

    /**
     * Wall-clock time in milliseconds when the last switching toast was shown.
     */
    private long mSeamlessSwitchDefnStartTime = 0;

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.LOW;
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTDefinitionPluginReceiver.class;
    }


    //seamless switch defn start
    public final static String VIDEO_SEAMLESS_SWITCH_DEFN_START = "video_seamless_switch_defn_start";
    //seamless switch defn time consuming
    public final static String VIDEO_SEAMLESS_SWITCH_DEFN_TIME_CONSUMING = "video_seamless_switch_defn_time_consuming";
    //seamless switch defn fail
    public final static String VIDEO_SEAMLESS_SWITCH_DEFN_FAIL = "video_seamless_switch_defn_fail";

    //seamless switch defn overtime
    public final static String VIDEO_SEAMLESS_SWITCH_DEFN_OVERTIME = "video_seamless_switch_defn_overtime";


    private VMTDefinition mWantedDefinition;
    private VMTDefinition mCurrentDefinition;

    /**
     * Last visibility passed to refreshDefinitionTips, applied to each toast as it is built;
     * starts VISIBLE.
     */
    private int mTipsVisibilityCached = View.VISIBLE;

    /**
     * Non-null only until the done toast turns GONE; isShowingToast reads this and the switching
     * tip field.
     */
    private QMTPlayerTopToast mDefinitionChangedTip;

    private QMTPlayerTopToast mDefinitionChangingTip;

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        return null;
    }


    /**
     * Set by the receiver when it attaches to the player.
     */
    IDefinitionPluginController mController;

    public void setController(IDefinitionPluginController controller) {
        mController = controller;
    }

    private boolean mIsUserClickAction = false;


    public void onSelectedDefinition(VMTDefinition notNullDefn) {
        // Null is ignored here despite the parameter name, so nothing is switched.
        if (null == notNullDefn) {
            return;
        }

        //switch defn.

        switchDefinitionIfNeeded(notNullDefn);
    }

    public void switchDefinitionIfNeeded(VMTDefinition notNullDefn) {
        // Requests made before isInited is true are dropped, not queued.
        if (!isInited()) {
            return;
        }

        VMTDefinition currentDefn = getPlayerInfo().getDefinition().get();
        // Definitions compare by value(), so a different object with the same value counts as the
        // same and causes no switch.
        if (null == currentDefn || notNullDefn.value() == currentDefn.value()) {
            //current defn unknown, or requested defn is the same as current defn, do nothing.
            return;
        }

        switchDefinition(notNullDefn);
    }

    public void onSwitchingDefinitionSeamlessly(boolean isSeamless) {
        // Without a request recorded by onRequestSwitchDefinition there is no target definition,
        // so no toast is shown.
        if (null == mWantedDefinition) {
            return;
        }

        boolean isShowTip = isSeamless;

        if (isShowTip) {
            //show tip
            mSeamlessSwitchDefnStartTime = System.currentTimeMillis();
            showSeamlessSwitchDefToast();
        }
    }

    private String getTipsString() {
        // Callers check mWantedDefinition for null before calling; this method does not.
        return mWantedDefinition.getsName();
    }

    private void showSeamlessSwitchDefToast() {
        // Falls back to the default text when the wanted definition or its name is missing;
        // otherwise the name fills the format string, and the result is parsed as HTML.
        String tipWord = mWantedDefinition == null || TextUtils.isEmpty(mWantedDefinition.getsName())

                ? AndroidUtils.getString2(R.string.qmt_seamless_switching_defn_default)
                : String.format(AndroidUtils.getString2(R.string.qmt_seamless_switching_defn), getTipsString());
        (mDefinitionChangingTip = new QMTPlayerTopToast(Html.fromHtml(tipWord))
                .setDuration(15 * 1000).setMutexGroup(3)
                .setVisibilityChangedListener((tip, visibility) -> {
                    if (visibility == View.GONE) {
                        // Clears the field only if it still holds this toast, so an older toast
                        // going GONE does not drop a newer one.
                        if (mDefinitionChangingTip == tip) {
                            mDefinitionChangingTip = null;
                        }
                    }
                })).refreshView(mTipsVisibilityCached);
        // The field was assigned inside the chain above, so it holds the toast just built.
        postEvent(new RequestQMTShowToastEvent(mDefinitionChangingTip));

        postEvent(new OnQMTShowDefinitionToastEvent());
    }


    private void switchDefinition(VMTDefinition definition) {
        if (definition == null) {
            return;
        }


        VMTVideoInfo videoInfo = getPlayerInfo().getCurrentVideoInfo();
        // Posts only when the helper reports a switch; the event carries videoInfo.definition
        // rather than the argument.
        if (VMTVideoInfoUtils.switchDefinition(videoInfo, definition)) {
            postEvent(new RequestChangeDefinitionEvent(videoInfo.definition));
        }
    }


    public void onSeamlessSwitchDefinitionSuccess() {
        VMTPlayerLogger.i(TAG, "Switch Definition Success", mPlayerContext);

        // cancel seamless switching tips by done
        cancelSeamlessSwitchDefToastByDone();

    }


    public void onSeamlessSwitchDefinitionFail() {
        VMTPlayerLogger.i(TAG, "Switch Definition Fail", mPlayerContext);

        if (mDefinitionChangingTip != null) {
            // Only asks for the toast to be hidden; the field is cleared later by the GONE
            // listener.
            postEvent(new RequestQMTHideToastsEvent(mDefinitionChangingTip));
        }
    }

    private void cancelSeamlessSwitchDefToastByDone() {
        // No switching toast held means no done toast, for example after a non-seamless switch or
        // once the 15-second toast has gone.
        if (null == mDefinitionChangingTip) {
            return;
        }

        String tipWord = (mWantedDefinition == null || TextUtils.isEmpty(mWantedDefinition.getsName()))
                ? AndroidUtils.getString2(R.string.qmt_seamless_switch_defn_done_default)
                : String.format(AndroidUtils.getString2(R.string.qmt_seamless_switch_defn_done), getTipsString());
        (mDefinitionChangedTip = new QMTPlayerTopToast(Html.fromHtml(tipWord)).setDuration(1000).setMutexGroup(3)
                .setVisibilityChangedListener((tip, visibility) -> {
                    if (visibility == View.GONE) {
                        if (mDefinitionChangedTip == tip) {
                            mDefinitionChangedTip = null;
                        }
                    }
                })).refreshView(mTipsVisibilityCached);
        postEvent(new RequestQMTShowToastEvent(mDefinitionChangedTip));
        postEvent(new OnQMTShowDefinitionToastEvent());
    }

    public void refreshDefinitionTips(int visibility) {
        // Cached first so toasts built later use it, then applied to whichever toasts are still
        // held.
        mTipsVisibilityCached = visibility;
        if (mDefinitionChangingTip != null) {
            mDefinitionChangingTip.refreshView(mTipsVisibilityCached);
        }
        if (mDefinitionChangedTip != null) {
            mDefinitionChangedTip.refreshView(mTipsVisibilityCached);
        }
    }

    public void onRequestSwitchDefinition(VMTDefinition wantedDefinition) {
        // Read before the change is applied, so it holds the definition being left.
        this.mCurrentDefinition = mPlayerContext.getPlayerInfo().getDefinition().get();
        this.mWantedDefinition = wantedDefinition;
    }

    public boolean isShowingToast() {
        // Stays true until each toast's GONE callback clears its field.
        return mDefinitionChangingTip != null || mDefinitionChangedTip != null;
    }


    private static final int DEFAULT_WEAK_PAUSE_NETWORK_CANCEL_TOAST_INTERVAL = 5000;
}
