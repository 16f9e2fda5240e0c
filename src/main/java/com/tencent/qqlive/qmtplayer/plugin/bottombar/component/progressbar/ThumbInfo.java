package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar;

import android.graphics.drawable.Drawable;

/**
 * Thumb of the progress bar; a null drawable means the default thumb.
 */
public class ThumbInfo {
    final Drawable mDrawable;
    int mDrawableLevel;

    public ThumbInfo(Drawable drawable) {
        mDrawable = drawable;
    }
}
