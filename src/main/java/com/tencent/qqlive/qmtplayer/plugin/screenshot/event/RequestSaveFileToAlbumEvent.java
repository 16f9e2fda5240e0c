/*
 * Intent event for the screenshot plugin that carries the path of the file to save. The path is
 * fixed at construction and is not checked here.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshot.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.QMTScreenShotPlugin;

/**
 * Saves a screenshot file to the photo album.
 */
public class RequestSaveFileToAlbumEvent implements IVMTIntentEvent {
    public final String filePath;

    public RequestSaveFileToAlbumEvent(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTScreenShotPlugin.class;
    }

    /**
     * Includes the path so that log lines show which file was requested.
     */
    @Override
    public String toString() {
        return "RequestSaveFileToAlbumEvent{filePath=" + filePath + "}";
    }
}
