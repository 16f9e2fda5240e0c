/*
 * Custom view that strokes an oval just inside its bounds and draws one line of bold text centered
 * in it. The outline and the text share one color and one color filter, and each setter requests a
 * redraw.
 */
package com.renvatro.nativeivview.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class OvalView extends View {
    private String TAG = getClass().getSimpleName();
    /**
     * Stroke width and text size are given in sp and converted to pixels with sp2px in the
     * constructor.
     */
    private float lineWidth = 2;
    private float textSize = 14f;
    private Paint bgPaint = new Paint(), textPaint;
    private RectF bgRectF;
    private String text;

    public OvalView(Context context) {
        this(context, null);
    }

    public OvalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(sp2px(lineWidth));
        bgRectF = new RectF();
        textPaint = new Paint();
        textPaint.setTextSize(sp2px(textSize));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);// 设置为粗体
        textPaint.setTextAlign(Paint.Align.CENTER); // 设置水平居中
    }

    /**
     * Rounds to the nearest pixel: with scaledDensity 3, 2sp gives (int)(6 + 0.5) = 6 pixels.
     */
    public int sp2px(float sp) {
        Resources resources = getResources();
        float scaledDensity = resources.getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centered on the oval's edge, so insetting by half its width keeps it from
        // being clipped; the half uses integer division, so a 5 px stroke insets by 2 px.
        bgRectF.left = sp2px(lineWidth) / 2;
        bgRectF.top = sp2px(lineWidth) / 2;
        bgRectF.right = getWidth()-sp2px(lineWidth) / 2;
        bgRectF.bottom = getHeight()-sp2px(lineWidth) / 2;
        // 绘制椭圆
        canvas.drawOval(bgRectF, bgPaint);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Shifts the baseline so the text box is centered vertically: with top -40 and bottom 10
        // the offset is 50 / 2 - 10 = 15, so the text spans 25 above and 25 below the center.
        float baseLineY = bgRectF.centerY() + ((bottom - top) / 2 - bottom);
        canvas.drawText(text == null ? "" : text, bgRectF.centerX(), baseLineY, textPaint);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        bgPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        postInvalidate();
    }

    public void setTextColor(int color) {
        // The color applies to the oval outline as well as to the text.
        bgPaint.setColor(color);
        textPaint.setColor(color);
        postInvalidate();
    }

    public void setTextSize(float textSize) {
        // The value is applied as pixels, without the sp conversion used in the constructor.
        textPaint.setTextSize(textSize);
        postInvalidate();
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }
}
