/*
 * Text-label option: a background filled with the style's base_color covers the view, and a
 * TextView is centred on top, both tinted by the shared colour filter. All children are built once
 * in init(). With no eventOption nothing is added; with no layout_style the children are added but
 * left empty. There is nothing to download, so reload() and isLoadFinish() always return true.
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

public class TextOptionView extends OptionView {
    private ImageView bgImage;
    private TextView textView;
    private VideoProtocolInfo.EventOptionStyle eventOptionStyle;

    public TextOptionView(Context context, int result, VideoProtocolInfo.EventComponent eventComponent, VideoProtocolInfo.EventOption eventOption, Listener listener) {
        super(context, result, eventComponent, eventOption, listener);
    }

    public TextOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        if (eventOption == null) {
            return;
        }
        // layout_style may be null, and each later step that reads it checks first.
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
        bgImage = new ImageView(getContext());
        // Added before the text, so it is drawn beneath it.
        addView(bgImage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadBgImage(bgImage);
        textView = new TextView(getContext());
        LayoutParams parames = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parames.gravity = Gravity.CENTER;
        addView(textView, parames);
        loadText(textView);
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

    private void loadText(TextView textView) {
        // A missing or empty text leaves the TextView unconfigured, so only the background shows.
        if (eventOptionStyle != null && !NativeViewUtils.isNullOrEmptyString(eventOptionStyle.text)) {
            // The filter is set on the text paint, so saturation and contrast also apply to the
            // glyphs.
            textView.getPaint().setColorFilter(getColorFiltter(eventOptionStyle));
            textView.setGravity(Gravity.CENTER);
            textView.setText(eventOptionStyle.text);
            textView.setTextColor(Color.parseColor(NativeViewUtils.transformColor(eventOptionStyle.color)));
            // The size is in raw pixels from getTextSize(), so no density scaling is applied here.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, eventOption.getTextSize());
            // vertical-lr narrows the view to one em, so text wraps about one character per line
            // and reads top to bottom. Any other mode keeps the text to a single line.
            if ("vertical-lr".equals(eventOptionStyle.writing_mode)) {
                textView.setEms(1);
            } else {
                textView.setMaxLines(1);
            }
        }
    }

    @Override
    public boolean reload() {
        return true;
    }

    @Override
    public boolean isLoadFinish() {
        return true;
    }
}
