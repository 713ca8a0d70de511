/*
 * Handles parse errors for the app by running the caller's UI callback on the current activity.
 * For error code 2014 it also shows a dialog naming the cached user's e-mail. Both steps need an
 * activity; with none, nothing is shown.
 */
package com.jallevo.utils;

import android.app.Activity;

import com.jallevo.R;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.utils.ErrorListener;
import com.jallevo.library.widget.SupportInfoDialog;

import javax.inject.Inject;

public class PCErrorListener extends ErrorListener {

    @Inject
    public PCErrorListener(EventDriver eventDriver){
        super(eventDriver);
    }

	@Override
	protected void handleParseError(int errorCode, Runnable runOnUi) {
		final Activity activity = getActivity();
		if (activity != null && runOnUi != null) {
			// The callback is posted first, so it is queued on the UI thread ahead of the dialog.
			activity.runOnUiThread(runOnUi);
		}

		// 2014: account e-mail not verified
		if (errorCode == 2014) {
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SupportInfoDialog.makeDialog(activity, activity.getString(R.string.parser_verified_error, DBHelper.getInstance().getCachedUser().email),
								activity.getString(R.string.ok_label));
					}
				});
			}
		}
	}

}
