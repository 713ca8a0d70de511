package com.jallevo.autoupload.uploadedfilesidentification.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.jallevo.R;

/**
 * Shown while the uploaded files are being identified: a progress bar, a message and a button
 * that cancels the identification. The caller supplies the cancel action.
 */
public class LoadingLayout extends FrameLayout {
    private Button buttonCancel;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.au_loading_layout, this, true);

        buttonCancel = (Button) findViewById(R.id.buttonCancelIdentification);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        buttonCancel.setOnClickListener(listener);
    }
}
