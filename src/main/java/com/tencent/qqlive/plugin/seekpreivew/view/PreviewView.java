/*
 * Shows one cropped region of a bitmap with rounded corners, or a spinning loading icon while no
 * usable region exists. show() is the entry point: a bitmap with a non-empty region is stored and
 * stops the spinner, and anything else clears the stored state and starts it. onDraw copies the
 * stored region into the view's bounds inside an offscreen layer, then erases the area outside the
 * rounded rect that onSizeChanged built. The spinner is stopped whenever the view is hidden, its
 * window stops being visible, or it detaches.
 */
package com.tencent.qqlive.plugin.seekpreivew.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.tencent.qqlive.plugin.seekpreivew.R;

import app.capability.XmlErrorParser;

public class PreviewView extends AppCompatImageView {
    /**
     * Corner radius of 5dp converted to pixels, used for both x and y radii of the mask.
     */
    private final int mCornerRadius = XmlErrorParser.dpToPx(5.0f);
    private final Paint mMaskPaint = new Paint();
    private final Paint mPaint = new Paint();
    @Nullable
    private Path mMaskPath;
    @Nullable
    private Drawable mLoadingDrawable;
    @Nullable
    private RotateAnimation mRotateAnimation;
    private final Rect mDesRect = new Rect();
    private final Rect mSrcRect = new Rect();
    @Nullable
    private Bitmap mBitmap = null;

    public PreviewView(Context context) {
        super(context);
        init();
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Inverse path: covers everything outside the rounded rect, so drawing it with CLEAR rounds the corners
    private void generateMaskPath(int w, int h) {
        mMaskPath = new Path();
        RectF rectF = new RectF(0f, 0f, w, h);
        mMaskPath.addRoundRect(rectF, mCornerRadius, mCornerRadius, Path.Direction.CW);
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    private void init() {
        setScaleType(ScaleType.CENTER_INSIDE);
        // Forces this view onto a software layer, so the saved layer and the CLEAR mask in onDraw
        // run on a software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // CLEAR makes every pixel covered by the mask path fully transparent instead of painting
        // it.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private void startLoadingAnim() {
        if (mLoadingDrawable == null) {
            // Loaded once and reused on every later loading state.
            mLoadingDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_player_loading, null);
        }
        setImageDrawable(mLoadingDrawable);
        if (mRotateAnimation == null) {
            // Rotates about the view's centre, one full turn every 420ms, restarting forever at
            // constant speed.
            mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(420L);
            mRotateAnimation.setRepeatMode(Animation.RESTART);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            mRotateAnimation.setInterpolator(new LinearInterpolator());
        }
        // Skips restarting while a spin is already running, so repeated show(null) calls do not
        // reset the rotation.
        if (!mRotateAnimation.hasStarted() || mRotateAnimation.hasEnded()) {
            startAnimation(mRotateAnimation);
        }
    }

    private void stopLoadingAnim() {
        // Removing the drawable stops super.onDraw from painting the spinner beneath the preview
        // bitmap.
        setImageDrawable(null);
        clearAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoadingAnim();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Draws only with a bitmap, a non-empty region and view bounds smaller than the bitmap in
        // both dimensions; for example, a 160x90 view over a 320x180 bitmap draws, but a 400x225
        // view skips it.
        if (mBitmap != null && !mSrcRect.isEmpty() && (mDesRect.bottom < mBitmap.getHeight()) && (mDesRect.right < mBitmap.getWidth())) {
            // The offscreen layer confines the CLEAR mask to the bitmap drawn here, leaving
            // whatever lies beneath the view untouched.
            final int layer = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 255, Canvas.ALL_SAVE_FLAG);
            // Scales the source region to fill the whole view.
            canvas.drawBitmap(mBitmap, mSrcRect, mDesRect, mPaint);
            if (mMaskPath != null) {
                canvas.drawPath(mMaskPath, mMaskPaint);
            }
            canvas.restoreToCount(layer);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The destination always tracks the full view size, while the mask path is rebuilt only
        // when a dimension actually changes.
        mDesRect.set(0, 0, w, h);
        if (w != oldw || h != oldh) {
            generateMaskPath(w, h);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != View.VISIBLE) {
            stopLoadingAnim();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            stopLoadingAnim();
        }
    }

    public void show(@Nullable Bitmap bitmap, @Nullable Rect region) {
        if (bitmap != null && region != null && !region.isEmpty()) {
            // Only a new bitmap or a different region updates state and stops the spinner; the
            // same pair just invalidates.
            if ((mBitmap != bitmap) || !mSrcRect.equals(region)) {
                mBitmap = bitmap;
                mSrcRect.set(region);
                stopLoadingAnim();
            }
        } else {
            // A null bitmap, a null region or an empty region all fall back to the loading state.
            mBitmap = null;
            mSrcRect.setEmpty();
            startLoadingAnim();
        }
        invalidate();
    }
}
