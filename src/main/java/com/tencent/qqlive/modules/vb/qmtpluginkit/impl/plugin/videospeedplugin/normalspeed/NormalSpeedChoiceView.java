/*
 * Shows a flexbox panel of speed buttons and reports the speed of the one that is tapped. initView
 * inflates one of two layouts and tags five fixed buttons with their speeds. It then adds 2X and
 * 3X only when the OS level allows them, and initSpeedButtons repeats that check for the casting
 * state. mSpeedBtn holds the active buttons in slot order, and mSpeedBtnCount says how many slots
 * are valid. initView must run before initSpeedButtons or setSpeedPlayChoice, because it fills the
 * button fields they use.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin.normalspeed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.JustifyContent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin.R;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.common.view.FlexboxLayout;
import com.tencent.qqlive.plugin.playrate.ISpeedChoiceChangeListener;

public class NormalSpeedChoiceView extends FlexboxLayout implements View.OnClickListener {

    private static final String TAG = "VideoDetailSpeedChoiceView";
    private View mRootView;
    private View mSpeed2XBtn;
    private View mSpeed3XBtn;
    /**
     * Seven slots: five fixed speeds plus 2X and 3X. Only the first mSpeedBtnCount entries are
     * current.
     */
    private final View[] mSpeedBtn = new View[7];
    /**
     * Starts at 7, but initView and initSpeedButtons reset it to 5, 6 or 7.
     */
    private int mSpeedBtnCount = mSpeedBtn.length;
    private ISpeedChoiceChangeListener mSpeedChoiceChangeListener;

    public NormalSpeedChoiceView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * While casting, 2X needs a TV maximum of at least 2.0, so a maximum of 1.5 hides it.
     * Otherwise it needs API 21 or higher.
     */
    private boolean showSpeed2xEnable(boolean isDlnaCasting, float tvMaxSpeed) {
        boolean supportDlnaSpeed2x = isDlnaCasting && tvMaxSpeed >= 2.0f;
        boolean supportLocalSpeed2x = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isDlnaCasting;
        return supportLocalSpeed2x || supportDlnaSpeed2x;
    }

    /**
     * While casting, 3X needs a TV maximum of at least 3.0. Otherwise it needs API 28 or higher.
     */
    private boolean showSpeed3xEnable(boolean isDlnaCasting, float tvMaxSpeed) {
        boolean supportDlnaSpeed3x = isDlnaCasting && tvMaxSpeed >= 3.0f;
        boolean supportLocalSpeed3x = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !isDlnaCasting;
        return supportLocalSpeed3x || supportDlnaSpeed3x;
    }

    /**
     * Re-runs the 2X/3X check for the current casting state and keeps slots 0–4 from initView. 3X
     * takes slot 5 when 2X is hidden and slot 6 otherwise, so the array has no gap. For example,
     * casting with a maximum of 2.5 gives a count of 6.
     */
    public void initSpeedButtons(boolean isDlnaCasting, float tvMaxSpeed) {
        if (showSpeed2xEnable(isDlnaCasting, tvMaxSpeed)) {
            mSpeed2XBtn.setVisibility(VISIBLE);
            mSpeedBtn[5] = mSpeed2XBtn;
            mSpeedBtn[5].setTag(2.0f);
            mSpeedBtnCount = 6;
        } else {
            mSpeedBtnCount = 5;
            mSpeed2XBtn.setVisibility(GONE);
        }
        if (showSpeed3xEnable(isDlnaCasting, tvMaxSpeed)) {
            mSpeed3XBtn.setVisibility(VISIBLE);
            mSpeedBtn[mSpeedBtnCount] = mSpeed3XBtn;
            mSpeedBtn[mSpeedBtnCount].setTag(3.0f);
            mSpeedBtnCount = mSpeedBtnCount + 1;
        } else {
            mSpeed3XBtn.setVisibility(GONE);
        }

        // Each active button gets the click listener and a bold label. The cast assumes each
        // button is a ViewGroup whose first child is a TextView; when that fails, the error is
        // logged and the loop goes on.
        for (int i = 0; i < mSpeedBtnCount; i++) {
            mSpeedBtn[i].setOnClickListener(this);

            try {
                ((TextView) ((ViewGroup) mSpeedBtn[i]).getChildAt(0)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } catch (Exception e) {
                VMTPlayerLogger.e("SpeedPlayChoiceView", e.toString());
            }
        }
    }

    /**
     * Inflates only once; later calls return at once and ignore isSmallStyle.
     */
    public void initView(boolean isSmallStyle) {
        if (mRootView != null) {
            return;
        }
        Context context = getContext();
        int layoutId;
        if (isSmallStyle) {
            layoutId = R.layout.speed_choice_view;
        } else {
            layoutId = R.layout.speed_choice_view_big_style;
        }
        mRootView = XMLParseInstrumentation.inflate(LayoutInflater.from(context), layoutId, this);
        // The big style wraps the buttons into rows with dividers between items and rows, aligned
        // to the start.
        if (!isSmallStyle) {
            setShowDivider(SHOW_DIVIDER_MIDDLE);
            setDividerDrawable(getResources().getDrawable(R.drawable.speed_flexbox_divider));
            setFlexWrap(FlexWrap.WRAP);
            setJustifyContent(JustifyContent.FLEX_START);
            setShowDividerHorizontal(SHOW_DIVIDER_MIDDLE);
        }

        mSpeed2XBtn = mRootView.findViewById(R.id.speed_play_2x);
        mSpeed3XBtn = mRootView.findViewById(R.id.speed_play_3x);
        // Tags are stored as boxed floats and read back by cast in onClick and setSpeedPlayChoice.
        mSpeedBtn[0] = mRootView.findViewById(R.id.speed_play_1x);
        mSpeedBtn[0].setTag(1.0f);
        mSpeedBtn[1] = mRootView.findViewById(R.id.speed_play_1_2_5x);
        mSpeedBtn[1].setTag(1.25f);
        mSpeedBtn[2] = mRootView.findViewById(R.id.speed_play_1_5x);
        mSpeedBtn[2].setTag(1.5f);
        mSpeedBtn[3] = mRootView.findViewById(R.id.speed_play_0_5x);
        mSpeedBtn[3].setTag(0.5f);
        mSpeedBtn[4] = mRootView.findViewById(R.id.speed_play_0_7_5x);
        mSpeedBtn[4].setTag(0.75f);
        // The first setup assumes no casting, so only the API level decides here; initSpeedButtons
        // applies the real casting state later.
        if (showSpeed2xEnable(false, 1.0f)) {
            mSpeed2XBtn.setVisibility(VISIBLE);
            mSpeedBtn[5] = mSpeed2XBtn;
            mSpeedBtn[5].setTag(2.0f);
            mSpeedBtnCount = 6;
        } else {
            mSpeedBtnCount = 5;
            mSpeed2XBtn.setVisibility(GONE);
        }
        if (showSpeed3xEnable(false, 1.0f)) {
            mSpeed3XBtn.setVisibility(VISIBLE);
            mSpeedBtn[mSpeedBtnCount] = mSpeed3XBtn;
            mSpeedBtn[mSpeedBtnCount].setTag(3.0f);
            mSpeedBtnCount = mSpeedBtnCount + 1;
        } else {
            mSpeed3XBtn.setVisibility(GONE);
        }

        for (int i = 0; i < mSpeedBtnCount; i++) {
            mSpeedBtn[i].setOnClickListener(this);

            try {
                ((TextView) ((ViewGroup) mSpeedBtn[i]).getChildAt(0)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } catch (Exception e) {
                VMTPlayerLogger.e("SpeedPlayChoiceView", e.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, NormalSpeedChoiceView.class);
        // Relies on every clickable button having a float tag; initView and initSpeedButtons set
        // one on each.
        float speed = (float) v.getTag();
        if (mSpeedChoiceChangeListener != null) {
            mSpeedChoiceChangeListener.onSpeedPlayChoiceChange(speed);
        }
        MethodInfo.onClickEventEnd();
    }

    public void setSpeedChoiceChangeListener(ISpeedChoiceChangeListener mSpeedChoiceChangeListener) {
        this.mSpeedChoiceChangeListener = mSpeedChoiceChangeListener;
    }

    /**
     * Uses exact float comparison, so 1.25f selects only the button tagged 1.25f. A speed such as
     * 1.2f that matches no tag leaves every button unselected.
     */
    public void setSpeedPlayChoice(float speed) {
        for (int i = 0; i < mSpeedBtnCount; i++) {
            float speedChoice = (float) mSpeedBtn[i].getTag();
            mSpeedBtn[i].setSelected(speedChoice == speed);
        }
    }

    /**
     * When enableWrap is true, every selection is cleared whatever the speed is.
     */
    public void setSpeedPlayChoice(float speed, boolean enableWrap) {
        if (enableWrap) {
            for (int i = 0; i < mSpeedBtnCount; i++) {
                mSpeedBtn[i].setSelected(false);
            }
        } else {
            setSpeedPlayChoice(speed);
        }
    }
}
