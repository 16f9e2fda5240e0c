/*
 * Draws a compact rest-mode button with a tinted icon and a label that becomes the remaining
 * countdown in exact mode. It registers with the count-down timer at construction and refreshes on
 * every tick. refresh sets the text first, then the enabled and selected flags, then the colours.
 * The order matters because updateColor reads the flags that updateState has just written. A state
 * supplier set later takes effect only at the next refresh.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.R;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.RestModeStateSupplier;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeChangeMonitor;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeCountDownTimer;

import app.capability.ColorParser;
import app.capability.DimenConverter;

/**
 * 休息模式按钮
 * 包括图标和文字显示
 */
public class RestModeButton extends FrameLayout implements RestModeCountDownTimer.OnCountDownTimeListener {
    /**
     * Icon and text colours come in pairs for the default, selected and disabled looks.
     */
    private static final int ICON_COLOR_DEFAULT = R.color.skin_c1;
    private static final int ICON_COLOR_SELECTED = R.color.skin_cb;
    private static final int ICON_COLOR_DISABLE = R.color.old_kc5_30;
    private static final int TEXT_COLOR_DEFAULT = R.color.skin_c1;
    private static final int TEXT_COLOR_SELECTED = R.color.skin_cb;
    private static final int TEXT_COLOR_DISABLE = R.color.old_kc1_30;

    private View mLayout;
    private ImageButton mIconView;
    private TextView mTextView;
    private RestModeStateSupplier mStateSupplier;

    public RestModeButton(@NonNull Context context) {
        super(context);
        RestModeCountDownTimer.registerOnCountDownTimeListener(this);
        initView(context);
        refresh();
    }

    private void initView(@NonNull Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.qmt_rest_button;
        if (!(inflater instanceof LayoutInflater)) {
            mLayout = inflater.inflate(layoutId, this);
        } else {
            mLayout = XMLParseInstrumentation.inflate((LayoutInflater) inflater, layoutId, this);
        }
        mIconView = mLayout.findViewById(R.id.rest_mode_icon);
        mTextView = mLayout.findViewById(R.id.rest_mode_text);
    }

    /**
     * Disabled is checked first, so a disabled button always gets the disabled tint whatever
     * isSelected says.
     */
    private void updateColor(boolean isEnable, boolean isSelected) {
        Drawable drawable;
        if (!isEnable) {
            drawable = DimenConverter.getTintedDrawable(R.drawable.player_plug_in_rest_new, ICON_COLOR_DISABLE);
            mTextView.setTextColor(ColorParser.getColor(TEXT_COLOR_DISABLE));
        } else if (isSelected) {
            drawable = DimenConverter.getTintedDrawable(R.drawable.player_plug_in_rest_new, ICON_COLOR_SELECTED);
            mTextView.setTextColor(ColorParser.getColor(TEXT_COLOR_SELECTED));
        } else {
            drawable = DimenConverter.getTintedDrawable(R.drawable.player_plug_in_rest_new, ICON_COLOR_DEFAULT);
            mTextView.setTextColor(ColorParser.getColor(TEXT_COLOR_DEFAULT));
        }
        mIconView.setImageDrawable(drawable);
    }

    private void updateState() {
        // A missing supplier counts as enabled, so the button works before setStateSupplier is
        // called.
        if (mStateSupplier == null || mStateSupplier.isEnable()) {
            mTextView.setEnabled(true);
            // 模式不为0和3时高亮显示，模式2倒计时结束后不高亮
            boolean isSelected = !(RestModeChangeMonitor.getCurrentMode() == RestModeChangeMonitor.MODE_UN_REST) &&
                    !(RestModeChangeMonitor.getCurrentMode() == RestModeChangeMonitor.MODE_RESTING);
            // For example, exact mode with 0 seconds left is not highlighted, and updateText also
            // falls back to the plain label.
            if (RestModeChangeMonitor.getCurrentMode() == RestModeChangeMonitor.MODE_EXACTLY && RestModeCountDownTimer.getRestDuration() <= 0) {
                isSelected = false;
            }
            mTextView.setSelected(isSelected);
        } else {
            mTextView.setEnabled(false);
            mTextView.setSelected(false);
        }
    }

    @Override
    public void onTime(int time) {
        refresh();
    }

    public void refresh() {
        // Skips the update if the text view was not found in the inflated layout.
        if (mTextView == null) {
            return;
        }
        updateText(RestModeCountDownTimer.getRestDuration());
        updateState();
        updateColor(mTextView.isEnabled(), mTextView.isSelected());
    }

    protected void updateText(int restSecond) {
        // Shows the countdown only in exact mode with time left; a restSecond of 0 or less shows
        // the rest-mode string.
        if (RestModeChangeMonitor.getCurrentMode() == RestModeChangeMonitor.MODE_EXACTLY && restSecond > 0) {
            mTextView.setText(RestModeCountDownTimer.formatDurationTime(restSecond));
        } else {
            mTextView.setText(R.string.rest_mode);
        }
    }

    /**
     * Does not refresh by itself; the new supplier is applied on the next refresh or timer tick.
     */
    public void setStateSupplier(RestModeStateSupplier stateSupplier) {
        this.mStateSupplier = stateSupplier;
    }
}
