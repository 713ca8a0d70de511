/*
 * Token text field that turns each chosen AutoCompleteData into a view inflated from
 * contact_token. When the user commits typed text without picking a suggestion, the library gets a
 * new AutoCompleteData from defaultObject. getViewForObject relies on both kinds of token object
 * being AutoCompleteData.
 */
package com.jallevo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.holders.AutoCompleteData;
import com.tokenautocomplete.TokenCompleteTextView;

/**
 * Implementation of the TokenCompleteTextView for the Contacts
 * autocomplete search text view
 */
public class ContactsCompletionView extends TokenCompleteTextView {

    public ContactsCompletionView(Context context) {
        super(context);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View getViewForObject(Object object) {
        // The cast holds for typed text because defaultObject always returns an AutoCompleteData.
        AutoCompleteData contact = (AutoCompleteData) object;
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against the parent with attachToRoot false gives the view the parent's layout
        // params without adding it there.
        LinearLayout view = (LinearLayout) l.inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        // Source 4 shows the contact's name, any other source its raw value
        if (contact.getSource() == 4L) {
            ((TextView) view.findViewById(R.id.name)).setText(contact.getName());
        } else {
            ((TextView) view.findViewById(R.id.name)).setText(contact.getValue());
        }
        return view;
    }

    @Override
    protected Object defaultObject(String completionText) {
        // Typed text fills both name and value, with source 1. Source 1 is not 4, so
        // getViewForObject labels such a token with its value.
        return new AutoCompleteData(completionText, completionText, 1L, 0L, "");
    }
}
