/*
 * Builds and drives the account settings screen: it shows quota, email verification state and
 * company name, and turns taps on its rows into stored per-user preferences, dialogs, navigation
 * and requests to the user and auto-upload clients. onCreateView inflates the layout and binds
 * views, and onViewCreated wires the listeners through initMechanics, asks for fresh user info and
 * starts the diff listener. onViewStateRestored hands fresh listeners to dialogs that survived
 * recreation. Server answers come back as events to listener fields registered in onResume and
 * unregistered in onPause; these update the views and dismiss the single shared loading dialog.
 * The fields user, strUserId and DB_link are set during view creation and read by many handlers
 * afterwards.
 */
package com.jallevo;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.networking.subscribe.PCloudSubscriptionManager;
import com.jallevo.appnavigation.MainActivityFlavor;
import com.jallevo.autoupload.AutoUploadActivationEvent;
import com.jallevo.autoupload.AutoUploadClient;
import com.jallevo.constants.PCConstants;
import com.jallevo.crypto.CryptoSettingsActivity;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.clients.user.UserClient;
import com.jallevo.library.clients.user.events.ChangeUserInfoEvent;
import com.jallevo.library.clients.user.events.CompanyNameEvent;
import com.jallevo.library.clients.user.events.GetLanguagesEvent;
import com.jallevo.library.clients.user.events.LanguageChangedEvent;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.diff.DiffUserEvent;
import com.jallevo.library.events.ActivateCodeEvent;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.model.AccountDiffEntry;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.navigation.TitleProvider;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.utils.AlertDialogDataHolder;
import com.jallevo.library.utils.ProgressDialogDataHolder;
import com.jallevo.library.utils.DialogFragmentFactory;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.EncryptionUtils;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.library.utils.SizeConvertion;
import com.jallevo.library.widget.ActivationCodeDialogFragment;
import com.jallevo.library.widget.AlertDialogFragment;
import com.jallevo.library.widget.ChooseLanguageDialogFragment;
import com.jallevo.library.widget.SupportInfoDialog;
import com.jallevo.library.widget.SupportProgressDialogFragment;
import com.jallevo.library.widget.TextInputDialogFragment;
import com.jallevo.library.widget.UnlockProtectionView;
import com.jallevo.utils.TrackingUtils;
import com.jallevo.widget.ProgrammaticSwitch;
import com.jallevo.widget.SetDevicePasswordDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 * Implements TitleProvider so the host can read the screen title; the same title is also pushed
 * straight to the action bar in initUI and onViewCreated.
 */
public class SettingsFragment extends Fragment implements TitleProvider {

    public static final String TAG = "SettingsFragment";

    /**
     * Clickable rows of the settings layout. Rows that wrap a switch forward their click by
     * toggling that switch, so the switch's change listener does the actual work.
     */
    private RelativeLayout rlChangePass, rlMobileData, rlProtectDevice, rlInstantUpload,
    rlAbout, rlPrivacyPolicy, rlTermsOfUse, rlHelp, rlFeedBack, rlIPP, rlClearCache, rlForceResync, rlSystemFiles, rlUnlink, rlChangeLang;

    /**
     * The one progress dialog shared by the language fetch, the language change and auto-upload
     * activation; showLoadingDialog replaces it and the event listeners dismiss it.
     */
    private SupportProgressDialogFragment loadingDialogFragment;

    private SwitchCompat cbMobileData, cbProtectDevice, cbSystemFiles;
    /**
     * Its state is set through setCheckedState, both from the stored preference and when an
     * activation result arrives.
     */
    private ProgrammaticSwitch cbAutoUpload;

    /**
     * String form of the cached user's id, built once in onCreateView; it is the key for every
     * SettingsUtils read and write in this class.
     */
    private String strUserId;

    private Button btnMoreSpace, btnVerifyEmail;
    private TextView tvAppVersion, tvSpace, tvVerifyEmail, tvAccountCompany;
    private ImageView checkVeryfiedMail;
    private TextView cryptoSettings;
    private LinearLayout llSpace;

    /**
     * Total and used quota copied from the user in setUserSpaceinfo; their ratio drives the
     * progress bar.
     */
    private long Quota, usedQuota;
    private ProgressBar pbFreeSpace;
    private UnlockProtectionView unlockProtectionView;
    /**
     * Created on first use by setDevicePassword, or looked up again through getForManager with
     * setPassCallback after the fragment is recreated.
     */
    private SetDevicePasswordDialogFragment dialogSetUpPass;
    private View.OnClickListener changePassClick,
            buyMoreSpaceListener, unlinkAccountClickListener;

    /**
     * Shared DBHelper instance, fetched in onCreateView; it supplies the cached user and the
     * access token, and stores the password hash and the history cache.
     */
    private DBHelper DB_link;

    /**
     * Current user, assigned in setUserSpaceinfo or replaced from a modifyuserinfo diff;
     * setupAccountVerificationInfo and setPassCallback read it, so it must be set before they run.
     */
    protected PCUser user;

    /**
     * These fields are filled by the component injection in onCreate.
     */
    @Inject EventDriver defaultEventDriver;
    @Inject UserClient userClient;
    @Inject UserSettings userSettings;
    @Inject ErrorHandler errorHandler;
    @Inject AutoUploadClient autoUploadClient;

    private ViewGroup rowShowTut;
    /**
     * Created once in startDiffListeners and kept across view recreation so the same instance can
     * be registered and unregistered; it goes through BaseApplication's default event driver.
     */
    private DiffUserEvent.Listener diffchangesReceiver;
    /**
     * Used only when PCConstants.TIGO is set; built on the first row tap or rebuilt in
     * setupTigoActivationRow on restore.
     */
    private ActivationCodeDialogFragment activationCodeDialogFragment;

    /**
     * Positive button of the activation code dialog. Without a connection it only shows a toast;
     * otherwise it sends the typed code together with the stored access token, and the outcome
     * comes back as an ActivateCodeEvent to activateCodeListener.
     */
    private TextInputDialogFragment.ButtonClickListener sendCodeListener = new TextInputDialogFragment.ButtonClickListener() {
        @Override
        public void onPositiveClicked() {

            if (!MobileinnoNetworking.haveInternet()) {
                Toast.makeText(getActivity(), getString(R.string.error_no_inet), Toast.LENGTH_SHORT).show();
            } else {
                userClient.activateCode(activationCodeDialogFragment.getText(), DB_link.getAccessToken());
            }
        }

        @Override
        public void onNegativeClicked() {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackingUtils.sendScreen("Settings", savedInstanceState);
        // Injection fills the @Inject fields; it has to happen before onResume registers listeners
        // on them.
        PCloudApplication.getInstance().getApplicationComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.settings, container, false);

        DB_link = DBHelper.getInstance();
        // From here on every call in this class goes to the application's UserClient instance.
        userClient = BaseApplication.getInstance().getUserClient();
        // Concatenating with an empty string turns the id into a String.
        strUserId = DB_link.getCachedUser().userid + "";

        // initUI has to run first, because the activation row setup and initMechanics in
        // onViewCreated both use the views it binds.
        initUI(root);
        setupTigoActivationRow(root, savedInstanceState);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initMechanics shows the cached user right away. getUserInfo then asks for fresh data,
        // which reaches userInfoListener once onResume has registered it.
        initMechanics();
        userClient.getUserInfo();
        startDiffListeners();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getTitle());


        // After recreation the password dialog may already exist in the child fragment manager;
        // fetching it here gives it this instance's setPassCallback, so a password entered after a
        // rotation is still saved.
        if (savedInstanceState != null) {
            dialogSetUpPass = SetDevicePasswordDialogFragment.getForManager(getChildFragmentManager(), setPassCallback);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Only a recreated fragment can have a progress dialog left in the child manager, so the
        // field is restored only in that case.
        if (savedInstanceState != null) {
            loadingDialogFragment = DialogFragmentFactory.restoreProgressDialog(getChildFragmentManager());
        }

        // Each restore call gets a newly built listener that points at this instance's fields and
        // methods, not at those of the instance that first showed the dialog.
        DialogFragmentFactory.restoreChooseLanguageDialog(getChildFragmentManager(), chooseLanguageListener);
        DialogFragmentFactory.restoreUnlinkDialog(getChildFragmentManager(), initUnlinkListener());
        DialogFragmentFactory.restoreClearCacheDialog(getChildFragmentManager(), initClearCachListener());
        DialogFragmentFactory.restoreResyncDialog(getChildFragmentManager(), initResyncListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every listener registered here is unregistered in onPause, so event results only reach
        // the fragment while it is resumed. The auto-upload listener is the only one registered as
        // sticky.
        defaultEventDriver.registerSticky(autoUploadActivationEventListener, 0);
        userClient.register(activateCodeListener, 0);
        userClient.register(userInfoListener, 0);
        userClient.register(companyNameListener, 0);
        userClient.register(getLanguagesListener, 0);
        userClient.register(languageChangedListener, 0);

    }

    @Override
    public void onPause() {
        super.onPause();
        defaultEventDriver.unregister(autoUploadActivationEventListener);
        userClient.unregister(userInfoListener);
        userClient.unregister(activateCodeListener);
        userClient.unregister(companyNameListener);

        userClient.unregister(getLanguagesListener);
        userClient.unregister(languageChangedListener);
    }

    /**
     * Single entry for showing a user: initMechanics calls it with the cached user and
     * userInfoListener calls it after a refresh.
     */
    protected void setUserInfo(PCUser userState) {
        setUserSpaceinfo(userState);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Unregisters the diff listener but keeps the instance, so the next startDiffListeners
        // call reuses it.
        stopDiffListeners();

    }

    // start listening to diffs
    public void startDiffListeners() {
        // The listener is built once; later calls only register the existing instance again.
        if (diffchangesReceiver == null) {
            diffchangesReceiver = new DiffUserEvent.Listener() {
                @Override
                public void onEventMainThread(DiffUserEvent event) {


                    ArrayList<PCDiffEntry> userOperations = event.getEntries();
                    for (PCDiffEntry diff : userOperations) {
                        // Only account-info changes matter here. The cast to AccountDiffEntry
                        // relies on modifyuserinfo entries being of that type.
                        if (diff.eventType().equals("modifyuserinfo")) {

                            // Reacts only to the change from unverified to verified: the button
                            // then reads as verified, is dimmed and loses its click listener, so
                            // no further verification request can be sent from it.
                            if (!user.emailverified && ((AccountDiffEntry) diff).userInfo().isEmailVerified()) {
                                btnVerifyEmail.setText(R.string.label_verified);
                                btnVerifyEmail.setClickable(false);

                                // View.setAlpha exists from API 11, the level after
                                // GINGERBREAD_MR1, so older devices skip the dimming.
                                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
                                    btnVerifyEmail.setAlpha(0.5f);

                                btnVerifyEmail.setOnClickListener(null);
                            }

                            // The user is replaced for every modifyuserinfo entry, so the next
                            // comparison uses the newest info; the space figures are not redrawn
                            // here.
                            user = new PCUser(((AccountDiffEntry) diff).userInfo());
                        }
                    }
                }
            };
        }
        BaseApplication.getInstance().getDefaultEventDriver().register(diffchangesReceiver);
    }

    // stop listening to diffs
    public void stopDiffListeners() {
        // Nothing to unregister if startDiffListeners never ran.
        if (diffchangesReceiver != null) {
            BaseApplication.getInstance().getDefaultEventDriver().unregister(diffchangesReceiver);
        }
    }

    public void initUI(View root) {

        rlChangePass = (RelativeLayout) root.findViewById(R.id.rlPass);
        rlMobileData = (RelativeLayout) root.findViewById(R.id.rlMDToo);
        rlProtectDevice = (RelativeLayout) root.findViewById(R.id.rlProtectDevice);
        rlInstantUpload = (RelativeLayout) root.findViewById(R.id.rlInstantUpload);
        rlClearCache = (RelativeLayout) root.findViewById(R.id.rlCache);
        rlForceResync = (RelativeLayout) root.findViewById(R.id.rlForceResync);
        rlSystemFiles = (RelativeLayout) root.findViewById(R.id.rlFiles);
        rlUnlink = (RelativeLayout) root.findViewById(R.id.rlUnlinkAccount);

        cbMobileData = (SwitchCompat) root.findViewById(R.id.cbMDToo);
        cbProtectDevice = (SwitchCompat) root.findViewById(R.id.cbProtectDevice);
        cbAutoUpload = (ProgrammaticSwitch) root.findViewById(R.id.cbInstantUpload);
        cbSystemFiles = (SwitchCompat) root.findViewById(R.id.cbFiles);
        pbFreeSpace = (ProgressBar) root.findViewById(R.id.pbSpace);
        llSpace = (LinearLayout) root.findViewById(R.id.ll_space);
        tvVerifyEmail = (TextView) root.findViewById(R.id.tvVerifyEmail);
        tvSpace = (TextView) root.findViewById(R.id.used_space_info);
        tvAccountCompany = (TextView) root.findViewById(R.id.tvAccountCompany);
        btnMoreSpace = (Button) root.findViewById(R.id.moreSpaceSett);

        rlAbout = (RelativeLayout) root.findViewById(R.id.rlAbout);
        rlPrivacyPolicy = (RelativeLayout) root.findViewById(R.id.rlPrivacyPolicy);
        rlTermsOfUse = (RelativeLayout) root.findViewById(R.id.rlTermsOfService);
        rlHelp = (RelativeLayout) root.findViewById(R.id.rlHelpSett);
        rlFeedBack = (RelativeLayout) root.findViewById(R.id.rlFeedBack);
        rowShowTut = (ViewGroup) root.findViewById(R.id.rlTutorial);
        rlChangeLang = (RelativeLayout) root.findViewById(R.id.rlChangeLang);

        // The version text is passed as the format argument of label_version.
        String version = String.format(getString(R.string.label_version), "1.14.03");
        tvAppVersion = (TextView) root.findViewById(R.id.tvAppVersion);
        tvAppVersion.setText(version);
        rlIPP = (RelativeLayout) root.findViewById(R.id.rlIPP);
        btnVerifyEmail = (Button) root.findViewById(R.id.verify_btn);
        checkVeryfiedMail = (ImageView) root.findViewById(R.id.verified_email_check);

        cryptoSettings = (TextView) root.findViewById(R.id.crypto_settings);


        // A maximum of 100 lets setUserSpaceinfo set the used share as a whole percentage.
        pbFreeSpace.setMax(100);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getTitle());

        // When PCConstants.TIGO is set, the privacy policy and IPP rows are hidden, so their
        // listeners can never fire.
        if (PCConstants.TIGO) {
            rlPrivacyPolicy.setVisibility(View.GONE);
            rlIPP.setVisibility(View.GONE);
        }

        // The crypto settings link and its header are hidden when either flag is set.
        if (PCConstants.TIGO || PCConstants.KINDLE) {
            cryptoSettings.setVisibility(View.GONE);
            root.findViewById(R.id.crypto_header_view).
                    setVisibility(View.GONE);
        }

    }

    /**
     * NewApi lint is suppressed here; setupAccountVerificationInfo calls setAlpha only behind an
     * SDK check.
     */
    @SuppressLint("NewApi")
    public void initMechanics() {

        // Runs first because setUserInfo assigns user, which setupAccountVerificationInfo reads at
        // the end of this method.
        setUserInfo(DBHelper.getInstance().getCachedUser());
        setOnChangePasswordClickListener();
        setOnAddMoreSpaceClickListener();
        setOnUnlinkClickListener();
        // Switch states are restored before the change listeners below are attached, so setting
        // the SwitchCompat states here does not fire those listeners and re-save or re-toggle
        // anything.
        setSavedPreferenceSettings();
        setOnClearCacheClickListener();
        setOnForceResyncClickListener();
        setOnAutomaticUploadListeners();
        setOnDevicePasswordClickListener();
        setOnUseMobileDataListeners();
        setOnSystemFilesListeners();
        setOnAboutClickListener();
        setOnTermsofUseClickListener();
        setOnPrivatePolicyClickListener();
        setOnIPPClickListener();
        setOnHelpClickListeners();
        setFeedbackClickListeners();
        setShowTutorialsClickListeners();
        setOnChangeLangClickListener();
        setOnCryptoSettingsClickListener();
        setAccountCompanyName();
        setupAccountVerificationInfo();
    }

    private void setAccountCompanyName() {
        // Only business accounts ask for a company name. The call's return value is not used;
        // tvAccountCompany is filled by companyNameListener when a successful CompanyNameEvent
        // arrives.
        boolean isBusiness =  DBHelper.getInstance().getCachedUser().isBusiness;
        if (isBusiness){
            ((BaseApplicationComponent.Holder)getContext().getApplicationContext())
                    .getApplicationComponent().getBusinessUsersManager().getCompanyName();
        }

    }

    private void setupAccountVerificationInfo() {
        tvVerifyEmail.setText(user.email);

        // A verified address gets the check mark instead of the button; an unverified one gets a
        // button that requests a new verification mail.
        if (user.emailverified) {
            btnVerifyEmail.setVisibility(View.GONE);
            checkVeryfiedMail.setVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                btnVerifyEmail.setAlpha(0.5f);
            }

        } else {
            btnVerifyEmail.setVisibility(View.VISIBLE);
            checkVeryfiedMail.setVisibility(View.GONE);

            // Each tap sends a verification request with the device's language code, for example
            // "en" from Locale.getDefault(). On success, a dialog names the address the mail was
            // sent to.
            btnVerifyEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResultHandler handler = new ResultHandler() {
                        @Override
                        public void onSuccess(Object data) {
                            SupportInfoDialog.makeDialog(
                                    getActivity(), getString(R.string.label_verify_sent, user.email),
                                    getString(R.string.ok_label));
                        }

                        @Override
                        public void onFailure(Object data) {

                        }
                    };
                    userClient.sendVerifyEmailRequestWithAuth(handler, Locale.getDefault().getLanguage());
                }
            });
        }
    }

    private void setOnCryptoSettingsClickListener() {
        cryptoSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackingUtils.sendEvent("click", "CryptoFolderSettings", "Settings");
                Intent intent = new Intent(getActivity(), CryptoSettingsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setOnChangeLangClickListener() {
        rlChangeLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Language change, step one: check the connection, show the loading dialog, then
                // fetch the list; the answer arrives at getLanguagesListener.
                if (!MobileinnoNetworking.haveInternet()) {
                    Toast.makeText(getActivity(), getString(R.string.error_no_inet), Toast.LENGTH_SHORT).show();
                } else {
                    // The guard keeps a second tap from stacking another progress dialog;
                    // getLanguagesListener dismisses the one shown here.
                    if (!isLoadingDialogShowing()) {
                        ProgressDialogDataHolder dialogDataHolder = new ProgressDialogDataHolder()
                                .setMessage(getString(R.string.action_loading)).setCancelable(false);
                        showLoadingDialog(dialogDataHolder);
                    }
                    userClient.getApiLanguages();
                }
            }
        });
    }

    @NonNull
    private HashMap<String , String> setLanguageEntryMap(HashMap<String, String> data) {
        HashMap<String, String> map = data;

        if (PCConstants.TIGO) {
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                if(!pair.getKey().equals("en") && !pair.getKey().equals("es")) {
                    // Removing through the iterator is what allows deleting entries while walking
                    // the entry set without a ConcurrentModificationException.
                    it.remove();
                }
            }
        }
        return map;
    }

    /**
     * Shows the choices passed on by getLanguagesListener; the user's pick comes back through
     * chooseLanguageListener.
     */
    protected final void showLangDialog(HashMap<String,String> langs){
        DialogFragmentFactory.chooseLanguageDialog(getChildFragmentManager(), chooseLanguageListener, langs);
    }

    /**
     * Language change, step two: the chosen language's name appears in the loading dialog while
     * the server switches. languageChangedListener then applies the locale and restarts the main
     * screen, or shows an error toast.
     */
    protected final void doSetLanguage(String langCode , String langName){

        SLog.i("debug langs", "Code: " + langCode + " ," + "Name: " + langName);

        if (!isLoadingDialogShowing()) {
            ProgressDialogDataHolder dialogDataHolder = new ProgressDialogDataHolder()
                    .setTitle(getString(R.string.action_loading))
                    .setMessage(langName).setCancelable(false);
            showLoadingDialog(dialogDataHolder);
        }
        userClient.changeLanguage(langCode);

    }

    private ChooseLanguageDialogFragment.ChooseLanguageListener chooseLanguageListener = new ChooseLanguageDialogFragment.ChooseLanguageListener(){

        @Override
        public void onLanguageChoose(String code, String langName) {
            doSetLanguage(code , langName);
        }
    };

    /* ****************** SHOW TUTORIALS ****************** */
    private void setShowTutorialsClickListeners() {
        // rlShowTutorials
        rowShowTut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /* ****************** HELP ****************** */
    private void setOnHelpClickListeners() {
        rlHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help
                openWebFragment(getString(R.string.faq_uri), getString(R.string.title_help), "Help");
            }
        });
    }

    /* ****************** FEEDBACK ****************** */
    private void setFeedbackClickListeners() {
        rlFeedBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openWebFragment(getString(R.string.contact_uri), getString(R.string.title_feedback), "Feedback");
            }
        });
    }

    /* ****************** IPP ****************** */
    private void setOnIPPClickListener() {

        rlIPP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebFragment(getString(R.string.ipp_uri), getString(R.string.header_pcloud), "Intellectual Property Policy");
            }
        });
        
    }

    /* ****************** PRIVACY POLICY ****************** */
    private void setOnPrivatePolicyClickListener() {
        rlPrivacyPolicy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openWebFragment(getString(R.string.privacy_uri), getString(R.string.header_pcloud), "Privacy Policy");
            }
        });
    }

    /* ****************** TERMS OF USE ****************** */
    private void setOnTermsofUseClickListener() {
        rlTermsOfUse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openWebFragment(getString(R.string.terms_uri), getString(R.string.header_pcloud), "Terms of Service");
            }
        });
    }

    /* ****************** ABOUT ****************** */
    private void setOnAboutClickListener() {
        rlAbout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openWebFragment(getString(R.string.about_uri), getString(R.string.header_pcloud), "About pCloud");
            }
        });

    }


    /**
     * Replaces whatever is in content_frame of the parent fragment manager with a web page and
     * records the transaction on the back stack, so Back returns to settings. Each of the six page
     * rows above passes its own page URI, title and tracking screen name.
     */
    private void openWebFragment(String page, String title, String trackingScreen) {

        TrackingUtils.sendScreen(trackingScreen, null);
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, WebViewFragment.getInstance(page, title))
                .addToBackStack("WebViewFragment")
                .commit();

    }

    /* ****************** SYSTEM FILES ****************** */
    private void setOnSystemFilesListeners() {
        // --------------------- SYSTEM FILES ---------------------
        cbSystemFiles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved per user under strUserId.
                SettingsUtils.setShowSystemFiles(strUserId, isChecked);
            }
        });
        rlSystemFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the switch fires the listener above, so a row tap and a tap on the
                // switch itself save the value the same way.
                cbSystemFiles.toggle();
            }
        });

    }

    /* ****************** DEVICE PASSWORD ****************** */
    private void setOnDevicePasswordClickListener() {
        // --------------------- PASSWORD PROTECTED ---------------------
        rlProtectDevice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The stored flag, not the switch's current state, decides whether a tap starts
                // removal or setup.
                if (SettingsUtils.isPasswordProtectEnabled(strUserId)) {
                    //Removes device password protection
                    removeDevicePassword();
                }
                else {
                    //Sets device password protection
                    setDevicePassword();
                }

            }

        });
    }

    /**
     * Reuses the dialog kept in dialogSetUpPass; the entered password comes back through
     * setPassCallback.
     */
    public void setDevicePassword() {

        if(dialogSetUpPass == null){
            dialogSetUpPass = SetDevicePasswordDialogFragment.getForManager(getChildFragmentManager(), setPassCallback);
        }

        dialogSetUpPass.show(getChildFragmentManager(), SetDevicePasswordDialogFragment.TAG);
    }


    private SetDevicePasswordDialogFragment.Callback setPassCallback = new SetDevicePasswordDialogFragment.Callback() {
        @Override
        public void setPasswordProtection(String password) {
            try {
                // Only the hash of the password is stored, under the account's user id. The flag
                // is set only after the store succeeds, and the switch is then read back from the
                // stored flag. Any exception leaves the flag as it was and shows a generic error
                // toast.
                String shaPass = EncryptionUtils.passcodeHash(password);
                DB_link.IORProtectPassword(shaPass, user.userid);
                SettingsUtils.setPasswordProtected(strUserId, true);
                cbProtectDevice.setChecked(SettingsUtils.isPasswordProtectEnabled(strUserId));
            } catch (Exception e) {
                SLog.e(TAG, e.getMessage());
                Toast.makeText(getActivity(), R.string.error_unknown, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * The unlock overlay is added over the whole activity content on the first call and afterwards
     * only shown and hidden; setReadyForInput is called every time it is shown.
     */
    public void removeDevicePassword() {
        if(unlockProtectionView == null){
            unlockProtectionView = new UnlockProtectionView(getActivity(), null);
            unlockProtectionView.setUnlockListener(new UnlockProtectionView.UnlockListener() {
                @Override
                public void onUnlock() {
                    // Only a successful unlock clears the flag. Cancelling just puts the switch
                    // back to the stored state and hides the overlay.
                    SettingsUtils.setPasswordProtected(strUserId, false);
                    cbProtectDevice.setChecked(SettingsUtils.isPasswordProtectEnabled(strUserId));
                    unlockProtectionView.setVisibility(View.GONE);
                }

                @Override
                public void onCancel() {
                    cbProtectDevice.setChecked(SettingsUtils.isPasswordProtectEnabled(strUserId));
                    unlockProtectionView.setVisibility(View.GONE);
                }
            });

            getActivity().addContentView(unlockProtectionView,new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        else {
            unlockProtectionView.setVisibility(View.VISIBLE);
        }

        unlockProtectionView.setReadyForInput();
    }


    /* ****************** USE MOBILE DATA ****************** */
    private void setOnUseMobileDataListeners() {
        // --------------------- MOBILE DATA ---------------------
        cbMobileData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setUseMobileData(isChecked);
            }
        });

        rlMobileData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbMobileData.toggle();
            }
        });


    }

    /**
     * The preference is written before the auto-upload toggle and the background tasks manager are
     * called.
     */
    private void setUseMobileData(final boolean useMobileData) {
        SettingsUtils.setUseMobileData(strUserId, useMobileData);

        // Auto-upload state comes from userSettings, keyed by the cached user's id, not from the
        // switch.
        final boolean isAutoUploadEnabled = userSettings.isAutoUploadEnabled(DB_link.getCachedUser().userid);

        if (useMobileData) {
            showMobileDataDialog();

            // Toggles Auto Upload Mobile data network change
            if (isAutoUploadEnabled) {
                toggleAutoUpload(true);
            }
        }

        BaseApplication.getInstance().getBackgroundTasksManager().toggleMobileDataUsage();
    }

    private void showMobileDataDialog() {
        SupportInfoDialog.makeDialog(getActivity(), getString(R.string.message_mob_data), getString(R.string.ok_label), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /* ****************** INSTANT UPLOAD ****************** */
    private void setOnAutomaticUploadListeners() {
        // --------------------- AUTOMATIC UPLOAD ---------------------
        cbAutoUpload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change is tracked, with value 1 for on and 0 for off.
                TrackingUtils.sendEventWithValue("click", "AutoUpload", "Settings", isChecked ? 1L : 0L);

                // Only switching on shows the progress dialog. autoUploadActivationEventListener
                // dismisses it when the result arrives and also resets the switch.
                if (isChecked && !isLoadingDialogShowing()) {
                    ProgressDialogDataHolder dialogDataHolder = new ProgressDialogDataHolder()
                            .setTitle(getString(R.string.action_creating, ""))
                            .setMessage(getString(R.string.header_insypl)).setCancelable(false);
                    showLoadingDialog(dialogDataHolder);
                }
                toggleAutoUpload(isChecked);

            }
        });
        rlInstantUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAutoUpload.toggle();
            }

        });
    }

    /* ****************** FORCE RESYNC ****************** */
    private void setOnForceResyncClickListener() {
        rlForceResync.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirmation dialog is offered only with a connection; without one the tap
                // ends at the toast.
                if (!MobileinnoNetworking.haveInternet()) {
                    Toast.makeText(getActivity(),R.string.error_no_inet,Toast.LENGTH_SHORT).show();
                }else {
                    DialogFragmentFactory.resyncDialog(getChildFragmentManager(), initResyncListener());
                }
            }
        });
    }

    /**
     * Built fresh for each show or restore; only the positive button acts.
     */
    private AlertDialogFragment.ClickListener initResyncListener() {
        return new AlertDialogFragment.ClickListener() {

            @Override
            public void onPositiveClick() {
                forceResync();
            }

            @Override
            public void onNegativeClicked() {
                // Do nothing
            }
        };
    }

    /**
     * Clears the host activity's back stack, then asks the subscription manager for a forced
     * resync. The host must be a MainActivityFlavor, and the manager must be of the cast type.
     */
    private void forceResync() {
        ((MainActivityFlavor)getActivity()).clearBackstack();
        ((PCloudSubscriptionManager)BaseApplication.getInstance().getSubscriptionManager()).forceResync(true);
    }

    /* ****************** CLEAR CACHE ****************** */
    private void setOnClearCacheClickListener() {
        rlClearCache.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogFragmentFactory.clearCacheDialog(getChildFragmentManager(), initClearCachListener());
            }
        });

    }

    /**
     * Deletes the image, temp and app cache folders and drops the history cache in the database;
     * nothing is sent to the server.
     */
    private AlertDialogFragment.ClickListener initClearCachListener() {
        return new AlertDialogFragment.ClickListener() {

            @Override
            public void onPositiveClick() {
                // Clear caches
                FileUtils.deleteFolder(Constants.ImagesPath);
                FileUtils.deleteFolder(Constants.TempPath);
                FileUtils.deleteFolder(getActivity().getCacheDir().getPath());
                // Clear DB cache
                DB_link.dropHistoryCache();
            }

            @Override
            public void onNegativeClicked() {}
        };
    }

    /**
     * Reads every switch from the per-user preferences keyed by strUserId.
     */
    private void setSavedPreferenceSettings() {
        cbAutoUpload.setCheckedState(SettingsUtils.isAutoUploadEnabled(strUserId));
        cbMobileData.setChecked(SettingsUtils.useMobileData(strUserId));
        cbSystemFiles.setChecked(SettingsUtils.showSystemFiles(strUserId));
        cbProtectDevice.setChecked(SettingsUtils.isPasswordProtectEnabled(strUserId));
    }

    /* ****************** UNLINK ACCOUNT ****************** */
    private void setOnUnlinkClickListener() {
        // Kept in a field and shown through a confirmation dialog; initUnlinkListener supplies the
        // action for both a fresh show and a restore.
        unlinkAccountClickListener = new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                DialogFragmentFactory.unlinkDialog(getChildFragmentManager(), initUnlinkListener());
            }

        };
        rlUnlink.setOnClickListener(unlinkAccountClickListener);
    }

    private AlertDialogFragment.ClickListener initUnlinkListener() {
        return new AlertDialogFragment.ClickListener() {

            @Override
            public void onPositiveClick() {
                // Unlinking itself is left entirely to the application object.
                BaseApplication.getInstance().unlink();
            }

            @Override
            public void onNegativeClicked() {

            }
        };
    }

    /* ****************** GET MORE SPACE ****************** */
    private void setOnAddMoreSpaceClickListener() {
        // Buy Space Listener
        buyMoreSpaceListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TrackingUtils.sendEvent("click", "MoreSpace", "Settings");
                goPay();
            }

        };
        // Assign the Buy Listener
        btnMoreSpace.setOnClickListener(buyMoreSpaceListener);
        // The button and the whole space row share one listener, so both open PaymentActivity.
        llSpace.setOnClickListener(buyMoreSpaceListener);
    }

    private void goPay(){
        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        startActivity(intent);
    }

    /* ****************** CHANGE PASSWORD ****************** */
    private void setOnChangePasswordClickListener() {
        // Change Pass Listener
        changePassClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Password change happens in its own activity.
                Intent goChange = new Intent(getActivity(), ChangePasswordActivity.class);
                getActivity().startActivity(goChange);
            }

        };
        // Assign the Change Password Listener
        rlChangePass.setOnClickListener(changePassClick);
    }


    /* ****************** USER INFO ****************** */
    // Listener for the user info
    private ChangeUserInfoEvent.Listener userInfoListener = new ChangeUserInfoEvent.Listener() {

        @Override
        public void onEventMainThread(ChangeUserInfoEvent event) {
            userClient.consumeEvent(event);
            PCUser userInfo = DBHelper.getInstance().getCachedUser();
            setUserInfo(userInfo);
        }
    };

    private CompanyNameEvent.Listener companyNameListener = new CompanyNameEvent.Listener() {
        @Override
        public void onEventMainThread(CompanyNameEvent event) {
            userClient.consumeEvent(event);
            // Shows the company row only on success; on failure the row keeps its layout
            // visibility.
            if (event.isSuccessful()) {
                SLog.d(TAG, "account company: " + event.getCompanyName());
                tvAccountCompany.setVisibility(View.VISIBLE);
                tvAccountCompany.setText(event.getCompanyName());
            }
        }
    };

    private GetLanguagesEvent.Listener getLanguagesListener = new GetLanguagesEvent.Listener() {
        @Override
        public void onEventMainThread(GetLanguagesEvent event) {
            userClient.consumeEvent(event);
            // The loading dialog is dismissed whatever the outcome. On success the map, filtered
            // by setLanguageEntryMap, is offered as choices.
            dismissLoadingDialog();
            if (event.isSuccessful()) {

                HashMap<String, String> languages = event.getLanguageMap();
                showLangDialog(setLanguageEntryMap(languages));

            } else {
                Toast.makeText(getActivity(), getString(R.string.error_cant_get_langs), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private LanguageChangedEvent.Listener languageChangedListener = new LanguageChangedEvent.Listener() {
        @Override
        public void onEvent(LanguageChangedEvent event) {
            userClient.consumeEvent(event);
            dismissLoadingDialog();
            // On success the new locale is applied and the main screen is restarted, which
            // rebuilds the UI in the new language.
            if (event.isSuccessful()) {
                BaseApplication.getInstance().setLocale(event.getNewLanguage());
                BaseApplication.getInstance().restartMainScreen();
            } else {
                Toast.makeText(getActivity(), getString(R.string.error_cant_set_lang), Toast.LENGTH_SHORT).show();
            }
        }
    };


    /* ****************** SPACES ****************** */
    private void setUserSpaceinfo(PCUser user){
        // Also assigns user. The bar shows used over total as a rounded percentage: 3 GB used of
        // 10 GB gives 0.3, times 100, so 30; 2 of 3 gives 66.67, which rounds to 67.
        this.user = user;
        Quota = user.quota;
        usedQuota = user.usedQuota;

        SLog.d("progress", " usedQuota " + usedQuota + " , Quota " + Quota);
        double prog = (double) usedQuota / (double) Quota;
        pbFreeSpace.setProgress((int) Math.round(prog * 100));
        SLog.d("pbFreeSpace", pbFreeSpace.getProgress());

        // The label reads used over total, each formatted by SizeConvertion.processSpaceText.
        String quotaLabel = SizeConvertion.processSpaceText(usedQuota) + " / " + SizeConvertion.processSpaceText(Quota);
        tvSpace.setText(quotaLabel);
    }

    private void showLoadingDialog(ProgressDialogDataHolder dialogDataHolder) {
        // Always replaces loadingDialogFragment with a new dialog, which is why each of the three
        // callers first checks isLoadingDialogShowing.
        loadingDialogFragment = SupportProgressDialogFragment.newInstance(dialogDataHolder);
        loadingDialogFragment.show(getChildFragmentManager(), SupportProgressDialogFragment.TAG);
    }

    public boolean isLoadingDialogShowing() {
        // Delegates to DialogUtils, which is also given a null field before any dialog has been
        // shown.
        return DialogUtils.isShowing(loadingDialogFragment);
    }

    public void dismissLoadingDialog() {
        DialogUtils.dismissIfValid(loadingDialogFragment);
    }

    @Override
    public String getTitle() {
        return getString(R.string.action_settings);
    }

    private AutoUploadActivationEvent.Listener autoUploadActivationEventListener = new AutoUploadActivationEvent.Listener() {
        @Override
        public void onEventMainThread(AutoUploadActivationEvent event) {
            // On success a toast confirms; on error the status code goes to errorHandler with a
            // generic message. In every case the switch is set to the reported activation, so a
            // failed enable turns it back off.
            autoUploadClient.consumeEvent(event);
            dismissLoadingDialog();
            if (event.isActivated()) {
                BaseApplication.toast(R.string.insupl_success);
            } else if (event.isError()) {
                errorHandler.onError(event.getStatusCode(), getString(R.string.error_unknown));
            }
            cbAutoUpload.setCheckedState(event.isActivated());
        }
    };

    private ActivateCodeEvent.Listener activateCodeListener = new ActivateCodeEvent.Listener() {
        @Override
        public void onEventMainThread(ActivateCodeEvent event) {
            userClient.consumeEvent(event);
            // Only a toast reports the outcome of sendCodeListener's request.
            if (event.isSuccessful()) {
                BaseApplication.toast(getString(R.string.code_applied));
            } else {
                BaseApplication.toast(getString(R.string.error_unknown));
            }
        }
    };

    private void toggleAutoUpload(boolean autoUploadEnabled) {
        // The switch is made unclickable for the duration of the client call and clickable again
        // right after it returns.
        cbAutoUpload.setClickable(false);
        autoUploadClient.toggleAutoUpload(autoUploadEnabled);
        cbAutoUpload.setClickable(true);
    }

    private void setupTigoActivationRow(View root, Bundle savedInstanceState) {
        // Does nothing unless PCConstants.TIGO is set. On recreation the dialog is rebuilt through
        // withAuth with sendCodeListener so its buttons reach this instance; otherwise it is built
        // on the first row tap and reused. Unlike the other dialogs, it lives in
        // getFragmentManager, not the child manager.
        if (PCConstants.TIGO) {
            if (savedInstanceState != null) {
                activationCodeDialogFragment = ActivationCodeDialogFragment.withAuth(getFragmentManager(),
                        sendCodeListener,  getAlertDialogDataHolder(), DB_link.getAccessToken());
            }
            View row = root.findViewById(R.id.settings_tigo_activation_row);
            row.setVisibility(View.VISIBLE);

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activationCodeDialogFragment == null){
                        activationCodeDialogFragment = ActivationCodeDialogFragment.withAuth(getFragmentManager(),
                                sendCodeListener,  getAlertDialogDataHolder(), DB_link.getAccessToken());
                    }
                    activationCodeDialogFragment.show(getFragmentManager(), ActivationCodeDialogFragment.TAG);
                }
            });
        }
    }

    private AlertDialogDataHolder getAlertDialogDataHolder() {
        // Strings for the activation code dialog: its title, the prompt, and the send and cancel
        // button labels.
        return ActivationCodeDialogFragment.createHolder(
                getString(R.string.activation_code), getString(R.string.enter_activation_code),
                getString(R.string.send_code), getString(R.string.cancel_label), true);
    }

}
