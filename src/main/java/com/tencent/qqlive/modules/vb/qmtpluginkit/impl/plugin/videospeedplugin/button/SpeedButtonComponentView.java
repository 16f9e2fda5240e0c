/*
 * Shows the current playback speed as the button's label and forwards clicks to the view model's
 * listener. Binding starts observing the view model's speed field and installs the click listener.
 * Unbinding removes that observer and clears the listener, so the observer stays registered until
 * unbind runs.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin.button;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin.R;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.utils.AndroidUtils;

public class SpeedButtonComponentView extends VMTBaseView<SpeedButtonComponentViewModel> {

    private SpeedButtonComponentViewModel mSpeedButtonComponentViewModel;

    /**
     * This is one final instance, so the same object given to observeForever can later be passed
     * to removeObserver.
     */
    private final Observer<Float> mOnSpeedValueObserver = (Float value) -> {
        updateSpeedText(value);
    };
    public SpeedButtonComponentView() {
    }

    /**
     * Does nothing while no view exists yet; passing null clears any listener already set.
     */
    private void setOnClickListener(View.OnClickListener listener) {
        View view = getView();
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener);
    }

    /**
     * Only acts when the root view is a TextView. For example, 1.0 shows the string resource, 2.0
     * shows "2X" and 1.5 shows "1.5X".
     */
    private void updateSpeedText(float speedValue) {
        if (getView() instanceof TextView) {
            TextView textView = (TextView)getView();
            // The 0.001 tolerance lets a value such as 1.0004 still count as normal speed.
            if (Math.abs(speedValue - 1.0f) < 0.001) {
                textView.setText(AndroidUtils.getString2(R.string.multi_speed));
            } else if (AndroidUtils.isFloatEqual(speedValue % 1, 0)) {
                String text = ((int)speedValue) + "X";
                textView.setText(text);
            } else {
                String text = speedValue + "X";
                textView.setText(text);
            }
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // An existing view is reused, so the layout is inflated at most once.
        if (getView() != null) {
            return getView();
        }
        return XMLParseInstrumentation.inflate(inflater, R.layout.qmt_component_bottombar_speed, container, false);
    }

    @Override
    protected void onUnbindViewModel() {
        // Skipped when no view model was ever bound, because the field is still null.
        if (mSpeedButtonComponentViewModel != null) {
            mSpeedButtonComponentViewModel.mSpeedValueField.removeObserver(mOnSpeedValueObserver);
        }
        setOnClickListener(null);
    }

    @Override
    protected void onBindViewModel(SpeedButtonComponentViewModel viewModel) {
        // A null view model is ignored and any earlier binding is left as it was.
        if (viewModel != null) {
            mSpeedButtonComponentViewModel = viewModel;
            mSpeedButtonComponentViewModel.mSpeedValueField.observeForever(mOnSpeedValueObserver);
            setOnClickListener(viewModel.mOnClickListener);
        }
    }
}
