/*
 * Builds a horizontal row of two text views in code and fills them from two styleable attributes.
 * The title takes all free width, pushing the right text to the end. The colours are fixed to
 * white and translucent white, and the sizes to 15 sp and 13 sp.
 */
package me.bravanex.android.views.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.bravanex.android.views.R;

/**
 * A settings row: a title on the left, a text on the right (app:views_item_title,
 * app:views_item_right_text).
 */
public class ItemView extends LinearLayout {
    private final TextView mTitleView;
    private final TextView mRightTextView;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTitleView = new TextView(context);
        mRightTextView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        // 0x99FFFFFF is white at alpha 0x99, about 60% opacity.
        mRightTextView.setTextColor(0x99FFFFFF);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Width 0 with weight 1 gives the title whatever the right text leaves. A long title is
        // squeezed, while the right text keeps its size.
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mRightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.views_ItemView);
        // A missing attribute gives null, which shows as empty text.
        mTitleView.setText(array.getString(R.styleable.views_ItemView_views_item_title));
        mRightTextView.setText(array.getString(R.styleable.views_ItemView_views_item_right_text));
        array.recycle();
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }
}
