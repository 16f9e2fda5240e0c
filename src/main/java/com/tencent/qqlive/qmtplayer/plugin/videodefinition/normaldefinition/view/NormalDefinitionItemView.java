/*
 * Renders one video definition as a selectable row, following the audio track row but with an
 * extra tail view. initView inflates the shared definition item layout, binds four views, prepares
 * a measuring Paint and installs the click handler. fillDataToView builds the logo and main text
 * from VideoDefinitionHelper, using the play-state listener for the current definition and the
 * adaptive mode. It also shows the tail view when the definition asks for it. setItemColor records
 * the selection and recolors all three texts. A click on an unselected row reports the stored
 * definition to mSelectListener.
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
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.R;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.VideoDefinitionConstant;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.VideoDefinitionHelper;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.view.BaseItemView;

import app.capability.CapabilityChecker;

public class NormalDefinitionItemView extends BaseItemView<VMTDefinition> {

    private TextView mLogoTextView;
    private TextView mTextView;
    private TextView mDefinitionChineseTail;
    private View mSelectStateView;
    private Paint mLogoTextPaint;
    private VMTDefinition mDefinition;

    private boolean mIsSelected;

    public NormalDefinitionItemView(Context context) {
        super(context);
    }

    private boolean checkParamsInvalid() {
        // True when any of the four views was not found in the inflated layout.
        return mLogoTextView == null || mTextView == null || mSelectStateView == null || mDefinitionChineseTail == null;
    }


    private void setOnClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, NormalDefinitionItemView.class);
                // An already selected row ignores clicks, so choosing the current definition again
                // fires no callback.
                if (!mIsSelected && mSelectListener != null) {
                    mSelectListener.onDefinitionSelected(mDefinition);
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
        // The tail is shown next to the logo only when the definition reports isNeedShowVfps.
        mDefinitionChineseTail = findViewById(R.id.definition_chinese_tail);
        mLogoTextPaint = new Paint();
        mLogoTextPaint.setTextSize(VideoDefinitionConstant.LOGO_TEXT_SIZE);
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

        mLogoTextView.setTextColor(selected ? Color.parseColor("#FF6022") : Color.parseColor("#FFFFFF"));
        mDefinitionChineseTail.setTextColor(selected ? Color.parseColor("#FF6022") : Color.parseColor("#FFFFFF"));
        mTextView.setTextColor(selected ? Color.parseColor("#FF6022") : Color.parseColor("#FFFFFF"));

        mSelectStateView.setVisibility(selected ? VISIBLE : GONE);
    }

    @Override
    public void fillDataToView(VMTDefinition definition) {
        // A null definition hides the row and keeps the previously stored definition for clicks.
        if (definition == null) {
            setVisibility(GONE);
            return;
        }
        mDefinition = definition;
        String logo = "";
        String mainText = "";

        // Both texts depend on the play-state listener; without it the main text is cleared and
        // the logo text stays empty.
        if (mPlayStateListener != null) {
            // The format string has a string and an integer placeholder, and the helper fills it
            // from the definition.
            logo = VideoDefinitionHelper.getVideoDefinitionLogoText(definition, "%s/%d", false);
            mainText = VideoDefinitionHelper.getVideoMainText(definition, mPlayStateListener.getCurDefinition(), mPlayStateListener.isAdaptiveDefMode());
        }

        // The logo view and the tail are updated only for a non-empty logo; with an empty logo,
        // both keep the visibility they had before.
        if (!TextUtils.isEmpty(logo)) {
            mLogoTextView.setText(logo);
            mLogoTextView.setVisibility(VISIBLE);

            VideoDefinitionHelper.fixItemWidth(logo, this, mLogoTextPaint);

            if (mDefinition.isNeedShowVfps()) {
                mDefinitionChineseTail.setVisibility(View.VISIBLE);
            } else {
                mDefinitionChineseTail.setVisibility(View.GONE);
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
