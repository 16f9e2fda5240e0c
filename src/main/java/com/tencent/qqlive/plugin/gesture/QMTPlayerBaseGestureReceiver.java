/*
 * Owns the head of the gesture chain and keeps the plugin's copy in step with it. On attach it
 * builds a default two-node chain: a scale controller followed by a common controller. Bus events
 * can push a new node to the front or unlink a node by identity. After each change the head is
 * handed to the plugin through setGestureController. Play events and explicit requests toggle the
 * plugin's gesture state.
 */
package com.tencent.qqlive.plugin.gesture;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPlayEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.gesture.event.RequestQMTAddGestureControllerEvent;
import com.tencent.qqlive.plugin.gesture.event.RequestQMTDeleteGestureControllerEvent;
import com.tencent.qqlive.plugin.gesture.event.RequestQMTEnableGestureDectecEvent;
import com.tencent.qqlive.plugin.gesture.gesture.CommonGestureController;
import com.tencent.qqlive.plugin.gesture.gesture.ScaleGestureController;

import org.greenrobot.eventbus.Subscribe;

public class QMTPlayerBaseGestureReceiver extends VMTBasePluginReceiver<QMTPlayerGesturePlugin> implements IGestureChainProvider {
    private GestureChain mGestureChainHead;

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        mGestureChainHead = getGestureChain();
        mAttachedPlugin.setGestureController(mGestureChainHead);
    }

    /**
     * 手势Chain list,插入控制
     */
    @Subscribe
    public void onAddGestureController(RequestQMTAddGestureControllerEvent event) {
        // Pushes at the front: the new node's successor becomes the current head, so it sees
        // events before every existing node. Any successor it already had is replaced.
        event.gestrueChain.add(mGestureChainHead);
        mGestureChainHead = event.gestrueChain;
        mAttachedPlugin.setGestureController(mGestureChainHead);
    }

    @Subscribe
    public void onRemoveGestureController(RequestQMTDeleteGestureControllerEvent event) {
        // 要删除的是chain头部
        if (mGestureChainHead == event.gestrueChain) {
            // Removing the head just advances to its successor, so a one-node chain leaves the
            // head null.
            mGestureChainHead = mGestureChainHead.next();
            mAttachedPlugin.setGestureController(mGestureChainHead);
            return;
        }
        GestureChain tempChain = mGestureChainHead.next();
        GestureChain preChain = mGestureChainHead;
        while (tempChain != null) {
            if (tempChain == event.gestrueChain) {
                GestureChain next = tempChain.next();
                // Links the predecessor straight to the removed node's successor, while the
                // removed node keeps its own next link. If no node matches, the chain is unchanged
                // but is still republished.
                preChain.add(next);
                break;
            }
            preChain = tempChain;
            tempChain = tempChain.next();
        }
        mAttachedPlugin.setGestureController(mGestureChainHead);
    }

    @Subscribe
    public void onEnableDetect(RequestQMTEnableGestureDectecEvent event) {
        mAttachedPlugin.enableGesture(event.isEnable);
    }

    @Subscribe
    public void onPlayEvent(OnPlayEvent event) {
        mAttachedPlugin.enableGesture(true);
    }

    /**
     * Override
     */
    @Override
    public GestureChain getGestureChain() {
        // The scale controller comes first, so it gets each event before the common controller.
        GestureChain gestureChain =  new ScaleGestureController(mAttachedPlugin, mPlayerContext.getAppContext());
        CommonGestureController commonGestureController = new CommonGestureController(mAttachedPlugin, mPlayerContext.getAppContext());
        gestureChain.add(commonGestureController);
        return gestureChain;
    }
}
