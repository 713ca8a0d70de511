/*
 * Vertical LinearLayout that inflates settings_section_header into itself and shows a header
 * string read from the SettingsSectionHeader XML attributes; setHeaderText can replace that string
 * later.
 */
package com.jallevo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevo.R;

public class SettingsSectionHeader extends LinearLayout {

    private TextView labelTextView;

    public SettingsSectionHeader(Context context) {
        // Both shorter constructors chain to the three-argument one, so setup runs once in every
        // case.
        this(context, null);
    }

    public SettingsSectionHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsSectionHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);

        // defStyle is passed as the default style attribute; the TypedArray is recycled as soon as
        // the values are read.
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.SettingsSectionHeader, defStyle, 0);

        // Index 0 of the styleable is read as the header text; it is null when the attribute is
        // absent, which leaves the label empty.
        String headerText = a.getString(0);
        a.getBoolean(1, true);

        a.recycle();

        LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.settings_section_header, this, true);

        labelTextView = (TextView) findViewById(R.id.headerText);

        labelTextView.setText(headerText);
    }

    public void setHeaderText(CharSequence headerText) {
        labelTextView.setText(headerText);
    }
}
