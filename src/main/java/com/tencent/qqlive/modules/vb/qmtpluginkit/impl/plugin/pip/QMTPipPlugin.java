/*
 * Runs video playback in Android picture-in-picture mode and handles playback while in it.
 * tryShowEntry shows two entry view models once the device, activity, bridge and player checks
 * pass. A click on either entry clamps the stream ratio, hides the panel, asks the activity to
 * enter picture-in-picture, and sets the shared inPip flag if the activity agrees. onPipModeChange
 * then registers a broadcast receiver and publishes RemoteActions whose PendingIntents come back
 * to that receiver as play, pause or seek events for the player. Leaving the mode reverses this.
 * The shared inPip flag gates most callbacks, and one params builder carries both the ratio and
 * the actions.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Rational;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.ErrorInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.seek.RequestSeekEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.common.BasePipShareInfo;
import com.tencent.qqlive.plugin.common.QMTUtils;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTHideStateTipsEvent;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTShowErrorEvent;
import com.tencent.qqlive.utils.AndroidUtils;
import com.tencent.qqlive.utils.StatusBarUtils;

import java.util.ArrayList;

import observable.ObservedState;

import app.capability.CapabilityChecker;
import app.capability.XmlErrorParser;
import capability.ExceptionFormatter;

/**
 * Plugin whose data source is IPipDataSource and whose shared info is the BasePipShareInfo that
 * exposes the inPip state to other plugins.
 */
public class QMTPipPlugin extends VMTBasePlugin<IPipDataSource, BasePipShareInfo, VMTBasePluginViewConfig> {
    static final String TAG = "QMTPipPlugin";
    /**
     * Bounds for the width-to-height ratio. The upper bound 1.77 is slightly below 16/9 (about
     * 1.778).
     */
    private static final float MIN_RATION = 0.5625f; // 9/16
    private static final float MAX_RATION = 1.77f; // 16/9

    private final PipShareInfoImpl mShareInfo = new PipShareInfoImpl();

    /**
     * A single builder is reused, so the aspect ratio set on entry stays in every later build made
     * when actions are replaced.
     */
    private final PictureInPictureParams.Builder mPipParamsBuilder = new PictureInPictureParams.Builder();

    private PipEntryComponentViewModel mEntryComponentViewModel = null;
    private PipMoreEntryComponentVm mPipMoreEntryComponentVm = null;
    private PipTipsComponentViewModel mPipTipsComponentViewModel = null;
    private PipProgressBarComponentViewModel mProgressBarComponentViewModel = null;

    /**
     * Guards register and unregister so the receiver is registered at most once. Android throws if
     * an unregistered receiver is unregistered.
     */
    private boolean mRegistered;
    private QMTPipPluginViewModel mPipPluginViewModel;

    private IQMTPipBridge mPipBridge;
    /**
     * Width-to-height ratio of the stream, set from outside through setStreamRatio. A value of
     * zero or below blocks entry with a failure toast.
     */
    private float mStreamRatio;

    /**
     * Error captured by handleErrorState while in picture-in-picture. It is re-posted as a full
     * error when the mode is left in the ERROR state.
     */
    private ErrorInfo mErrorInfo;

    /**
     * Action name shared by the IntentFilter and the PendingIntents, so the receiver only sees
     * this plugin's control broadcasts.
     */
    private static final String ACTION_MEDIA_CONTROL = "media_control";
    private static final String EXTRA_CONTROL_TYPE = "control_type";
    /**
     * Distinct PendingIntent request codes, one per button. FLAG_CANCEL_CURRENT then only replaces
     * the intent in the same slot.
     */
    private static final int REQUEST_PLAY = 1;
    private static final int REQUEST_PAUSE = 2;
    private static final int REQUEST_FORWARD = 3;
    private static final int REQUEST_BACKWARD = 4;
    /**
     * Values of the control_type extra that the receiver switches on. Zero means no extra and is
     * ignored.
     */
    private static final int CONTROL_TYPE_PLAY = 1;
    private static final int CONTROL_TYPE_PAUSE = 2;
    private static final int CONTROL_TYPE_FORWARD = 3;
    private static final int CONTROL_TYPE_BACKWARD = 4;

    public void setPipBridge(IQMTPipBridge pipBridge) {
        mPipBridge = pipBridge;
    }

    public void setStreamRatio(float ratio) {
        this.mStreamRatio = ratio;
    }

    @Override
    public BasePipShareInfo getSharedInfo() {
        return mShareInfo;
    }

    /**
     * Clears a stale tip, such as an earlier error, when a new video loads while still in
     * picture-in-picture.
     */
    protected void onLoadVideo() {
        if (!mShareInfo.inPip()) {
            return;
        }
        hideTips();
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTPipPluginReceiver.class;
    }

    @Override
    protected void didAttachToPlayer() {
        super.didAttachToPlayer();
        // Every player state change goes to onPlayerStateChanged.
        observePlayerInfoData(VMTPlayerInfo::getObservableState, this::onPlayerStateChanged);
    }

    protected void tryShowEntry(){
        // Both entry view models are created together, so a non-null first one means the second
        // also exists. Both clicks go to onEntryClick.
        if (mEntryComponentViewModel == null) {
            mEntryComponentViewModel = new PipEntryComponentViewModel(this, v-> onEntryClick());
            mPipMoreEntryComponentVm = new PipMoreEntryComponentVm(this, v-> onEntryClick());
        }
        mEntryComponentViewModel.setVisibility(canShowEntry() ? View.VISIBLE : View.GONE);
        mPipMoreEntryComponentVm.setVisibility(canShowEntry() ? View.VISIBLE : View.GONE);
    }

    private boolean canShowEntry() {
        // Checks run from cheapest to player-dependent, and the first failing check hides the
        // entries. mPipBridge is dereferenced without a check, so setPipBridge must be called
        // before any entry is shown.
        if(!CapabilityChecker.isPipCapable()) {
            return false;
        }
        if (!XmlErrorParser.isPipSupported()) {
            VMTPlayerLogger.i(TAG, "showEntry: not support pip feature!");
            return false;
        }
        Activity activity = getActivity();
        if (activity == null) {
            VMTPlayerLogger.i(TAG, "showEntry: activity is null!");
            return false;
        }
        if(mPipBridge.cannotShowEntry()){
            VMTPlayerLogger.i(TAG, "showEntry: extra can not show!");
            return false;
        }
        VMTPlayerInfo vmtPlayerInfo = getVmtPlayerInfo();
        if (vmtPlayerInfo == null) {
            VMTPlayerLogger.i(TAG, "showEntry: vmtPlayerInfo is null!");
            return false;
        }
        // An active audio playback also hides the entries.
        if (QMTUtils.isAudioPlaying(getContext())) {
            VMTPlayerLogger.i(TAG, "showEntry: vmtPlayerInfo is null!");
            return false;
        }
        // The player state is only logged here; it does not affect the result.
        VMTPlayerLogger.i(TAG, "showEntry: vmtPlayerState=" + vmtPlayerInfo.getState());

        return true;
    }

    private void onEntryClick() {
        Activity activity = getActivity();
        if (activity == null) {
            VMTPlayerLogger.i(TAG, "getActivity null!");
            return;
        }
        VMTPlayerLogger.i(TAG, "getAspectRatio, streamRation=" + mStreamRatio);
        float curRation = mStreamRatio;
        // A missing ratio (zero or negative) is reported as a failure toast instead of entering
        // the mode.
        if (curRation <= 0){
            VMTPlayerLogger.i(TAG, "getRational null!");
            showPipToast(false);
            return;
        }

        // 将视频比例限制在 9/16 与 16/9 之间
        curRation = Math.max(MIN_RATION, Math.min(curRation, MAX_RATION));
        // Expresses the clamped ratio over a denominator of 90, truncating the numerator. For
        // example, 1.5 gives 135/90, 2.0 clamps to 1.77 and gives 159/90, and 0.4 clamps to 0.5625
        // and gives 50/90.
        Rational rational = new Rational((int) (90 * curRation), 90);
        // Any exception from building the params or entering the mode ends in the failure toast
        // instead of crashing.
        try {
            mPipParamsBuilder.setAspectRatio(rational).build();
            VMTPlayerLogger.i(TAG, "pip_ration= " + rational.toString());

            //隐藏播放面板
            postEvent(new RequestSetPanelVisibilityEvent(false));

            // The flag is set only when the activity reports success. onPipModeChange sets it
            // again when the system confirms the change.
            boolean isSuccess = activity.enterPictureInPictureMode(mPipParamsBuilder.build());
            if (isSuccess) {
                mShareInfo.inPipField.set(true);
            }
            showPipToast(isSuccess);
        } catch (Exception e) {
            VMTPlayerLogger.i(TAG, ExceptionFormatter.format(e));
            showPipToast(false);
        }
    }


    /**
     * Keeps the shared flag in step with the system mode and swaps the picture-in-picture overlays
     * for the normal ones.
     */
    protected void onPipModeChange(boolean inPip) {
        Activity activity = getActivity();
        if(activity == null){
            VMTPlayerLogger.i(TAG, "getActivity null!");
            return;
        }
        VMTPlayerLogger.i(TAG, "onPipModeChange, inPip=" + inPip);
        mShareInfo.inPipField.set(inPip);
        requestLayout();

        if (inPip) {
            registerBroadcast();
            // The middle button shows the opposite of the current state: pause while playing, play
            // otherwise.
            if (getVmtPlayerInfo().isPlaying()) {
                updatePictureInPictureActions(R.drawable.icon48_pip_pause_2x, CONTROL_TYPE_PAUSE, REQUEST_PAUSE);
            } else {
                updatePictureInPictureActions(R.drawable.icon48_pip_play_2x, CONTROL_TYPE_PLAY, REQUEST_PLAY);
            }
            showPluginVm();
            showProgressBar();
        } else {
            hidePluginVm();
            hideTips();
            hideProgressBar();
            // An error hit in picture-in-picture was shown only as a tip, so the full error view
            // is requested on return.
            if (getVmtPlayerInfo().getState() == VMTPlayerState.ERROR) {
                postEvent(new RequestQMTShowErrorEvent(mErrorInfo));
            }
            StatusBarUtils.setStatusBarColor(getActivity(), Color.BLACK);
            unregisterBroadcast();
        }
    }

    private void registerBroadcast() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!mRegistered) {
            mRegistered = true;

            // On Android 13 and later a runtime receiver must declare its export state.
            // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(mPlayerControllerBroadcastReceiver, new IntentFilter(ACTION_MEDIA_CONTROL),
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(mPlayerControllerBroadcastReceiver, new IntentFilter(ACTION_MEDIA_CONTROL));
            }
        }
    }

    /**
     * @param requestCode 区分playpause的真实状态
     */
    private void updatePictureInPictureActions(int iconId, int controlType, int requestCode) {
        // Rebuilds the full action list in the order rewind, play or pause, forward. The seek
        // buttons are included only when showSpeedForwardIcon allows them. The requestCode changes
        // with play versus pause, so each state gets its own PendingIntent slot.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final ArrayList<RemoteAction> actions = new ArrayList<>();
        //play backward
        if (showSpeedForwardIcon()) {
            PendingIntent backwardIntent = PendingIntent.getBroadcast(activity, REQUEST_BACKWARD,
                    new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, CONTROL_TYPE_BACKWARD), QMTUtils.getFlagWithInMutable(PendingIntent.FLAG_CANCEL_CURRENT));
            Icon rewindIcon = Icon.createWithResource(activity, R.drawable.icon48_pip_rewind_2x);
            actions.add(new RemoteAction(rewindIcon, "", "", backwardIntent));
        }

        //play or pause
        PendingIntent intent = PendingIntent.getBroadcast(activity, requestCode,
                new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, controlType), QMTUtils.getFlagWithInMutable(PendingIntent.FLAG_CANCEL_CURRENT));
        Icon playOrPauseIcon = Icon.createWithResource(activity, iconId);
        actions.add(new RemoteAction(playOrPauseIcon, "", "", intent));

        if (showSpeedForwardIcon()) {
            //play forward
            PendingIntent forwardIntent = PendingIntent.getBroadcast(activity, REQUEST_FORWARD,
                    new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, CONTROL_TYPE_FORWARD), QMTUtils.getFlagWithInMutable(PendingIntent.FLAG_CANCEL_CURRENT));
            Icon forwardIcon = Icon.createWithResource(activity, R.drawable.icon48_pip_fastforward_2x);
            actions.add(new RemoteAction(forwardIcon, "", "", forwardIntent));
        }
        // Replaces all previous actions in one call, so a list with one button removes any seek
        // buttons.
        setPipActions(activity, actions);
    }

    /**
     * With no data source attached, the seek buttons are shown by default.
     */
    private boolean showSpeedForwardIcon() {
        IPipDataSource source = mDataSource;
        if (source == null) {
            return true;
        }
        return source.showSpeedForwardIcon();
    }

    /**
     * Stores the actions on the shared builder and pushes the combined params, including the
     * ratio, to the activity.
     */
    protected void setPipActions(Activity activity, ArrayList<RemoteAction> actions) {
        mPipParamsBuilder.setActions(actions).build();
        activity.setPictureInPictureParams(mPipParamsBuilder.build());
    }


    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.LOW;
    }

    /**
     * After playback resumes in picture-in-picture, the middle button switches to pause and any
     * tip, such as the error tip, is removed.
     */
    protected void onPlayEvent() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (mShareInfo.inPip()) {
            VMTPlayerLogger.i(TAG, "onPlayEvent, updatePictureInPictureActions");
            updatePictureInPictureActions(R.drawable.icon48_pip_pause_2x, CONTROL_TYPE_PAUSE, REQUEST_PAUSE);
            hideTips();
        }
    }

    /**
     * After a pause in picture-in-picture, the middle button switches back to play.
     */
    protected void onPauseEvent() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (mShareInfo.inPip()) {
            VMTPlayerLogger.i(TAG, "onPlayEvent, updatePictureInPictureActions");
            updatePictureInPictureActions(R.drawable.icon48_pip_play_2x, CONTROL_TYPE_PLAY, REQUEST_PLAY);
        }
    }

    protected void onPlayerStateChanged(ObservedState<VMTPlayerState> oldState, ObservedState<VMTPlayerState> newState) {
        if (newState == null) {
            return;
        }
        // State changes outside picture-in-picture are ignored, including VIDEO_PREPARED, so
        // tryShowEntry runs from here only while in the mode.
        if (!mShareInfo.inPip()) {
            return;
        }
        // The error is cleared on every in-picture-in-picture change, so it survives only while
        // ERROR is the latest state.
        mErrorInfo = null;
        switch (newState.getValue()) {
            case LOADING_VIDEO:
                onLoadVideo();
                break;
            case VIDEO_PREPARED:
                tryShowEntry();
                break;
            case ERROR:
                handleErrorState(newState.getValue(ErrorInfo.class));
                break;
            case PERMISSION_TIME_OUT:
                showPipTips(R.string.pip_tips_try_watch_end);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the normal state tips and shows the compact error tip. The error is kept so it can be
     * shown in full after leaving the mode.
     */
    private void handleErrorState(ErrorInfo errorInfo) {
        mErrorInfo = errorInfo;
        postEvent(new RequestQMTHideStateTipsEvent());
        showPipTips(R.string.pip_tips_error);
    }

    /**
     * Closes the activity only while in picture-in-picture. The receiver is unregistered first so
     * it is not leaked.
     */
    protected void finish() {
        Activity activity = getActivity();
        if (activity != null && mShareInfo.inPip()) {
            unregisterBroadcast();
            activity.finish();
        }
    }

    protected void onPageStop() {
        unregisterBroadcast();
    }

    /**
     * Does nothing outside picture-in-picture. While a tip is shown, all actions are removed. The
     * next play or pause event, or the next mode change, puts them back.
     */
    public void showPipTips(int tipsId) {
        if (!mShareInfo.inPip()) {
            return;
        }
        if (mPipTipsComponentViewModel == null) {
            mPipTipsComponentViewModel = new PipTipsComponentViewModel(this);
        }
        mPipTipsComponentViewModel.setVisibility(View.VISIBLE);
        mPipTipsComponentViewModel.mTipsField.set(AndroidUtils.getString2(tipsId));

        Activity activity = getActivity();
        if(activity != null) {
            //去掉pendingIntent
            try {
                mPipParamsBuilder.setActions(new ArrayList<>()).build();
                activity.setPictureInPictureParams(mPipParamsBuilder.build());
            } catch (Exception e) {
                VMTPlayerLogger.e(TAG, e.toString());
            }
        }
    }

    private void hideTips() {
        if (mPipTipsComponentViewModel == null) {
            return;
        }
        mPipTipsComponentViewModel.mTipsField.set(null);
        mPipTipsComponentViewModel.setVisibility(View.GONE);
    }

    /**
     * Progress is the display time over the duration. For example, 30000 of 120000 gives 0.25. A
     * zero duration gives 0 instead of dividing by zero, and the result is not clamped.
     */
    protected void updateDuration() {
        if (!mShareInfo.inPip()) {
            return;
        }
        if(mProgressBarComponentViewModel == null){
            return;
        }
        long currentDuration = getPlayerInfo().getDisplayTime();
        long totalDuration = getPlayerInfo().getDuration();
        float progress;
        if(totalDuration == 0){
            progress = 0.0f;
        } else {
            progress = currentDuration * 1.0f / totalDuration;
        }
        mProgressBarComponentViewModel.updateProcess(progress);
    }

    /**
     * Only failures produce a toast. The application context is used, so the toast does not depend
     * on the activity's state.
     */
    private void showPipToast(boolean isSuccess) {
        if (!isSuccess) {
            Toast.makeText(getContext().getAppContext(), R.string.pip_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    private void requestLayout() {
        // getActivity() is not null-checked here, so callers must already hold a non-null
        // activity, as onPipModeChange does.
        Window window = getActivity().getWindow();
        if (window == null) {
            return;
        }
        //这里想触发view重绘
        window.getDecorView().post(() -> window.getDecorView().requestLayout());
    }

    private void unregisterBroadcast() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Resets the flag before unregistering, so a later registerBroadcast can register the
        // receiver again.
        if (mRegistered) {
            mRegistered = false;
            activity.unregisterReceiver(mPlayerControllerBroadcastReceiver);
        }

    }

    private final BroadcastReceiver mPlayerControllerBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and any action other than the control action.
            if (intent == null || !ACTION_MEDIA_CONTROL.equals(intent.getAction())) {
                return;
            }

            int controlType = intent.getIntExtra(EXTRA_CONTROL_TYPE, 0);
            switch (controlType) {
                case CONTROL_TYPE_PAUSE:
                    postEvent(new RequestPauseEvent(QMTPipPlugin.TAG));
                    break;
                case CONTROL_TYPE_PLAY:
                    postEvent(new RequestPlayEvent(true));
                    break;
                case CONTROL_TYPE_BACKWARD:
                    // Seeks 10000 back or forward from the current display time, cast to int. For
                    // example, 65000 becomes 55000 or 75000. A negative target is not clamped
                    // here.
                    postEvent(new RequestSeekEvent((int) (getVmtPlayerInfo().getDisplayTime() - 10000L)));
                    break;
                case CONTROL_TYPE_FORWARD:
                    postEvent(new RequestSeekEvent((int) (getVmtPlayerInfo().getDisplayTime() + 10000L)));
                    break;
            }
        }
    };

    private void showPluginVm() {
        // Created lazily on first entry into picture-in-picture and then reused; leaving the mode
        // only hides it.
        if (mPipPluginViewModel == null) {
            mPipPluginViewModel = new QMTPipPluginViewModel(this);
        }
        mPipPluginViewModel.setVisibility(View.VISIBLE);
    }


    private void hidePluginVm() {
        if (mPipPluginViewModel != null) {
            mPipPluginViewModel.setVisibility(View.GONE);
        }
    }

    private void showProgressBar() {
        // Reset to zero on each show, so the bar never starts with the previous session's progress
        // until updateDuration runs.
        if (mProgressBarComponentViewModel == null) {
            mProgressBarComponentViewModel = new PipProgressBarComponentViewModel(this);
        }
        mProgressBarComponentViewModel.updateProcess(0f);
        mProgressBarComponentViewModel.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the bar and zeroes it. The instance is kept for the next session.
     */
    private void hideProgressBar() {
        if (mProgressBarComponentViewModel != null) {
            mProgressBarComponentViewModel.setVisibility(View.GONE);
            mProgressBarComponentViewModel.updateProcess(0f);
        }
    }

    /**
     * Player info from the plugin context. onPipModeChange and the receiver use it without a null
     * check.
     */
    VMTPlayerInfo getVmtPlayerInfo() {
        return getContext().getPlayerInfo();
    }

    Activity getActivity() {
        return getContext().getActivityContext();
    }
}
