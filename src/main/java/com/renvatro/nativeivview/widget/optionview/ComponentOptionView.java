/*
 * Renders a tappable option whose look depends on result. A result of 0 gives an interactive
 * option with default and pressed image layers; -1 shows the failed-state image and 1 the
 * ended-state image. Each sits over a solid background colour and under an optional centred label.
 * init reads the option's style and custom entries and builds the layers, load tells isLoadFinish
 * whether the default image was found, and reload retries that check. Only result 0 reacts to
 * touch: pressing notifies the listener and shows the pressed image if its file exists, and
 * releasing or cancelling restores the default layer.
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

public class ComponentOptionView extends OptionView {
    private VideoProtocolInfo.EventOptionStyle eventOptionStyle;
    private ImageView bgImage;
    private ComponentImageView defaultImageView;
    private ComponentImageView clickOnImageView;
    private ComponentImageView clickFailedImageView;
    private ComponentImageView clickEndedImageView;
    private TextView textView;
    private VideoProtocolInfo.EventOptionStatus click_default;
    private VideoProtocolInfo.EventOptionStatus click_on;
    private VideoProtocolInfo.EventOptionStatus click_failed;
    private VideoProtocolInfo.EventOptionStatus click_ended;
    /**
     * Set once the pressed image file has been found and bound. Until then each press checks the
     * disk again.
     */
    private boolean clickOnLoaded;
    /**
     * Set by init. For result 0 it comes from the default-image check; for -1 and 1 it is true
     * outright; for any other result it stays false.
     */
    private boolean load;

    public ComponentOptionView(Context context, int result, VideoProtocolInfo.EventComponent eventComponent, VideoProtocolInfo.EventOption eventOption, Listener listener) {
        super(context, result, eventComponent, eventOption, listener);
    }

    public ComponentOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, but for a non-zero result, a missing option, or the container
        // and slidetrack types, neither the listener nor the layers react.
        if (result != 0 || eventOption == null) {
            return true;
        }
        if ("container".equals(eventOption.type) || "slidetrack".equals(eventOption.type)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    // Only called when a listener is present. It raises this view above its
                    // siblings in the parent.
                    bringToFront();
                    listener.onTrigger(event);
                    LogUtils.d(TAG, "onTouchEvent ACTION_DOWN ()");
                }
                trigger();
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTriggerAfter(event);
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
                }
                // A cancel is handled like a release and restores the default layer.
                triggerEnd();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void init() {
        if (eventOption == null) {
            return;
        }
        eventOptionStyle = eventOption.layout_style;
        if (eventOption.blink) {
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
                setAlpha((float) filter.opacity / 100.0f);
            }
        }
        VideoProtocolInfo.EventOptionCustom custom = eventOption.custom;
        if (custom != null) {
            click_default = custom.click_default;
            click_on = custom.click_on;
            click_ended = custom.click_ended;
            click_failed = custom.click_failed;
        }
        bgImage = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(bgImage, layoutParams);
        loadBgImage(bgImage);
        // Each result gets only the image layer for its state, so triggerEnd and trigger rely on
        // the layers built in the result 0 branch.
        if (result == 0) {
            defaultImageView = new ComponentImageView(getContext());
            LayoutParams layoutParamsDefault = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(defaultImageView, layoutParamsDefault);
            load = loadDefauleImage(defaultImageView);
            clickOnImageView = new ComponentImageView(getContext());
            LayoutParams layoutParamsClickOn = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(clickOnImageView, layoutParamsClickOn);
            clickOnImageView.setVisibility(GONE);
        } else if (result == -1) {
            clickFailedImageView = new ComponentImageView(getContext());
            LayoutParams layoutParamsFailed = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(clickFailedImageView, layoutParamsFailed);
            loadFailedImage(clickFailedImageView);
            // Finished states wait on nothing: load is true even if the image file is missing.
            load = true;
        } else if (result == 1) {
            clickEndedImageView = new ComponentImageView(getContext());
            LayoutParams layoutParamsEnd = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(clickEndedImageView, layoutParamsEnd);
            loadEndedImage(clickEndedImageView);
            load = true;
        }
        textView = new TextView(getContext());
        FrameLayout.LayoutParams layoutParamsText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsText.gravity = Gravity.CENTER;
        addView(textView, layoutParamsText);
        loadText(textView);
    }

    /**
     * Leaves the layer empty when there is no entry, URL or file, and reports nothing to the
     * caller.
     */
    private void loadFailedImage(ComponentImageView imageView) {
        if (click_failed != null) {
            String image_url = click_failed.image_url;
            if (!NativeViewUtils.isNullOrEmptyString(image_url)) {
                File file = new File(NativeViewUtils.getDowmloadFilePath(getContext()), NativeViewUtils.getFileName(image_url, click_failed.image_objid));
                if (file.exists()) {
                    imageView.setImage(file);
                    imageView.setColorFilter(getColorFiltter(eventOptionStyle));
                }
            }
        }
    }

    /**
     * Same lookup as loadFailedImage but for the ended entry; a missing file leaves the layer
     * blank without affecting load.
     */
    private void loadEndedImage(ComponentImageView imageView) {
        if (click_ended != null) {
            String image_url = click_ended.image_url;
            if (!NativeViewUtils.isNullOrEmptyString(image_url)) {
                File file = new File(NativeViewUtils.getDowmloadFilePath(getContext()), NativeViewUtils.getFileName(image_url, click_ended.image_objid));
                if (file.exists()) {
                    imageView.setImage(file);
                    imageView.setColorFilter(getColorFiltter(eventOptionStyle));
                }
            }
        }
    }

    private void loadBgImage(ImageView bgImage) {
        if (eventOptionStyle != null) {
            bgImage.setColorFilter(getColorFiltter(eventOptionStyle));

            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(NativeViewUtils.transformColor(this.eventOptionStyle.base_color)));
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            colorDrawable.draw(canvas);
            bgImage.setImageDrawable(colorDrawable);
        }
    }


    private void loadText(TextView textView) {
        // An empty label skips all styling, leaving the TextView blank.
        if (eventOptionStyle != null && !NativeViewUtils.isNullOrEmptyString(eventOptionStyle.text)) {
            textView.getPaint().setColorFilter(getColorFiltter(eventOptionStyle));

            textView.setGravity(Gravity.CENTER);
            textView.setText(eventOptionStyle.text);
            textView.setTextColor(Color.parseColor(NativeViewUtils.transformColor(eventOptionStyle.color)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, eventOption.getTextSize());
            if ("vertical-lr".equals(eventOptionStyle.writing_mode)) {
                textView.setEms(1);
            } else {
                textView.setMaxLines(1);
            }
        }
    }

    @Override
    public boolean isLoadFinish() {
        return load;
    }

    /**
     * Returns false only when click_default has a URL whose downloaded file is missing; no entry
     * or an empty URL counts as loaded.
     */
    private boolean loadDefauleImage(ComponentImageView imageView) {
        if (click_default != null) {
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

    @Override
    public boolean reload() {
        // Retries the default image and updates the flag that isLoadFinish returns.
        load = loadDefauleImage(defaultImageView);
        return load;
    }

    /**
     * 响应的触发
     */
    public void trigger() {
        // If there is no pressed image or its file is missing, a press changes no layer and the
        // default one keeps showing.
        if (click_on != null && !NativeViewUtils.isNullOrEmptyString(click_on.image_url)) {
            if (!clickOnLoaded) {
                File file = new File(NativeViewUtils.getDowmloadFilePath(getContext()), NativeViewUtils.getFileName(click_on.image_url, click_on.image_objid));
                if (file.exists()) {
                    clickOnLoaded = true;
                    clickOnImageView.setImage(file);
                    clickOnImageView.setColorFilter(getColorFiltter(eventOptionStyle));
                }
            }
            if (clickOnLoaded) {
                clickOnImageView.setVisibility(VISIBLE);
                defaultImageView.setVisibility(GONE);
            }
        }
    }

    /**
     * 点击结束的触发
     */
    public void triggerEnd() {
        // Resets unconditionally. onTouchEvent only reaches this for result 0, where both layers
        // exist.
        clickOnImageView.setVisibility(GONE);
        defaultImageView.setVisibility(VISIBLE);
    }
}
