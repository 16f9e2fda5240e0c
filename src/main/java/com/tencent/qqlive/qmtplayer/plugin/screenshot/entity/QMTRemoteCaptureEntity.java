/*
 * Captures a player's state for one capture request: the video id, the current definition id, the
 * video size and the playback position. Start and end are both set to that one position, so the
 * range has zero length.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshot.entity;

import android.util.Size;

import androidx.annotation.NonNull;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;

public class QMTRemoteCaptureEntity {

    public String vid;
    public int format;
    public long startTime;
    public long endTime;
    public int width;
    public int height;

    /**
     * Returns 0 when there is no net video info or no current definition.
     */
    private int getDefnId(final @NonNull VMTPlayerInfo playerInfo) {
        return null != playerInfo.getNetVideoInfo() && null != playerInfo.getNetVideoInfo().getCurDefinition() ? playerInfo.getNetVideoInfo().getCurDefinition().getDefnId() : 0;
    }

    /**
     * Only the value held by getVideoSize() may be null here. A null value becomes a 0x0 size, so
     * width and height are always read from a real Size.
     */
    private Size getPlayerSize(final @NonNull VMTPlayerInfo playerInfo) {
        Size size = playerInfo.getVideoSize().get();
        if (null == size) {
            size = new Size(0, 0);
        }
        return size;
    }

    public QMTRemoteCaptureEntity() {}

    public QMTRemoteCaptureEntity(final @NonNull VMTPlayerInfo playerInfo) {
        this.vid = playerInfo.getVid();
        this.format = getDefnId(playerInfo);

        Size size = getPlayerSize(playerInfo);
        this.width = size.getWidth();
        this.height = size.getHeight();

        this.startTime = playerInfo.getCurrentPosition();
        this.endTime = this.startTime;
    }
}
