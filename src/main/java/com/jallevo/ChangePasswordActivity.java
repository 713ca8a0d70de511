/*
 * Collects the current password and a new one typed twice, checks them locally, and sends a change
 * request through the application's user client. The Done button and any editor action on the
 * confirmation field both lead to doChangePassword, which shows a non-cancelable progress dialog
 * and starts the request. The result arrives as a ChangePasswordEvent on the listener, which is
 * registered only between onResume and onPause. The listener dismisses the dialog and closes the
 * screen on success. The soft keyboard is forced open in onStart and hidden again in onStop.
 */
package com.jallevo;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.networking.subscribe.PCloudSubscriptionManager;
import com.jallevo.library.BaseActivity;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.events.ChangePasswordEvent;
import com.jallevo.library.utils.DeviceDeterminer;
import com.jallevo.library.utils.ProgressDialogDataHolder;
import com.jallevo.library.utils.DialogFragmentFactory;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.KeyboardUtils;
import com.jallevo.library.widget.SupportProgressDialogFragment;
import com.jallevo.utils.TrackingUtils;
import com.jallevo.account.User;

public class ChangePasswordActivity extends BaseActivity
{

	private EditText et_old_pass;
	private EditText et_new_pass;
	private EditText et_new_pass_confirm;
	private Button btn_done;
	private TextView tvHeader;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState, @NonNull User user)
	{
		// The screen is set up in onCreate(Bundle).
	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.changepassword);

		TrackingUtils.sendScreen("Change Password",icicle);

		// initUI must run after setContentView because it looks views up in the inflated layout,
		// and before initMechanics, which attaches listeners to the fields initUI fills.
		initUI();
		initMechanics();
		
		// Whatever dialog this returns is what doChangePassword tests with isShowing before it
		// sends another request.
		progressDialog = DialogFragmentFactory.restoreProgressDialog(getSupportFragmentManager());

	}

	@Override
	public void onStart()
	{
		super.onStart();
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the keyboard open and directs it at the old password field as the screen becomes
		// visible.
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		mgr.showSoftInput(et_old_pass, InputMethodManager.SHOW_FORCED);
		getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	/**
	 * Connects to the event bus
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		// Registration here is paired with the unregister call in onPause, so change results reach
		// this screen only while it is resumed.
		BaseApplication.getInstance().getUserClient().register(changePasswordListener, 0);
	}

	/**
	 * Disconnects from event bus
	 */
	@Override
	protected void onPause()
	{
		BaseApplication.getInstance().getUserClient().unregister(changePasswordListener);

		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();

		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the old password field's window token, the same field it
		// was shown for in onStart.
		mgr.hideSoftInputFromWindow(et_old_pass.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void initUI()
	{
		// One font asset is loaded once and set on all three inputs, the button and the header.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/varela_round_regular.ttf");
		et_old_pass = (EditText) findViewById(R.id.et_old_password);
		et_old_pass.setTypeface(tf);
		et_new_pass = (EditText) findViewById(R.id.et_password);
		et_new_pass.setTypeface(tf);
		et_new_pass_confirm = (EditText) findViewById(R.id.et_password_again);
		et_new_pass_confirm.setTypeface(tf);
		btn_done = (Button) findViewById(R.id.btn_done);
		btn_done.setTypeface(tf);
		tvHeader = (TextView) findViewById(R.id.tv_header);
		tvHeader.setTypeface(tf);
	}

	public void initMechanics()
	{
		
		et_new_pass_confirm.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event)
			{
				// Any editor action on the confirmation field submits, whatever its action id, and
				// returning true consumes it.
				doChangePassword();
				return true;
			}
		});
		
		btn_done.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doChangePassword();
			}
		});
	}

	public boolean isInputValid()
	{
		// The rules are checked in order and only the first failure gets a toast; valid stays
		// false unless every rule passes. For example, old "secret1" and new "secret1" report the
		// same-password error even when the confirmation differs, and new "abc12" (5 characters)
		// reports too short. Empty old and new fields count as equal, so they hit the first rule.
		boolean valid = false;
		String old_pass = et_old_pass.getText().toString();
		String new_pass = et_new_pass.getText().toString();
		String new_pass_confirm = et_new_pass_confirm.getText().toString();

		if (new_pass.equals(old_pass))
		{
			Toast.makeText(this, R.string.error_password_same, Toast.LENGTH_SHORT).show();
		}
		else if (new_pass.length() < 6)
		{
			Toast.makeText(this, R.string.error_pass_too_short, Toast.LENGTH_SHORT).show();
		}
		else if(!new_pass_confirm.equals(new_pass))
		{
			Toast.makeText(this, R.string.error_pass_different, Toast.LENGTH_SHORT).show();
		}
		else
		{
			valid = true;
		}
		return valid;
	}

	private SupportProgressDialogFragment progressDialog;
	/**
	 * Sends the password change request.
	 */
	private void doChangePassword()
	{
		if (isInputValid())
		{
			// While the dialog is showing, a request is already under way, so repeated taps send
			// nothing more.
			if(!DialogUtils.isShowing(progressDialog))
			{
				ProgressDialogDataHolder dataHolder = new ProgressDialogDataHolder().setMessage(getString(R.string.action_update_pass))
						.setCancelable(false);
				progressDialog = DialogFragmentFactory.progressDialog(getSupportFragmentManager(), dataHolder);
				
				String oldPassword = et_old_pass.getText().toString();
				String newPassword = et_new_pass.getText().toString();
				String deviceInfo = DeviceDeterminer.getDeviceInfo("1.14.03");
				
				// getCurrentFocus returns null when no view holds focus, so the keyboard is hidden
				// only when one does.
				if (getCurrentFocus() != null)
				{
					KeyboardUtils.hideKeyboard(getCurrentFocus());
				}
				
				// The new password is passed first and the old one second.
				BaseApplication
				.getInstance()
				.getUserClient()
				.doChangePassword(newPassword , oldPassword, deviceInfo);
			}
		}
	}
	/**
	 * Listens for password change event.
	 */
	private ChangePasswordEvent.Listener changePasswordListener = new ChangePasswordEvent.Listener()
	{
		@Override
		public void onEventMainThread(ChangePasswordEvent event)
		{
			// The event goes back to the user client first, and the dialog is dismissed for both
			// outcomes.
			BaseApplication.getInstance().getUserClient().consumeEvent(event);
			DialogUtils.dismissIfValid(progressDialog);

	        if(event.isSucessfull())
			{
		        Toast.makeText(ChangePasswordActivity.this, R.string.changing_success, Toast.LENGTH_SHORT).show();
		        ((PCloudSubscriptionManager)BaseApplication.getInstance().getSubscriptionManager()).restartDiff();
		    	finish();
			}
	        else
	        {
	        	// On failure the screen stays open with the typed text still in place, so the user
	        	// can try again.
	        	Toast.makeText(ChangePasswordActivity.this, R.string.error_unknown, Toast.LENGTH_SHORT).show();
	        }
	        
	        
		}
	};
}
