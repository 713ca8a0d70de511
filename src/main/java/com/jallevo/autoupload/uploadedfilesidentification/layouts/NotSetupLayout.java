/*
 * A frame that inflates the not-set-up layout and lets a caller attach a click listener to its
 * single button, which the constructor looks up right after inflation.
 */
package com.jallevo.autoupload.uploadedfilesidentification.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.jallevo.R;

public class NotSetupLayout extends FrameLayout {
    private Button button;

    public NotSetupLayout(Context context) {
        this(context, null);
    }

    public NotSetupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotSetupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.au_not_setup_layout, this, true);

        button = (Button) findViewById(R.id.button);
    }

    /**
     * The listener goes onto the button found at construction; calling this again replaces the
     * earlier listener.
     */
    public void setButtonClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
