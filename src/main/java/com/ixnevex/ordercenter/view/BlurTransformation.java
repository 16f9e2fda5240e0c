/*
 * Glide transformation that fills an outWidth by outHeight pool bitmap with a blurred,
 * center-cropped copy of the source, then draws the unblurred source over it. transform sizes the
 * blurred background with a matrix and blurs it through rsBlur. It then maps the sharp copy with
 * source and destination rectangles. The source keeps its full content when it is wider than the
 * output, and is cropped top and bottom otherwise.
 */
package com.ixnevex.ordercenter.view;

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

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    private static final Paint DEFAULT_PAINT = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Context context;

    public BlurTransformation(Context context){
        // Only the application context is stored, and rsBlur later uses it to create RenderScript.
        this.context = context.getApplicationContext();
    }
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        Matrix matrix = new Matrix();
        float scale;
        float dx=0, dy=0;
        // Compares aspect ratios by cross-multiplying, with no division. A wider source is scaled
        // by height and centered horizontally: 200x100 into 100x100 gives scale 1 and dx -50,
        // cropping 50 pixels on each side.
        if (toTransform.getWidth() * outHeight > outWidth * toTransform.getHeight()) {
            scale = (float) outHeight / toTransform.getHeight();
            dx = (outWidth - toTransform.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) outWidth / toTransform.getWidth();
            dy = (outHeight - toTransform.getHeight() * scale) * 0.5f;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        // The unblurred copy must be taken first, because rsBlur writes its blurred pixels back
        // into toTransform itself.
        Bitmap sampled = toTransform.copy(Bitmap.Config.ARGB_8888,false);
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Bitmap blurred = rsBlur(context,toTransform,25);

        canvas.drawBitmap(blurred, matrix, DEFAULT_PAINT);
        Rect rectTo,rectFrom;
        // For a wider source the sharp copy is scaled to full width and letterboxed: 200x100 into
        // 100x100 gives scale1 0.5 and padding 25, so it lands in (0,25,100,75) over the blurred
        // fill.
        if(toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth) {
            float scale1 = (float) outWidth / toTransform.getWidth();
            int padding = (int) ((outHeight-scale1*toTransform.getHeight())*0.5f);
            rectFrom = new Rect(0,0,sampled.getWidth(),sampled.getHeight());
            rectTo = new Rect(0,padding,outWidth,outHeight-padding);
        }else{
            // Otherwise source rows are cropped to the output aspect: 100x200 into 100x100 gives
            // newW 100 and padding 50, so rows 50 to 150 fill the whole output.
            float scale1 = (float) outHeight / toTransform.getHeight();
            float newW = sampled.getWidth() * (float) outHeight / outWidth;
            int padding = (int)((sampled.getHeight()-newW )*0.5f);
            rectFrom = new Rect(0,padding,sampled.getWidth(),sampled.getHeight()-padding);
            rectTo = new Rect(0,0,outWidth,outHeight);
        }
        canvas.drawBitmap(sampled,rectFrom,rectTo,DEFAULT_PAINT);
        // Detaches the result bitmap from the canvas before it is returned.
        canvas.setBitmap(null);
        return result;
    }

    private static Bitmap rsBlur(Context context, Bitmap source, int radius) {

        RenderScript renderScript = RenderScript.create(context);

        Allocation input = Allocation.createFromBitmap(renderScript, source);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        // U8_4 matches the four bytes per pixel of ARGB_8888, and radius 25 is the largest value
        // the intrinsic blur accepts.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setInput(input);

        scriptIntrinsicBlur.setRadius(radius);

        scriptIntrinsicBlur.forEach(output);


        output.copyTo(source);

        // A RenderScript context is created and destroyed on every call, and the blurred pixels
        // are returned in the same bitmap that was passed in.
        renderScript.destroy();

        return source;
    }
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
