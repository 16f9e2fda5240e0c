/*
 * Glide bitmap transformation that center-crops the source to the aspect ratio of the requested
 * size and passes the crop to Blur.rsBlur with the value 15. Every instance is equal to every
 * other, shares one hash code and writes the same bytes into the disk cache key. Glide therefore
 * treats all instances as one transformation.
 */
package com.ixnevex.brtvlist.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    private static final int VERSION = 1;
    /**
     * Changing VERSION changes these bytes, and with them the disk cache key of transformed
     * images.
     */
    private static final String ID = "com.ixnevex.brtvlist.utils.BlurTransformation." + VERSION;
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final Context context;

    public BlurTransformation(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                               int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        int scaledWidth, scaledHeight;
        // Compares aspect ratios by cross-multiplying. Example: a 300x400 source into 200x100
        // gives 30000 < 80000, so width 300 is kept, height becomes 150 and top becomes 125. A
        // 400x300 source into 200x200 instead keeps height 300, with width 300 and left 50.
        if (width * outHeight < outWidth * height) {
            scaledWidth = width;
            scaledHeight = (int) (width * ((float) outHeight / outWidth));
        } else {
            scaledHeight = height;
            scaledWidth = (int) (height * ((float) outWidth / outHeight));
        }

        int left = Math.max((width - scaledWidth) / 2, 0);
        int top = Math.max((height - scaledHeight) / 2, 0);

        Bitmap inBitmap = Bitmap.createBitmap(toTransform, left, top, scaledWidth, scaledHeight);
        return Blur.rsBlur(context, inBitmap, 15);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        return (o instanceof BlurTransformation);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public int hashCode() {
        return 1812902189;
    }
}
