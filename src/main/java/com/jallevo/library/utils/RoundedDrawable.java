/*
 * Holds the bitmap in an edge-clamped shader. Each bounds change rebuilds the shader matrix so the
 * bitmap fills the bounds. draw then paints a rounded rectangle with that shader, so bitmap pixels
 * show only inside the corners.
 */
package com.jallevo.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap scaled to the bounds with rounded corners (a tenth of the shorter side).
 */
public class RoundedDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint;
    /**
     * Set in onBoundsChange and read by draw; it stays empty until bounds are first set, so
     * nothing is drawn before that.
     */
    private final RectF rect = new RectF();
    private final Matrix matrix = new Matrix();
    private final BitmapShader shader;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds);
        matrix.reset();
        // A bitmap with no width or height keeps the identity matrix, which avoids dividing by
        // zero.
        if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // Each axis is scaled on its own, so the aspect ratio is not kept: a 100x50 bitmap in
            // 200x200 bounds gets scales 2 and 4. The translate follows so the bitmap's origin
            // lands on the bounds' top-left corner.
            matrix.setScale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
            matrix.postTranslate(rect.left, rect.top);
        }
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bounds of 200x100 give a corner radius of 10.
        float radius = Math.min(rect.width(), rect.height()) / 10f;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
