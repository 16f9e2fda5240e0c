/*
 * Image view that shows a looping drawable tinted white as its background and starts or stops the
 * frame animation inside it on request. The tint is applied through a wrapper, so start unwraps
 * the background to reach the AnimationDrawable and caches it for later calls.
 */
package com.ixnevex.fc.component.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ixnevex.fc.component.home.R;

public class LiveStateeLoadingView extends AppCompatImageView {

    private int image_resouce = R.drawable.core_loading_resouce;
    private int themeColor = Color.WHITE;

    private AnimationDrawable animationDrawable;

    public LiveStateeLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mutate keeps the tint from changing other drawables loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, image_resouce).mutate();  //动画是Drawable包装类，需让其后的内部drawable着色
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, themeColor);
        setBackground(wrappedDrawable);
    }

    public LiveStateeLoadingView(Context context) {
        this(context, null);

    }

    public LiveStateeLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void start() {
        // Looked up once, so a background set later is not picked up; if the unwrapped background
        // is not an AnimationDrawable, the field stays null and start does nothing.
        if (animationDrawable == null) {
            animationDrawable = getAnimationDrawable(getBackground());
        }
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    public void stop() {
        // Skipped when start never found an animation or it is not running.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    private AnimationDrawable getAnimationDrawable(Drawable drawable) {
        Drawable unwrapped = DrawableCompat.unwrap(drawable);
        if (unwrapped instanceof AnimationDrawable) {
            return (AnimationDrawable) unwrapped;
        }
        return null;
    }


}
