/*
 * Shows a password prompt over the app and reports to an UnlockListener whether the user unlocked
 * or backed out. The constructor inflates the unlock_account layout into this frame, then looks up
 * the views and wires the listeners, so the view fields are set before any listener can run. Both
 * the unlock button and the keyboard's editor action check the typed text against the stored
 * protection password of the cached user. A match clears the field, hides the keyboard and calls
 * onUnlock, while a mismatch clears the field and shows a toast. The back key calls onCancel
 * instead, and the forgotten-password dialog sends the user to this app's settings screen.
 */
package com.jallevo.library.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.library.R;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.utils.EncryptionUtils;
import com.jallevo.library.utils.KeyboardUtils;
import com.jallevo.library.utils.SLog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class UnlockProtectionView extends FrameLayout {
	
	private static final String TAG = UnlockProtectionView.class.getSimpleName();

	public TextView btnUnlock;
	public TextView btnForgotLock;
	public EditText etPassword;

	public OnClickListener btnUnlockClickListener;
	public OnClickListener btnForgotLockClickListener;

	/**
	 * Called directly by proceedInApp and cancel with no null check, so it must be set before an
	 * unlock, a cancel or a back key press.
	 */
	private UnlockListener unlockListener;

	public UnlockProtectionView(Context context, UnlockListener unlockListener) {
		super(context);
		this.unlockListener = unlockListener;
		init();
	}

	private void init() {
		// Passing true for attachToRoot adds the inflated layout as children of this frame, which
		// is why initUI can find the views through this.findViewById.
		LayoutInflater.from(getContext()).inflate(R.layout.unlock_account, this, true);

		initUI();
		// Must follow initUI, because the listeners are attached to the fields it fills, and those
		// fields are still null before it runs.
		initMechanics();
	}
	
	public void setUnlockListener(UnlockListener unlockListener){
		this.unlockListener = unlockListener;
	}
	
	public void initUI(){
		etPassword = (EditText) this.findViewById(R.id.et_password);
		btnUnlock = (TextView) this.findViewById(R.id.btnUnlock);
		btnForgotLock = (TextView) this.findViewById(R.id.btnForgotLock);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (true) after cancelling, while every other key goes to the default
		// handling.
		boolean result = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			cancel();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	public void initMechanics(){
		btnUnlockClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean validate = evaluateInput(etPassword.getText().toString());
				if(validate)
					proceedInApp();
				else
					wrongPassword();
			}
		};
		btnUnlock.setOnClickListener(btnUnlockClickListener);
		btnForgotLockClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Casts the context to Activity, so the forgot-password button only works when
				// this view is created with an Activity context.
				SupportInfoDialog.makeDialog((Activity) getContext(), getContext().getString(R.string.message_forgotten_unlock),
						 getContext().getString(R.string.ok_label), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The app details screen for this package is used from GINGERBREAD
								// on. On older systems, or when no activity handles that intent,
								// the general list of installed apps is opened instead.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
									try{
										Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										intent.addCategory(Intent.CATEGORY_DEFAULT);
										intent.setData(Uri.parse("package:" + getContext().getPackageName()));
										startActivity(intent);
									} catch (ActivityNotFoundException ex){
										Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
										startActivity(intent);
									}
								} else {
									Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
									startActivity(intent);
								}
								KeyboardUtils.hideKeyboard(etPassword);
								dialog.dismiss();
							}
						});
			}
		};
		btnForgotLock.setOnClickListener(btnForgotLockClickListener);
		etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean evaluateInput = evaluateInput(v.getText().toString());
				if(evaluateInput)
					proceedInApp();
				else
					wrongPassword();
				// Returning false lets the default editor-action handling still run after the
				// check.
				return false;
			}
		});
	}
	
	private void startActivity(Intent i){
		getContext().startActivity(i);
	}
	
	public boolean evaluateInput(String passToCheck){
		boolean result = false;
		// Empty input fails at once without reading the database. Otherwise the stored value for
		// the cached user's id is compared through EncryptionUtils.passcodeMatches. A missing
		// stored password or either caught exception also leaves the result false, so a failed
		// hash never unlocks.
		if(passToCheck.length() > 0){
			try {
				String curPass = DBHelper.getInstance().getProtectPass(DBHelper.getInstance().getCachedUser().userid);
				if(curPass != null && EncryptionUtils.passcodeMatches(passToCheck, curPass)){
					result = true;
				}
			} catch (NoSuchAlgorithmException e) {
				SLog.e(TAG, "Caught exception", e);
			} catch (UnsupportedEncodingException e) {
				SLog.e(TAG, "Caught exception", e);
			}
		}
		return result;
	}
	
	public void proceedInApp(){
		// Clearing first keeps the accepted password from remaining in the field after the view is
		// dismissed.
		etPassword.setText("");
		KeyboardUtils.hideKeyboard(etPassword);
		unlockListener.onUnlock();
	}
	
	public void wrongPassword(){
		etPassword.setText("");
		Toast.makeText(getContext(), R.string.error_wrong_unlock, Toast.LENGTH_SHORT).show();
	}
	
	public void cancel(){
		etPassword.setText("");
		KeyboardUtils.hideKeyboard(etPassword);
		unlockListener.onCancel();
	}
	
	public interface UnlockListener {
		void onUnlock();
		void onCancel();
	}
	
	public void setReadyForInput(){
		// Focus is requested first so that the keyboard, once shown, types into the password
		// field.
		etPassword.requestFocus();
		KeyboardUtils.showKeyboard(etPassword);
	}
}
