/*
 * Runs a screenshot from request to result. On a worker thread, shotScreen asks the capture
 * ability for an image and stores a pending QMTShotPath under the returned capture id. The capture
 * callbacks look up that entry, may save the bitmap to its path, and report through a main-looper
 * Handler. Start, success and failure all travel as messages, so listener calls and the start
 * animation run on the main thread. Static methods read and write first-use and save-to-album
 * flags in one shared SharedPreferences, which initPreference must set first. The listener, the
 * UI-notify flag and the shot type are single fields shared by every shot in flight.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshot.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.IQMTCaptureImageListener;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.IQMTScreenShotListener;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.R;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.entity.QMTShotPath;
import com.tencent.qqlive.utils.AndroidUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.capability.TaskExecutor;

public class QMTScreenShotManager implements IQMTCaptureImageListener {
    private static final String TAG = "QMTScreenShotManager";
    private static final String SVP_PREFERENCE = "SVPSCREENSHOT";
    private static final String IS_FIRST_USE_SHOT = "is_first_use_shot";
    private static final String SHOT_PHOTO_SAVE_TO_ALBUM = "shot_photo_save_to_album";
    /**
     * Handler message codes for the three listener events.
     */
    private static final int FAILED = 202;
    private static final int START = 203;
    private static final int SUCCESS = 204;
    /**
     * Bitmap-only shots are not saved to a file. The default type saves the bitmap to a file
     * before reporting success.
     */
    public static final int SHOT_TYPE_BITMAP_ONLY = 1;
    public static final int SHOT_TYPE_SAVE_NETWORK = 3;
    
    public static final int SCREENSHOT_METHOD_REMOTE = 1;
    
    /**
     * Error codes raised here. They reach onShotFailed the same way as codes reported by the
     * player.
     */
    public static final int ERROR_CODE_VIDEO_UNLOADED = -101;
    public static final int ERROR_CODE_ILLEGAL_ARGUMENT = -102;
    public static final int ERROR_CODE_CAPTURING = -103;
    public static final int ERROR_CODE_CAN_NOT_SAVE_FILE = -104;

    private boolean mNeedUiNotify = true;
    /**
     * Static, and set only by initPreference. The preference accessors below read it without a
     * null check.
     */
    private static SharedPreferences mSharedPreference;

    private final IQMTCaptureImageAbility mPlayerCaptureAbility;
    private IQMTScreenShotListener mShotListener;
    private int mShotType = SHOT_TYPE_SAVE_NETWORK;
    /**
     * Pending shots keyed by capture id. A capture callback goes through only if its id has an
     * entry here. Removing the entry makes later callbacks for that id be ignored.
     */
    private final Map<Integer, QMTShotPath> mRemoteShotPathMap = new ConcurrentHashMap<>();

    private final Handler mHandler = initHandler();

    public QMTScreenShotManager(IQMTCaptureImageAbility captureImageAbility) {
        mPlayerCaptureAbility = captureImageAbility;
    }

    public static void initPreference(Context context) {
        mSharedPreference = !(context instanceof Context) ? context.getSharedPreferences(SVP_PREFERENCE, Context.MODE_PRIVATE)
                : XMLParseInstrumentation.getSharedPreferences((Context) context, SVP_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static boolean isFirstUseShot(Context context) {
        return mSharedPreference.getBoolean(IS_FIRST_USE_SHOT, true);
    }

    public static void setHasUseShot(Context context) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putBoolean(IS_FIRST_USE_SHOT, false);
        editor.apply();
    }

    public static boolean isSavePhotoToAlbum() {
        return mSharedPreference.getBoolean(SHOT_PHOTO_SAVE_TO_ALBUM, true);
    }

    public static void setSavePhotoToAlbum(boolean isSavePhotoToAlbum, Context context) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putBoolean(SHOT_PHOTO_SAVE_TO_ALBUM, isSavePhotoToAlbum);
        editor.apply();
    }

    /**
     * True only when net video info reports mshot == 1. A null player info or missing net video
     * info counts as supported.
     */
    public static boolean notSupportPlayerCapture(final VMTPlayerInfo playerInfo) {
        if (null != playerInfo && null != playerInfo.getNetVideoInfo()) {
            if (playerInfo.getNetVideoInfo().getMshot() == 1) {
                return true;
            }
            
        }
        return false;
    }

    public void shotScreen(final VMTPlayerInfo playerInfo, IQMTScreenShotListener shotListener, boolean needUiNotify, final String savePicPath) {
        // Does nothing when the player info, the listener or the capture ability is null, and in
        // that case the listener gets no callback at all.
        if (playerInfo != null && shotListener != null && null != mPlayerCaptureAbility) {
            mNeedUiNotify = needUiNotify;
            mShotListener = shotListener;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Requests the realtime-info change before capturing. The path is built on
                    // this worker thread because building it may create directories.
                    mPlayerCaptureAbility.onRealTimeInfoChange();
                    QMTShotPath pendingShotPath = buildShotPath(playerInfo, savePicPath);
                    // Holding the map lock across the capture request and the put matters because
                    // isCaptureIdMatched takes the same lock. A result arriving early therefore
                    // waits until its entry exists.
                    synchronized (mRemoteShotPathMap) {
                        int captureId = captureImage(playerInfo);
                        mRemoteShotPathMap.put(captureId, pendingShotPath);
                    }
                    notifyStart();
                }
            });
        }
    }

    private QMTShotPath buildShotPath(VMTPlayerInfo playerInfo, String savePicPath) {
        // Position is in milliseconds, so 65432 ms gives shotSec 65.
        long shotSec = playerInfo.getCurrentPosition() / 1000;
        String shotPicPath;
        // An empty savePicPath falls back to a generated file under the default shot directory.
        if (TextUtils.isEmpty(savePicPath)) {
            shotPicPath = QMTScreenShotStorageUtil.createShotPicPath(null);
        } else {
            shotPicPath = savePicPath;
        }
        return new QMTShotPath(shotSec, shotPicPath, null);
    }
    
    private int captureImage(final VMTPlayerInfo playerInfo) {
        return mPlayerCaptureAbility.captureImageInPlayer();
    }
    
    @Override
    public void onCaptureImageSucceed(int captureId, int width, int height, @NonNull final Bitmap bitmap, Context context) {
        // Callbacks are dropped for ids with no pending entry, whether unknown, already finished
        // or already failed.
        if (!isCaptureIdMatched(captureId)) {
            return;      
        }
        
        VMTPlayerLogger.i(TAG, "onCaptureImageSucceed: " + captureId);
        if (mShotType == SHOT_TYPE_BITMAP_ONLY) {
            mRemoteShotPathMap.remove(captureId);
            // Bitmap-only mode reports the capture id as both the position and the path text: id 0
            // gives position 0 and path "0".
            notifySuccess(captureId, new QMTShotPath(captureId, "" + captureId, bitmap));
        } else {
            final QMTShotPath shotPath = mRemoteShotPathMap.remove(captureId);
            // The entry can be missing here if another thread removed it after the match check. An
            // empty path cannot be saved.
            if (null == shotPath || TextUtils.isEmpty(shotPath.getPath())) {
                VMTPlayerLogger.e(TAG, "error shotPath:" + shotPath);
                notifyError(ERROR_CODE_ILLEGAL_ARGUMENT);
                return;
            }
            shotPath.setBitmap(bitmap);
            VMTPlayerLogger.i(TAG, "shotPath:" + shotPath);

            // Saving runs on a worker thread at quality 100, and the outcome is reported through
            // the handler whether it succeeds or fails.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (QMTScreenShotStorageUtil.saveBitmapFile(bitmap, shotPath.getPath(), 100, context)) {
                        notifySuccess(captureId, shotPath);
                    } else {
                        VMTPlayerLogger.e(TAG, "saveFile failed:" + shotPath);
                        notifyError(ERROR_CODE_CAN_NOT_SAVE_FILE);
                    }
                }
            });
        }
    }

    /**
     * Shares its lock with shotScreen, so a result cannot be matched before its entry is stored.
     */
    private boolean isCaptureIdMatched(int captureId) {
        synchronized (mRemoteShotPathMap) {
            return null != mRemoteShotPathMap.get(captureId);
        }
    }

    @Override
    public void onCaptureImageFailed(int captureId, int errorCode) {
        if (!isCaptureIdMatched(captureId)) {
            return;
        }

        VMTPlayerLogger.e(TAG, "onCaptureImageFailed:" + errorCode + " " + captureId);
        // Removing the entry makes a repeated failure callback for the same id get ignored.
        mRemoteShotPathMap.remove(captureId);
        notifyError(errorCode);
    }
    
    private void notifyError(final int code) {
        VMTPlayerLogger.e(TAG, "error:" + code);

        // Failure messages carry the code in arg1 and a localized failure text in obj.
        // onScreenShotWhenFailed requires obj to be a String.
        Message message = mHandler.obtainMessage(FAILED);
        message.arg1 = code;
        message.obj = AndroidUtils.getString2(R.string.player_screen_shot_fail);
        message.sendToTarget();
    }

    private void notifyStart() {
        Message message = mHandler.obtainMessage(START);
        message.sendToTarget();
    }

    private void notifySuccess(final int captureId, QMTShotPath shotPath) {
        VMTPlayerLogger.e(TAG, "saveFile success:" + shotPath);
        
        Message message = mHandler.obtainMessage(SUCCESS);
        message.arg1 = captureId;
        message.obj = shotPath;
        message.sendToTarget();
    }
    
    private Handler initHandler() {
        // Bound to the main looper, so every listener callback runs on the main thread, whichever
        // thread posted the message.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == START) {
                    onScreenShotWhenStart();
                } else if (msg.what == FAILED) {
                    onScreenShotWhenFailed(msg);
                } else if (msg.what == SUCCESS) {
                    onScreenShotWhenSuccess(msg);
                }
            }
        };
    }

    private void onScreenShotWhenStart() {
        if (null != mShotListener) {
            mShotListener.onShotStart();
        }

        // The capture-animation event is posted only when the caller asked for UI notification.
        if (mNeedUiNotify) {
            if (null != mPlayerCaptureAbility) {
                mPlayerCaptureAbility.notifyStartScreenShot();
            }
        }
    }

    private void onScreenShotWhenSuccess(Message message) {
        // With no listener, the message is dropped.
        if (null == mShotListener) {
            return;
        }

        // A wrong obj type is turned into a failure message, so the listener still gets an
        // outcome.
        if (!(message.obj instanceof QMTShotPath)) {
            VMTPlayerLogger.i(TAG, "save file success param error:" + message.obj);
            notifyError(ERROR_CODE_ILLEGAL_ARGUMENT);
            return;
        }
        QMTShotPath shotPath = (QMTShotPath) message.obj;
        VMTPlayerLogger.i(TAG, "on shot success:" + message.obj);
        mShotListener.onShotSuccess(shotPath.getPosition(), shotPath.getPath(), shotPath.getBitmap());
    }

    private void onScreenShotWhenFailed(final Message message) {
        if (null == mShotListener) {
            return;
        }

        if (!(message.obj instanceof String)) {
            notifyError(QMTScreenShotManager.ERROR_CODE_ILLEGAL_ARGUMENT);
            return;
        }
        mShotListener.onShotFailed(message.arg1, (String) message.obj);
    }

    /**
     * The shot type is shared by all pending shots. A success callback reads the value current
     * when it arrives, not the value set at request time.
     */
    public void resetShotType() {
        mShotType = SHOT_TYPE_SAVE_NETWORK;
    }
    
    public void setShotType(int type) {
        mShotType = type;
    }

}
