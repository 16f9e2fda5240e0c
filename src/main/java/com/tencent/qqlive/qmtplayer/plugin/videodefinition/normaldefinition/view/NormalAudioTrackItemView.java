/*
 * Renders one audio track as a selectable row. initView inflates the shared definition item
 * layout, finds the logo, main text and select-state views, prepares a Paint sized for logo text
 * and installs the click handler. fillDataToView stores the track and fills the texts from
 * VideoDefinitionHelper. setItemColor records the selection state and recolors the row. A click on
 * an unselected row reports the stored track through mSelectListener, so fillDataToView should run
 * before clicks. mSelectListener and mPlayStateListener come from BaseItemView.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition.normaldefinition.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.R;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.VideoDefinitionConstant;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.VideoDefinitionHelper;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.view.BaseItemView;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

import app.capability.CapabilityChecker;

public class NormalAudioTrackItemView extends BaseItemView<TVKNetVideoInfo.AudioTrackInfo> {
    public interface DefinitionViewType {
        int DEFAULT = 0;
        int NBA = 1;
    }

    private TextView mLogoTextView;
    private TextView mTextView;
    private TextView mSubTextView;
    private View mSelectStateView;

    private Paint mLogoTextPaint;
    private TVKNetVideoInfo.AudioTrackInfo mAudioTrackInfo;

    /**
     * Written only by setItemColor; it gates clicks and drives the select indicator in
     * fillDataToView.
     */
    private boolean mIsSelected;

    public NormalAudioTrackItemView(Context context) {
        super(context);
    }

    /**
     * True when any of the three views was not found in the inflated layout.
     */
    private boolean checkParamsInvalid() {
        return mLogoTextView == null || mTextView == null || mSelectStateView == null;
    }


    private void setOnClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and end calls bracket the click handling for the APM agent.
                MethodInfo.onClickEventEnter(v, NormalAudioTrackItemView.class);
                // An already selected row ignores clicks, so choosing the current track again
                // fires no callback.
                if (!mIsSelected && mSelectListener != null) {
                    mSelectListener.onAudioSelected(mAudioTrackInfo);
                }
                MethodInfo.onClickEventEnd();
            }
        });
    }

    @Override
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layoutId = R.layout.normal_definition_item_view;
        // inflation is routed through the APM instrumentation
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(layoutId, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, this);
        }
        mLogoTextView = findViewById(R.id.definition_text_logo);
        mTextView = findViewById(R.id.definition_text);
        mSelectStateView = findViewById(R.id.definition_select_state);
        // Used by fixItemWidth to measure the logo text at the logo text size.
        mLogoTextPaint = new Paint();
        mLogoTextPaint.setTextSize(VideoDefinitionConstant.LOGO_TEXT_SIZE);
        // Loads the typeface for the logo text from a font file in the app's assets.
        mLogoTextView.setTypeface(CapabilityChecker.createTypeface(CapabilityChecker.getAppContext(), "fonts/Oswald-Medium.ttf"));
        setOnClickListener();
    }

    @Override
    public void setItemColor(boolean selected) {
        // When views are missing it returns before recording the state, so mIsSelected keeps its
        // previous value.
        if (checkParamsInvalid()) {
            return;
        }
        mIsSelected = selected;

        // Selected rows use the accent colour and unselected rows use white, for both texts.
        mLogoTextView.setTextColor(selected ? Color.parseColor("#FF6022") : Color.parseColor("#FFFFFF"));
        mTextView.setTextColor(selected ? Color.parseColor("#FF6022") : Color.parseColor("#FFFFFF"));

        mSelectStateView.setVisibility(selected ? VISIBLE : GONE);
    }

    @Override
    public void fillDataToView(TVKNetVideoInfo.AudioTrackInfo audioTrackInfo) {
        // A null track hides the row and keeps the previously stored track for clicks.
        if (audioTrackInfo == null) {
            setVisibility(GONE);
            return;
        }

        mAudioTrackInfo = audioTrackInfo;
        int logoImage = VideoDefinitionHelper.getAudioDefinitionLogoImage(audioTrackInfo);
        String mainText = VideoDefinitionHelper.getAudioMainText(audioTrackInfo);
        String subText = "";
        // The sub text is built only when a play-state listener is present; otherwise it stays
        // empty.
        if (mPlayStateListener != null) {
            subText = VideoDefinitionHelper.getAudioSubText(audioTrackInfo, 0);
        }

        // Non-empty sub text is shown in the logo view, and the row width is fitted to it. With
        // empty sub text, the logo view is hidden only when the helper returned a logo image other
        // than -1, and otherwise keeps its previous visibility.
        if (!TextUtils.isEmpty(subText)) {
            mLogoTextView.setText(subText);
            mLogoTextView.setVisibility(VISIBLE);

            VideoDefinitionHelper.fixItemWidth(subText, this, mLogoTextPaint);
        } else {
            if (logoImage != -1) {
                mLogoTextView.setVisibility(GONE);
            }
        }
        mTextView.setText(mainText);

        // Reapplies the indicator from the last setItemColor call, so a row that is filled again
        // keeps its selection look.
        int visibility = mIsSelected ? VISIBLE : GONE;
        mSelectStateView.setVisibility(visibility);

        setVisibility(VISIBLE);
    }
}
