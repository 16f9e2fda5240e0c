/*
 * Builds a load-more footer as a frame holding three overlaid views: loading, load failed and no
 * more data. Each view comes from an overridable factory method. The constructor creates and adds
 * all three and hides the last two, so the loading view shows first. Showing another state means
 * switching the visibility of these public fields. The default views are built in code: a small
 * spinner beside a text, and two padded, centred texts from string resources.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.bravanex.android.rvhelper.R;

/**
 * The load-more footer: a loading, a load-failed and a no-more-data view stacked in one frame, of
 * which DelegateAdapter shows one at a time. Subclasses supply their own three views.
 */
public class BaseFootView extends FrameLayout {
    public View mLoadingView;
    public View mNoMoreDataView;
    public View mFailView;

    public BaseFootView(Context context) {
        this(context, null);
    }

    public BaseFootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The factories run from the constructor, before subclass fields are initialised, so
        // overrides must not rely on their own fields.
        mLoadingView = onCreateLoadingView(inflater, this);
        mFailView = onCreateLoadFailView(inflater, this);
        mNoMoreDataView = onCreateNoMoreDataView(inflater, this);
        addView(mLoadingView);
        addView(mFailView);
        addView(mNoMoreDataView);
        // INVISIBLE keeps both views measured, so the frame stays as tall as its tallest state and
        // does not jump when the state changes.
        mFailView.setVisibility(INVISIBLE);
        mNoMoreDataView.setVisibility(INVISIBLE);
    }

    protected View onCreateLoadingView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 20 dp in pixels; for example, 40 px at density 2.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        layout.addView(new ProgressBar(getContext()), new LinearLayout.LayoutParams(size, size));
        TextView text = createTextView(R.string.rv_helper_loading_more);
        text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layout.addView(text);
        return layout;
    }

    protected View onCreateLoadFailView(LayoutInflater inflater, ViewGroup parent) {
        return createTextView(R.string.rv_helper_loading_more_fail);
    }

    protected View onCreateNoMoreDataView(LayoutInflater inflater, ViewGroup parent) {
        return createTextView(R.string.rv_helper_loading_no_more);
    }

    private TextView createTextView(int textId) {
        TextView text = new TextView(getContext());
        // 12 dp padding on every side; for example, 36 px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setText(textId);
        text.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return text;
    }
}
