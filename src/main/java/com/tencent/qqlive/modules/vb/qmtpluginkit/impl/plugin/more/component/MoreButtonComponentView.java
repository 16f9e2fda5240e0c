/*
 * Builds the more button view from qmt_component_bottombar_more_button and keeps references to its
 * tag container, color tag and speed text. Binding a view model puts that model's click listener
 * on the root view, and unbinding clears it. Each time the color tag changes, the tag container's
 * gravity is recomputed from the visibility of the color tag and the speed text.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.more.component;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.more.R;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

public class MoreButtonComponentView extends VMTBaseView<MoreButtonComponentViewModel> {
    protected TextView mSpeedTextView;
    protected ImageView mColorTag;
    protected LinearLayout mLayoutTag;

    /**
     * Any tag other than "DEFAULT" shows the color tag. pTag must not be null, because equals is
     * called on it. The tag container's gravity is updated after every change.
     */
    private void setColorTag(String pTag) {
        if (mColorTag == null) {
            return;
        }

        if (pTag.equals("DEFAULT")) {
            mColorTag.setVisibility(View.GONE);
        } else {
            mColorTag.setVisibility(View.VISIBLE);
        }

        updateLayoutTagGravity();
    }

    private void setOnClickListener(View.OnClickListener clickListener) {
        View view = getView();
        if (view == null) {
            return;
        }
        view.setOnClickListener(clickListener);
    }


    /**
     * The tag container's parent must be a FrameLayout, because its layout params are cast to
     * FrameLayout.LayoutParams. The color tag and speed text views must both have been found.
     * Example: if both are visible the container is centered horizontally; if either is hidden it
     * sits at the top right.
     */
    private void updateLayoutTagGravity() {
        if (mLayoutTag != null) {
            FrameLayout.LayoutParams frameLayout_layoutParams = (FrameLayout.LayoutParams) mLayoutTag.getLayoutParams();
            if (mColorTag.getVisibility() == View.VISIBLE && mSpeedTextView.getVisibility() == View.VISIBLE) {
                // 同时显示微标和倍速时，进行居中显示
                frameLayout_layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                frameLayout_layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            }
            mLayoutTag.requestLayout();
        }
    }

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup container) {
        // Returns the existing view, so a repeated create call does not inflate again or replace
        // the child references.
        if(getView() != null){
            return getView();
        }
        int layoutId = R.layout.qmt_component_bottombar_more_button;
        View view;
        if (layoutInflater instanceof LayoutInflater) {
            view = XMLParseInstrumentation.inflate((LayoutInflater) layoutInflater, layoutId,
                    container, false);
        } else {
            view = layoutInflater.inflate(layoutId, container, false);
        }
        mLayoutTag = view.findViewById(R.id.layout_tag);
        mColorTag = view.findViewById(R.id.color_tag);
        mSpeedTextView = view.findViewById(R.id.speed_text_view);
        return view;
    }

    @Override
    protected void onUnbindViewModel() {
        setOnClickListener(null);
    }

    @Override
    protected void onBindViewModel(MoreButtonComponentViewModel componentViewModel) {
        setOnClickListener(componentViewModel.getMoreClickListener());
    }
}
