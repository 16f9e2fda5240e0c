/*
 * Shared sizes, counts and color strings for the definition choice layouts. Each size is converted
 * from dp to pixels by DimenConverter.dpToPx once, when the class is initialized, and is then
 * fixed as a static final value. The colors are kept as hex strings, not as parsed ints.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition;

import app.capability.DimenConverter;

public class VideoDefinitionConstant {
    public static final int ITEM_GRID_HORIZONTAL_SPACING = DimenConverter.dpToPx(8.0f);
    public static final int ITEM_GRID_VERTICAL_SPACING = DimenConverter.dpToPx(8.0f);
    public static final int ITEM_LINEAR_COMMON_ITEM_SPACING = DimenConverter.dpToPx(8.0f);

    /**
     * These float fields hold the int pixel result of dpToPx, widened to float.
     */
    public static final float LIMIT_SMALL_ITEM_TEXT_WIDTH = DimenConverter.dpToPx(88.0f);

    public static final float BIG_ITEM_SIZE = DimenConverter.dpToPx(128.0f);
    public static final float SMALL_ITEM_SIZE = DimenConverter.dpToPx(96.0f);
    public static final int LOGO_TEXT_SIZE = DimenConverter.dpToPx(18.0f);

    /**
     * The first item gets 0 dp of margin and every later item gets 36 dp.
     */
    public static final int CATEGORY_GRID_FIRST_ITEM_SPACING = DimenConverter.dpToPx(0.0f); // 第一个item margin
    public static final int CATEGORY_GRID_COMMON_ITEM_SPACING = DimenConverter.dpToPx(36.0f); // 不是第一个item margin
    public static final int CATEGORY_LINEAR_COMMON_ITEM_SPACING = DimenConverter.dpToPx(24.0f);
    public static final int LINEAR_STYLE_PLAYER_QUALITY_LIST_LAYOUT_BOTTOM_MARGIN = DimenConverter.dpToPx(40.0f);
    public static final int GRID_STYLE_HDR_PLUS_LAYOUT_TOP_MARGIN = DimenConverter.dpToPx(56.0f);
    public static final int LINEAR_STYLE_HDR_PLUS_LAYOUT_TOP_MARGIN = DimenConverter.dpToPx(36.0f);
    public static final int LINEAR_STYLE_HDR_PLUS_LAYOUT_BOTTOM_MARGIN = DimenConverter.dpToPx(20.0f);
    public static final int GRID_STYLE_HDR_PLUS_LAYOUT_BOTTOM_MARGIN = DimenConverter.dpToPx(36.0f);

    /**
     * The grid has three columns by default.
     */
    public static final int DEFAULT_PLAYER_QUALITY_GRID_COUNT = 3;

    /**
     * Tells video quality entries from audio quality entries.
     */
    public enum NormalQualityType {
        Video, Audio
    }

    public static final String HDR10_PLUS_DEFINITION_LOTTIE = "https://files.example/vupload/202005/4f86ff1589793119608.zip";

    /**
     * This value has eight hex digits with a leading alpha byte of FF, while the colors below have
     * six digits and no alpha byte.
     */
    public static final String SUB_TEXT_UNSELECTED_COLOR = "#FFD6AB56";

    public static final String SELECTED_COLOR = "#FF6022";
    public static final String HDR_PLUS_SELECTED_COLOR = "#F3363C";
    public static final String UNSELECTED_COLOR = "#FFFFFF";
}
