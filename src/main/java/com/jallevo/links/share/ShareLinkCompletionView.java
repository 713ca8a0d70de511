/*
 * Token-entry field for share recipients. The token-autocomplete base class calls getViewForObject
 * to draw each chosen AutoCompleteData as a chip showing its value. It calls defaultObject to turn
 * typed text that matches no suggestion into a token.
 */
package com.jallevo.links.share;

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

public class ShareLinkCompletionView extends TokenCompleteTextView<AutoCompleteData> {

	public ShareLinkCompletionView(Context context) {
		super(context);
	}

	public ShareLinkCompletionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShareLinkCompletionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected View getViewForObject(AutoCompleteData object) {

		LayoutInflater inflater;
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing the parent with attachToRoot false gives the chip correct layout params without
		// adding it to the hierarchy.
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
		((TextView) view.findViewById(R.id.name)).setText(object.getValue());

		return view;
	}

	@Override
	protected AutoCompleteData defaultObject(String completionText) {
        // The typed text fills both text fields of the token; the other arguments are fixed
        // defaults.
        return new AutoCompleteData(completionText, completionText, 1L, 0L, "");
	}

}
