/*
 * Drives the bottom-bar definition button. onCreateView inflates the layout once and reuses it
 * after that. Binding a view model subscribes an observer to the model's observable definition and
 * puts the model's click listener on the root view. Each new definition rewrites the button text
 * in a custom typeface and hides the image. Unbinding removes both the observer and the listener,
 * so every bind must be matched by an unbind before the next bind.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition.button;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.capability.CapabilityChecker;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.R;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.VideoDefinitionHelper;

public class DefinitionButtonComponentView extends VMTBaseView<DefinitionButtonComponentViewModel> {

    private DefinitionButtonComponentViewModel mDefinitionButtonComponentViewModel;
    private Context mContext;

    private static final String CUSTOM_TYPEFACE = "fonts/Oswald-Medium.ttf";
    private Typeface mDefinitionTextTF;

    private String getButtonText(VMTDefinition videoDefinition) {
        // The label text is built entirely by VideoDefinitionHelper from the definition, using
        // this pattern and flag.
        return VideoDefinitionHelper.getVideoDefinitionLogoText(videoDefinition, "%s/%d", false);
    }

    private void setOnClickListener(View.OnClickListener listener) {
        View view = getView();
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener);
    }

    private final OnDataChangedObserver<VMTDefinition> mOnDefinitionValueObserver = (oldDefinition, newDefinition) -> {
        updateDefinition(oldDefinition, newDefinition);
    };

    /**
     * A null new definition or a missing view leaves the current label as it is.
     */
    private void updateDefinition(VMTDefinition oldDefinition, VMTDefinition newDefinition) {
        if (newDefinition == null || getView() == null) {
            return;
        }

        TextView definitionTextView = getView().findViewById(R.id.player_definition_text);
        ImageView definitionImg = getView().findViewById(R.id.player_definition_img);
        // Fake bold is cleared so the weight comes only from the custom typeface set below.
        definitionTextView.getPaint().setFakeBoldText(false);

        // The typeface is loaded on the first update only and cached in the field, so later
        // updates reuse it.
        if (mDefinitionTextTF == null) {
            mDefinitionTextTF = CapabilityChecker.loadTypeface(CapabilityChecker.getContext(), CUSTOM_TYPEFACE);
        }
        definitionTextView.setTypeface(mDefinitionTextTF);
        // The image is hidden on every update, so the text alone shows the definition.
        definitionImg.setVisibility(View.GONE);
        definitionTextView.setText(getButtonText(newDefinition));
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The context is recorded before the early return, so it is refreshed even when the
        // existing view is reused.
        mContext = container.getContext();
        if (getView() != null) {
            return getView();
        }

        // attachToRoot is false, so the container supplies only layout params and the framework
        // attaches the view.
        View definitionView = com.bonree.sdk.agent.engine.external.XMLParseInstrumentation.inflate(inflater, R.layout.qmt_component_bottombar_definition, container, false);
        return definitionView;
    }


    @Override
    protected void onUnbindViewModel() {
        // The observer is removed before the reference is dropped; otherwise the model would keep
        // pushing values into this view's observer after it is unbound.
        if (mDefinitionButtonComponentViewModel != null) {
            mDefinitionButtonComponentViewModel.mDefinitionValueField.removeObserver(mOnDefinitionValueObserver);
        }
        mDefinitionButtonComponentViewModel = null;
        setOnClickListener(null);
    }

    @Override
    protected void onBindViewModel(DefinitionButtonComponentViewModel definitionButtonComponentViewModel) {
        // A null model is ignored, so whatever was bound before stays bound.
        if (definitionButtonComponentViewModel != null) {
            mDefinitionButtonComponentViewModel = definitionButtonComponentViewModel;
            mDefinitionButtonComponentViewModel.mDefinitionValueField.addObserver(mOnDefinitionValueObserver);
            // The listener is applied to getView(); if no view exists yet, setOnClickListener
            // returns early and this bind sets no click listener.
            setOnClickListener(definitionButtonComponentViewModel.mOnClickListener);
        }
    }

}
