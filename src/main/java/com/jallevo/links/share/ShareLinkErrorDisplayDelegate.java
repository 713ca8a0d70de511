/*
 * Sends share-link error codes to the right place on screen. Recipient-list problems become an
 * inline error on the recipient field, which then takes focus. A URL in the message marks the
 * message field the same way. Ownership and message-length problems show a short toast. Codes not
 * listed fall through to the toast-based parent, whose return value decides whether the error
 * counts as handled.
 */
package com.jallevo.links.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.base.views.errors.ToastErrorDisplayDelegate;
import com.jallevo.library.constants.ErrorCodes;

import java.util.Map;

class ShareLinkErrorDisplayDelegate extends ToastErrorDisplayDelegate {

	/**
	 * Both layouts are held for the delegate's lifetime, and the message layout also supplies the
	 * Context used for strings and toasts.
	 */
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
			case ErrorCodes.MAXIMUM_EMAIL_COUNT_EXCEEDED_ERROR:
				autoCompleteLayout.setError(context.getString(R.string.error_share_email_count_exceeded));
				autoCompleteLayout.requestFocus();
				break;
			case ErrorCodes.NOT_YOUR_CONTENT_ERROR:
				Toast.makeText(context, context.getString(R.string.error_2016), Toast.LENGTH_SHORT).show();
				break;
			case ErrorCodes.MESSAGE_CANT_CONTAIN_URL:
				messageInputLayout.setError(messageInputLayout.getContext().getString(R.string.label_message_cant_contain_url));
				messageInputLayout.requestFocus();
				break;
			case ErrorCodes.MESSAGE_LENGTH_EXCEEDED:
				Toast.makeText(context, R.string.error_share_link_message_length_exeeded, Toast.LENGTH_SHORT).show();
				break;
			case ErrorCodes.INVALID_EMAIL_LIST_ERROR:
				autoCompleteLayout.setError(context.getString(R.string.error_2018));
				autoCompleteLayout.requestFocus();
				break;
			default:
				// Only this branch can return false; every listed code reports handled.
				handled = super.displayError(errorType, args);
				break;
		}
		return handled;
	}
}
