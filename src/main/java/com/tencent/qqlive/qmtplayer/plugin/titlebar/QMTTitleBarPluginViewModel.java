/*
 * Holds the state of the title bar plugin. The title bar type is read from the plugin once at
 * construction and picks which view class is created. A vertical-stream flag set from outside
 * decides how notch padding is laid out, and that padding is published through an observable field
 * that bound views can watch. Visibility changes are passed on to the plugin info object given at
 * construction.
 */
package com.tencent.qqlive.qmtplayer.plugin.titlebar;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.common.PaddingInfo;

import app.capability.DimenConverter;

import app.groups.GroupName;

@GroupName(groupName = "VideoDetailTitleBar")
public class QMTTitleBarPluginViewModel extends VMTBasePluginViewModel {

    /**
     * Padding区域
     */
    public final VMTObservableData<PaddingInfo> mPaddingField = new VMTObservableData<>();

    /**
     * 标题栏类型
     */
    private final int mTitleBarType;
    /**
     * 是否为竖屏流
     */
    private boolean mIsVerticalStream;
    /**
     * 插件携带的数据
     */
    private QMTTitleBarPluginInfoImpl mPluginInfo;

    public QMTTitleBarPluginViewModel(final QMTTitleBarPlugin plugin, final QMTTitleBarPluginInfoImpl pluginInfo) {
        super(plugin);
        // The type is copied once here, so getDefaultViewType keeps returning the same view class
        // for the life of this instance.
        mTitleBarType = plugin.geTitleBarType();
        mPluginInfo = pluginInfo;
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBasePluginViewModel>> getDefaultViewType() {
        // 类型0使用普通标题栏，其余使用大标题栏
        if (mTitleBarType == 0) {
            return QMTTitleBarPluginView.class;
        } else {
            return QMTLargeTitleBarPluginView.class;
        }
    }

    @Override
    public String getDefaultViewIdentify() {
        return "QMTTitleBarPluginViewModel";
    }

    protected boolean getIsVerticalStream() {
        return mIsVerticalStream;
    }

    @Override
    public VMTLayerEnum getLayer() {
        return VMTLayerEnum.CONTROL_BAR_LAYER;
    }

    /**
     * supportNotchDisplay reads this flag only when it is called, so set it first; changing it
     * later does not redo padding that was already published.
     */
    public void setIsVerticalStream(final boolean isVerticalStream) {
        mIsVerticalStream = isVerticalStream;
    }

    /**
     * With offsetY 30 and no vertical stream, the padding is (30, 0, 30, 0), so the offset goes on
     * the first and third sides. In vertical stream the first and third sides get 15dp converted
     * to pixels, the offset moves to the second argument, and the last is always 0.
     */
    public void supportNotchDisplay(int offsetY) {
        if (!mIsVerticalStream) {
            PaddingInfo paddingInfo = new PaddingInfo(offsetY, 0, offsetY, 0);
            mPaddingField.set(paddingInfo);
        } else {
            int horizontalPadding = DimenConverter.dpToPx(15f);
            PaddingInfo paddingInfo = new PaddingInfo(horizontalPadding, offsetY, horizontalPadding, 0);
            mPaddingField.set(paddingInfo);
        }
    }

    /** 控制插件信息中的View显示状态 */
    public void updatePluginInfoViewVisible(boolean visible){
        // Uses the plugin info passed to the constructor without a null check, so that argument
        // must be non-null before this is called.
        mPluginInfo.setViewShowing(visible);
    }
}
