/*
 * Progress-bar option: a grey rounded background fills the view, and a bar coloured from the
 * style's base_color widens as the reported time moves from the component's start to its end.
 * init() builds only the background. The bar is added on the first setProgress() call, and each
 * later call resizes it. Nothing is loaded from files, so reload() and isLoadFinish() always
 * report true.
 */
package com.renvatro.nativeivview.widget.optionview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvatro.ivview.R;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.renvatro.nativeivview.widget.RoundAngleImageView;

public class ProgressOptionView extends OptionView {
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    private VideoProtocolInfo.EventOptionStyle eventOptionStyle;
    private float startTime;
    private float endTime;
    private int gravity;
    private float duration;
    private RoundAngleImageView progressImage;
    private RoundAngleImageView bgImage;

    public ProgressOptionView(Context context, int gravity, int result, VideoProtocolInfo.EventComponent eventComponent, VideoProtocolInfo.EventOption eventOption, Listener listener) {
        super(context, result, eventComponent, eventOption, listener);
        // Assigned after init() has already run, so gravity is read only later, in setProgress().
        this.gravity = gravity;
    }

    public ProgressOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        if (eventComponent == null) {
            return;
        }
        if (eventOption == null) {
            return;
        }
        // Scaled by 1000 to match the duration that setProgress() compares against them;
        // start_time 2 and end_time 12 become 2000 and 12000.
        startTime = eventComponent.start_time * 1000;
        endTime = eventComponent.end_time * 1000;
        eventOptionStyle = eventOption.layout_style;
        // Blinking fades the whole view from 10% to full opacity over one second and restarts
        // indefinitely.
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
                // opacity is a percentage: 80 gives an alpha of 0.8.
                setAlpha(filter.opacity / 100f);
            }
        }

        bgImage = new RoundAngleImageView(getContext());
        addView(bgImage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadBgImage(bgImage);
    }

    public void setProgress(float duration) {
        // The bar is created lazily on the first progress report. With CENTER it grows out from
        // the middle; otherwise it keeps FrameLayout's default top-start anchor.
        if (progressImage==null){
            progressImage = new RoundAngleImageView(getContext());
            FrameLayout.LayoutParams parames = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
            if(gravity ==CENTER){
                parames.gravity = Gravity.CENTER;
            }
            addView(progressImage,parames);
            loadProgressImage(progressImage);
        }
        // Skips a repeated time and any call made before layout, while the width is 0. Because the
        // time is then not stored, the next call retries. Since duration starts at 0, a first call
        // with 0 also leaves the bar unsized.
        if (this.duration == duration || getWidth() == 0) return;
        this.duration = duration;
        // Linear map from time to pixels. With 2000..12000 and a 300px-wide view, a duration of
        // 7000 gives (7000-2000)*300/10000 = 150px. The result is not clamped, so a time past
        // endTime gives a bar wider than the view.
        float progressWidth = (duration - startTime) * getWidth() / (endTime - startTime);
        LayoutParams layoutParams = (LayoutParams) progressImage.getLayoutParams();
        layoutParams.width = (int) progressWidth;
        progressImage.setLayoutParams(layoutParams);
    }

    private void loadBgImage(ImageView bgImage) {
        if (eventOptionStyle != null){
            bgImage.setColorFilter(getColorFiltter(eventOptionStyle));
            // The background uses a fixed grey, not the style's colour. The style adds only the
            // colour filter, and the rounded shape comes from the background resource.
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#9CA2A7"));
            Bitmap bitmap= Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
            Canvas canvas= new Canvas(bitmap);
            colorDrawable.draw(canvas);
            bgImage.setImageDrawable(colorDrawable);
            bgImage.setBackgroundResource(R.drawable.shape_progress_radius);
        }
    }

    private void loadProgressImage(ImageView progressImage) {
        if (eventOptionStyle != null) {
            progressImage.setColorFilter(getColorFiltter(eventOptionStyle));
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(NativeViewUtils.transformColor(eventOptionStyle.base_color)));
            Bitmap bitmap= Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
            Canvas canvas= new Canvas(bitmap);
            colorDrawable.draw(canvas);
            progressImage.setImageDrawable(colorDrawable);
            progressImage.setBackgroundResource(R.drawable.shape_progress_radius);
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
