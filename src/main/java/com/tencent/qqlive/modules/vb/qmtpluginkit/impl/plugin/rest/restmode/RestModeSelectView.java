/*
 * Shows four rest-timer choices as text views and marks the current one with a shared dot view and
 * a highlight colour. Each RestSelectionHolder wraps one text view and sends its fixed index to
 * the listener set through setSubRestClickListener. The view does not change its own selection on
 * a click. Instead, refreshSelection reads the current mode, the original duration and the
 * remaining duration from static helpers, maps them to an index and pushes it to every holder.
 * Because init registers the view with the countdown timer, each timer tick refreshes it, and
 * becoming visible does too. Enabled state comes from the state supplier.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.OnRestViewClickListener;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.R;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.RestModeStateSupplier;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeChangeMonitor;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeChoiceHelper;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeCountDownTimer;
import com.tencent.qqlive.utils.AndroidUtils;

import java.util.ArrayList;

import app.capability.AppContext;
import app.capability.ColorParser;

public class RestModeSelectView extends ConstraintLayout implements RestModeCountDownTimer.OnCountDownTimeListener {
    /**
     * Indices 0 to 3 are compared directly with the index from mapRestModeToIconIndex, so a mapped
     * value that equals none of them leaves every choice unselected.
     */
    private static final int ICON_REST_CLOSE = 0;
    private static final int ICON_REST_ON_PLAY_COMPLETED = 1;
    private static final int ICON_REST_EXACTLY_30 = 2;
    private static final int ICON_REST_EXACTLY_60 = 3;

    /**
     * One dot view is shared by all holders; whichever holder is selected re-anchors it under its
     * own text view.
     */
    private View mSelectedPointView;
    private ImageView restBackView;
    private ArrayList<RestSelectionHolder> mSelectionHolderList = new ArrayList<>();
    private RestModeStateSupplier mStateSupplier;
    protected OnRestViewClickListener mClickListener;

    public RestModeSelectView(Context context) {
        super(context);
        // init must run before initBack because rest_back exists only after init inflates the
        // layout; otherwise findViewById returns null and initBack fails on getDrawable.
        init(context);
        initBack();
    }

    public RestModeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initBack();
    }

    /**
     * Only forwards the index. The highlight moves later, when refreshSelection sees the changed
     * mode.
     */
    private void changeSelection(int index) {
        if (mClickListener != null) {
            mClickListener.onRestSelectionClick(index);
        }
    }

    private void initBack(){
        restBackView = findViewById(R.id.rest_back);

        // SRC_IN keeps the icon's alpha shape and fills it with skin_c1, so it matches the
        // unselected text colour.
        restBackView.getDrawable().setColorFilter(new PorterDuffColorFilter(this.getContext().getResources().getColor(R.color.skin_c1),
                PorterDuff.Mode.SRC_IN));

        restBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, RestModeSelectView.class);
                if(mClickListener != null){
                    // The back click asks the listener to cancel the selection, and with no
                    // listener set it does nothing.
                    mClickListener.onRestCancelSelection();
                }
                MethodInfo.onClickEventEnd();
            }
        });

    }

    public void dismissBackIcon(){
        if(restBackView != null){
            restBackView.setVisibility(GONE);
        }
    }

    public void resetBackIcon(){
        if(restBackView != null){
            restBackView.setVisibility(VISIBLE);
        }
    }

    private void setEnable(boolean enable) {
        for (RestSelectionHolder holder : mSelectionHolderList) {
            holder.setEnable(enable);
        }
    }

    protected void init(Context context) {
        // Registration happens once per instance, at construction, so every tick from then on
        // calls onTime.
        RestModeCountDownTimer.registerOnCountDownTimeListener(this);
        // The layout is inflated into this view, so the ids looked up below resolve to its
        // children.
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.qmt_rest_select_layout, this);
        mSelectedPointView = findViewById(R.id.rest_selected_point);
        mSelectionHolderList.add(new RestSelectionHolder(this, R.id.rest_close, ICON_REST_CLOSE, null));
        mSelectionHolderList.add(new RestSelectionHolder(this, R.id.rest_end, ICON_REST_ON_PLAY_COMPLETED, null));
        // Only the two timed choices get default text. setSelection replaces their text with the
        // remaining time while they are selected and restores this string once they are
        // deselected.
        mSelectionHolderList.add(new RestSelectionHolder(this, R.id.rest_30, ICON_REST_EXACTLY_30, AndroidUtils.getString2(R.string.rest_on_30)));
        mSelectionHolderList.add(new RestSelectionHolder(this, R.id.rest_60, ICON_REST_EXACTLY_60, AndroidUtils.getString2(R.string.rest_on_60)));
    }

    @Override
    public void onTime(int resetTime) {
        // The tick value is ignored, and the refresh rereads all state from the static helpers.
        refreshSelection();
    }

    public void refreshSelection() {
        // The highlighted index depends on the current mode and the timer's original duration,
        // while the time shown is the remaining duration.
        refreshSelection(RestModeChoiceHelper.mapRestModeToIconIndex(RestModeChangeMonitor.getCurrentMode(), RestModeCountDownTimer.getOriginalDuration()),
                RestModeCountDownTimer.getRestDuration());
        // Enabling runs after the selection refresh. With no supplier set, every choice is
        // disabled.
        setEnable(mStateSupplier != null && mStateSupplier.isEnable());
    }

    private void refreshSelection(int index, int time) {
        for (RestSelectionHolder holder : mSelectionHolderList) {
            // Each holder compares the single index with its own. Since the four indices are
            // distinct, at most one holder is highlighted.
            holder.setSelection(index, time);
        }
    }

    public void setStateSupplier(RestModeStateSupplier supplier) {
        mStateSupplier = supplier;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only becoming VISIBLE refreshes the choices and brings back a back icon hidden by
        // dismissBackIcon; hiding changes nothing else.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            refreshSelection();
            resetBackIcon();
        }
    }

    /**
     * Binds one choice: its text view, the index it reports on click, and its optional default
     * text.
     */
    private class RestSelectionHolder implements OnClickListener {
        private TextView mTextView;
        private int mTextId;
        private int mIndex;
        private String mDefaultText;

        public RestSelectionHolder(View parent, int textId, int index, String defaultText) {
            mTextId = textId;
            // The id is kept as well as the view, because the dot's constraints are set by view
            // id.
            mTextView = parent.findViewById(textId);
            mIndex = index;
            mDefaultText = defaultText;
            mTextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, RestModeSelectView.class);
            Log.e("RestSelectionHolder","onClick: mIndex = " + mIndex);
            changeSelection(mIndex);
            MethodInfo.onClickEventEnd();
        }

        public void setEnable(boolean enable) {
            mTextView.setEnabled(enable);
        }

        public void setSelection(int index, int time) {
            // The selected holder highlights with cb1 and moves the dot; the others revert to
            // skin_c1.
            boolean isSelection = (index == mIndex);
            if (isSelection) {
                mTextView.setTextColor(ColorParser.getColor(R.color.cb1, AppContext.getApplication()));
                // Constraining left-to-left and right-to-right on the same view centres the dot
                // horizontally under the text and aligns their bottoms. setLayoutParams then
                // applies the new constraints.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSelectedPointView.getLayoutParams();
                layoutParams.leftToLeft = mTextId;
                layoutParams.rightToRight = mTextId;
                layoutParams.bottomToBottom = mTextId;
                mSelectedPointView.setLayoutParams(layoutParams);
                // Only the timed choices swap their label for the formatted remaining time, which
                // is updated on every tick while selected.
                if (index == ICON_REST_EXACTLY_30 || index == ICON_REST_EXACTLY_60) {
                    mTextView.setText(RestModeCountDownTimer.formatDurationTime(time));
                }
            } else {
                mTextView.setTextColor(ColorParser.getColor(R.color.skin_c1, AppContext.getApplication()));
                // The two untimed choices have a null default, so their layout text is never
                // overwritten.
                if (!AndroidUtils.isEmpty(mDefaultText)) {
                    mTextView.setText(mDefaultText);
                }
            }
        }
    }

    /**
     * This listener receives both choice clicks and back-icon clicks.
     */
    public void setSubRestClickListener(OnRestViewClickListener listener) {
        mClickListener = listener;
    }
}
