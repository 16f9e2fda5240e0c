/*
 * Builds ConstraintLayout parameters that pin a tip view to its parent. Each static method makes a
 * new object on every call, so a caller can change the result without affecting other tips. Left
 * and right are always tied to the parent, which centres a wrap-content view horizontally. The top
 * and bottom constraints set the vertical position.
 */
package com.tencent.qqlive.plugin.tipsmanager;

import androidx.constraintlayout.widget.ConstraintLayout;

public class QMTTipsLayoutParamHelper {

    /**
     * Only bottomToBottom is set on the vertical axis, so the wrap-content view sits centred on
     * the parent's bottom edge.
     */
    public static ConstraintLayout.LayoutParams bottomLayoutParam() {
        ConstraintLayout.LayoutParams layoutParam = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParam.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        return layoutParam;
    }

    /**
     * Tying both top and bottom to the parent centres the view vertically as well as horizontally.
     */
    public static ConstraintLayout.LayoutParams centerLayoutParam() {
        ConstraintLayout.LayoutParams layoutParam = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParam.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        return layoutParam;
    }

    /**
     * MATCH_PARENT on both axes, with all four edges pinned, makes the view cover the whole
     * parent.
     */
    public static ConstraintLayout.LayoutParams fullScreenLayoutParam() {
        ConstraintLayout.LayoutParams layoutParam = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        layoutParam.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParam.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        return layoutParam;
    }

    /**
     * Top-edge counterpart of bottomLayoutParam: only topToTop is set on the vertical axis.
     */
    public static ConstraintLayout.LayoutParams topLayoutParam() {
        ConstraintLayout.LayoutParams layoutParam = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParam.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        return layoutParam;
    }
}
