/*
 * Runs the sign-up screen. It checks the email, the two password fields and terms acceptance, then
 * asks the user client to register with the email, the password, device info and an activation
 * code. The result comes back as a RegisterEvent while the activity is resumed. On success, the
 * listener calls authenticate with the same credentials, and the base class is also listening for
 * login events at that time. The register button stays disabled from the moment the request is
 * sent until the event arrives. The activation code field is shown only when PCConstants.TIGO is
 * set, but its text is read and sent even when the field is hidden.
 */
package com.jallevo.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.TACActivity;
import com.jallevo.constants.PCConstants;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.user.events.RegisterEvent;
import com.jallevo.library.utils.DeviceDeterminer;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.utils.TrackingUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseLoginActivity {

	public EditText etUsername;
	public EditText etPass;
	public EditText etPassConf;
	public EditText etActivationCode;

	public CheckBox cbAgree;
	public TextView tvTermsOfService;

	public TextView btnRegister;
	public ImageView cancelButton;

	public View.OnClickListener goTermsClickListener;
	public View.OnClickListener btnRegisterClickListener;

	private Pattern pattern;

	/**
	 * Reads the credentials back from the fields rather than from the request, so they must not
	 * change between register and this event. The password comes from the confirmation field,
	 * which evaluateInput requires to equal the first field.
	 */
	RegisterEvent.Listener registerEventListener = new RegisterEvent.Listener() {
		public void onEventMainThread(RegisterEvent event) {
			BaseApplication.getInstance().getUserClient().consumeEvent(event);
			if (event.isSuccess()) {
				String username = etUsername.getText().toString();
				String password = etPassConf.getText().toString();
				BaseApplication
						.getInstance()
						.getUserClient()
						.authenticate(username, password,
								DeviceDeterminer
										.getDeviceInfo("1.14.03"));
			}
			// Runs on failure too, so the dialog closes and the button is enabled again however
			// the registration ended.
			dismissLoadingDialog();
			btnRegister.setEnabled(true);
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		TrackingUtils.sendScreen("Registration", icicle);
		init();
		// Set after init, but it is only used when registration is attempted, which cannot happen
		// before onCreate returns.
		pattern = Patterns.EMAIL_ADDRESS;
	}

	@Override
	protected void init() {
		// Also called from the base class after a configuration change. In that case the layout is
		// inflated anew, and all view fields and listeners are replaced.
		setContentView(R.layout.register_layout);
		initUI();
		initMechanics();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Keeps the keyboard closed when the screen appears. This depends on etUsername being set
		// already, which init in onCreate ensures.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(etUsername.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so registration results are handled only while
		// the screen is in the foreground.
		BaseApplication.getInstance().getUserClient()
				.register(registerEventListener, 0);
	}

	@Override
	public void onPause() {
		BaseApplication.getInstance().getUserClient()
				.unregister(registerEventListener);
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void initUI() {
		etUsername = (EditText) this.findViewById(R.id.et_email);
		etPass = (EditText) this.findViewById(R.id.et_passphrase);
		etPassConf = (EditText) this.findViewById(R.id.et_repeat_passphrase);
		etActivationCode = (EditText) this.findViewById(R.id.et_activation_code);
		cbAgree = (CheckBox) this.findViewById(R.id.cb_terms_of_service);
		tvTermsOfService = (TextView) this
				.findViewById(R.id.tv_terms_of_service);
		btnRegister = (TextView) this.findViewById(R.id.tv_register);
		cancelButton = (ImageView) findViewById(R.id.cancel_registration);

		if (!PCConstants.TIGO) {
			etActivationCode.setVisibility(View.GONE);
		}
	}

	public void initMechanics() {
		goTermsClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RegisterActivity.this,
						TACActivity.class);
				// TACActivity receives the terms address under the "url" extra.
				i.putExtra("url", getString(R.string.terms_uri));
				startActivity(i);
			}
		};
		tvTermsOfService.setOnClickListener(goTermsClickListener);

		btnRegisterClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (evaluateInput())
					register();
			}
		};
		btnRegister.setOnClickListener(btnRegisterClickListener);
		etPassConf
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (evaluateInput())
							register();
						// Returning true consumes the editor action whether or not the input
						// passed.
						return true;
					}

				});

		cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking the box hides the keyboard using the username field's window token.
				// Unchecking it changes nothing.
				if (isChecked) {
					getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(etUsername.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Checks that the email is valid, that the passwords match and are at
	 * least 6 characters long, and that the terms of service are accepted.
	 */
	public boolean evaluateInput() {
		// The checks stop at the first failure, so only one toast is shown. For example, a valid
		// email with matching 5-character passwords reports the too-short error even if the terms
		// box is unchecked.
		boolean result = false;
		String user = etUsername.getText().toString();
		if (!isEmailValid(user)) {
			Toast.makeText(this, R.string.error_email_invalid,
					Toast.LENGTH_SHORT).show();
		} else {
			String pass = etPass.getText().toString();
			String pass_confirm = etPassConf.getText().toString();
			if (!pass.equals(pass_confirm)) {
				Toast.makeText(this, R.string.error_pass_different,
						Toast.LENGTH_SHORT).show();
			} else {
				if (pass.length() < 6) {
					Toast.makeText(this, R.string.error_password_to_short,
							Toast.LENGTH_SHORT).show();
				} else {
					if (!cbAgree.isChecked()) {
						Toast.makeText(this, R.string.error_no_terms_acc,
								Toast.LENGTH_SHORT).show();
					} else {
						result = true;
					}
				}
			}
		}

		return result;
	}

	public boolean isEmailValid(String email) {
		boolean result = false;
		// matches() requires the whole text to fit the pattern, not just a part of it.
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			result = true;
		}
		return result;
	}

	public void register() {
		hideSoftKeyboard();
		// Without a connection nothing is sent, and the button stays enabled.
		if (!MobileinnoNetworking.haveInternet()) {
			Toast.makeText(this, getString(R.string.error_no_inet),
					Toast.LENGTH_SHORT).show();
		} else {
			// Disabled before the request so a second tap cannot send another registration. The
			// RegisterEvent listener enables it again.
			btnRegister.setEnabled(false);

			String username = etUsername.getText().toString();
			// Taken from the confirmation field, which evaluateInput has already required to equal
			// etPass.
			String password = etPassConf.getText().toString();
			initLoadingProgressDialog(getString(R.string.action_registering),
					username);
			String activationCode = etActivationCode.getText().toString();
			BaseApplication
					.getInstance()
					.getUserClient()
					.getUserLangAndRegister(
							username,
							password,
							DeviceDeterminer
									.getDeviceInfo("1.14.03"),
							activationCode);
		}
	}
}
