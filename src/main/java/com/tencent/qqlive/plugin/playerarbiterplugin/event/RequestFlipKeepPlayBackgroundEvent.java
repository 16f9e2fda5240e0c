/*
 * Intent event asking the arbiter plugin to toggle keep-play-in-background. The no-argument form
 * delegates to the id constructor with an empty source page id.
 */
package com.tencent.qqlive.plugin.playerarbiterplugin.event;

public class RequestFlipKeepPlayBackgroundEvent extends BaseIntentEvent {

    final private String mFlipSourcePageId;

    public RequestFlipKeepPlayBackgroundEvent() {
        this("");
    }

    public String getFlipSourcePageId(){
        return mFlipSourcePageId;
    }

    public RequestFlipKeepPlayBackgroundEvent(String sourcePageId) {
        mFlipSourcePageId = sourcePageId;
    }

}
