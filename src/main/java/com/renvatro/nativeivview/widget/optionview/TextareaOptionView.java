/*
 * Text-area option: stacks a base_color background, an optional default image taken from the
 * download folder, and a centred TextView whose content callers can set and read. The default
 * image comes from custom.click_default and may not be downloaded yet. init() records in load
 * whether it was found, reload() repeats the lookup and updates load, and isLoadFinish() returns
 * the last result without retrying. reload() can be called again until it returns true.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.renvatro.nativeivview.widget.ComponentImageView;

import java.io.File;

public class TextareaOptionView extends OptionView {
    private ImageView bgImage;
    private ComponentImageView defaultImageView;
    private TextView textView;
    private VideoProtocolInfo.EventOptionStyle eventOptionStyle;
    private VideoProtocolInfo.EventOptionStatus click_default;
    /**
     * Result of the latest default-image lookup; false means the file was still missing.
     */
    private boolean load;

    public TextareaOptionView(Context context, int result, VideoProtocolInfo.EventComponent eventComponent, VideoProtocolInfo.EventOption eventOption, Listener listener) {
        super(context, result, eventComponent, eventOption, listener);
    }

    public TextareaOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextareaOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
            this.setAnimation(animation);
            animation.start();
        }
        if (eventOptionStyle != null) {
            setRotation(eventOptionStyle.rotate);
            VideoProtocolInfo.EventOptionFilter filter = eventOptionStyle.filter;
            if (filter != null) {
                setAlpha(filter.opacity / 100f);
            }
        }
        VideoProtocolInfo.EventOptionCustom custom = eventOption.custom;
        if (custom != null) {
            // Without custom, click_default stays null, which makes the default-image step a no-op
            // that counts as loaded.
            click_default = custom.click_default;
        }
        bgImage = new ImageView(getContext());
        addView(bgImage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadBgImage(bgImage);
        defaultImageView = new ComponentImageView(getContext());
        // Child order sets drawing order: background, then default image, then text on top.
        addView(defaultImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        load = loadDefauleImage(defaultImageView);
        textView = new TextView(getContext());
        LayoutParams parames = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parames.gravity = Gravity.CENTER;
        addView(textView, parames);
        loadText(textView);
    }

    private boolean loadDefauleImage(ComponentImageView imageView) {
        // Returns true when there is no default image to show, or when it was found and shown.
        // Returns false only when an image_url is set but its file is not yet on disk; the image
        // view then stays empty.
        if (click_default != null) {
            String imageUrl = click_default.image_url;
            if (!NativeViewUtils.isNullOrEmptyString(imageUrl)) {
                // Looks in the app's download folder under the name NativeViewUtils derives from
                // the URL and image_objid.
                File file = new File(NativeViewUtils.getDowmloadFilePath(getContext()), NativeViewUtils.getFileName(imageUrl, click_default.image_objid));
                if (!file.exists()) {
                    return false;
                }
                imageView.setImage(file);
                imageView.setColorFilter(getColorFiltter(eventOptionStyle));
            }
        }
        return true;
    }

    private void loadText(TextView textView) {
        if (eventOptionStyle != null) {
            textView.getPaint().setColorFilter(getColorFiltter(eventOptionStyle));
            textView.setGravity(Gravity.CENTER);
            // Unlike TextOptionView, this runs even when the text is null or empty, so colour,
            // size and line mode are in place for later setText() calls.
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

    public void setText(String string) {
        // textView is null when init() returned early because there was no eventOption. The setter
        // then does nothing, and getText() returns an empty string.
        if (textView != null) {
            textView.setText(string);
        }
    }

    public String getText() {
        if (textView != null) {
            return textView.getText().toString();
        }
        return "";
    }

    private void loadBgImage(ImageView bgImage) {
        if (eventOptionStyle != null) {
            bgImage.setColorFilter(getColorFiltter(eventOptionStyle));
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(NativeViewUtils.transformColor(eventOptionStyle.base_color)));
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            colorDrawable.draw(canvas);
            bgImage.setImageDrawable(colorDrawable);
        }
    }

    @Override
    public boolean reload() {
        // Each successful call applies the image again, so calling reload() after it has returned
        // true reloads the same file.
        load = loadDefauleImage(defaultImageView);
        return load;
    }

    @Override
    public boolean isLoadFinish() {
        return load;
    }
}
