/*
 * Plays a frame animation from a folder of png, jpg or svg files by swapping the image this view
 * shows. loadFrame fills a sorted list of frame paths, setFrameDelay and setStayEndFrame control
 * how a position maps to a frame, and seek turns a position into a list index and redraws only
 * when that index changes. The path field is only stored and returned here. frame_delay has to be
 * set to a nonzero value before seek runs against a non-empty frame list, since seek divides by
 * it.
 */
package com.renvatro.nativeivview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.caverock.androidsvg.SVG;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用图片渲染动画（svg/png/jpg）
 */
public class ImageFrameView extends AppCompatImageView implements IFrameView {
    /**
     * Length of one frame, in the same units as the position passed to seek.
     */
    private long frame_delay;
    private boolean stay_end_frame;
    private String path;
    private String TAG = getClass().getSimpleName();
    /**
     * Index of the frame on screen; it starts at -1 so it differs from any index that a
     * non-negative position produces.
     */
    private int currentShowIndex = -1;
    private List<String> frameImages = new ArrayList<>();

    public ImageFrameView(Context context) {
        this(context, null);
    }

    public ImageFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
    public void seek(long position) {
        if (frameImages.isEmpty()) return;
        // Integer division picks the frame: with frame_delay 40, position 250 gives 250 / 40 = 6.
        int showIndex = (int)(position) / (int) frame_delay;
        Log.d(TAG, "showIndex=" + showIndex);
        // Past the last frame, with 5 frames, index 6 becomes 4 when stay_end_frame holds;
        // otherwise it becomes 6 % 5 = 1, so playback loops.
        if (showIndex > frameImages.size() - 1) {
            if (stay_end_frame) showIndex = frameImages.size() - 1;
            else showIndex = showIndex % frameImages.size();
        }
        // Skipping an unchanged index avoids decoding the same file again on every seek.
        if (showIndex != currentShowIndex) {
            currentShowIndex = showIndex;
            showImage(showIndex);
        }
    }

    /**
     * Picks the decoder by extension: svg files are parsed, rendered to a Picture and fitted with
     * their aspect ratio kept, while other files are decoded to a Bitmap and stretched to fill the
     * view.
     */
    private void showImage(int index) {
        String imagePath = frameImages.get(index);
        String extension = imagePath.substring(imagePath.lastIndexOf("."));
        if (extension.contains("svg")) {
            setScaleType(ScaleType.FIT_CENTER);
            try {
                FileInputStream in = new FileInputStream(imagePath);
                SVG svg;
                try {
                    svg = SVG.getFromInputStream(in);
                } finally {
                    // The stream is closed even when parsing throws.
                    in.close();
                }
                Picture picture = svg.renderToPicture();
                PictureDrawable drawable = new PictureDrawable(picture);
                setImageDrawable(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            setScaleType(ScaleType.FIT_XY);
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(imagePath);
            setImageBitmap(bitmap);
        }
    }

    @Override
    public void loadFrame(File folder) {
        // Frames are sorted by path once the folder has been listed.
        List<String> framePaths = new ArrayList<>();
        for (File file : folder.listFiles()) {
            if (!file.isDirectory()) {
                String path = file.getAbsolutePath();
                String extension = path.substring(path.lastIndexOf("."));
                if (extension.contains("png") || extension.contains("jpg") || extension.contains("svg")) {
                    framePaths.add(path);
                }
            }
        }
        // Sorting uses string order, so frame10.png comes before frame2.png; names need zero
        // padding to play in numeric order.
        Collections.sort(framePaths);
        // A folder with no matching files leaves the earlier frame list in place instead of
        // clearing it.
        if (!framePaths.isEmpty()) {
            frameImages.clear();
            frameImages.addAll(framePaths);
        }
    }

    @Override
    public void setFrameColorFilter(ColorFilter colorFilter) {
        setColorFilter(colorFilter);
    }

    @Override
    public void setFrameDelay(long frame_delay) {
        this.frame_delay = frame_delay;
    }

    @Override
    public void setStayEndFrame(boolean stay_end_frame) {
        this.stay_end_frame = stay_end_frame;
    }
}
