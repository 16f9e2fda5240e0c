/*
 * Shows one image file as a child view chosen by a media type looked up from the file name: GIF
 * files go to a GifView, SVG files are parsed and rendered to a Picture, and anything else is
 * decoded to a Bitmap. setColorFilter then pushes a filter to each child it recognises.
 */
package com.renvatro.nativeivview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.renvatro.nativeivview.resourcesloader.MediaTypeLoader;
import com.caverock.androidsvg.SVG;

import java.io.File;
import java.io.FileInputStream;

public class ComponentImageView extends FrameLayout {

    public ComponentImageView(Context context) {
        this(context, null);
    }

    public ComponentImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComponentImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call adds a new full-size child without removing earlier ones, so repeated calls stack
     * views on top of each other.
     */
    public void setImage(File file) {
        String filePath = file.getAbsolutePath();
        String mediaType = MediaTypeLoader.getInstance(getContext()).getMediaType(file.getName());
        if (mediaType.contains("gif")) {
            GifView gifView = new GifView(getContext());
            addView(gifView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            gifView.setGifPath(filePath);
        } else {
            ImageView imageView = new ImageView(getContext());
            addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if (mediaType.contains("svg")) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // If the file can't be read or parsed, the stack trace is printed and the
                // ImageView stays empty.
                try {
                    FileInputStream in = new FileInputStream(filePath);
                    SVG svg;
                    try {
                        svg = SVG.getFromInputStream(in);
                    } finally {
                        // Closing in finally keeps a parse failure from leaving the file open.
                        in.close();
                    }
                    Picture picture = svg.renderToPicture();
                    imageView.setImageDrawable(new PictureDrawable(picture));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Raster images are stretched to fill the view, while SVGs keep their aspect ratio
                // with FIT_CENTER.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(filePath);
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    public void setColorFilter(ColorFilter cf) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // Children of other types are left untouched.
            if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(cf);
            } else if (view instanceof GifView) {
                ((GifView) view).setColorFilter(cf);
            }
        }
    }
}
