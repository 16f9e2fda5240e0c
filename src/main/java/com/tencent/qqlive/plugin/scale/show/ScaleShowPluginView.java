/*
 * Displays scale text in a floating overlay: the view inflates its layout, and when bound to its
 * view model it subscribes to the model's string data so each new value is written into the text
 * view and made visible.
 */
package com.tencent.qqlive.plugin.scale.show;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.scale.R;

/**
 * 比例显示浮层
 */
public class ScaleShowPluginView extends VMTBaseView<ScaleShowPluginViewModel> {

    private TextView scaleView;
    private OnDataChangedObserver<String> showScaleObserver;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        int layoutId = R.layout.scale_layout;
        View rootView;
        if (!(inflater instanceof LayoutInflater)) {
            rootView = inflater.inflate(layoutId, parent, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // Cached here because the observer set up in onBindViewModel writes to it, so that
        // observer relies on onCreateView having run first.
        scaleView = rootView.findViewById(R.id.text_scale);
        return rootView;
    }

    @Override
    protected void onUnbindViewModel() {
        showScaleObserver = null;
    }

    @Override
    protected void onBindViewModel(ScaleShowPluginViewModel viewModel) {
        // The first observer argument is ignored; only the new string value is displayed.
        showScaleObserver = (scale, value) -> {
            // 更新文字并设为可见
            scaleView.setText(value);
            scaleView.setVisibility(View.VISIBLE);
        };
        viewModel.scaleData.addObserver(showScaleObserver);
    }
}
