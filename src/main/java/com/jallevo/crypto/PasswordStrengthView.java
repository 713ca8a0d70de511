/*
 * Draws a horizontal password-strength bar: a one-pixel gray line across the top and a colored
 * fill whose width is strength percent of the view width. The fill is colored weak, medium or
 * strong by threshold, and the drawing is mirrored in right-to-left layouts.
 */
package com.jallevo.crypto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.jallevo.R;

public class PasswordStrengthView extends View {
    private Paint paint = new Paint();
    private int strength = 0;

    public PasswordStrengthView(Context context) {
        super(context);
        init();
    }

    public PasswordStrengthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordStrengthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Static, so the colors are shared by all instances and reloaded by every constructor through
     * init.
     */
    private static int weakPasswordColor;
    private static int strongPasswordColor;
    private static int mediumPasswordColor;
    private static int grayColor;

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        weakPasswordColor = getContext().getResources().getColor(R.color.password_strength_weak);
        mediumPasswordColor = getContext().getResources().getColor(R.color.password_strength_medium);
        strongPasswordColor = getContext().getResources().getColor(R.color.password_strength_strong);
        grayColor = getContext().getResources().getColor(R.color.password_gray);
    }

    @Override
    protected void onDraw(Canvas c) {
        paint.setColor(grayColor);
        c.save();

        if(isInRTLMode()) {
            // Rotating 180 degrees around the centre makes the fill grow from the right and moves
            // the gray line to the bottom.
            c.rotate(180, getWidth()/2, getHeight()/2);
        }

        c.drawRect(0, 0, getWidth(), 1, paint);
        paint.setColor(getProgressColor(strength));
        // Uses integer math: width 300 and strength 50 give a 150 px fill. Strength is used as
        // given, with 100 meaning the full width.
        c.drawRect(0, 0, getWidth() * strength / 100, getHeight(), paint);

        c.restore();
    }


    public void setPasswordStrength(int strength) {
        this.strength = strength;
        // invalidate schedules onDraw so the new value is redrawn.
        invalidate();

    }

    public int getStrength() {
        return strength;
    }

    private static int getProgressColor(int strength) {
        // Below 34 is weak, 34 to 66 is medium, and 67 and above is strong; for example, 33 is
        // weak, 34 is medium and 67 is strong.
        return strength < 34 ? weakPasswordColor : strength < 67 ? mediumPasswordColor : strongPasswordColor;
    }

    private boolean isInRTLMode(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
