/*
 * Renders a pressable option as stacked layers (a solid background colour, state images and a
 * centred label) and changes which image layer is visible as a touch goes down, goes up or is
 * cancelled. init reads the option's style and custom state entries and builds the layers. The
 * three image layers exist only when result is 0. init also records whether the default image was
 * found on disk; isLoadFinish reports that flag and reload retries it. Touch handling passes each
 * event to the listener first, then trigger, triggerEnd or triggerCancal picks the layer. Pressed
 * and ended images are read from downloaded files the first time they are needed.
 */
package com.renvatro.nativeivview.widget.optionview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.LogUtils;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.renvatro.nativeivview.widget.ComponentImageView;

import java.io.File;

public class ClickOptionView extends OptionView {
    private ImageView bgImage;
    private TextView textView;
    private ComponentImageView defaultImageView;
    private ComponentImageView clickOnImageView;
    private ComponentImageView clickEndedImageView;
    /**
     * Each flag is set once its image file has been found and bound. Until then every press checks
     * the disk again; once set, the file is not read again.
     */
    private boolean clickOnLoaded;
    private boolean clickEndLoaded;
    /**
     * Result of the last default-image check. It stays false when result is not 0, because init
     * then skips loading.
     */
    private boolean load;
    private VideoProtocolInfo.EventOptionStyle eventOptionStyle;
    /**
     * Copied from eventOption.custom in init. Any of these may be null, and a state without an
     * entry falls back to the default layer.
     */
    private VideoProtocolInfo.EventOptionStatus click_default;
    private VideoProtocolInfo.EventOptionStatus click_on;
    private VideoProtocolInfo.EventOptionStatus click_ended;

    public ClickOptionView(Context context, int result, VideoProtocolInfo.EventComponent eventComponent, VideoProtocolInfo.EventOption eventOption, Listener listener) {
        super(context, result, eventComponent, eventOption, listener);
    }

    public ClickOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true in every branch, so after ACTION_DOWN this view keeps receiving the MOVE, UP
     * and CANCEL events of the same gesture. The listener hears each event before the layers
     * change. MOVE only notifies the listener and leaves the layers as they are.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTrigger(event);
                    LogUtils.d(TAG, "onTouchEvent ACTION_DOWN ()");
                }
                // Runs whether or not a listener is set, so the pressed look does not depend on
                // one.
                trigger();
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTriggerAfter(event);
                    LogUtils.d(TAG, "onTouchEvent ACTION_UP ()");
                }
                triggerEnd();
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onTriggerMove(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTriggerCancel(event);
                    LogUtils.d(TAG, "onTouchEvent ACTION_CANCEL ()");
                }
                triggerCancal();
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * 默认触发
     */
    public void triggerDefault() {
        // Like the other trigger methods, this needs the image layers that init builds when result
        // is 0.
        defaultImageView.setVisibility(VISIBLE);
        clickOnImageView.setVisibility(GONE);
        clickEndedImageView.setVisibility(GONE);
    }


    /**
     * 响应的触发
     */
    public void trigger() {
        // The pressed image is used only when click_on has a non-empty URL and its downloaded file
        // exists. For example, if the URL's file has not been saved yet, the default layer is
        // shown and the check repeats on the next press.
        if (click_on!=null&&!NativeViewUtils.isNullOrEmptyString(click_on.image_url)) {
            if (!clickOnLoaded) {
                // Looks in the download directory under the name NativeViewUtils derives from the
                // URL and object id. The default and ended images use the same lookup.
                File file = new File(NativeViewUtils.getDowmloadFilePath(getContext()), NativeViewUtils.getFileName(click_on.image_url, click_on.image_objid));
                if (file.exists()) {
                    clickOnLoaded = true;
                    clickOnImageView.setImage(file);
                    // Tinted with the same style filter as the other layers.
                    clickOnImageView.setColorFilter(getColorFiltter(eventOptionStyle));
                }
            }
            // Exactly one of the three layers is left visible, and the return skips the default
            // fallback below.
            if (clickOnLoaded) {
                clickOnImageView.setVisibility(VISIBLE);
                defaultImageView.setVisibility(GONE);
                clickEndedImageView.setVisibility(GONE);
                return;
            }
        }
        defaultImageView.setVisibility(VISIBLE);
        clickOnImageView.setVisibility(GONE);
        clickEndedImageView.setVisibility(GONE);
    }

    /**
     * 点击结束的触发
     */
    public void triggerEnd() {
        // Same pattern as trigger, for the released state. With no ended entry, URL or file,
        // releasing returns the view to the default layer.
        if (click_ended!=null&&!NativeViewUtils.isNullOrEmptyString(click_ended.image_url)) {
            if (!clickEndLoaded) {
                File file = new File(NativeViewUtils.getDowmloadFilePath(getContext()), NativeViewUtils.getFileName(click_ended.image_url, click_ended.image_objid));
                if (file.exists()) {
                    clickEndLoaded = true;
                    clickEndedImageView.setImage(file);
                    clickEndedImageView.setColorFilter(getColorFiltter(eventOptionStyle));
                }
            }
            if (clickEndLoaded) {
                clickEndedImageView.setVisibility(VISIBLE);
                clickOnImageView.setVisibility(GONE);
                defaultImageView.setVisibility(GONE);
                return;
            }
        }
        defaultImageView.setVisibility(VISIBLE);
        clickOnImageView.setVisibility(GONE);
        clickEndedImageView.setVisibility(GONE);
    }

    /**
     * 取消触发
     */
    public void triggerCancal() {
        // A cancelled gesture skips the ended image and goes straight back to the default layer.
        defaultImageView.setVisibility(VISIBLE);
        clickOnImageView.setVisibility(GONE);
        clickEndedImageView.setVisibility(GONE);
    }

    @Override
    public void init() {
        // Without an option nothing is built, and every child field stays null.
        if (eventOption == null) {
            return;
        }
        eventOptionStyle = eventOption.layout_style;
        if (eventOption.blink) {
            // Fades from 10% to full opacity over one second and restarts indefinitely, so the
            // option blinks for as long as it is shown.
            AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(1000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            setAnimation(animation);
            animation.start();
        }
        if (eventOptionStyle != null) {
            setRotation((float) eventOptionStyle.rotate);
            VideoProtocolInfo.EventOptionFilter filter = eventOptionStyle.filter;
            if (filter != null) {
                // opacity is a percentage: a value of 80 gives an alpha of 0.8.
                setAlpha((float) filter.opacity / 100.0f);
            }
        }
        VideoProtocolInfo.EventOptionCustom custom = eventOption.custom;
        if (custom != null) {
            click_default = custom.click_default;
            click_on = custom.click_on;
            click_ended = custom.click_ended;
        }
        // Children are added bottom to top (background, image layers, then text), so the label
        // draws over whichever image is visible.
        bgImage = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(bgImage, layoutParams);
        loadBgImage(bgImage);
        // The pressed and ended layers start hidden, so the default layer shows first.
        if (result == 0) {
            defaultImageView = new ComponentImageView(getContext());
            LayoutParams layoutParamsDefault = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(defaultImageView, layoutParamsDefault);
            load = loadDefauleImage(defaultImageView);
            clickOnImageView = new ComponentImageView(getContext());
            LayoutParams layoutParamsClickOn = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(clickOnImageView, layoutParamsClickOn);
            clickOnImageView.setVisibility(GONE);
            clickEndedImageView = new ComponentImageView(getContext());
            LayoutParams layoutParamsClickEnd = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(clickEndedImageView, layoutParamsClickEnd);
            clickEndedImageView.setVisibility(GONE);
        }
        textView = new TextView(getContext());
        FrameLayout.LayoutParams layoutParamsText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsText.gravity = Gravity.CENTER;
        addView(textView, layoutParamsText);
        loadText(textView);
    }

    /**
     * Returns false only when click_default has a URL whose file is missing. With no entry or an
     * empty URL there is nothing to wait for, so it reports success and leaves the layer blank.
     */
    private boolean loadDefauleImage(ComponentImageView imageView) {
        if (click_default!=null) {
            String image_url = click_default.image_url;
            if (!NativeViewUtils.isNullOrEmptyString(image_url)) {
                File file = new File(NativeViewUtils.getDowmloadFilePath(getContext()), NativeViewUtils.getFileName(image_url, click_default.image_objid));
                if (file.exists()) {
                    imageView.setImage(file);
                    imageView.setColorFilter(getColorFiltter(eventOptionStyle));
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    private void loadText(TextView textView) {
        if (eventOptionStyle != null) {
            // Applies the style's colour filter to the text paint so the label matches the tinted
            // layers.
            textView.getPaint().setColorFilter(getColorFiltter(eventOptionStyle));
            textView.setGravity(Gravity.CENTER);
            textView.setText(eventOptionStyle.text);
            textView.setTextColor(Color.parseColor(NativeViewUtils.transformColor(eventOptionStyle.color)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, eventOption.getTextSize());
            // vertical-lr narrows the view to one em, so the text wraps about one character per
            // line and reads vertically. Any other mode keeps the text to a single line.
            if ("vertical-lr".equals(eventOptionStyle.writing_mode)) {
                textView.setEms(1);
            } else {
                textView.setMaxLines(1);
            }
        }
    }

    /**
     * Does nothing before init has created the text view.
     */
    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Returns an empty string before init has created the text view.
     */
    public String getText() {
        if (textView != null) {
            return textView.getText().toString();
        }
        return "";
    }

    private void loadBgImage(ImageView bgImage) {
        if (eventOptionStyle != null) {
            bgImage.setColorFilter(getColorFiltter(eventOptionStyle));

            // The background is a solid ColorDrawable built from base_color; Color.parseColor
            // throws if transformColor returns a string it cannot read.
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(NativeViewUtils.transformColor(this.eventOptionStyle.base_color)));
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            colorDrawable.draw(canvas);
            bgImage.setImageDrawable(colorDrawable);
        }
    }

    @Override
    public boolean reload() {
        load = loadDefauleImage(defaultImageView);
        return load;
    }

    @Override
    public boolean isLoadFinish() {
        return load;
    }
}
