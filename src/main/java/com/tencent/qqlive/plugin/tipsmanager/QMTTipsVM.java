/*
 * Holds the list of tip views placed on the player's floating layer and tells one registered
 * listener when a view is added or removed. The tip managers add and remove views through it, and
 * being in this list is what they count as showing.
 */
package com.tencent.qqlive.plugin.tipsmanager;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

import java.util.ArrayList;

public class QMTTipsVM extends VMTBasePluginViewModel {

    final ArrayList<View> mTipViews = new ArrayList<>();

    OnViewListChangedListener mListener;

    public QMTTipsVM(VMTBasePlugin<?, ?, ?> plugin) {
        super(plugin);
    }

    /**
     * Returns true only when the view is new and a listener receives it. A null or already listed
     * view gives false. With no listener the view is still recorded but false is returned, so a
     * later addView of that view also returns false.
     */
    public boolean addView(View view) {
        if (view == null){
            return false;
        }
        if (!mTipViews.contains(view)) {
            mTipViews.add(view);
            // 只有监听者存在时才算添加成功
            if (mListener != null) {
                mListener.onAddedView(view);
                return true;
            }
        }
        return false;
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBasePluginViewModel>> getDefaultViewType() {
        return QMTTipsRootView.class;
    }

    @Override
    protected VMTLayerEnum getLayer() {
        return VMTLayerEnum.FLOATING_LAYER;
    }

    public boolean isViewShowing(View view){
        return mTipViews.contains(view);
    }

    /**
     * The listener hears about a removal only when the view was actually in the list, so removing
     * an absent view does nothing.
     */
    public void removeView(View view) {
        if (mTipViews.remove(view)) {
            if (mListener != null) {
                mListener.onRemovedView(view);
            }
        }
    }


    public interface OnViewListChangedListener {
        void onAddedView(View view);
        void onRemovedView(View view);
    }
}
