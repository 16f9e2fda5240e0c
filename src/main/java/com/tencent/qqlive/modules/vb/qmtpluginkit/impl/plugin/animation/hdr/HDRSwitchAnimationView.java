/*
 * Runs the definition-switch animation for the HDR10 definition only. A switch to HDR10 starts the
 * switching state and marks the animation as shown. The later prepare callback either finishes the
 * switch, when it is HDR10 and an animation is running, or clears the flag and hides the entry
 * views. The start and finish clips are Lottie animations loaded by URL, and the two text
 * resources supply the "switching" and "finished" messages.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.hdr;

import android.widget.Toast;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.DefinitionSwitchAnimationView;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.R;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

/**
 *  HDR播放时的动画view
 */
public class HDRSwitchAnimationView extends DefinitionSwitchAnimationView<HDRSwitchAnimationVM> {

    private static final String TAG = "HDRSwitchAnimationView";

    @Override
    protected void handleDefinitionSwitch(VMTDefinition videoDefinition) {
        // Other definitions are ignored here, so no switching state begins for them and the
        // prepare callback later takes its teardown branch.
        if (VMTDefinition.HDR10.equals(videoDefinition)) {
            beginSwitchDefinition();
            setShowingDefinitionSwitchAnim(true);
            VMTPlayerLogger.i(TAG, "isSwitchToHdr handelSwitch");
        }
    }

    @Override
    protected void handleVideoPrepare(VMTDefinition videoDefinition) {
        // Both conditions are needed. A prepare for HDR10 with no running animation, or a prepare
        // for any other definition, falls to the else branch, which drops the shown flag and hides
        // the mask, loading and text views.
        if (VMTDefinition.HDR10.equals(videoDefinition) && isAnimating) {
            switchDefinitionFinish();
        } else {
            setShowingDefinitionSwitchAnim(false);
            hideEnterAnimViews();
            VMTPlayerLogger.i(TAG, "VideoPrepared isAnimating=" + isAnimating);

        }
    }

    @Override
    public void notifyError() {
        Toast.makeText(getActivity().getApplicationContext(), R.string.open_hdr_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void playStartAnimation() {
        switchStartView.setAnimationFromUrl("https://i.gtimg.cn/qqlive/images/20190410/hdr10_appear.zip");
        switchStartView.playAnimation();
    }

    @Override
    public void playFinishAnimation() {
        switchFinishView.setAnimationFromUrl("https://i.gtimg.cn/qqlive/images/20190410/hdrlottie.zip");
        switchFinishView.playAnimation();
    }

    @Override
    public int getSwitchFinishTextSource() {
        return R.string.hdr_switch_finish;
    }

    @Override
    public int getSwitchingTextSource() {
        return R.string.hdr_is_switching;
    }

    @Override
    public void playLoadingAnimation() {
    }

}
