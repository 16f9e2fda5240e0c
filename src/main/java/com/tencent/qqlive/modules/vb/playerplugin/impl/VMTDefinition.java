/*
 * Quality levels: eleven shared constants plus fresh copies made by fromNames, each carrying a
 * rank, a request name and two string resources. fromNames looks a name up in DEFINITIONS and
 * copies the match, so the copy can hold its own url without touching the constant. Equality and
 * hashing use only the request name, so a copy equals its constant whatever its url.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.vmtplayer.R;

import java.util.Objects;

import app.capability.AppContext;
import app.capability.StringUtils;

/**
 * 清晰度。value 越大清晰度越高（音频最低）；matchedName 是向播放器请求该清晰度时用的名字；
 * 可以带一个该清晰度的播放地址（url）。两个清晰度的 matchedName 相同即视为同一清晰度。
 */
public class VMTDefinition {
    /**
     * HDR10, HDR_PLUS and DOLBY share one long-name resource and differ only in their
     * abbreviations. K_4 and K_8 use a single resource for both names.
     */
    public static final VMTDefinition AUDIO = new VMTDefinition(0, "audio", R.string.definition_audio, R.string.definition_audio_abbr);
    public static final VMTDefinition MSD = new VMTDefinition(1, "msd", R.string.definition_msd, R.string.definition_msd_abbr);
    public static final VMTDefinition SD = new VMTDefinition(2, "sd", R.string.definition_sd, R.string.definition_sd_abbr);
    public static final VMTDefinition HD = new VMTDefinition(3, "hd", R.string.definition_hd, R.string.definition_hd_abbr);
    public static final VMTDefinition SHD = new VMTDefinition(4, "shd", R.string.definition_shd, R.string.definition_shd_abbr);
    /**
     * BD requests the name "fhd", so fromNames("bd") finds no match and falls back to HD.
     */
    public static final VMTDefinition BD = new VMTDefinition(5, "fhd", R.string.definition_bd, R.string.definition_bd_abbr);
    public static final VMTDefinition HDR10 = new VMTDefinition(6, "hdr10", R.string.definition_hdr, R.string.definition_hdr_abbr);
    public static final VMTDefinition HDR_PLUS = new VMTDefinition(7, "hdr+", R.string.definition_hdr, R.string.definition_hdr_plus_abbr);
    public static final VMTDefinition DOLBY = new VMTDefinition(8, "dolby", R.string.definition_hdr, R.string.definition_dolby_abbr);
    public static final VMTDefinition K_4 = new VMTDefinition(9, "uhd", R.string.definition_4k, R.string.definition_4k);
    public static final VMTDefinition K_8 = new VMTDefinition(10, "8k", R.string.definition_8k, R.string.definition_8k);

    /**
     * 从高到低排列的全部清晰度。
     */
    public static final VMTDefinition[] DEFINITIONS = {K_8, K_4, DOLBY, HDR_PLUS, HDR10, BD, SHD, HD, SD, MSD, AUDIO};

    private final int mValue;
    private final String mMatchedName;
    private final int mLNameRes;
    private final int mSNameRes;
    /**
     * The only field that can change after construction on the shown paths, through setUrl.
     */
    private String mUrl;
    /**
     * 帧率，未知时为 0。
     */
    private int mVfps;
    /**
     * 该清晰度下整个视频的大小（字节），未知时为 0。
     */
    private long mFileSize;

    /**
     * Private, so instances come only from the constants and from fromNames.
     */
    private VMTDefinition(int value, String matchedName, int lNameRes, int sNameRes) {
        mValue = value;
        mMatchedName = matchedName;
        mLNameRes = lNameRes;
        mSNameRes = sNameRes;
    }

    /**
     * 由名字得到一个新的清晰度对象（可以再设置自己的 url）；不认识的名字按 HD 处理。
     */
    public static VMTDefinition fromNames(String name) {
        // Default for null, empty or unknown names; for example, "xyz" yields a copy of HD.
        VMTDefinition base = HD;
        if (!TextUtils.isEmpty(name)) {
            for (VMTDefinition definition : DEFINITIONS) {
                // Case-insensitive, so "SHD" matches shd.
                if (definition.mMatchedName.equalsIgnoreCase(name)) {
                    base = definition;
                    break;
                }
            }
        }
        // Always a new object, even on a match, so setUrl on the result never alters a shared
        // constant.
        return new VMTDefinition(base.mValue, base.mMatchedName, base.mLNameRes, base.mSNameRes);
    }

    public int value() {
        return mValue;
    }

    public String getMatchedName() {
        return mMatchedName;
    }

    /**
     * 完整名称，如“超清 720P”；应用未初始化时为空。
     */
    public String getLName() {
        // The application check runs on every call, so the result can change from null to a string
        // once the app is set up.
        return AppContext.getApplication() == null ? null : StringUtils.getString4(mLNameRes);
    }

    /**
     * 简称，如“超清”；应用未初始化时为空。
     */
    public String getsName() {
        return AppContext.getApplication() == null ? null : StringUtils.getString4(mSNameRes);
    }

    /**
     * 英文名（即请求名，如 "8k"）。
     */
    public String getEName() {
        return mMatchedName;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public int getVfps() {
        return mVfps;
    }

    /**
     * 高帧率（超过 30 帧）时需要显示帧率。
     */
    public boolean isNeedShowVfps() {
        // Strict comparison: 30 gives false, 60 gives true.
        return mVfps > 30;
    }

    /**
     * 帧率文字，如 "60帧"；帧率未知时为空串。
     */
    public String getDefnRate() {
        // Any non-positive rate, not only 0, gives the empty string; 60 gives "60帧".
        return mVfps > 0 ? mVfps + "帧" : "";
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Returns this for chaining. Called on a shared constant such as HD, it changes the url that
     * every user of that constant sees.
     */
    public VMTDefinition setUrl(String url) {
        mUrl = url;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VMTDefinition)) {
            return false;
        }
        // Only the request name counts: two copies of HD with different urls are equal. The name
        // is never null for instances built by this class.
        return mMatchedName.equals(((VMTDefinition) o).mMatchedName);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the two consistent in
        // hash-based collections.
        return Objects.hash(mMatchedName);
    }

    @Override
    public String toString() {
        // Shows only the request name and the url.
        return "VMTDefinition{" + mMatchedName + ", url=" + mUrl + "}";
    }
}
