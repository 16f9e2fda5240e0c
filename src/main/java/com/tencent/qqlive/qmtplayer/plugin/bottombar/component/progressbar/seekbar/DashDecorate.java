/*
 * Marks a span of progress values on a `ProgressBar` as a coloured rectangle. `onLayout` converts
 * the start and end progress values to x coordinates inside the padded track, and centres the
 * rectangle vertically on the current progress drawable's intrinsic height. `onDraw` fills that
 * rectangle with the stored colour. Equality and hash use only start, end and colour, so
 * `DecorateSeekBar.removeDecorate` can remove a dash by passing an equal new instance.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar.seekbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import app.capability.ColorParser;

/**
 * 表示一个可以放在进度条上的划线</br>
 * 它会包括一个起始点，结束点，与颜色</br>
 * 未指定颜色时使用{@link DashDecorate#DETAULT_COLOR}
 *
 */
public class DashDecorate  implements IDecorate {

    /** 划线的开始点 */
    public final int mStartPrg;
    /** 划线的结束点 */
    public final int mEndPrg;
    /** 划线的颜色 */
    public final int mColor;

    /**
     * Pixel bounds in the bar's coordinates. They stay zero until a valid layout and are reused by
     * `onDraw` and the hit-test getters.
     */
    private float mLeft;

    private float mRight;

    private float mTop;

    private float mBottom;


    public final static int DETAULT_COLOR = ColorParser.parseColor("#e67300");


    public DashDecorate(int startPrg, int endPrg, int color) {
        this.mStartPrg = startPrg;
        this.mEndPrg = endPrg;
        this.mColor = color;
    }


    public boolean isVaild(){
        // A span whose end is not strictly after its start gets no layout and keeps its previous
        // bounds.
        return mEndPrg > mStartPrg ;
    }


    @Override
    public void onLayout(ProgressBar progressBar) {
        // A max of zero or less would divide by zero, so layout is skipped and the old bounds
        // stay.
        if(progressBar.getMax() <=0 )
            return;
        if(isVaild()) {
            // Worked example: max 100, width 220, padding 10 on each side gives a 200 px track.
            // Start 25 maps to 25/100*200+10 = 60, and end 50 maps to 110.
            mLeft = (float) mStartPrg / progressBar.getMax() * (progressBar.getWidth() - progressBar.getPaddingLeft() - progressBar.getPaddingRight()) + progressBar.getPaddingLeft();
            mRight = (float) mEndPrg / progressBar.getMax() * (progressBar.getWidth() - progressBar.getPaddingLeft() - progressBar.getPaddingRight()) + progressBar.getPaddingLeft();

            Drawable progress = progressBar.isIndeterminate()
                    ? progressBar.getIndeterminateDrawable() : progressBar.getProgressDrawable();

            // Integer division: with height 30 and intrinsic height 5, top is 12 and bottom is 17.
            mTop = (progressBar.getHeight() - progress.getIntrinsicHeight()) / 2;
            mBottom = mTop + progress.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        paint.setColor(mColor);
        canvas.drawRect(mLeft, mTop, mRight, mBottom, paint);
    }


    @Override
    public boolean equals(Object o){

        if(this == o){
            return true;
        }
        boolean rst = true;
        if(o instanceof DashDecorate){

            DashDecorate oDash = (DashDecorate)o;
            // All three fields must match. Any non-`DashDecorate` argument, including null, gives
            // false.
            rst &= this.mStartPrg == oDash.mStartPrg;
            rst &= this.mEndPrg == oDash.mEndPrg;
            rst &= this.mColor == oDash.mColor;

        } else {
            rst = false;
        }

        return rst;

    }


    @Override
    public int hashCode() {

        int hashCode = 0;
        // Combines the same three fields as `equals`, so equal dashes hash alike.
        hashCode = 31*hashCode + this.mStartPrg;
        hashCode = 31*hashCode + this.mEndPrg;
        hashCode = 31*hashCode + this.mColor;

        return hashCode;
    }


    @Override
    public float getLeft() {
        return mLeft;
    }


    @Override
    public float getRight() {
        return mRight;
    }


    @Override
    public float getTop() {
        return mTop;
    }


    @Override
    public float getBottom() {
        return mBottom;
    }


    @Override
    public void setCanClick(boolean click) {
        //划线不可点击，忽略设置
    }


    /**
     * Always false, so dashes are never found by the seek bar's click hit test.
     */
    @Override
    public boolean canClick() {
        return false;
    }

    @Override
    public void setDrawer(IDrawer drawer) {

    }


}
