/*
 * Makes a ComponentImageView square: after the normal measure pass, both measured width and height
 * are replaced by the height from the parent's measure spec.
 */
package com.renvatro.nativeivview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AutoSizeComponentImageView extends ComponentImageView {
    public AutoSizeComponentImageView(Context context) {
        this(context, null);
    }

    public AutoSizeComponentImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizeComponentImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);//这里是onMeasure传入的高度值，宽高都取该值。
        // With a height spec size of 120 px the view measures 120 x 120, whatever width the parent
        // offered.
        setMeasuredDimension(height, height);
    }

}
