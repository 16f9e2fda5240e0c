/*
 * Full-screen rest overlay with two states, switched by setShowMode. Mode 0 shows a countdown
 * layout with a cancel text over transparent_black. Any other mode shows a faint resting image and
 * text over black. setCountDownTime formats the remaining duration into the countdown text, using
 * a separate string for small screens or vertical streams. Clicking the cancel text notifies the
 * listener set with setRestCountingViewListener.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmodeview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.R;
import com.tencent.qqlive.utils.AndroidUtils;

public class RestModeView extends ConstraintLayout implements IRestModeView {

    /**
     * Starts at -1, a value no mode uses, so the constructor's setShowMode(0) is not skipped and
     * does set the initial visibilities.
     */
    private int mCurrentMode = -1;

    private ImageView mRestingImageView;
    private TextView mRestingTextView;
    private LinearLayout mCountingLayout;
    private TextView mCountingTextView;
    private TextView mCancelTextView;

    private OnRestCountingViewListener mViewListener;

    public RestModeView(Context context) {
        this(context, null, 0);
    }


    public RestModeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RestModeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        setShowMode(0);
    }

    /**
     * 计算具体宽度 包括文本的实际宽与其左右间距的TextView宽度
     */
    private float getTextViewLayoutWidth(TextView textView) {
        // Adds the measured text width, the left and right padding and the left and right margins.
        // For example, 120 px of text with 8 px padding and 4 px margin on each side gives 144.
        Paint paint = textView.getPaint();
        String text = "";
        if (textView.getText() != null) {
            text = textView.getText().toString();
        }
        float textWidth = paint.measureText(text);
        float paddingTextWidth = textView.getPaddingLeft() + textView.getPaddingRight();
        // The cast assumes the TextView sits inside a LinearLayout.
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) textView.getLayoutParams();
        float textTotalWidth = textWidth + paddingTextWidth + layout.leftMargin + layout.rightMargin;
        return textTotalWidth;
    }

    /**
     * 获取View并添加到Layout，初始化控件
     */
    private void initView(Context context) {
        XMLParseInstrumentation.inflate(LayoutInflater.from(context),
                R.layout.layout_rest_mode_view, this);
        mRestingImageView = findViewById(R.id.resting_image);
        // The resting image is drawn at 12 percent opacity.
        mRestingImageView.setAlpha(0.12F);
        mRestingTextView = findViewById(R.id.resting_text);

        mCountingLayout = findViewById(R.id.counting_layout);
        mCountingTextView = findViewById(R.id.counting_text_view);
        mCancelTextView = findViewById(R.id.rest_cancel_text);
        mCancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, RestModeView.class);
                // A click before a listener is set is ignored.
                if (mViewListener != null) {
                    mViewListener.onCancelClicked();
                }
                MethodInfo.onClickEventEnd();
            }
        });
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        // Only VISIBLE counts as showing; INVISIBLE and GONE both report false.
        return this.getVisibility() == VISIBLE;
    }

    @Override
    public void setCountDownTime(RestModeViewShowData data) {
        String counting;
        // data must not be null. Small screens and vertical streams use the shorter string, and
        // both variants receive the remaining duration as the format argument.
        if(data.isSmallScreen() || data.isVerticalStream()){
            counting = String.format(AndroidUtils.getString2(R.string.rest_counting_text_in_small), data.getRestDuration());
        }else{
            counting = String.format(AndroidUtils.getString2(R.string.rest_counting_text), data.getRestDuration());
        }

        mCountingTextView.setText(counting);
    }

    @Override
    public void setRestCountingViewListener(OnRestCountingViewListener listener) {
        mViewListener = listener;
    }

    @Override
    public void setShowMode(int mode) {
        // Repeating the current mode changes nothing, so calling this on every update does not
        // reset visibilities or the background.
        if (mode != mCurrentMode) {
            mCurrentMode = mode;
            // mode 0 shows the countdown layout, any other mode the resting image and text
            if (mCurrentMode == 0) {
                mRestingImageView.setVisibility(GONE);
                mRestingTextView.setVisibility(GONE);
                mCountingLayout.setVisibility(VISIBLE);
                // The background changes with the mode, transparent_black for the countdown and
                // black for the resting state.
                setBackgroundResource(R.color.transparent_black);
            } else {
                mCountingLayout.setVisibility(GONE);
                mRestingImageView.setVisibility(VISIBLE);
                mRestingTextView.setVisibility(VISIBLE);
                setBackgroundResource(R.color.black);
            }
        }
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

}
