/*
 * Gives login screens shared handling of the login result, errors and the loading dialog. While
 * resumed, the activity listens for login events on the user client and for error events, and
 * onPause removes these registrations in reverse order. A successful login event hands the
 * response to LoginController, dismisses the dialog and starts the main activity through the
 * overridable proceedInApp. An error event runs onLoginFailed on the UI thread. Subclasses provide
 * init, which is rerun after a configuration change to rebuild the UI under the new locale.
 */
package com.jallevo.login;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;

import com.jallevo.appnavigation.MainActivityFlavor;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.ErrorEvent;
import com.jallevo.library.clients.user.events.LoginEvent;
import com.jallevo.library.login.LoginController;
import com.jallevo.library.login.LoginResponse;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.utils.DialogFragmentFactory;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.ErrorListener;
import com.jallevo.library.utils.OSUtils;
import com.jallevo.library.utils.ProgressDialogDataHolder;
import com.jallevo.library.widget.SupportProgressDialogFragment;

public abstract class BaseLoginActivity extends AppCompatActivity implements ErrorEvent.Listener {

	protected SupportProgressDialogFragment loadingDialog = null;
	private ErrorListener errorListener = BaseApplication.getInstance()
			.getErrorListener();
	private LoginEvent.Listener loginListener = new LoginEvent.Listener() {

		@Override
		public void onEventMainThread(LoginEvent event) {
			// The event is consumed first, and the dialog is dismissed whether the login succeeded
			// or not. A failed event does nothing further here.
			BaseApplication.getInstance().getUserClient().consumeEvent(event);
			dismissLoadingDialog();
			if (event.isSuccessful()) {
				onLoginSuccess(event.getLoginResponse());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		OSUtils.setTaskRecentsColor(this);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseApplication.getInstance().getErrorListener().register(this);
		BaseApplication.getInstance().getUserClient()
				.register(loginListener, 0);
		errorListener.setAdditionalListener(this);
	}

	@Override
	public void onPause() {
		BaseApplication.getInstance().getUserClient()
				.unregister(loginListener);
		errorListener.setAdditionalListener(null);
		BaseApplication.getInstance().getErrorListener().unregister();
		super.onPause();
	}

	protected void onLoginSuccess(LoginResponse loginResponse) {
		String authToken = loginResponse.token;
		PCUser user = loginResponse.user;
		LoginController.onLogin(user, authToken);
		dismissLoadingDialog();
		proceedInApp();
	}

	protected void onLoginFailed() {
		dismissLoadingDialog();
	}

	protected abstract void init();

	protected void proceedInApp() {
		MainActivityFlavor.startAndFinishCaller(this);
	}

	/**
	 * Attempts to hide soft keyboard if visible
	 */
	public void hideSoftKeyboard() {
		if (!this.isFinishing()) {
			InputMethodManager inputManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (this.getCurrentFocus() != null) {
				inputManager.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
	}

	protected void initLoadingProgressDialog(String title, String message) {
		ProgressDialogDataHolder holder = new ProgressDialogDataHolder().setTitle(title)
				.setMessage(message).setCancelable(false);
		// Overwrites the field, so dismissLoadingDialog can close only the most recently created
		// dialog.
		loadingDialog = DialogFragmentFactory.progressDialog(getSupportFragmentManager(), holder);
	}

	protected void dismissLoadingDialog() {
		DialogUtils.dismissIfValid(loadingDialog);
	}

	@Override
	public void onEvent(ErrorEvent event) {
		// Error events may arrive off the main thread, so the failure handling is posted to the UI
		// thread, where it can touch the dialog.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onLoginFailed();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The app locale is updated from the new configuration before the resources are refreshed
		// and init rebuilds the layout, so the rebuilt views pick up strings for the new language.
		BaseApplication.getInstance().setLocale(newConfig.locale.getLanguage());
		getResources().updateConfiguration(newConfig,
				getResources().getDisplayMetrics());
		init();
	}
}
