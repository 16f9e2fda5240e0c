/*
 * Immutable left, top, right and bottom padding in pixels, set once in the constructor.
 */
package com.tencent.qqlive.plugin.common;

/**
 * 视图四边的内边距（像素）。
 */
public class PaddingInfo {
    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    /**
     * The argument order matches View.setPadding(left, top, right, bottom).
     */
    public PaddingInfo(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public int getLeft() {
        return mLeft;
    }

    public int getTop() {
        return mTop;
    }

    public int getRight() {
        return mRight;
    }

    public int getBottom() {
        return mBottom;
    }
}
