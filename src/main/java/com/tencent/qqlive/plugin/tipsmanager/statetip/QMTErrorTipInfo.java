/*
 * Configuration for the error panel: a background, a title and reason text, two buttons, a
 * visibility listener and an auto-retry flag, filled in by chained setters that return this.
 * TextViewInfo and ButtonInfo each keep their own values and a weak reference to the TextView they
 * are attached to. Attaching applies all stored values to the view. Later setters push changes
 * straight to the attached view while it is still alive; before any view is attached, they only
 * store values. The CharSequence overloads replace the whole view info with a new one that has
 * default styling.
 */
package com.tencent.qqlive.plugin.tipsmanager.statetip;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.plugin.tipsmanager.OnQMTTipVisibilityChangedListener;

import java.lang.ref.WeakReference;

/**
 * 错误信息配置
 */
public class QMTErrorTipInfo {

    /**
     * Default fill for a button background, applied only when that background is a
     * GradientDrawable.
     */
    public static final int DEFAULT_BUTTON_BG_COLOR = 0x26FFFFFF;

    /**
     * 错误面板的背景
     */
    public Drawable errorPanelBg;

    /**
     * 标题。
     */
    public TextViewInfo title;

    /**
     * 原因。
     */
    public TextViewInfo reason;

    /**
     * 可见性变化监听。
     */
    public OnQMTTipVisibilityChangedListener onVisibilityChangedListener;


    /**
     * 由后台切回前台时是否自动重试。
     */
    public boolean enableAutoRetryAfterSwitchToFront = true;

    /**
     * 左边的按钮。
     */
    public ButtonInfo errorButton;

    /**
     * 右边按钮
     */
    public ButtonInfo retryButton;


    public QMTErrorTipInfo setBackground(Drawable errorPanelBg) {
        this.errorPanelBg = errorPanelBg;
        return this;
    }

    public QMTErrorTipInfo setEnableAutoRetryAfterSwitchToFront(boolean enableAutoRetryAfterSwitchToFront) {
        this.enableAutoRetryAfterSwitchToFront = enableAutoRetryAfterSwitchToFront;
        return this;
    }

    public QMTErrorTipInfo setErrorButton(ButtonInfo errorButton) {
        this.errorButton = errorButton;
        return this;
    }

    public QMTErrorTipInfo setOnVisibilityChangedListener(OnQMTTipVisibilityChangedListener onVisibilityChangedListener) {
        this.onVisibilityChangedListener = onVisibilityChangedListener;
        return this;
    }

    public QMTErrorTipInfo setReason(TextViewInfo reason) {
        this.reason = reason;
        return this;
    }

    public QMTErrorTipInfo setRetryButton(ButtonInfo retryButton) {
        this.retryButton = retryButton;
        return this;
    }

    public QMTErrorTipInfo setTitle(TextViewInfo title) {
        this.title = title;
        return this;
    }

    /**
     * Builds a fresh ButtonInfo, so colors or a listener set on the previous errorButton are
     * dropped. Any view attached to the old one is not updated.
     */
    public QMTErrorTipInfo setErrorButton(CharSequence name, View.OnClickListener clickedListener) {
        errorButton = new ButtonInfo(name, clickedListener);
        return this;
    }

    public QMTErrorTipInfo setReason(CharSequence reasonTip) {
        this.reason = new TextViewInfo(reasonTip);
        return this;
    }

    public QMTErrorTipInfo setRetryButton(CharSequence name, View.OnClickListener clickedListener) {
        this.retryButton = new ButtonInfo(name, clickedListener);
        return this;
    }

    public QMTErrorTipInfo setTitle(CharSequence title) {
        this.title = new TextViewInfo(title);
        return this;
    }

    public static class TextViewInfo extends BaseViewInfo<TextView> {
        private CharSequence mText;
        private int mTextSize = 15;
        private int mGravity = Gravity.CENTER;

        /**
         * refreshText does nothing here because no view is attached yet; the text reaches a view
         * when attachView runs.
         */
        public TextViewInfo(CharSequence text) {
            this.mText = text;
            refreshText();
        }

        @Override
        public void attachView(TextView view) {
            // Records the view weakly before refreshing, so that later setters can reach it. A
            // null view only clears the reference.
            super.attachView(view);
            if (view != null) {
                refreshView(view);
            }
        }

        /**
         * Applies only text and visibility, leaving size and gravity as they were; this is the
         * path for text changes after attachment. Empty or null text hides the view.
         */
        void refreshText() {
            TextView view = getView();
            if (view == null) {
                return;
            }
            if (TextUtils.isEmpty(mText)) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(mText);
                view.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Full refresh on attach. Size and gravity are applied only for non-empty text, so a
         * hidden view keeps its previous styling. The size is in sp, the unit
         * TextView.setTextSize(float) uses. Gravity of 0 or below is skipped; Gravity.CENTER is
         * positive, so the default is applied.
         */
        void refreshView(TextView view) {
            if (TextUtils.isEmpty(mText)) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(mText);
                view.setVisibility(View.VISIBLE);
                view.setTextSize(mTextSize);
                if(mGravity > 0){
                    view.setGravity(mGravity);
                }
            }
        }

        /**
         * A gravity of 0 or below is stored but is applied neither to the attached view now nor on
         * a later attach.
         */
        public TextViewInfo setGravity(int gravity){
            mGravity = gravity;
            if(getView() != null && mGravity > 0){
                getView().setGravity(mGravity);
            }
            return this;
        }

        public TextViewInfo setText(CharSequence text) {
            this.mText = text;
            refreshText();
            return this;
        }

        public TextViewInfo setTextSize(int textSize) {
            this.mTextSize = textSize;
            if(getView() != null){
                getView().setTextSize(mTextSize);
            }
            return this;
        }
    }

    public static class ButtonInfo extends BaseViewInfo<TextView> {

        private CharSequence mName;
        private View.OnClickListener mClickListener;

        private int mBgColor = DEFAULT_BUTTON_BG_COLOR;

        private int mTextColor = Color.WHITE;
        /**
         * As in TextViewInfo, refreshName is a no-op here until attachView supplies a view.
         */
        public ButtonInfo(CharSequence name, View.OnClickListener clickListener){
            this.mName = name;
            this.mClickListener = clickListener;
            refreshName();
        }

        @Override
        public void attachView(TextView view) {
            super.attachView(view);
            if (view != null) {
                refreshView(view);
            }
        }


        /**
         * Applies only name, visibility and enabled state, and an empty or null name hides the
         * button. Color, background and listener are left to refreshView or their own setters.
         */
        void refreshName() {
            TextView view = getView();
            if (view == null) {
                return;
            }
            if (TextUtils.isEmpty(mName)) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(mName);
                view.setVisibility(View.VISIBLE);
                view.setEnabled(true);
            }
        }

        void refreshView(TextView view) {
            if (TextUtils.isEmpty(mName)) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(mName);
                view.setVisibility(View.VISIBLE);
                view.setEnabled(true);
                view.setTextColor(mTextColor);
                // The tint can only be set on a GradientDrawable background; any other background
                // keeps its own color.
                if(view.getBackground() instanceof  GradientDrawable){
                    ((GradientDrawable) view.getBackground()).setColor(mBgColor);;
                }
                // The listener is set only for a non-empty name, so a button attached with an
                // empty name keeps whatever listener it had before.
                view.setOnClickListener(mClickListener);
            }
        }
        public ButtonInfo setBgColor(int bgColor){
            this.mBgColor = bgColor;
            if(getView() != null && getView().getBackground() instanceof GradientDrawable){
                ((GradientDrawable)getView().getBackground()).setColor(mBgColor);
            }
            return this;
        }


        public ButtonInfo setClickedListener(View.OnClickListener clickListener){
            this.mClickListener = clickListener;
            if(getView() != null){
                getView().setOnClickListener(mClickListener);
            }
            return this;
        }

        public ButtonInfo setColor(int color){
            this.mTextColor = color;
            if(getView() != null){
                getView().setTextColor(mTextColor);
            }
            return this;
        }

        public ButtonInfo setName(CharSequence nameStr){
            this.mName = nameStr;
            refreshName();
            return this;
        }
    }

    /**
     * Holds the attached view weakly, so an info object kept by a caller does not keep the panel's
     * views alive. getView returns null if no view was attached or the view has been collected.
     */
    public static abstract class BaseViewInfo<T extends View>{
        private WeakReference<T> mAttachedView;
        public void attachView(T view){
            mAttachedView = new WeakReference<>(view);
        }

        T getView(){
            return mAttachedView == null ? null : mAttachedView.get();
        }
    }
}
