/*
 * Maps a player definition level and an audio track to the labels, sub-labels and drawable ids
 * that a definition picker shows. It also orders and filters the definitions offered to the user,
 * and sizes and decorates the picker's views. Logo text is chosen through a fixed order of checks.
 * First comes a long name when the guide button is shown, then the definition's own rate text,
 * then a lookup table by numeric level, with an optional frame-rate suffix added at the end. Every
 * method is static and no mutable state is shared, so calls can be made in any order.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.normaldefinition.IDefinitionFilterCallback;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

import app.capability.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoDefinitionHelper {
    private static final String TAG = "VideoDetailDefinitionHelper";

    private static final String LONG_NAME = "long_name";
    private static final String MAIN_NAME = "main_name";
    private static final String SHORT_NAME = "short_name";
    private static final String DEF_AUTO_S_NAME = "自动画质";
    public static final String DEF_AUTO_LOGO_TXT = "Auto";
    public static final String EMPTY_STRING = "";

    private static final String GUIDE_DISPLAY = "guide_display";

    public static final String DEFINITION_PLAYER = "definition_player";
    public static final String LAST_DEFINITION_PLAYER = "last_definition_player";
    public static final String LAST_DEFINITION_FOR_ADAPTIVE = "last_definition_for_adaptive";

    public static final String AUDIO_TRACK_DB = "db";

    public static final int DEFAULT = 0;
    public static final int NBA = 1;
    /**
     * getProjectionSubText uses SUB_TEXT_1080P for exactly the BD level, and SUB_TEXT_HDR or
     * SUB_TEXT_UHD for any level above BD, split by isTVDefintion.
     */
    public static final String SUB_TEXT_HDR = "星河影音VIP尊享";
    public static final String SUB_TEXT_UHD = "超级影视VIP专享";
    public static final String SUB_TEXT_1080P = "极光TV投屏限免";
    /**
     * 自适应画质
     */
    public static final String ADAPTIVE_DEFINITION = "adaptive";
    public static final String EIGHT_K = "8k";
    public static final String I_MAX = "imax";
    public static final String THREE_D = "3d";
    /**
     * 可变播放帧率码率加/帧率
     */
    public static final String DEFINITION_FRAME_RATE_NAME_BUTTON = "%s/%d";

    /**
     * 定义Video的画质
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DefinitionVideoLists {
        /**
         * These numbers are compared with VMTDefinition.value(), and their order matters: checks
         * such as value() > BD (5) treat HDR, HDR_PLUS, DOLBY, K_4 and K_8 as premium tiers, while
         * AUDIO and the lower levels are not.
         */
        int AUDIO = 0; // 纯音频
        int MSD = 1; // 流畅
        int SD = 2; // 标清
        int HD = 3; // 高清
        int SHD = 4;// 超清
        int BD = 5; // 蓝光
        int HDR = 6; // 臻彩视界
        int HDR_PLUS = 7; // 新版臻彩
        int DOLBY = 8; // 杜比视界
        int K_4 = 10; // 4k
        int K_8 = 11; // 8k
        /**
         * Being negative, ADAPTIVE never passes a "greater than BD" test; isAdaptiveDefinition
         * matches on this value.
         */
        int ADAPTIVE = -2; // 自适应画质
    }

    /**
     * 定义Video画质常量
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DefinitionVideoName {
        String AUDIO = "纯音频";
        String MSD = "流畅";
        String SD = "标清";
        String HD = "高清";
        String SHD = "超清";
        String BD = "蓝光";
        String HDR = "臻彩视界";
        String DOLBY = "杜比视界";
        String DOLBY_ATMOS = "杜比视界·全景声";
        String DOLBY_SURROUND = "杜比视界·杜比音效";
    }

    /**
     * 定义Video高大上画质常量
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DefinitionVideoValue {
        String AUDIO = "纯音频";
        /**
         * These are the short logo labels returned by getVideoDefinitionLogoText(int). DOLBY has
         * no entry here, so level 8 reaches the default branch and gets an empty label.
         */
        String MSD = "180P";
        String SD = "270P";
        String HD = "480P";
        String SHD = "720P";
        String BD = "1080P";
        String HDR = "HDR";
        String HDR_PLUS = "臻彩";
        String K_4 = "4k";
        String K_8 = "8k";
    }

    /**
     * 定义Audio画质常量
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DefinitionAudioName {
        String ACC = "默认音质";
        String DOLBY = "杜比音效";
        String DOLBY_ATMOS = "杜比全景声";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DefinitionLogo {
        /**
         * VIDEO_DOLBY and AUDIO_DOLBY refer to the same drawable, so the video and audio variants
         * look identical.
         */
        int HDR_PLUS = R.drawable.player_panel_hdr_plus_off;
        int VIDEO_DOLBY = R.drawable.dolby_unselected_btn;

        int AUDIO_DEFAULT = R.drawable.player_definition_audio_default;
        int AUDIO_DOLBY = R.drawable.dolby_unselected_btn;
    }

    /**
     * Example: a BD definition (5) with empty rate text, vfps display on, vfps 60 and format
     * "%s/%d" takes the table path: "1080P" becomes "1080P/60". A null definition short-circuits
     * to the empty string.
     */
    public static String getVideoDefinitionLogoText(VMTDefinition definition, String frameRateFormat, boolean displayGuideBtn) {
        if (definition == null) {
            return EMPTY_STRING;
        }

        // This check comes before the rate-text checks, so with the guide button shown, any level
        // above BD shows its long name with no frame-rate suffix, even when rate text exists.
        if (displayGuideBtn && definition.value() > DefinitionVideoLists.BD) {
            return definition.getLName();
        }

        if (!TextUtils.isEmpty(definition.getDefnRate())) {
            return appendFrameRateValue(definition, definition.getDefnRate(), frameRateFormat);
        }

        return appendFrameRateValue(definition, getVideoDefinitionLogoText(definition.value()), frameRateFormat);
    }

    /**
     * Unlisted levels, including ADAPTIVE and DOLBY (8), go to the boolean overload, which returns
     * "" for both true and false.
     */
    private static String getVideoDefinitionLogoText(int definition) {
        switch (definition) {
            case DefinitionVideoLists.AUDIO:
                return DefinitionVideoValue.AUDIO;
            case DefinitionVideoLists.MSD:
                return DefinitionVideoValue.MSD;
            case DefinitionVideoLists.SD:
                return DefinitionVideoValue.SD;
            case DefinitionVideoLists.HD:
                return DefinitionVideoValue.HD;
            case DefinitionVideoLists.SHD:
                return DefinitionVideoValue.SHD;
            case DefinitionVideoLists.BD:
                return DefinitionVideoValue.BD;
            case DefinitionVideoLists.HDR:
                return DefinitionVideoValue.HDR;
            case DefinitionVideoLists.HDR_PLUS:
                return DefinitionVideoValue.HDR_PLUS;
            case DefinitionVideoLists.K_4:
                return DefinitionVideoValue.K_4;
            case DefinitionVideoLists.K_8:
                return DefinitionVideoValue.K_8;
            default:
                return getVideoDefinitionLogoText(
                        definition == DefinitionVideoLists.ADAPTIVE);
        }
    }

    private static int getVideoDefinitionLogoImage(int definition) {
        switch (definition) {
            case DefinitionVideoLists.AUDIO:
            case DefinitionVideoLists.MSD:
            case DefinitionVideoLists.SD:
            case DefinitionVideoLists.HD:
            case DefinitionVideoLists.SHD:
            case DefinitionVideoLists.BD:
            case DefinitionVideoLists.HDR:
            case DefinitionVideoLists.K_4:
            case DefinitionVideoLists.K_8:
                return -1;
            default:
                return -1;
        }
    }

    public static int getVideoDefinitionLogoImage(VMTDefinition definition) {
        if (definition == null) {
            return -1;
        }
        return getVideoDefinitionLogoImage(definition.value());
    }

    /**
     * A null track gets the default drawable, the same result as any audio type other than 2, 3 or
     * 4.
     */
    public static int getAudioDefinitionLogoImage(TVKNetVideoInfo.AudioTrackInfo audioInfo) {
        if (audioInfo == null) {
            return DefinitionLogo.AUDIO_DEFAULT;
        }
        final int audioType = audioInfo.getAudioType();
        // 2、3、4 为杜比类音轨
        return (audioType == 2 || audioType == 3
                || audioType == 4)
                ? DefinitionLogo.AUDIO_DOLBY : DefinitionLogo.AUDIO_DEFAULT;
    }

    private static String getVideoDefinitionLogoText(boolean isAdaptiveDefinition) {
        return EMPTY_STRING;
    }

    private static String appendFrameRateValue(VMTDefinition definition, String logoText, String frameRateFormatString) {

        // Formatting happens only when all three conditions hold; otherwise logoText is returned
        // unchanged. If the format's placeholders don't match a string followed by getVfps(),
        // String.format throws.
        if (definition != null && definition.isNeedShowVfps() &&
                !TextUtils.isEmpty(frameRateFormatString)) {
            // Locale.CHINESE makes the number formatting independent of the device locale.
            logoText = String.format(Locale.CHINESE, frameRateFormatString, logoText,
                    definition.getVfps());
        }
        return logoText;
    }

    /**
     * A null track and any unlisted audio type both fall back to the default quality name.
     */
    public static String getAudioMainText(TVKNetVideoInfo.AudioTrackInfo audioInfo) {
        if (audioInfo == null) {
            return DefinitionAudioName.ACC;
        }

        int audioType = audioInfo.getAudioType();
        // 2、4 为杜比音效，3 为杜比全景声
        switch (audioType) {
            case 2:
            case 4:
                return DefinitionAudioName.DOLBY;
            case 3:
                return DefinitionAudioName.DOLBY_ATMOS;
            default:
                return DefinitionAudioName.ACC;
        }
    }

    public static String getProjectionSubText(VMTDefinition definition) {
        // Levels are compared by numeric value rather than equals. definition is dereferenced at
        // once, so it must not be null. Levels below BD, and ADAPTIVE, reach the final null.
        if (definition.value() == VMTDefinition.BD.value()) {
            return SUB_TEXT_1080P;
        }

        if (definition.value() > VMTDefinition.BD.value()) {
            return isTVDefintion(definition) ? SUB_TEXT_UHD : SUB_TEXT_HDR;
        }

        return null;
    }

    /**
     * 判断是否为 8K、3D 或 IMAX 画质
     */
    private static boolean isTVDefintion(VMTDefinition definition) {
        // The comparison is case-sensitive against lowercase constants. Calling equals on the
        // constant side means a null English name just gives false.
        boolean eight = EIGHT_K.equals(definition.getEName());
        boolean threeD = THREE_D.equals(definition.getEName());
        boolean IMax = I_MAX.equals(definition.getEName());
        return eight || threeD || IMax;
    }

    public static String getAudioSubText(TVKNetVideoInfo.AudioTrackInfo audioInfo, int dbBandwidth) {
        return EMPTY_STRING;
    }

    /**
     * Server-provided short names take priority over the fixed table. A null definition returns
     * null, while an unknown level returns "" from the fallback.
     */
    public static String getVideoMainText(VMTDefinition definition, VMTDefinition lastDefinition, boolean isRealDefinition) {
        if (definition == null) {
            return null;
        }
        if (!TextUtils.isEmpty(definition.getsName())) {
            return definition.getsName();
        }

        return getVideoMainText(definition);
    }

    public static String getVideoSubText(VMTDefinition definition, int dbBandwidth, boolean showProjectionButton) {
        // Callers must handle both results: the projection path can return null, while the other
        // path returns "".
        return showProjectionButton
                ? getProjectionSubText(definition)
                : getVideoSubText(definition, dbBandwidth);
    }

    public static String getVideoSubText(VMTDefinition definition, int dbBandwidth) {
        return EMPTY_STRING;
    }

    private static String getVideoMainText(VMTDefinition definition) {
        // HDR_PLUS, K_4, K_8 and ADAPTIVE have no case here and produce "".
        switch (definition.value()) {
            case DefinitionVideoLists.AUDIO:
                return "纯音频";
            case DefinitionVideoLists.MSD:
                return "流畅";
            case DefinitionVideoLists.SD:
                return "标清";
            case DefinitionVideoLists.HD:
                return "高清";
            case DefinitionVideoLists.SHD:
                return "超清";
            case DefinitionVideoLists.BD:
                return "蓝光";
            case DefinitionVideoLists.HDR:
                return "臻彩视界";
            case DefinitionVideoLists.DOLBY:
                return "杜比视界";
            default:
        }
        return EMPTY_STRING;
    }

    /**
     * 根据码率判断不同画质button是否需要展示引导
     *
     * @param definition
     */
    public static boolean isShowGuideButton(VMTDefinition definition) {
        if (VMTDefinition.HDR_PLUS.equals(definition)) {
            return true;
        }

        if (VMTDefinition.HDR10.equals(definition)) {
            return true;
        }

        if (VMTDefinition.DOLBY.equals(definition)) {
            return true;
        }

        // BD is the only level whose guide depends on a per-definition flag. The other three
        // always show the guide, and everything else never does.
        if (VMTDefinition.BD.equals(definition)) {
            // 蓝光仅在需要展示帧率时展示引导
            return definition.isNeedShowVfps();
        }

        return false;
    }

    public static boolean isAdaptiveDefinition(VMTDefinition definition) {
        // A null definition is treated as not adaptive.
        return definition != null && definition.value() ==
                VideoDefinitionHelper.DefinitionVideoLists.ADAPTIVE;
    }

    public static boolean isShowGuideButton(TVKNetVideoInfo.AudioTrackInfo audioTrackInfo) {
        return AudioDefinitionHelper.isDolbyAudioType(audioTrackInfo);
    }

    /**
     * An empty name leaves the current width untouched. Otherwise the width is chosen between two
     * preset sizes by measured text width.
     */
    public static void fixItemWidth(String name, View item, Paint paint) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        final boolean bigSizeItem = isBigSize(name, paint);
        if (bigSizeItem) {
            setItemSize(item, VideoDefinitionConstant.BIG_ITEM_SIZE);
        } else {
            setItemSize(item, VideoDefinitionConstant.SMALL_ITEM_SIZE);
        }
    }
    public static List<VMTDefinition> getShowDefinitionList(
            List<VMTDefinition> definitions,
            boolean isMember,
            IDefinitionFilterCallback callback) {
        // The result follows the order of VMTDefinition.DEFINITIONS, not the input order. A null
        // input yields null; an empty input yields an empty list.
        if (definitions == null) {
            return null;
        }
        ArrayList<VMTDefinition> showDefinitionList = new ArrayList<>();
        for (int i = 0; i < VMTDefinition.DEFINITIONS.length; i++) {
            for (VMTDefinition originalDefinition : definitions) {
                // Non-members never get the AUDIO level. For every other input, an entry counts
                // only if it equals the canonical definition at position i.
                if (!(!isMember && originalDefinition.value() == VMTDefinition.AUDIO.value())
                        && VMTDefinition.DEFINITIONS[i].equals(originalDefinition)) {
                    // HDR_PLUS is never added here, but the callback below still receives it. It
                    // is given the partial list built so far, so it can add to or react to that
                    // list.
                    if (!VMTDefinition.HDR_PLUS.equals(originalDefinition)) {
                        showDefinitionList.add(originalDefinition);
                    }

                    if (callback != null) {
                        callback.onFilter(showDefinitionList, originalDefinition);
                    }

                    // Only the first input equal to each canonical entry is used, so duplicate
                    // inputs collapse into a single item.
                    break;
                }
            }

        }
        return showDefinitionList;
    }

    private static boolean isBigSize(String firstText, Paint paint) {
        // The text measured includes the frame-rate suffix string, so the size is picked as if a
        // suffix were shown. The result depends on the paint's current text size.
        return paint.measureText(firstText + StringUtils.getString4(R.string.definition_frame_rate_name)) >
                VideoDefinitionConstant.LIMIT_SMALL_ITEM_TEXT_WIDTH;
    }

    // 宽度与目标尺寸不一致时才更新（目标尺寸已是像素值）
    private static void setItemSize(View item, float sizeDp) {
        // A null LayoutParams leaves the view unchanged. The float is truncated, so 120.7 becomes
        // 120. Nothing here requests a layout, so the new width takes effect on the next layout
        // pass.
        final ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams.width != (int) sizeDp)
                layoutParams.width = (int) sizeDp;
        }
    }

    public static void setListDecoration(
            RecyclerView list,
            RecyclerView.ItemDecoration decoration) {
        if (list != null && decoration != null) {
            try {
                // Every existing decoration is removed from index 0 until the count reaches zero,
                // so repeated calls replace rather than stack. If an exception is thrown, it is
                // swallowed, and the list may be left with fewer decorations than before.
                while (list.getItemDecorationCount() > 0) {
                    list.removeItemDecorationAt(0);
                }
                list.addItemDecoration(decoration);
            } catch (Exception e) {
                // 忽略异常
            }
        }
    }
}
