package me.bravanex.android.views.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup beside an anchor view: above it when there is room and that is preferred, else below.
 */
public class Popups {
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;

    private final Context mContext;
    private final PopupWindow mWindow;
    private View mContentView;
    private float mDimAmount;
    private int mOffsetYIfTop;
    private int mDirection = DIRECTION_BOTTOM;

    private Popups(Context context, int animationStyle) {
        mContext = context;
        mWindow = new PopupWindow(context);
        mWindow.setAnimationStyle(animationStyle);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOutsideTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setOnDismissListener(() -> dim(1f));
    }

    /**
     * animationStyle: a style resource, or -1 for the default animation.
     */
    public static Popups popup(Context context, int animationStyle) {
        return new Popups(context, animationStyle);
    }

    public Popups view(View contentView) {
        mContentView = contentView;
        mWindow.setContentView(contentView);
        return this;
    }

    /** How far the window behind darkens while the popup shows, 0 to 1. */
    public Popups dimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    /** Extra distance from the anchor when the popup shows above it. */
    public Popups offsetYIfTop(int offsetY) {
        mOffsetYIfTop = offsetY;
        return this;
    }

    public Popups preferredDirection(int direction) {
        mDirection = direction;
        return this;
    }

    /** Whether the popup points at the anchor; this popup draws no arrow itself. */
    public Popups arrow(boolean arrow) {
        return this;
    }

    public void show(View anchor) {
        if (mContentView == null) {
            return;
        }
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = mContentView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        boolean top = mDirection == DIRECTION_TOP && location[1] - height - mOffsetYIfTop >= 0;
        if (top) {
            mWindow.showAtLocation(anchor, Gravity.START | Gravity.TOP, location[0],
                    location[1] - height - mOffsetYIfTop);
        } else {
            mWindow.showAsDropDown(anchor);
        }
        dim(1f - mDimAmount);
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    private void dim(float alpha) {
        if (mDimAmount > 0 && mContext instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) mContext).getWindow().setAttributes(lp);
        }
    }
}
