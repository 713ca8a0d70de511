/*
 * Shows the signed-in account's storage use, email verification state and company. It also lets
 * the user toggle instant upload, mobile data use, system files and a device password, clear
 * caches, force a resync, change language, unlink and open web pages. onCreate binds views in
 * initUI, starts an asynchronous user-info request and runs initMechanics on the cached user; when
 * the request succeeds the fresh user is cached and initMechanics runs a second time. Enabling
 * instant upload walks a two-step folder lookup that may create folders through network tasks
 * before activateAutomaticUpload is reached. Quota and email state stay current through a diff
 * listener registered in onStart and onRestart and removed in onStop.
 */
package com.jallevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.abstraction.menu.MenuActivity;
import com.jallevo.networking.subscribe.PCloudSubscriptionManager;
import com.jallevo.abstraction.services.FileObserversService;
import com.jallevo.abstraction.views.activies.BaseActivity;
import com.jallevo.crypto.CryptoSettingsActivity;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.diff.DiffUserEvent;
import com.jallevo.library.model.AccountDiffEntry;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.folders.CreateFolderResponseHandlerTask;
import com.jallevo.library.networking.task.getlang.GetLangResponseHandlerTask;
import com.jallevo.library.networking.task.setlanguage.SetLangResponseHandlerTask;
import com.jallevo.library.networking.task.userinfo.UserInfoResponseHandlerTask;
import com.jallevo.library.utils.ContentActions;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.EncryptionUtils;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.library.widget.InfoDialog;
import com.jallevo.library.widget.UnlockProtectionView;
import com.jallevo.musicplayer.PCloudMusicPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SettingsActivity extends MenuActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Created on the first removeDevicePassword call and reused after that; once it is non-null it
	 * also changes how back is handled in handleUnlockScreenBack.
	 */
	private UnlockProtectionView unlockProtectionView;

	/**
	 * Total and used storage from the cached PCUser, in that object's unit. usedQuota is moved by
	 * handleDiffChanged deltas, while Quota changes only when initMechanics runs again.
	 */
	protected long Quota;
	protected long usedQuota;
	/**
	 * Replaced by initMechanics and by every "modifyuserinfo" diff entry; the password dialog
	 * reads its userid and the verify button reads email and emailverified.
	 */
	protected PCUser user;
	PCloudMusicPlayer pCloudPlayer;
	/**
	 * Built lazily once by startDiffListeners and kept after stopDiffListeners, so the same
	 * instance is registered and unregistered with eventDriver.
	 */
	protected DiffUserEvent.Listener diffchangesReceiver;
	public View.OnClickListener changePassClick;
	public View.OnClickListener unlinkAccountClickListener;
	private TextView cryptoSettings;

	public RelativeLayout rlChangePass;
	public RelativeLayout rlMobileData;
	public RelativeLayout rlProtectDevice;
	public RelativeLayout rlAbout;
	public RelativeLayout rlInstantUpload;
	public RelativeLayout rlForceResync;
	public RelativeLayout rlVerifyEmail;
	public RelativeLayout rlChangeLang;
	public LinearLayout rlShowTut;
	public RelativeLayout rlClearCache;
	public RelativeLayout rlHelp;
	public RelativeLayout rlTermsOfUse;
	public RelativeLayout rlPrivacyPolicy;
	public RelativeLayout rlIPP;
	public RelativeLayout rlUnlink;
	public RelativeLayout rlSystemFiles;
	public TextView tvVerifyEmail;	
	public TextView tvMoreSpace;
	public TextView tvChangePass;
	public TextView tvUseMDToo;
	public TextView tvProtectDevice;
	public TextView tvSystemFiles;
	public TextView tvAutoUpload;
	public TextView tvForceResync;
	public TextView tvHelp;
	public TextView tvClearCache;
	public TextView tvUnlinkAccount;
	public TextView tvAppVersion;
	public TextView tvAbout;
	public TextView tvAccountCompany;
	public TextView tvShowTut;
	public TextView tvChangeLang;
	public TextView tvFreeSpace;
	public TextView tvTotalSpace;

	public CheckBox cbMobileData;
	public CheckBox cbInstantUpload;
	public CheckBox cbProtectDevice;
	public CheckBox cbSystemFiles;
	
	/**
	 * Built by initDialogs and shown by setDevicePassword; the two fields below belong to it and
	 * are replaced each time initDialogs runs.
	 */
	public Dialog dialogSetUpPass;
	public EditText etPassword;
	public EditText etPassword2;
	
	public Button btnVerifyEmail;
	
	protected ProgressBar pbFreeSpace;
	public LinearLayout llSpace;	

	/**
	 * The main android magic starting the activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Order matters: strUserId must be set before initMechanics reads per-user settings, and
		// initUI must bind views before initMechanics touches them. getAuthUserDetails returns at
		// once, so initMechanics first runs on the cached user and may run again when fresh info
		// arrives.
		strUserId = ""+DB_link.getCachedUser().userid;
		pCloudPlayer = PCloudMusicPlayer.getInstance();
		initUI();			
		getAuthUserDetails();
		initMechanics();	
		
		ContentActions.Navigation.setActHome(actionBar, drawerToggle);
		actionBar.setTitle(R.string.qa_settings);	
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Registered while the screen is visible; onStop removes it.
		startDiffListeners();
	}
	
	@Override
	public void onRestart()
	{
		super.onRestart();
		// onStart follows onRestart, so a restart registers the same lazily built instance from
		// both callbacks.
		startDiffListeners();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		stopDiffListeners();
	}

	@Override
	protected void onDestroy()
	{
		// Dismissing before super keeps the dialog window from outliving the activity, and nulling
		// the field makes the folder-creation callbacks return early instead of continuing after
		// destroy.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
	}

	private SharedPreferences prefs;
	@Override
	public SharedPreferences getSettings() {
		// Fetches the preferences lazily, then registers this activity as change listener on every
		// call, so any read through this method keeps onSharedPreferenceChanged wired.
		if (prefs == null) {
			prefs = SettingsUtils.getSettings();
		}
		
		prefs.registerOnSharedPreferenceChangeListener(this);
		return prefs;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Returning false keeps the options menu from being shown.
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean result = false;

		// Only the home (up) button is handled; any other item returns false.
		switch (item.getItemId()) 
		{
		case android.R.id.home:
			result = ContentActions.Navigation.actUpAsHome(drawerLayout);
			break;
		default:
			break;
		}

		return result;
	}

	public void initDialogs()
	{
		// Builds, but does not show, the device password dialog: two masked fields in a vertical
		// layout, a setup button and a cancel button.
		final AlertDialog.Builder getDevicePasswordDlg = new AlertDialog.Builder(this);
        getDevicePasswordDlg.setTitle(R.string.label_password_protect);

        LinearLayout lay = new LinearLayout(this);
        lay.setOrientation(LinearLayout.VERTICAL);
        etPassword = new EditText(this);
        // TYPE_CLASS_TEXT combined with the password variation masks the typed characters.
        etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        etPassword.setHint(R.string.hint_password_protect);
        etPassword2 = new EditText(this);
        etPassword2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);       
        etPassword2.setHint(R.string.hint_retype_password_protect);
        
        lay.addView(etPassword);
        lay.addView(etPassword2);
        getDevicePasswordDlg.setView(lay);
        
        getDevicePasswordDlg.setPositiveButton(R.string.label_setup_lock, new DialogInterface.OnClickListener()
        {
           public void onClick(DialogInterface dialog, int whichButton) 
           {
              // Both values are read, then the fields are cleared and the dialog dismissed before
              // validation, so every outcome leaves empty fields for the next showing.
              String password  = etPassword.getText().toString();
              String passwordAgain = etPassword2.getText().toString();
              etPassword.setText("");
              etPassword2.setText("");
              etPassword2.clearFocus();
              dialog.dismiss();
              
               // An empty entry or a mismatched repeat only shows a toast; the stored flag and the
               // checkbox stay unchanged. For example "abc" then "abd" fails the equals check.
               if (password.length() <= 0)
               {
                  Toast.makeText(SettingsActivity.this, R.string.error_password_to_short, Toast.LENGTH_SHORT).show();
               }
   			else if (! password.equals(passwordAgain)) 
   			{
    			  Toast.makeText(SettingsActivity.this, R.string.error_passwords_not_match, Toast.LENGTH_SHORT).show();
    		  }
               else
               {
            	  try
            	  {
            		  // The hash, not the typed passcode, is stored with the user's id, and the
            		  // per-user protect flag is set only if the store call returns without
            		  // throwing.
            		  String shaPass = EncryptionUtils.passcodeHash(password);
           	       DB_link.IORProtectPassword(shaPass, user.userid);
           	       SettingsUtils.setPasswordProtected(strUserId, true);
            	  }
            	  catch (Exception ex){
            		  SLog.e(MenuActivity.TAG, ex.getMessage());
            	  }
            	  finally
            	  {
            		  // Runs on success and on exception, so the checkbox always shows the stored
            		  // flag rather than the attempted change.
            		  cbProtectDevice.setChecked(SettingsUtils.isPasswordProtectEnabled(strUserId));
            	  }
               }
           }
        });
        getDevicePasswordDlg.setNegativeButton(R.string.cancel_label, null);
        dialogSetUpPass = getDevicePasswordDlg.create();
        dialogSetUpPass.setCanceledOnTouchOutside(true);
        // The keyboard opens for the first field when the dialog appears and closes on any
        // dismiss.
        dialogSetUpPass.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialog) 
			{
				showKeyboard(etPassword);
			}
		});
        
        dialogSetUpPass.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				hideKeyboard(etPassword);
			}
		});
        dialogSetUpPass.setOnCancelListener(new DialogInterface.OnCancelListener() 
        {
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				// Cancelling (back or outside touch) clears focus from the repeat field.
				etPassword2.clearFocus();
			}
		});
	}
	
	@Override
	public void initUI()
	{
		//Main layouts
		rlChangePass = (RelativeLayout) findViewById(R.id.rlPass);
		// Only binds view references; apart from the version text and the progress maximum, no
		// values or listeners are set here.
		rlMobileData = (RelativeLayout) findViewById(R.id.rlMDToo);
		rlProtectDevice = (RelativeLayout) findViewById(R.id.rlProtectDevice);
		rlInstantUpload = (RelativeLayout) findViewById(R.id.rlInstantUpload);
		rlClearCache = (RelativeLayout) findViewById (R.id.rlCache);
		rlForceResync = (RelativeLayout) findViewById(R.id.rlForceResync);
		rlSystemFiles = (RelativeLayout) findViewById (R.id.rlFiles);
		rlVerifyEmail = (RelativeLayout) findViewById(R.id.rlVerifyEmail);
		rlUnlink = (RelativeLayout) findViewById(R.id.rlUnlinkAccount);
		
		//Checkboxes
		cbMobileData = (CheckBox) findViewById(R.id.cbMDToo);
		cbProtectDevice = (CheckBox) findViewById(R.id.cbProtectDevice);
		cbInstantUpload = (CheckBox) findViewById(R.id.cbInstantUpload);
		cbSystemFiles = (CheckBox) findViewById(R.id.cbFiles);

		//Progressbars
		pbFreeSpace = (ProgressBar) findViewById(R.id.pbSpace);
		llSpace = (LinearLayout) findViewById(R.id.ll_space);
		
		//TextViews
		tvSystemFiles = (TextView) findViewById(R.id.tvShowSystemFiles);
		tvVerifyEmail = (TextView) findViewById(R.id.tvVerifyEmail);
		btnVerifyEmail = (Button) findViewById(R.id.verify_btn);
		tvAccountCompany = (TextView) findViewById(R.id.tvAccountCompany);
		tvMoreSpace = (TextView) findViewById(R.id.moreSpaceSett);
		tvUseMDToo = (TextView) findViewById(R.id.tvMDToo);
		tvProtectDevice = (TextView) findViewById(R.id.tvProtectDevice);
		tvChangePass = (TextView) findViewById(R.id.tvChangePassword);
		tvUnlinkAccount = (TextView) findViewById(R.id.tvUnlinkAccount);
		tvAutoUpload = (TextView) findViewById(R.id.tvInstantUpload);
		tvClearCache = (TextView) findViewById(R.id.tvCache);
		tvForceResync = (TextView) findViewById(R.id.tvForceResync);
		tvHelp = (TextView) findViewById(R.id.tvHelpSett);
		tvShowTut = (TextView) findViewById(R.id.tvTutorial);
				
		tvAppVersion = (TextView) findViewById(R.id.tvAppVersion);
		tvAbout = (TextView) findViewById(R.id.tvAbout);
		rlAbout = (RelativeLayout) findViewById(R.id.rlAbout);
		rlPrivacyPolicy = (RelativeLayout) findViewById (R.id.rlPrivacyPolicy);
		rlTermsOfUse = (RelativeLayout) findViewById (R.id.rlTermsOfService);
		rlHelp = (RelativeLayout) findViewById (R.id.rlHelpSett);
		rlShowTut = (LinearLayout) findViewById (R.id.rlTutorial);
		rlChangeLang = (RelativeLayout) findViewById (R.id.rlChangeLang);
		tvChangeLang = (TextView) findViewById(R.id.tvChangeLang);
		
		// The version label is formatted from a fixed string, not read from package info.
		String version = String.format(getString(R.string.label_version), "1.12.05");
		tvAppVersion.setText(version);
		
		rlIPP = (RelativeLayout) findViewById (R.id.rlIPP);

		cryptoSettings = (TextView) findViewById(R.id.crypto_settings);
		
		// A maximum of 100 makes the progress a whole percentage of quota used.
		pbFreeSpace.setMax(100);
	}

	/**
	 * Fills the screen from the cached user and attaches every listener. It runs again after
	 * getAuthUserDetails succeeds; that second run rebuilds the password dialog and replaces the
	 * listeners.
	 */
	@SuppressLint("NewApi")
	@Override
	public void initMechanics()
	{
		initDialogs();

		user = DB_link.getCachedUser();
		Quota = user.quota;
		usedQuota = user.usedQuota;
		SLog.d("progress"," usedQuota "+ usedQuota + " , Quota "+ Quota);
		
		// Example: usedQuota 3 and Quota 10 gives 0.3, shown as 30; rounding makes 0.295 show 30
		// as well.
		double progress = (double)usedQuota/(double)Quota;		
		SLog.d("progresssss", "" +progress);
		pbFreeSpace.setProgress((int) Math.round(progress*100.0d));
		SLog.d("pbFreeSpace", pbFreeSpace.getProgress());	
		
		String freeSpace = processFreeSpaceText(usedQuota, Quota);
		SLog.d("free Space",freeSpace);
		
		tvFreeSpace.setText(" / "+processTotalSpaceText(Quota));
		tvTotalSpace.setText(freeSpace);
		
		changePassClick = new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent goChange = new Intent(SettingsActivity.this, ChangePasswordActivity.class);
				startActivity(goChange);
			}
		};
		
		rlChangePass.setOnClickListener(changePassClick);

		// The "more space" text and the space bar (set further down) both use the same inherited
		// buy-more-space listener.
		tvMoreSpace.setOnClickListener(buyMoreSpaceListener);
		
		unlinkAccountClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
				// The destructive unlink action sits on the negative button and cancel on the
				// positive one; unlink itself is inherited.
				builder.setMessage(R.string.warning_unlink);
				
				builder.setNegativeButton(R.string.label_unlink, new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						 unlink();
					}
				});
				
				builder.setPositiveButton(R.string.cancel_label, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						 dialog.dismiss();
					}
				});
				AlertDialog dialog = builder.create();
				DialogUtils.showDialog(SettingsActivity.this, dialog);
				
			}
		};
		rlUnlink.setOnClickListener(unlinkAccountClickListener);
		
		// Checkbox states come from per-user settings. On a first run these calls precede the
		// change listeners below. On a second run the earlier listeners are still attached, so any
		// value that differs fires its handler.
		cbInstantUpload.setChecked(SettingsUtils.isAutoUploadEnabled(strUserId));
		cbMobileData.setChecked(SettingsUtils.useMobileData(strUserId));
		
		cbSystemFiles.setChecked(SettingsUtils.showSystemFiles(strUserId));
		
		cbProtectDevice.setChecked(SettingsUtils.isPasswordProtectEnabled(strUserId));
		
		rlClearCache.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
				builder.setTitle(R.string.title_warning);
				builder.setMessage(R.string.title_clear_cache);
				builder.setPositiveButton(R.string.label_clear, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int pos)
					{
						// Deletes the image and temp folders on disk and drops the history cache
						// inside this click handler; nothing on the screen is refreshed
						// afterwards.
						FileUtils.deleteFolder(Constants.ImagesPath);
						FileUtils.deleteFolder(Constants.TempPath);
						
						DB_link.dropHistoryCache();
						dialog.dismiss();
					}
				});
				builder.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int pos)
					{
						dialog.dismiss();
					}
				});
				Dialog dlg = builder.create();				
				dlg.setCanceledOnTouchOutside(true);
				DialogUtils.showDialog(SettingsActivity.this, dlg);
			}
		});
		
		rlForceResync.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// Connectivity is checked before the confirmation appears; forceResync itself does
				// no check.
				if(!MobileinnoNetworking.haveInternet())
				{
					Toast.makeText(SettingsActivity.this, R.string.error_no_inet, Toast.LENGTH_SHORT).show();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
					builder.setTitle(R.string.title_resync);
					builder.setMessage(R.string.warning_resync);
					builder.setPositiveButton(R.string.title_resync, new DialogInterface.OnClickListener()
					{
						
						public void onClick(DialogInterface dialog, int pos)
						{
							forceResync();			
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener()
					{
						
						public void onClick(DialogInterface dialog, int pos)
						{
							dialog.dismiss();
						}
					});
					
					Dialog dlg = builder.create();
					dlg.setCanceledOnTouchOutside(true);
					DialogUtils.showDialog(SettingsActivity.this,dlg);
				}
			}
		});	

		
		// Taps, the row toggle below and code calling setChecked all pass through
		// setAutoUploadEnabled.
		cbInstantUpload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				setAutoUploadEnabled(isChecked);
			}
		});

		rlProtectDevice.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Branches on the stored flag, not on the checkbox. The checkbox has no change
				// listener and is refreshed from settings only after the dialog or the unlock view
				// finishes.
				if (SettingsUtils.isPasswordProtectEnabled(strUserId))
				{
					removeDevicePassword();
				}
				else
				{
					setDevicePassword();
				}
			}
		});
		
		rlInstantUpload.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// toggle() flips the box and fires its change listener, so tapping the row acts
				// like tapping the box.
				cbInstantUpload.toggle();
			}
		});
		
		cbMobileData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				setUseMobileData(isChecked);
			}
		});
		
		rlMobileData.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cbMobileData.toggle();
			}
		});
		
		cbSystemFiles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The system-files flag is stored directly, with no other side effect.
				SettingsUtils.setShowSystemFiles(strUserId, isChecked);
			}
		});

		rlSystemFiles.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cbSystemFiles.toggle();
			}
		});
		
		rlAbout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The about, terms, privacy, IP policy and help rows all start the same activity
				// with a page address extra and the buy_space layout.
				Intent i = new Intent(SettingsActivity.this, AboutPCloudActivity.class);
				i.putExtra(BaseActivity.EXTRA_WV_PARAM, "https://wv.cloudhost.example/#page=policies&tab=about-us");
				i.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.buy_space);
				startActivity(i);
			}
		});
		
		rlTermsOfUse.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(SettingsActivity.this, AboutPCloudActivity.class);
				i.putExtra(BaseActivity.EXTRA_WV_PARAM, "https://wv.cloudhost.example/#page=policies&tab=terms-of-service");
				i.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.buy_space);
				startActivity(i);
			}
		});
		
		rlPrivacyPolicy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(SettingsActivity.this, AboutPCloudActivity.class);
				i.putExtra(BaseActivity.EXTRA_WV_PARAM, "https://wv.cloudhost.example/#page=policies&tab=privacy-policy");
				i.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.buy_space);
				startActivity(i);
			}
		});
		
		rlIPP.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(SettingsActivity.this, AboutPCloudActivity.class);
				i.putExtra(BaseActivity.EXTRA_WV_PARAM, "https://wv.cloudhost.example/#page=policies&tab=ip-policy");
				i.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.buy_space);
				startActivity(i);
			}
		});
		
		rlHelp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(SettingsActivity.this, AboutPCloudActivity.class);
				i.putExtra(BaseActivity.EXTRA_WV_PARAM, "https://wv.cloudhost.example/#page=faq");
				i.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.buy_space);
				startActivity(i); 
				// Only the help row also calls onChangingPage, which is empty in this class.
				onChangingPage();
			}
		});
		
		rlShowTut.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Does not start the tutorial itself: it sets static flags on BaseActivity and
				// HomeFolderActivity and finishes this screen.
				BaseActivity.goingHome = true;
				HomeFolderActivity.startTutorial = true;
				finish();
			}
		});
		
		rlChangeLang.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!MobileinnoNetworking.haveInternet())
					Toast.makeText(SettingsActivity.this, getString(R.string.error_no_inet), Toast.LENGTH_SHORT).show();
				else
				{
					// Indeterminate and not cancelable; it stays up until either callback below
					// dismisses it.
					final ProgressDialog dlg = ProgressDialog.show(SettingsActivity.this, getString(R.string.action_loading), getString(R.string.action_loading), true);
					
					ResultHandler langsHandler = new ResultHandler()
					{	
						@Override
						public void onSuccess(Object data)
						{
							@SuppressWarnings("unchecked")
							HashMap<String, String> map = (HashMap<String, String>)data;
							Set<Map.Entry<String, String>> set = map.entrySet();
							
							dlg.dismiss();
							showLangDialog(set);
						}
						@Override
						public void onFailure(Object data) 
						{
							dlg.dismiss();
							Toast.makeText(SettingsActivity.this, getString(R.string.error_cant_get_langs), Toast.LENGTH_SHORT).show();
						}
					};
					
					GetLangResponseHandlerTask task = new GetLangResponseHandlerTask(langsHandler);		
										
					APIConnector.execute(task);
					
				}
			}
		});
		
		llSpace.setOnClickListener(buyMoreSpaceListener);

		cryptoSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens CryptoSettingsActivity with the crypto_activty layout extra.
				Intent intent = new Intent(SettingsActivity.this,CryptoSettingsActivity.class);
				intent.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.crypto_activty);
				startActivity(intent);
			}
		});
		
		//Initing "verify email" part
		String company = getSettings().getString("company", null);
		// The company comes from preferences read through getSettings, which also registers this
		// activity for later changes; when it is absent the view keeps its layout visibility.
		if (company != null)
		{
		    tvAccountCompany.setVisibility(View.VISIBLE);
			tvAccountCompany.setText(company);
		}

		//Sets email
		tvVerifyEmail.setText(user.email);
		
		//Init button
		if(user.emailverified)
		{
			btnVerifyEmail.setText(R.string.label_verified);
			btnVerifyEmail.setClickable(false);
			// setAlpha exists only above API 10, so older devices get just the text change and the
			// click block.
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1)
			{
				btnVerifyEmail.setAlpha(0.5f);
			}
	
		}
		else
		{
			btnVerifyEmail.setText(R.string.label_verify);
			btnVerifyEmail.setOnClickListener(new View.OnClickListener()
			{					
				@Override
				public void onClick(View v) 
				{
					ResultHandler handler = new ResultHandler(){
						@Override
						public void onSuccess(Object data) {
							InfoDialog.makeDialog(SettingsActivity.this, getString(R.string.label_verify_sent, user.email), getString(R.string.ok_label));
						}
						@Override
						public void onFailure(Object data) {

						}
					};
					// Requests a verification mail using the device's language code. Success shows
					// a dialog naming the cached email; failure shows nothing.
					BaseApplication.getInstance().getUserClient().sendVerifyEmailRequestWithAuth(handler, Locale.getDefault().getLanguage());
				}
			});
		}
	}	
		
	/**
	 * Blocks clicks on the checkbox while a change is applied. Enabling when the stored flag is
	 * off starts the folder lookup; when the flag is already on it is simply stored again.
	 * Disabling goes to deactivateAutomaticUpload.
	 */
	private void setAutoUploadEnabled(boolean autoUploadEnabled) 
	{
		cbInstantUpload.setClickable(false);
		if (autoUploadEnabled) 
		{
			if (!SettingsUtils.isAutoUploadEnabled(strUserId))
			{
				// startAutomaticUploadActivation may call cbInstantUpload.setChecked(false). That
				// re-enters this method with false and deactivates before this outer call
				// finishes, and the inner call restores clickability first.
				startAutomaticUploadActivation();
			} 
			else
			{
				SettingsUtils.setAutoUploadEnabled(strUserId, true);
			}
			// Example: enabling on a cellular link with useMobileData false and no wifi calls
			// setWaitingForWifi; on wifi nothing more happens.
			if (MobileinnoNetworking.isDataConnection() && !SettingsUtils.useMobileData(strUserId)&& !MobileinnoNetworking.isWifiConnection())
			{
				setWaitingForWifi();
			}
		} else {		
			deactivateAutomaticUpload();
		}
		cbInstantUpload.setClickable(true);
	}

	/**
	 * Clears the stored flag, cancels queued auto uploads and stops the observer service, then
	 * marks all tasks finished.
	 */
	private synchronized void deactivateAutomaticUpload()
	{
			
		SettingsUtils.setAutoUploadEnabled(strUserId, false);
		stopAutomaticUpload();
		SettingsUtils.setAutoUploadEnabled(strUserId, false);
		setAllTaskFinished(true);
		
	}
	
	private void stopAutomaticUpload() 
	{
		SLog.d(MenuActivity.TAG, "deactivateAutomaticUpload, deactivated");
		
		// Background auto uploads are cancelled first; the observer service is stopped only if it
		// is running.
		BaseApplication.getInstance().getBackgroundTasksManager().cancelAutoUploads();
		if (MobileinnoNetworking.isServiceRunning(FileObserversService.class.getName()))
		{
			SLog.d(MenuActivity.TAG, "Stoping service: " + FileObserversService.class.getName());
			Intent stopObserverService = new Intent(this, FileObserversService.class);
			stopService(stopObserverService);
		}
	}
	
	private void setUseMobileData(boolean useMobileData) 
	{
		// The new flag is stored first. The service state and the auto-upload flag are read before
		// the dialog opens, so the branches below use values from before any change.
		SettingsUtils.setUseMobileData(strUserId, useMobileData);
		
	    boolean isFileObserversServiceRunning = MobileinnoNetworking.isServiceRunning(FileObserversService.class.getName());
		boolean isAutoUploadEnabled = SettingsUtils.isAutoUploadEnabled(strUserId);
		
		if (useMobileData) 
		{
			// When enabling: show a notice, and start the observer service if auto upload is on
			// and the service is not running. Tell the tasks manager, if present. Then re-run
			// setAutoUploadEnabled(true), which finds the flag already on, stores it again and
			// rechecks the connection.
			showMobileDataDialog();
		    if (SettingsUtils.isAutoUploadEnabled(strUserId) && !isFileObserversServiceRunning) 
		    {
		          SLog.d("Starting service", FileObserversService.class.getName());
		          startService(new Intent(this, FileObserversService.class));
		    }
		    if (BaseApplication.getInstance().getBackgroundTasksManager() != null) 
		    {
		          BaseApplication.getInstance().getBackgroundTasksManager().toggleMobileDataUsage();
		    }
		    if(isAutoUploadEnabled)
		    {
		    	setAutoUploadEnabled(true);
		    }
		    
		    
		 } 
		else if (MobileinnoNetworking.isDataConnection())
		{
		     // Disabling acts only on a cellular link: stop the observer service, toggle the tasks
		     // manager's mobile data use, and if auto upload is on stop uploads and wait for wifi.
		     // On wifi only the stored flag changes.
		     if (isFileObserversServiceRunning) 
		     {
		          SLog.d("Stoping service", FileObserversService.class.getName());
		          stopService(new Intent(this, FileObserversService.class));
		     }
		   	 BaseApplication.getInstance().getBackgroundTasksManager().toggleMobileDataUsage();  
		   	 if(isAutoUploadEnabled)
		   	 {
		   		stopAutomaticUpload();
		   		setWaitingForWifi();
		   	 }
		   	
		 }
	}
	
	private void showMobileDataDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
		builder.setMessage(R.string.message_mob_data);
		builder.setNeutralButton(R.string.ok_label,new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		// builder.show creates and shows the notice at once, unlike the other dialogs here, which
		// go through DialogUtils.showDialog.
		builder.show();
	}
		
	public void setDevicePassword() 
	{		
		etPassword.setSelected(true);
		// Shows the dialog built in initDialogs, so initMechanics must have run first.
		DialogUtils.showDialog(this, dialogSetUpPass);
	}

	public void removeDevicePassword()
	{
		// The overlay is added full screen once with addContentView and afterwards only made
		// visible again. Unlocking clears the flag; both outcomes refresh the checkbox from
		// settings and hide the overlay.
		if (unlockProtectionView == null) 
		{
			unlockProtectionView = new UnlockProtectionView(this, null);
			unlockProtectionView.setUnlockListener(new UnlockProtectionView.UnlockListener() 
			{	
				@Override
				public void onUnlock() 
				{
					SettingsUtils.setPasswordProtected(strUserId, false);
					cbProtectDevice.setChecked(SettingsUtils.isPasswordProtectEnabled(strUserId));
					
					unlockProtectionView.setVisibility(View.GONE);
				}
				
				@Override
				public void onCancel() 
				{
					cbProtectDevice.setChecked(SettingsUtils.isPasswordProtectEnabled(strUserId));
					unlockProtectionView.setVisibility(View.GONE);
				}
			});
			addContentView(unlockProtectionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		else 
		{
			unlockProtectionView.setVisibility(View.VISIBLE);
		}
		
		// Reset for input on every showing, whether the overlay is new or reused.
		unlockProtectionView.setReadyForInput();
	}

	@Override
	protected boolean handleUnlockScreenBack() 
	{
		// Once the unlock view exists, back always goes to its cancel and reports the event
		// handled, even while the view is hidden; super is used only before the first
		// removeDevicePassword call.
		boolean result = true;
		if (unlockProtectionView != null) 
		{
			unlockProtectionView.cancel();
		}
		else
		{	
			result = super.handleUnlockScreenBack();
		}		
		
		return result;
	}

	@Override
	public synchronized void startAutomaticUploadActivation()
	{

		// First step of the folder lookup; a positive root id moves on to
		// getAutomaticUploadFolder. Any other result first resets the last image and video upload
		// times to 0. Then -2 unchecks the box and shows a notice, and -1 creates a folder under
		// parent 0 and continues with its id. Other non-positive values stop after the reset.
		long folderid = DB_link.getRootFolderIdForAutoUpload();
		if (folderid > 0)
		{
			getAutomaticUploadFolder(folderid);
			
		}
		else 
		{
			DB_link.IOReplaceLastImageUploadTime(0);
			DB_link.IOReplaceLastVideoUploadTime(0);
			
			if (folderid == -2)  //No folder to auto upload
			{
				// Unchecking fires the checkbox listener, so setAutoUploadEnabled(false) runs and
				// deactivates uploads.
				cbInstantUpload.setChecked(false);
				InfoDialog.makeDialog(this, getString(R.string.insupl_nofold), getString(R.string.ok_label));
			}
			if (folderid == -1)  //Instant upload folder is not created
			{
				// The progress dialog is cancelable (last argument), but cancelling does not stop
				// the request; only onDestroy nulling loadingDialog makes the callback stop early.
				loadingDialog = ProgressDialog.show(SettingsActivity.this, getString(R.string.action_creating_folder), getString(R.string.action_creating, getString(R.string.header_insypl)), true, true);
                ResultHandler resHandler = new ResultHandler(){
					public void onSuccess(Object data) {
						PCFile folder = ((PCFile)data);
						// The new folder is cached before the null check, so it is recorded even
						// if this screen is already gone.
						DB_link.IOReplaceCacheEntry(folder);
						if (loadingDialog == null) {
							return;
						}
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						getAutomaticUploadFolder(folder.folderId);
					}
					public void onFailure(Object data) {
						DialogUtils.dismissIfValid(loadingDialog);
					}
				};
				CreateFolderResponseHandlerTask task = new CreateFolderResponseHandlerTask(resHandler, 0, "Automatic Upload");
				APIConnector.execute(task);				
			}
		}
	}

	@Override
	public void  getAutomaticUploadFolder(final long root) //find existing instant upload folder, creating it when missing
	{
		// Second step, same shape as the first: it looks for a folder named autUplName under root.
		// A positive id activates uploads, -2 unchecks the box with a notice, and -1 creates the
		// folder under root and then activates with the new id.
		long folderid = DB_link.getFolderIdForAutoUpload(autUplName,root);
		if (folderid > 0){
			//if folder exists activate auto upload of files.
			activateAutomaticUpload(folderid);
		}
		else 
		{
			DB_link.IOReplaceLastImageUploadTime(0);
			DB_link.IOReplaceLastVideoUploadTime(0);
			
			if (folderid == -2) {
				cbInstantUpload.setChecked(false);
				InfoDialog.makeDialog(this, getString(R.string.insupl_nofold), getString(R.string.ok_label));
			}
			if (folderid == -1) {
				loadingDialog = ProgressDialog.show(SettingsActivity.this, getString(R.string.action_creating_folder), getString(R.string.action_creating, getString(R.string.header_insypl)), true, true);
                ResultHandler resHandler = new ResultHandler(){
					public void onSuccess(Object data) {
						PCFile folder = ((PCFile)data);
						DB_link.IOReplaceCacheEntry(folder);
						if (loadingDialog == null) {
							return;
						}
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						activateAutomaticUpload(folder.folderId);
					}
					public void onFailure(Object data) {
						DialogUtils.dismissIfValid(loadingDialog);
					}
				};
				CreateFolderResponseHandlerTask task = new CreateFolderResponseHandlerTask(resHandler, root, autUplName);
				APIConnector.execute(task);				
			}
		}
	}



	private void forceResync()
	{
		((PCloudSubscriptionManager) BaseApplication.getInstance().getSubscriptionManager()).forceResync(true);				
		
     	// After forcing a subscription resync, the home screen is started with CLEAR_TOP, NEW_TASK
     	// and the auth extra, and this screen finishes.
     	Intent goInApp = new Intent(this, HomeFolderActivity.class);
    	goInApp.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.home_folder);
        goInApp.putExtra(MenuActivity.EXTRA_AUTH, true);
        goInApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        goInApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goInApp);
        finish();
	}

	@Override
	protected void handleDiffChanged(long quotachange) 
	{
		super.handleDiffChanged(quotachange);
		// Applies a used-space delta. Example: 3 of 10 with quotachange 1 gives 0.4, shown as 40;
		// a negative delta lowers it. The cast truncates while initMechanics rounds, so 0.296
		// shows 29 here but 30 there.
		usedQuota += quotachange;
		
		double progress = (double)usedQuota/(double)Quota;	
		pbFreeSpace.setProgress((int) (progress*100));
			
		tvTotalSpace.setText(processFreeSpaceText(usedQuota, Quota));
	}

	
	public void startDiffListeners()
	{
		// The listener is built only once, but it is registered with eventDriver on every call.
		if (diffchangesReceiver == null)
		{
			diffchangesReceiver = new DiffUserEvent.Listener()
			{
				@Override
				public void onEventMainThread(DiffUserEvent event)
				{
					ArrayList<PCDiffEntry> userOperations = event.getEntries();
					for (PCDiffEntry diff : userOperations) 
					{
						// Only "modifyuserinfo" entries are handled, and each is cast to
						// AccountDiffEntry. The button turns to verified only on a change from
						// unverified to verified; the cached user is replaced for every such
						// entry.
						if (diff.eventType().equals("modifyuserinfo")) 
						{
							if (!user.emailverified && ((AccountDiffEntry) diff).userInfo().isEmailVerified()) 
							{
								btnVerifyEmail.setText(R.string.label_verified);
								btnVerifyEmail.setClickable(false);
								if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
								{
									btnVerifyEmail.setAlpha(0.5f);
								}
								// Removing the listener stops further verify requests once the
								// address is verified.
								btnVerifyEmail.setOnClickListener(null);
							}
							user = new PCUser(((AccountDiffEntry) diff).userInfo());
						}
					}
				}
			};
		}
		
		eventDriver.register(diffchangesReceiver);			
	}
	
	protected final void showLangDialog(Set<Map.Entry<String, String>> langs)
	{
		// A null set is rejected; an empty one produces a dialog with no items.
		if (langs == null)
			throw new IllegalArgumentException("The langs passed are null");
		
		ArrayList<String> names = new ArrayList<String>();
		final ArrayList<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(); 
		
		// Names and entries are filled in the same loop, so dialog item i maps to entries.get(i);
		// both follow the set's iteration order.
		for (Map.Entry<String, String> ent : langs)
		{
			names.add(ent.getValue());
			entries.add(ent);
		}
		
	    AlertDialog.Builder chooseBuilder = new AlertDialog.Builder(this);
	    chooseBuilder.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener()
	    {
	        public void onClick(DialogInterface dialog, int item)
	        {
	        	// The key, not the displayed name, is sent to the server.
	        	doSetLanguage(entries.get(item).getKey());
	        	dialog.dismiss();
	        }
	    });
	    chooseBuilder.setTitle(R.string.lang_dlg_title);
	    Dialog dialogChoose = chooseBuilder.create();
	    dialogChoose.setCanceledOnTouchOutside(true);
	    DialogUtils.showDialog(this, dialogChoose);
	    
	}
	
	protected final void doSetLanguage(String newLang)
	{
		SLog.i("debug langs", newLang);
		
    	// Not cancelable. The request carries the access token and the chosen key. Success
    	// restarts home with NEW_TASK and CLEAR_TASK so the whole back stack is rebuilt; failure
    	// only shows a toast.
    	final ProgressDialog dlg = ProgressDialog.show(this, getString(R.string.action_loading), getString(R.string.action_loading), true);
    	
		ResultHandler handler = new ResultHandler()
		{
			@Override
			public void onSuccess(Object data)
			{		
				dlg.dismiss();
				
		     	Intent goHome = new Intent(SettingsActivity.this, HomeFolderActivity.class);
		    	goHome.putExtra(MenuActivity.EXTRA_LAYOUT, R.layout.home_folder);
		    	goHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    	startActivity(goHome);
		        finish();
        
			}
			
			@Override
			public void onFailure(Object data) {
				dlg.dismiss();
				Toast.makeText(SettingsActivity.this, getString(R.string.error_cant_set_lang), Toast.LENGTH_SHORT).show();
			}
		};
		
		SetLangResponseHandlerTask task = new SetLangResponseHandlerTask(handler, DB_link.getAccessToken(), newLang);
		
		APIConnector.execute(task);
		
	}
	
	public void stopDiffListeners()
	{
		// Unregistered but kept, so startDiffListeners reuses the same instance.
		if (diffchangesReceiver != null)
		{
			eventDriver.unregister(diffchangesReceiver);
		}
	}
	
	@Override
	public void onChangingPage()
	{
		
	}
	
	@Override
	public void onTaskDone(String target)
	{
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		Log.d("DEBUG", "onSharedPreferenceChanged.... " + key);
		// Only the "company" key is handled; a removed or null company leaves the view as it was.
		if(key.equalsIgnoreCase("company"))
		{
			String company = getSettings().getString("company", null);
			if (company != null)
			{
			    tvAccountCompany.setVisibility(View.VISIBLE);
				tvAccountCompany.setText(company);
				tvAccountCompany.invalidate();
			}
		}
	}

	public void getAuthUserDetails() 
	{	
		// Offline, nothing is requested and the screen keeps the cached user. On success the fresh
		// user replaces the cache and initMechanics runs again to refresh quota, email and
		// listeners; failure only logs.
		if (MobileinnoNetworking.haveInternet())
		{
			ResultHandler userInfoHandler = new ResultHandler()
			{	
				@Override
				public void onSuccess(Object data)
				{		
					PCUser authUser = (PCUser)data;
					SLog.d("userinfo", authUser.email);
		            SLog.d("userinfo locale", authUser.lang);		        
		            DB_link.IOReplaceCachedUser(authUser);             
		            initMechanics(); //Inits info part					
				}

				@Override
				public void onFailure(Object data)
				{
					String message = "Could not get your user info! Please check your internet connection!";
					
					SLog.d("user info error", message);
				}
			};
			
			UserInfoResponseHandlerTask UserInfoTask = new UserInfoResponseHandlerTask(userInfoHandler, DB_link.getAccessToken());
			
			APIConnector.execute(UserInfoTask);
		
		}
	}	
	
	@Override
	public void setSideMenuActive() {
		// Highlights this screen's entry in the side menu with the active background and white
		// text.
		tvSettings.setBackgroundColor(getResources().getColor(R.color.side_menu_active_background));
		tvSettings.setTextColor(Color.WHITE);
	}
}
