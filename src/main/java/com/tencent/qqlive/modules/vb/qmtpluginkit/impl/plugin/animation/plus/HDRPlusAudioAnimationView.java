/*
 * HDR+ audio variant that changes only the finish text. It returns the message only on Wi-Fi after
 * the view model reports a successful prepare; otherwise it returns 0, meaning no resource.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.plus;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.R;

import app.capability.NetworkStatus;

/**
 *  HDR+听，播放时的动画view
 */
public class HDRPlusAudioAnimationView extends HDRPlusAnimationView {

    @Override
    public int getSwitchFinishTextSource() {
        if (NetworkStatus.isWifi() && definitionSwitchSuccess()) {
            return R.string.play_hdr_plus_audio_wifi_exact_value;
        } else {
            return 0;
        }
    }

    private boolean definitionSwitchSuccess() {
        // A null model or an unset field counts as failure, which also avoids unboxing a null
        // Boolean.
        if (mVM != null && mVM.videoPrepareDefinitionSuccessField.get() != null) {
            return mVM.videoPrepareDefinitionSuccessField.get();
        }
        return false;
    }
}
