/*
 * Holds the bottom bar's shared state: an observable screen value, an observable padding, and the
 * bar type read from the plugin at construction. The type picks which view class is created: type
 * 0 gives the small bar and any other value the large one. Only type 1 reacts to notch padding
 * requests. Views observe the two fields, so setting them is how the plugin drives layout.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.common.PaddingInfo;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.rotatebutton.ScreenValue;

import app.capability.DimenConverter;

import app.groups.GroupName;

@GroupName(groupName = "VideoDetailBottomBar")
public class QMTBottomBarPluginViewModel extends VMTBasePluginViewModel {

    public final VMTObservableData<PaddingInfo> mPaddingField = new VMTObservableData<>();

    /**
     * Fixed at construction from plugin.getBottomBarType().
     */
    protected final int mBottomBarType;
    protected VMTObservableData<ScreenValue> mScreenValueField = new VMTObservableData<>();
    private QMTBottomBarPluginInfoImpl mPluginInfo;

    public QMTBottomBarPluginViewModel(QMTBottomBarPlugin plugin, QMTBottomBarPluginInfoImpl info) {
        super(plugin);
        mBottomBarType = plugin.getBottomBarType();
        mPluginInfo = info;
    }

    @Override
    public String getDefaultViewIdentify() {
        return "QMTBottomBarPluginViewModel";
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBasePluginViewModel>> getDefaultViewType() {
        if (mBottomBarType == 0) {
            return QMTBottomBarPluginView.class;
        }
        return QMTLargeBottomBarPluginView.class;
    }

    @Override
    public VMTLayerEnum getLayer() {
        return VMTLayerEnum.CONTROL_BAR_LAYER;
    }

    public void setScreenValue(ScreenValue value) {
        mScreenValueField.set(value);
    }

    /**
     * 支持刘海屏展示
     *
     * @param height 刘海屏高度
     */
    public void supportNotchDisplay(int height) {
        //如果是大底栏
        if (this.mBottomBarType == 1) {
            // A full vertical screen gets a fixed 15 dp side padding. Any other or unset screen
            // value puts the notch height on both sides, so height 80 gives (80, 0, 80, 0). Top
            // and bottom stay 0 in both cases.
            if (ScreenValue.FULL_VERTICAL_SCREEN == mScreenValueField.get()) {
                int padding = DimenConverter.dpToPx(15.0F);
                mPaddingField.set(new PaddingInfo(padding, 0, padding, 0));
            } else {
                mPaddingField.set(new PaddingInfo(height, 0, height, 0));
            }
        }
    }

    public void updatePluginInfoViewVisible(boolean isVisible) {
        // Called from the view's setVisibility with whether VISIBLE was requested.
        mPluginInfo.setViewShowing(isVisible);
    }

}
