/*
 * A flexbox that keeps children ordered by their adapter position, whatever order they are added
 * in. Each child is tagged with that position, and the insertion slot is found by scanning back
 * from the end.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel.R;
import com.tencent.qqlive.plugin.common.view.FlexboxLayout;

public class MorePanelFlexbox extends FlexboxLayout {

    public MorePanelFlexbox(Context context) {
        super(context);
    }

    public MorePanelFlexbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MorePanelFlexbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 记录，这样可以保证生成view和显示排序的先后
    private static final String PANEL_INDEX = "panel_index";

    // 拿到在flexbox中的真实下标
    private int getRealIndex(View child, int index) {
        // Every child must already carry the panel_index tag, or the int unboxing fails. For
        // example, with tags [0, 2, 5] and index 3, the scan stops at tag 2 and returns 2, so the
        // child goes before tag 5.
        int realIndex = getChildCount();
        for (int i = getChildCount() -1; i >= 0; i--) {
            int count = (int)getChildAt(i).getTag(R.id.panel_index);
            if (index < count) {
                realIndex = i;
            } else {
                break;
            }
        }
        return realIndex;
    }

    @Override
    public void addView(View child, int index) {
        // 保存在adapter中的位置
        child.setTag(R.id.panel_index, index);
        // 变换为在flexbox中的位置显示，这样永远是有序显示的
        super.addView(child, getRealIndex(child, index));
    }
}
