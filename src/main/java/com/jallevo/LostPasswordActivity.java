/*
 * Lets the user request a password reset email. The address passed in EXTRA_EMAIL fills the field
 * in advance. A tap on Done or an editor action checks the address against the platform email
 * pattern and, when the device is online, sends a forgotten-password request through the user
 * client while a progress dialog shows the address. The ForgottenPasswordEvent listener,
 * registered only between onResume and onPause, clears the field, dismisses the dialog and closes
 * the screen on any result. It shows a confirmation toast only on success.
 */
package com.jallevo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.library.BaseActivity;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.user.events.ForgottenPasswordEvent;
import com.jallevo.library.utils.ContentActions;
import com.jallevo.library.utils.ProgressDialogDataHolder;
import com.jallevo.library.utils.DialogFragmentFactory;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.OSUtils;
import com.jallevo.library.widget.SupportProgressDialogFragment;
import com.jallevo.utils.TrackingUtils;
import com.jallevo.account.User;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LostPasswordActivity extends BaseActivity
{
	/**
	 * Intent extra key for the address to fill in; when the extra is absent the field starts
	 * empty.
	 */
	public static final String EXTRA_EMAIL = "email_entered";

	public EditText et_email;
	public TextView btn_done;
	public TextView tvForgotPassHeader;

	private Pattern pattern;	

	public View.OnClickListener btnDoneClickListener;

	public String enteredEmail;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user)
	{
		// The screen is set up in onCreate(Bundle).
	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		// Screen orientation ignores the physical sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		TrackingUtils.sendScreen("Forgotten Password", icicle);

		// Read before initUI, which copies it into the email field.
		enteredEmail = getIntent().getStringExtra(EXTRA_EMAIL);

		setContentView(R.layout.lostpassword);

		initUI();
		initMechanics();

		// evaluateInput needs this set. Setting it after the listeners are attached still works
		// because clicks and editor actions can only arrive once onCreate has returned.
		pattern = Patterns.EMAIL_ADDRESS;

		ContentActions.Navigation.hideHome(getActionBar());

		OSUtils.setTaskRecentsColor(this);
	}

	@Override
	public void onStart()
	{
		super.onStart();

		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		mgr.showSoftInput(et_email, InputMethodManager.SHOW_FORCED);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}


	@Override
	public void onStop()
	{
		super.onStop();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(et_email.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Connects to the event bus
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		// Paired with the unregister call in onPause, so results are received only while the
		// screen is resumed.
		BaseApplication.getInstance().getUserClient().register(forgottenPasswordListener, 0);
	}

	/**
	 * Disconnect from the event bus to block receiving messages.
	 */
	@Override
	protected void onPause()
	{
		BaseApplication.getInstance().getUserClient().unregister(forgottenPasswordListener);

		super.onPause();
	}

	public void initUI()
	{
		et_email = (EditText) findViewById(R.id.et_email);
		btn_done = (TextView) findViewById(R.id.btn_done);
		tvForgotPassHeader = (TextView) findViewById(R.id.tvForgotPassHeader);
		et_email.setText(enteredEmail);
	}

	public void initMechanics()
	{
		btnDoneClickListener = new View.OnClickListener()
		{
			@Override public void onClick(final View v)
			{
				// Invalid input shows its own toast and sends nothing.
				if(evaluateInput()) sendLostPass();
			}
		};

		btn_done.setOnClickListener(btnDoneClickListener);

		et_email.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the key-down of a hardware key submits; the matching key-up is consumed.
				if(event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
				// Returning true consumes the action, so no Enter key events follow it.
				if(evaluateInput()) sendLostPass();
				return true;
			}
		});
	}

	/**
	 * Evaluates if the input in the EditText widgets is valid.
	 *
	 * @return True if everything is fine and {@code false} otherwise
	 */
	public boolean evaluateInput()
	{
		boolean valid = false;
		String username = et_email.getText().toString();

		// An empty field fails the pattern and gets the invalid-email toast.
		if (!isEmailValid(username))
		{
			Toast.makeText(this, R.string.error_email_invalid, Toast.LENGTH_SHORT).show();
		}
		else
		{
			valid = true;
		}

		return valid;
	}

	public boolean isEmailValid(String email)
	{
		CharSequence inputStr = email;
		// matches() needs the whole string to fit the pattern, so leading or trailing spaces make
		// the address fail.
		Matcher matcher = pattern.matcher(inputStr);

		return matcher.matches();
	}

	private SupportProgressDialogFragment progressDialog;
	public void sendLostPass()
	{
		// When offline the user gets only a toast: no dialog is shown and no request is sent.
		if(!MobileinnoNetworking.haveInternet())
		{
			Toast.makeText(this, getString(R.string.error_no_inet), Toast.LENGTH_SHORT).show();
		}
		else
		{
			String username = et_email.getText().toString();

			// Only the dialog creation is skipped when one is already showing; the request below
			// is sent on every call that gets this far.
			if(!DialogUtils.isShowing(progressDialog))
			{
				// The title is formatted with an empty argument, and the message shows the address
				// being sent to.
				ProgressDialogDataHolder dataHolder = new ProgressDialogDataHolder()
						.setTitle(getString(R.string.action_sending_email, ""))
						.setMessage(username).setCancelable(false);
				progressDialog = DialogFragmentFactory.progressDialog(getSupportFragmentManager(), dataHolder);
			}
			BaseApplication.getInstance().getUserClient().forgottenPassword(username);
		}
	}

	/**
	 * Listens for results of the forgotten password request.
	 */
	private ForgottenPasswordEvent.Listener forgottenPasswordListener = new ForgottenPasswordEvent.Listener()
	{
		@Override
		public void onEventMainThread(ForgottenPasswordEvent event)
		{
			BaseApplication.getInstance().getUserClient().consumeEvent(event);
			// A failed request gets no toast but otherwise follows the same steps as a successful
			// one.
			if(event.isSuccessful())
			{
				Toast.makeText(LostPasswordActivity.this
					, getString(R.string.email_sent, event.getUsername())
					, Toast.LENGTH_SHORT)
					.show();
			}
			// Whatever the outcome, the field is cleared, the dialog dismissed and the screen
			// closed.
			et_email.setText("");
			DialogUtils.dismissIfValid(progressDialog);
			finish();
		}
	};
}
