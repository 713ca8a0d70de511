package com.jallevo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevo.library.R;

/**
 * Displays a standard error message. Displays an image, an error message and optionally an action.
 * It has the following attributes that can be used in XML:
 * <code>
 * errorImage - The image displayed when the error is triggered.
 * errorText - The error message.
 * actionText - The text displayed on the button used to execute an action.
 * iconBottomPadding - Extra padding between the icon and the error text.
 * </code>
 */
public class ErrorLayout extends FrameLayout {

    private ImageView imageView;
    private TextView textView;
    private Button actionButton;


    public ErrorLayout(Context context) {
        this(context, null);
    }

    public ErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated before the attributes are read, because the setters below write into these
        // child views.
        inflater.inflate(R.layout.error_layout, this, true);

        imageView = (ImageView) findViewById(R.id.errorImage);
        textView = (TextView) findViewById(R.id.errorText);
        actionButton = (Button) findViewById(R.id.actionButton);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ErrorLayout, defStyleAttr, 0);
        try {
            // -1 means errorImage is absent, so the image from the layout is left unchanged.
            int drawableResId = a.getResourceId(R.styleable.ErrorLayout_errorImage, -1);
            if (drawableResId != -1) {
                setErrorDrawable(AppCompatResources.getDrawable(getContext(), drawableResId));
            }
            // A missing errorText or actionText yields null, which hides the text view or the
            // button through the setters.
            setErrorText(a.getText(R.styleable.ErrorLayout_errorText));
            setActionButtonText(a.getText(R.styleable.ErrorLayout_actionText));
            // Only the bottom padding changes, and only when the attribute is present; -1 stands
            // for absent.
            int iconBottomPadding = a.getDimensionPixelOffset(R.styleable.ErrorLayout_iconBottomPadding, -1);
            if (iconBottomPadding != -1) {
                imageView.setPadding(imageView.getPaddingLeft(), imageView.getPaddingTop(), imageView.getPaddingRight(), iconBottomPadding);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if a setter throws.
            a.recycle();
        }

    }

    /**
     * Assigns the text of the action button.
     */
    public void setActionButtonText(CharSequence text) {
        actionButton.setText(text);
        // Visibility follows the text actually set, so null or empty text hides the button.
        setActionButtonVisibility(!TextUtils.isEmpty(actionButton.getText()));
    }

    /**
     * Assigns the text of the action button.
     */
    public void setActionButtonText(@StringRes int textRes) {
        setActionButtonText(getResources().getText(textRes));
    }

    /**
     * Sets the visibility of the action button.
     */
    public void setActionButtonVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no space.
        actionButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Assigns a click callback for the action button.
     */
    public void setActionButtonClickListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    /**
     * Assigns a message to the error text view.
     */
    public void setErrorText(@StringRes int textRes) {
        setErrorText(getResources().getText(textRes));
    }

    /**
     * Assigns a message to the error text view.
     */
    public void setErrorText(CharSequence text) {
        textView.setText(text);
        // Null or empty text hides the message entirely, so it leaves no blank gap.
        textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? GONE : VISIBLE);
    }

    /**
     * Assigns an image to the error image view.
     */
    public void setErrorDrawable(@DrawableRes int iconRes) {
        Drawable drawable = AppCompatResources.getDrawable(getContext(), iconRes);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Assigns an image to the error image view.
     */
    public void setErrorDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /**
     * Sets the visibility of the error image view.
     */
    public void setErrorDrawableVisibility(boolean visible) {
        imageView.setVisibility(visible ? VISIBLE : GONE);
    }

}
