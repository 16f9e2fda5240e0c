/*
 * Asks the player SDK whether its own player is available, and answers false without asking when
 * no application is set.
 */
package datasource;

import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;

import app.capability.AppContext;

/**
 * 画面特效（如原色模式）依赖播放器 SDK 自带的播放器及其后处理能力。
 */
public final class DataSourceOperator {
    private DataSourceOperator() {
    }

    public static boolean isSupported() {
        return AppContext.getApplication() != null && TVKSDKMgr.isSelfPlayerAvailable(AppContext.getApplication());
    }
}
