/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api;

import java.util.HashMap;
import java.util.Map;

/**
 * A playback error: the module it came from, its main code, the position and extra details.
 */
public class TVKError {
    public enum ExtraInfoKey {
        DETAIL_INFO, NET_VIDEO_INFO, ERROR_INSTRUCTION
    }

    private final int mErrorModule;
    private final int mMainErrorCode;
    private final int mPositionMs;
    private final Map<ExtraInfoKey, Object> mExtraInfo = new HashMap<>();

    public TVKError(int errorModule, int mainErrorCode, int positionMs) {
        mErrorModule = errorModule;
        mMainErrorCode = mainErrorCode;
        mPositionMs = positionMs;
    }

    public int getErrorModule() {
        return mErrorModule;
    }

    public int getMainErrorCode() {
        return mMainErrorCode;
    }

    public int getPositionMs() {
        return mPositionMs;
    }

    public String getFullErrorCode() {
        return mErrorModule + "." + mMainErrorCode;
    }

    public Object getExtraInfo(ExtraInfoKey key) {
        return mExtraInfo.get(key);
    }

    public void putExtraInfo(ExtraInfoKey key, Object value) {
        mExtraInfo.put(key, value);
    }
}
