/*
 * Declares the speed plugin's view model. It links the speed-play plugin to VideoSpeedView on the
 * floating layer and stores a vertical-stream flag and a touch listener that outside callers set.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.playrate.QMTSpeedPlayPlugin;

import app.groups.GroupName;

/**
 * Puts this view model into the four named groups below.
 */
@GroupName(groupName ={
        "VideoDetailBottomBar",
        "VideoDetailTitleBar",
        "VideoDetailCenterBar",
        "VideoDetailMutexFloatPanel"
})
public class VideoSpeedViewModel extends VMTBasePluginViewModel {

    // False until setIsVerticalStream is called; this class only stores it.
    protected boolean mIsVerticalStream; //是否是竖屏流
    // Null until setTouchListener is called; it is stored here but never read in this class.
    protected View.OnTouchListener mOnTouchListener;
    public VideoSpeedViewModel(QMTSpeedPlayPlugin plugin) {
        super(plugin);
    }

    @Override
    public String getDefaultViewIdentify() {
        // Every instance returns the same fixed identifier.
        return "VideoSpeedViewModel";
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBasePluginViewModel>> getDefaultViewType() {
        return VideoSpeedView.class;
    }

    @Override
    protected VMTLayerEnum getLayer() {
        // The view is placed on the floating layer.
        return VMTLayerEnum.FLOATING_LAYER;
    }

    public void setIsVerticalStream(boolean isVerticalStream) {
        mIsVerticalStream = isVerticalStream;
    }

    public void setTouchListener(View.OnTouchListener onTouchListener) {
        mOnTouchListener = onTouchListener;
    }
}
