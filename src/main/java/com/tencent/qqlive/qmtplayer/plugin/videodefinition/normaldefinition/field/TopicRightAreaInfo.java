package com.tencent.qqlive.qmtplayer.plugin.videodefinition.normaldefinition.field;

import android.graphics.drawable.Drawable;

/**
 * Text and picture shown at the right of a quality category's title.
 */
public class TopicRightAreaInfo {
    private final String mText;
    private final Drawable mDrawable;

    public TopicRightAreaInfo(String text, Drawable drawable) {
        mText = text;
        mDrawable = drawable;
    }

    public String getText() {
        return mText;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }
}
