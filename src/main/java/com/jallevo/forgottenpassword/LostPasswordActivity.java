/*
 * Screen where the user enters an email address to request a password reset. onCreate injects the
 * controller and network observer, fills the field from the EXTRA_EMAIL intent extra, and wires
 * both the Done button and the keyboard action to sendLostPass. The controller is bound in
 * onResume and unbound in onPause, so requests and their results are handled only while the screen
 * is in the foreground. sendLostPass checks connectivity first and then passes the raw field text
 * to the controller, which does the validation. The soft keyboard is forced open in onStart and
 * hidden again in onStop.
 */
package com.jallevo.forgottenpassword;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.networking.NetworkStateObserver;
import com.jallevo.library.utils.ContentActions;
import com.jallevo.library.utils.OSUtils;
import com.jallevo.utils.TrackingUtils;

import javax.inject.Inject;

public class LostPasswordActivity extends AppCompatActivity {

    public static final String EXTRA_EMAIL = "email_entered";

    public EditText et_email;
    public TextView btn_done;
    public TextView tvForgotPassHeader;
    public String enteredEmail;

    public View.OnClickListener btnDoneClickListener;

    @Inject
    ForgottenPasswordController forgottenPasswordController;
    @Inject
    NetworkStateObserver networkStateObserver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before everything else in onCreate, so both @Inject fields are set before
        // any later step uses them.
        new ComponentDelegate<>(this, MainApplicationComponent.class).component().inject(this);

        super.onCreate(savedInstanceState);

        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_NOSENSOR );

        TrackingUtils.sendScreen("Forgotten Password", savedInstanceState); // screen tracking

        // This is null when the caller supplied no extra.
        enteredEmail = getIntent().getStringExtra(EXTRA_EMAIL);

        setContentView(R.layout.lostpassword);
        // initUI must run after setContentView, because it looks up the views. initMechanics must
        // run after initUI, because it attaches listeners to et_email and btn_done.
        initUI();
        initMechanics();

        ContentActions.Navigation.hideHome(getActionBar());

        OSUtils.setTaskRecentsColor(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forces the keyboard open for et_email, and the soft-input mode below asks the window to
        // keep it visible.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(et_email, InputMethodManager.SHOW_FORCED);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes onStart: the window mode switches to always hidden, and the keyboard is closed
        // using et_email's window token.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_email.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Binding here, paired with unbind in onPause, registers the controller's result listener
        // only while the activity is resumed.
        forgottenPasswordController.bind(this);
    }

    @Override
    protected void onPause() {
        forgottenPasswordController.unbind();
        super.onPause();
    }

    public void initUI() {
        et_email = (EditText) findViewById(R.id.et_email);
        btn_done = (TextView) findViewById(R.id.btn_done);
        tvForgotPassHeader = (TextView) findViewById(R.id.tvForgotPassHeader);

        et_email.setText(enteredEmail);
    }

    public void initMechanics() {
        // The Done button and the editor action share one send path.
        btnDoneClickListener = v -> sendLostPass();

        btn_done.setOnClickListener(btnDoneClickListener);

        et_email
                .setOnEditorActionListener((v, actionId, event) -> {
                    // Only the key-down of a hardware key sends; the matching key-up is consumed.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
                    // actionId is never checked, so any IME action, as well as a hardware
                    // key-down, triggers a send.
                    sendLostPass();
                    // Returning true consumes the action, so no Enter key events follow it.
                    return true;
                });

    }

    /**
     * When the device is offline, the method shows a toast and returns without calling the
     * controller. The text is not trimmed, so stray spaces make the controller's email check fail.
     */
    public void sendLostPass() {
        if (! networkStateObserver.isConnected()){
            Toast.makeText(this, getString(R.string.error_no_inet), Toast.LENGTH_SHORT).show();
            return;
        }
        String username = et_email.getText().toString();
        forgottenPasswordController.sendLostPass(username);

    }

}
