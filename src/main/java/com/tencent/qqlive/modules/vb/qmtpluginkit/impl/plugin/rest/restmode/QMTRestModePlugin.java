/*
 * Runs a player's rest mode. User choices, timer ticks and player events become posted
 * RequestRestModeChangeEvent requests. onRequestRestModeChange applies each request by starting or
 * stopping the static RestModeCountDownTimer and calling RestModeChangeMonitor.notifyModeChanged.
 * The monitor then calls back onRestModeChange, which shows or hides the rest dialog and posts
 * notification events. Mode and timer state live in those static helpers, so every attached plugin
 * sees the same state. mPlayerInfo is compared by reference with the monitor's changer to tell
 * whether this player set the per-episode mode.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode;

import android.view.View;
import android.widget.Toast;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.IQMTRestModeBridge;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.OnRestViewClickListener;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.R;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.RestModeStateSupplier;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.event.OnRestModeChangedEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.event.RequestRestModeChangeEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmodeview.OnCancelRestViewListener;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmodeview.QMTRestDialogManager;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmodeview.RestModeViewShowData;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmodeview.event.OnRestCountingDownViewShowEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmodeview.event.OnRestCountingUpdateEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeChangeMonitor;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeChoiceHelper;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeCountDownTimer;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

/**
 * 休息模式基本组件
 *
 */
public class QMTRestModePlugin extends VMTBasePlugin<IVMTPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> implements RestModeChangeMonitor.OnRestModeChangeListener,
        RestModeCountDownTimer.OnCountDownTimeListener {
    private static final String TAG = "QMTRestModeBasePlugin";

    /**
     * Extra half second, in seconds, added to the countdown window in onHeartbeat before it is
     * scaled to milliseconds.
     */
    protected static final float COMPLETE_DEVIATION_TIME = 0.5F;

    /**
     * Length of the on-screen countdown window in seconds. It also sets the auto-play cutoff and
     * the range in which showRestModeView displays the dialog.
     */
    protected static final int COUNT_DOWN_SECONDS = 10;

    /**
     * Created in didAttachToPlayer and nulled on detach. onRestModeChanged, postRestEvent and
     * showRestModeView use it without a null check, so they depend on the plugin being attached.
     */
    private QMTRestDialogManager mRestDialogManager;

    /**
     * Injected by the receiver through setRestModeBridge. It is null before the receiver attaches
     * and after it detaches, which is why several methods check it first.
     */
    protected IQMTRestModeBridge mRestModeBridge;

    protected QMTRestModePluginViewModel mRestModePluginViewModel;
    /**
     * Handed to the view model. Cancelling a selection does nothing here.
     */
    private final OnRestViewClickListener mRestViewClickListener = new OnRestViewClickListener() {
        @Override
        public void onRestCancelSelection() {

        }

        @Override
        public void onRestSelectionClick(int position) {
            // 将界面选项映射为休息模式切换请求
            RequestRestModeChangeEvent event = RestModeChoiceHelper.mapUiToEvent(position);
            // The choice is posted instead of applied directly, so it takes the same route through
            // the receiver into onRequestRestModeChange as every other request.
            postEvent(event);
        }
    };
    /**
     * Rest mode counts as enabled only while a bridge is injected and it reports no DLNA casting.
     */
    protected RestModeStateSupplier mRestModeStateSupplier = new RestModeStateSupplier() {
        @Override
        public boolean isEnable() {
            return mRestModeBridge != null && !mRestModeBridge.isDlnaCasting();
        }
    };
    /**
     * Captured at attach. Compared by reference, not equality, with
     * RestModeChangeMonitor.getChanger().
     */
    protected VMTPlayerInfo mPlayerInfo;

    /**
     * When the timed mode is still recorded but the remaining duration is zero or negative,
     * requests MODE_UN_REST, so a finished timed mode is not carried into this attach.
     */
    private void checkAndResetRestMode() {
        int restDuration = RestModeCountDownTimer.getRestDuration();
        // 休息时长到了 则需要重置
        if (RestModeChangeMonitor.getCurrentMode() == RestModeChangeMonitor.MODE_EXACTLY && restDuration <= 0) {
            requestModeChange(RestModeChangeMonitor.MODE_UN_REST, 0);
        }
    }

    /**
     * Only acts on a video already marked auto play, and only decides whether that flag stays
     * true. Example: the timer is running and not paused with a remaining duration of 8, so
     * autoPlay becomes false. With 30 remaining it stays true.
     */
    private void setAutoPlay() {
        if (getContext() != null && getContext().getPlayerInfo() != null) {
            VMTVideoInfo videoInfo = getContext().getPlayerInfo().getCurrentVideoInfo();
            if (videoInfo != null && videoInfo.isAutoPlay()) {
                // 休息中或倒计时剩10S 以内不自动播放
                boolean autoPlay = (RestModeChangeMonitor.getCurrentMode() != RestModeChangeMonitor.MODE_RESTING) && (!RestModeCountDownTimer.isRunning()
                        || RestModeCountDownTimer.isCountDownPaused() || (RestModeCountDownTimer.getRestDuration() > COUNT_DOWN_SECONDS));
                videoInfo.setAutoPlay(autoPlay);
            }
        }
    }

    /**
     * 播放完成时检查是否需要进入休息
     */
    public void checkRestModeOnPlayComplete() {
        // 如果 开启按集休息 并且 是我自己产生的
        if (RestModeChangeMonitor.getChanger() == mPlayerInfo && RestModeChangeMonitor.getCurrentMode() == RestModeChangeMonitor.MODE_ON_PLAY_COMPLETE) {
            // Goes to resting, or to un-rest when in picture-in-picture.
            requestModeChange();
        }
    }

    /**
     * onRestModeChanged passes -1 with no countdown when entering rest. showRestModeView passes
     * the seconds left with the countdown on. Needs a non-null bridge.
     */
    protected RestModeViewShowData createData(int restDuration, boolean showCountingDown) {
        return new RestModeViewShowData.Builder().setRestDuration(restDuration)
                                                 .setRestMode(RestModeChangeMonitor.getCurrentMode())
                                                 .setSmallScreen(mRestModeBridge.isSmallScreen())
                                                 .setVerticalStream(mRestModeBridge.isVerticalStream())
                                                 .setCountingDown(showCountingDown)
                                                 .build();
    }

    /**
     * The listeners are registered before the reset check, so this instance is already listening
     * when that reset leads to a mode change notification.
     */
    @Override
    protected void didAttachToPlayer() {
        super.didAttachToPlayer();
        if (mPlayerContext != null) {
            mPlayerInfo = mPlayerContext.getPlayerInfo();
        }
        // 初始化 ViewModel 和弹窗管理
        if (mRestModePluginViewModel == null) {
            mRestModePluginViewModel = new QMTRestModePluginViewModel(this, mRestModeStateSupplier, mRestViewClickListener);
        }
        if (mRestDialogManager == null) {
            mRestDialogManager = new QMTRestDialogManager(new OnCancelRestViewListener() {
                @Override
                public void onCancel() {
                    // Only restMode is set, so duration keeps the event's default.
                    RequestRestModeChangeEvent event = new RequestRestModeChangeEvent();
                    event.restMode = RestModeChangeMonitor.MODE_UN_REST;
                    QMTRestModePlugin.this.postEvent(event);
                }
            });
        }
        RestModeCountDownTimer.registerOnCountDownTimeListener(this);
        RestModeChangeMonitor.registerOnRestModeChangeListener(this);
        // 休息时长已到则重置休息模式
        checkAndResetRestMode();
    }

    /**
     * Hides the dialog before dropping it, and unregisters from both static helpers so they stop
     * calling back into this plugin.
     */
    @Override
    protected void didDetachFromPlayer() {
        super.didDetachFromPlayer();
        // 释放各层资源
        if (mRestDialogManager != null) {
            mRestDialogManager.hide();
            mRestDialogManager = null;
        }
        mRestModePluginViewModel = null;
        RestModeChangeMonitor.unRegisterOnRestModeChangeListener(this);
        RestModeCountDownTimer.unregisterOnCountDownTimeListener(this);
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTRestModePluginReceiver.class;
    }

    /**
     * Returns the playback end in milliseconds, with the final skipped part removed. Example:
     * duration 1,200,000 and final skip 60,000 give 1,140,000. A non-positive result becomes
     * Long.MAX_VALUE, so onHeartbeat's threshold is never reached.
     */
    protected long getEndTime() {
        long endTime = (mPlayerInfo.getDuration() - mPlayerInfo.getFinalSkipEndMs());
        if (endTime <= 0) {
            endTime = Long.MAX_VALUE;
        }
        return endTime;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.HIGH;
    }

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();
    }

    @Override
    protected void onDetachedFromPage() {
        super.onDetachedFromPage();
    }

    public void onHeartbeat() {
        // Once the countdown is running, later heartbeats leave it alone instead of restarting it.
        if (RestModeCountDownTimer.isRunning()) {
            return;
        }
        // 本地当前在按集休息模式
        if (RestModeChangeMonitor.getCurrentMode() != RestModeChangeMonitor.MODE_ON_PLAY_COMPLETE || mPlayerInfo != RestModeChangeMonitor.getChanger()) {
            return;
        }
        long currentTime = mPlayerInfo.getDisplayTime();
        float currentTimeOnCdn = currentTime;
        // Worked example at speed ratio 1 with end 1,140,000: the threshold is 1,140,000 -
        // 10.5*1000 = 1,129,500. At display time 1,132,000 the seconds come to (1,140,000 - 500 -
        // 1,132,000)/1000 = 7.5, which is cut to 7.
        if (currentTimeOnCdn >= getEndTime() - (COUNT_DOWN_SECONDS + COMPLETE_DEVIATION_TIME) * 1000 * mPlayerInfo.getPlaySpeedRatio()) {
            // 按倍速换算剩余秒数，限制在 0~10 之间
            int needShowSecond = (int) ((getEndTime() - 500.0F - currentTime) / mPlayerInfo.getPlaySpeedRatio() / 1000.F);
            needShowSecond = Math.min(COUNT_DOWN_SECONDS, needShowSecond);
            // The clamps keep the value between 0 and COUNT_DOWN_SECONDS when the player is past
            // the end or just inside the window.
            needShowSecond = Math.max(needShowSecond, 0);
            RestModeCountDownTimer.setCountDuration(needShowSecond);
            RestModeCountDownTimer.start();
        }
    }

    /**
     * 暂停时，按集休息模式下需要暂停timer
     */
    public void onPauseEvent() {
        // 本地处于按集休息状态 并且倒计时正在运行
        if (RestModeChangeMonitor.getCurrentMode() == RestModeChangeMonitor.MODE_ON_PLAY_COMPLETE &&
                RestModeCountDownTimer.isRunning()) {
            RestModeCountDownTimer.pause();
        }
    }

    /**
     * Resumes only a paused timer. Exact mode resumes for any player, but per-episode mode resumes
     * only for the player that set it.
     */
    public void onPlayEvent() {
        // 休息模式中并且正处于暂停状态的 重新恢复下timer
        if (RestModeCountDownTimer.isCountDownPaused()) {
            if (RestModeChangeMonitor.getCurrentMode() == RestModeChangeMonitor.MODE_EXACTLY) {
                RestModeCountDownTimer.start();
            } else if (RestModeChangeMonitor.getCurrentMode() == RestModeChangeMonitor.MODE_ON_PLAY_COMPLETE && RestModeChangeMonitor.getChanger() == mPlayerInfo) {
                RestModeCountDownTimer.start();
            }
        }
    }

    public void onRequestLoadVideoEvent() {// 按集休息时，切到下一集后自动关闭
        // Moving to another video while per-episode mode is set by this player cancels that mode.
        if (RestModeChangeMonitor.getCurrentMode() == RestModeChangeMonitor.MODE_ON_PLAY_COMPLETE && RestModeChangeMonitor.getChanger() == mPlayerInfo) {
            requestModeChange(RestModeChangeMonitor.MODE_UN_REST, 0);
        }
        setAutoPlay();
    }

    /**
     * Example: the current mode is exact with an original duration of 30, and the request is exact
     * with 60. The mode is unchanged but the duration differs, so the timer restarts with 60. An
     * exact request with duration 0 changes nothing. A repeat of the current non-exact mode is
     * skipped with no toast.
     */
    public void onRequestRestModeChange(RequestRestModeChangeEvent event) {
        VMTPlayerLogger.i(TAG, "onRequestRestModeChange");
        int currentRestMode = RestModeChangeMonitor.getCurrentMode();
        //如果 设置相同 那么直接跳过  或者 当前为按时长休息并且时间不同 则需要切换
        boolean modeOrTimeChanged = (event.restMode != RestModeChangeMonitor.getCurrentMode())
                || (currentRestMode == RestModeChangeMonitor.MODE_EXACTLY
                && (event.duration != RestModeCountDownTimer.getOriginalDuration() && event.duration > 0));
        if (modeOrTimeChanged) {
            if (event.restMode == RestModeChangeMonitor.MODE_EXACTLY) {
                RestModeCountDownTimer.setCountDuration(event.duration);
                RestModeCountDownTimer.start();
            } else {
                RestModeCountDownTimer.stop();
            }
            // Names this player as the changer and makes the monitor call onRestModeChange on
            // every registered listener.
            RestModeChangeMonitor.notifyModeChanged(mPlayerInfo, event.restMode);
            showModeChangeToast(event);
        }
    }

    @Override
    public void onRestModeChange(Object object, int oldMode, int newMode) {
        //1.通知其他业务休息模式发生了变化
        postEvent(new OnRestModeChangedEvent());
        //2.内部的休息View刷新
        onRestModeChanged();
        VMTPlayerLogger.i(TAG, "onRestModeChange: newMode = " + newMode);
        // 进入休息状态时暂停播放器
        if (newMode == RestModeChangeMonitor.MODE_RESTING) {
            postEvent(new RequestPauseEvent(false));
        }

        if (mRestModePluginViewModel != null) {
            // Tells the view model that the mode changed, on every change.
            mRestModePluginViewModel.restModeChangeField.setValue(true);
        }
    }

    protected void onRestModeChanged() {
        // Hides the dialog only if it is showing and the mode is now un-rest. Entering resting
        // shows it with no countdown.
        if (mRestDialogManager.isShowing() && RestModeChangeMonitor.getCurrentMode() == RestModeChangeMonitor.MODE_UN_REST) {
            mRestDialogManager.hide();
            // 通知其他业务弹窗隐藏的事件
            postEvent(new OnRestCountingDownViewShowEvent(false));// 关闭按钮倒计时显示状态
        } else if (RestModeChangeMonitor.getCurrentMode() == RestModeChangeMonitor.MODE_RESTING) {
            mRestDialogManager.show(mPlayerContext);
            // 进入休息时展示
            mRestDialogManager.setRestViewShowData(createData(-1, false));
            postRestEvent(); // 通知其他业务刷新
        }
    }

    /**
     * 倒计时每秒回调
     */
    @Override
    public void onTime(int remainDuration) {
        // When the count reaches zero, rest is requested and showRestModeView(0) still runs.
        if (remainDuration <= 0) {
            // 倒计时结束，进入休息
            requestModeChange();
        }
        showRestModeView(remainDuration);
    }

    /**
     * Unlike onPauseEvent, this pauses a running timer whatever the mode.
     */
    public void pauseCountDownTimer() {
        if (RestModeCountDownTimer.isRunning()) {
            RestModeCountDownTimer.pause();
        }
    }

    protected void postRestEvent() {
        boolean isShowing = mRestDialogManager.isShowing();
        // The update event is always posted. The show event is posted only when the dialog was not
        // already showing.
        postEvent(new OnRestCountingUpdateEvent());
        if (!isShowing) {
            postEvent(new OnRestCountingDownViewShowEvent(true));
        }
    }

    protected void requestModeChange() {
        // 画中画时直接关闭休息模式
        if (mRestModeBridge != null && mRestModeBridge.isInPip()) {
            requestModeChange(RestModeChangeMonitor.MODE_UN_REST, 0);
        } else {
            requestModeChange(RestModeChangeMonitor.MODE_RESTING, 0);
        }
    }

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        return null;
    }

    public void setRestModeBridge(IQMTRestModeBridge bridge) {
        mRestModeBridge = bridge;
    }

    /**
     * The icon index is derived from the mode and duration. Indices without a case, and requests
     * with needShowTips false, show no toast.
     */
    protected void showModeChangeToast(RequestRestModeChangeEvent event) {
        if (!event.needShowTips) {
            return;
        }
        switch (RestModeChoiceHelper.mapRestModeToIconIndex(event.restMode, event.duration)) {
            case RestModeChoiceHelper.ICON_REST_CLOSE:
                Toast.makeText(getContext().getAppContext(), R.string.close_rest_mode, Toast.LENGTH_SHORT).show();
                break;
            case RestModeChoiceHelper.ICON_REST_ON_PLAY_COMPLETED:
                Toast.makeText(getContext().getAppContext(), R.string.rest_after_play_completed, Toast.LENGTH_SHORT).show();
                break;
            case RestModeChoiceHelper.ICON_REST_EXACTLY_30:
                Toast.makeText(getContext().getAppContext(), R.string.rest_in_30_minute, Toast.LENGTH_SHORT).show();
                break;
            case RestModeChoiceHelper.ICON_REST_EXACTLY_60:
                Toast.makeText(getContext().getAppContext(), R.string.rest_in_60_minute, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Example: 12 seconds left shows nothing, and 3 seconds left shows the dialog with a countdown
     * of 3. Nothing is shown in picture-in-picture, without a bridge, or with no rest mode.
     */
    protected void showRestModeView(int remainDuration) {
        if (mRestModeBridge == null || mRestModeBridge.isInPip()) {
            return;
        }
        // 没有休息模式无需显示
        if (RestModeChangeMonitor.getCurrentMode() == RestModeChangeMonitor.MODE_UN_REST) {
            return;
        }
        // 剩余10s内展示倒计时
        if (remainDuration <= COUNT_DOWN_SECONDS && remainDuration >= 0) {
            mRestDialogManager.show(mPlayerContext);
            mRestDialogManager.setRestViewShowData(createData(remainDuration, true));
            postRestEvent(); // 刷新倒计时提示
        }
    }

    public void updateVisibility(boolean shouldShow) {
        // Maps the flag to VISIBLE or GONE.
        mRestModePluginViewModel.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    /**
     * restDurationMinute is copied as-is into event.duration, the value onRequestRestModeChange
     * passes to setCountDuration for exact mode.
     */
    protected void requestModeChange(int newRestMode, int restDurationMinute) {
        RequestRestModeChangeEvent event = new RequestRestModeChangeEvent();
        event.restMode = newRestMode;
        event.duration = restDurationMinute;
        postEvent(event);
    }
}
