/*
 * Host activity for the login flow; each fragment's listener calls end up here. It swaps fragments
 * in one container, first the login fragment, then register, reset-password, or the Facebook
 * account confirmation. A headless Facebook login fragment is added by tag and removed again when
 * it succeeds, cancels or fails. Login or registration success starts the main activity in a fresh
 * task and finishes this one.
 */
package com.jallevo.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.jallevo.R;
import com.jallevo.TermsAndAgreementsActivity;
import com.jallevo.account.FacebookToken;

public class LoginActivity extends AppCompatActivity implements RegisterFragment.Listener, LoginFragment.Listener,
        FacebookLoginFragment.Listener, FacebookRegisterFragment.Listener {

    private static final String FACEBOOK_LOGIN_TAG = FacebookLoginFragment.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_container);
        // On recreation the fragment manager restores the existing fragments, so the initial login
        // fragment is added only on first creation.
        if (savedInstanceState == null) {
            replaceFragment(LoginFragment.newInstance(), null, false);
        }
    }

    @Override
    public void onFacebookLoginRequest() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FACEBOOK_LOGIN_TAG);
        // The tag lookup keeps repeated requests from adding a second Facebook login fragment
        // while one is present.
        if(fragment == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(FacebookLoginFragment.newInstance(), FACEBOOK_LOGIN_TAG)
                    .commit();
        }
    }

    @Override
    public void onTermsOfServicesRequest() {
        startActivity(new Intent(this, TermsAndAgreementsActivity.class));
    }

    @Override
    public void onLoginSuccess() {
        // NEW_TASK with CLEAR_TASK drops this activity's task, so Back from the main screen does
        // not return to login. The target class name comes from a string resource.
        Intent mainIntent = new Intent()
                .setClassName(this, getString(R.string.activity_main))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onCreateAccountRequest() {
        replaceFragment(RegisterFragment.newInstance(), null, true);
    }

    @Override
    public void onForgotPasswordRequest() {
        replaceFragment(ResetPasswordFragment.newInstance(), null, true);
    }

    @Override
    public void onAccountCreateRequest(@NonNull FacebookToken facebookToken, @Nullable String email) {
        // A null or empty email picks the fragment that asks for an email; otherwise the given
        // email is confirmed directly.
        FacebookRegisterFragment fragment = TextUtils.isEmpty(email)? EmailInputAccountConfirmationFragment.newInstance(facebookToken) : AccountConfirmationFragment.newInstance(facebookToken, email);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
        // The headless Facebook fragment is removed in a separate commit after the confirmation
        // fragment replaces the container.
        removeFacebookLoginFragment();
    }

    @Override
    public void onFacebookLoginCancelled() {
        removeFacebookLoginFragment();
    }

    @Override
    public void onFacebookLoginFailed() {
        removeFacebookLoginFragment();
    }

    private void removeFacebookLoginFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FACEBOOK_LOGIN_TAG);
        // Does nothing if no fragment carries the tag, so repeated cancel or fail callbacks are
        // harmless.
        if(fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
        }
    }

    /**
     * Replaces the contents of the container with the given fragment
     */
    private void replaceFragment(Fragment fragment, String tag, boolean addToBackstack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.container, fragment, tag);

        // Callers pass false only for the initial login fragment, so Back from register or reset
        // returns to login.
        if (addToBackstack)
            transaction.addToBackStack(tag);

        transaction.commit();
    }

    @Override
    public void onRegisterSuccess() {
        // Registration success takes the same exit path as a normal login.
        onLoginSuccess();
    }
}
