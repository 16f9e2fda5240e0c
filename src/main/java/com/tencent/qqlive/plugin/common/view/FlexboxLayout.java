/*
 * A subclass of the flexbox library's layout with no added behaviour, giving the player panels a
 * layout type of their own for use in code and XML.
 */
package com.tencent.qqlive.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 播放器面板使用的弹性布局，基于 flexbox 库的 FlexboxLayout。
 */
public class FlexboxLayout extends com.google.android.flexbox.FlexboxLayout {

    public FlexboxLayout(Context context) {
        super(context);
    }

    /**
     * XML inflation calls this two-argument form, so removing it would break layouts that declare
     * this view.
     */
    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
