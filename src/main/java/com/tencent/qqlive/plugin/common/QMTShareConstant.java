/*
 * Colour resource ids for panel button states. They are ids, not colours, so resolve them through
 * a Context before use.
 */
package com.tencent.qqlive.plugin.common;

/**
 * 面板按钮各状态的图标、文字颜色（颜色资源 id）。
 */
public class QMTShareConstant {
    /**
     * Icons and text share the same resource for both the default and selected states, but not for
     * the disabled state.
     */
    public static final int ICON_COLOR_DEFAULT = R.color.skin_c1;
    public static final int ICON_COLOR_SELECTED = R.color.skin_cb;
    public static final int ICON_COLOR_DISABLE = R.color.old_kc5_30;
    public static final int TEXT_COLOR_DEFAULT = R.color.skin_c1;
    public static final int TEXT_COLOR_WHITE = R.color.white;
    public static final int TEXT_COLOR_SELECTED = R.color.skin_cb;
    public static final int TEXT_COLOR_DISABLE = R.color.old_kc1_30;
}
