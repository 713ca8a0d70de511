/*
 * draw first paints the bitmap through BitmapDrawable. For a positive count it then draws a circle
 * with the number centred on it. setCount stores the count and invalidates, so the next draw shows
 * it.
 */
package com.jallevo.library.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * The app icon drawn in the action bar's home position, with a count in a red circle at its top
 * right corner while the count is above 0.
 */
public class BadgeDrawable extends BitmapDrawable {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;

    public BadgeDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        circlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(int count) {
        this.count = count;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (count > 0) {
            Rect bounds = getBounds();
            // The radius is a quarter of the bounds width, which keeps the circle flush with the
            // top and right edges. Bounds 96px wide give radius 24, a centre 24 in from each edge
            // and text size 33.6.
            float radius = bounds.width() / 4f;
            float centerX = bounds.right - radius;
            float centerY = bounds.top + radius;
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            textPaint.setTextSize(radius * 1.4f);
            // Counts above 99 read "99+". Ascent is negative, so subtracting half of descent plus
            // ascent lowers the baseline until the text is vertically centred on the circle.
            canvas.drawText(count > 99 ? "99+" : String.valueOf(count), centerX,
                    centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
