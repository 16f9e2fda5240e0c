/*
 * Shows a vertical list of speed ratios on a dark background and reports the ratio the user taps.
 * The adapter reads ratioValues and ratioIndex from the outer view. A tap updates ratioIndex,
 * rebinds every row so the highlight moves, and passes the tapped ratio to the listener given to
 * setOnSpeedListener.
 */
package com.renvatro.nativeivview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.MethodInfo;

import java.util.ArrayList;
import java.util.List;

public class SpeedSelectView extends FrameLayout {
    private RecyclerView mListView;
    private RatioAdapter ratioAdapter;
    /**
     * Values shown in order, one row each; the two attrs constructors keep this empty list, so
     * they show no rows.
     */
    private List<Float> ratioValues = new ArrayList<>();
    /**
     * Position of the highlighted row, also changed by taps.
     */
    private int ratioIndex;
    private OnSpeedListener listener;

    public SpeedSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeedSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SpeedSelectView(Context context, List<Float> ratioValues, int ratioIndex) {
        super(context);
        // The caller's list is kept as given, so that list backs the rows directly.
        this.ratioValues = ratioValues;
        this.ratioIndex = ratioIndex;
        init();
    }

    private void init() {
        mListView = new RecyclerView(getContext());
        mListView.setBackgroundColor(Color.parseColor("#FF363333"));
        // -2 is wrap content for both width and height, so the rows set the panel's size.
        addView(mListView, -2, -2);
        initView();
    }

    private void initView() {
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        ratioAdapter = new RatioAdapter();
        mListView.setAdapter(ratioAdapter);
    }

    private int dip2px(float dipValue) {
        return (int) (dipValue * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private class RatioAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, dip2px(6), 0, dip2px(6));
            // Each row has a fixed 48dp width, and its height wraps the text plus 6dp of padding
            // above and below.
            textView.setLayoutParams(new ViewGroup.LayoutParams(dip2px(48), -2));
            return new RatioHolder(textView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            float value = ratioValues.get(position);
            // A value of 1.5f shows as x1.5, and 1.0f shows as x1.0.
            textView.setText("x" + value);
            // The selected row is blue and all others are white; rows are reused, so both branches
            // are needed to reset a recycled row's color.
            if (position == ratioIndex) {
                textView.setTextColor(Color.BLUE);
            } else {
                textView.setTextColor(Color.WHITE);
            }
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The MethodInfo calls bracket the click so the instrumentation sees where it
                    // starts and ends.
                    MethodInfo.onClickEventEnter(v, SpeedSelectView.class);
                    // The position captured at bind time becomes the selection, and the full
                    // refresh recolors both the old and the new row.
                    ratioIndex = position;
                    ratioAdapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSpeed(value);
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
        }

        @Override
        public int getItemCount() {
            return ratioValues.size();
        }
    }

    private class RatioHolder extends RecyclerView.ViewHolder {

        public RatioHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnSpeedListener {
        void onSpeed(float speed);
    }

    public void setOnSpeedListener(OnSpeedListener listener) {
        this.listener = listener;
    }
}
