/*
 * Contract for markers drawn over a ProgressBar: the host lays each marker out against the bar,
 * draws it with a shared Paint, and reads back its bounds and click flag.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar.seekbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ProgressBar;

public interface IDecorate {
    boolean canClick();

    float getBottom();

    float getLeft();

    float getRight();

    float getTop();

    void onLayout(ProgressBar progressBar);

    void onDraw(Canvas canvas, Paint paint);

    void setCanClick(boolean canClick);

    void setDrawer(IDrawer drawer);

    interface IDrawer {
        void invalidate();
        void postInvalidate();
    }
}
