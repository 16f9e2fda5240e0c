/*
 * Glide transformation that builds an outWidth×outHeight bitmap in two layers, a blurred
 * background and a sharp foreground. The background is the source blurred with RenderScript at
 * radius 25 and scaled to cover the whole output, cropped about its centre. The sharp image is
 * then drawn over it at full output width. A wider source sits in a vertically centred band, while
 * a taller one is cropped equally top and bottom. The blur writes into the source bitmap itself,
 * so a sharp copy is taken first and used for the second layer.
 */
package com.ixnevex.usercenter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 高斯模糊
 */
public class BlurTransformation extends BitmapTransformation {

    /**
     * ScriptIntrinsicBlur accepts radii above 0 up to 25, so this is the strongest blur it allows.
     */
    private static final int TRANSFORMATION_RADIUS = 25;
    private static final int VERSION = 1;
    private static final String ID = "com.ixnevex.usercenter" + ".utils.BlurTransformation." + VERSION;
    private static final Paint DEFAULT_PAINT = new Paint(Paint.DITHER_FLAG|Paint.FILTER_BITMAP_FLAG);

    private final Context context;

    private byte[] ID_BYTES = ID.getBytes(CHARSET);

    public BlurTransformation(Context context) {
        // Keeps only the application context, so a long-lived transformation does not hold an
        // Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // 设定动态图的默认填充规则，居中裁剪
        Matrix matrix = new Matrix();
        float srcWidth, srcHeight, dstWidth, dstHeight;
        float dx = 0, dy = 0;

        // Compares aspect ratios by cross-multiplying ints, avoiding division. Source 200×100 into
        // 100×100 gives 20000 > 10000: scale 1 by height, drawn 200 wide, dx = (100 − 200) / 2 =
        // −50, so the sides are cropped.
        if (toTransform.getWidth() * outHeight > outWidth * toTransform.getHeight()) {
            srcWidth = (float) outHeight / (float) toTransform.getHeight();
            srcHeight = srcWidth;
            dstWidth = srcWidth * toTransform.getWidth();
            dstHeight = srcHeight * toTransform.getHeight();
            dx = (outWidth - dstWidth) * 0.5f;

        } else {
            srcWidth = (float) outWidth / (float) toTransform.getWidth();
            srcHeight = srcWidth;
            dstWidth = srcWidth * toTransform.getWidth();
            dstHeight = srcHeight * toTransform.getHeight();
            dy = (outHeight - dstHeight) * 0.5f;
        }

        matrix.setScale(srcWidth, srcHeight);
        // The offset is rounded to whole pixels before translating, so the crop lands on a pixel
        // edge.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        // Must run before rsBlur, which overwrites toTransform's pixels; without this copy the
        // sharp layer would also be blurred.
        Bitmap originBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap dstBitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBitmap);
        // rsBlur returns toTransform itself, now blurred, so bitmap and toTransform are the same
        // object here.
        Bitmap bitmap = rsBlur(context,toTransform,TRANSFORMATION_RADIUS);
        canvas.drawBitmap(bitmap, matrix, DEFAULT_PAINT);

        // 设定清晰图的默认填充规则，居中裁剪
        Rect srcRect, dstRect;
        // Same 200×100 into 100×100: d = 0.5, mx = (100 − 50) / 2 = 25, so the whole source fills
        // the band from y 25 to 75 over the blur.
        if (toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth) {
            float d = (float) outWidth / (float) toTransform.getWidth();
            int mx = (int) ((outHeight - d * toTransform.getHeight()) * 0.5f);
            srcRect = new Rect(0, 0, originBitmap.getWidth(), originBitmap.getHeight());
            dstRect = new Rect(0, mx, outWidth, outHeight - mx);
        } else {
            float d = (float) outWidth / (float) toTransform.getWidth();
            // Taller case, 100×200 into 100×100: d = 1, mx = (200 − 100) / 2 = 50, so source rows
            // 50 to 150 fill the whole output.
            int mx = (int) (((float) originBitmap.getHeight() - (float) outHeight / d) * 0.5f);
            srcRect = new Rect(0, mx, originBitmap.getWidth(), originBitmap.getHeight() - mx);
            dstRect = new Rect(0, 0, outWidth, outHeight);
        }

        canvas.drawBitmap(originBitmap, srcRect, dstRect, DEFAULT_PAINT);
        // Detaches the canvas so it no longer references the bitmap handed back to Glide.
        canvas.setBitmap(null);
        return dstBitmap;
    }

    /**
     * RenderScript -- 高斯模糊
     */
    private static Bitmap rsBlur(Context context, Bitmap image, int radius) {
        // Creates a fresh RenderScript context on each call and destroys it at the end. The U8_4
        // element expects four bytes per pixel, and the output allocation has the same type as the
        // input. copyTo writes the result back into the image passed in.
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, image);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs,
                Element.U8_4(rs));
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.forEach(output);
        output.copyTo(image);
        rs.destroy();
        return image;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
