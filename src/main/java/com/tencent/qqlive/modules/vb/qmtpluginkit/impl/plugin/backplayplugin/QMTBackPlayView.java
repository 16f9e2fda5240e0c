/*
 * Draws the background-play toggle item from its view model. Binding stores the model, configures
 * the view at once, then observes the refresh field; every change to that field reconfigures the
 * view. Configuring shows the root view, sets the text colour and icon from the plugin's show and
 * playing state, and installs a click listener. A click toggles background play only when the
 * entry may be shown, then sets the refresh field to true, which fires the observer and redraws
 * the item. Unbinding removes the observer and clears the model.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.backplayplugin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.common.QMTShareConstant;

import app.capability.ColorParser;

public class QMTBackPlayView extends VMTBaseView<QMTBackPlayViewModel> {

    private QMTBackPlayViewModel mQMTBackPlayViewModel;

    private final Observer<Boolean> mBackPlayRefreshObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean isRefresh) {
            // The value is ignored; any change simply redraws from the plugin's current state.
            configView();
        }
    };

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return !(layoutInflater instanceof LayoutInflater)
                ? layoutInflater.inflate(R.layout.backplay_item_layout, viewGroup, false)
                : XMLParseInstrumentation.inflate(layoutInflater, R.layout.backplay_item_layout, viewGroup, false);
    }

    private void configView() {
        View rootView = getView();
        // Each guard returns quietly, so a redraw before the view exists, or after unbinding, does
        // nothing.
        if (rootView == null){
            return;
        }
        if(mQMTBackPlayViewModel == null){
            return;
        }
        if ( mQMTBackPlayViewModel.mQMTBackPlayPlugin == null) {
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        updateTextView(rootView);
        updateImageButton(rootView);
        //设置布局点击监听事件
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, QMTBackPlayView.class);
                // When the entry cannot be shown, the click is ignored and neither the state nor
                // the layout changes.
                if(mQMTBackPlayViewModel.mQMTBackPlayPlugin.canShowBackPlay()) {
                    mQMTBackPlayViewModel.mQMTBackPlayPlugin.onClickChangeKeepPlayBackground();
                    //刷新布局
                    mQMTBackPlayViewModel.mBackPlayRefreshField.setValue(true);
                }
                MethodInfo.onClickEventEnd();
            }
        });
    }

    private void updateTextView(View rootView) {
        TextView itemText = rootView.findViewById(R.id.audio_bg_play_text);
        itemText.setText(R.string.play_video_background_2);
        itemText.setActivated(true);
        // The text colour has three states: the disabled colour when the entry cannot be shown,
        // the selected colour while background play is on, and white otherwise. updateImageButton
        // picks its icon by the same rule.
        itemText.setSelected(mQMTBackPlayViewModel.mQMTBackPlayPlugin.isBackgroundAudioPlaying());

        if (!mQMTBackPlayViewModel.mQMTBackPlayPlugin.canShowBackPlay()) {
            itemText.setTextColor(ColorParser.parseColor(QMTShareConstant.TEXT_COLOR_DISABLE));
        } else {
            if (mQMTBackPlayViewModel.mQMTBackPlayPlugin.isBackgroundAudioPlaying()) {
                itemText.setTextColor(ColorParser.parseColor(QMTShareConstant.TEXT_COLOR_SELECTED));
            } else {
                itemText.setTextColor(ColorParser.parseColor(QMTShareConstant.TEXT_COLOR_WHITE));
            }
        }
    }

    private void updateImageButton(View rootView) {
        ImageButton imageButton = rootView.findViewById(R.id.audio_bg_play_icon);
        int iconId;
        if (!mQMTBackPlayViewModel.mQMTBackPlayPlugin.canShowBackPlay()) {
            iconId = R.drawable.player_plug_in_audio_large_unable;
        } else {
            if (mQMTBackPlayViewModel.mQMTBackPlayPlugin.isBackgroundAudioPlaying()) {
                iconId = R.drawable.player_plug_in_audio_on_large;
            } else {
                iconId = R.drawable.player_plug_in_audio_large;
            }
        }
        imageButton.setBackgroundResource(iconId);
    }

    @Override
    protected void onUnbindViewModel() {
        if (mQMTBackPlayViewModel != null) {
            // An observer added with observeForever stays registered until it is removed, so it
            // must be detached here or the field keeps calling back into this view.
            mQMTBackPlayViewModel.mBackPlayRefreshField.removeObserver(mBackPlayRefreshObserver);
        }
        mQMTBackPlayViewModel = null;
    }

    @Override
    protected void onBindViewModel(QMTBackPlayViewModel qmtBackPlayViewModel) {
        if (qmtBackPlayViewModel != null) {
            mQMTBackPlayViewModel = qmtBackPlayViewModel;
            // Draws once from the current plugin state before observing, so the item is correct
            // even before the first refresh.
            configView();
            qmtBackPlayViewModel.mBackPlayRefreshField.observeForever(mBackPlayRefreshObserver);
        }
    }
}
