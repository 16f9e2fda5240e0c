/*
 * A ConstraintLayout that inflates a fixed layout holding an icon and a text view, and uses them
 * to show one state of an IconStatus. refreshView picks the resource to draw from the status
 * flags.
 */
package com.tencent.qqlive.plugin.common.component.databinding;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqlive.plugin.common.R;

import app.capability.ColorParser;

public class OperateIconStatusView extends ConstraintLayout {

    private View mLayout;

    private ImageView mIconView;

    private TextView mTextView;


    public OperateIconStatusView(Context context) {
        super(context);
        initView(context);
    }

    public OperateIconStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OperateIconStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view, so the lookups below search its own
        // children.
        mLayout = inflater.inflate(R.layout.qmt_operate_button, this, true);
        mIconView = mLayout.findViewById(R.id.operate_icon);
        mTextView = mLayout.findViewById(R.id.operate_text);
    }

    public void refreshView(IconStatus iconStatus) {
        if (iconStatus == null) {
            return;
        }
        // Disabled wins over selected, and a missing state resource falls back to normal. For
        // example, disabled and selected both true with disableRes null draws normalRes. normalRes
        // is dereferenced whenever it is chosen or a title is empty, so it is expected to be set.
        IconStatus.StatusResource targetResource = iconStatus.normalRes;
        if (iconStatus.isDisabled) {
            targetResource = iconStatus.disableRes != null ? iconStatus.disableRes : targetResource;
        } else if (iconStatus.isSelected) {
            targetResource = iconStatus.selectedRes != null ? iconStatus.selectedRes : targetResource;
        }
        // An empty title in the chosen state falls back to the normal title, while color and image
        // always come from the chosen state.
        String title = TextUtils.isEmpty(targetResource.title) ? iconStatus.normalRes.title : targetResource.title;
        mTextView.setText(title);
        mTextView.setTextColor(ColorParser.getColor(targetResource.titleColor));
        mIconView.setImageResource(targetResource.imageRes);
    }
}
