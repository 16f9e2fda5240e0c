/*
 * Owns the playback speed for the player. It keeps a target ratio, a speed saved before an error,
 * a speed saved before high frame rate play, a keep flag taken from the data source, and the last
 * change type. Changes pass checkIsEnableChangePlaySpeedRatio, then are written to the player info
 * and to the ISpeedPlayDis that the receiver registers on attach, and are announced through two
 * events. The receiver drives the lifecycle: initSpeedPlay on load, checkAndResetPlaySpeed when
 * prepared, changePluginPlaySpeedIfNotKeep on completion or stop, recordBeforeErrorSpeed plus
 * resetSpeedTo on error, and reset when the page stops.
 */
package com.tencent.qqlive.plugin.playrate;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfoImpl;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestSetPlaySpeedRatioEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTPluginContext;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.playrate.event.OnQMTSpeedPlayChangeEvent;
import com.tencent.qqlive.plugin.playrate.event.RequestSpeedChangeByItemClickEvent;
import com.tencent.qqlive.plugin.playrate.event.RequestSpeedPlayChangeEvent;

public class QMTSpeedPlayPlugin extends VMTBasePlugin<QMTSpeedPlayDataSource, QMTSpeedShareInfo, VMTBasePluginViewConfig> {
    public static final String TAG = "QMTSpeedPlayPlugin";
    public static final String DEPRESS_SPEED_PLAY = "depress_speed_play";
    /**
     * Exposed through getSharedInfo; its enable flag is refreshed from the current video's config
     * in refreshSpeedPlay and cleared on detach.
     */
    private final QMTSpeedShareInfo mSpeedShareInfo = new QMTSpeedShareInfo();

    private VMTPlayerInfoImpl mPlayerInfo;
    private ISpeedPlayDis mSpeedDis;
    private VMTVideoInfo mVideoInfo;
    /**
     * Target ratio the plugin wants; zero before any set, which refreshSpeedPlay turns into 1x.
     */
    private float mCurrentPluginSetPlaySpeedRatio;
    /**
     * Above zero only between recordBeforeErrorSpeed and the next refreshSpeedPlay, which uses it
     * and then clears it.
     */
    private float mPlaySpeedRatioBeforeError;
    private float mSpeedBeforeEnterHighFpsPlay;
    private boolean mKeepSpeedRatio;
    /**
     * Updated only when a change passes the checks; refreshSpeedPlay reuses it and
     * checkAndResetPlaySpeed asks QMTSpeedChangeType whether it demands a reset.
     */
    private int mSpeedChangeType;

    @Override
    protected void didAttachToPlayer() {
        super.didAttachToPlayer();
        // The cast gives access to setPlaySpeedRatio, used by setSpeedToPlayerAndVM.
        mPlayerInfo = (VMTPlayerInfoImpl) mPlayerContext.getPlayerInfo();
    }

    @Override
    protected void didDetachFromPlayer() {
        // On detach the player is asked for 1x and listeners are told 1x before the feature is
        // marked disabled and the base detach runs.
        postEvent(new RequestSetPlaySpeedRatioEvent(1));
        postEvent(new OnQMTSpeedPlayChangeEvent(1f));
        mSpeedShareInfo.setIsEnableSpeedPlugin(false);
        super.didDetachFromPlayer();
    }

    public Float getCurSpeed() {
        // Reports 1 until the receiver has registered itself through setSpeedDis.
        return mSpeedDis != null ? mSpeedDis.getPlaySpeedRatio() : 1f;
    }

    @Override
    public QMTSpeedShareInfo getSharedInfo() {
        return mSpeedShareInfo;
    }

    @Override
    protected void onDataSourceChanged(QMTSpeedPlayDataSource dataSource) {
        super.onDataSourceChanged(dataSource);
        if (dataSource != null) {
            // A null data source leaves the previous keep flag in place.
            mKeepSpeedRatio = dataSource.getIsKeepSpeedRatio();
        }
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTSpeedPlayReceiver.class;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.HIGH;
    }

    @Override
    protected void onCreated() {
        super.onCreated();
    }

    public IVMTPluginContext getPluginContext(){
        return mPlayerContext;
    }

    public void setSpeedDis(ISpeedPlayDis speedDis) {
        mSpeedDis = speedDis;
    }

    public void initSpeedPlay() {
        // Without the keep flag each new video starts from 1x; refreshSpeedPlay may still override
        // this with a speed saved before an error.
        if (!mKeepSpeedRatio) {
            setCurrentPluginSetPlaySpeedRatio(1f);
        }
        refreshSpeedPlay();
    }

    public boolean isEnableSpeedPlay() {
        return !isForbidSpeedPlay(mVideoInfo, DEPRESS_SPEED_PLAY);
    }

    public void refreshSpeedPlay() {
        // Example: an error at 1.5x saves 1.5; on reload initSpeedPlay sets 1, this branch sets
        // 1.5 again, and the saved value is cleared just below.
        if (mPlaySpeedRatioBeforeError > 0) {
            setCurrentPluginSetPlaySpeedRatio(mPlaySpeedRatioBeforeError);
        } else if (mCurrentPluginSetPlaySpeedRatio <= 0){
            setCurrentPluginSetPlaySpeedRatio(1f);
        }
        mPlaySpeedRatioBeforeError = 0f;
        // Refreshed before the enable flag and the change below, since both read mVideoInfo.
        mVideoInfo = mPlayerContext.getPlayerInfo().getCurrentVideoInfo();
        mSpeedShareInfo.setIsEnableSpeedPlugin(isEnableSpeedPlay());
        // Reuses the last accepted change type rather than a fresh one.
        changePlaySpeedRatio(mCurrentPluginSetPlaySpeedRatio, mSpeedChangeType);
    }

    public void setCurrentPluginSetPlaySpeedRatio(float ratio){
        mCurrentPluginSetPlaySpeedRatio = ratio;
    }

    public void changePlaySpeed(RequestSpeedPlayChangeEvent event){
        float speed = event.getSpeed();
        // Stored even when the change below is refused, so checkAndResetPlaySpeed or
        // refreshSpeedPlay can apply it later.
        setCurrentPluginSetPlaySpeedRatio(speed);
        changePlaySpeedRatio(speed, event.getSpeedChangeType());
    }

    public void changePlaySpeedRatio(float newSpeed, int speedChangeType) {
        VMTPlayerInfo playerInfo = mPlayerContext.getPlayerInfo();
        VMTPlayerLogger.i(TAG, "changePlaySpeedRatio() --> newSpeed = " + newSpeed + ", current play speed = " + playerInfo.getPlaySpeedRatio()
        + ", state = " + playerInfo.getState() + ", videoInfo = " + mVideoInfo);
        // A refused change leaves the player, the dis, mSpeedChangeType and the events untouched.
        if (checkIsEnableChangePlaySpeedRatio(newSpeed, playerInfo, mVideoInfo)) {
            mSpeedChangeType = speedChangeType;
            VMTPlayerLogger.i(TAG, "mSpeedChangeType:" + mSpeedChangeType
                    + " mCurrentPlaySpeedRatio:" + mCurrentPluginSetPlaySpeedRatio);
            setSpeedToPlayerAndVM(newSpeed);
            VMTPlayerLogger.i(TAG, "changePlaySpeedRatio() set to newSpeed = " + newSpeed);
            postEvent(new RequestSetPlaySpeedRatioEvent(newSpeed));
            postEvent(new OnQMTSpeedPlayChangeEvent(newSpeed).setChangeType(speedChangeType));
        }
    }

    private void setSpeedToPlayerAndVM(float ratio) {
        if (mPlayerInfo != null) {
            mPlayerInfo.setPlaySpeedRatio(ratio);
        }
        if (mSpeedDis != null) {
            mSpeedDis.setVMSpeed(ratio);
        }
    }

    private boolean checkIsEnableChangePlaySpeedRatio(float newSpeed, VMTPlayerInfo playerInfo, VMTVideoInfo videoInfo){
        // Refused with no video info, play type 1, a forbid flag in the video config, or an ad
        // playing with any speed but 1. Example: during an ad 1.0 passes and 1.25 is refused.
        return null != videoInfo
                && !isLive(videoInfo)
                && isEnableSpeedPlay()
                && !(playerInfo.isADPlaying() && newSpeed != 1f);
    }

    private boolean isForbidSpeedPlay(VMTVideoInfo videoInfo, String forbidKey) {
        if (videoInfo == null) {
            return false;
        }
        // Only a "true" value (any case) forbids; a missing key parses as false.
        return Boolean.parseBoolean(videoInfo.configMap.get(forbidKey));
    }

    private boolean isLive(VMTVideoInfo videoInfo) {
        return videoInfo.getPlayType() == 1;
    }

    /**
     * Unlike reset, this keeps the error-saved speed and the keep flag.
     */
    public void changePluginPlaySpeedIfNotKeep(){
        if (!mKeepSpeedRatio){
            resetSpeedTo(1f);
            setCurrentPluginSetPlaySpeedRatio(1f);
        }
    }

    /**
     * Full reset for page stop, including the keep flag; it posts no events.
     */
    public void reset(){
        setSpeedToPlayerAndVM(1f);
        setCurrentPluginSetPlaySpeedRatio(1f);
        mPlaySpeedRatioBeforeError = 0f;
        mKeepSpeedRatio = false;
    }

    /**
     * Writes only the player and the dis; the target ratio and events stay as they are, so the
     * target can be applied again later.
     */
    public void resetSpeedTo(float ratio) {
        setSpeedToPlayerAndVM(ratio);
    }

    public void checkAndResetPlaySpeed(){
        boolean needResetSpeed = QMTSpeedChangeType.isNeedResetSpeed(mSpeedChangeType);
        VMTPlayerLogger.i(TAG, "isNeedResetSpeed:" + needResetSpeed);
        // Exact float comparison. Example: target 1.5 with the player at 1 after an error
        // reapplies 1.5 with change type 0.
        if (mPlayerInfo.getPlaySpeedRatio() != mCurrentPluginSetPlaySpeedRatio || needResetSpeed) {
            changePlaySpeedRatio(mCurrentPluginSetPlaySpeedRatio, 0);
        }
    }

    public void recordBeforeErrorSpeed(){
        // Takes the larger value. Example: player at 1.25 and target 1.0 saves 1.25.
        mPlaySpeedRatioBeforeError = Math.max(mPlayerInfo.getPlaySpeedRatio(), mCurrentPluginSetPlaySpeedRatio);
    }

    /**
     * 进入高帧率播放时记录当前倍速，并将倍速设为1.0
     */
    public void handleEnterHighFpsPlayEvent() {
        mSpeedBeforeEnterHighFpsPlay = mPlayerInfo.getPlaySpeedRatio();
        // Uses a tolerance of 0.00001 so tiny float differences from 1 do not trigger a change.
        if (Math.abs(mSpeedBeforeEnterHighFpsPlay - 1.0f) > 0.00001) {
            VMTPlayerLogger.i(TAG, "set speed 1x");
            changePlaySpeedRatio(1.0f, 0);
        }
    }

    /**
     * 退出高帧率播放时恢复之前的倍速
     */
    public void handleExitHighFpsPlayEvent() {
        // Restores only when the current speed differs from the saved one by more than the same
        // tolerance.
        if (Math.abs(mSpeedBeforeEnterHighFpsPlay - mPlayerInfo.getPlaySpeedRatio()) > 0.00001) {
            VMTPlayerLogger.i(TAG, "recover speed " + mSpeedBeforeEnterHighFpsPlay);
            changePlaySpeedRatio(mSpeedBeforeEnterHighFpsPlay, 0);
        }
    }

    public void handleItemClick(float speedRatio) {
        // Goes through the bus so the receiver's onSpeedItemClick can compare speeds and show the
        // toast.
        postEvent(new RequestSpeedChangeByItemClickEvent(speedRatio));
    }
}
