/*
 * Backs the VR vision button with a click listener that forwards each tap to the owning plugin
 * inside click-tracking enter and end calls. It also has an update method that switches the button
 * icon between its on and off drawables. The paired view class reads the listener directly when it
 * binds.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision.button;

import android.view.View;
import android.widget.ImageView;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision.QMTVRVisionPlugin;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision.R;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

public class QMTVRVisionButtonViewModel extends VMTBaseUIComponentViewModel {
    private final QMTVRVisionPlugin mVRVisionPlugin;

    public QMTVRVisionButtonViewModel(QMTVRVisionPlugin plugin) {
        super(plugin);
        // Kept as the concrete plugin type so the click handler can call onVRVisionButtonClick.
        mVRVisionPlugin = plugin;
    }
    /**
     * Public so the view can attach it on bind, and created once per model, so every rebind
     * attaches the same listener instance.
     */
    public View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, QMTVRVisionButtonViewModel.class);
            mVRVisionPlugin.onVRVisionButtonClick();
            MethodInfo.onClickEventEnd();
        }
    };
    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return QMTVRVisionButtonView.class;
    }

    @Override
    public String getDefaultViewIdentify() {
        return "QMTVRVisionButtonViewModel";
    }

    public void updateButton(boolean isOn) {
        View buttonView = getView();
        // The icon only changes when the root is an ImageView; if there is no view yet, or the
        // root is another type, the call has no effect.
        if(buttonView instanceof ImageView) {
            ImageView iv = (ImageView)buttonView;
            iv.setImageResource(isOn ? R.drawable.player_icon_vr_on : R.drawable.playerl_icon_vr_off);
        }
    }
}
