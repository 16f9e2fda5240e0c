/*
 * Immutable state event from the arbiter plugin. It reports the new keep-play-in-background value
 * together with the id of the page that caused the change.
 */
package com.tencent.qqlive.plugin.playerarbiterplugin.event;

public class OnQMTKeepPlayBackgroundChangeEvent extends BaseStateEvent {

    final private boolean mIsKeepPlayBackground;
    final private String mSourcePageId;

    public OnQMTKeepPlayBackgroundChangeEvent(boolean isKeepPlayBackground, String sourcePageId) {
        mIsKeepPlayBackground = isKeepPlayBackground;
        mSourcePageId = sourcePageId;
    }

    public String getSourcePageId(){
        return mSourcePageId;
    }

    public boolean isKeepPlayBackground() {
        return mIsKeepPlayBackground;
    }
}
