/*
 * Text view that shows a millisecond time as a whole-second duration and avoids relayouts it does
 * not need. setTime rounds to seconds, smooths small jumps against the previously shown second,
 * and, under wrap_content width, pads the text with a space on each side away from its gravity. It
 * skips requestLayout when the measured text width stays the same. Changing layout params or
 * gravity re-applies that padding, or strips it when the width is not wrap_content.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.duration.durationview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.qqlive.qmtplayer.plugin.bottombar.TimeUtils;

import java.util.Objects;

/**
 * 秒级进度的时长控件
 */
public class DurationTextView extends AppCompatTextView {

    /**
     * Last raw value passed to setTime, returned unrounded by getTime.
     */
    private long mTimeMs;

    public DurationTextView(Context context) {
        super(context);
        // init

        setTime(0);
    }

    public DurationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init

        setTime(0);
    }

    public DurationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init

        setTime(0);
    }

    public long getTime() {
        return mTimeMs;
    }

    public void setTime(long timeMs) {
        mTimeMs = timeMs;

        CharSequence oldText = getText();
        CharSequence newText = formatDuration(timeMs);

        // Padding is added only under wrap_content, so a fixed-width label shows the bare
        // formatted text.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null && layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            newText = adaptWrapContent(newText);
        }

        // The comparison is made after padding, so a result equal to the displayed text causes
        // neither setText nor layout.
        if (Objects.equals(newText, oldText)) {
            return;
        }

        // While the flag is set, the requestLayout override drops layout passes triggered by
        // setText. It is cleared right after, so later changes still lay out normally.
        mIsSkipLayout = !needRequestLayout(newText, oldText);
        setText(newText);
        mIsSkipLayout = false;

    }

    /**
     * Last displayed second count, together with the wall-clock second in which it was shown; both
     * feed the smoothing in formatDuration.
     */
    private long mLastDuration;
    private long mLastTime;
    private boolean mIsSkipLayout;

    private String formatDuration(long duration) {
        String newDuration;

        long now = System.currentTimeMillis() / 1000;
        // Rounds to the nearest second, e.g. 1499 ms gives 1 and 1500 ms gives 2.
        long durSecond = Math.round(duration / 1000f);
        long delta = durSecond - mLastDuration;
        // A jump of exactly two seconds one wall-clock second after the last display is reduced to
        // one step, e.g. 10 shown at second t and 12 arriving at t+1 displays 11.
        if (now == mLastTime + 1 && Math.abs(delta) == 2) { // 平滑Duration（当时间卡顿的时候）
            if (delta > 0) { // 前进了
                durSecond = mLastDuration + 1;
            } else {
                durSecond = mLastDuration - 1;
            }
        } else if(now == mLastTime && Math.abs(delta) == 1) {
            durSecond = mLastDuration;
        }

        newDuration = TimeUtils.doFormatDuration(durSecond);
        // The adjusted value is stored, so the next comparison is made against what was actually
        // displayed.
        mLastDuration = durSecond;
        mLastTime = now;

        return newDuration;
    }

    /**
     * Returns false only when the width is wrap_content, the old text is non-empty and both texts
     * measure the same with the current paint. That is the only case where setTime suppresses the
     * layout pass.
     */
    private boolean needRequestLayout(CharSequence newText, CharSequence oldText) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            return true;
        }
        if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            return true;
        }

        if (TextUtils.isEmpty(oldText)) {
            return true;
        }

        float oldLen = getPaint().measureText(oldText, 0, oldText.length());
        float newLen = getPaint().measureText(newText, 0, newText.length());
        if (oldLen == newLen) {
            return false;
        }

        return true;
    }

    /**
     * Re-applies the side padding to the text already shown. It is called after layout params or
     * gravity change, because the padding depends on both.
     */
    private void reAdaptWrapContent() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        CharSequence oldText = getText();
        if (TextUtils.isEmpty(oldText)) {
            return;
        }
        CharSequence newText;
        if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // 复原去掉多余的空格
            newText = resetBothSidesSpace(oldText, false, false);
        } else {
            newText = adaptWrapContent(oldText);
        }

        if (Objects.equals(newText, oldText)) {
            return;
        }

        setText(newText);
    }

    private CharSequence adaptWrapContent(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        // Left or start is tested before right or end, so a gravity carrying both kinds of bits is
        // padded as left-aligned.
        if (matchGravities(Gravity.LEFT, Gravity.START)) {
            text = resetBothSidesSpace(text, false, true);
        } else if (matchGravities(Gravity.RIGHT, Gravity.END)) {
            text = resetBothSidesSpace(text, true, false);
        } else {
            // 默认Gravity.CENTER
            text = resetBothSidesSpace(text, true, true);
        }

        return text;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        reAdaptWrapContent();
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        reAdaptWrapContent();
    }

    /**
     * True when every bit of either the plain or the relative gravity constant is set in the
     * current gravity.
     */
    private boolean matchGravities(int llGravity, int absGravity) {
        int gravity = getGravity();

        return (gravity & llGravity) == llGravity || (gravity & absGravity) == absGravity;
    }

    /**
     * Adds or removes at most one space on each side. The text must be non-empty, which both
     * callers check first. Example: "01:05" with left false and right true becomes "01:05 ", and "
     * 01:05" becomes "01:05 ".
     */
    private CharSequence resetBothSidesSpace(CharSequence text, boolean isLeftSpace, boolean isRightSpace) {
        boolean jstLeftSpaceFlag = text.charAt(0) == ' ';
        if (isLeftSpace && !jstLeftSpaceFlag) {
            // 补充左空格
            text = ' ' + text.toString();
        } else if (!isLeftSpace && jstLeftSpaceFlag) {
            // 除去多余的左空格
            text = text.subSequence(1, text.length());
        }

        boolean jstRightSpaceFlag = text.charAt(text.length() - 1) == ' ';
        if (isRightSpace && !jstRightSpaceFlag) {
            // 补充右空格
            text = text + " ";
        } else if (!isRightSpace && jstRightSpaceFlag) {
            // 除去多余的右空格
            text = text.subSequence(0, text.length() - 1);
        }

        return text;
    }

    @Override
    public void requestLayout() {
        // Suppressed only during setTime's setText; every other layout request passes through.
        if (!mIsSkipLayout) {
            super.requestLayout();
        }
    }
}
