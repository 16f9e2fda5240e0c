/*
 * Receiver registered as the plugin's ISpeedPlayDis when attached, so the plugin reads the current
 * speed from VMTPlayerInfo through it. The other interface methods here are empty or return
 * constants; setVMSpeed in particular does nothing.
 */
package com.tencent.qqlive.plugin.playrate;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;

public class QMTSpeedPlayReceiver extends QMTSpeedPlayBaseReceiver implements ISpeedPlayDis {
    private VMTPlayerInfo mPlayerInfo;

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        // Registers after the base attach has set up its observer, so the plugin gets a dis before
        // later calls.
        mAttachedPlugin.setSpeedDis(this);
        mPlayerInfo = mPlayerContext.getPluginInfo(VMTPlayerInfo.class);
    }

    @Override
    protected void onDetachedFromPlayer() {
        super.onDetachedFromPlayer();
        // After detach getPlaySpeedRatio returns 1, although the plugin still holds this receiver
        // as its dis.
        mPlayerInfo = null;
    }

    @Override
    public void onSpeedPlayChoiceChange(float newSpeed) {
    }

    @Override
    public float getMaxTVSpeed() {
        return 0;
    }

    @Override
    public boolean isDlnaCasting() {
        return false;
    }

    @Override
    public void setVMSpeed(float speed) {

    }

    @Override
    public float getPlaySpeedRatio() {
        return mPlayerInfo != null ? mPlayerInfo.getPlaySpeedRatio() : 1f;
    }
}
