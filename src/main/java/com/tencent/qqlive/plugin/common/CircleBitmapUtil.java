/*
 * Cuts a circular bitmap out of the centre of another bitmap.
 */
package com.tencent.qqlive.plugin.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 把图片裁成圆形。
 */
public class CircleBitmapUtil {

    /**
     * 以较短边为直径，从图片中心裁出圆形；图片为空时返回 null。
     */
    public static Bitmap getCircleBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        // The circle's diameter is the shorter side; for a 200x100 source, size is 100, so the
        // output is 100x100.
        int size = Math.min(source.getWidth(), source.getHeight());
        // A new bitmap is allocated on each call and the source is left unchanged. A source with
        // zero width or height makes createBitmap throw.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP never comes into play in practice, because the circle lies wholly inside the
        // centred square of the source.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Moves the shader so the centred square lines up with the output; for a 200x100 source
        // the offset is (-50, 0).
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float radius = size / 2f;
        // Centre and radius are both size / 2, so the circle touches all four edges of the output.
        canvas.drawCircle(radius, radius, radius, paint);
        return output;
    }
}
