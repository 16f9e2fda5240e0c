/*
 * A frame view that inflates a layout holding an icon and a label, and uses them to show the
 * current playback speed. The constructor looks up both children, so every later call can rely on
 * them. updateIcon picks text and default or selected colours from the speed. setEnabled(false)
 * resets the label and applies disabled colours. While the view is disabled, updateIcon returns
 * early, so the disabled look stays until the view is enabled again and updateIcon is called.
 */
package com.tencent.qqlive.plugin.playrate.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.plugin.common.QMTShareConstant;
import com.tencent.qqlive.plugin.common.QMTSpeedConstant;
import com.tencent.qqlive.plugin.playrate.R;
import com.tencent.qqlive.utils.AndroidUtils;

import app.capability.ColorParser;
import app.capability.DimenConverter;

public class SpeedButton extends FrameLayout {
    public static final String PLAYSPEED = "playspeed";
    public static final String PLAYSPEED_TYPE = "playspeed_type";

    public static final String SHARE_CHNL_FULLSCREEN = "is_fullscreen";

    private ImageButton mIconView;
    private TextView mTextView;
    private View mLayout;

    public SpeedButton(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mLayout =  XMLParseInstrumentation.inflate(inflater, R.layout.qmt_speed_button, this);
        mIconView = mLayout.findViewById(R.id.speed_play_icon);
        mTextView = mLayout.findViewById(R.id.speed_play_text);
    }

    /**
     * Colours change only when the tinted drawable resolves; if getDrawable returns null, neither
     * the text colour nor the icon is touched.
     */
    private void updateTextColorAndDrawable(final int iconColor, final int textColor, final int drawableId) {
        Drawable drawable = DimenConverter.getDrawable(drawableId, iconColor);
        if (drawable != null) {
            mTextView.setTextColor(ColorParser.getColor(textColor));
            mIconView.setImageDrawable(drawable);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Re-enabling restores neither the speed text nor the colours, so callers must follow it
        // with updateIcon.
        if (!enabled) {
            mTextView.setText(R.string.control_btn_play_speed);
            updateTextColorAndDrawable(QMTShareConstant.ICON_COLOR_DISABLE,
                    QMTShareConstant.TEXT_COLOR_DISABLE,
                    R.drawable.player_plug_in_speed_small_new);
        }
    }

    public void updateIcon(float speed) {
        // Returning here keeps the text and disabled colours set by setEnabled(false) from being
        // overwritten.
        if (!isEnabled()) {
            return;
        }
        boolean isDefaultSpeed = QMTSpeedConstant.isDefaultSpeed(speed);
        // The selected state is true for any speed that isDefaultSpeed rejects and false
        // otherwise.
        setSelected(!isDefaultSpeed);
        String speedText = AndroidUtils.getString2(QMTSpeedConstant.getSpeedText(speed));
        if (!isDefaultSpeed) {
            // For a non-default speed, the speed_playing string, formatted with the float speed,
            // is appended to the base speed text.
            speedText += AndroidUtils.getFormattedString(R.string.speed_playing, speed);
        }
        mTextView.setText(speedText);
        int iconColor = QMTShareConstant.ICON_COLOR_DEFAULT;
        int textColor = QMTShareConstant.TEXT_COLOR_DEFAULT;
        if (!isDefaultSpeed) {
            iconColor = QMTShareConstant.ICON_COLOR_SELECTED;
            textColor = QMTShareConstant.TEXT_COLOR_SELECTED;
        }
        updateTextColorAndDrawable(iconColor, textColor, R.drawable.player_plug_in_speed_small_new);
    }
}
