package com.jallevo.links.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.base.views.errors.ToastErrorDisplayDelegate;

import java.util.Map;

/**
 * Shows share-link errors on the input they concern where it can, otherwise as a toast. Codes not
 * listed fall through to the parent class's toast handling.
 */
class ShareLinkErrorDisplayDelegate extends ToastErrorDisplayDelegate {

	private TextInputLayout messageInputLayout;
	private TextInputLayout autoCompleteLayout;

	ShareLinkErrorDisplayDelegate(@NonNull TextInputLayout messageInputLayout, @NonNull TextInputLayout autoCompleteLayout) {
		super(messageInputLayout.getContext());
		this.messageInputLayout = messageInputLayout;
		this.autoCompleteLayout = autoCompleteLayout;
	}

	@Override
	public boolean displayError(int errorType, @NonNull Map<String, Object> args) {
		boolean handled = true;
		Context context = messageInputLayout.getContext();

		switch (errorType) {
			// Field errors set the message and request focus, so the user lands on the field to
			// edit. Toast cases leave both fields untouched.
			case 2241:
				autoCompleteLayout.setError(context.getString(R.string.error_share_email_count_exceeded));
				autoCompleteLayout.requestFocus();
				break;
			case 2026:
				Toast.makeText(context, context.getString(R.string.error_2016), Toast.LENGTH_SHORT).show();
				break;
			case 2240:
				messageInputLayout.setError(messageInputLayout.getContext().getString(R.string.label_message_cant_contain_url));
				messageInputLayout.requestFocus();
				break;
			case 2245:
				Toast.makeText(context, R.string.error_share_link_message_length_exeeded, Toast.LENGTH_SHORT).show();
				break;
			case 1064:
				autoCompleteLayout.setError(context.getString(R.string.error_2018));
				autoCompleteLayout.requestFocus();
				break;
			default:
				// Reports whatever the superclass returns, so an unknown code may come back
				// unhandled.
				handled = super.displayError(errorType, args);
				break;
		}
		return handled;
	}
}
