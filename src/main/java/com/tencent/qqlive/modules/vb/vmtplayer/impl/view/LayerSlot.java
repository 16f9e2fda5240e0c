/*
 * Keeps track of one contiguous run of children inside a VMTPlayerLayout. Each slot stores only
 * its own view count and the slot directly below it. A slot's range starts where its parent's
 * range ends and spans slotCount children, so the range is worked out on every call by walking the
 * parent chain. Inserting, removing and moving views change slotCount and use the layout's inner
 * add and remove methods. Each layer's count must match its real children, or the indices of every
 * higher layer shift.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;

/**
 * 应用ViewGroup中一层，该层中的View可以独立进行移动层级移动
 */
final class LayerSlot {
    // 当前Module在ViewGroup中的View个数
    private int slotCount = 0;
    // 绑定的ViewGroup
    private final VMTPlayerLayout playerLayout;
    // 所属的Layer
    private final VMTLayerEnum layer;
    // 父Layer
    private final LayerSlot parentSlot;

    /**
     * parentSlot is null only for the bottom layer, whose range then starts at index 0.
     */
    public LayerSlot(VMTPlayerLayout playerLayout, LayerSlot parentSlot, VMTLayerEnum layer) {
        this.parentSlot = parentSlot;
        this.playerLayout = playerLayout;
        this.layer = layer;
    }

    private int getBaseIndex() {
        return getStartIndex();
    }

    public void addView(View view) {
        // Appending at slotCount puts the view after every existing view of this layer, making it
        // the layer's topmost entry.
        insertView(view, slotCount);
    }

    public void removeView(View view) {
        if (view == null) {
            return;
        }

        int index = playerLayout.indexOfChild(view);
        // A view outside this layer's range is ignored, so removing it through the wrong layer
        // changes neither the layout nor the count.
        if (!isIndexInLayer(index)) {
            return;
        }

        playerLayout.removeViewAtInner(index);
        slotCount--;
    }

    /**
     * 当前Layer在ViewGroup中的结束索引
     */
    public int getLayerEndIndex() {
        return getEndIndex();
    }

    public int getEndIndex() {
        // Example: the parent ends at 3 and this slot holds 2 views, so the end index is 5 and the
        // range is indices 3 and 4.
        if (parentSlot != null) {
            return getBaseIndex()+slotCount;
        }
        return slotCount;
    }

    public void insertView(View view, int index) {
        if (view == null) {
            return;
        }
        // A view already in the layout is first removed through whichever of this slot or the
        // slots below it holds it, so that slot's count drops before the new position is computed.
        if (view.getParent() == playerLayout) {
            int oldIndex = playerLayout.indexOfChild(view);
            for (LayerSlot slot = this; slot != null; slot = slot.parentSlot) {
                if (slot.isIndexInLayer(oldIndex)) {
                    slot.removeView(view);
                    break;
                }
            }
        }
        // Any parent still attached after that step, including a different ViewGroup, detaches the
        // view through its own removeView, since a view can have only one parent.
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }

        // Positions past the end are clamped. With slotCount 2, index 5 becomes 2 and the view
        // lands after the layer's last view.
        index = index > slotCount ? slotCount: index;

        int viewCount = playerLayout.getChildCount();
        playerLayout.addViewInner(view, getBaseIndex()+index);

        // Compares child counts instead of trusting the call, so the count grows only when the
        // layout really took the view.
        if (playerLayout.getChildCount() > viewCount) {
            // 真正添加成功才记入到对应Layer中（如果已经有同样View，则不会添加）
            slotCount++;
            new StringBuilder()
                .append("插入View<")
                .append(view)
                .append(">: 层级=")
                .append(layer)
                .append(",播放器View列表中索引=")
                .append(playerLayout.indexOfChild(view))
                .append(",Layer中索引=")
                .append(slotCount - 1);
        }

    }

    public int getStartIndex() {
        if (parentSlot == null) {
            return 0;
        }

        return parentSlot.getEndIndex();
    }

    public void moveView(View view, int index) {
        if (view == null) {
            return;
        }

        final int currentIndex = playerLayout.indexOfChild(view);
        int baseIndex;
        // Example: start 3, slotCount 4, index 10 or -1 gives target 3 + 4 - 1 = 6, the layer's
        // last position; index 1 gives 4.
        if (index != -1 && index < slotCount) {
            baseIndex = getBaseIndex() + index;
        } else {
            baseIndex = getBaseIndex() + slotCount -1;
        }

        // Nothing moves if the view is not in this layer or already sits at the target.
        if (!isIndexInLayer(currentIndex) || currentIndex == baseIndex) {
            return;
        }

        // Removing first and then adding at the target leaves the view at exactly that index among
        // the layer's other views.
        playerLayout.removeViewAtInner(currentIndex);
        playerLayout.addViewInner(view, baseIndex);
        new StringBuilder()
            .append("修改View<")
            .append(view)
            .append(">: 层级=")
            .append(layer)
            .append(",播放器View列表中索引=")
            .append(playerLayout.indexOfChild(view))
            .append(",Layer中索引=")
            .append(index);
    }

    protected boolean isIndexInLayer(int index) {
        return index >= getStartIndex() && index < getEndIndex();
    }

    public void reset() {
        // Only zeroes the count. The views must already be gone from the layout, as
        // LayerSlotRegistry.clear arranges by removing them first.
        slotCount = 0;
    }
}
