/*
 * A LinearLayout for the top toast. init inflates the toast layout into this view, keeps its
 * content TextView, and installs full-width, 52 dp high constraint params pinned to the parent's
 * top and left, with 60 dp of side padding. setText fills in the text, setSmallScreen changes the
 * side padding, and resetLayoutParams restores the params built in init.
 */
package com.tencent.qqlive.plugin.tipsmanager.toasttip;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.plugin.tipsmanager.R;
import com.tencent.qqlive.utils.AndroidUtils;

import app.capability.DimenConverter;

public class QMTPlayerTopToastView extends LinearLayout {
    TextView mTextView;
    private ConstraintLayout.LayoutParams mDefaultLayoutParams;

    public QMTPlayerTopToastView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        final View root = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.tipsmanager_toast, this);
        mTextView = root.findViewById(R.id.content_text);
        setBackgroundResource(R.drawable.player_mask_top);
        setGravity(Gravity.CENTER);
        mDefaultLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, DimenConverter.dpToPx(context, 52));
        mDefaultLayoutParams.topToTop = ConstraintSet.PARENT_ID;
        mDefaultLayoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        setLayoutParams(mDefaultLayoutParams);
        int pad = DimenConverter.dpToPx(60.0f);
        setPadding(pad, 0, pad, 0);
    }

    /**
     * LinkMovementMethod lets clickable spans in the text respond to taps, and the transparent
     * highlight color hides the press highlight on them.
     */
    private void setSpannableString(SpannableString string) {
        mTextView.setText(string);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setHighlightColor(AndroidUtils.getColor2(R.color.transparent));
    }

    /**
     * Reapplies the same params object created in init, discarding any layout a caller has set
     * since.
     */
    public void resetLayoutParams() {
        setLayoutParams(mDefaultLayoutParams);
    }

    /**
     * Small screens get 60 dp on each side, which matches init; other screens get 100 dp.
     */
    public void setSmallScreen(boolean isSmallScreen) {
        int pad = isSmallScreen ? DimenConverter.dpToPx(60.0f) : DimenConverter.dpToPx(100.0f);
        setPadding(pad, 0, pad, 0);
    }

    /**
     * Only a SpannableString takes the link-enabled path; a SpannableStringBuilder is a different
     * class and is set as plain text.
     */
    public void setText(CharSequence text) {
        if (text instanceof SpannableString) {
            setSpannableString((SpannableString) text);
            return;
        }
        mTextView.setText(text);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
