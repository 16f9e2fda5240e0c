/*
 * Intent event carrying one integer logo scene code, stored unchecked at construction and returned
 * as is by the getter.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求设置台标场景
 */
public class RequestSetLogoSceneEvent extends BasePlayerIntentEvent {
    private final int mLogoScene;

    public RequestSetLogoSceneEvent(int logoScene) {
        mLogoScene = logoScene;
    }

    public int getLogoScene() {
        return mLogoScene;
    }
}
