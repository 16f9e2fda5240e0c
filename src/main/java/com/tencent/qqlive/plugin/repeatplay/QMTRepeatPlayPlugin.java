/*
 * Turns repeat play on or off for the player. openRepeatPlay posts a loopback request event and
 * shows a short toast when looping is switched on. getCurRepeatState reads the loopback type from
 * player info captured when the plugin attaches to a page, and isEnable asks the data source
 * whether the feature is allowed. QMTRepeatPlayReceiver is the receiver type returned for this
 * plugin.
 */
package com.tencent.qqlive.plugin.repeatplay;

import android.widget.Toast;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestSetLoopbackEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

public class QMTRepeatPlayPlugin extends VMTBasePlugin<QMTRepeatPlayDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> {

    /**
     * Set in onAttachedToPage; it is null before that, and getCurRepeatState then reports false.
     */
    private VMTPlayerInfo mPlayerInfo;

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTRepeatPlayReceiver.class;
    }

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        return null;
    }

    @Override
    protected void onCreated() {
        super.onCreated();
    }

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();
        mPlayerInfo = mPlayerContext.getPlayerInfo();
    }

    @Override
    protected void didAttachToPlayer() {
        super.didAttachToPlayer();
    }

    @Override
    protected void didDetachFromPlayer() {
        super.didDetachFromPlayer();
    }

    @Override
    protected void onDetachedFromPage() {
        super.onDetachedFromPage();
    }

    /**
     * Any nonzero loop counts as on. Loop 1 posts RequestSetLoopbackEvent(1, 0, 0) and shows the
     * toast, while loop 0 posts RequestSetLoopbackEvent(0, 0, 0) with no toast. Player info here
     * comes from the context at call time, not from mPlayerInfo.
     */
    public void openRepeatPlay(int loop){
        VMTPlayerInfo playerInfo = this.getContext().getPlayerInfo();
        postEvent(new RequestSetLoopbackEvent(loop, 0, 0));
        boolean isLoop = (loop != 0);

        if(isLoop){
            Toast.makeText(this.getContext().getAppContext(), R.string.repeat_play_open, Toast.LENGTH_SHORT).show();
            playerInfo.getCurrentVideoInfo();
        }
    }


    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.MIDDLE;
    }

    public boolean getCurRepeatState() {
        if (mPlayerInfo == null) {
            return false;
        }
        // A loopback type of 0 reads as off; any other value reads as on.
        return mPlayerInfo.getLoopbackType().get() != 0;
    }

    public boolean isEnable() {
        return mDataSource.isRepeatPlayEnable();
    }
}
