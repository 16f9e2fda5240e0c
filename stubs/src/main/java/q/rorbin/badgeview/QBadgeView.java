/*
 * Stand-in for BadgeView (see Badge.java): the badge view. bindTarget puts the target and this view into a frame in
 * the target's place; the badge is a red round mark at the gravity corner, with the number (99+ above 99, a plain dot
 * for a negative number, hidden for 0).
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mBadgeNumber;
    private int mGravity = Gravity.END | Gravity.TOP;
    private float mPadding;
    private float mOffsetX;
    private float mOffsetY;

    public QBadgeView(Context context) {
        super(context);
        mBackgroundPaint.setColor(Color.parseColor("#E84E40"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(11));
        mPadding = dp(4);
        mOffsetX = dp(1);
        mOffsetY = dp(1);
    }

    /** Shows the badge over target: target and badge share a frame that takes target's place. */
    public Badge bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target with no parent is left unwrapped and no badge shows; the library's QBadgeView
        // throws IllegalStateException in that case.
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            frame.setId(View.generateViewId());
            parent.addView(frame, index, params);
            frame.addView(target, new FrameLayout.LayoutParams(params.width < 0 ? params.width : FrameLayout.LayoutParams.MATCH_PARENT,
                    params.height < 0 ? params.height : FrameLayout.LayoutParams.MATCH_PARENT));
            frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    /** As large as the target it is bound to (the frame's first child), whatever room the frame offers. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View target = getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).getChildAt(0) : null;
        if (target == null || target == this) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(target.getMeasuredWidth(), target.getMeasuredHeight());
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float size(float value, boolean isDpValue) {
        return isDpValue ? dp(value) : value;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        mBadgeNumber = badgeNum;
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    /** The text shown, or null when no badge is shown. */
    public String getBadgeText() {
        if (mBadgeNumber == 0) {
            return null;
        }
        if (mBadgeNumber < 0) {
            return "";
        }
        return mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDpValue) {
        mTextPaint.setTextSize(size(size, isDpValue));
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        mPadding = size(padding, isDpValue);
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = size(offsetX, isDpValue);
        mOffsetY = size(offsetY, isDpValue);
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        mBackgroundPaint.setShadowLayer(showShadow ? dp(1) : 0, 0, showShadow ? dp(1) : 0, 0x33000000);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getBadgeText();
        if (text == null) {
            return;
        }
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float height = text.isEmpty() ? dp(8) : textHeight + mPadding;
        float width = Math.max(height, mTextPaint.measureText(text) + mPadding * 2);
        int horizontal = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        float left = horizontal == Gravity.LEFT ? mOffsetX
                : horizontal == Gravity.CENTER_HORIZONTAL ? (getWidth() - width) / 2 : getWidth() - width - mOffsetX;
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float top = vertical == Gravity.BOTTOM ? getHeight() - height - mOffsetY
                : vertical == Gravity.CENTER_VERTICAL ? (getHeight() - height) / 2 : mOffsetY;
        mRect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(mRect, height / 2, height / 2, mBackgroundPaint);
        if (!text.isEmpty()) {
            canvas.drawText(text, mRect.centerX(), mRect.centerY() - (metrics.ascent + metrics.descent) / 2, mTextPaint);
        }
    }
}
