/*
 * Screenshot plugin for the player. It owns the icon view model and recomputes the entry's status
 * whenever the video becomes prepared, the data source changes or the external visibility switch
 * is set. It turns icon clicks into a storage permission check followed by a capture through
 * QMTScreenShotManager, which receives this plugin as its IQMTScreenShotListener. Capture results
 * reach the plugin from the receiver and are forwarded to the manager. The listener callbacks show
 * toasts and post start and end events that carry a QMTScreenShotInfo. Saving a finished file to
 * the album goes through checkSavePermission and goSaveFileToAlbum.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshot;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.entity.QMTScreenShotInfo;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.event.OnScreenShotEndEvent;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.event.OnStartScreenShotEvent;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.helper.QMTCaptureImageAbility;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.helper.QMTScreenShotManager;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.helper.QMTScreenShotStorageUtil;
import com.tencent.qqlive.utils.AndroidUtils;

import app.capability.CapabilityChecker;
import app.capability.DimenConverter;
import capability.MultiWindowChecker;
import app.capability.NetworkStatus;

/**
 * @desc: 截屏插件
 */
public class QMTScreenShotPlugin extends VMTBasePlugin<IQMTScreenShotPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig>
        implements IQMTScreenShotListener, QMTScreenShotIconComponentVM.OnScreenShotEntryClickListener {
    private static final String TAG = "QMTScreenShotPlugin";

    private static final int VIDEO_MARK_TIME_POSITION_OFFSET = DimenConverter.toPx(R.dimen.d10);
    private QMTScreenShotIconComponentVM mComponentVM;
    private QMTScreenShotManager mScreenShotManager;

    /**
     * Time of the last accepted takeScreenShot call. Calls within 500 ms of it are dropped.
     */
    private long mScreenShotBtnClickTime = 0;

    //外部注入的开关，为false，隐藏截屏入口
    private boolean mExtraDecideVisible = true;

    /**
     * Called only from onEntryClick when storage is scoped and write permission is missing. On
     * first use the normal style goes through checkSavePermission(null), which captures directly
     * if permission turns out to be granted. The discuss share style, and every later use,
     * captures right away.
     */
    private void doFirstPermissionCheck() {
        if (QMTScreenShotManager.isFirstUseShot(getContext().getAppContext())) {
            if (!useDiscussShareStyle()) {
                checkSavePermission(null);
            } else {
                takeScreenShot();
            }
        } else {
            takeScreenShot();
        }
    }

    private Activity getAttachedActivity() {
        return getContext().getActivityContext();
    }

    private String getCircleShareKey() {
        return mDataSource != null ? mDataSource.getCircleShareKey() : "";
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.HIGH;
    }

    /**
     * Checks run in priority order: the external switch first, then the hide conditions, then the
     * disable check. A hidden entry therefore never reports DISABLE. Example: in multi-window mode
     * with the switch on, the result is STATUS_GONE.
     */
    private int getScreenShotStatus() {
        //外部开关决定不显示
        if (!mExtraDecideVisible) {
            return QMTScreenShotIconComponentVM.EntryStatus.STATUS_GONE;
        }
        //如果直接不满足截屏的条件, 判断下一步是否要显示
        if (!checkCanScreenShot() || isVerticalStream() ||
                isMidDetailStyle() || isMultiWindow()) {
            return QMTScreenShotIconComponentVM.EntryStatus.STATUS_GONE;
        }
        if (QMTScreenShotHelper.shouldDisableShot(getPlayerInfo())) {
            return QMTScreenShotIconComponentVM.EntryStatus.STATUS_DISABLE;
        }
        return QMTScreenShotIconComponentVM.EntryStatus.STATUS_ENABLE;
    }

    /**
     * Created lazily with this plugin as both owner and click listener, so every tryShowEntry
     * updates the same view model.
     */
    private QMTScreenShotIconComponentVM getVM() {
        if (mComponentVM == null) {
            mComponentVM = new QMTScreenShotIconComponentVM(this, this);
        }
        return mComponentVM;
    }

    private String getVid() {
        return getPlayerInfo().getVid();
    }

    /**
     * An empty path shows the error toast and returns. A path already inside the external save
     * directory is only passed to notifyFileAdd and the success toast is shown. Otherwise pass
     * being false shows the error toast, and only pass being true goes on to the copy step.
     */
    private void goSaveFileToAlbum(String saveFilePath, boolean pass) {
        if (TextUtils.isEmpty(saveFilePath)) {
            Toast.makeText(getContext().getAppContext(), R.string.photo_preview_save_error, Toast.LENGTH_SHORT).show();
            VMTPlayerLogger.i(TAG, "[goSaveFileToAlbum]: saveFilePath=" + saveFilePath);
            return;
        }

        //如果图片已经在外部存储指定的目录内，则直接更新图库即可
        if (QMTScreenShotStorageUtil.checkCutPicPathUseExternalStorage(saveFilePath)) {
            QMTScreenShotStorageUtil.notifyFileAdd(saveFilePath, getContext().getAppContext());
            Toast.makeText(getContext().getAppContext(), R.string.photo_preview_save_success, Toast.LENGTH_SHORT).show();
            VMTPlayerLogger.i(TAG, "[goSaveFileToAlbum]:check is in storage， saveFailPath=" + saveFilePath);
            return;
        }

        if (!pass) {
            Toast.makeText(getContext().getAppContext(), R.string.photo_preview_save_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // 适配 Android Q(10) 分区存储策略
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below API 29 the file is copied into the album, with the success and error strings
            // for its toast. From API 29 on it goes to notifyFileAdd together with the success
            // text.
            QMTScreenShotStorageUtil.copyFileToAlbum(saveFilePath, R.string.photo_preview_save_success, R.string.photo_preview_save_error, getContext().getAppContext());
        } else {
            QMTScreenShotStorageUtil.notifyFileAdd(saveFilePath, AndroidUtils.getString2(R.string.photo_preview_save_success), getContext().getAppContext());
        }
    }

    private boolean isMidDetailStyle() {
        return mDataSource != null && mDataSource.isMidDetailStyle();
    }

    private boolean isMultiWindow() {
        return MultiWindowChecker.isInMultiWindowMode(getAttachedActivity());
    }

    private boolean isVerticalStream() {
        return QMTScreenShotHelper.isVerticalStream(getPlayerInfo());
    }

    private void showPermissionDialog(Activity activity, String saveFilePath) {
        // Before API 23 nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
        }
    }

    private boolean useDiscussShareStyle() {
        return mDataSource != null && mDataSource.useDiscussStyle(getVid());
    }

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        return null;
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTScreenShotReceiver.class;
    }

    @Override
    protected void didAttachToPlayer() {
        super.didAttachToPlayer();
        // Each transition into VIDEO_PREPARED re-evaluates the entry, because the vertical-stream
        // check depends on the video that was loaded.
        observePlayerInfoData(VMTPlayerInfo::getObservableState, (oldState, newState) -> {
            if (newState != null && newState.getState() == VMTPlayerState.VIDEO_PREPARED) {
                tryShowEntry();
            }
        });
        QMTScreenShotManager.initPreference(getContext().getAppContext());
    }

    @Override
    protected void didDetachFromPlayer() {
        super.didDetachFromPlayer();
        // Resets the external switch, so a plugin that is reused on another player starts visible
        // again.
        mExtraDecideVisible = true;
    }

    @Override
    protected void onDataSourceChanged(IQMTScreenShotPluginDataSource dataSource) {
        super.onDataSourceChanged(dataSource);
        // With no data source the entry is not re-evaluated here. The other triggers still
        // re-evaluate it.
        if (mDataSource == null) {
            return;
        }
        tryShowEntry();
    }

    @Override
    public void onEntryClick(View view, int status) {
        // Only scoped storage combined with missing write permission goes through the first-use
        // flow. Otherwise saving to the album is switched on and the capture starts directly.
        if (CapabilityChecker.isScopedStorage()
                && getContext().getAppContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            doFirstPermissionCheck();
        } else {
            QMTScreenShotManager.setSavePhotoToAlbum(true, getContext().getAppContext());
            takeScreenShot();
        }
    }

    protected void onImageCaptureFailed(int id, int errCode) {
        if (mScreenShotManager != null) {
            mScreenShotManager.onCaptureImageFailed(id, errCode);
        }
    }

    protected void onImageCaptureSucceed(int id, int width, int height, Bitmap bitmap) {
        if (mScreenShotManager != null) {
            mScreenShotManager.onCaptureImageSucceed(id, width, height, bitmap, getContext().getAppContext());
        }
    }

    @Override
    public void onShotFailed(int errCode, String message) {
        VMTPlayerLogger.i(TAG, "on shot Failed" + errCode + ",errMessage:" + message);
        // Example: -101 shows a loading toast when the network is available and a no-network toast
        // otherwise. -103 shows a please-wait toast. Any other code shows the given message, or,
        // when it is empty, the generic error text followed by the code.
        if (errCode == -101) {
            if (NetworkStatus.isNetworkAvailable()) {
                Toast.makeText(getContext().getAppContext(), R.string.video_is_loading, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext().getAppContext(), R.string.no_network_can_use, Toast.LENGTH_SHORT).show();
            }
        } else if (errCode == -103) {
            Toast.makeText(getContext().getAppContext(), R.string.screen_shoting_please_wait, Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(message)) {
                message = AndroidUtils.getString2(R.string.screen_shot_error_tips) + errCode;
            }
            Toast.makeText(getContext().getAppContext(), message, Toast.LENGTH_SHORT).show();
        }
        // Every failure posts an end event with position 0, no path or bitmap, the error code and
        // the final message.
        QMTScreenShotInfo screenShotInfo = new QMTScreenShotInfo(0, null, errCode, message, null);
        postEvent(new OnScreenShotEndEvent(screenShotInfo));
    }

    @Override
    public void onShotStart() {
        postEvent(new OnStartScreenShotEvent());
    }

    @Override
    public void onShotSuccess(long pos, String savePath, Bitmap bitmap) {
        VMTPlayerLogger.i(TAG, "on shot success" + savePath + ",bitmap:" + bitmap + ",position:" + pos);
        // For live playback the end event always carries position 0, whatever the manager
        // reported.
        if (QMTScreenShotHelper.isLive(getPlayerInfo())) {
            pos = 0;
        }
        QMTScreenShotInfo screenShotInfo = new QMTScreenShotInfo(pos, savePath, 0, "", bitmap);
        postEvent(new OnScreenShotEndEvent(screenShotInfo));
    }

    public void setExtraDecideVideoShotVisible(boolean enable) {
        mExtraDecideVisible = enable;
        //尝试更新展示
        tryShowEntry();
    }

    protected void takeScreenShot() {
        long nowTime = System.currentTimeMillis();
        // Example: a call 300 ms after the last accepted one returns early and leaves the
        // timestamp unchanged, so the next call is measured from the accepted one. A gap of
        // exactly 500 ms is still dropped.
        if (nowTime - mScreenShotBtnClickTime <= 500) {
            return;
        }
        mScreenShotBtnClickTime = nowTime;
        // The manager is created once and then reused. Its capture ability is bound to this
        // plugin.
        if (mScreenShotManager == null) {
            mScreenShotManager = new QMTScreenShotManager(new QMTCaptureImageAbility(this, 0));
        }
        mScreenShotManager.setShotType(3);
        // The discuss share style passes a newly created picture path to the capture. Other styles
        // pass null.
        if (useDiscussShareStyle()) {
            String cutPicPath = QMTScreenShotStorageUtil.getSaveShotPicPath(false);
            cutPicPath = QMTScreenShotStorageUtil.createShotPicPath(cutPicPath);
            mScreenShotManager.shotScreen(getPlayerInfo(), this, true, cutPicPath);
        } else {
            mScreenShotManager.shotScreen(getPlayerInfo(), this, true, null);
        }
    }

    protected void tryShowEntry() {
        getVM().updateEntryStatus(getScreenShotStatus());
    }

    protected void clearScreenShotInfo() {
    }

    /**
     * Serves two purposes. A non-empty path, from the receiver, saves an existing file, and a null
     * path starts a capture. Both need the permission. Below API 23, hasPermission stays false, so
     * the dialog branch runs, and that branch requests nothing at those API levels.
     */
    protected void checkSavePermission(String saveFilePath) {
        final Activity activity = getAttachedActivity();
        // With no activity, or one that is finishing, the request is dropped without a dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        if (!TextUtils.isEmpty(saveFilePath) && hasPermission) {
            goSaveFileToAlbum(saveFilePath, hasPermission);
        } else if (hasPermission) {
            QMTScreenShotManager.setSavePhotoToAlbum(true, getContext().getAppContext());
            takeScreenShot();
        } else {
            showPermissionDialog(activity, saveFilePath);
        }
    }

    private boolean checkCanScreenShot() {
        return true;
    }
}
