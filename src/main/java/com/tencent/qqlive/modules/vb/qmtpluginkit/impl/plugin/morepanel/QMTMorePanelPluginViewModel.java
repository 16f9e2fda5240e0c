/*
 * View model for the more panel, placed on the floating layer with QMTMorePanelPluginView as its
 * default view. It holds the blank-area click listener supplied by the plugin. It also holds a
 * padding field: supportNotchDisplay sets it, and the view observes it to update its padding.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel;

import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

import app.groups.GroupName;

@GroupName(groupName = {"VideoDetailMutexFloatPanel", "VideoDetailTitleBar", "VideoDetailBottomBar",
        "VideoDetailCenterBar"})
public class QMTMorePanelPluginViewModel extends VMTBasePluginViewModel {

    private final View.OnClickListener mBlankClickListener;

    /**
     * 左右padding值，供视图监听
     */
    public final PaddingHorizontalField mPaddingHorizontalField = new PaddingHorizontalField();

    public QMTMorePanelPluginViewModel(@NonNull QMTMorePanelPlugin plugin,
                                       View.OnClickListener blankClickListener) {
        super(plugin);
        mBlankClickListener = blankClickListener;
    }

    public View.OnClickListener getBlankClickListener() {
        return mBlankClickListener;
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBasePluginViewModel>> getDefaultViewType() {
        return QMTMorePanelPluginView.class;
    }

    @Override
    public VMTLayerEnum getLayer() {
        return VMTLayerEnum.FLOATING_LAYER;
    }

    /**
     * 打开关闭的时候调用
     */
    public void supportNotchDisplay(int paddingHorizontal) {
        // Each call publishes the value to observers of the field. The plugin passes 0 whenever it
        // shows the panel or receives a data source while the panel is visible.
        mPaddingHorizontalField.setValue(paddingHorizontal);
    }

    @Override
    public String getDefaultViewIdentify() {
        return "QMTMorePanelPluginViewModel";
    }
}
