/*
 * Inflates the dual vision mask layout as a new view on each creation call. Binding and unbinding
 * do nothing because the mask model shows, hides and fills this view itself.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision.mask;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision.R;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

public class QMTVRVisionMaskView extends VMTBaseView<QMTVRVisionMaskViewModel> {

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        return XMLParseInstrumentation.inflate(inflater, R.layout.qmt_vr_dual_vision_mask, parent, false);
    }

    @Override
    protected void onBindViewModel(QMTVRVisionMaskViewModel viewModel) {
    }

    @Override
    protected void onUnbindViewModel() {
    }
}
