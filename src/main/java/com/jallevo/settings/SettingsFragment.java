/*
 * Builds and drives the account settings screen. It shows storage quota, email verification,
 * company name, app lock, system files, auto upload, cache, resync, unlink, legal pages and an
 * optional activation-code row. Dependencies are injected in onCreate and views are bound in
 * onCreateView; click handlers are wired and a user-info request is sent in onViewCreated. Rx
 * subscriptions and UserClient event listeners are attached in onStart/onResume and released in
 * onStop/onPause. The cached PCUser in user is the shared state: it is read at startup and
 * replaced whenever the account stream or setUserInfo delivers a newer copy.
 */
package com.jallevo.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.FlavorSpecificComponentsFactory;
import com.jallevo.R;
import com.jallevo.WebViewFragment;
import com.jallevo.account.UserInfo;
import com.jallevo.appnavigation.passcode.ApplicationLockManager;
import com.jallevo.appnavigation.passcode.ApplicationLockState;
import com.jallevo.appnavigation.passcode.SetDevicePasswordDialogFragment;
import com.jallevo.appnavigation.passcode.UnlockProtectionView;
import com.jallevo.autoupload.AutoUploadController;
import com.jallevo.autoupload.settings.AutoUploadSettingsActivity;
import com.jallevo.autoupload.uploadedfilesidentification.DeleteUploadedFilesActivity;
import com.jallevo.base.views.ToolbarFragment;
import com.jallevo.constants.PCConstants;
import com.jallevo.flavors.FlavorSettings;
import com.jallevo.flavors.SettingsCryptoClickBehavior;
import com.jallevo.flavors.UserNameViewModel;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.clients.user.UserClient;
import com.jallevo.library.clients.user.events.CompanyNameEvent;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.events.ActivateCodeEvent;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.graph.components.UserInfoStream;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.utils.AlertDialogDataHolder;
import com.jallevo.library.utils.AttachHelper;
import com.jallevo.library.utils.DialogFragmentFactory;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.library.utils.SizeConvertion;
import com.jallevo.library.widget.ActivationCodeDialogFragment;
import com.jallevo.library.widget.AlertDialogFragment;
import com.jallevo.library.widget.SupportInfoDialog;
import com.jallevo.library.widget.SupportProgressDialogFragment;
import com.jallevo.library.widget.TextInputDialogFragment;
import com.jallevo.networking.subscribe.PCloudSubscriptionManager;
import com.jallevo.networking.subscribe.SubscriptionManager;
import com.jallevo.utils.FacebookLoggerUtils;
import com.jallevo.utils.TrackingUtils;
import com.jallevo.widget.ButtonCheckSwitcher;
import com.jallevo.widget.GuardedOnClickListener;
import com.jallevo.widget.ProgrammaticSwitch;

import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Also acts as the AutoUploadController callback, so controller state changes reach the
 * instant-upload switch through onStateChange.
 */
public class SettingsFragment extends ToolbarFragment implements AutoUploadController.AutoUploadStateCallback {

	public static final String TAG = "SettingsFragment";
	/**
	 * Current account snapshot, first loaded from DBHelper's cache and later overwritten by
	 * setUserSpaceinfo on every account update; onResume compares against it before replacing it.
	 */
	protected PCUser user;
	private UnlockProtectionView unlockProtectionView;
	/**
	 * Lives only between onStart and onStop, where it is created and then unsubscribed and
	 * cleared.
	 */
	private Subscription appLockStateSubscription;

	private SetDevicePasswordDialogFragment dialogSetUpPass;
	private SupportProgressDialogFragment loadingDialogFragment;

	private long totalQuota;
	private long usedQuota;
	private TextView tvSpace;
	private ProgressBar pbFreeSpace;
	private RelativeLayout rlChangePass, rlProtectDevice, rlClearCache;
	private RelativeLayout rlSystemFiles, rlUnlink;
	private RelativeLayout rlForceResync;
	private RelativeLayout rlAbout, rlTermsOfUse, rlPrivacyPolicy, rlHelp, rlFeedBack, rlIPP;
	private ViewGroup rowShowTut;
	private SwitchCompat cbSystemFiles, cbProtectDevice;
	private Button btnMoreSpace;
	/**
	 * String form of user.userid, used as the key for per-user values read and written through
	 * SettingsUtils.
	 */
	private String strUserId;

	@UserInfoStream
	@Inject
	Observable<UserInfo> userInfoStream;
	@Inject
    ErrorHandler errorHandler;
	@Inject
	DBHelper DB_link;
	@Inject
	FlavorSettings flavorSettings;
	@Inject
	FlavorSpecificComponentsFactory flavorSpecificComponentsFactory;
	@Inject
	EventDriver defaultEventDriver;
	@Inject
	UserSettings userSettings;
	@Inject
	ApplicationLockManager applicationLockManager;
	@Inject
	UserNameViewModel userNameViewModel;
	@Inject
	SettingsCryptoClickBehavior cryptoClickBehavior;
	@Inject
	UserClient userClient;
	@Inject
	SubscriptionManager subscriptionManager;
	@Inject
	AutoUploadController autoUploadController;

	/**
	 * Parent that receives resync and passcode requests; set in onAttach and cleared in onDetach,
	 * so handlers that use it run only while attached.
	 */
	private Listener listener;
    private TextView tvAppVersion;
    private TextView tvVerifyEmail;
    private TextView tvAccountCompany;
    private TextView cryptoSettings;
    private ImageView checkVeryfiedMail;
    /**
     * Created in onResume and unsubscribed in onPause, so account updates are handled only while
     * the screen is resumed.
     */
    private Subscription accountStateSubscription;
    private LinearLayout autoUploadSettings;
    private RelativeLayout freeDeviceSpaceRow;

    private ButtonCheckSwitcher verifySwitcher;
    private LinearLayout llSpace;

    private View.OnClickListener buyMoreSpaceListener;
    private ProgrammaticSwitch instantUploadSwitch;
    private View.OnClickListener unlinkAccountClickListener;
    /**
     * Kept in a field because sendCodeListener reads the typed code from this instance when the
     * positive button is pressed.
     */
    private ActivationCodeDialogFragment activationCodeDialogFragment;


    public static SettingsFragment newInstance(){
        return new SettingsFragment();
    }

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
        // Resolves the parent as a Listener through AttachHelper; the passcode and resync handlers
        // call methods on this reference.
        listener = AttachHelper.tryParentAsListener(this, Listener.class);
	}

    @Override
	public void onDetach() {
		super.onDetach();
        listener = null;
	}

	protected void setUserInfo(PCUser userInfo) {
		setUserSpaceinfo(userInfo);
	}

	@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TrackingUtils.sendScreen("Settings", savedInstanceState);
        // Injection runs before super.onCreate and before the next line, because DB_link is one of
        // the injected fields and must exist before the cached user is read.
        new ComponentDelegate<>(getContext(), MainUserSessionComponent.class).component()
                .createSettingsComponent().inject(this);
        super.onCreate(savedInstanceState);
        // Must be set before onCreateView, which reads user.userid to build strUserId.
        user = DB_link.getCachedUser();
    }

    @Override @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        // Computed before initUI and the later setup calls, which use strUserId as the per-user
        // settings key.
        strUserId = String.valueOf(user.userid);
        initUI(root);
    	setupTigoActivationRow(root, savedInstanceState);
        // Bound here and unbound in onDestroyView, so the controller is tied to the lifetime of
        // the view hierarchy.
        autoUploadController.bind(getActivity(), this);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initUI has bound every view field that the handlers reference;
        // userClient.getUserInfo then asks for fresh account data, whose result the account stream
        // can deliver in onResume.
        initMechanics();
    	userClient.getUserInfo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The controller restores its own state only when the fragment is being re-created, not on
        // a first launch.
        if(savedInstanceState != null){
            autoUploadController.restoreInstanceState();
        }
        // Each restore call receives a newly built listener, because these listener objects are
        // created fresh and are not saved with the dialogs.
        DialogFragmentFactory.restoreUnlinkDialog(getChildFragmentManager(), initUnlinkListener());
        DialogFragmentFactory.restoreClearCacheDialog(getChildFragmentManager(), initClearCachListener());
        DialogFragmentFactory.restoreResyncDialog(getChildFragmentManager(), initResyncListener());
    }

    @Override
    public void onStart() {
        super.onStart();
        // startWith emits the current unlock state first, so the switch is set at once and does
        // not wait for the next change. Because onStart runs after onViewCreated, this value
        // replaces the one set from SettingsUtils in setSavedPreferenceSettings. The switch shows
        // checked for every state except DISABLED.
        appLockStateSubscription = applicationLockManager.unlockStateStream()
                .startWith(applicationLockManager.unlockState())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(applicationLockState ->
                        cbProtectDevice.setChecked(applicationLockState != ApplicationLockState.DISABLED));

    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart always creates this subscription, so it is non-null whenever onStop runs.
        appLockStateSubscription.unsubscribe();
        appLockStateSubscription = null;
    }

    @Override
	public void onResume() {
    	super.onResume();
        // Listeners are registered here and removed in onPause, so activation-code and
        // company-name results are handled only while resumed.
        autoUploadController.registerEventListener();
        userClient.register(activateCodeListener, 0);
        userClient.register(companyNameListener, 0);
        // Re-reads the stored auto-upload flag each time the screen resumes, in case it changed on
        // another screen.
        updateAutoUploadSwitchState();
        accountStateSubscription = userInfoStream.observeOn(AndroidSchedulers.mainThread())
                .map(userInfo -> new PCUser(userInfo))
                .subscribe(pcUser -> {
                    // The comparison uses the previous snapshot, so it must run before setUserInfo
                    // replaces user. Example: if the cached user had emailverified false and the
                    // update has true, the verify widget switches from button mode to check mode.
                    if(!user.emailverified && pcUser.emailverified){
                        setVerifySwitcherMode(true);
                    }
                    setUserInfo(pcUser);
                });
    }

	@Override
	public void onPause() {
		super.onPause();
        autoUploadController.unregisterEventListener();
        userClient.unregister(activateCodeListener);
        userClient.unregister(companyNameListener);
        accountStateSubscription.unsubscribe();
	}

    @Override
    public void onDestroyView() {
        // Releases the binding made in onCreateView before the view hierarchy is torn down.
        autoUploadController.unbind();
        super.onDestroyView();
    }

    public void initUI(View root){
		rlChangePass = (RelativeLayout) root.findViewById(R.id.rlPass);
		rlProtectDevice = (RelativeLayout) root.findViewById(R.id.rlProtectDevice);
		rlClearCache = (RelativeLayout) root.findViewById(R.id.rlCache);
		rlForceResync = (RelativeLayout) root.findViewById(R.id.rlForceResync);
		rlSystemFiles = (RelativeLayout) root.findViewById(R.id.rlFiles);
		rlUnlink = (RelativeLayout) root.findViewById(R.id.rlUnlinkAccount);
		cbProtectDevice = (SwitchCompat) root.findViewById(R.id.cbProtectDevice);
		instantUploadSwitch = (ProgrammaticSwitch) root.findViewById(R.id.instantUploadSwitch);
		cbSystemFiles = (SwitchCompat) root.findViewById(R.id.cbFiles);
		pbFreeSpace = (ProgressBar) root.findViewById(R.id.pbSpace);

		llSpace = (LinearLayout) root.findViewById(R.id.ll_space);
        tvVerifyEmail = (TextView) root.findViewById(R.id.tvVerifyEmail);
		tvSpace = (TextView) root.findViewById(R.id.used_space_info);
        tvAccountCompany = (TextView) root.findViewById(R.id.tvAccountCompany);
		btnMoreSpace = (Button) root.findViewById(R.id.moreSpaceSett);

        rlAbout = (RelativeLayout) root.findViewById(R.id.rlAbout);
        rlPrivacyPolicy = (RelativeLayout) root.findViewById(R.id.rlPrivacyPolicy);
        rlTermsOfUse = (RelativeLayout)root.findViewById(R.id.rlTermsOfService);
        rlHelp = (RelativeLayout) root.findViewById(R.id.rlHelpSett);
		rlFeedBack = (RelativeLayout) root.findViewById(R.id.rlFeedBack);
        rowShowTut = (ViewGroup) root.findViewById(R.id.rlTutorial);
        String version = String.format(getString(R.string.label_version), "1.19.01");
        tvAppVersion = (TextView) root.findViewById(R.id.tvAppVersion);
        tvAppVersion.setText(version);
		rlIPP = (RelativeLayout) root.findViewById(R.id.rlIPP);
		verifySwitcher = (ButtonCheckSwitcher) root.findViewById(R.id.verify_container);
		checkVeryfiedMail = (ImageView) root.findViewById(R.id.verified_email_check);

		cryptoSettings = (TextView) root.findViewById(R.id.crypto_settings);
		
		// Sets the bar's range to 0..100, so setUserSpaceinfo can pass a percentage.
		pbFreeSpace.setMax(100);

		// Some builds hide the privacy-policy and intellectual-property rows through PCConstants
		// flags.
		if (PCConstants.TIGO) {
			rlPrivacyPolicy.setVisibility(View.GONE);
			rlIPP.setVisibility(View.GONE);
		}

		// Under either flag, both the crypto entry and its section header are hidden.
		if (PCConstants.TIGO || PCConstants.KINDLE) {
			cryptoSettings.setVisibility(View.GONE);
			root.findViewById(R.id.crypto_header_view).setVisibility(View.GONE);
		}

        autoUploadSettings = (LinearLayout) root.findViewById(R.id.instantUpload);
        freeDeviceSpaceRow = (RelativeLayout) root.findViewById(R.id.freeDeviceSpaceRow);
	}

	@SuppressLint("NewApi")
	public void initMechanics() {
        // Fills the quota views from the cached user first, so the screen shows data before any
        // network update arrives.
        setUserInfo(user);
		setOnChangePasswordClickListener();
        setupMoreSpaceButton();
        setOnUnlinkClickListener();
		// Runs before setOnSystemFilesListeners, so setting the stored system-files value here
		// does not trigger the listener that writes the value back.
		setSavedPreferenceSettings();
        setOnClearCacheClickListener();
        setOnForceResyncClickListener();

		setOnAutomaticUploadListeners();

		setOnDevicePasswordClickListener();
		setOnSystemFilesListeners();

        setOnAboutClickListener();
        setOnTermsofUseClickListener();
        setOnPrivatePolicyClickListener();
		setOnIPPClickListener();
		setOnHelpClickListeners();
        setFeedbackClickListeners();
        setShowTutorialsClickListeners();
		setOnCryptoSettingsClickListener();
		setAccountCompanyName();
		setupAccountVerificationInfo();
        setAutoUploadSettingsClickListener();
        setFreeDeviceSpaceClickListener();
	}

    /**
     * Opens the screen for deleting already-uploaded files, started through the host activity.
     */
    private void setFreeDeviceSpaceClickListener() {
        freeDeviceSpaceRow.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), DeleteUploadedFilesActivity.class);
            getActivity().startActivity(intent);
        });
    }

    private void setAutoUploadSettingsClickListener() {
        autoUploadSettings.setOnClickListener(v -> {
            Intent intent =  new Intent(getActivity(), AutoUploadSettingsActivity.class);
            startActivity(intent);
        });
    }

    private void setAccountCompanyName(){
		// Reads the business flag from a fresh cache read, not from the user field. For business
		// accounts the company-name request is started here, and the result arrives through
		// companyNameListener.
		boolean isBusiness = DB_link.getCachedUser().isBusiness;
		if(isBusiness)
		((BaseApplicationComponent.Holder)getContext().getApplicationContext()).getApplicationComponent().
				getBusinessUsersManager().getCompanyName();
	}

	private void setupAccountVerificationInfo() {
		// Shows the display name from UserNameViewModel, not the raw user fields.
		tvVerifyEmail.setText(userNameViewModel.getUserDisplayName(user));
		verifySwitcher.setButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Only success is acted on: it shows an info dialog naming the address the
                // verification mail was sent to.
                ResultHandler handler = new ResultHandler() {
                    @Override
                     public void onSuccess(Object data) {
                        SupportInfoDialog.makeDialog(
                                getActivity(),
                                getString(R.string.label_verify_sent, userNameViewModel.getUserDisplayName(user)),
                                getString(R.string.ok_label));
                    }

                    @Override
                    public void onFailure(Object data) {

                    }
                };

				// The request carries the device's language code, for example "en", taken from the
				// default Locale.
				userClient.sendVerifyEmailRequestWithAuth(handler, Locale.getDefault().getLanguage());
			}
		});
		setVerifySwitcherMode(user.emailverified);
	}

	private void setVerifySwitcherMode(boolean isEmailVerified) {
		// A verified email shows the check mark; an unverified one shows the button that sends a
		// verification mail.
		verifySwitcher.setMode(isEmailVerified ? ButtonCheckSwitcher.Mode.Check : ButtonCheckSwitcher.Mode.Button);
	}

    private void setOnCryptoSettingsClickListener() {
		// What happens on click is decided by the injected SettingsCryptoClickBehavior, which
		// receives the host activity.
		cryptoSettings.setOnClickListener(v -> cryptoClickBehavior.onCryptoClicked(getActivity()));
	}

	private void setShowTutorialsClickListeners() {
        rowShowTut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
            }
		});
	}

    private void setOnHelpClickListeners() {
        rlHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                openWebFragment(getString(R.string.faq_uri), getString(R.string.title_help), "Help");
			}
		});
	}

	private void setFeedbackClickListeners() {
        rlFeedBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                openWebFragment(getString(R.string.contact_uri), getString(R.string.title_feedback), "Feedback");
			}
		});
	}

	private void setOnIPPClickListener() {
		rlIPP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                openWebFragment(getString(R.string.ipp_uri), getString(R.string.label_ipp), "Intellectual Property Policy");
			}
		});
	}

	private void setOnPrivatePolicyClickListener() {
		rlPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                openWebFragment(getString(R.string.privacy_uri), getString(R.string.label_privacy_policy), "Privacy Policy");
			}
		});
	}

	private void setOnTermsofUseClickListener() {
		rlTermsOfUse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                openWebFragment(getString(R.string.terms_uri), getString(R.string.label_terms_of_service), "Terms of Service");
			}
		});
	}

	private void setOnAboutClickListener() {
		rlAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                openWebFragment(getString(R.string.about_uri), getString(R.string.label_about_pcloud), "About pCloud");
			}
		});
	}

    /**
     * Each web-page row comes through here. It records a tracking screen, then replaces the
     * content_frame container with a WebViewFragment for the given URL and title. The transaction
     * is added to the back stack, so Back returns to settings.
     */
    private void openWebFragment(String page, String title, String trackingScreen) {
        TrackingUtils.sendScreen(trackingScreen, null);
        getFragmentManager().beginTransaction().replace(R.id.content_frame, WebViewFragment.getInstance(page, title))
        .addToBackStack("WebViewFragment").commit();

    }
	private void setOnSystemFilesListeners() {
		// Each change of the switch is saved at once under the current user id.
		cbSystemFiles.setOnCheckedChangeListener((buttonView, isChecked) -> SettingsUtils.setShowSystemFiles(strUserId, isChecked));

		// Tapping the row toggles the switch, so the value is saved by the checked-change listener
		// above. The click goes through the GuardedOnClickListener wrapper.
		rlSystemFiles.setOnClickListener(GuardedOnClickListener.wrap(v -> cbSystemFiles.toggle()));
	}

	private void setOnDevicePasswordClickListener() {
		// Asks the parent to turn locking on when no password lock is set, and off when one is.
		// The switch itself changes later, through the lock-state subscription made in onStart.
		rlProtectDevice.setOnClickListener(GuardedOnClickListener.wrap(v -> listener.onPasscodeUnlockChangeRequest(!applicationLockManager.isPasswordLockSet())));
	}

	private void setOnAutomaticUploadListeners() {
		instantUploadSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// Records the new state as 1 for on and 0 for off, then hands it to the controller,
			// which performs the actual toggle.
			TrackingUtils.sendEventWithValue("click", "AutoUpload", "Settings", (isChecked ? 1L : 0L));
			FacebookLoggerUtils.sendAutomaticUploadEvent(isChecked);
			autoUploadController.toggleAutoUpload(isChecked);
		});
	}

	private void setOnForceResyncClickListener() {
		rlForceResync.setOnClickListener(GuardedOnClickListener.wrap(v -> {
			// Without a connection only a toast is shown; the confirmation dialog appears only
			// when haveInternet reports a connection.
			if (!MobileinnoNetworking.haveInternet()){
				Toast.makeText(getActivity(), R.string.error_no_inet, Toast.LENGTH_SHORT).show();
			} else {
				DialogFragmentFactory.resyncDialog(getChildFragmentManager(), initResyncListener() );
			}
		}));
	}

	private AlertDialogFragment.ClickListener initResyncListener() {
		return new AlertDialogFragment.ClickListener() {
			@Override
			public void onPositiveClick() {
				// Runs only on confirmation; the negative button does nothing.
				forceResync();
			}

			@Override
			public void onNegativeClicked() {
				// Stub
			}
		} ;
	}

    private void forceResync() {
        // The parent is notified first, then the subscription manager is forced to resync. The
        // cast requires the injected SubscriptionManager to be a PCloudSubscriptionManager;
        // otherwise it throws ClassCastException.
        listener.onForceResyncRequest();
        ((PCloudSubscriptionManager)subscriptionManager).forceResync(true);
    }

    private void setOnClearCacheClickListener() {
		rlClearCache.setOnClickListener(v -> {
			DialogFragmentFactory.clearCacheDialog(getChildFragmentManager(), initClearCachListener());
		});
	}

	private AlertDialogFragment.ClickListener initClearCachListener() {
		return new AlertDialogFragment.ClickListener() {
			@Override
			public void onPositiveClick() {
				// Removes the images folder, the temp folder and the activity's cache directory,
				// in that order, after the user confirms.
				FileUtils.deleteFolder(Constants.ImagesPath);
				FileUtils.deleteFolder(Constants.TempPath);
				FileUtils.deleteFolder(getActivity().getCacheDir().getPath());
			}

			@Override
			public void onNegativeClicked() {
				// Stub
			}
		};
	}

	private void setSavedPreferenceSettings() {
		cbSystemFiles.setChecked(SettingsUtils.showSystemFiles(strUserId));
		// Sets the initial protect-device state from per-user settings; onStart then overwrites it
		// with the lock manager's current state.
		cbProtectDevice.setChecked(SettingsUtils.isPasswordProtectEnabled(strUserId));
	}

	private void updateAutoUploadSwitchState() {
		// Looked up by the numeric user id; onStateChange keeps the switch in step with the
		// controller afterwards.
		instantUploadSwitch.setCheckedState(userSettings.isAutoUploadEnabled(user.userid));
	}

	private void setOnUnlinkClickListener() {
		// Kept in a field as well as set on the row; confirming the dialog unlinks the account
		// through the application object.
		unlinkAccountClickListener = v -> DialogFragmentFactory.unlinkDialog(getChildFragmentManager(), initUnlinkListener());
		rlUnlink.setOnClickListener(unlinkAccountClickListener);
	}

	private AlertDialogFragment.ClickListener initUnlinkListener() {
		return new AlertDialogFragment.ClickListener() {
			@Override
			public void onPositiveClick() {
				BaseApplication.getInstance().unlink();
			}

			@Override
			public void onNegativeClicked() {
				// Stub
			}
		};
	}

	private void setupMoreSpaceButton() {
		// When the flavor shows the button, both the button and the whole space area open the
		// payments screen. Otherwise the button is hidden, and the bar gets extra bottom padding
		// of app_padding to fill the gap.
		if(flavorSettings.showMoreSpaceSettingsButton()){
			buyMoreSpaceListener = v -> {
				TrackingUtils.sendEvent("click", "MoreSpace", "Settings");
				goPay();
			};
			btnMoreSpace.setOnClickListener(buyMoreSpaceListener);
			llSpace.setOnClickListener(buyMoreSpaceListener);
		} else {
			btnMoreSpace.setVisibility(View.GONE);
			pbFreeSpace.setPadding(pbFreeSpace.getPaddingLeft(), pbFreeSpace.getPaddingTop(), pbFreeSpace.getPaddingRight(), pbFreeSpace.getPaddingBottom() + getResources().getDimensionPixelSize(R.dimen.app_padding));
		}
	}

	private void goPay() {
		// The payments activity is named by a string resource, so the target class comes from
		// resources; it opens with a fade-in/fade-out animation.
		Intent intent = new Intent().setClassName(getActivity(), getString(R.string.activity_payments));
		Bundle options = ActivityOptionsCompat.makeCustomAnimation(getContext(), R.anim.fade_in, R.anim.fade_out).toBundle();
		ActivityCompat.startActivity(getContext(), intent, options);
    }

	private void setOnChangePasswordClickListener() {
		rlChangePass.setOnClickListener(v -> showPasswordChangeScreen());
	}

	protected void showPasswordChangeScreen() {
		final Intent goChange = new Intent(getActivity(), PasswordChangeActivity.class);
		getActivity().startActivity(goChange);
	}

	private void setUserSpaceinfo(PCUser userInfo) {
        user = userInfo;
        // Both values are in bytes, taken from the new snapshot, which also replaces the shared
        // user field.
        totalQuota = user.quota;
        usedQuota = user.usedQuota;

        SLog.d("progress", " usedQuota " + usedQuota + " , Quota " + totalQuota);
        // The used fraction becomes a whole percentage on the 0..100 bar. Example: 2,000,000,000
        // used of 10,000,000,000 gives 0.2, which rounds to 20. The text label shows both sizes as
        // converted by SizeConvertion.
        double progress = (double) usedQuota / totalQuota;
        pbFreeSpace.setProgress((int) Math.round(progress * 100));
        SLog.d("pbFreeSpace", pbFreeSpace.getProgress());
        String quotaLabel = SizeConvertion.processSpaceText(usedQuota) + " / " + SizeConvertion.processSpaceText(totalQuota);
        tvSpace.setText(quotaLabel);
    }

	private void setupTigoActivationRow(View root, Bundle savedInstanceState){
		// This row exists only when the flag is set. After re-creation the dialog is built at
		// once, so sendCodeListener has an instance to read; on a first launch it is created on
		// the first tap and then reused.
		if(PCConstants.TIGO){
			if(savedInstanceState != null){
				activationCodeDialogFragment = ActivationCodeDialogFragment.withAuth(getFragmentManager(),
						sendCodeListener, getAlertDialogDataHolder(), DB_link.getAccessToken());
			}
			View row = root.findViewById(R.id.settings_tigo_activation_row);
			row.setVisibility(View.VISIBLE);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(activationCodeDialogFragment == null){
						activationCodeDialogFragment = ActivationCodeDialogFragment.withAuth(
								getFragmentManager(), sendCodeListener, getAlertDialogDataHolder(), DB_link.getAccessToken());
					}
					// Shown each time under the dialog's TAG through the fragment manager.
					activationCodeDialogFragment.show(getFragmentManager(), ActivationCodeDialogFragment.TAG);
				}
			});
		}
	}

	private AlertDialogDataHolder getAlertDialogDataHolder(){
		// The last argument, true, is passed as the holder's final setting; the four strings give
		// the title, hint, confirm label and cancel label.
		return ActivationCodeDialogFragment.createHolder(getString(R.string.activation_code),
									getString(R.string.enter_activation_code),
									getString(R.string.send_code),
									getString(R.string.cancel_label), true);
	}

	private TextInputDialogFragment.ButtonClickListener sendCodeListener =
			new TextInputDialogFragment.ButtonClickListener(){
				@Override
				public void onPositiveClicked() {
					// Without a connection only a toast is shown. Otherwise the text typed into
					// the dialog and the cached access token are sent to UserClient.activateCode,
					// and the outcome arrives as an ActivateCodeEvent.
					if(MobileinnoNetworking.haveInternet() == false){
						Toast.makeText(getActivity(), getString(R.string.error_no_inet), Toast.LENGTH_SHORT).show();
					} else {
						userClient.activateCode(activationCodeDialogFragment.getText(), DB_link.getAccessToken());
					}
				}

				@Override
				public void onNegativeClicked() {
					/* STUB */
				}
			};

	private ActivateCodeEvent.Listener activateCodeListener = new ActivateCodeEvent.Listener() {
		@Override public void onEventMainThread(ActivateCodeEvent result) {
			// The event is consumed before it is handled; success shows "code applied", any other
			// outcome a generic error toast.
			userClient.consumeEvent(result);
			if(result.isSuccessful()){
				BaseApplication.toast(getString(R.string.code_applied));
			} else {
				BaseApplication.toast(getString(R.string.error_unknown));
			}
		}
	};


	private CompanyNameEvent.Listener companyNameListener = new CompanyNameEvent.Listener() {
		@Override
		public void onEventMainThread(CompanyNameEvent result) {
			// Shows the company line only on success. On failure the view keeps its current
			// visibility and text.
			userClient.consumeEvent(result);
			if(result.isSuccessful()){
				SLog.d(TAG, "account company: "+result.getCompanyName());
				tvAccountCompany.setVisibility(View.VISIBLE);
				tvAccountCompany.setText(result.getCompanyName());
			}
		}
	};

	@Override
	public void onStateChange(boolean isActivated) {
		// The controller reports its state here, which keeps the switch in step without going
		// through the checked-change listener's toggle path.
		instantUploadSwitch.setCheckedState(isActivated);
	}

	/**
	 * Has to be implemented by the parent found in onAttach: one call requests a resync, the other
	 * asks to enable or disable the passcode lock.
	 */
	interface Listener {
        void onForceResyncRequest();

        void onPasscodeUnlockChangeRequest(boolean enabled);
    }

	/**
	 * The toolbar comes from the fragment's own layout, which must contain the toolbar id.
	 */
	@NonNull @Override public Toolbar onCreateToolbar(View view) {
		return (Toolbar) view.findViewById(R.id.toolbar);
	}
}
