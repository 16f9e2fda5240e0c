/*
 * A centred LinearLayout wrapping one TextView, which is inflated from getLayoutId and found by
 * the content_text id. Subclasses may override getLayoutId, but that layout must contain
 * content_text. The override also runs from the constructor, so it cannot rely on subclass fields.
 * initCommonToastStyle applies the shared background and text padding. Every other public method
 * forwards to mTextView, so callers style the toast without touching the inner TextView.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodoubletap;

import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.utils.AndroidUtils;

import app.capability.DimenConverter;

public class ToastView extends LinearLayout {

    protected TextView mTextView;

    public ToastView(Context context) {
        super(context);
        init(context);
    }

    public ToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout, so the lookup searches this view's own
        // children.
        View rootView = inflater.inflate(getLayoutId(), this);
        mTextView = (TextView)rootView.findViewById(R.id.content_text);
    }

    protected int getLayoutId() {
        return R.layout.ona_qqlive_toast_ui_layout;
    }

    public void initCommonToastStyle() {
        setBackgroundResource(R.drawable.qqlive_toast_bg);
        // Vertical padding comes from the spacedp_15 theme attribute and horizontal padding from
        // spacedp_20, with 30 and 40 passed alongside. Each value is applied to both opposite
        // sides.
        int textVertPadding = DimenConverter.getDimenFromAttrs(new int[]{R.attr.spacedp_15}, 30);
        int textHorPadding = DimenConverter.getDimenFromAttrs(new int[]{R.attr.spacedp_20}, 40);
        mTextView.setPadding(textHorPadding, textVertPadding, textHorPadding, textVertPadding);
    }

    public void setClickableSpan(CharSequence sequence) {
        mTextView.setText(sequence);
        // LinkMovementMethod is what makes clickable spans react to taps. The transparent
        // highlight stops a coloured box from appearing over a tapped link.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setHighlightColor(AndroidUtils.getColor2(com.tencent.qqlive.plugin.gesture.R.color.transparent));
    }

    public void setCompoundDrawablePadding(int drawablePadding) {
        mTextView.setCompoundDrawablePadding(drawablePadding);
    }

    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        mTextView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * The resolved String is a CharSequence, so this goes to the CharSequence overload.
     */
    public void setText(int resId) {
        setText(getContext().getResources().getString(resId));
    }

    public void setText(Spanned sequence) {
        mTextView.setText(sequence);
    }

    public void setText(CharSequence sequence) {
        mTextView.setText(sequence);
    }
}
