/*
 * Overlays a spinner on a text view inside a clickable frame and switches between them with
 * setStatus. The inner text view is built from the button's own attributes, so the XML text, text
 * colour and size style it.
 */
package me.bravanex.android.views.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A button whose text (android:text) gives way to a spinner while a request runs.
 */
public class LoadingButton extends FrameLayout {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_NORMAL = 2;

    private final TextView mText;
    private final ProgressBar mProgress;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing attrs copies every XML attribute, including id and background, onto the inner
        // view.
        mText = new TextView(context, attrs);
        // Clearing the id keeps the inner view from sharing the button's id.
        mText.setId(View.NO_ID);
        // The background stays on the frame only, so it is not drawn twice.
        mText.setBackground(null);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgress = new ProgressBar(context);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(mProgress, new LayoutParams(size, size, Gravity.CENTER));
        mProgress.setVisibility(GONE);
        setClickable(true);
    }

    /**
     * {@link #STATUS_LOADING} shows the spinner and takes no clicks; any other status shows the text.
     */
    public void setStatus(int status) {
        boolean loading = status == STATUS_LOADING;
        mProgress.setVisibility(loading ? VISIBLE : GONE);
        // INVISIBLE keeps the text's space, so the button does not shrink while loading.
        mText.setVisibility(loading ? INVISIBLE : VISIBLE);
        setEnabled(!loading);
    }

    public TextView getTextView() {
        return mText;
    }
}
