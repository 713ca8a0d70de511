/*
 * Compound view that inflates a button and a check image into itself; setMode then shows exactly
 * one of them. Styled attributes supply the button text and an optional end padding for the check.
 * The constructor reads them before inflating and applies them to the inflated views afterwards.
 * Until setMode is called, both views keep the visibility given in the layout.
 */
package com.jallevo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jallevo.R;

public class ButtonCheckSwitcher extends FrameLayout {

    /**
     * Button shows the clickable button; Check shows the image.
     */
    public enum Mode {Button, Check}

    private Button button;
    private ImageView check;

    private Mode mode;

    /**
     * Holds -1 when no padding attribute was given, which tells the constructor to keep the
     * inflated end padding.
     */
    private int checkPaddingEnd;
    private String buttonText;


    public ButtonCheckSwitcher(Context context) {
        // Both shorter constructors delegate down to the three-argument one, so the attribute
        // reading always happens there.
        this(context, null);
    }

    public ButtonCheckSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonCheckSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonCheckSwitcher);

        try {
            // The padding falls back to -1 when it is absent.
            checkPaddingEnd = typedArray.getDimensionPixelSize(R.styleable.ButtonCheckSwitcher_checkPaddingEnd, -1);
            buttonText = typedArray.getString(R.styleable.ButtonCheckSwitcher_buttonText);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            typedArray.recycle();
        }

        // attachToRoot true adds the layout's views as children of this FrameLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.button_check_switcher, this, true);

        button = ((Button) findViewById(R.id.verify_btn));
        // When the buttonText attribute is absent, buttonText is null and the button shows no
        // text.
        button.setText(buttonText);

        check = ((ImageView) findViewById(R.id.verified_email_check));
        // Only the end padding is replaced when one was given, and relative padding makes it follow
        // right-to-left layouts. Start, top and bottom stay as inflated.
        ViewCompat.setPaddingRelative(check, ViewCompat.getPaddingStart(check), check.getPaddingTop(),
                checkPaddingEnd != -1 ? checkPaddingEnd : ViewCompat.getPaddingEnd(check), check.getPaddingBottom());
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        // Any value other than Button, null included, takes the else branch and shows the check.
        if (mode == Mode.Button) {
            button.setVisibility(VISIBLE);
            check.setVisibility(GONE);
        } else {
            button.setVisibility(GONE);
            check.setVisibility(VISIBLE);
        }
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        // The listener goes on the inner button, so clicks register only while Button mode shows
        // it.
        button.setOnClickListener(listener);
    }
}
