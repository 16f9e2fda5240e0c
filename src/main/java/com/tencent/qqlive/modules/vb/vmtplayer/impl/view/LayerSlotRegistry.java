/*
 * Builds the six layer slots as one chain, with each slot's parent being the layer just below it.
 * The slots are stored in an array indexed by VMTLayerEnum.value(). Add, remove and move calls
 * pick the slot for the given layer and delegate to it. replaceView and clear act on the player
 * layout directly.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;

/**
 * 播放器中每层View的注册管理类
 *
 * 层级自下而上依次为:
 * VIDEO_BACKGROUND_LAYER, VIDEO_LAYER, UPPER_VIDEO_LAYER, BELOW_CONTROL_BAR_LAYER, CONTROL_BAR_LAYER, FLOATING_LAYER
 */
public class LayerSlotRegistry {

    private final VMTPlayerLayout playerLayout;

    private final LayerSlot[] layerSlots;

    public LayerSlotRegistry(VMTPlayerLayout playerLayout) {
        this.playerLayout = playerLayout;
        // The array size requires the six layer values to be distinct and within 0..5; any other
        // value throws ArrayIndexOutOfBoundsException.
        this.layerSlots = new LayerSlot[6];
        // Slots must be built bottom-up, because each constructor reads the previous layer's slot
        // from the array; out of order it would get a null parent and start at index 0. Example:
        // with one background view and two video views, VIDEO_LAYER covers indices 1 and 2, and
        // UPPER_VIDEO_LAYER starts at 3.
        layerSlots[VMTLayerEnum.VIDEO_BACKGROUND_LAYER.value()] = new LayerSlot(
                playerLayout, null, VMTLayerEnum.VIDEO_BACKGROUND_LAYER);
        layerSlots[VMTLayerEnum.VIDEO_LAYER.value()] = new LayerSlot(
                playerLayout, layerSlots[VMTLayerEnum.VIDEO_BACKGROUND_LAYER.value()], VMTLayerEnum.VIDEO_LAYER);
        layerSlots[VMTLayerEnum.UPPER_VIDEO_LAYER.value()] = new LayerSlot(
                playerLayout, layerSlots[VMTLayerEnum.VIDEO_LAYER.value()], VMTLayerEnum.UPPER_VIDEO_LAYER);
        layerSlots[VMTLayerEnum.BELOW_CONTROL_BAR_LAYER.value()] = new LayerSlot(
            playerLayout, layerSlots[VMTLayerEnum.UPPER_VIDEO_LAYER.value()], VMTLayerEnum.BELOW_CONTROL_BAR_LAYER);
        layerSlots[VMTLayerEnum.CONTROL_BAR_LAYER.value()] = new LayerSlot(
            playerLayout, layerSlots[VMTLayerEnum.BELOW_CONTROL_BAR_LAYER.value()], VMTLayerEnum.CONTROL_BAR_LAYER);
        layerSlots[VMTLayerEnum.FLOATING_LAYER.value()] = new LayerSlot(
            playerLayout, layerSlots[VMTLayerEnum.CONTROL_BAR_LAYER.value()], VMTLayerEnum.FLOATING_LAYER);
    }

    public void addViewToLayer(View view, VMTLayerEnum layer) {
        layerSlots[layer.value()].addView(view);
    }

    public void removeViewFromLayer(View view, VMTLayerEnum layer) {
        layerSlots[layer.value()].removeView(view);
    }

    public void moveViewInLayer(View view, int index, VMTLayerEnum layer) {
        layerSlots[layer.value()].moveView(view, index);
    }

    public void replaceView(View oldView, View newView) {
        final int index = this.playerLayout.indexOfChild(oldView);
        // An old view that is not a child gives index -1, and the call does nothing.
        if (index > -1) {
            // One child leaves and another enters at the same index, so every slot count stays
            // valid without touching any LayerSlot.
            this.playerLayout.removeViewAtInner(index);
            this.playerLayout.addViewInner(newView, index);
        }

    }

    public void clear() {
        // 将所有View全部移除，并重置各层计数
        playerLayout.removeAllViewsInner();
        for (LayerSlot slot : layerSlots) {
            slot.reset();
        }
    }
}
