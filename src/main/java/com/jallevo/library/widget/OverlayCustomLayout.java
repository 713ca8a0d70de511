/*
 * Builds a vertical overlay panel from XML attributes. On construction it reads a title, two info
 * texts, a button label, an image and a background color, inflates its child layout into itself
 * and copies those values into the child views. Empty info texts are hidden so they take no space,
 * and the button only gets its label here.
 */
package com.jallevo.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevo.library.R;

/**
 * Custom layout that displays a warning overlay with a title, info texts, an image and a button.
 */

public class OverlayCustomLayout extends LinearLayout {

    /**
     * This is the only constructor, the one used when inflating from XML, so the view is meant to
     * be declared in layouts.
     */
    public OverlayCustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.OverlayCustomLayout);
        CharSequence headerText = arr.getString(R.styleable.OverlayCustomLayout_overlay_title);
        CharSequence infoText1 = arr.getString(R.styleable.OverlayCustomLayout_info_text_1);
        CharSequence infoText2 = arr.getString(R.styleable.OverlayCustomLayout_info_text_2);
        CharSequence buttonText = arr.getString(R.styleable.OverlayCustomLayout_button_text);
        Drawable imageSrc = arr.getDrawable(R.styleable.OverlayCustomLayout_overlay_image);
        // Falls back to 0, a fully transparent color, when the attribute is missing.
        int color = arr.getColor(R.styleable.OverlayCustomLayout_background_color, 0);
        // Recycled once every value has been read; the array must not be used after this.
        arr.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, inflate returns this layout itself, so the color below
        // applies to the whole overlay.
        View view = inflater.inflate(R.layout.overlay_layout, this, true);

        view.setBackgroundColor(color);

        TextView header = (TextView) view.findViewById(R.id.title);
        TextView info1 = (TextView) view.findViewById(R.id.warning_text1);
        TextView info2 = (TextView) view.findViewById(R.id.warning_text2);
        ImageView image = (ImageView) view.findViewById(R.id.warning_image);
        Button button = (Button) view.findViewById(R.id.hide_overlay_button);

        header.setText(headerText);
        info1.setText(infoText1);
        // GONE when the text is null or empty, so no blank row is left; the header and button stay
        // visible even when empty.
        info1.setVisibility(TextUtils.isEmpty(infoText1) ? GONE : VISIBLE);
        info2.setText(infoText2);
        info2.setVisibility(TextUtils.isEmpty(infoText2) ? GONE : VISIBLE);
        image.setImageDrawable(imageSrc);
        button.setText(buttonText);

    }
}
