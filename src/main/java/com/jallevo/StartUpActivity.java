/*
 * Shows the login form at start-up, or skips it when a login is already stored. onCreate finishes
 * at once if the activity was only brought to the front. Otherwise it fixes portrait orientation,
 * sends tracking events and calls login(); only when that finds no stored login does init() build
 * the form and wire its listeners. The login button checks connectivity and input length, then
 * authenticate() disables itself and hands the credentials to the shared UserClient; onLoginFailed
 * turns the button back on. The DBHelper read in onCreate is reused in onRestart to close the
 * screen once a login exists.
 */
package com.jallevo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.utils.DeviceDeterminer;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.widget.GlobalLayoutManager;
import com.jallevo.login.BaseLoginActivity;
import com.jallevo.login.RegisterActivity;
import com.jallevo.utils.TrackingUtils;

public class StartUpActivity extends BaseLoginActivity {

    private static final String TAG = StartUpActivity.class.getSimpleName();

    // UI references.
    protected EditText						et_username;
    protected EditText 						et_password;
    private TextView 			btnLogin;
    private TextView 			btnCreateNewAccount;
    private ImageView						imvLogo;
    private TextView						forgottenPassword;
    private DBHelper						DB_link;
    private GlobalLayoutManager layoutManager;
    public static final String EXTRA_EXTERNAL_LOGIN = "pcexternallogin";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Masks out the one flag so other intent flags don't matter. In that case this instance
        // finishes before DB_link is set or any layout is loaded.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            SLog.w(TAG, "got FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            DB_link = DBHelper.getInstance();

            AppsFlyerLib.sendTracking(getApplicationContext());
            TrackingUtils.sendScreen("Login", savedInstanceState);

            // login() returns true after entering the app, so setContentView and the listeners are
            // only set up for a user with no stored login.
            if (!login()) {
                init();
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Coming back to this screen after a login was recorded in the database closes it.
        if (DB_link.hasLogged()) {
            finish();
        }
    }

    public void initUI() {
        btnLogin = (TextView) findViewById(R.id.loginButton);
        btnCreateNewAccount = (TextView) findViewById(R.id.tv_create_account);
        // Set up the login form.
        et_password = (EditText) findViewById(R.id.et_password);
        et_username = (EditText) findViewById(R.id.et_email);
        forgottenPassword = (TextView) findViewById(R.id.forgot_password);
        imvLogo = (ImageView) findViewById(R.id.logo);
    }

    public void initMechanics() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked here and again inside authenticate(); isInputSane is
                // only consulted when online.
                if (!MobileinnoNetworking.haveInternet()) {
                    Toast.makeText(StartUpActivity.this, R.string.error_no_inet, Toast.LENGTH_SHORT).show();
                } else if (isInputSane()) {
                    authenticate();
                }
            }
        });

        btnCreateNewAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRegistrationActivity();
            }
        });

        forgottenPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent i = new Intent(StartUpActivity.this, LostPasswordActivity.class);
                // Sends whatever is in the email field, possibly an empty string, under the key
                // email_entered.
                i.putExtra("email_entered", et_username.getText().toString());
                startActivity(i);
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the forgot-password link while the password has any text, and shows it
                // again once the field is cleared.
                if (s.length() > 0) {
                    forgottenPassword.setVisibility(View.GONE);
                } else {
                    forgottenPassword.setVisibility(View.VISIBLE);
                }
            }
        });

        // Watches the root content view. When hasSoftKeypad is true the logo becomes INVISIBLE,
        // which keeps its space; when false it is shown again.
        View view = findViewById(android.R.id.content);
        layoutManager = new GlobalLayoutManager();
        layoutManager.registerViewAndListener(view, new GlobalLayoutManager.OnGlobalLayoutChanged() {
            @Override
            public void onLayoutChanged(boolean hasSoftKeypad) {
                imvLogo.setVisibility(hasSoftKeypad ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    protected void startRegistrationActivity() {
        Intent i = new Intent(this, RegisterActivity.class);
        startActivity(i);
    }

    /**
     * Both fields need at least 3 characters, untrimmed. For example, username "ab" fails and the
     * click does nothing, with no message; three spaces pass.
     */
    public boolean isInputSane() {
        if (et_username.getText().toString().length() >= 3 && et_password.getText().toString().length() >= 3)
            return true;
        return false;
    }

    public boolean login() {
        boolean response = false;

        // For a stored login, the image, temp and internal folders are deleted before proceeding.
        // With no stored login nothing is deleted and false is returned.
        if (DB_link.hasLogged()) {
            FileUtils.deleteFolder(Constants.ImagesPath);
            FileUtils.deleteFolder(Constants.TempPath);
            FileUtils.deleteFolder(Constants.InternalPath);
            proceedInApp();
            response = true;
        }
        return response;
    }

    protected void authenticate() {
        hideSoftKeyboard();
        if (!MobileinnoNetworking.haveInternet()) {
            Toast.makeText(this, this.getString(R.string.error_no_inet), Toast.LENGTH_SHORT).show();
        } else {
            // Disabled so a second tap can't send another request. In this class only
            // onLoginFailed enables it again.
            btnLogin.setEnabled(false);
            String username = et_username.getText().toString();
            String password = et_password.getText().toString();
            initLoadingProgressDialog(getString(R.string.action_login), username);

            // DeviceDeterminer gets the fixed literal shown, not a value read at runtime.
            String deviceInfo = DeviceDeterminer.getDeviceInfo("1.14.03");

            // No result is read here; the failure path is handled in onLoginFailed below.
            BaseApplication.getInstance().getUserClient().authenticate(username, password, deviceInfo);
        }
    }

    @Override
    public void onDestroy() {
        // layoutManager stays null when init() never ran, as after an immediate finish or a stored
        // login.
        if (layoutManager != null) {
            layoutManager.unregisterViewAndListener();
        }
        super.onDestroy();
    }

    @Override
    protected void onLoginFailed() {
        super.onLoginFailed();
        btnLogin.setEnabled(true);
    }

    @Override
    protected void init() {
        // initUI must find the views before initMechanics attaches listeners to them, or those
        // calls would hit null fields.
        setContentView(R.layout.login_layout);
        initUI();
        initMechanics();

    }
}
