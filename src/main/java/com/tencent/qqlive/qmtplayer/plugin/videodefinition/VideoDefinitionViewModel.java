/*
 * Holds the state the definition panel view reads, a touch listener and a vertical-stream flag
 * that the receiver sets, and declares that VideoDefinitionView draws the panel on the floating
 * layer.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

import app.groups.GroupName;

/**
 * Lists the mutex groups this view model joins; the receiver reacts to the VideoDetailBottomBar
 * group's state.
 */
@GroupName(groupName = {"VideoDetailBottomBar", "VideoDetailTitleBar", "VideoDetailMutexFloatPanel"})
public class VideoDefinitionViewModel extends VMTBasePluginViewModel {

    protected View.OnTouchListener mOnTouchListener;

    // Read by the view only when it binds.
    protected boolean mIsVerticalStream;

    public VideoDefinitionViewModel(VMTBasePlugin<?, ?, ?> plugin) {
        super(plugin);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBasePluginViewModel>> getDefaultViewType() {
        return VideoDefinitionView.class;
    }

    @Override
    protected VMTLayerEnum getLayer() {
        return VMTLayerEnum.FLOATING_LAYER;
    }


    public View.OnTouchListener getTouchListener() {
        return mOnTouchListener;
    }

    public boolean isVerticalVideo() {
        return mIsVerticalStream;
    }

    public void setIsVerticalStream(boolean mIsVerticalStream) {
        this.mIsVerticalStream = mIsVerticalStream;
    }

    public void setTouchListener(View.OnTouchListener mOnTouchListener) {
        this.mOnTouchListener = mOnTouchListener;
    }

    // The receiver's mutex-group handler matches this exact string when this panel is the bottom
    // bar's default view.
    @Override
    public String getDefaultViewIdentify() {
        return "VideoDefinitionViewModel";
    }
}
