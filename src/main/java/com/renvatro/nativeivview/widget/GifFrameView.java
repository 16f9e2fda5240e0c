/*
 * Shows a GIF one frame at a time, driven by an outside playback position rather than its own
 * timer. loadFrame reads the whole file into memory and hands it to GifDecoder, which sets
 * frameCount; setFrameDelay and setStayEndFrame decide how seek maps a position to a frame; seek
 * then draws that frame only when the index changes.
 */
package com.renvatro.nativeivview.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.renvatro.nativeivview.gifloader.GifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 加载GIF图片以帧为单位的方式显示
 */
public class GifFrameView extends AppCompatImageView implements IFrameView {

    private String TAG = getClass().getSimpleName();
    public String path;
    private int frameCount;
    public boolean stay_end_frame;
    private GifDecoder gifDecoder;
    /**
     * Starts at -1 so the first seek always draws a frame.
     */
    private int currentShowIndex = -1;
    public long frame_delay;

    public GifFrameView(Context context) {
        this(context, null);
    }

    public GifFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.FIT_XY);
        gifDecoder = new GifDecoder();
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void seek(long progress) {
        // Nothing is drawn until a file has loaded with at least one frame.
        if (frameCount == 0) return;
        // frame_delay must be set nonzero first or this division throws. Example: delay 100, 12
        // frames, progress 1530 gives 15; with stay_end_frame it becomes 11, otherwise 15 % 12 =
        // 3.
        int showIndex = (int) progress / (int) frame_delay;
        Log.d(TAG, "showIndex=" + showIndex);
        if (showIndex > frameCount - 1) {
            if (stay_end_frame) showIndex = frameCount - 1;
            else
                showIndex = showIndex % frameCount;
        }
        // Skipping an unchanged index avoids decoding and setting the same bitmap on every
        // progress tick.
        if (showIndex != currentShowIndex) {
            currentShowIndex = showIndex;
            if (gifDecoder.setFrameIndex(showIndex))
                setImageBitmap(gifDecoder.getNextFrame());

        }
    }

    @Override
    public void loadFrame(File file) {
        try {
            byte[] bytes;
            try (FileInputStream in = new FileInputStream(file)) {
                bytes = readFile(in);
            }
            gifDecoder.read(bytes);
            frameCount = gifDecoder.getFrameCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if reading fails.
     */
    private byte[] readFile(InputStream inStream) {
        byte[] buffer;
        try {
            buffer = new byte[1024];
            int len;
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            while ((len = inStream.read(buffer)) != -1) {
                bout.write(buffer, 0, len);
            }
            return bout.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setFrameColorFilter(ColorFilter cf) {
        setColorFilter(cf);
    }

    @Override
    public void setFrameDelay(long frameDelay) {
        this.frame_delay = frameDelay;
    }

    @Override
    public void setStayEndFrame(boolean stayEndFrame) {
        this.stay_end_frame = stayEndFrame;
    }
}
