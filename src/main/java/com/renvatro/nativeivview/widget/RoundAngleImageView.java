/*
 * Image view that clips its drawing to a rectangle with rounded corners before the image is drawn.
 * onLayout stores the view size, and onDraw rebuilds the corner path from that size on every draw.
 */
package com.renvatro.nativeivview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundAngleImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * Corner radius in pixels, set to 10dp by init.
     */
    private int oriRadius = 0;
    float width, height;

    public RoundAngleImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Clipping to a path is not supported with hardware acceleration below API 18, so those
        // devices draw this view in software.
        if (Build.VERSION.SDK_INT < 18) { // 4.3 以下
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        oriRadius = dip2px(10f);
    }

    private int dip2px(float dipValue) {
        return (int) (dipValue * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius shrinks to half the shorter side when either side is smaller than it: at
        // density 3 the radius is 30 px, and a 40 by 20 view gets (int) 20 / 2 = 10.
        float currentRadius = oriRadius;
        if (width < currentRadius || height < currentRadius) {
            currentRadius = (int) Math.min(width, height) / 2;
        }
        if (width >= currentRadius && height >= currentRadius) {
            // 圆角
            Path path = new Path();
            path.moveTo(currentRadius, 0);
            path.lineTo(width - currentRadius, 0);
            path.quadTo(width, 0, width, currentRadius);
            path.lineTo(width, height - currentRadius);
            path.quadTo(width, height, width - currentRadius, height);
            path.lineTo(currentRadius, height);
            path.quadTo(0, height, 0, height - currentRadius);
            path.lineTo(0, currentRadius);
            path.quadTo(0, 0, currentRadius, 0);
            canvas.clipPath(path);
        }
        // Drawing after clipPath keeps the image inside the rounded shape.
        super.onDraw(canvas);
    }
}
