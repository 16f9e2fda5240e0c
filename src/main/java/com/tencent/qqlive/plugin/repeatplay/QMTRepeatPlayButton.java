/*
 * Builds the repeat-play button by inflating a layout into this FrameLayout and keeping its icon
 * and label children. It recolors both for three looks: disabled, selected and default. setEnabled
 * paints the disabled look, and updateState picks selected or default only while the view is
 * enabled, so callers set enablement first and then push the checked state.
 */
package com.tencent.qqlive.plugin.repeatplay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.plugin.common.QMTShareConstant;

import app.capability.ColorParser;
import app.capability.DimenConverter;

public class QMTRepeatPlayButton extends FrameLayout{

    private View mLayout;
    private ImageButton mIconView;
    private TextView mTextView;

    public QMTRepeatPlayButton(Context context, boolean isPortrait) {
        super(context);
        initView(context);
    }

    /**
     * The inflater is typed as LayoutInflater, so a non-null one always passes the instanceof
     * check and the else branch does the inflating. The icon and label lookups need those ids in
     * the layout, or later recoloring fails with NullPointerException.
     */
    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (!(layoutInflater instanceof LayoutInflater)) {
            mLayout = layoutInflater.inflate(R.layout.qmt_repeat_button, this, true);
        } else {
            mLayout = XMLParseInstrumentation.inflate(layoutInflater, R.layout.qmt_repeat_button, this, true);
        }
        mIconView = mLayout.findViewById(R.id.repeat_icon);
        mTextView = mLayout.findViewById(R.id.repeat_text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Only the disabled case repaints here; re-enabling keeps the grey icon and text until
        // updateState runs again.
        if(!enabled) {
            Drawable drawable = DimenConverter.getDrawable(R.drawable.player_plug_in_loop_new,
                    QMTShareConstant.ICON_COLOR_DISABLE);
            mTextView.setTextColor(ColorParser.parse(QMTShareConstant.TEXT_COLOR_DISABLE));
            mIconView.setImageDrawable(drawable);
        }
    }

    public void updateState(Boolean checked) {
        // While disabled, the grey look from setEnabled(false) stays; a null checked would throw
        // on unboxing at the if below.
        if(!isEnabled()) {
            return;
        }

        Drawable drawable;
        if(checked) {
            drawable = DimenConverter.getDrawable(R.drawable.player_plug_in_loop_act_new,
                    QMTShareConstant.ICON_COLOR_SELECTED);
            mTextView.setTextColor(ColorParser.parse(QMTShareConstant.TEXT_COLOR_SELECTED));
        } else {
            drawable = DimenConverter.getDrawable(R.drawable.player_plug_in_loop_new,
                    QMTShareConstant.ICON_COLOR_DEFAULT);
            mTextView.setTextColor(ColorParser.parse(QMTShareConstant.TEXT_COLOR_DEFAULT));
        }

        mIconView.setImageDrawable(drawable);
    }
}
