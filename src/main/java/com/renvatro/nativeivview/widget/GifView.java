/*
 * Plays a GIF from a file path. setGifPath reads all the bytes and decodes every frame through
 * GifDecoder on the calling thread; showNextFrame then draws the current frame and reposts itself
 * after that frame's delay. The repost loop runs only while the view is attached and the GIF has
 * more than one frame; attaching restarts it and detaching cancels it. onDraw stretches the
 * current bitmap over the full view bounds, ignoring aspect ratio, with a paint whose colour
 * filter setColorFilter replaces.
 */
package com.renvatro.nativeivview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.renvatro.nativeivview.gifloader.GifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 循环播放GIF动图，画面拉伸铺满View
 */
public class GifView extends View {
    private final GifDecoder gifDecoder = new GifDecoder();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();
    private Bitmap frame;
    private boolean loaded;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            showNextFrame();
        }
    };

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifPath(String path) {
        // Cancels any pending frame from the previous GIF before the shared decoder is reused.
        removeCallbacks(nextFrame);
        loaded = false;
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Any decoder status other than OK leaves loaded false, so no playback starts.
            loaded = gifDecoder.read(out.toByteArray()) == GifDecoder.STATUS_OK;
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (loaded) {
            showNextFrame();
        }
    }

    private void showNextFrame() {
        // Read before getNextFrame advances the index, so the delay belongs to the frame being
        // shown.
        int delay = gifDecoder.getDelay();
        frame = gifDecoder.getNextFrame();
        invalidate();
        // A single-frame GIF is drawn once and never rescheduled.
        if (gifDecoder.getFrameCount() > 1 && isAttachedToWindow()) {
            postDelayed(nextFrame, delay);
        }
    }

    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && gifDecoder.getFrameCount() > 1) {
            removeCallbacks(nextFrame);
            // Removing the callback first prevents two loops from running after a re-attach.
            postDelayed(nextFrame, gifDecoder.getDelay());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame != null) {
            dst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(frame, null, dst, paint);
        }
    }
}
