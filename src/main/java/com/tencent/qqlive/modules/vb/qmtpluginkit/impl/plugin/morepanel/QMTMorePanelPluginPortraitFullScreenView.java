/*
 * Portrait full-screen variant of the more panel view. It inflates
 * qmt_plugin_more_panel_vertical_stream instead of the default layout. It applies the padding
 * value pushed by the view model to the top and bottom of more_root_layout, not to the left and
 * right of the root view.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;

public class QMTMorePanelPluginPortraitFullScreenView extends QMTMorePanelPluginView {
    @Override
    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup container) {
        if(getView() != null){
            return getView();
        }
        int layoutId = R.layout.qmt_plugin_more_panel_vertical_stream;
        View view;
        if (layoutInflater instanceof LayoutInflater) {
            view = XMLParseInstrumentation.inflate((LayoutInflater) layoutInflater, layoutId,
                    container, false);
        } else {
            view = layoutInflater.inflate(layoutId, container, false);
        }
        return view;
    }

    @Override
    protected void supportNotchDisplay(Integer value) {
        View morePanelView = getView();
        if (morePanelView == null) {
            return;
        }
        ConstraintLayout moreRootLayout =
                morePanelView.findViewById(R.id.more_root_layout);
        if (moreRootLayout == null) {
            return;
        }
        // A null value counts as 0. Padding is set only when top or bottom differs from the value,
        // and left and right are kept. Example: value 24 with top 0 sets both top and bottom to
        // 24.
        int horizonPadding = value == null ? 0 : value;
        int paddingTop = moreRootLayout.getPaddingTop();
        int paddingBottom = moreRootLayout.getPaddingBottom();
        if (paddingTop != horizonPadding || paddingBottom != horizonPadding) {
            moreRootLayout.setPadding(moreRootLayout.getPaddingLeft(),
                    horizonPadding,
                    moreRootLayout.getPaddingRight(),
                    horizonPadding);
        }
    }
}
